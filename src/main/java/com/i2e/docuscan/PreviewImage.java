/*
 * Shows one scanned page of a stored document at a time, lets the user swipe or tap arrows between
 * pages, open the page for cropping, and share it as a PNG or a PDF. Each page change calls
 * retrieveImageFile, which rereads the book's thumbnail rows and keeps only the row at
 * positionOfPageInDoc, filling imageArray, pojoArray and the one-slot bitmap arrays that the edit
 * and share paths read later. Sharing first runs prepareShareDoc, which writes the page PNG with
 * user and device text appended after the image bytes and builds the PDF. emailJPG and emailPDF
 * then only point intents at those files.
 */
package com.i2e.docuscan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.PopupMenu.OnMenuItemClickListener;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.facebook.Settings;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public class PreviewImage extends Activity{
	/**
	 * Database id of the open document, taken from the "book_id" extra; used to query its
	 * thumbnails and passed on to the crop screen.
	 */
	int book_id;
	String book_name;
	Database dBase;
	Display display;
	GestureDetector gestureDetector;
	private Uri picUri;
	String[] documentSizes;
	/**
	 * One TouchImageView per entry of pojoArray, rebuilt on every retrieveImageFile call.
	 */
	TouchImageView[] img;
	private AdView adView;
	ImageView nextItem, previousItem, editImage,share,securedImage;
	TextView  title,pageCount;
	/**
	 * Both arrays have one slot. bmpArrays holds the page downsampled to fit the screen for
	 * display, and originalBmpArr holds the full decode used for editing and sharing.
	 */
	Bitmap[] bmpArrays, originalBmpArr;
	ViewFlipper imagesFlips;
	/**
	 * Holds at most the current page's ImagePojo. retrieveImageFile clears and refills it, and the
	 * edit and share paths read index 0.
	 */
	ArrayList<ImagePojo> imageArray = new ArrayList<ImagePojo>();
	ArrayList<ImagePojo> originalImageArray = new ArrayList<ImagePojo>();
	ImagePojo[] pojoArray;
	private final String TAG = "Preview Images";
	String filePath;
	Constants constant = new Constants();
	boolean imagePreview;
	Typeface tf;

	RelativeLayout titleBack;
	LinearLayout quickPopupShare,shareBack;
	ImageView shareAsImg,shareAsPdf;
	/**
	 * Scratch values for the stamp text. prepareShareDoc overwrites them before each
	 * three-argument decodeFile call, which reads them from here, and clears them afterwards.
	 */
	String deviceID=android.os.Build.PRODUCT,lastModifiedDate="",serialID=Build.SERIAL;
	boolean isCopyright=false,modifyDocument=false;
	Document document;
    private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	SharedPreferences   sharedPreferences;
	String user,doc_pdf_size;

	SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd,yyyy hh:mm:ss aaa");
	boolean inApp=false;
	SharedPreferences inAppSharedPref;
	/**
	 * positionOfPageInDoc is the 0-based index of the shown page among the book's thumbnails, and
	 * totalItems is their count. positionOfDocumentInTag only selects the action bar colour.
	 */
	int positionOfPageInDoc=0,positionOfDocumentInTag=0,totalItems=0;
	SharedPreferences.Editor inAppEditor ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dBase = new Database(this.getApplicationContext());
		setContentView(R.layout.preview_image);
		display = getWindowManager().getDefaultDisplay();

		// for custom font
		
		tf = Typeface.createFromAsset(this.getApplicationContext().getAssets(), "fonts/"+getResources().getString(R.string.font));
		mGaInstance = GoogleAnalytics.getInstance(PreviewImage.this);

		// user details check who is login
		
        sharedPreferences = getSharedPreferences("secure", Activity.MODE_MULTI_PROCESS);
		user=sharedPreferences.getString("userName", "");


        mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.analyticsId));
		mGaInstance.setDefaultTracker(mGaTracker);                                                                             /* Set Dispatch Period */
		// Queued analytics hits are sent out every 10 units of the dispatch period.
		GAServiceManager.getInstance().setDispatchPeriod(10);

		
		sharedPreferences = getSharedPreferences("secure", Activity.MODE_MULTI_PROCESS);
		user=sharedPreferences.getString("userName", "");
		
		adView = (AdView) findViewById(R.id.adView);

		inAppSharedPref = getSharedPreferences("inApp", Context.MODE_PRIVATE);

		// Ads load only when the "purchased" flag is false, and a missing flag counts as false.
		inApp = inAppSharedPref.getBoolean("purchased", false);

		showLog("in App "+inApp);
		if(!inApp){
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}

		imagesFlips = (ViewFlipper) findViewById(R.id.imageFlips);
		nextItem = (ImageView) findViewById(R.id.next);
		previousItem = (ImageView) findViewById(R.id.previous);
		
		//modify details crop activity call
		editImage = (ImageView) findViewById(R.id.editImage);
		share = (ImageView) findViewById(R.id.shareInd);
		securedImage=(ImageView) findViewById(R.id.secredPreview);

		// title text view in which text is modified
		
		title = (TextView) findViewById(R.id.Title);
		
		pageCount = (TextView) findViewById(R.id.countOfPage);

		// image share pop up in action bar of activity

		titleBack = (RelativeLayout) findViewById(R.id.TitleBack);

		shareAsImg = (ImageView) findViewById(R.id.shareIMG_preview);
		shareAsPdf = (ImageView) findViewById(R.id.sharePDF_preview);
		quickPopupShare = (LinearLayout) findViewById(R.id.quickPopupForShare_preview);
		shareBack = (LinearLayout) findViewById(R.id.ShareBack_preview);

		// document size to create pdf
		
		documentSizes = this.getResources().getStringArray(R.array.documentSizes);
		
		// read extras from the calling intent
		Intent receivedIntent = getIntent();
		Bundle b = receivedIntent.getExtras();
		// The caller must supply book_id, book_name, position, positionOfImage and doc_pdf_size.
		book_id = b.getInt("book_id");
		book_name = b.getString("book_name");
		positionOfDocumentInTag=b.getInt("position");
		positionOfPageInDoc =b.getInt("positionOfImage");
		doc_pdf_size=b.getString("doc_pdf_size" );
		
		// set title in action bar of activity
		title.setText(book_name+"_page_"+(positionOfPageInDoc+1));
		title.setTypeface(tf);

		// set number of image which is display now
		pageCount.setText((positionOfPageInDoc+1)+"");
		pageCount.setTypeface(tf);
		pageCount.setTextColor(getResources().getColor(R.color.coboltStart));

		// change background color of action bar of activity
		int backColor=constant.getActionColor(positionOfDocumentInTag);
		titleBack.setBackgroundResource(backColor);
		
		// retrieve image which is in selected category
		retrieveImageFile(positionOfPageInDoc);
		
		// applying gesture on images
		gestureDetector = new GestureDetector(new MyGestureDetector());
		imagesFlips.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				quickPopupShare.setVisibility(View.INVISIBLE);
				shareBack.setBackgroundColor(getResources().getColor(android.R.color.transparent));

				if (gestureDetector.onTouchEvent(event)) {
				}
				// Returning true consumes the down event, so this listener keeps receiving the
				// move and up events that the detector needs to recognise a fling.
				return true;
			}
		});

		// click on crop image to modify image properties
		editImage.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				try{

					quickPopupShare.setVisibility(View.INVISIBLE);
					shareBack.setBackgroundColor(getResources().getColor(android.R.color.transparent));


					// The page index is captured before the thread starts and written back before
					// the crop intent is built.
					final int pos=positionOfPageInDoc;

					// This non-cancelable dialog is dismissed on every exit path of the worker
					// thread below.
					final ProgressDialog myPd_ring = ProgressDialog.show(PreviewImage.this, getResources().getString(R.string.pleaseWait), "", true);
					myPd_ring.setCancelable(false);

					new Thread(new Runnable() {
						public void run() {
							try{
								mGaTracker.sendEvent("ui_action","preview_edit_iamge_click", "open_current_image_in_crop_view_to_change_details",  null);

								// retrieve current image from array at position 0
								
								ImagePojo pojo=imageArray.get(0);


								showLog("pojo name "+pojo.getName()+" is copyright "+pojo.isCopyright);
								// The full-resolution bitmap is used, so the crop screen gets the
								// page at its stored size rather than the screen-sized copy.
								Bitmap bmp=originalBmpArr[0];
								filePath=constant.path+"/Images/"+pojo.getName()+"s.png";
								File file = new File(constant.path + "/Images/",pojo.getName() + ".png");

								// if image is copyrighted create temp image for edit purpose
								
								if(pojo.getIsCopyright()==1){

									File fileCopyrightImage = new File(constant.path + "/Images/",pojo.getName() + "s.png");

									FileOutputStream out = new FileOutputStream(fileCopyrightImage);
									bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.close();
									String  s=pojo.getDeviceId();
									// The stored info is comma separated: user, device, serial,
									// date. "u,p,s,d" gives usr u, dev p, serial s, lastm d. Empty
									// fields keep "". Java's split drops trailing empty strings,
									// so "u,p,," has length 2 and serial and lastm stay "".
									String sar[]=s.split(",");
									// split the stored info into user, device id, serial and date of the image

									String dev="",serial="",lastm="",usr="";
									for(int j=0;j<sar.length;j++){
										if(!sar[j].equals("")){

											if(j==0)
												usr=sar[j];
											if(j==1)
												dev=sar[j];
											else if(j==2)
												serial=sar[j];
											else if(j==3)
												lastm=sar[j];
										}
									}
									showLog("copyright --> true  device id "+pojo.getDeviceId());
									
									decodeFile(filePath,pojo.getName(),usr,dev,serial,lastm);
								}			
									
								else{
	
									FileOutputStream out = new FileOutputStream(file);
									bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.close();
								}

								// create image to edit
								
								file = new File(constant.path + "/Images/",pojo.getName() + ".png");

								showLog("before pic uri "+file.getAbsolutePath());
								picUri = Uri.fromFile(file);
								showLog(""+picUri.getSchemeSpecificPart());
								imagePreview=true;
								positionOfPageInDoc=pos;

								showLog("pic uri "+String.valueOf(picUri));
								try {
									// Request code 2 is the one onActivityResult checks before
									// reloading the page.
									Intent cropIntent = new Intent(PreviewImage.this, CropActivity.class);

									Bundle b = new Bundle();
									b.putParcelable("URI",picUri);
									b.putInt("positionOfPage", positionOfPageInDoc);
									b.putString("book_name",book_name);
									showLog("id to send "+pojo.getId());
									b.putInt("id", pojo.getId());
									b.putInt("book_id", book_id);
									b.putString("fromsaved","yes");
									b.putString("doc_pdf_size",doc_pdf_size);
									cropIntent.putExtras(b);

									myPd_ring.dismiss();
									startActivityForResult(cropIntent, 2);
								} catch(ActivityNotFoundException e) {
									// Display an error message on the UI thread; this one has no looper
									runOnUiThread(new Runnable() {
										public void run() {
											String errorMessage = "Whoops - your device doesn't support the crop action!";
											Toast toast = Toast.makeText(getApplicationContext(), errorMessage, Toast.LENGTH_SHORT);
											toast.show();
										}
									});
									myPd_ring.dismiss();
								}
				
							}catch(Exception e){
								showLog(e.toString());
								myPd_ring.dismiss();
							}
						}
					}).start();


				}catch(Exception e){
					showLog(e.toString());
				}
			}
		});
		
		// click on cuurent image to move to previous image
		
		previousItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickPopupShare.setVisibility(View.INVISIBLE);
				shareBack.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				// The animation plays only when an earlier page exists. moveToPrevious still runs
				// at page 0, but there it only refreshes the arrows.
				if(positionOfPageInDoc!=0)
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.backward));
				moveToPrevious();
			}
		});

		nextItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				quickPopupShare.setVisibility(View.INVISIBLE);
				shareBack.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				// The animation plays only when a later page exists. At the last page moveToNext
				// only refreshes the arrows.
				if(positionOfPageInDoc!=totalItems-1)
					v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.forward));
				moveToNext();
			}
		});

		// share as preview pop up items like  share image and share pdf

		shareAsImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				mGaTracker.sendEvent("ui_action","preview_share_button_click", "share_doc_as_image",  null);
				emailJPG();
			}
		});

		shareAsPdf.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				mGaTracker.sendEvent("ui_action","preview_share_button_click", "share_doc_as_pdf",  null);
				emailPDF();
			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the popup is hidden, file preparation starts in the background and the
				// popup is shown at once. The modal progress dialog covers it until
				// prepareShareDoc returns. When the popup is already showing, it is hidden
				// instead.
				if(quickPopupShare.getVisibility()==View.INVISIBLE){
					final ProgressDialog myPd_ring = ProgressDialog.show(PreviewImage.this, getResources().getString(R.string.pleaseWait), getResources().getString(R.string.prepareShareAlert), true);
					myPd_ring.setCancelable(false);

					new Thread(new Runnable() {
						public void run() {
							try{
								// Uses the paper size stored with the document, passed in as an
								// extra.
								prepareShareDoc(doc_pdf_size);
								myPd_ring.dismiss();
							}catch(Exception e){
								System.out.println("Error for   share "+e.toString());
								myPd_ring.dismiss();
							}
						}
					}).start();

					quickPopupShare.setVisibility(View.VISIBLE);
					quickPopupShare.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_up));

					shareBack.setBackgroundDrawable(getResources().getDrawable(R.drawable.quick_popup_reverse));

				}else{
					quickPopupShare.setVisibility(View.INVISIBLE);
					quickPopupShare.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_down));
					shareBack.setBackgroundColor(getResources().getColor(android.R.color.transparent));
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
		// Posting defers the work until after layout, so getLocationOnScreen and getLeft return
		// laid-out positions.
		quickPopupShare.post(new Runnable() {
			@Override
			public void run() {
				LayoutParams lp = (LayoutParams)quickPopupShare.getLayoutParams();
				int[] loc = new int[2];
				share.getLocationOnScreen(loc);
				// The left margin is the share icon's screen x minus its x inside its parent.
				// Screen x 600 with left 560 gives a 40 px margin.
				lp.setMargins(loc[0] - share.getLeft(), 0, 0, 0);
				quickPopupShare.setLayoutParams(lp);
				quickPopupShare.setVisibility(View.INVISIBLE);
				shareBack.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			}
		});

	}

	// dialog to make document way sharing.
	
	private void createShareAlert(View arg0){

		// Prepares the files with the first configured paper size rather than doc_pdf_size.
		// PopupMenu needs API 11, hence the version check below.
		prepareShareDoc(documentSizes[0]);
		// Below Honeycomb an alert dialog is used instead of a popup menu
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			PopupMenu popupMenu = new PopupMenu(PreviewImage.this, arg0);
			MenuInflater inflator = popupMenu.getMenuInflater();
			inflator.inflate(R.menu.activity_main, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(new OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {

					// The chosen item is matched by its title text. Any item other than "PDF"
					// shares the image.
					if(item.toString().equals("PDF")){

						mGaTracker.sendEvent("ui_action",
								"share_button_click", "share_doc_as_pdf",null);

						emailPDF();
					}else{

						mGaTracker.sendEvent("ui_action",
								"share_button_click", "share_doc_as_image",null);
						emailJPG();
					}
					return true;
				}
			});
			popupMenu.show();
		}else{

			AlertDialog.Builder builder = new AlertDialog.Builder(PreviewImage.this);
			builder.setTitle(R.string.shareAs);

			builder.setItems(R.array.shareItems, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					showLog("selcted "+which);

					// Index 0 is PDF and index 1 is image, following the order of
					// R.array.shareItems.
					if(which==0){
						try {
							mGaTracker.sendEvent("ui_action",
									"share_button_click", "share_doc_as_pdf",null);
							emailPDF();
						} catch (ActivityNotFoundException e) {
						}
					}else if(which==1){
						try {
							mGaTracker.sendEvent("ui_action",
									"share_button_click", "share_doc_as_image",null);

							emailJPG();
						} catch (ActivityNotFoundException e) {
						}
					}
				}
			});

			builder.show();

		}
	}

	// call when swipe to left to change image
	
	private void moveToNext() {
		// Advances only while another page exists.
		if(positionOfPageInDoc+1 < totalItems) {
			// Animations are set before retrieveImageFile swaps the flipper's child, so they apply
			// to that swap.
			imagesFlips.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left));
			imagesFlips.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_left));
			positionOfPageInDoc++;
			retrieveImageFile(positionOfPageInDoc);

			title.setText(book_name+"_page_"+(positionOfPageInDoc+1));
			pageCount.setText((positionOfPageInDoc+1)+"");

			if(pojoArray[0].getIsCopyright()==1){
				securedImage.setVisibility(View.VISIBLE);
			}else{
				securedImage.setVisibility(View.INVISIBLE);
			}
		}

		// Page 0 hides previous, the last page hides next, and middle pages show both. The
		// single-page check runs last and overrides the rest: with totalItems 1, the first branch
		// shows next and then this check hides it.
		if(positionOfPageInDoc==0){
			previousItem.setVisibility(View.INVISIBLE);
			nextItem.setVisibility(View.VISIBLE);
		}else if(positionOfPageInDoc==totalItems-1){
			previousItem.setVisibility(View.VISIBLE);
			nextItem.setVisibility(View.INVISIBLE);
		}else{
			previousItem.setVisibility(View.VISIBLE);
			nextItem.setVisibility(View.VISIBLE);
		}
		if(totalItems==1){
			previousItem.setVisibility(View.INVISIBLE);
			nextItem.setVisibility(View.INVISIBLE);
		}

	}
	
	// call when swipe to right to change image

	private void moveToPrevious() {

		// Steps back only while positionOfPageInDoc is above 0, mirroring moveToNext.
		if(positionOfPageInDoc > 0){
			imagesFlips.setInAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_right));
			imagesFlips.setOutAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_right));
			positionOfPageInDoc--;
			retrieveImageFile(positionOfPageInDoc);
			title.setText(book_name+"_page_"+(positionOfPageInDoc+1));
			pageCount.setText((positionOfPageInDoc+1)+"");
			if(pojoArray[0].getIsCopyright()==1){
				securedImage.setVisibility(View.VISIBLE);
			}else{
				securedImage.setVisibility(View.INVISIBLE);
			}
		}
		if(positionOfPageInDoc==0){
			previousItem.setVisibility(View.INVISIBLE);
			nextItem.setVisibility(View.VISIBLE);
		}else if(positionOfPageInDoc==totalItems-1){
			previousItem.setVisibility(View.VISIBLE);
			nextItem.setVisibility(View.INVISIBLE);
		}else{
			previousItem.setVisibility(View.VISIBLE);
			nextItem.setVisibility(View.VISIBLE);
		}
		if(totalItems==1){
			previousItem.setVisibility(View.INVISIBLE);
			nextItem.setVisibility(View.INVISIBLE);
		}
	}

	// retrieve the image at the given position of the document(book)
	
	private void retrieveImageFile(int position){

		imageArray.clear();
		bmpArrays=null;originalBmpArr=null;
		int i=0,j=0;
		// Reads every thumbnail row of the book and walks all of them, decoding only the row whose
		// 0-based index equals position. Each page change therefore rereads the whole book.
		Cursor thumnailCursor=dBase.getAllThumbnailsFromBookId(book_id+"");
		showLog("Thumbnail count==="+thumnailCursor.getCount());
		totalItems=thumnailCursor.getCount();
		
		// One slot is enough because only one page is displayed.
		bmpArrays=new Bitmap[1];  originalBmpArr=new Bitmap[1];
		if(thumnailCursor.getCount()>0){
			while(thumnailCursor.moveToNext()){
				if(j==position){
					byte[] imageArr=thumnailCursor.getBlob(thumnailCursor.getColumnIndex("THUMBNAIL"));
					
					// create pojo class to retrieve extra information from its privious state
					
					String deviceId = thumnailCursor.getString(thumnailCursor.getColumnIndex("INFO"));
					int copyright=thumnailCursor.getInt(thumnailCursor.getColumnIndex("COPYRIGHT"));	
					showLog(j+"retrieve image dat copyright "+copyright+" device id "+deviceId);
					showLog("From db  book id "+book_id+" device id "+deviceId+" copyright "+copyright);
						imageArray.add(new ImagePojo(imageArray.size(),(book_name+j),thumnailCursor.getInt(thumnailCursor.getColumnIndex("THUMBNAIL_ID")),deviceId,copyright));
						
						// store original dimension image in separate array to retrieve back
						
						originalBmpArr[0]=BitmapFactory.decodeByteArray(imageArr, 0, imageArr.length);
						
						// resize image to fill in activity area
						
						bmpArrays[0]=constant.decodeSampledBitmapFromResource(imageArr, display.getWidth()-80, display.getHeight()-100);
					
				}
				j++;
			}
		}
		thumnailCursor.close();

		// ArrayList.clone makes a shallow copy, so both lists share the same ImagePojo objects.
		originalImageArray=(ArrayList<ImagePojo>) imageArray.clone();

		pojoArray=getPojoArray(imageArray);

		img=new TouchImageView[pojoArray.length];

		// Removing the old child leaves only the newly loaded page in the flipper.
		imagesFlips.removeAllViews();		
		
		if(pojoArray[0].getIsCopyright()==1){
			securedImage.setVisibility(View.VISIBLE);
		}else{
			securedImage.setVisibility(View.INVISIBLE);
		}
		
		// add images in viewflipper
		
		for(i=0; i<bmpArrays.length; i++){
			img[i]=new TouchImageView(PreviewImage.this);
			img[i].setAdjustViewBounds(true);
			img[i].setScaleType(ScaleType.MATRIX);
			img[i].setImageBitmap(bmpArrays[i]);
			imagesFlips.addView(img[i]);
		}

		// to hide or see arrow key
		
		if(positionOfPageInDoc==0){
			nextItem.setVisibility(View.VISIBLE);
			previousItem.setVisibility(View.INVISIBLE);
		}else if(positionOfPageInDoc==totalItems-1){
			nextItem.setVisibility(View.INVISIBLE);
			previousItem.setVisibility(View.VISIBLE);
		}
		if(totalItems==1){
			nextItem.setVisibility(View.INVISIBLE);
			previousItem.setVisibility(View.INVISIBLE);
		}
	}

	// arraylist convert into array of pojo
	
	private ImagePojo[] getPojoArray(ArrayList<ImagePojo> imageArray) {
		// Copies in iteration order. The array length equals the list size, so an empty list gives
		// an empty array.
		int i=0;
		ImagePojo[] pojoArray=new ImagePojo[imageArray.size()];
		Iterator<ImagePojo> itr=imageArray.iterator();
		while(itr.hasNext()){
			ImagePojo pojo=itr.next();
			pojoArray[i]=pojo;
			i++;
		}
		return pojoArray;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// reload the current page after returning from the crop activity
		showLog("Result Code "+resultCode+" request code "+requestCode);
		// The page is reloaded only after a successful return from request code 2, so a cancelled
		// crop keeps the bitmap already shown.
		if(resultCode== RESULT_OK){

			if(requestCode == 2)
				retrieveImageFile(positionOfPageInDoc);	

		}
	}


	class MyGestureDetector extends SimpleOnGestureListener {
		/**
		 * Thresholds are in pixels and pixels per second, as MotionEvent and onFling report them.
		 */
		private static final int SWIPE_MIN_DISTANCE = 120;
		private static final int SWIPE_MAX_OFF_PATH = 250;
		private static final int SWIPE_THRESHOLD_VELOCITY = 200;

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
			System.out.println(" in onFling() :: ");
			// A fling that drifts more than 250 px vertically is ignored as a page swipe.
			if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH){
				return false;
			}else{
				// Leftward: a start x of 500 and end x of 300 differ by 200, which is over 120. At
				// a velocity of -800, the absolute value 800 is over 200, so this moves to the
				// next page.
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					moveToNext();

				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					moveToPrevious();
				}
				return super.onFling(e1, e2, velocityX, velocityY);
			}
		}
	}

	

	public void deleteDocument(int doc_id) {

		try{
			// Database errors are logged and not rethrown.
			dBase.deleteTableBook(doc_id);
		}catch(Exception e){
			showLog(e.toString());
		}
	}

	// appends the user and device details line by line after the image bytes
	//this is application of steganography
	@SuppressLint("NewApi")
	public void decodeFile(String filePath, String name, String user,String devId,String serial, String lastM)
			throws Exception {

		File fl = new File(filePath);

		FileInputStream fin = new FileInputStream(fl);

			String path = Environment.getExternalStorageDirectory() + "/secret.txt";

			FileOutputStream fOut = new FileOutputStream(
					Environment.getExternalStorageDirectory() + "/secret.txt");

 
			StringBuilder sb = new StringBuilder();

			// The "Sent by" line is added only when a user name is stored in preferences.
			if(!user.equals(""))
				sb.append("\nSent by "+user);

			sb.append("\nGenreated By Device:"+devId+"("+serial+")");
			sb.append("\nThis is added on "+lastM);

			showLog("Decode file sb " + sb.toString());

			fOut.write(sb.toString().getBytes());
			fOut.close();

		// string building finished
		String newFilePath=constant.path + "/Images/"+name+".png";

		FileOutputStream fOut1 = new FileOutputStream(new File(newFilePath));
		int len;
		byte[] buf = new byte[1024];
		// Copies in 1024-byte chunks until read returns -1.
		while ((len = fin.read(buf)) > 0) {
			fOut1.write(buf, 0, len);
		}
 
		fin.close();

		FileInputStream fin1 = new FileInputStream(new File(path));

		while ((len = fin1.read(buf)) > 0) {
			fOut1.write(buf, 0, len);
		}

		fin1.close();
		fOut1.close();

		File file=new File(filePath);
		file.delete();

		showLog("decode file ends");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns RESULT_OK to the caller, closes the database here and finishes. onDestroy
		// closes it again, guarded only by a null check.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			showLog("back key pressed");
			
			Intent returnIntent = new Intent();
			setResult(RESULT_OK,returnIntent);        
			dBase.close();
			finish();
			// The transition override follows finish, so it applies to this exit.
			overridePendingTransition(R.anim.grow_from_middle,R.anim.shrink_to_middle);

			return super.onKeyDown(KeyEvent.KEYCODE_BACK, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	
	// its prepare document as share type
	
	private void prepareShareDoc(String strDocSize)
	{
		try{
			// wh[0] is the page width and wh[1] the height, as returned for the named paper size.
			int wh[]=constant.getPaperSize(strDocSize,getApplicationContext());

			showLog("wh[0]"+wh[0]+" wh[1] "+wh[1]);
			document = new Document(new Rectangle(wh[0],wh[1]));

			//creation of PDF file
			try {
				// The PDF is written to PDF/book_name.pdf, replacing any earlier one. Open errors
				// are only printed, and the loop still runs.
				PdfWriter.getInstance(document, new FileOutputStream(constant.path + "/PDF/"+ book_name + ".pdf"));
				document.open();
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			} catch (DocumentException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			// Runs once, for the single loaded page.
			for(int i=0; i<originalBmpArr.length; i++){
				ImagePojo pojo=imageArray.get(i);
				isCopyright = (pojo.getIsCopyright()==1);
				int copyRight=0;
				deviceID="";
				lastModifiedDate="";
				serialID="";
				if(isCopyright){
					 copyRight=1;
					 deviceID="";
					 lastModifiedDate="";
					 serialID="";

					// Same comma layout as the edit path. Field 0, the user, is skipped because
					// decodeFile reads the user field instead.
					String  s=pojo.getDeviceId();
					String sar[]=s.split(",");

					for(int j=0;j<sar.length;j++){
						if(j==1 && !sar[j].equals("")){
							deviceID=sar[j];
						}else if(j==2 && !sar[j].equals("")){
							serialID=sar[j];
						}else if(j==3 && !sar[j].equals("")){
							lastModifiedDate=sar[j];
						}
					}
				}else{
					deviceID=android.os.Build.PRODUCT;
					lastModifiedDate=dateFormat.format(new Date());
					serialID=Build.SERIAL;
				}

				showLog("before save image is copyright "+copyRight);
				showLog("deviceId= "+deviceID+" serialID="+serialID+" lastModified="+lastModifiedDate);

				// The temporary file is book_name_pos.png. decodeFile writes book_name+pos.png,
				// without the underscore, and deletes the temporary one. For book "Doc" at page 2,
				// Doc_2.png becomes Doc2.png, the file placed in the PDF and shared by emailJPG.
				File file = new File(constant.path + "/Images/",book_name+"_"+positionOfPageInDoc + ".png");

				FileOutputStream out = new FileOutputStream(file);	

				originalBmpArr[i].compress(Bitmap.CompressFormat.PNG, 100, out);

				out.close();

				// Calling decode file here for every case
				decodeFile(constant.path + "/Images/"+book_name+"_"+positionOfPageInDoc+ ".png",book_name,positionOfPageInDoc);

				// The stamp fields are cleared so later calls start from empty values.
				isCopyright = false;
				deviceID="";
				serialID="";
				lastModifiedDate="";

				// pace image in pdf document
				Image im =Image.getInstance(constant.path + "/Images/"+book_name+positionOfPageInDoc+ ".png");			
				im.scaleToFit(wh[0],wh[1]);
				// Centres the scaled image. On a 595x842 page, an image scaled to 595x421 is
				// placed at x 0, y 210.5.
				im.setAbsolutePosition((wh[0] - im.getScaledWidth()) / 2 , (wh[1] - im.getScaledHeight()) / 2  );

				boolean added = document.add(im);

				showLog(i +" doc "+added);
			}

			document.close();

		}catch(Exception e){
			showLog("Unable To Save File "+e.toString());
			// The document is closed here too, so the PDF stream is finished. The Toast goes
			// through the UI thread because the share button calls this from a worker thread.
			document.close();
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(), "Unable To Save File", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	@SuppressLint("NewApi")
	public void decodeFile(String filePath, String name,int i)
			throws Exception {

		// Does the same copy-then-append as the six-argument version. The stamp values come from
		// the user, deviceID, serialID and lastModifiedDate fields, and the target is
		// name+i+".png".
		File fl = new File(filePath);
		FileInputStream fin = new FileInputStream(fl);
		String path = Environment.getExternalStorageDirectory() + "/secret.txt";
		FileOutputStream fOut = new FileOutputStream(Environment.getExternalStorageDirectory() + "/secret.txt");
		StringBuilder sb = new StringBuilder();

		if(!user.equals(""))
			sb.append("\nSent by "+user);

		sb.append("\nGenreated By Device:"+deviceID+"("+serialID+")");
		sb.append("\nThis is added on "+lastModifiedDate);

		fOut.write(sb.toString().getBytes());
		fOut.close();

		String newFilePath=constant.path + "/Images/"+name+i+".png";

		FileOutputStream fOut1 = new FileOutputStream(new File(newFilePath));
		int len;
		byte[] buf = new byte[1024];
		while ((len = fin.read(buf)) > 0) {
			fOut1.write(buf, 0, len);
		}
		fin.close();

		FileInputStream fin1 = new FileInputStream(new File(path));
		while ((len = fin1.read(buf)) > 0) {
			fOut1.write(buf, 0, len);
		}

		fin1.close();
		fOut1.close();
		File file=new File(filePath);
		file.delete();

	}

	/**
	 * Shares Images/book_name+pos.png, which prepareShareDoc must already have written. One URI is
	 * added per bmpArrays slot, so one.
	 */
	public void emailJPG(){

		Uri myUri = null;
		ArrayList<Uri> arrayUri=new ArrayList<Uri>();

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);

		// Add data to the email
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "png File Generated By DocuScan");
		emailIntent.putExtra(Intent.EXTRA_TEXT,"\n\n"+getResources().getString(R.string.shareMailBody));

		emailIntent.setType("image/png");

		// Prepare file for sharing
		for(int i=0; i<bmpArrays.length; i++){
			File bitmapFile = new File(constant.path + "/Images",book_name+positionOfPageInDoc + ".png");
			myUri = Uri.fromFile(bitmapFile);
			arrayUri.add(myUri);
		}

		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, arrayUri);

		// Intent extras are keyed, so this EXTRA_TEXT replaces the value put earlier.
		emailIntent.putExtra(Intent.EXTRA_TEXT, "This document is shared via 'Docu Scan' android app. You can get it from \n https://apps.example/details/docuscan");

		// Fire mail intent

		startActivity(Intent.createChooser(emailIntent, "Share your image using:")); 
	}

	/**
	 * Shares PDF/book_name.pdf, which prepareShareDoc must already have built. The second
	 * EXTRA_TEXT below replaces the first.
	 */
	public void emailPDF(){

		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("application/pdf");
		// Add data to the email
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Pdf File Generated By DocuScan");
		emailIntent.putExtra(Intent.EXTRA_TEXT,"\n\n"+getResources().getString(R.string.shareMailBody));

		// Prepare file for sharing
		File bitmapFile = new File(constant.path + "/PDF",book_name+".pdf");
		Uri myUri = Uri.fromFile(bitmapFile);
		emailIntent.putExtra(Intent.EXTRA_STREAM, myUri);

		emailIntent.putExtra(Intent.EXTRA_TEXT, "This document is shared via 'Docu Scan' android app. You can get it from \n https://apps.example/details/docuscan");
		
		
		// Fire mail intent

		startActivity(Intent.createChooser(emailIntent, "Share your pdf using:"));
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Both are null-checked, and the ad view is released along with the database.
		if(dBase!=null)
			dBase.close();

		if(adView!=null)
			adView.destroy();
	}






	/**
	 * Debug log under the "Preview Images" tag.
	 */
	private void showLog(String args){
		Log.d(TAG, args);
	}

	@Override
	public void onStart() {
		// activityStart here is paired with activityStop in onStop, and each start also records a
		// view of "/PreviewScreen".
		super.onStart();
		// Get an Analytics tracker to report app starts & uncaught exceptions etc.
		EasyTracker.getInstance().activityStart(this);

		mGaTracker.sendView("/PreviewScreen");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance().activityStop(this);
	}

}
