/*
 * Tests the survey shown on a first launch, both from MainActivity and from OnLaunchSurvey on a
 * plain Activity. answer() fills in every question through the survey's nested dialogs, then
 * checks the shared text that is sent and the preferences that are saved. The cancel test shows
 * the two outcomes of the reminder prompt: asking again on the next launch, or never showing the
 * survey again.
 */
package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The launch survey shown on a first launch. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SurveyTest {
    /** Answers source (Google Play, top paid), age (under 18) and gender (male), then sends. */
    private static void answer(Activity activity, Dialog survey) {
        survey.findViewById(R.id.answerOne).performClick();
        Dialog source = Screens.dialog();
        // Source position 2 flips the dialog to child 3, where the top-paid choice is found.
        Screens.click((ListView) source.findViewById(R.id.primaryQuestions), 2);
        assertEquals(3, ((ViewFlipper) source.findViewById(R.id.surveyFlips)).getDisplayedChild());
        source.findViewById(R.id.topPaidTxt).performClick();
        assertEquals("Google Play:Top paid", ((TextView) survey.findViewById(R.id.answerOne)).getText().toString());

        survey.findViewById(R.id.answerThree).performClick();
        Screens.click((ListView) Screens.dialog().findViewById(R.id.purposeAns), 0);
        assertEquals("Under 18", ((TextView) survey.findViewById(R.id.answerThree)).getText().toString());
        survey.findViewById(R.id.maleB).performClick();

        Button done = (Button) survey.findViewById(R.id.done);
        // Done stays disabled until the terms box is checked, even with every answer given.
        assertFalse(done.isEnabled());
        ((CheckBox) survey.findViewById(R.id.userTermChk)).setChecked(true);
        assertTrue(done.isEnabled());
        done.performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The answers are coded with 1-based positions: source position 2 appears as #3, and the
        // top-paid choice as 2.
        assertTrue(text, text.contains("A1.#3.Google Play:2.Top paid."));
        Context app = RuntimeEnvironment.getApplication();
        // Age and gender are also saved in the "inApp" preferences with the same coding, so age
        // position 0 becomes "#1.Under 18".
        assertEquals("#1.Under 18", app.getSharedPreferences("inApp", 0).getString("Age", ""));
        assertEquals("#1.Male", app.getSharedPreferences("inApp", 0).getString("Gender", ""));
        assertTrue(app.getSharedPreferences("onlaunch", 0).getBoolean("dontshowagain", false));
    }

    @Test
    public void firstLaunchSurveyMailsTheAnswers() {
        Host.prepare();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(main, main.mainDialog);
    }

    @Test
    public void onLaunchSurveyAsksFromAnyContext() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // OnLaunchSurvey keeps its dialog in a static field, so the survey can be run and checked
        // from any activity.
        new OnLaunchSurvey().app_launched(activity);
        answer(activity, OnLaunchSurvey.mainDialog);
    }

    @Test
    public void cancelRemindsOnTheNextLaunchOrNeverAgain() {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.idle();
        // After idling, the cancel button has a height, so it has been laid out and can be tapped.
        assertTrue(first.mainDialog.findViewById(R.id.SecondPageCancel).getHeight() > 0);
        first.mainDialog.findViewById(R.id.SecondPageCancel).performClick();
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The positive choice resets launch_count to 0 and closes the survey, so it is shown again
        // on the next launch.
        assertEquals(0, app.getSharedPreferences("onlaunch", 0).getLong("launch_count", -1));
        assertFalse(first.mainDialog.isShowing());

        Dialog again = Robolectric.buildActivity(MainActivity.class).setup().get().mainDialog;
        assertTrue(again.isShowing());
        again.findViewById(R.id.SecondPageCancel).performClick();
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // The negative choice sets dontshowagain, after which a new MainActivity creates no survey
        // at all and mainDialog is null.
        assertTrue(app.getSharedPreferences("onlaunch", 0).getBoolean("dontshowagain", false));
        assertNull(Robolectric.buildActivity(MainActivity.class).setup().get().mainDialog);
    }
}
