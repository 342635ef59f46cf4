package com.i2e.docuscan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Crops one page: the image of "URI" is shown under the Custom overlay; on crop the four handles
 * are mapped to the bitmap, and the page is cut to their bounding box, or, with the secure
 * preference "Perspective" set to "Yes", warped from their quadrilateral to an upright rectangle.
 * The PNG is stored in place of page "id" when given, else as the last page of "book_id".
 */
public class CropActivity extends Activity {
	/**
	 * Cap on the decoded bitmap's longer side, reached in loadBitmap by doubling inSampleSize.
	 */
	private static final int MAX_SIDE = 2048;

	Database dBase;
	Bitmap bitmap;
	ImageView cropImage, copyrightImage;
	Custom custom;
	/**
	 * thumbnailId stays -1 unless the "id" extra was passed; onCreate and savePage test for -1 to
	 * tell a new page from an existing one.
	 */
	int bookId, thumbnailId = -1, pageOrder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_view);
		dBase = new Database(getApplicationContext());
		Bundle b = getIntent().getExtras();
		bookId = b.getInt("book_id");
		if (b.containsKey("id")) {
			thumbnailId = b.getInt("id");
		}
		cropImage = (ImageView) findViewById(R.id.cropView);
		custom = (Custom) findViewById(R.id.custom1);
		copyrightImage = (ImageView) findViewById(R.id.copyrightImage);
		// A null bitmap, from an unreadable URI or a failed decode, ends the activity with
		// RESULT_CANCELED before any view uses it.
		bitmap = loadBitmap((Uri) b.getParcelable("URI"));
		if (bitmap == null) {
			Toast.makeText(this, getResources().getString(R.string.exception), Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		cropImage.setImageBitmap(bitmap);
		if (thumbnailId != -1) {
			Cursor page = dBase.getThumbnailFromThumbainId(thumbnailId);
			if (page.moveToFirst()) {
				copyrightImage.setSelected(page.getInt(page.getColumnIndex("COPYRIGHT")) == 1);
				pageOrder = page.getInt(page.getColumnIndex("ORDER_ID"));
			}
			page.close();
		}
		copyrightImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
			}
		});
		// Posting delays redraw until after layout, when the overlay has its size.
		custom.post(new Runnable() {
			@Override
			public void run() {
				custom.redraw();
			}
		});
		findViewById(R.id.crop).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				savePage(cropPage());
				setResult(RESULT_OK, new Intent().putExtra("book_id", bookId));
				finish();
			}
		});
	}

	private Bitmap loadBitmap(Uri uri) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, options);
			in.close();
			options.inSampleSize = 1;
			// The sample size doubles until the longer side fits. For a 5000 px side: 5000/1, then
			// 5000/2 = 2500, then 5000/4 = 1250 ≤ 2048, so inSampleSize is 4.
			while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			in = getContentResolver().openInputStream(uri);
			Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
			in.close();
			return decoded;
		} catch (Exception e) {
			Log.d("CropActivity", "cannot read " + uri + ": " + e);
			return null;
		}
	}

	/** Maps points of the overlay (laid over the image view) to bitmap pixels, in place. */
	private float[] toBitmap(int[] xs, int[] ys) {
		float[] pts = new float[8];
		for (int i = 0; i < 4; i++) {
			// Adding custom's left and subtracting cropImage's left takes a point from overlay
			// coordinates into the image view's coordinates.
			pts[2 * i] = xs[i] - cropImage.getLeft() + custom.getLeft();
			pts[2 * i + 1] = ys[i] - cropImage.getTop() + custom.getTop();
		}
		Matrix inverse = new Matrix();
		cropImage.getImageMatrix().invert(inverse);
		// The inverted image matrix yields drawable coordinates, and the extra scale turns them
		// into bitmap pixels when the drawable's intrinsic size differs from the bitmap's.
		inverse.postScale((float) bitmap.getWidth() / cropImage.getDrawable().getIntrinsicWidth(),
				(float) bitmap.getHeight() / cropImage.getDrawable().getIntrinsicHeight());
		inverse.mapPoints(pts);
		for (int i = 0; i < 4; i++) {
			// Clamping to [0, width] and [0, height] puts points dragged off the image onto its
			// edge.
			pts[2 * i] = Math.max(0, Math.min(bitmap.getWidth(), pts[2 * i]));
			pts[2 * i + 1] = Math.max(0, Math.min(bitmap.getHeight(), pts[2 * i + 1]));
		}
		return pts;
	}

	Bitmap cropPage() {
		SharedPreferences secure = getSharedPreferences("secure", MODE_MULTI_PROCESS);
		if ("Yes".equals(secure.getString("Perspective", "Yes"))) {
			float[] src = toBitmap(custom.getXval(), custom.getYval());
			// Points are taken in the order top-left, top-right, bottom-right, bottom-left,
			// matching the destination array below. Each side is the longer of its two opposite
			// edges, so edges of 800 and 760 give a width of 800.
			int width = (int) Math.max(distance(src, 0, 1), distance(src, 3, 2));
			int height = (int) Math.max(distance(src, 0, 3), distance(src, 1, 2));
			// The max with 1 avoids asking createBitmap for a zero size, which it rejects, when
			// handles collapse.
			Bitmap page = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
			Matrix warp = new Matrix();
			warp.setPolyToPoly(src, 0, new float[] { 0, 0, width, 0, width, height, 0, height }, 0, 4);
			new Canvas(page).drawBitmap(bitmap, warp, new Paint(Paint.FILTER_BITMAP_FLAG));
			return page;
		}
		float[] box = toBitmap(custom.getSquareX(), custom.getSquareY());
		// Box points 0 and 2 serve as top-left and bottom-right. Keeping left and top below the
		// bitmap's size, and width and height at least 1, keeps the region inside the bitmap even
		// when handles meet or cross.
		int left = (int) Math.min(box[0], bitmap.getWidth() - 1), top = (int) Math.min(box[1], bitmap.getHeight() - 1);
		return Bitmap.createBitmap(bitmap, left, top, Math.max((int) box[4] - left, 1), Math.max((int) box[5] - top, 1));
	}

	private static float distance(float[] pts, int a, int b) {
		return (float) Math.hypot(pts[2 * a] - pts[2 * b], pts[2 * a + 1] - pts[2 * b + 1]);
	}

	private void savePage(Bitmap page) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		page.compress(Bitmap.CompressFormat.PNG, 100, png);
		String user = getSharedPreferences("secure", MODE_MULTI_PROCESS).getString("userName", "");
		// Commas in the date are replaced with spaces so info stays four comma-separated fields:
		// user, product, serial, time.
		String info = user + "," + Build.PRODUCT + "," + Build.SERIAL + ","
				+ new SimpleDateFormat("MMM dd,yyyy HH:mm:ss aaa").format(new Date()).replace(",", " ");
		int copyright = copyrightImage.isSelected() ? 1 : 0;
		if (thumbnailId != -1) {
			dBase.updateThumbnail(bookId, thumbnailId, pageOrder, png.toByteArray(), copyright, info);
		} else {
			Cursor count = dBase.getCountOfImagesInDoc(bookId + "");
			// The current page count becomes the new page's order, so a book with three pages gets
			// order 3; an empty cursor gives 0.
			int order = count.moveToFirst() ? count.getInt(0) : 0;
			count.close();
			dBase.inserInThumbnailTbl(png.toByteArray(), bookId, order, copyright, info);
		}
	}

	@Override
	public void onBackPressed() {
		// EditDocument reloads its pages on any crop result and closes only if the book is still
		// empty, so cancelling a later page keeps it open.
		setResult(RESULT_CANCELED, new Intent().putExtra("book_id", bookId));
		finish();
	}
}
