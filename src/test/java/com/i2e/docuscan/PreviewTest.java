package com.i2e.docuscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Page preview: paging, the secured mark, and sharing as PDF and PNG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    private static PreviewImage preview(String size) {
        Screens.main();
        int book = Screens.document("Invoice", 2);
        new Database(RuntimeEnvironment.getApplication()).inserInThumbnailTbl(Screens.png(50, 70, Color.LTGRAY), book, 1, 1, "ann,phone,SN42,Jan 02 2026");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewImage.class)
                .putExtra("book_id", book).putExtra("book_name", "Invoice").putExtra("position", 0)
                .putExtra("positionOfImage", 0).putExtra("doc_pdf_size", size);
        return Robolectric.buildActivity(PreviewImage.class, intent).setup().get();
    }

    private static String text(PreviewImage preview, int id) {
        return ((TextView) preview.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesFollowTheArrowsAndTheSecuredMarkShowsOnCopyrightedPages() {
        PreviewImage preview = preview("A4");
        assertEquals("Invoice_page_1", text(preview, R.id.Title));
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.previous).getVisibility());
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.secredPreview).getVisibility());

        preview.findViewById(R.id.next).performClick();
        assertEquals("Invoice_page_2", text(preview, R.id.Title));
        assertEquals("2", text(preview, R.id.countOfPage));
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.next).getVisibility());
        assertEquals(View.VISIBLE, preview.findViewById(R.id.secredPreview).getVisibility());

        preview.findViewById(R.id.previous).performClick();
        assertEquals("Invoice_page_1", text(preview, R.id.Title));

        View flipper = preview.findViewById(R.id.imageFlips);
        // A fling from x 250 to 20 moves forward a page, and one from 20 to 250 moves back.
        fling(flipper, 250, 20);
        assertEquals("Invoice_page_2", text(preview, R.id.Title));
        fling(flipper, 20, 250);
        assertEquals("1", text(preview, R.id.countOfPage));
    }

    /**
     * Sends down, move and up 40 ms apart along y 100, with the move at the midpoint between the
     * two x values.
     */
    private static void fling(View view, float fromX, float toX) {
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 40, android.view.MotionEvent.ACTION_UP, toX, 100, 0));
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 s, for the file to appear. It then sleeps 300 ms
     * more, since the file can exist before it is fully written, and idles the main looper.
     */
    private static File waitFor(File file) throws InterruptedException {
        for (int i = 0; i < 100 && !file.exists(); i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
        Screens.idle();
        return file;
    }

    @Test
    public void sharedPdfHasOnePageOfTheDocumentsSizeAndThePngItsStamp() throws Exception {
        // usLetter is 8.5 by 11 inches, which at 72 points per inch is 612 by 792 points, the page
        // size checked below.
        PreviewImage preview = preview(RuntimeEnvironment.getApplication().getString(R.string.usLetter));
        preview.findViewById(R.id.next).performClick();
        preview.findViewById(R.id.shareInd).performClick();
        File images = new File(new Constants().path, "Images");
        File png = waitFor(new File(images, "Invoice1.png"));

        preview.findViewById(R.id.sharePDF_preview).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri pdfUri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        PdfReader pdf = new PdfReader(pdfUri.getPath());
        // The shared PDF holds just the one page, and its resources include an XObject for the
        // page image.
        assertEquals(1, pdf.getNumberOfPages());
        assertEquals(612f, pdf.getPageSize(1).getWidth(), 0.5f);
        assertEquals(792f, pdf.getPageSize(1).getHeight(), 0.5f);
        PdfDictionary resources = pdf.getPageN(1).getAsDict(PdfName.RESOURCES);
        assertNotNull(resources.getAsDict(PdfName.XOBJECT));

        preview.findViewById(R.id.shareIMG_preview).performClick();
        Intent pngShare = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(png), pngShare.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
        byte[] bytes = Files.readAllBytes(png.toPath());
        assertEquals((byte) 0x89, bytes[0]);
        // The file opens with the PNG signature byte 0x89 and ends with the stamp text, built from
        // the device and serial fields and the date of the stamp value, after the image data.
        assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).endsWith("\nGenreated By Device:phone(SN42)\nThis is added on Jan 02 2026"));
    }

    @Test
    public void recropReplacesThePageAndKeepsItsCopyright() throws Exception {
        PreviewImage preview = preview("A4");
        preview.findViewById(R.id.next).performClick();
        // The id of the page being edited, which the crop intent must carry back.
        int page = preview.imageArray.get(0).getId();
        preview.findViewById(R.id.editImage).performClick();
        Intent cropIntent = null;
        // The crop intent appears only after work the tap starts, so it is polled for up to about
        // 10 s, idling each time.
        for (int i = 0; i < 100 && cropIntent == null; i++) {
            Thread.sleep(100);
            Screens.idle();
            cropIntent = shadowOf(preview).getNextStartedActivity();
        }
        assertEquals(page, cropIntent.getIntExtra("id", -1));
        assertTrue(new String(Files.readAllBytes(new File(((Uri) cropIntent.getParcelableExtra("URI")).getPath()).toPath()),
                StandardCharsets.ISO_8859_1).contains("Genreated By Device:phone(SN42)"));
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        ScanTest.crop(crop, new int[][] { { 10, 10 }, { 40, 10 }, { 40, 50 }, { 10, 50 } });

        android.database.Cursor stored = new Database(preview).getThumbnailFromThumbainId(page);
        assertTrue(stored.moveToFirst());
        assertEquals(1, stored.getInt(stored.getColumnIndex("COPYRIGHT")));
        assertEquals(1, stored.getInt(stored.getColumnIndex("ORDER_ID")));
        byte[] png = stored.getBlob(stored.getColumnIndex("THUMBNAIL"));
        stored.close();
        assertTrue(android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getWidth() < 50);
    }
}
