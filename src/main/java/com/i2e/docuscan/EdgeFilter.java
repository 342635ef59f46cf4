package com.i2e.docuscan;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * Sobel edge filter: converts to luminance, then writes inverted gradient magnitude so edges come
 * out dark on white.
 */
public class EdgeFilter implements IAndroidFilter
{
	@Override
	public AndroidImage process(AndroidImage imageIn) {
		
		int width = imageIn.getWidth();
		int height = imageIn.getHeight();

		/**	Optional mask of the pixels to process */
		boolean[][] mask = null;

		/**	Whether or not a mask is used */
		boolean useMask = false;

		/*	1. First, derive a gray colour matrix */
		Paint[] grayMatrix = new Paint[256];

		/**	Creating 256 shades of gray */
		for(int i = 0; i <= 255; ++i) {

			/**	Grayscale Colour */
			Paint  paint     = new Paint();
			int    colour    = Color.rgb(i, i, i);
			paint.setColor(colour);
			grayMatrix[i]    = paint;
		}

		int xSize = width;
		int ySize = height;

		// Indexed [x][y], matching the mask and pixel-access order below.
		int[][] temp = new int[width][height];

		/**	Converting the whole source image into lumination values */
		for(int y = 0; y < ySize; ++y) {

			for(int x = 0; x < xSize; ++x) {

				if(!useMask || mask[x][y]) {

					/**	Get RGB */
					int red   = imageIn.getRComponent(x, y);
					int green = imageIn.getGComponent(x, y);
					int blue  = imageIn.getBComponent(x, y);

					temp[x][y] = this.luminance(red, green, blue);
				}
			}
		}

		/*	2. Next, apply the edge detection kernels */
		for(int y = 1; y < ySize-1; ++y) {	/**	Ignore edge rows and cols */

			for(int x = 1; x < xSize-1; ++x) {

				if(!useMask || mask[x][y]) {

					// The kernel is applied across y, so graySumX measures the vertical gradient
					// and graySumY the horizontal one; swapping them does not change the summed
					// magnitude.
					int graySumX = -temp[x - 1][y - 1]
						+ temp[x - 1][y + 1]
						- temp[x][y - 1] * 2
						+ temp[x][y + 1] * 2
						- temp[x + 1][y - 1]
						+ temp[x + 1][y + 1];

					int graySumY = temp[x - 1][y - 1]
						+ temp[x - 1][y]     * 2
						+ temp[x - 1][y + 1]
						- temp[x + 1][y - 1]
						- temp[x + 1][y]     * 2
						- temp[x + 1][y + 1];

					/**	Gray scale level */
					int grayLevel = 255 - this.truncate(Math.abs(graySumX) + Math.abs(graySumY));

					/**	Gray scale colour */
					Paint grayLevelPaint = grayMatrix[grayLevel];

					/**	Set the pixel to the gray level colour */
					imageIn.setPixelColour(x, y, grayLevelPaint.getColor());
				}
			}
		}

		return imageIn;
	}

	/**
	 *	Keeps the values to gray levels
	 * 
	 *	@return Value that falls between 0-255
	 */
	private int truncate(final int value)
	{
		if (value < 0) return 0;
		if (value > 255) return 255;

		return value;
	}

	/**
	 *	Get luminace value
	 * 
	 *	@return Luminance value
	 */
	private int luminance(final int red, 
			final int green, 
			final int blue)
	{
		// Weights total 0.99, so white (255,255,255) gives 252 instead of 255.
		return (int)(0.299 * red + 0.58 * green + 0.11 * blue);
	}
}
