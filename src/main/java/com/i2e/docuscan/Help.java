/*
 * Shows a static help screen. It lays out the help view, loads two fonts from assets whose file
 * names come from string resources, and sets them on the title and message views. The help text
 * resource is rendered as HTML in the message view. The back key closes the screen with a reverse
 * slide animation, and every other key gets the default handling. Each resume reports the app
 * install to the Facebook SDK.
 */
package com.i2e.docuscan;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.facebook.Settings;

public class Help extends Activity{
	Typeface tf;
	Constants constant;
	Typeface alertTf;
	TextView titleText;
	TextView helpMsg;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);    //title bar disable permanently
        setContentView(R.layout.setting);
        constant = new Constants();
        // The font file name is read from a string resource and looked up under assets/fonts;
        // createFromAsset throws if that asset is missing.
        tf = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/"+getResources().getString(R.string.font));
        alertTf = Typeface.createFromAsset(getApplicationContext().getAssets(),"fonts/"+getResources().getString(R.string.alertFont));
        setContentView(R.layout.help);
        titleText = (TextView) findViewById(R.id.helpTitleTxt);
        helpMsg = (TextView) findViewById(R.id.helpMsg);
        // Html.fromHtml turns markup in the resource string into styled spans, so tags are
        // rendered instead of shown as text.
        helpMsg.setText(Html.fromHtml(getResources().getString(R.string.helptxt1)));
        helpMsg.setTypeface(alertTf);
        titleText.setTypeface(tf);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    boolean flag;
	     
	    // When the BACK key is pressed
	    if (keyCode == KeyEvent.KEYCODE_BACK) 
	    {
	        finish();
	        // Calling this right after finish applies these animations to the close of this
	        // screen.
	        overridePendingTransition(R.anim.slide_in_up_alpha_reverse,R.anim.slide_out_down_alpha_reverse);
	        // Returning true consumes the key, so the default back handling does not run as well.
	        flag = true;
	    } 
	    else 
	    {
	        flag = super.onKeyDown(keyCode, event);
	    }
	             
	    return flag;
	}
	 @Override
	    public void onResume() {
	        super.onResume();
	        // Runs on every resume, not only the first, with the app id taken from a string
	        // resource.
	        Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
	    }
}
