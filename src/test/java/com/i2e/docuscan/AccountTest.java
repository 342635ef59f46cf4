/*
 * Robolectric tests that drive the in-app upgrade, the numeric code lock with its mailed recovery,
 * and the Facebook share through MainActivity and FBShareActivity. Each test builds a screen with
 * the Screens helpers and acts on its views and dialogs. It then checks the outcome in the "inApp"
 * or "secure" preferences, in view visibility and toasts, in a local GreenMail SMTP server, or in
 * the activity's result. IabHelper's test state, the active Facebook Session and
 * Request.postedParams are static, so tearDown clears them after every test.
 */
package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.i2e.docuscan.util.IabHelper;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import javax.mail.internet.MimeMessage;

/** Upgrade purchase, the code lock and its recovery mail, and the Facebook share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {
    /**
     * Robolectric rebuilds the application for each test but not static fields of app and library
     * classes, so these three would otherwise carry a purchase, a session or posted parameters
     * into the next test.
     */
    @After
    public void tearDown() {
        IabHelper.resetForTest();
        Session.setActiveSession(null);
        Request.postedParams.clear();
    }

    /**
     * Opens the same private preferences file the activities write to, so assertions see the
     * values they committed; "purchased" and "SecurityLock" are read with false and "" as defaults
     * when missing.
     */
    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void unpaidBuyFailsAndTheAppStaysUnpaid() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.locks).performClick();
        Dialog inApp = Screens.dialog();
        assertNotNull(inApp.findViewById(R.id.msgInApp));
        // Nothing makes the purchase succeed here, so after Buy the flag stays at its default
        // false, and both the upgrade button and the ad view remain visible.
        Screens.tap(inApp, R.id.buyButton);
        assertFalse(prefs("inApp").getBoolean("purchased", false));
        assertEquals(View.VISIBLE, main.findViewById(R.id.upgrade).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void purchaseUnlocksTheCodeLock() {
        // The next three asserts check the paid state that Screens.paidMain leaves: purchased is
        // true, and the upgrade button and ad view are GONE while the grid still has a positive
        // height.
        MainActivity main = Screens.paidMain();
        assertTrue(prefs("inApp").getBoolean("purchased", false));
        assertEquals(View.GONE, main.findViewById(R.id.upgrade).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.adView).getVisibility());
        assertTrue(main.findViewById(R.id.grid).getHeight() > 0);
        // Records five scans, counts 1 to 5, before the albums button is pressed; in the paid
        // state that click is expected to start a gallery pick with ACTION_PICK.
        for (int i = 0; i < 5; i++) {
            main.dBase.insertInTotalScan(i + 1);
        }
        main.findViewById(R.id.albums).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivity().getAction());

        main.findViewById(R.id.locks).performClick();
        Dialog lock = Screens.dialog();
        Button next = (Button) lock.findViewById(R.id.nextLock);
        // 1234 against 1235 differ, so Next stays disabled and the error view shows
        // passwordNotMatch.
        Screens.type(lock, R.id.passwordlock, "1234");
        Screens.type(lock, R.id.passwordlockAgain, "1235");
        assertFalse(next.isEnabled());
        assertEquals(main.getString(R.string.passwordNotMatch), ((TextView) lock.findViewById(R.id.error)).getText().toString());
        // The confirmation is typed first, so the final state has both fields equal at "12"; Next
        // still stays disabled, so matching alone does not enable it for a two-digit code.
        Screens.type(lock, R.id.passwordlockAgain, "12");
        Screens.type(lock, R.id.passwordlock, "12");
        assertFalse(next.isEnabled());
        Screens.type(lock, R.id.passwordlock, "1234");
        Screens.type(lock, R.id.passwordlockAgain, "1234");
        assertTrue(next.isEnabled());
        Screens.tap(lock, R.id.nextLock);
        // "owner@example" has no dot after the @, so errorEmail shows invalidEmail; the full
        // address is then accepted and yeslcok saves the lock.
        Screens.type(lock, R.id.recoveryEmail, "owner@example");
        assertEquals(main.getString(R.string.invalidEmail), ((TextView) lock.findViewById(R.id.errorEmail)).getText().toString());
        Screens.type(lock, R.id.recoveryEmail, "owner@example.com");
        Screens.tap(lock, R.id.yeslcok);

        // The code is stored as the plain string "1234" under SecurityLock, and the add-tag button
        // is INVISIBLE until the unlock below makes it VISIBLE again.
        assertEquals("1234", prefs("secure").getString("SecurityLock", ""));
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mainAddNewTag).getVisibility());
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // Position 1 is the Office drawer; opening it while a code is set brings up the unlock
        // dialog instead of the tag.
        Screens.click(grid, 1);
        Dialog unlock = Screens.dialog();
        Screens.type(unlock, R.id.passwordUnlock, "9999");
        Screens.tap(unlock, R.id.yesUnlcok);
        // A wrong code shows this toast and empties the field, so the right code is typed into a
        // blank field next.
        assertEquals("Password is incorrect", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) unlock.findViewById(R.id.passwordUnlock)).getText().toString());
        Screens.type(unlock, R.id.passwordUnlock, "1234");
        Screens.tap(unlock, R.id.yesUnlcok);
        assertEquals("Office", ((TextView) main.findViewById(R.id.openTagName)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainAddNewTag).getVisibility());
    }

    @Test
    public void forgottenCodeIsMailedToTheRecoveryAddress() throws Exception {
        // GreenMail listens on the ServerSetupTest SMTP port, and its user has the app's own
        // sender address and password so the app's authenticated send is accepted. mailHost and
        // mailPort are static fields the test points at this local server.
        GreenMail smtp = new GreenMail(ServerSetupTest.SMTP);
        smtp.start();
        try {
            Constants constants = new Constants();
            smtp.setUser(constants.emailAdd, constants.emailAdd, constants.pwd);
            Constants.mailHost = "localhost";
            Constants.mailPort = ServerSetupTest.SMTP.getPort();
            Screens.paidMain();
            // The code and recovery address are committed straight to "secure" after the paid
            // screen is built and before Screens.main builds the screen under test, so that screen
            // finds a lock already set.
            prefs("secure").edit().putString("SecurityLock", "4321").putString("recoveryEmail", "owner@example.com").commit();
            MainActivity main = Screens.main();
            Screens.click((GridView) main.findViewById(R.id.grid), 1);
            // ForgetPassword in the unlock dialog opens a confirmation dialog, and its yes button
            // triggers the mail.
            Screens.dialog().findViewById(R.id.ForgetPassword).performClick();
            Screens.tap(Screens.dialog(), R.id.yesPasswordConfirmation);

            // Waits up to 10000 ms for one message, so a send that finishes after the tap still
            // counts.
            assertTrue(smtp.waitForIncomingEmail(10000, 1));
            MimeMessage mail = smtp.getReceivedMessages()[0];
            assertEquals("owner@example.com", mail.getAllRecipients()[0].toString());
            assertEquals(constants.emailAdd, mail.getFrom()[0].toString());
            // The mail goes to the stored recovery address from the app's sender address, and its
            // body carries the stored code 4321.
            assertTrue(GreenMailUtil.getBody(mail).contains("Your Password is 4321"));
        } finally {
            // Stopping in finally frees the SMTP port even when an assertion fails.
            smtp.stop();
        }
    }

    @Test
    public void refusedFacebookSignInEndsCancelled() {
        Host.prepare();
        FBShareActivity share = Robolectric.buildActivity(FBShareActivity.class).setup().get();
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(share.getString(R.string.login_failed_dialog_title), shadowOf(failed).getTitle().toString());
        failed.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }

    @Test
    public void facebookPostResetsTheScanCount() {
        MainActivity main = Screens.main();
        for (int i = 0; i < 5; i++) {
            main.dBase.insertInTotalScan(i + 1);
        }
        // Opens a test session with the publish_actions permission before the share screen is
        // built, so the screen registers its status callback on this session.
        Session session = Session.openForTest("Ann", "publish_actions");
        ActivityController<FBShareActivity> screen = Robolectric.buildActivity(FBShareActivity.class).setup();
        FBShareActivity share = screen.get();
        Screens.idle();
        // The session's private callbacks list is read by reflection. Calling the first callback
        // with OPENED_TOKEN_UPDATED acts as a token refresh, which must post nothing. Pause then
        // empties the list and resume puts back exactly one callback, so the screen listens only
        // while resumed.
        List<Session.StatusCallback> heard = ReflectionHelpers.getField(session, "callbacks");
        heard.get(0).call(session, SessionState.OPENED_TOKEN_UPDATED, null);
        Screens.idle();
        assertTrue(Request.postedParams.isEmpty());
        screen.pause();
        assertTrue(heard.isEmpty());
        screen.resume();
        assertEquals(1, heard.size());
        // Posting sends the default share text as "description", and the result intent carries
        // shared=true.
        share.findViewById(R.id.postStatusUpdateButton).performClick();
        Screens.idle();
        assertEquals(share.getString(R.string.FBShareDefaultText), Request.postedParams.get(0).getString("description"));
        Intent result = shadowOf(share).getResultIntent();
        assertTrue(result.getBooleanExtra("shared", false));

        // startActivityForResult records request code 9 for this intent, and receiveResult hands
        // the share result back to MainActivity under that code. That resets the total scan count
        // to 0, marks the reset as done, and shows the thank-you dialog with okThanksButton.
        Intent request = new Intent(main, FBShareActivity.class);
        main.startActivityForResult(request, 9);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(0, main.dBase.getTotalScans());
        assertTrue(main.dBase.checkResetScans());
        assertNotNull(Screens.dialog().findViewById(R.id.okThanksButton));
    }
}
