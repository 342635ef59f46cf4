package com.i2e.docuscan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup window holding a column of action items (popup_vertical); its one caller asks for vertical.
 */
public class QuickAction extends PopupWindow {
	/**
	 * orientation is not read; the layout is always popup_vertical. The last argument makes the
	 * popup focusable.
	 */
	public QuickAction(Context context, int orientation) {
		super(LayoutInflater.from(context).inflate(R.layout.popup_vertical, null),
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	}

	public void dissmissPopup() {
		dismiss();
	}
}
