package com.i2e.docuscan;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Relative layout used as a see-through panel over the screen.
 */
public class TransparentRelativePanel extends RelativeLayout {
	/**
	 * The two-argument constructor is the one layout inflation calls.
	 */
	public TransparentRelativePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
