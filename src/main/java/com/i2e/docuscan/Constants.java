package com.i2e.docuscan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

/**
 * Shared paths, keys, colours and helpers of the app.
 */
public class Constants {

	/** Folder of the app's files: Images, PDF and Capture live under it. */
	public String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DocuScan";

	/** Public key of the billing account; a placeholder, no key ships with the source. */
	public String base64InAppStr = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

	/** Sender account of the code-recovery mail; placeholders. */
	public String emailAdd = "docuscan.sender@example.com";
	public String pwd = "YOUR_MAIL_PASSWORD";

	/** SMTP server that sends the code-recovery mail (a setting: tests point it at localhost). */
	public static String mailHost = "smtp.gmail.com";
	/**
	 * 587 is the SMTP submission port, used with the STARTTLS that Mail enables.
	 */
	public static int mailPort = 587;

	private static final int[] LIST_COLORS = { R.drawable.wallet_shape_red, R.drawable.wallet_shape_blue,
			R.drawable.wallet_shape_green, R.drawable.wallet_shape_gold, R.drawable.wallet_shape_violet };
	private static final int[] LIST_SHINE_COLORS = { R.drawable.wallet_shine_red, R.drawable.wallet_shine_blue,
			R.drawable.wallet_shine_green, R.drawable.wallet_shine_gold, R.drawable.wallet_shine_violet };
	private static final int[] ACTION_COLORS = { R.drawable.action_shape_red, R.drawable.action_shape_blue,
			R.drawable.action_shape_green, R.drawable.action_shape_gold, R.drawable.action_shape_violet };

	public int getListColor(int position) {
		// Cycles through the five entries, so position 7 takes index 2 (green). position must not
		// be negative.
		return LIST_COLORS[position % LIST_COLORS.length];
	}

	public int getListShineColor(int position) {
		return LIST_SHINE_COLORS[position % LIST_SHINE_COLORS.length];
	}

	public int getActionColor(int position) {
		return ACTION_COLORS[position % ACTION_COLORS.length];
	}

	/** Decodes the image scaled down by a power of two so that it still covers reqWidth x reqHeight. */
	public Bitmap decodeSampledBitmapFromResource(byte[] data, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int inSampleSize = 1;
		// Halves while the next halving still covers both sides. A 4000x3000 image asked for 80x80
		// stops at inSampleSize 32, giving 125x93.
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	/** Width and height in PDF points (1/72 inch) of a paper size of R.array.documentSizes; A4 otherwise. */
	public int[] getPaperSize(String name, Context context) {
		if (context.getResources().getString(R.string.usLetter).equals(name)) {
			return new int[] { 612, 792 };
		}
		if (context.getResources().getString(R.string.usLegal).equals(name)) {
			return new int[] { 612, 1008 };
		}
		// A4 (210x297 mm) is 595x842 points. Any other name, null included, ends here.
		return new int[] { 595, 842 };
	}
}
