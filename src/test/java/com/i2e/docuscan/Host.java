package com.i2e.docuscan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;

/** Does the part of a device that Robolectric leaves out, and takes pictures of screens. */
final class Host {
    /**
     * Holds static helpers only.
     */
    private Host() {
    }

    /** Signed package, sound metadata and free storage, as a device has them. */
    static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the package one signature, so code that reads the signing certificate finds an
        // entry.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] { new Signature("0a0b0c") };
        // Every media source reports a 200 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        setFreeStorageMb(64);
    }

    /**
     * Total space is 1024 MiB and free and available space are mb MiB, counted in blocks of
     * ShadowStatFs.BLOCK_SIZE. With 4096-byte blocks that is 256 blocks per MiB, so 64 MB is 16384
     * blocks.
     */
    static void setFreeStorageMb(int mb) {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024 * 1024 / ShadowStatFs.BLOCK_SIZE * 1024,
                mb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE), mb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE));
    }

    /** Draws the activity's window into target/NAME.png and returns the file. */
    static File picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Sized from the window as it is laid out now. A window that has not been laid out has
        // zero size, and createBitmap rejects zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // CustomDrawer places its texts while drawing, which asks for another layout: settle first.
        for (int pass = 0; pass < 3; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            root.draw(new Canvas(bitmap));
            // Runs the layout request that drawing posted, so the next pass draws the settled
            // layout.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Relative to the working directory, made absolute so the returned path can be used
        // anywhere.
        File file = new File("target", name + ".png").getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
