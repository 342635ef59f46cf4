/*
 * Shows a drawer picture with a count label, a centred tag label and a delete icon laid over it,
 * all inflated from the custom_drawer layout into this RelativeLayout. Each constructor records
 * blank_drawer as the image id and then calls init. init loads the two fonts, binds the child
 * views and applies the countText, tagText and imageSrc XML attributes. On every draw, onDraw
 * reads the drawer image's current size and position and moves the other three children by
 * resetting their layout margins, with offsets that differ for lock_drawer, closed_drawer and any
 * other image. The text and image setters update both the stored field and the visible child.
 */
package com.i2e.docuscan;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomDrawer extends RelativeLayout{
	
	TextView count;
	ImageView delete;
	/**
	 * Resource id of the drawer picture. onDraw compares it with lock_drawer and closed_drawer to
	 * choose the label offsets, so it has to match what the drawer ImageView shows.
	 */
	int imageSource;
	boolean isLargeMDPI;
	String myText = "";
	String tagTxt = "";
	ImageView drawer;
	TextView tagText;
	View parentView;
	/**
	 * Size of the drawer ImageView, read again at the start of every onDraw. Before the first
	 * layout both values are 0.
	 */
	int height;
	int width;
	int deleteMarginLeft;
	int deleteMarginTop;
	int tagMarginLeft;
	int tagMarginTop;
	int countMarginLeft;
	int countMarginTop;
	/**
	 * Faces loaded from the assets folder: tf is used for the count and boldTf for the tag.
	 */
	Typeface tf,boldTf;
		
	public CustomDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set before init so that, when no imageSrc attribute is given, blank_drawer stays the
		// recorded image.
		imageSource=R.drawable.blank_drawer;
		init(context,attrs);
	}
	public CustomDrawer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		imageSource=R.drawable.blank_drawer;
		init(context, attrs);
	}
	public CustomDrawer(Context context) {
		super(context);
		imageSource=R.drawable.blank_drawer;
		init(context,null);
	}
	
	public void init(Context context,AttributeSet set){
		// The font file name comes from a string resource and is looked up under fonts/ in the
		// assets. createFromAsset throws if the file is absent.
		tf=Typeface.createFromAsset(context.getAssets(), "fonts/"+context.getResources().getString(R.string.font));
		boldTf=Typeface.createFromAsset(context.getAssets(), "fonts/"+context.getResources().getString(R.string.fontBold));
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because this layout is passed as the root, the inflated views become its children and
		// the returned view is this same object.
		View view = inflater.inflate(R.layout.custom_drawer, this);
        // A ViewGroup skips onDraw by default. Clearing this flag makes the repositioning in
        // onDraw run.
        view.setWillNotDraw(false);
		parentView=view;
		drawer=(ImageView)view.findViewById(R.id.first);
		tagText=(TextView)view.findViewById(R.id.tagText);
		delete=(ImageView)view.findViewById(R.id.delTag);
		count=(TextView)view.findViewById(R.id.countText);
		count.setTypeface(tf);
		tagText.setTypeface(boldTf);
		TypedArray mTypedArray = context.obtainStyledAttributes(set, R.styleable.CustomDrawer);
			
			// getIndexCount covers only the attributes actually given in XML, so any unset
			// attribute keeps its field default: an empty string or blank_drawer.
			final int N = mTypedArray.getIndexCount();
	        for (int i = 0; i < N; ++i){
	            int attr = mTypedArray.getIndex(i);
	            switch (attr){
	                case R.styleable.CustomDrawer_countText:
	                	myText = mTypedArray.getString(attr);
	                	count.setText(myText);
	                    break;
	                case R.styleable.CustomDrawer_tagText:
	                	tagTxt = mTypedArray.getString(attr);
	                	tagText.setText(tagTxt);
	                    break;
	                case R.styleable.CustomDrawer_imageSrc:
	                	// Falls back to blank_drawer if the attribute holds no resource.
	                	imageSource = mTypedArray.getResourceId(attr, R.drawable.blank_drawer);
	                	drawer.setImageResource(imageSource);
	                    break;
	            }
	        }
	        // The TypedArray is a pooled object and must be recycled once it has been read.
	        mTypedArray.recycle();
	        invalidate();
	       
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		
		// These sizes are read at draw time because they are only known after layout.
		width = drawer.getWidth();
		height = drawer.getHeight();
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		deleteMarginLeft = drawer.getLeft();
		deleteMarginTop = drawer.getTop();
		// Places the delete icon at the drawer image's top-left corner.
		lp.setMargins(deleteMarginLeft, deleteMarginTop, 0, 0);
		delete.setLayoutParams(lp);
		if(imageSource == R.drawable.lock_drawer){
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Right-aligns the count inside the image with a 10 px inset. For width 150, left 10
			// and a count 30 px wide, the margin is 150+10-30-10 = 120. The top margin below, with
			// height 200, top 20 and a count 20 px high, is 200+20-20-20 = 180.
			countMarginLeft = width+drawer.getLeft()-count.getWidth()-10;
			countMarginTop = height+drawer.getTop()-count.getHeight()-20;
			lp1.setMargins(countMarginLeft, countMarginTop, 0, 0);
			count.setLayoutParams(lp1);
			
			// Masks out the screen-size bits of the configuration. Both branches set tagMarginLeft
			// to the drawer's left edge.
			int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			
			if(size==Configuration.SCREENLAYOUT_SIZE_LARGE) {
				tagMarginLeft = drawer.getLeft();
			}
			else{
				tagMarginLeft = drawer.getLeft();
			}
			// With height 200 and top 20 this gives 120 - 120/2 = 60. The tag fills the parent's
			// width and centres its text, so only this top margin positions it.
			tagMarginTop = height/2 + drawer.getTop()-(height/2 + drawer.getTop())/2;
			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			tagParams.setMargins(0,tagMarginTop, 0, 0);
			tagText.setLayoutParams(tagParams);
			tagText.setGravity(Gravity.CENTER);
		}
		else if(imageSource == R.drawable.closed_drawer){
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			countMarginLeft = width+drawer.getLeft()-count.getWidth()-10;
			countMarginTop = height+drawer.getTop()-count.getHeight()-20;
			lp1.setMargins(countMarginLeft, countMarginTop, 0, 0);
			count.setLayoutParams(lp1);
			
			int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			
			if(size==Configuration.SCREENLAYOUT_SIZE_LARGE) {
				tagMarginLeft = drawer.getLeft();
			}
			else{
				tagMarginLeft = drawer.getLeft();
			}
			tagMarginTop = height/2 + drawer.getTop()-(height/2 + drawer.getTop())/2;
			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			tagParams.setMargins(0,tagMarginTop, 0, 0);
			tagText.setLayoutParams(tagParams);
			tagText.setGravity(Gravity.CENTER);
		}
		else{
			RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			countMarginLeft = width+drawer.getLeft()-count.getWidth()-10;
			// For any other image the count sits only 10 px above the bottom: with the same
			// numbers, 200+20-20-10 = 190.
			countMarginTop = height+drawer.getTop()-count.getHeight()-10;
			lp1.setMargins(countMarginLeft, countMarginTop, 0, 0);
			count.setLayoutParams(lp1);
			
			int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
			
			if(size==Configuration.SCREENLAYOUT_SIZE_LARGE) {
				tagMarginLeft = drawer.getLeft();
			}
			else{
				tagMarginLeft = drawer.getLeft();
			}
			// Dividing by 3 rather than 2 places the tag lower: height 200 and top 20 give 120 -
			// 40 = 80 instead of 60.
			tagMarginTop = height/2 + drawer.getTop()-(height/2 + drawer.getTop())/3;
			RelativeLayout.LayoutParams tagParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			tagParams.setMargins(0,tagMarginTop, 0, 0);
			tagText.setLayoutParams(tagParams);
			tagText.setGravity(Gravity.CENTER);
		}
		
	}
	
	
	
	public String getMyText() {
		return myText;
	}
	/**
	 * Updates the stored text and the visible count together; getMyText returns the stored copy.
	 */
	public void setMyText(String myText){
		this.myText = myText;
		count.setText(myText);
	}
	public String getTagTxt(){
		return tagTxt;
	}
	public void setTagTxt(String tagTxt){
		this.tagTxt = tagTxt;
		tagText.setText(tagTxt);
	}

	
	public int getImageSource(){
		return imageSource;
	}
	/**
	 * The label offsets for the new id are applied at the next onDraw, which picks its branch from
	 * imageSource.
	 */
	public void setImageSource(int resourceId){
		imageSource=resourceId;
		drawer.setImageResource(resourceId);
	
	}	
	/**
	 * Takes a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE.
	 */
	public void isDeleteVisible(int visibility){
		delete.setVisibility(visibility);
	}
}
