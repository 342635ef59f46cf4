package com.i2e.docuscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window holding a row (HORIZONTAL) or a column (VERTICAL) of action items.
 */
public class QuickAction extends PopupWindow {
	public static final int HORIZONTAL = 0;
	public static final int VERTICAL = 1;

	public QuickAction(Context context, int orientation) {
		super(LayoutInflater.from(context).inflate(orientation == VERTICAL ? R.layout.popup_vertical : R.layout.popup_horizontal, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void dissmissPopup() {
		dismiss();
	}
}
