/*
 * Tests MainActivity's grid of tag drawers and the file list of the open tag, on documents
 * prepared through Screens.document and Database. The drawers helper renders each grid cell into a
 * "tag=count" string, and openTag and files read the open tag's title and its list. The tests
 * cover adding, renaming and deleting tags, row recycling, search, swipe-to-delete, and Database
 * matching whole tag ids inside its comma-separated tag field.
 */
package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The main screen: tag drawers, add / rename / delete a tag, search, swipe-delete. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * Tag id of the Office drawer, which sits at grid position 1.
     */
    private static final int OFFICE = 2;

    /**
     * Builds each cell fresh from the adapter with a null convertView, so the names reflect
     * current data without a layout pass; a tag with one document reads "Office=1".
     */
    private static List<String> drawers(MainActivity main) {
        GridView grid = (GridView) main.findViewById(R.id.grid);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            CustomDrawer drawer = (CustomDrawer) grid.getAdapter().getView(i, null, grid).findViewById(R.id.customDrawer1);
            names.add(drawer.getTagTxt() + "=" + drawer.getMyText());
        }
        return names;
    }

    private static String openTag(MainActivity main) {
        return ((TextView) main.findViewById(R.id.openTagName)).getText().toString();
    }

    private static ListView files(MainActivity main) {
        return (ListView) main.findViewById(R.id.fileList);
    }

    @Test
    public void tappingADrawerListsItsDocuments() {
        // Position 1 is Office; its list holds the one document, named "Invoice" with a page count
        // of "1" and the red wallet background.
        Screens.document("Invoice", OFFICE);
        MainActivity main = Screens.main();
        assertTrue(drawers(main).contains("Office=1"));

        Screens.click((GridView) main.findViewById(R.id.grid), 1);

        assertEquals("Office", openTag(main));
        ListView list = files(main);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Invoice", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.countOfPages)).getText().toString());
        assertEquals(R.drawable.wallet_shape_red, shadowOf(row.findViewById(R.id.item).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aRecycledRowWithoutPagesShowsTheImageIcon() {
        // Runs AsyncTasks inline so the preview loads as soon as the row is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.document("Invoice", OFFICE);
        // A second book in Office with no pages; its tag field ",2," wraps the id in commas.
        new Database(RuntimeEnvironment.getApplication()).insertTableBook("Empty", "," + OFFICE + ",", "02 Jan 26, 10:00 AM", "02 Jan 26, 10:00 AM", "A4");
        MainActivity main = Screens.main();
        Screens.click((GridView) main.findViewById(R.id.grid), 1);
        ListView list = files(main);
        // The test does not fix the adapter's order of the two books, so the Invoice row is found
        // by name and 1 - invoice is the other one.
        int invoice = ((FilePojo) list.getAdapter().getItem(0)).getFileName().equals("Invoice") ? 0 : 1;

        View row = list.getAdapter().getView(invoice, null, list);
        Screens.idle();
        ImageView preview = (ImageView) row.findViewById(R.id.preview);
        assertTrue(shadowOf(preview.getDrawable()).getCreatedFromResId() != R.drawable.image_icon);
        // Reusing the Invoice row for the empty book must replace the page image with image_icon
        // instead of keeping the old bitmap.
        list.getAdapter().getView(1 - invoice, row, list);
        assertEquals(R.drawable.image_icon, shadowOf(preview.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDrawerMadeInCodeShowsItsTagAndCount() {
        CustomDrawer drawer = new CustomDrawer(RuntimeEnvironment.getApplication());
        drawer.setTagTxt("Office");
        drawer.setMyText("3");
        // The drawer is sized to 150x150 and drawn once before its text views are read.
        drawer.measure(View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 150, 150);
        drawer.draw(new Canvas(Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        assertEquals("Office", ((TextView) drawer.findViewById(R.id.tagText)).getText().toString());
        assertEquals("3", ((TextView) drawer.findViewById(R.id.countText)).getText().toString());
    }

    @Test
    public void addingATagRefusesEmptyAndDuplicateNames() {
        MainActivity main = Screens.main();
        main.findViewById(R.id.mainAddNewTag).performClick();
        Dialog add = Screens.dialog();
        // With an empty name the dialog stays open and nothing is added.
        Screens.tap(add, R.id.yesAdd);
        assertTrue(add.isShowing());

        Screens.type(add, R.id.tagNm, "Bills");
        Screens.tap(add, R.id.yesAdd);
        assertTrue(drawers(main).contains("Bills=0"));

        main.findViewById(R.id.mainAddNewTag).performClick();
        // "bills" differs from the existing "Bills" only in case and is refused with the tagNerror
        // toast. The grid keeps 5 cells: the four defaults plus Bills.
        Screens.type(Screens.dialog(), R.id.tagNm, "bills");
        Screens.tap(Screens.dialog(), R.id.yesAdd);
        assertEquals(main.getString(R.string.tagNerror), ShadowToast.getTextOfLatestToast());
        assertEquals(5, drawers(main).size());
    }

    @Test
    public void renamingATagByLongPressKeepsNamesUniqueAndTheDefaultFixed() {
        MainActivity main = Screens.main();
        // Bills becomes grid position 4 and is opened, so the rename below also updates the open
        // tag's title.
        main.insertNewTag("Bills");
        GridView grid = (GridView) main.findViewById(R.id.grid);
        Screens.click(grid, 4);

        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 4, 4);
        Screens.type(Screens.dialog(), R.id.tagNmEdit, "Receipts");
        Screens.tap(Screens.dialog(), R.id.yesEdit);
        assertTrue(drawers(main).contains("Receipts=0"));
        assertEquals("Receipts", openTag(main));

        // Renaming to "office" matches an existing tag apart from case, so the name stays
        // "Receipts".
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 4, 4);
        Screens.type(Screens.dialog(), R.id.tagNmEdit, "office");
        Screens.tap(Screens.dialog(), R.id.yesEdit);
        assertTrue(drawers(main).contains("Receipts=0"));

        Dialog before = Screens.dialog();
        // Long-pressing position 0, the default tag, opens no rename dialog, so the latest dialog
        // is unchanged.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        assertEquals(before, Screens.dialog());
    }

    @Test
    public void deleteModeRemovesATagWithItsDocumentsButNeverTheDefault() {
        int book = Screens.document("Invoice", OFFICE);
        MainActivity main = Screens.main();
        GridView grid = (GridView) main.findViewById(R.id.grid);
        main.findViewById(R.id.deleteTag).performClick();
        // In delete mode the default cell hides its delete mark while other cells show it, and
        // tapping cell 0 opens no dialog.
        View defaultDrawer = grid.getAdapter().getView(0, null, grid);
        assertEquals(View.GONE, defaultDrawer.findViewById(R.id.delTag).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(1, null, grid).findViewById(R.id.delTag).getVisibility());

        Dialog before = Screens.dialog();
        Screens.click(grid, 0);
        assertEquals(before, Screens.dialog());

        Screens.click(grid, 1);
        Screens.tap(Screens.dialog(), R.id.noDeleteTag);
        assertEquals(4, drawers(main).size());

        // The delete button is pressed again before the confirmed attempt.
        main.findViewById(R.id.deleteTag).performClick();
        Screens.click(grid, 1);
        Screens.tap(Screens.dialog(), R.id.yesDeleteTag);
        // Yes removes Office, leaving 3 cells, together with its book row and that book's page
        // thumbnails, looked up by the id as a string.
        assertFalse(drawers(main).contains("Office=1"));
        assertEquals(3, drawers(main).size());
        Database db = new Database(RuntimeEnvironment.getApplication());
        Cursor pages = db.getAllThumbnailsFromBookId(book + "");
        assertEquals(0, pages.getCount());
        pages.close();
        assertEquals(0, db.getAllTableBook(book).getCount());
    }

    @Test
    public void searchFiltersAllDocumentsAsTyped() {
        Screens.document("Invoice", OFFICE);
        Screens.document("Ticket", 4);
        MainActivity main = Screens.main();
        // Search shows the panel and lists documents from every tag: here Invoice under Office and
        // Ticket under tag 4.
        main.findViewById(R.id.search).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.parentRelAdd).getVisibility());
        assertEquals(2, files(main).getAdapter().getCount());

        ((TextView) main.findViewById(R.id.autoCompleteTextView1)).setText("oic");
        assertEquals(1, files(main).getAdapter().getCount());
        assertEquals("Invoice", ((FilePojo) files(main).getAdapter().getItem(0)).getFileName());

        main.findViewById(R.id.cancelPopup).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.parentRelAdd).getVisibility());
        assertEquals(0, files(main).getAdapter().getCount());
    }

    private static void swipe(ListView list) {
        // The list is laid out at 320x300 so its rows exist for the touch. The drag runs from x 20
        // to x 300 over 100 ms at y 10, on the first row, and idling lets the resulting dialog
        // appear.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 300);
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 250, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 300, 10, 0));
        Screens.idle();
    }

    @Test
    public void swipingARowAsksBeforeDeletingTheDocument() {
        int book = Screens.document("Invoice", OFFICE);
        MainActivity main = Screens.main();
        Screens.click((GridView) main.findViewById(R.id.grid), 1);

        swipe(files(main));
        // No keeps the row. Yes removes the document, drops Office's count to 0 and deletes its
        // page thumbnails.
        Screens.tap(Screens.dialog(), R.id.noDeleteDoc);
        assertEquals(1, files(main).getAdapter().getCount());

        swipe(files(main));
        Screens.tap(Screens.dialog(), R.id.yesDeleteDoc);
        assertEquals(0, files(main).getAdapter().getCount());
        assertTrue(drawers(main).contains("Office=0"));
        Cursor pages = new Database(RuntimeEnvironment.getApplication()).getAllThumbnailsFromBookId(book + "");
        assertEquals(0, pages.getCount());
        pages.close();
    }

    @Test
    public void tagMatchingUsesWholeIdsBetweenCommas() {
        Database db = new Database(RuntimeEnvironment.getApplication());
        // Tags t5 to t13 are inserted, and t13 gets id 13, so ids 1 to 4 belong to the defaults.
        for (int id = 5; id <= 13; id++) {
            db.insertTag("t" + id);
        }
        Cursor thirteen = db.getTagIdFromTagName("t13");
        assertTrue(thirteen.moveToFirst());
        assertEquals(13, thirteen.getInt(0));
        thirteen.close();
        // A book stored under tag 3 must not count for tag 13: ",3," is not found in a search for
        // ",13,", while a bare substring match on "3" would be. The same book is found by the name
        // Personal, which therefore has id 3.
        Screens.document("Tagged three", 3);
        Cursor count = db.getBookCountsForTag("t13");
        count.moveToFirst();
        assertEquals(0, count.getInt(0));
        count.close();
        Cursor three = db.getBookTableFromTagName("Personal");
        assertEquals(1, three.getCount());
        three.close();
    }
}
