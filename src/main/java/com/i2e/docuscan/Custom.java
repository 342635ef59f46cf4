/*
 * A RelativeLayout that inflates R.layout.custom and draws a shape through four draggable
 * ImageView handles: the closed quadrilateral through their centers, a faint fill, a dashed cyan
 * bounding rectangle and an inner dashed grid. Touching a handle drags it by rewriting its layout
 * margins. Touching elsewhere on the inflated view picks the handle nearest the touch and drags
 * that one until the gesture ends. Every move calls invalidate, so onDraw recomputes the corner
 * arrays x and y and the bounds smallX..bigY. getSquareX, getSquareY and inPolygon therefore read
 * values from the last draw.
 */
package com.i2e.docuscan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint({ "DrawAllocation", "NewApi" })
public class Custom extends RelativeLayout {
	// Center x of img1..img4 at indices 0..3, overwritten on every onDraw. An array given to
	// setXval must have at least four entries, because onDraw writes indices 0 to 3.
	int x[] = new int[4];
	int y[] = new int[4];
	Paint paint = new Paint();
	ImageView img1;
	ImageView img2;
	ImageView img3;
	ImageView img4;
	ImageView back;
	private final String TAG = Custom.class.getSimpleName();
	ScaleAnimation scaleanim;
	AlphaAnimation blinkanimation;
	Paint wallpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Path wallpath;
	// Bounding box of the four centers, written in onDraw and returned by getSquareX and
	// getSquareY.
	int smallX, bigX, smallY, bigY;
	Paint perfectSquare = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint innerDottedLines = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Starts as the view returned by inflate with this as root, and is reassigned to a handle's
	// parent by parentOnTouchListener. redraw depends on its size and position.
	View parentView;
	// Handle being dragged by parentOnTouchListener during the current gesture, or null between
	// gestures.
	View previousView;

	public Custom(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public Custom(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public Custom(Context context) {
		super(context);
		init(context);
	}

	public void init(Context context) {
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.custom, this);
		// ViewGroups skip onDraw by default, so without this the quadrilateral and grid would
		// never be drawn.
		view.setWillNotDraw(false);
		parentView = view;

		blinkanimation = new AlphaAnimation(1, 0);
		blinkanimation.setDuration(300);
		blinkanimation.setInterpolator(new LinearInterpolator());
		blinkanimation.setRepeatCount(Animation.INFINITE);
		blinkanimation.setRepeatMode(Animation.REVERSE);
		// Doubles the size about the view's own center, repeating forever.
		scaleanim = new ScaleAnimation(1f, 2f, 1f, 2f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		scaleanim.setRepeatCount(Animation.INFINITE);
		img1 = (ImageView) view.findViewById(R.id.imageView1);
		img2 = (ImageView) view.findViewById(R.id.imageView2);
		img3 = (ImageView) view.findViewById(R.id.imageView3);
		img4 = (ImageView) view.findViewById(R.id.imageView4);

		// The tags give each handle a readable identity for code that receives the view, such as a
		// touch listener.
		img1.setTag("Img1");
		img2.setTag("Img2");
		img3.setTag("Img3");
		img4.setTag("Img4");

		img1.setOnTouchListener(imgOnTouchListener);
		img2.setOnTouchListener(imgOnTouchListener);
		img3.setOnTouchListener(imgOnTouchListener);
		img4.setOnTouchListener(imgOnTouchListener);
		parentView.setOnTouchListener(parentOnTouchListener);

		invalidate();
	}


	@Override
	public void onDraw(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.innerGridColor));
		paint.setStrokeWidth(2f);
		paint.setAntiAlias(true);

		int[] loc = new int[2];
		img1.getLocationInWindow(loc);
		// The center comes from the handle's position within its parent, not from loc. For
		// example, left 100 and width 40 give x[0] = 120.
		x[0] = img1.getLeft() + img1.getWidth() / 2;
		y[0] = img1.getTop() + img1.getHeight() / 2;

		img2.getLocationInWindow(loc);
		x[1] = img2.getLeft() + img2.getWidth() / 2;
		y[1] = img2.getTop() + img2.getHeight() / 2;

		img3.getLocationInWindow(loc);
		x[2] = img3.getLeft() + img3.getWidth() / 2;
		y[2] = img3.getTop() + img3.getHeight() / 2;

		img4.getLocationInWindow(loc);
		x[3] = img4.getLeft() + img4.getWidth() / 2;
		y[3] = img4.getTop() + img4.getHeight() / 2;

		// The corners are joined in the cyclic order 0, 1, 2, 3, 0, so the outline only stays
		// simple while the handles keep that order. redraw places them top-left, top-right,
		// bottom-right, bottom-left.
		canvas.drawLine(x[0], y[0], x[1], y[1], paint);
		canvas.drawLine(x[1], y[1], x[2], y[2], paint);
		canvas.drawLine(x[2], y[2], x[3], y[3], paint);
		canvas.drawLine(x[3], y[3], x[0], y[0], paint);

		perfectSquare.setColor(Color.CYAN);
		perfectSquare.setStrokeWidth(2f);
		perfectSquare.setStyle(Paint.Style.STROKE);
		perfectSquare.setPathEffect(new DashPathEffect(new float[] { 50, 25 }, 0));

		// For example, x = {120, 400, 380, 100} gives smallX 100 and bigX 400. The rectangle is
		// axis-aligned even when the quadrilateral is skewed.
		List<Integer> xVals = new ArrayList<Integer>();
		xVals.add(x[0]);
		xVals.add(x[1]);
		xVals.add(x[2]);
		xVals.add(x[3]);
		smallX = Collections.min(xVals);
		bigX = Collections.max(xVals);

		List<Integer> yVals = new ArrayList<Integer>();
		yVals.add(y[0]);
		yVals.add(y[1]);
		yVals.add(y[2]);
		yVals.add(y[3]);
		smallY = Collections.min(yVals);
		bigY = Collections.max(yVals);

		Path dottedLines = new Path();
		dottedLines.reset();
		dottedLines.moveTo(smallX, smallY);
		dottedLines.lineTo(bigX, smallY);
		dottedLines.lineTo(bigX, bigY);
		dottedLines.lineTo(smallX, bigY);
		dottedLines.lineTo(smallX, smallY);

		canvas.drawPath(dottedLines, perfectSquare);

		wallpath = new Path();
		// Color.TRANSPARENT is 0x00000000, so setAlpha(50) leaves color 0x32000000: a faint black
		// fill.
		wallpaint.setColor(Color.TRANSPARENT);
		wallpaint.setStyle(Paint.Style.FILL);
		wallpaint.setAntiAlias(true);
		wallpaint.setAlpha(50);

		wallpath.reset();
		wallpath.moveTo(x[0], y[0]);
		wallpath.lineTo(x[1], y[1]);
		wallpath.lineTo(x[2], y[2]);
		wallpath.lineTo(x[3], y[3]);
		wallpath.lineTo(x[0], y[0]);

		canvas.drawPath(wallpath, wallpaint);

		// These are the midpoints of each side, truncated by integer division. For example, x[0] =
		// 100 and x[1] = 401 give x01 = 250.
		int x01 = (x[1] + x[0]) / 2;
		int y01 = (y[1] + y[0]) / 2;
		int x12 = (x[1] + x[2]) / 2;
		int y12 = (y[1] + y[2]) / 2;
		int x23 = (x[2] + x[3]) / 2;
		int y23 = (y[2] + y[3]) / 2;
		int x30 = (x[3] + x[0]) / 2;
		int y30 = (y[3] + y[0]) / 2;

		// These are the quarter points, halfway between a corner and its side's midpoint. With
		// x[0] = 100 and x01 = 250, x0x01 = 175.
		int x0x01 = (x[0] + x01) / 2;
		int y0y01 = (y[0] + y01) / 2;
		int x01x1 = (x[1] + x01) / 2;
		int y01y1 = (y[1] + y01) / 2;
		int x0x30 = (x[0] + x30) / 2;
		int y0y30 = (y[0] + y30) / 2;
		int x30x3 = (x[3] + x30) / 2;
		int y30y3 = (y[3] + y30) / 2;
		int x3x23 = (x[3] + x23) / 2;
		int y3y23 = (y[3] + y23) / 2;
		int x23x2 = (x[2] + x23) / 2;
		int y23y2 = (y[2] + y23) / 2;
		int x1x12 = (x[1] + x12) / 2;
		int y1y12 = (y[1] + y12) / 2;
		int x12x2 = (x[2] + x12) / 2;
		int y12y2 = (y[2] + y12) / 2;

		innerDottedLines.setColor(getResources().getColor(R.color.innerGridColor));
		innerDottedLines.setStrokeWidth(2f);
		innerDottedLines.setStyle(Paint.Style.STROKE);
		innerDottedLines.setPathEffect(new DashPathEffect(new float[] { 15, 10 }, 0));

		// Each grid line joins matching points on opposite sides: side 0-1 with side 3-2, and side
		// 3-0 with side 1-2. The lines at one quarter, one half and three quarters split the
		// quadrilateral into a 4 by 4 grid that follows its skew.
		Path px01 = new Path();
		px01.reset();
		px01.moveTo(x01, y01);
		px01.lineTo(x23, y23);

		canvas.drawPath(px01, innerDottedLines);

		Path p12 = new Path();
		p12.reset();
		p12.moveTo(x30, y30);
		p12.lineTo(x12, y12);

		canvas.drawPath(p12, innerDottedLines);

		Path px0x01 = new Path();
		px0x01.reset();
		px0x01.moveTo(x0x01, y0y01);
		px0x01.lineTo(x3x23, y3y23);

		canvas.drawPath(px0x01, innerDottedLines);

		Path px01x1 = new Path();
		px01x1.reset();
		px01x1.moveTo(x01x1, y01y1);
		px01x1.lineTo(x23x2, y23y2);

		canvas.drawPath(px01x1, innerDottedLines);

		Path px0x30 = new Path();
		px0x30.reset();
		px0x30.moveTo(x0x30, y0y30);
		px0x30.lineTo(x1x12, y1y12);

		canvas.drawPath(px0x30, innerDottedLines);

		Path px30x3 = new Path();
		px30x3.reset();
		px30x3.moveTo(x30x3, y30y3);
		px30x3.lineTo(x12x2, y12y2);

		canvas.drawPath(px30x3, innerDottedLines);

	}

	// Returns the array onDraw fills, not a copy, so its contents change on the next draw.
	public int[] getXval() {
		return x;
	}

	public void setXval(int[] x) {
		this.x = x;
	}

	public int[] getYval() {
		return y;
	}

	public void setYval(int[] y) {
		this.y = y;
	}

	// Places the handles' top-left corners at the quarter and three-quarter points of parentView.
	// For a width of 800 and height of 1200, l = 400 and h = 600, giving (200,300), (600,300),
	// (600,900) and (200,900), each shifted by parentView's own left and top.
	public void redraw() {
		int loc[] = new int[2];
		parentView.getLocationOnScreen(loc);
		int l = parentView.getWidth() / 2;
		int h = parentView.getHeight() / 2;

		LayoutParams par = (LayoutParams) img1.getLayoutParams();
		par.setMargins(l / 2 - parentView.getLeft(), h / 2 - parentView.getTop(), 0, 0);
		img1.setLayoutParams(par);

		LayoutParams par1 = (LayoutParams) img2.getLayoutParams();
		par1.setMargins((l / 2 + l) - parentView.getLeft(), h / 2 - parentView.getTop(), 0, 0);
		img2.setLayoutParams(par1);

		LayoutParams par2 = (LayoutParams) img3.getLayoutParams();
		par2.setMargins((l / 2 + l) - parentView.getLeft(), (h / 2 + h) - parentView.getTop(), 0, 0);
		img3.setLayoutParams(par2);

		LayoutParams par3 = (LayoutParams) img4.getLayoutParams();
		par3.setMargins(l / 2 - parentView.getLeft(), (h / 2 + h) - parentView.getTop(), 0, 0);
		img4.setLayoutParams(par3);

		invalidate();
	}

	// Corners in the order top-left, top-right, bottom-right, bottom-left, to be paired with
	// getSquareY. The values are from the last onDraw and are zero before the first one.
	public int[] getSquareX() {
		return new int[] { smallX, bigX, bigX, smallX };
	}

	public int[] getSquareY() {
		return new int[] { smallY, smallY, bigY, bigY };
	}

	public Paint getPaint() {
		return wallpaint;
	}

	// Ray-casting test: whether the point lies inside the polygon formed by the handle centers
	public boolean inPolygon(int x, int y) {
		// j starts at the last vertex, so the first edge tested is 3 to 0.
		int i, j = this.x.length - 1;
		boolean oddNodes = false;

		for (i = 0; i < this.x.length; i++) {
			// The half-open y test counts a shared vertex once and never passes a horizontal edge,
			// so the division never has a zero divisor. For the square (0,0),(10,0),(10,10),(0,10)
			// and the point (5,5), only the edge at x = 10 lies to the right, giving one toggle
			// and true.
			if (((this.y[i] <= y && y < this.y[j]) || (this.y[j] <= y && y < this.y[i]))
					&& (x < (this.x[j] - this.x[i]) * (y - this.y[i]) / (this.y[j] - this.y[i]) + this.x[i])) {
				oddNodes = !oddNodes;
			}

			j = i;
		}

		return oddNodes;
	}

	OnTouchListener imgOnTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The margins position the handle's top-left corner, so during a drag the finger sits
			// at that corner rather than the center.
			LayoutParams par = (LayoutParams) v.getLayoutParams();
			View parentView = (View) v.getParent();
			int loc[] = new int[2];
			parentView.getLocationOnScreen(loc);

			int width = parentView.getWidth();
			int height = parentView.getHeight();
			int viewWd = v.getWidth();
			int viewHd = v.getHeight();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				int vW = v.getWidth();
				int vH = v.getHeight();
				showLog("Images parmas " + vW + " " + vH);
				break;
			case MotionEvent.ACTION_MOVE:
				par.leftMargin = (int) event.getRawX() - loc[0];
				par.topMargin = (int) event.getRawY() - loc[1];

				// Clamping puts the center on an edge. With a width of 800 and viewWd 60, a left
				// margin of 20 becomes -30 (center at 0), and 790 becomes 770 (center at 800).
				if (par.leftMargin < viewWd / 2) {
					par.leftMargin = -viewWd / 2;
				} else if (par.leftMargin > width - viewWd / 2) {
					par.leftMargin = width - viewWd / 2;
					par.rightMargin = viewWd / 2 + width;
				}

				// A handle above the top edge is placed with its center on the top edge.
				if (par.topMargin < viewHd / 4) {
					par.topMargin = -viewHd / 2;
				} else if (par.topMargin > (height - viewHd / 2)) {
					par.topMargin = height - viewHd / 2;
					par.bottomMargin = viewHd;
				}

				v.setLayoutParams(par);
				// Redraws this layout so onDraw picks up the new handle position.
				invalidate();
				break;

			}

			// Returning true on ACTION_DOWN is what makes the view receive the later move events
			// of the gesture.
			return true;
		}
	};

	// Drags the handle closest to where the touch on the parent started
	View.OnTouchListener parentOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			View v1 = null;
			int[] loc = new int[2];
			int[] loc1 = new int[2];
			int[] loc2 = new int[2];
			int[] loc3 = new int[2];
			int[] loc4 = new int[2];

			// These are screen positions of each handle's top-left corner, so nearness is measured
			// to that corner, not the center.
			img1.getLocationOnScreen(loc1);
			img2.getLocationOnScreen(loc2);
			img3.getLocationOnScreen(loc3);
			img4.getLocationOnScreen(loc4);

			// The closest handle is chosen once, on the first event of a gesture, and kept in
			// previousView until ACTION_UP or ACTION_CANCEL. Without this, a drag that moves near
			// another handle would switch to that handle partway through.
			if (previousView == null) {
				int parentx = (int) event.getRawX();
				int parenty = (int) event.getRawY();

				double dist1 = Math.sqrt((Math.abs(parentx - loc1[0])) * (Math.abs(parentx - loc1[0]))
						+ (Math.abs((parenty - loc1[1])) * (Math.abs((parenty - loc1[1])))));
				double dist2 = Math.sqrt((Math.abs(parentx - loc2[0])) * (Math.abs(parentx - loc2[0]))
						+ (Math.abs((parenty - loc2[1])) * (Math.abs((parenty - loc2[1])))));
				double dist3 = Math.sqrt((Math.abs(parentx - loc3[0])) * (Math.abs(parentx - loc3[0]))
						+ (Math.abs((parenty - loc3[1])) * (Math.abs((parenty - loc3[1])))));
				double dist4 = Math.sqrt((Math.abs(parentx - loc4[0])) * (Math.abs(parentx - loc4[0]))
						+ (Math.abs((parenty - loc4[1])) * (Math.abs((parenty - loc4[1])))));

				showLog("dist 1 " + dist1);
				showLog("dist 2 " + dist2);
				showLog("dist 3 " + dist3);
				showLog("dist 4 " + dist4);

				List<Double> distances = new ArrayList<Double>();
				distances.add(dist1);
				distances.add(dist2);
				distances.add(dist3);
				distances.add(dist4);
				double minDist = Collections.min(distances);
				showLog("Min dist " + minDist);
				// indexOf returns the first match, so a tie goes to the lower-numbered handle.
				// Equal distances to img1 and img3 select img1.
				int index = distances.indexOf(minDist);
				showLog("Min dist index " + index);
				if (index == 0) {
					v1 = img1;
				} else if (index == 1) {
					v1 = img2;
				} else if (index == 2) {
					v1 = img3;
				} else {
					v1 = img4;
				}

				previousView = v1;
			}

			View imView = previousView;
			LayoutParams par;
			int viewWd = imView.getWidth();
			int viewHd = imView.getHeight();
			par = (RelativeLayout.LayoutParams) imView.getLayoutParams();

			parentView = (View) imView.getParent();

			parentView.getLocationOnScreen(loc);
			int width = parentView.getWidth();
			int height = parentView.getHeight();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				par.leftMargin = (int) event.getRawX() - loc[0];
				par.topMargin = (int) event.getRawY() - loc[1];
				// Unlike the handle listener, this sets bottomMargin to the handle height on every
				// move, not only when clamping at the bottom.
				par.bottomMargin = viewHd;
				if (par.leftMargin < viewWd / 2) {
					par.leftMargin = -viewWd / 2;
				} else if (par.leftMargin > width - viewWd / 2) {
					par.leftMargin = width - viewWd / 2;
					par.rightMargin = viewWd / 2 + width;
				}

				if (par.topMargin < viewHd / 4) {
					par.topMargin = -viewHd / 2;
				} else if (par.topMargin > (height - viewHd / 2)) {
					par.topMargin = height - viewHd / 2;
					par.bottomMargin = viewHd;
				}
				imView.setLayoutParams(par);
				invalidate();
				break;

			// Clearing the selection makes the next gesture choose its handle afresh. It happens
			// even if the first event of that gesture is a move.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				previousView = null;
				break;
			}

			return true;
		}
	};

	// Converts dp to pixels, truncating. For example, 10 dp at density 2.75 gives 27.
	private int px(float dips) {
		float DP = getResources().getDisplayMetrics().density;
		return (int) (dips * DP);
	}

	// Writes a debug log line under the class's simple name.
	private void showLog(String args) {
		Log.d(TAG, args);
	}
}
