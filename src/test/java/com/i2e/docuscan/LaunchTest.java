/*
 * Tests Splash's handoff to MainActivity by tap or timer, campaign logging from the launch URI,
 * and how Splash finishes when the main screen returns. Also covers AppRater's prompt rules,
 * EdgeFilter on a drawn square, and the PDF text that pdfWriterUtils objects produce. Time is
 * advanced on the paused main looper with idleFor instead of real waiting, and started activities
 * are read from the shadow's queue of next started intents.
 */
package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import com.i2e.pdfWriterUtils.Dictionary;
import com.i2e.pdfWriterUtils.IndirectIdentifier;
import com.i2e.pdfWriterUtils.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** Splash's end, the rate prompt, EdgeFilter and pdfWriterUtils. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    @Test
    public void splashStartsTheMainScreenOnceOnTapOrAfterFiveSeconds() {
        Host.prepare();
        Splash tapped = Robolectric.buildActivity(Splash.class).setup().get();
        tapped.findViewById(R.id.splashParent).performClick();
        // A tap starts MainActivity at once. Idling six more seconds then starts nothing further,
        // so the timer does not start a second copy.
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(tapped).getNextStartedActivity());

        Splash waited = Robolectric.buildActivity(Splash.class).setup().get();
        // Without a tap, nothing starts within 4 s, but by 6 s MainActivity has started, so the
        // timer fires between those marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(waited).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(waited).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void campaignComesFromTheLaunchUri() {
        // A URI carrying utm_source is logged whole under "campaign" on the Analytics tag; one
        // carrying only a referrer parameter logs just its value, "referrer friend".
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("docuscan://open/promo?utm_source=mail&referrer=friend"));
        Robolectric.buildActivity(Splash.class, launch).setup();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.endsWith("campaign docuscan://open/promo?utm_source=mail&referrer=friend")));
        Intent referred = new Intent(Intent.ACTION_VIEW, Uri.parse("docuscan://open?referrer=friend"));
        Robolectric.buildActivity(Splash.class, referred).setup();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.endsWith("referrer friend")));
    }

    @Test
    public void splashFinishesWhenTheMainScreenEndsWithSix() {
        Host.prepare();
        Splash offline = Robolectric.buildActivity(Splash.class).setup().get();
        // A null active network makes the device offline. The result code 6 from the started main
        // screen then makes Splash finish straight away.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        offline.findViewById(R.id.splashParent).performClick();
        shadowOf(offline).receiveResult(shadowOf(offline).getNextStartedActivity(), 6, null);
        assertTrue(offline.isFinishing());
    }

    @Test
    public void onlineUnpaidSplashFinishesWhenTheInterstitialHasNoFill() {
        Host.prepare();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        splash.findViewById(R.id.splashParent).performClick();
        // Online and unpaid, result code 6 does not finish Splash at once. It finishes only after
        // queued main-looper work runs, which the test name ties to the interstitial getting no
        // ad.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivity(), 6, null);
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void ratePromptFollowsItsThresholdsAndStopsOnceAnswered() {
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // launch_count starts two below LAUNCHES_UNTIL_PROMPT, so two calls bring it up to the
        // threshold. Yet no dialog shows until date_firstlaunch is moved four days back, so both
        // the count and the elapsed days gate the prompt.
        prefs.edit().putLong("launch_count", AppRater.LAUNCHES_UNTIL_PROMPT - 2).commit();
        Dialog before = ShadowDialog.getLatestDialog();
        AppRater.app_launched(activity);
        assertEquals(before, ShadowDialog.getLatestDialog());

        AppRater.app_launched(activity);
        assertEquals(before, ShadowDialog.getLatestDialog());
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - Duration.ofDays(4).toMillis()).commit();
        AppRater.app_launched(activity);
        Dialog rate = ShadowDialog.getLatestDialog();
        // Remind later leaves dontshowagain false, so the next call shows the prompt again.
        rate.findViewById(R.id.remindButton).performClick();
        assertFalse(prefs.getBoolean("dontshowagain", false));

        AppRater.app_launched(activity);
        // Rate opens the Play Store page for this package and sets dontshowagain, after which
        // further calls show no new dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rateButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.i2e.docuscan", store.getDataString());
        assertTrue(prefs.getBoolean("dontshowagain", false));
        Dialog last = ShadowDialog.getLatestDialog();
        AppRater.app_launched(activity);
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void edgeFilterOutlinesASquareDarkOnWhite() {
        // A 20x20 white image with a black square whose pixels run from 6 to 13 on each axis. Its
        // border pixels, such as (6,10) on the left side and (10,13) on the bottom row, come out
        // black, while the background (2,2), the inside (10,10) and the image edge (0,10) stay
        // white.
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint black = new Paint();
        black.setColor(Color.BLACK);
        canvas.drawRect(6, 6, 14, 14, black);

        Bitmap out = new EdgeFilter().process(new AndroidImage(bitmap)).getImage();

        assertEquals(Color.WHITE, out.getPixel(2, 2));
        assertEquals(Color.WHITE, out.getPixel(10, 10));
        assertEquals(Color.BLACK, out.getPixel(6, 10));
        assertEquals(Color.BLACK, out.getPixel(10, 13));
        assertEquals(Color.WHITE, out.getPixel(0, 10));
    }

    @Test
    public void pdfObjectsRenderTheirKeywords() {
        // Dictionary wraps its content in "<<\n" and ">>\n", Stream puts "stream\n" before its
        // content and "endstream\n" right after it with no newline between, and IndirectIdentifier
        // prints its number with generation 0. clear leaves only the empty brackets.
        Dictionary page = new Dictionary();
        page.addContent("/Type /Page");
        assertEquals("<<\n/Type /Page>>\n", page.toPDFString());
        Stream stream = new Stream();
        stream.addContent("BT ET");
        assertEquals("stream\nBT ETendstream\n", stream.toPDFString());
        IndirectIdentifier id = new IndirectIdentifier();
        id.setNumber(12);
        assertEquals("12 0", id.toPDFString());
        page.clear();
        assertEquals("<<\n>>\n", page.toPDFString());
    }
}
