package com.i2e.docuscan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.i2e.docuscan.util.IabHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** Test helpers: a launched main screen, documents made through Database, dialog taps. */
final class Screens {
    private Screens() {
    }

    /** MainActivity after the launch survey was answered on an earlier launch. */
    static MainActivity main() {
        Host.prepare();
        Context app = RuntimeEnvironment.getApplication();
        // The survey never opens on a launch with this flag set, so tests start on a plain main
        // screen.
        app.getSharedPreferences("onlaunch", 0).edit().putBoolean("dontshowagain", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs whatever the launch posted to the main looper before the screen is used.
        idle();
        return main;
    }

    /** MainActivity after the upgrade was bought through its Buy, the billing stand-in letting it through. */
    static MainActivity paidMain() {
        // The helper's purchase allowance is static state. SettingTest resets it after each test
        // so a paid state does not carry over.
        IabHelper.allowPurchaseForTest(MainActivity.SKU_PURCHASE_APP);
        MainActivity main = main();
        main.findViewById(R.id.upgrade).performClick();
        tap(dialog(), R.id.buyButton);
        return main;
    }

    static void idle() {
        // Runs all tasks posted to the main looper, such as dialog dismissals and list refreshes.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A document in the tag of the given id with one page, made through the app's Database. */
    static int document(String name, int tagId) {
        Database db = new Database(RuntimeEnvironment.getApplication());
        // Tags are stored wrapped in commas, as ",2,", which is the same form the app writes to
        // TAG_ID.
        int book = db.insertTableBook(name, "," + tagId + ",", "01 Jan 26, 10:00 AM", "01 Jan 26, 10:00 AM", "A4");
        db.inserInThumbnailTbl(png(40, 60, Color.WHITE), book, 0, 0, "me,phone,123,Jan 01 2026");
        return book;
    }

    static byte[] png(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    static void click(AdapterView<?> list, int position) {
        // The row is built from the adapter because an unlaid-out list has no child views to
        // click.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        idle();
    }

    static Dialog dialog() {
        // Always the most recently shown dialog. Fetch it again after each step that opens another
        // one.
        return ShadowDialog.getLatestDialog();
    }

    static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    static void tap(Dialog dialog, int id) {
        ((Button) dialog.findViewById(id)).performClick();
        idle();
    }
}
