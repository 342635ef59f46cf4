/*
 * Recomputes the image matrix whenever the view's size or drawable changes. The drawable is scaled
 * to fit inside the view with its aspect ratio kept and is centred.
 */
package com.i2e.docuscan;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Image view that fits and centres its image through the image matrix, so it works with
 * ScaleType.MATRIX.
 */
public class TouchImageView extends ImageView {
	public TouchImageView(Context context) {
		super(context);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	private void fitImage() {
		Drawable drawable = getDrawable();
		// Before layout the view's size is zero, and onSizeChanged calls again once the size is
		// known.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Matrix matrix = new Matrix();
		matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		setImageMatrix(matrix);
	}
}
