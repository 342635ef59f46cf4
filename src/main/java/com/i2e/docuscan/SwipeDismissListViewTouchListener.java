/*
 * Tracks one touch gesture on a list. ACTION_DOWN records the row under the finger and the raw
 * start x, each move slides that row by the drag distance, and UP or CANCEL moves it back to zero.
 * Only an UP whose horizontal drag is more than a third of the row width calls onDismiss, with
 * that one position.
 */
package com.i2e.docuscan;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Lets a list row be dragged sideways; a row let go past a third of its width is reported through
 * OnDismissCallback, a shorter drag puts the row back.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {
	private final ListView listView;
	private final OnDismissCallback callback;
	private View downView;
	private int downPosition;
	private float downX;

	public interface OnDismissCallback {
		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	public SwipeDismissListViewTouchListener(ListView listView, OnDismissCallback callback) {
		this.listView = listView;
		this.callback = callback;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
			downView = downPosition == ListView.INVALID_POSITION ? null
					: listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
			downX = event.getRawX();
			// Returning false here and on moves leaves scrolling and clicks to the list itself.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (downView != null) {
				downView.setTranslationX(event.getRawX() - downX);
			}
			return false;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (downView == null) {
				return false;
			}
			View swiped = downView;
			downView = null;
			swiped.setTranslationX(0);
			// For a 900 px row, the finger must travel more than 300 px in either direction.
			if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getRawX() - downX) > swiped.getWidth() / 3f) {
				callback.onDismiss(listView, new int[] { downPosition });
				return true;
			}
			return false;
		default:
			return false;
		}
	}
}
