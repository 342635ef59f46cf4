/*
 * Keeps a private, mutable ARGB_8888 copy of the given bitmap, so filters can read red, green and
 * blue per pixel and write whole colours back without changing the caller's bitmap.
 */
package com.i2e.docuscan;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * A mutable bitmap with per-pixel colour access, as the filters read and write it.
 */
public class AndroidImage {
	private final Bitmap image;

	public AndroidImage(Bitmap bitmap) {
		// Copying with isMutable true is what lets setPixel succeed later, and ARGB_8888 keeps
		// eight bits per channel.
		image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}

	public Bitmap getImage() {
		return image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public int getRComponent(int x, int y) {
		return Color.red(image.getPixel(x, y));
	}

	public int getGComponent(int x, int y) {
		return Color.green(image.getPixel(x, y));
	}

	public int getBComponent(int x, int y) {
		return Color.blue(image.getPixel(x, y));
	}

	public void setPixelColour(int x, int y, int colour) {
		image.setPixel(x, y, colour);
	}
}
