/*
 * Launch screen. It sets up analytics, writes a default cropping preference on first run, and
 * records campaign or referrer data from the launch URI. After five seconds, or earlier on a tap,
 * it opens MainActivity for a result. When MainActivity returns result code 6, it shows an
 * interstitial ad if the app is not purchased and the device is online; otherwise it finishes at
 * once. The ad callbacks finish the activity once an ad is received or fails to load, so the
 * splash never stays behind them.
 */
package com.i2e.docuscan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.facebook.Settings;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

/**
 * Implements AdListener so the interstitial's load and display callbacks arrive at this activity.
 */
public class Splash extends Activity implements AdListener{
	Constants constant=new Constants();
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor inAppEditor;
	SharedPreferences inAppSharedPref;
	boolean inApp = false;
	private InterstitialAd interstitial;
	
	LinearLayout splashParent;
	
	/**
	 * Stays null until onCreate starts the countdown; the tap and back handlers check for that.
	 */
	CountDownTimer timer = null;
    private Tracker mGaTracker;
    private GoogleAnalytics mGaInstance;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);   //title bar disable permanently
        setContentView(R.layout.splash);
        splashParent = (LinearLayout) findViewById(R.id.splashParent);

        // google analytics initialize
        mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(R.string.analyticsId));
		mGaInstance.setDefaultTracker(mGaTracker);// the main tracker
		// Queued analytics hits are sent every 30 seconds.
		GAServiceManager.getInstance().setDispatchPeriod(30);
        
     // Get secure Preferences(cropping scheme)
        sharedPreferences = getSharedPreferences("secure", Context.MODE_MULTI_PROCESS);
        // On first run the key is missing and gets "Yes"; an existing value is never overwritten.
        String persCrop = sharedPreferences.getString("Perspective", null);
        if(persCrop==null){
        	SharedPreferences.Editor editor = sharedPreferences.edit();
        	editor.putString("Perspective", "Yes");
        	editor.commit();
        }
        inAppSharedPref = getSharedPreferences("inApp", MODE_PRIVATE);
        // Read here and read again in onActivityResult, so a purchase made while MainActivity was
        // open is picked up there.
        inApp = inAppSharedPref.getBoolean("purchased", false);
        Intent intent = getIntent();
        Uri uri = intent.getData();
   	    EasyTracker.getInstance().setContext(this);
        
   	 // utm_source takes precedence: for ?utm_source=a&referrer=b only the campaign is set, and the
   	 // referrer is used only when utm_source is absent.
   	 if (uri != null) {
	        Log.d("google anaytics ", " uri not null");
				if (uri.getQueryParameter("utm_source") != null) {
					EasyTracker.getTracker().setCampaign(uri.toString());
					 Log.d("google Analytics ", " uri " + uri.getPath());
				}
				else if (uri.getQueryParameter("referrer") != null) {
					EasyTracker.getTracker().setReferrer(uri.getQueryParameter("referrer"));
					Log.d("google Analytics ", " uri  referrer " + uri.getQueryParameter("referrer"));
				}
		} 

        splashParent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 // The timer is cancelled first so its onFinish cannot start MainActivity a second
				 // time.
				 if(timer!=null){
				        timer.cancel();
		       callMainActivity();

				 }
				
			}
		});
        
        
       // Runs 5000 ms in total; the 1000 ms ticks are ignored, and only onFinish acts.
       timer  = new CountDownTimer(5000, 1000) {

		     public void onTick(long millisUntilFinished) {
		     }

		     public void onFinish() {
		    	 callMainActivity();
		     }
        };
        timer.start();
       }
	
	@Override
    public void onResume() {
        super.onResume();
        Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
    }

      public void callMainActivity(){
		
    	Intent intent = new Intent(Splash.this, MainActivity.class);
       // Request code 6 is passed, but onActivityResult branches on the result code, not this
       // request code.
       startActivityForResult(intent, 6);
    }
      @Override
	   protected void onActivityResult(int requestCode,int resultCode,Intent data){
    	
    	  // Only result code 6 from MainActivity leads to the ad or finish path; other result
    	  // codes are ignored.
    	  if(resultCode == 6){
    		  splashParent.setBackgroundColor(Color.BLACK);
    		//ads create
			  inApp = inAppSharedPref.getBoolean("purchased", false);
				interstitial =new InterstitialAd(Splash.this,"ca-app-pub-0000000000000000/0000000000");
				Log.d("inApp purchase", "in App "+inApp);
				// A purchased app or an offline device skips the ad and closes the splash at once.
				if(!inApp){
				   if(isOnline()){
					   //display ads
					   AdRequest adRequest =new AdRequest();
					   interstitial.loadAd(adRequest);
					   interstitial.setAdListener(this);
				   }else
				   {
					   finish();
				   }
				}else
				{
					finish();
				}
    	  }
      }
	  @Override
	 	public void onBackPressed() {
		  // Stops the countdown so it cannot open MainActivity after the user has left with back.
		  if(timer!=null){
			  timer.cancel();
		  }
		  if(interstitial!=null){
			  interstitial.stopLoading();
		  }
	         super.onBackPressed();
	     }
	  @Override
			public void onStart()
			{
					super.onStart();
			        EasyTracker.getInstance().activityStart(this);
			        // Sends a "/SplashScreen" page view on every start, including returns from
			        // MainActivity.
			        mGaTracker.sendView("/SplashScreen");
			}

      @Override
			public void onStop() {
					super.onStop();
			        EasyTracker.getInstance().activityStop(this);
			}

	@Override
	public void onDismissScreen(Ad arg0) {
		interstitial.stopLoading();
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {
		Log.d("Splash Screen","Failed to load add");
		// With no ad to show there is nothing left to wait for, so the splash closes.
		finish();
	}

	@Override
	public void onLeaveApplication(Ad arg0) {
		if(interstitial!=null){
			interstitial.stopLoading();
		}
		
	}

	@Override
	public void onPresentScreen(Ad arg0) {
		
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d("Splash Screen ","On Receive Ads");	
		// The ad is shown only if the received ad is this interstitial; finish runs in both cases
		// right after.
		if (ad == interstitial) {
			interstitial.show();
		}
		finish();
	}
	/**
	 * Returns true only when there is an active network that is connected or connecting; no active
	 * network counts as offline.
	 */
	public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}
