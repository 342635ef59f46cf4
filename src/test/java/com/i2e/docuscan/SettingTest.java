/*
 * Tests the settings screen, whose switches and dialogs write to the "secure" preferences, and the
 * help screen reached from it. Each test builds Setting after Host.prepare, and tearDown clears
 * IabHelper's test purchase state so that a purchase allowed in one test does not carry into the
 * next. The code-lock tests show that the switch depends on a purchase, and that the main screen
 * only shows its unlocked state once it receives the result Setting returns.
 */
package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.i2e.docuscan.util.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The settings screen and help. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingTest {
    private static SharedPreferences secure() {
        // The same preference file the screen writes to, read directly to check what was stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("secure", Context.MODE_PRIVATE);
    }

    private static Setting setting() {
        Host.prepare();
        return Robolectric.buildActivity(Setting.class).setup().get();
    }

    @After
    public void tearDown() {
        // paidMain allows a purchase in IabHelper; resetting here keeps later tests on the unpaid
        // path.
        IabHelper.resetForTest();
    }

    @Test
    public void perspectiveToggleAndUserNameAreStored() {
        Setting setting = setting();
        ToggleButton perspective = (ToggleButton) setting.findViewById(R.id.perspectiveToogle);
        // Each change of the toggle is written at once, as "Yes" or "No", without any save step.
        perspective.setChecked(true);
        assertEquals("Yes", secure().getString("Perspective", null));
        perspective.setChecked(false);
        assertEquals("No", secure().getString("Perspective", null));

        setting.findViewById(R.id.userProfile).performClick();
        Screens.type(Screens.dialog(), R.id.userName, "Ann");
        Screens.tap(Screens.dialog(), R.id.yesProfile);
        assertEquals("Ann", secure().getString("userName", null));

        // The back key is handled by Setting itself, which returns true and sets RESULT_OK.
        assertTrue(setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Activity.RESULT_OK, shadowOf(setting).getResultCode());
    }

    @Test
    public void rateStopsTheRatePromptAndOtherItemsStartTheirIntents() {
        Setting setting = setting();
        setting.findViewById(R.id.rateApp).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.i2e.docuscan", shadowOf(setting).getNextStartedActivity().getDataString());
        // Rating the app also sets the "apprater" file's dontshowagain flag, which turns off the
        // rate prompt.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0).getBoolean("dontshowagain", false));
        setting.findViewById(R.id.feedback).performClick();
        // Feedback starts a chooser wrapping an ACTION_SEND intent, found in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        setting.findViewById(R.id.shareApp).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(setting).getNextStartedActivity().getAction());
        setting.findViewById(R.id.moreApps).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(setting).getNextStartedActivity().getAction());

        setting.findViewById(R.id.help).performClick();
        Intent help = shadowOf(setting).getNextStartedActivity();
        Help screen = Robolectric.buildActivity(Help.class, help).setup().get();
        CharSequence shown = ((TextView) screen.findViewById(R.id.helpMsg)).getText();
        assertTrue(shown.toString().startsWith("Docu Scan"));
        // The help text begins with the app name and carries at least one StyleSpan, so it is
        // shown as formatted text and not plain.
        assertTrue(((Spanned) shown).getSpans(0, shown.length(), StyleSpan.class).length > 0);
    }

    @Test
    public void codeToggleIsPurchaseGated() {
        Setting unpaid = setting();
        ((ToggleButton) unpaid.findViewById(R.id.passwordToggle)).setChecked(true);
        // Without the purchase, turning the code on opens the in-app purchase message and sets the
        // toggle back to off.
        assertTrue(Screens.dialog().findViewById(R.id.msgInApp) != null);
        assertTrue(!((ToggleButton) unpaid.findViewById(R.id.passwordToggle)).isChecked());
    }

    @Test
    public void removingTheCodeInSettingsUnlocksTheMainScreen() {
        Screens.paidMain();
        // The code is stored directly after buying, so the next MainActivity starts locked and
        // Setting opens with the switch on.
        secure().edit().putString("SecurityLock", "1234").commit();
        MainActivity main = Screens.main();
        main.findViewById(R.id.setting).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        Setting setting = Robolectric.buildActivity(Setting.class, open).setup().get();
        ToggleButton code = (ToggleButton) setting.findViewById(R.id.passwordToggle);
        assertTrue(code.isChecked());

        code.setChecked(false);
        Screens.type(Screens.dialog(), R.id.passwordUnlock, "1111");
        Screens.tap(Screens.dialog(), R.id.yesUnlcok);
        // A wrong code shows a toast, keeps the stored code and turns the switch back on.
        assertEquals("Password is incorrect", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("1234", secure().getString("SecurityLock", null));
        assertTrue(code.isChecked());

        code.setChecked(false);
        Screens.type(Screens.dialog(), R.id.passwordUnlock, "1234");
        Screens.tap(Screens.dialog(), R.id.yesUnlcok);
        // The right code removes the "SecurityLock" key altogether instead of storing an empty
        // value.
        assertEquals(null, secure().getString("SecurityLock", null));

        setting.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The main screen stays in its locked state until it is handed Setting's result; only then
        // does mainAddNewTag become visible.
        assertEquals(android.view.View.INVISIBLE, main.findViewById(R.id.mainAddNewTag).getVisibility());
        shadowOf(main).receiveResult(open, shadowOf(setting).getResultCode(), null);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.mainAddNewTag).getVisibility());
    }
}
