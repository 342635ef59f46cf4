/*
 * Checks the start of the app: tapping the splash starts MainActivity, whose tag grid has the
 * default tag first, then one drawer per default tag, each with no documents. Both screens are
 * also drawn to picture files by Host.picture, and their paths are printed.
 */
package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: Splash hands over to MainActivity, and both screens are drawn to target/*.png.
 * Run alone with: mvn -q test -Dtest=StartTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
    @Before
    public void setUp() {
        Host.prepare();
    }

    @Test
    public void splashOpensMainScreenWithOneEmptyDrawerPerDefaultTag() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        File splashPicture = Host.picture(splash, "splash");
        splash.findViewById(R.id.splashParent).performClick();

        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, started).setup();
        MainActivity main = controller.get();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        // Measuring with unspecified specs and laying out at 480 by 800 gives the grid a size
        // before its adapter views are made.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);

        String[] defaults = main.getResources().getStringArray(R.array.defaultTags);
        String defaultTag = main.getString(R.string.defaultS);
        // The grid holds one more entry than the default tags array, since the default tag comes
        // first at position 0.
        assertEquals(defaults.length + 1, grid.getAdapter().getCount());
        assertEquals(defaultTag, grid.getAdapter().getItem(0));
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CustomDrawer drawer = (CustomDrawer) grid.getAdapter().getView(i, null, grid).findViewById(R.id.customDrawer1);
            assertEquals(i == 0 ? defaultTag : defaults[i - 1], drawer.getTagTxt());
            // Each drawer shows the count "0", as no documents exist yet.
            assertEquals("0", drawer.getMyText());
        }
        assertEquals(defaultTag, ((TextView) main.findViewById(R.id.openTagName)).getText().toString());

        File mainPicture = Host.picture(main, "main");
        System.out.println("Splash screen: " + splashPicture);
        System.out.println("Main screen: " + mainPicture);
        assertTrue(mainPicture.length() > 0);
    }
}
