/*
 * Drives new documents through the app's own screens with native graphics: a drawn page image is
 * registered as a gallery content URI, picked from the main screen, and handed on to EditDocument
 * and then CropActivity, whose corner handles are placed on the page before Crop is tapped.
 * Robolectric records each started activity without running it, so every test pulls the intent
 * with getNextStartedActivity, builds the target itself, and hands results back by hand with
 * receiveResult. The checks read the stored thumbnail rows and the scan counter through Database,
 * and the list adapters of EditDocument and MainActivity. Other tests cover the free-storage check
 * before the camera, the free-scan limit, editing a saved document's name, tags and paper size,
 * and paper sizes in points.
 */
package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** New documents from the gallery or the camera, cropped page by page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /** A light page with a dark quadrilateral (20,20) (180,30) (170,250) (30,240) on grey. */
    private static Uri page() {
        // The grey background and the near-white page differ strongly, and the page's red channel
        // of 250 is what the check of a red value above 200 after cropping relies on; Color.GRAY
        // has a red value of 136.
        Bitmap bitmap = Bitmap.createBitmap(200, 270, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.GRAY);
        Paint paint = new Paint();
        paint.setColor(Color.rgb(250, 250, 240));
        Path quad = new Path();
        // The corners go clockwise from top-left, the same order as CORNERS and as the four handle
        // ids in crop.
        quad.moveTo(20, 20); quad.lineTo(180, 30); quad.lineTo(170, 250); quad.lineTo(30, 240); quad.close();
        canvas.drawPath(quad, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument, so the pixel colours come back exactly
        // when the app decodes the image.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return picked(out.toByteArray());
    }

    /** A gallery item whose content is the given image. */
    private static Uri picked(byte[] png) {
        // The URI ends in the encoded byte count, so images of different sizes get different URIs,
        // while two images with equal encoded lengths would map to the same URI.
        Uri uri = Uri.parse("content://media/external/images/media/" + png.length);
        // The supplier makes a new stream on every call, so each time the app opens this URI it
        // reads from the first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        return uri;
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so consecutive calls walk the chain of
     * started screens in order. If nothing was started, the intent is null and getComponent
     * throws, failing the test. setup() runs create, start and resume with the same intent the app
     * sent.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the crop screen out, puts the handles' centres on the given points and crops. */
    static void crop(CropActivity crop, int[][] corners) {
        // Margins are set against the decor view's size, so the handle positions are in the
        // coordinates of this 200 by 326 window.
        View root = crop.getWindow().getDecorView();
        int[] ids = { R.id.imageView1, R.id.imageView2, R.id.imageView3, R.id.imageView4 };
        // The first pass lays the screen out so the handles have real sizes; their margins are
        // then set from those sizes, and the second pass applies the new margins. For a 40-pixel
        // handle and a corner at x 20, the left margin is 20 - 20 = 0, which puts the handle's
        // centre on x 20.
        for (int pass = 0; pass < 2; pass++) {
            // Exact measure specs keep the layout independent of the emulated device's screen
            // size.
            root.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(326, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 200, 326);
            // The pass == 0 condition lets the loop run only on the first pass, so the margins are
            // set once and the second pass just lays them out.
            for (int i = 0; i < 4 && pass == 0; i++) {
                View handle = crop.findViewById(ids[i]);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) handle.getLayoutParams();
                lp.setMargins(corners[i][0] - handle.getWidth() / 2, corners[i][1] - handle.getHeight() / 2, 0, 0);
                handle.setLayoutParams(lp);
            }
        }
        // Draws the laid-out tree once into an off-screen bitmap of the same size, so the screen
        // has had a full draw pass, as it would on a device, before Crop is tapped.
        root.draw(new Canvas(Bitmap.createBitmap(200, 326, Bitmap.Config.ARGB_8888)));
        crop.findViewById(R.id.crop).performClick();
    }

    private static Bitmap storedPage(int book) {
        // The book id goes in as a string; the cursor holds that book's thumbnail rows.
        Cursor pages = new Database(RuntimeEnvironment.getApplication()).getAllThumbnailsFromBookId(book + "");
        // moveToLast both picks the most recently added page and fails the test when the book has
        // no pages.
        assertTrue(pages.moveToLast());
        byte[] png = pages.getBlob(pages.getColumnIndex("THUMBNAIL"));
        pages.close();
        return BitmapFactory.decodeByteArray(png, 0, png.length);
    }

    /**
     * Answers the main screen's gallery pick with RESULT_OK and the given URI; the caller then
     * finds EditDocument as the main screen's next started activity.
     */
    private MainActivity mainWithGalleryPick(Uri picked) {
        MainActivity main = Screens.main();
        main.findViewById(R.id.albums).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return main;
    }

    /** EditDocument of the first document in the Office drawer, opened from the main screen. */
    private static EditDocument savedDocument(MainActivity main) {
        // Grid position 0 is the default tag and position 1 the first of the default tags, as
        // StartTest checks; the documents made here with tag id 2 are listed there. The file list
        // then holds the saved documents, and row 0 opens EditDocument.
        Screens.click((GridView) main.findViewById(R.id.grid), 1);
        Screens.click((ListView) main.findViewById(R.id.fileList), 0);
        return next(main, EditDocument.class);
    }

    /**
     * These are the page's corners from page(), in handle order, so the crop covers exactly the
     * drawn quadrilateral.
     */
    private static final int[][] CORNERS = { { 20, 20 }, { 180, 30 }, { 170, 250 }, { 30, 240 } };

    @Test
    public void galleryPageIsCroppedUprightIntoANewDocument() {
        MainActivity main = mainWithGalleryPick(page());
        EditDocument edit = next(main, EditDocument.class);
        // EditDocument opens the crop screen straight away for the picked image.
        CropActivity crop = next(edit, CropActivity.class);
        crop(crop, CORNERS);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // getNextStartedActivityForResult returns the intent EditDocument used to start the crop,
        // which receiveResult needs to match the request; the crop's own result intent is passed
        // on unchanged.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        Bitmap stored = storedPage(edit.bookId);
        // With perspective on, the expected size equals the longer edge of each opposite pair: the
        // top edge from (20,20) to (180,30) is about 160.3 against about 140.4 at the bottom, and
        // the left and right edges are each about 220.2. The tolerance of 3 allows for rounding.
        assertEquals(161, stored.getWidth(), 3);
        assertEquals(220, stored.getHeight(), 3);
        // Pixel (80,110) is near the middle of the output, so it must come from the near-white
        // page and not from the grey background.
        assertTrue(Color.red(stored.getPixel(80, 110)) > 200);
        assertEquals("Doc" + edit.bookId, edit.bookName);
        assertEquals(1, ((ListView) edit.findViewById(R.id.reorderList)).getAdapter().getCount());

        // Leaving EditDocument hands the main screen a result; feeding it back makes the main
        // screen reload its file list, which now holds the one new document with its one page.
        edit.onBackPressed();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ListView files = (ListView) main.findViewById(R.id.fileList);
        assertEquals(1, files.getAdapter().getCount());
        assertEquals(1, ((FilePojo) files.getAdapter().getItem(0)).getTotalPages());
        // The single crop counts once toward the total of scans.
        assertEquals(1, new Database(main).getTotalScans());
    }

    @Test
    public void withoutPerspectiveTheCornersBoundingBoxIsCutInsideTheImage() {
        // With "Perspective" set to "No", the crop cuts the axis-aligned bounding box of the
        // handles.
        RuntimeEnvironment.getApplication().getSharedPreferences("secure", 0).edit().putString("Perspective", "No").commit();
        MainActivity main = mainWithGalleryPick(page());
        EditDocument edit = next(main, EditDocument.class);
        crop(next(edit, CropActivity.class), CORNERS);
        Bitmap stored = storedPage(edit.bookId);
        // The bounding box of CORNERS runs from x 20 to 180 and from y 20 to 250, so 160 by 230.
        assertEquals(160, stored.getWidth(), 3);
        assertEquals(230, stored.getHeight(), 3);
        // Near the bottom-left corner of the box, around (22,248), the source lies outside the
        // quadrilateral, so the plain cut keeps the grey background exactly.
        assertEquals(Color.GRAY, stored.getPixel(2, stored.getHeight() - 2));

        // A landscape picture leaves a black band under it: handles there give a page of the last row.
        edit.findViewById(R.id.editGalleryAdd).performClick();
        // A new 270 by 200 white image is picked through EditDocument's own gallery button, which
        // again leads to the crop screen.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked(Screens.png(270, 200, Color.WHITE))));
        // The four handles form a box from y 240 to 260, inside the black band, so the stored
        // height of 1 shows the cut is kept within the picture instead of coming out empty.
        crop(next(edit, CropActivity.class), new int[][] { { 20, 240 }, { 180, 240 }, { 180, 260 }, { 20, 260 } });
        assertEquals(1, storedPage(edit.bookId).getHeight());
    }

    @Test
    public void cancelledCropRemovesTheNewDocument() {
        MainActivity main = mainWithGalleryPick(page());
        EditDocument edit = next(main, EditDocument.class);
        CropActivity crop = next(edit, CropActivity.class);
        // Backing out of the crop screen sets RESULT_CANCELED, which EditDocument receives next.
        crop.onBackPressed();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, shadowOf(crop).getResultIntent());
        // A cancelled crop makes EditDocument finish; its own result, passed on to the main
        // screen, leaves no document in the database.
        assertTrue(edit.isFinishing());
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals(0, new Database(main).getAllDocuments().getCount());
    }

    @Test
    public void cameraNeedsTenMegabytesFree() {
        MainActivity main = Screens.main();
        // At 5 MB free the camera tap starts nothing, while at 64 MB it starts an image capture
        // that has an output location set.
        Host.setFreeStorageMb(5);
        main.findViewById(R.id.camera).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Host.setFreeStorageMb(64);
        main.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }

    @Test
    public void afterFiveFreeScansTheLimitDialogShowsInsteadOfTheGallery() {
        MainActivity main = Screens.main();
        // Each insert stores one more than the current total, bringing the counter to 5.
        for (int i = 0; i < 5; i++) {
            main.dBase.insertInTotalScan(main.dBase.getTotalScans() + 1);
        }
        main.findViewById(R.id.albums).performClick();
        // At five scans the gallery tap starts no activity and shows a dialog that has a share
        // button.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.shareButton));

        // After the counter is reset, the camera tap still shows a dialog, but one that has
        // msgInApp and no shareButton.
        main.dBase.resetTotalScan();
        main.findViewById(R.id.camera).performClick();
        assertEquals(null, ShadowDialog.getLatestDialog().findViewById(R.id.shareButton));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.msgInApp));
    }

    @Test
    public void savedDocumentIsRenamedRetaggedResizedAndGetsASecondPage() {
        int book = Screens.document("Invoice", 2);
        MainActivity main = Screens.main();
        EditDocument edit = savedDocument(main);
        // EditDocument fills its fields from the saved row: the name, and the tag that id 2
        // resolves to.
        assertEquals("Invoice", ((android.widget.EditText) edit.findViewById(R.id.editName)).getText().toString());
        assertEquals("Office", ((android.widget.TextView) edit.findViewById(R.id.documentTags)).getText().toString());

        ((android.widget.EditText) edit.findViewById(R.id.editName)).setText("Invoice 7");
        edit.findViewById(R.id.documentTags).performClick();
        android.app.AlertDialog tags = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // In the tag dialog, item i stands for tag id i + 1: the document is already in tag 2, and
        // item 2 adds tag 3, so TAG_ID becomes ",2,3,".
        shadowOf(tags).clickOnItem(2);
        tags.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the tag choice reach EditDocument before the size is
        // changed and Save is tapped.
        Screens.idle();
        ((android.widget.Spinner) edit.findViewById(R.id.documentSizes)).setSelection(1);
        edit.findViewById(R.id.reorderSave).performClick();

        Cursor saved = main.dBase.getAllTableBook(book);
        assertTrue(saved.moveToFirst());
        assertEquals("Invoice 7", saved.getString(saved.getColumnIndex("BOOK_NAME")));
        assertEquals(",2,3,", saved.getString(saved.getColumnIndex("TAG_ID")));
        assertEquals("US Letter", saved.getString(saved.getColumnIndex("PDF_FORMAT")));
        saved.close();

        edit.findViewById(R.id.editGalleryAdd).performClick();
        // Adding a second page goes through the same gallery pick and crop chain as a new
        // document, but stays on this book.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(page()));
        CropActivity crop = next(edit, CropActivity.class);
        crop(crop, CORNERS);
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertEquals(2, ((ListView) edit.findViewById(R.id.reorderList)).getAdapter().getCount());

        edit.onBackPressed();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // Grid position 2 is tag id 3, which the document joined above, so it is listed there
        // under its new name with both pages.
        Screens.click((GridView) main.findViewById(R.id.grid), 2);
        assertEquals("Invoice 7", ((FilePojo) ((ListView) main.findViewById(R.id.fileList)).getAdapter().getItem(0)).getFileName());
        assertEquals(2, ((FilePojo) ((ListView) main.findViewById(R.id.fileList)).getAdapter().getItem(0)).getTotalPages());
    }

    @Test
    public void documentSavedWithNoTagGoesToTheDefaultTag() {
        int book = Screens.document("Invoice", 2);
        EditDocument edit = savedDocument(Screens.main());
        edit.findViewById(R.id.documentTags).performClick();
        Screens.idle();
        android.app.AlertDialog tags = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is tag id 2, the document's only tag, so this click clears it; saving with no tag
        // stores the default tag ",1,".
        shadowOf(tags).clickOnItem(1);
        tags.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Screens.idle();
        edit.findViewById(R.id.reorderSave).performClick();
        Cursor saved = edit.dBase.getAllTableBook(book);
        assertTrue(saved.moveToFirst());
        assertEquals(",1,", saved.getString(saved.getColumnIndex("TAG_ID")));
        saved.close();
    }

    @Test
    public void editDocumentCountsItsPagesAndStopsAtTheFreeLimit() {
        Screens.document("Invoice", 2);
        MainActivity main = Screens.main();
        for (int i = 0; i < 4; i++) {
            // Four scans are recorded beforehand, leaving room for exactly one more below the
            // limit of five.
            main.dBase.insertInTotalScan(i + 1);
        }
        EditDocument edit = savedDocument(main);
        edit.findViewById(R.id.editGalleryAdd).performClick();
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(page()));
        assertEquals(CropActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        // The scan is counted as soon as the picked image is handed to the crop screen, before any
        // crop, so the total is already 5.
        assertEquals(5, main.dBase.getTotalScans());

        edit.findViewById(R.id.editGalleryAdd).performClick();
        edit.findViewById(R.id.editCameraAdd).performClick();
        // At the limit, neither the gallery nor the camera button starts anything; a toast with
        // the share text is shown instead.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        assertEquals(main.getString(R.string.fbShareText), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownCameraCaptureLeadsToTheSameFlow() {
        // With "CustomCamera" set to false, the camera tap starts, for a result, an activity that
        // the test builds as CustomCamera.
        RuntimeEnvironment.getApplication().getSharedPreferences("secure", 0).edit().putBoolean("CustomCamera", false).commit();
        MainActivity main = Screens.main();
        main.findViewById(R.id.camera).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        CustomCamera camera = Robolectric.buildActivity(CustomCamera.class, open).setup().get();
        camera.findViewById(R.id.captureImage).performClick();
        Screens.idle();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // The capture writes its picture to a file and returns the file's path in the "data"
        // extra.
        String path = shadowOf(camera).getResultIntent().getStringExtra("data");
        assertTrue(new java.io.File(path).exists());

        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        EditDocument edit = next(main, EditDocument.class);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        // The main screen passes the file on, and EditDocument gives the crop screen that file's
        // URI in the "URI" extra.
        assertEquals(Uri.fromFile(new java.io.File(path)), crop.getParcelableExtra("URI"));
    }

    @Test
    public void paperSizesAreInPoints() {
        Constants constants = new Constants();
        String[] sizes = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.documentSizes);
        // Sizes come back as width and height in points at 72 per inch: 792 is 11 inches and 1008
        // is 14 inches.
        assertEquals(595, constants.getPaperSize(sizes[0], RuntimeEnvironment.getApplication())[0]);
        assertEquals(792, constants.getPaperSize(sizes[1], RuntimeEnvironment.getApplication())[1]);
        assertEquals(1008, constants.getPaperSize(sizes[2], RuntimeEnvironment.getApplication())[1]);
    }
}
