/*
 * Runs the settings screen. It keeps a 4-digit lock code, a perspective-correction Yes/No flag, a
 * user name and a recovery email in the "secure" preferences, and offers feedback, rating,
 * sharing, more-apps and help links. The lock toggle depends on an in-app purchase. onCreate reads
 * a cached "purchased" flag from the "inApp" file, and when that flag is absent it starts
 * IabHelper setup, an inventory query and determineInapp, which chooses the toggle listener and
 * the ad state. Purchase results come back through onActivityResult into mHelper and then
 * mPurchaseFinishedListener. The dialogs share the editor field and the lock toggle, and each
 * dialog path sets the toggle back to match whether a code is stored.
 */
package com.i2e.docuscan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.facebook.Settings;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.google.analytics.tracking.android.Transaction;
import com.google.analytics.tracking.android.Transaction.Item;
import com.i2e.docuscan.util.IabHelper;
import com.i2e.docuscan.util.IabResult;
import com.i2e.docuscan.util.Inventory;
import com.i2e.docuscan.util.Purchase;

import java.util.Locale;

public class Setting extends Activity {
	/**
	 * Package id used to build the store listing URL for both the rate action and the share
	 * message.
	 */
	private static final String APP_PNAME = "com.i2e.docuscan";
	private static final String APP_TITLE = "Docu Scan";
	// Debug tag, for logging
	private final String TAG = "SETTING";
	// The helper object
	IabHelper mHelper;
	/**
	 * Supplies the billing public key passed to IabHelper and the mail account used to send the
	 * recovery email.
	 */
	Constants constant;
	/**
	 * Faces loaded from assets in onCreate; alertTf is applied to most labels and dialog texts,
	 * boldTf to the purchase, thank-you and reset "no" buttons.
	 */
	Typeface tf, alertTf, boldTf;
	ToggleButton passwodToggleButton, perspectiveToggleButton;
	/**
	 * sharedPreferences is the "secure" file (lock, perspective, name, recovery email);
	 * inAppSharedPref is "inApp" (purchased flag, Age, Gender); prefs is "apprater"
	 * (dontshowagain).
	 */
	SharedPreferences sharedPreferences, inAppSharedPref, prefs;

	/**
	 * Field editor is reassigned just before each write path: dialogs and the perspective listener
	 * take it from sharedPreferences, the rate listener from prefs; inAppEditor is set in
	 * determineInapp.
	 */
	Editor editor, inAppEditor;
	RelativeLayout feedback, moreapps, ratemyapps, shareMyApp, help,
			userProfile, perspectiveRel;
	TextView feedbackTxt, moreappsTxt, ratemyappsTxt, shareMyAppTxt, helpTxt,
			passwordTxt, userProfileTxt, perspectiveTxt;
	private Tracker mGaTracker;
	private GoogleAnalytics mGaInstance;
	private AdView adView;
	/**
	 * inApp caches the "purchased" flag read in onCreate; when true, billing setup and ad loading
	 * are skipped entirely.
	 */
	boolean inApp = false, inappvar;
	/**
	 * Set by the inventory query or a finished purchase; determineInapp reads it to pick between
	 * the purchase-offer listener and the real lock listener.
	 */
	boolean mSubscribedToInfiniteGas = false;
	/**
	 * Product id looked up in the owned inventory and requested in launchPurchaseFlow; the
	 * purchase listener compares the returned SKU against it.
	 */
	static final String SKU_PURCHASE_APP = "docuscan_lock_adsfree";
	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	
	/**
	 * Builds the screen: opens the three preference files, loads fonts and analytics, decides ads
	 * and billing from the cached purchase flag, sets the toggles to the stored state, and wires
	 * the click listeners for every row.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView; calling it afterwards throws at
		// runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);

		constant = new Constants();
		
		prefs = getSharedPreferences("apprater", MODE_PRIVATE);
		editor = prefs.edit();

		// MODE_MULTI_PROCESS makes the platform reload the file when it is modified by another
		// process, so values written elsewhere in the app are seen here.
		sharedPreferences = getSharedPreferences("secure",
				MODE_MULTI_PROCESS);
		// A null lock means no code is set; this value only decides the toggle's initial state
		// below, while the listeners re-read the preference on each change.
		String storedLock = sharedPreferences.getString("SecurityLock", null);
		String strPerspectivePref = sharedPreferences.getString("Perspective", null);
		boolean tagsEnabledToggle = sharedPreferences.getBoolean(
				"CustomCamera", false);
		tf = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"fonts/" + getResources().getString(R.string.font));
		alertTf = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"fonts/"
						+ getResources().getString(R.string.alertFont));
		boldTf = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"fonts/"
						+ getResources().getString(R.string.fontBold));

		mGaInstance = GoogleAnalytics.getInstance(this);
		mGaTracker = mGaInstance.getTracker(getResources().getString(
				R.string.analyticsId));
		mGaInstance.setDefaultTracker(mGaTracker);
		// Queued analytics hits are dispatched every 10 seconds.
		GAServiceManager.getInstance().setDispatchPeriod(10);
		adView = (AdView) this.findViewById(R.id.adView);
		inAppSharedPref = getSharedPreferences("inApp", 0);
		// Written true by determineInapp once a purchase is confirmed, so later visits start in
		// purchased mode without waiting for billing.
		inApp = inAppSharedPref.getBoolean("purchased", false);
		
		showLog("in App " + inApp);
		// Ads load only for users without the cached purchase flag.
		if (!inApp) {
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);

		}
		feedback = (RelativeLayout) findViewById(R.id.feedback);
		moreapps = (RelativeLayout) findViewById(R.id.moreApps);
		ratemyapps = (RelativeLayout) findViewById(R.id.rateApp);
		shareMyApp = (RelativeLayout) findViewById(R.id.shareApp);
		help = (RelativeLayout) findViewById(R.id.help);
		userProfile = (RelativeLayout) findViewById(R.id.userProfile);
		perspectiveRel = (RelativeLayout) findViewById(R.id.pespectiveCorrection);

		passwodToggleButton = (ToggleButton) findViewById(R.id.passwordToggle);
		perspectiveToggleButton = (ToggleButton) findViewById(R.id.perspectiveToogle);
	
		feedbackTxt = (TextView) findViewById(R.id.feedbackText);
		moreappsTxt = (TextView) findViewById(R.id.moreText);
		ratemyappsTxt = (TextView) findViewById(R.id.rateText);
		shareMyAppTxt = (TextView) findViewById(R.id.shareText);
		helpTxt = (TextView) findViewById(R.id.helpTxt);
		passwordTxt = (TextView) findViewById(R.id.passwordText);
		userProfileTxt = (TextView) findViewById(R.id.userProfileTxt);
		perspectiveTxt = (TextView) findViewById(R.id.perspectiveText);
		
		
		userProfileTxt.setTypeface(alertTf);
		feedbackTxt.setTypeface(alertTf);
		moreappsTxt.setTypeface(alertTf);
		ratemyappsTxt.setTypeface(alertTf);
		shareMyAppTxt.setTypeface(alertTf);
		helpTxt.setTypeface(alertTf);
		passwordTxt.setTypeface(alertTf);
		perspectiveTxt.setTypeface(alertTf);
		// adding the in-apps purchase
		String base64EncodedPublicKey = constant.base64InAppStr;
		Log.d(TAG, "Creating IAB helper.");
		// Creates the billing helper with the public key from constant; the helper is used for
		// setup, inventory, purchase and activity results.
		mHelper = new IabHelper(this, base64EncodedPublicKey);
		mHelper.enableDebugLogging(true);

		// Setup is asynchronous, so determineInapp below runs first with mSubscribedToInfiniteGas
		// still false: the toggle starts in purchase-offer mode and the inventory listener calls
		// determineInapp again if the item is owned.
		if (!inApp) {
			Log.d(TAG, "Starting setup.");
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");

					// On setup failure the inventory is never queried, so the toggle stays in
					// purchase-offer mode for this visit.
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						showLog("Problem setting up in-app billing: " + result);
						return;
					}
					Log.d(TAG, "Setup successful. Querying inventory.");
					mHelper.queryInventoryAsync(mGotInventoryListener);
				}
			});
			determineInapp();
		} else {

			// Purchased mode: the listener re-reads the stored code so it only acts when the
			// toggle disagrees with storage. Unchecking while a code exists asks for it, and
			// checking with no code starts setPassword. Programmatic setChecked calls that match
			// storage do nothing.
			passwodToggleButton
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							String storedLock = sharedPreferences.getString(
									"SecurityLock", null);

							if (!isChecked) {

								if (storedLock != null) {
									System.out.println("toggle is offf");
									removePasswordCompletely();

								}

							} else {
								if (storedLock == null) {
									setPassword();
								}

							}
						}
					});
		}

		// setChecked notifies the listener installed above only when the state changes. In
		// purchased mode that state matches storage, so nothing opens. In purchase-offer mode a
		// stored code makes this call reach the determineInapp listener, which turns the toggle
		// back off and shows the purchase dialog.
		if (storedLock != null) {

			passwodToggleButton.setChecked(true);
		} else {

			passwodToggleButton.setChecked(false);

		}
		
		// Stored as "Yes" or "No"; the case-insensitive compare accepts either spelling, and a
		// missing value leaves the toggle off.
		if (strPerspectivePref != null && strPerspectivePref.equalsIgnoreCase("yes")) {

			perspectiveToggleButton.setChecked(true);
		} else {

			perspectiveToggleButton.setChecked(false);

		}

		// Attached after the initial setChecked so restoring the saved state does not trigger a
		// write back to preferences.
		perspectiveToggleButton
		.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each change takes a fresh editor and commits synchronously, storing "Yes" when
				// checked and "No" when unchecked.
				editor = sharedPreferences.edit();
				if (isChecked) {
					editor.putString("Perspective", "Yes");

				} else {
					editor.putString("Perspective", "No");

				}
				
				editor.commit();

			}
		});

		feedback.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				
				// Upgrade type in the mail body: 1 for a purchased copy, 0 otherwise.
				int upgradeTypeval=0;
				if(inApp)
				{
					upgradeTypeval=1;	
				}
				
				TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		        // Network country code, upper-cased, e.g. "in" becomes "IN"; it can be empty on
		        // devices without a registered network.
		        String countryCode = tm.getNetworkCountryIso();
		        countryCode=countryCode.toUpperCase();
				
				PackageManager packageManager = getPackageManager();
				String version="";
				try {
			
				 // versionName of this package; if the lookup throws, "1.5" is used in both the
				 // subject and the body.
				 version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
				} catch (NameNotFoundException e1) {
					version="1.5";
					e1.printStackTrace();
				}
			
				
				// Diagnostic footer placed after two blank lines, e.g. "Docu Scan V2.0 UT: 1
				// Android Version 4.4 DT: Android maker model CC: IN LN: en."
				String html1 = "\n\n"+"Docu Scan V"+version +" UT: "+upgradeTypeval+" Android Version "+ Build.VERSION.RELEASE +" DT: Android "+  Build.MANUFACTURER+" " + Build.MODEL+" " +
						"CC: "+countryCode+" LN: "+Locale.getDefault().getLanguage()+".";
				
				final Intent emailIntent = new Intent(
						android.content.Intent.ACTION_SEND);
				   // NEW_TASK lets the chosen mail app start in its own task.
				   emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				// The chooser lists apps that accept ACTION_SEND with this type, and the fixed
				// recipient and subject are prefilled.
				emailIntent.setType("vnd.android.cursor.item/email");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { "feedback@mail.example" });
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						"Feedback Docu Scan V"+version);
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, html1);
				startActivity(Intent.createChooser(emailIntent, getResources()
						.getString(R.string.sentMailUsing)));
			}
		});

		moreapps.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Opens the developer's store page in whatever app handles the URL.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer"));
				startActivity(browserIntent);
			}
		});

		ratemyapps.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				
				  // Opens the store listing, then commits dontshowagain=true in "apprater" so
				  // anything reading that file knows the user was already sent to rate.
				  startActivity(new Intent(Intent.ACTION_VIEW,
				                Uri.parse("https://play.google.com/store/apps/details?id="+APP_PNAME)));
				    editor = prefs.edit();
			        if (editor != null) {
			            editor.putBoolean("dontshowagain", true);
			            editor.commit();
			        }
			}
		});

		shareMyApp.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				// Plain-text share message ending with the store link built from APP_PNAME.
				String message = "I found a cool app '" + APP_TITLE
						+ "' to capture, store and share my document."
						+ " You will like it too. You can get it from "
						+ "\n https://play.google.com/store/apps/details?id="
						+ APP_PNAME;
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(Intent.EXTRA_TEXT, message);

				String title = "Share Via";
				// Create intent to show the chooser dialog
				Intent chooser = Intent.createChooser(share, title);

				// The chooser shows every app accepting text/plain sends, titled "Share Via".
				startActivity(chooser);
			}
		});

		userProfile.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				userProfileDialog();

			}
		});

		help.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// Opens the help screen with a slide-up transition instead of the default
				// animation.
				Intent intent = new Intent(Setting.this, Help.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_up,R.anim.slide_out_down);
			}
		});

	}

	/**
	 * EasyTracker start and stop are paired in onStart/onStop; a "/SettingScreen" view hit is sent
	 * on every start, including returns from other screens.
	 */
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
		mGaTracker.sendView("/SettingScreen");
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}

	/**
	 * Shows a translucent dialog prefilled with the stored user name; Yes saves the field's text,
	 * an empty string included, to "userName" and closes, and Cancel closes without writing.
	 */
	private void userProfileDialog() {

		String storedLock = sharedPreferences.getString("SecurityLock", null);
		final String uName = sharedPreferences.getString("userName", "");
		// Editor taken when the dialog opens; the Yes handler writes through this field value.
		editor = sharedPreferences.edit();

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Opens the soft keyboard with the dialog and pans the window so the focused field stays
		// visible.
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setContentView(R.layout.dialog_user_profile);

		final EditText input = (EditText) dialog.findViewById(R.id.userName);
		TextView tv = (TextView) dialog.findViewById(R.id.msgUserName);
		tv.setTypeface(alertTf);
		tv.setTextColor(getResources().getColor(R.color.coboltStart));
		input.setTypeface(alertTf);
		input.setText(uName);

		Button yesB = (Button) dialog.findViewById(R.id.yesProfile);
		yesB.setTypeface(alertTf);
		Button cancelB = (Button) dialog.findViewById(R.id.noProfile);
		cancelB.setTypeface(alertTf);



		yesB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				String name = input.getText().toString();
				showLog("inside  alert dialog tag " + name);
				// An analytics event is sent on each save before the name is committed.
				mGaTracker.sendEvent("ui_action", "lock_tags", "lock_tags",
						null);
				showLog("inside else/if of alert dialog locked true");

				editor.putString("userName", name);
				editor.commit();

				dialog.cancel();
			}

		});
		cancelB.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Reports the app install to Facebook asynchronously on each resume, using the app id from
	 * resources.
	 */
	@Override
	public void onResume() {
	    super.onResume();
        Settings.publishInstallAsync(this, getResources().getString(R.string.app_id));
	}
	
	/**
	 * Runs after the user unchecks the toggle while a code is stored. The right code removes the
	 * lock; a wrong code or Cancel puts the toggle back on; "forgot" moves to the reset
	 * confirmation. The dialog cannot be cancelled with back, so the toggle is not left off while
	 * a code remains.
	 */
	private void removePasswordCompletely() {

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setContentView(R.layout.dialog_unlock_password);
		dialog.setCancelable(false);
		final EditText input = (EditText) dialog
				.findViewById(R.id.passwordUnlock);
		TextView tv = (TextView) dialog.findViewById(R.id.msgUnlock);
		tv.setTypeface(alertTf);
		tv.setTextColor(getResources().getColor(R.color.coboltStart));
		input.setTypeface(alertTf);
		// Digits only, at most 4 characters and masked, matching the format setPassword stores.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		Button yesB = (Button) dialog.findViewById(R.id.yesUnlcok);
		yesB.setTypeface(alertTf);
		Button cancelB = (Button) dialog.findViewById(R.id.noUnlcok);
		cancelB.setTypeface(alertTf);

		TextView forgetPwd = (TextView) dialog
				.findViewById(R.id.ForgetPassword);
		// Underlines the "forgot" text so it reads as a link.
		forgetPwd.setPaintFlags(forgetPwd.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);
		forgetPwd.setTypeface(alertTf);
		forgetPwd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Closes this dialog before the reset confirmation opens; that dialog re-checks
				// the toggle itself.
				dialog.dismiss();
				showPasswordResetConfirmationAlert();

			}
		});

		yesB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				String code = input.getText().toString();
				// A missing code defaults to "", and the non-empty check means an empty entry can
				// never count as correct.
				String stored = sharedPreferences.getString("SecurityLock", "");

				if (!stored.equals("") && stored.equals(code)) {
					Editor editor = sharedPreferences.edit();
					// Putting null removes the key, so later getString(..., null) calls return
					// null and the listeners treat the lock as off.
					editor.putString("SecurityLock", null);
					editor.commit();
					passwodToggleButton.setChecked(false);
					dialog.dismiss();
				} else {
					showToast("Password is incorrect");
					input.setText("");
					// Re-checking fires the toggle listener with isChecked true and a stored code,
					// so no new dialog opens and the user can retry in this one.
					passwodToggleButton.setChecked(true);
				}

			}

		});
		cancelB.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Cancelling keeps the lock: the toggle returns to on, and the listener ignores it
				// because a code is still stored.
				passwodToggleButton.setChecked(true);
			}
		});

		dialog.show();
	}

	/**
	 * Change-code dialog: asks for the old code plus a new code twice. Three watchers keep one
	 * error label and the Yes button in step, and Yes stores the new code.
	 */
	private void showChangePasswordDialog() {

		String storedLock = sharedPreferences.getString("SecurityLock", null);
		// Old-code comparison target; "" when no code is stored.
		final String stored = sharedPreferences.getString("SecurityLock", "");
		editor = sharedPreferences.edit();

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setContentView(R.layout.dialog_change_password);
		dialog.setCancelable(false);
		final EditText input = (EditText) dialog
				.findViewById(R.id.passwordNew);
		TextView tv = (TextView) dialog.findViewById(R.id.msgNewPassword);
		final EditText input2 = (EditText) dialog
				.findViewById(R.id.passwordNewAgain);

		TextView tv2 = (TextView) dialog.findViewById(R.id.msgNewPasswordAgain);
		
		final TextView tv3 = (TextView) dialog.findViewById(R.id.error);
		
		final EditText input3 = (EditText) dialog
				.findViewById(R.id.oldPassword);

		TextView tv4 = (TextView) dialog.findViewById(R.id.msgOldPassword);
		tv.setTypeface(alertTf);
		tv.setTextColor(getResources().getColor(R.color.coboltStart));
		tv2.setTypeface(alertTf);
		tv2.setTextColor(getResources().getColor(R.color.coboltStart));
		tv3.setTypeface(alertTf);
		
		tv4.setTypeface(alertTf);
		tv4.setTextColor(getResources().getColor(R.color.coboltStart));
		input.setTypeface(alertTf);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		input2.setTypeface(alertTf);
		input2.setInputType(InputType.TYPE_CLASS_NUMBER);
		input2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input2.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		
		input3.setTypeface(alertTf);
		input3.setInputType(InputType.TYPE_CLASS_NUMBER);
		input3.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input3.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		
		final Button yesB = (Button) dialog.findViewById(R.id.yeslcok);
		yesB.setTypeface(alertTf);
		// Yes starts disabled and is enabled only by a watcher whose checks all pass.
		yesB.setEnabled(false);
		Button cancelB = (Button) dialog.findViewById(R.id.nolcok);
		cancelB.setTypeface(alertTf);

		// New-code watcher validates only after the repeat field has text. Checks run in order:
		// mismatch, blank, wrong old code, then clear the error and enable. Example: new 1234,
		// repeat 1234, old 0000 against stored 1111 shows oldPasswordError.
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				String code = input.getText().toString();
				String codeAgain = input2.getText().toString();
				String oldCode = input3.getText().toString();

				if (!codeAgain.equals("")) {
					if (!code.equals(codeAgain)) {
						tv3.setText(getResources().getString(
								R.string.passwordNotMatch));
						yesB.setEnabled(false);

					} else if (code.equals("")) {
						yesB.setEnabled(false);
						tv3.setText(getResources().getString(R.string.passwordBlankSpace));
						
					} else if(!stored.equals(oldCode)){
						yesB.setEnabled(false);
						tv3.setText(getResources().getString(
								R.string.oldPasswordError));
						
					} else  {
						tv3.setText("");
						yesB.setEnabled(true);

					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		// Same checks for the repeat field, so editing either new-code field re-evaluates the
		// pair.
		input2.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				String code = input.getText().toString();
				String codeAgain = input2.getText().toString();
				String oldCode = input3.getText().toString();

				if (!codeAgain.equals("")) {
					if (!code.equals(codeAgain)) {
						tv3.setText(getResources().getString(
								R.string.passwordNotMatch));
						yesB.setEnabled(false);

					} else if (code.equals("")) {
						yesB.setEnabled(false);
						tv3.setText(getResources().getString(R.string.passwordBlankSpace));
						
					} else if(!stored.equals(oldCode)){
						yesB.setEnabled(false);
						tv3.setText(getResources().getString(
								R.string.oldPasswordError));
						
					} else  {
						tv3.setText("");
						yesB.setEnabled(true);

					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		// Old-code watcher checks the old code first and runs even when the repeat field is empty.
		// For example, a correct old code with both new fields blank passes the mismatch test (""
		// equals "") and stops at the blank error.
		input3.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				String code = input.getText().toString();
				String codeAgain = input2.getText().toString();
				String oldCode = input3.getText().toString();
				
				if(!stored.equals(oldCode)){
					yesB.setEnabled(false);
					tv3.setText(getResources().getString(
							R.string.oldPasswordError));
					
				}else  if (!code.equals(codeAgain)) {
					tv3.setText(getResources().getString(
							R.string.passwordNotMatch));
					yesB.setEnabled(false);

				} else if (code.equals("")) {
					yesB.setEnabled(false);
					tv3.setText(getResources().getString(R.string.passwordBlankSpace));
					
				}   else  {
					tv3.setText("");
					yesB.setEnabled(true);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});
		
		

		yesB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				String code = input.getText().toString();
				String codeAgain = input2.getText().toString();
				String oldCode = input3.getText().toString();
				showLog("inside else of alert dialog");

				// Saves only when the error label is empty and all three fields are filled, a
				// second guard beyond the button's enabled state.
				if (tv3.getText().toString().equals("") && !code.equals("") && !oldCode.equals("") && !codeAgain.equals("")) {

					mGaTracker.sendEvent("ui_action", "lock_tags",
							"lock_tags", null);

					editor.putString("SecurityLock", code);
					editor.commit();

					dialog.cancel();
				} else if (code.equals("")) {

				}
			}

		});
		cancelB.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Confirms a reset. If a recovery email is stored, the message names it and Yes mails the
	 * stored code there; otherwise an error text is shown and Yes sends nothing. Both buttons
	 * re-check the toggle, since the lock stays in place.
	 */
	private void showPasswordResetConfirmationAlert() {

		// Both values are read once when the dialog opens and captured for the background mail
		// thread.
		final String recoverEmail = sharedPreferences.getString("recoveryEmail",
				null);
		final String password = sharedPreferences.getString("SecurityLock",
				null);
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_reset_password_confirmation);
		dialog.setCancelable(false);
		TextView tv = (TextView) dialog
				.findViewById(R.id.msgPasswordResetConfirmation);
		tv.setTypeface(alertTf);

		if (recoverEmail != null && !recoverEmail.equals("")) {
			tv.setText(getResources().getString(
					R.string.resetPasswordConfirmation, recoverEmail));
		} else {

			tv.setText(getResources().getString(R.string.resetPasswordError));
		}
		tv.setTextColor(getResources().getColor(R.color.coboltStart));

		Button yesB = (Button) dialog.findViewById(R.id.yesPasswordConfirmation);
		yesB.setTypeface(alertTf);
		Button noB = (Button) dialog.findViewById(R.id.NoPasswordConfirmation);
		noB.setTypeface(boldTf);

		yesB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				mGaTracker.sendEvent("ui_action", "Password reset",
						"MAil send for password reset", null);

				dialog.cancel();
				// The toggle is turned back on because the code is still stored; the listener sees
				// that and opens nothing.
				passwodToggleButton.setChecked(true);

				if (recoverEmail != null && !recoverEmail.equals("")) {

					// Sending runs on a new thread because network calls on the main thread are
					// rejected by Android; results return through runOnUiThread because toasts
					// must be shown from the UI thread.
					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Mail m = new Mail(constant.emailAdd,
										constant.pwd);

								String[] toArr = { recoverEmail };
								m.setTo(toArr);
								m.setFrom(constant.emailAdd);
								m.setSubject("This is an email sent using DocuScan App from an Android device.");
								m.setBody("Your Password is " + password);

								// A false return from send is only logged; the user gets a failure
								// toast only when an exception is thrown.
								if (m.send()) {
									showLog("Mail Send");

									// Give message to the user
									runOnUiThread(new Runnable() {
										public void run() {
											showToast("Mail Send Successfully");
										}
									});
								} else {
									showLog("Mail Sending failed");
								}
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										showToast("Mail Sending failed");
									}
								});
							}
						}
					});
					thread.start();

				}

			}

		});

		noB.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				passwodToggleButton.setChecked(true);
			}
		});

		dialog.show();

	}

	/**
	 * Two-page dialog in a ViewFlipper: the first page takes the code twice, the second the
	 * recovery email. Yes commits both together, and Cancel turns the toggle off. Both callers
	 * invoke it only when no code is stored.
	 */
	private void setPassword() {

		// Captured at open, so the comparison in the repeat watcher uses the value from before
		// this dialog.
		final String storedLock = sharedPreferences.getString("SecurityLock", null);
		String recEml = sharedPreferences.getString("recoveryEmail", "");

		editor = sharedPreferences.edit();

		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		dialog.setContentView(R.layout.dialog_lock_password);
		dialog.setCancelable(false);
		final ViewFlipper vf = (ViewFlipper) dialog
				.findViewById(R.id.lock_dialog_flip);
		final EditText input = (EditText) dialog.findViewById(R.id.passwordlock);
		TextView tv = (TextView) dialog.findViewById(R.id.msglock);
		final EditText input2 = (EditText) dialog
				.findViewById(R.id.passwordlockAgain);

		TextView tv2 = (TextView) dialog.findViewById(R.id.msglockAgain);
		final TextView tv3 = (TextView) dialog.findViewById(R.id.error);
		final TextView tvEmailError = (TextView) dialog.findViewById(R.id.errorEmail);
		final EditText input3 = (EditText) dialog.findViewById(R.id.recoveryEmail);
		TextView tv4 = (TextView) dialog.findViewById(R.id.msgRecovery);
		tv.setTypeface(alertTf);
		tv.setTextColor(getResources().getColor(R.color.coboltStart));
		tv2.setTypeface(alertTf);
		tv2.setTextColor(getResources().getColor(R.color.coboltStart));
		tv3.setTypeface(alertTf);
		tv4.setTypeface(alertTf);
		tv4.setTextColor(getResources().getColor(R.color.coboltStart));
		input.setTypeface(alertTf);
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		input2.setTypeface(alertTf);
		input2.setInputType(InputType.TYPE_CLASS_NUMBER);
		input2.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });
		input2.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		
		// The prefill is set before the watcher is attached, so a previously saved address is not
		// checked until the field is edited.
		input3.setText(recEml);
		
		
		input3.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
				if (input3.getText().toString().trim().matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*"
						+ "@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$") && s.length()>0) {
					// So, the email address is valid
					tvEmailError.setText("");

				}
				else {
					tvEmailError.setText(getResources().getString(R.string.invalidEmail));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			
			
		});
		
		final Button nextB = (Button) dialog.findViewById(R.id.nextLock);
		Button cancelB = (Button) dialog.findViewById(R.id.cancelLock);
		final Button yesB = (Button) dialog.findViewById(R.id.yeslcok);
		yesB.setTypeface(alertTf);
		yesB.setEnabled(false);
		// Next and Yes stay disabled until the two code entries agree and are non-empty.
		nextB.setEnabled(false);
		Button backB = (Button) dialog.findViewById(R.id.nolcok);
		backB.setTypeface(alertTf);
		cancelB.setTypeface(alertTf);
		nextB.setTypeface(alertTf);

		nextB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Next shows the email page and Back returns to the code page; the typed text is
				// kept because both pages stay in one dialog.
				vf.showNext();

			}

		});

		backB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				vf.showPrevious();

			}
		});

		// First-field watcher only judges once the repeat field has text. It sets the error text
		// and both buttons from the comparison, so editing the first code after a match, for
		// example 12 to 123, disables them again.
		input.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				String code = input.getText().toString();
				String codeAgain = input2.getText().toString();

				if (!codeAgain.equals("")) {
					if (!code.equals(codeAgain)) {
						tv3.setText(getResources().getString(
								R.string.passwordNotMatch));
						yesB.setEnabled(false);
						nextB.setEnabled(false);

					} else if (code.equals("")) {
						yesB.setEnabled(false);
						nextB.setEnabled(false);
						tv3.setText(getResources().getString(R.string.passwordBlankSpace));
						
					} else {
						tv3.setText("");
						yesB.setEnabled(true);
						nextB.setEnabled(true);

					}

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		// Repeat-field watcher: unequal entries show "Password Do Not Match" and disable both
		// buttons. With no stored code, the case for both callers, equal non-empty entries clear
		// the error and enable them. Two empty fields clear the label but leave the buttons as
		// they were.
		input2.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

				String code = input.getText().toString();
				String codeAgain = input2.getText().toString();
				if (code.equals(codeAgain)) {
					tv3.setText("");

					if (storedLock != null && !storedLock.equals("")
							&& !code.equals("")) {

						if (!code.equals(storedLock)) {
							tv3.setText("Security Code Do Not Match");
							yesB.setEnabled(false);
							nextB.setEnabled(false);
						} else {
							yesB.setEnabled(true);
							nextB.setEnabled(true);
						}

					} else {
							if (!code.equals("")) {
							tv3.setText("");
							yesB.setEnabled(true);
							nextB.setEnabled(true);
						}
					}

				} else {
					tv3.setText("Password Do Not Match");
					yesB.setEnabled(false);
					nextB.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

		});

		yesB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				String code = input.getText().toString();
				showLog("inside  alert dialog tag");

				showLog("inside else of alert dialog");

				// Saves only with no code error, a non-empty code and no email error; the recovery
				// email and the code go into one commit, so a blank email is stored as "".
				if (tv3.getText().toString().equals("") && !code.equals("") && tvEmailError.getText().toString().equals("")) {

					mGaTracker.sendEvent("ui_action", "lock_tags",
							"lock_tags", null);
					showLog("inside else/if of alert dialog locked true");
					editor.putString("recoveryEmail", input3.getText().toString());
					editor.putString("SecurityLock", code);
					editor.commit();

					dialog.cancel();
				} else if (code.equals("")) {
					showLog("inside else/else if of alert dialog locked false");
				}
			}

		});
		cancelB.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				// Cancel turns the toggle off; the listener sees no stored code, so nothing
				// further opens.
				passwodToggleButton.setChecked(false);
			}
		});

		dialog.show();
	}

	/**
	 * Back returns RESULT_OK to the caller, finishes with the reverse slide animation, and
	 * consumes the key; other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showLog("Setting back key pressed");
			
			setResult(RESULT_OK);
			finish();
			
			overridePendingTransition(R.anim.slide_in_up_alpha_reverse,R.anim.slide_out_down_alpha_reverse);
			
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	private void showToast(String msg) {

		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	private void showLog(String args) {
		// Debug output goes to the "HELP" tag rather than TAG.
		Log.d("HELP", args);
	}

	/*
	 * The developer payload is read but not checked; every purchase is
	 * accepted.
	 */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		return true;
	}

	/*
	 * applies the purchase state: without it the lock toggle offers the
	 * purchase and ads are shown, with it the lock works and ads are hidden
	 */
	public void determineInapp() {
		// Both branches replace the toggle listener set in onCreate; when purchased, the flag is
		// also cached so later visits start in purchased mode.
		inAppEditor = inAppSharedPref.edit();
		if (!mSubscribedToInfiniteGas) {
			passwodToggleButton
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							// The toggle is pushed back off, so without a purchase it cannot stay
							// on; the purchase offer opens instead.
							passwodToggleButton.setChecked(false);
							showAlert();
							
						}
					});
		
			// Loads an ad for the purchase-offer mode.
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);

		} else {

			inAppEditor.putBoolean("purchased", true);
			inAppEditor.commit();
			
			// Hides the banner right away once the purchase is known.
			adView.setVisibility(View.GONE);
			passwodToggleButton
					.setOnCheckedChangeListener(new OnCheckedChangeListener() {

						// Same stored-code checks as the purchased-mode listener in onCreate: it
						// acts only when the toggle disagrees with storage.
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {

							String storedLock = sharedPreferences.getString(
									"SecurityLock", null);

							if (!isChecked) {

								if (storedLock != null) {
									System.out.println("toggle is offf");
									removePasswordCompletely();
								}

							} else {
								if (storedLock == null) {
									setPassword();
								}

							}
						}
					});
		}
	}

	/*
	 * shows the thank-you dialog after a purchase
	 */
	void alert(String message) {
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_thank_you_purchase);
		TextView tv = (TextView) dialog.findViewById(R.id.msgThankYouInApp);
		tv.setTypeface(alertTf);
		tv.setTextColor(getResources().getColor(R.color.coboltStart));
		Button buyB = (Button) dialog.findViewById(R.id.okThanksButton);
		buyB.setTypeface(boldTf);

		buyB.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/*
	 * show alert for making a purchasing
	 */
	public void showAlert() {
		// Purchase offer dialog: Buy starts the billing flow and closes; on devices where the
		// helper reports no subscription support it only logs and stays open; Cancel closes.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_in_app);
		TextView tv = (TextView) dialog.findViewById(R.id.msgInApp);
		tv.setTypeface(alertTf);
		tv.setTextColor(getResources().getColor(R.color.coboltStart));

		Button buyB = (Button) dialog.findViewById(R.id.buyButton);
		Button cancelInAppB = (Button) dialog.findViewById(R.id.cancelInAppButton);
		buyB.setTypeface(boldTf);
		cancelInAppB.setTypeface(boldTf);
		buyB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Log.i("Buy", "Clicked");
				// launch the purchase UI flow.
				// We will be notified of completion via
				// mPurchaseFinishedListener
				if (!mHelper.subscriptionsSupported()) {

					showLog("Subscriptions not supported on your device yet. Sorry!");

				} else {
					
					showLog("User have purchase the app");
					mGaTracker.sendEvent("ui_action", "inapp", "bye clicked",
							null);
					// Starts the purchase UI; the outcome arrives in onActivityResult, which
					// passes it to mHelper, which then calls mPurchaseFinishedListener.
					mHelper.launchPurchaseFlow(Setting.this, SKU_PURCHASE_APP,
							RC_REQUEST, mPurchaseFinishedListener);

				
					dialog.dismiss();
				}

			}
		});
		cancelInAppB.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// The flag becomes true only when the SKU is owned and the payload check passes; only then
		// is determineInapp called again. On failure or no ownership the purchase-offer state from
		// onCreate stays.
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			Log.d(TAG, "Query inventory finished.");
			if (result.isFailure()) {
				showLog("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			// Do we own the upgrade?
			Purchase infiniteGasPurchase = inventory
					.getPurchase(SKU_PURCHASE_APP);
		
			mSubscribedToInfiniteGas = (infiniteGasPurchase != null && verifyDeveloperPayload(infiniteGasPurchase));
			Log.d(TAG, "User " + (mSubscribedToInfiniteGas ? "HAS" : "DOES NOT HAVE")
					+ " infinite gas subscription.");
			
			
			if (mSubscribedToInfiniteGas)
			{
				determineInapp();
			}

			Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		}
	};

	// Callback for when a consumption is finished
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// On a successful consumption the flag is cleared; this listener does not update the
		// toggle, the ads or the cached preference.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: "
					+ result);

			if (result.isSuccess()) {
				
				Log.d(TAG, "Consumption successful. Provisioning.");
				mSubscribedToInfiniteGas = false;
			} else {
				
				showLog("Error while consuming: " + result);
			}
		
			Log.d(TAG, "End consumption flow.");
		}
	};

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		// Failure and payload checks return early. On a matching SKU it sends analytics
		// (demographics from the "inApp" file when present, an ecommerce transaction and a success
		// event), then sets the flag and calls determineInapp.
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			if (result.isFailure()) {
				
				showLog("Error purchasing: " + result);
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				showLog("Error purchasing. Authenticity verification failed.");
				return;
			}

			Log.d(TAG, "Purchase successful.");

			if (purchase.getSku().equals(SKU_PURCHASE_APP)) {
				
				Log.d(TAG, "Infinite gas subscription purchased.");
				

				// Age and Gender are optional; an empty value skips that event.
				String age = inAppSharedPref.getString("Age", "");
				String Gender = inAppSharedPref.getString("Gender", "");
				if (!age.equals("")) {

					mGaTracker.sendEvent("Paid User Type (IAP)", "Age", age,
							null);
				}
				if (!Gender.equals("")) {
					mGaTracker.sendEvent("Paid User Type (IAP)", "Gender",
							Gender, null);
				}

				// Amounts are in micros, as the setter names show for tax and shipping, so 297000
				// micros is 0.297 currency units and shipping is zero.
				Item.Builder itemBuilder = new Item.Builder(
						purchase.getSku(), "Docu Scan Upgrade",
						990000L, 1l);
				

				Transaction myTrans = new Transaction.Builder(
						purchase.getOrderId(), 990000L)
						.setAffiliation("In-App Purchase")
						.setTotalTaxInMicros(297000L).
						setShippingCostInMicros(0l)
						.build();
				
				showLog("Ecommerec Order Id "+ purchase.getOrderId());
				showLog("");
				
				myTrans.addItem(itemBuilder.build());

				// The transaction goes through the EasyTracker tracker, while the other events use
				// mGaTracker.
				Tracker myTracker = EasyTracker.getTracker();
				myTracker.sendTransaction(myTrans);

				mGaTracker.sendEvent("inApp", "inapp", "succesfull", null);
				// Setting the flag before determineInapp makes it install the real lock listener,
				// hide the ad and persist "purchased" in one step.
				mSubscribedToInfiniteGas = true;
				determineInapp();

				

			}

		}
	};

	/**
	 * The billing helper must see every activity result for a purchase flow to complete; results
	 * it does not claim go to the default handling.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		showLog("Result Code " + resultCode + " request code " + requestCode);

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
	}

}
