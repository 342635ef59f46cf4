/*
 * Runs a one-time survey when the app starts and sends the answers out as feedback through an
 * email-type share chooser. app_launched keeps a launch count and the first-launch time in the
 * "onlaunch" preferences, and it calls showSurveyDialog when the thresholds are met. The main
 * dialog opens three picker dialogs (showQuestionDialog, showPurposeDialog, showAgeDialog) plus
 * two gender buttons. Each one writes a coded answer into a shared static string and a readable
 * label into a shared static TextView. Done passes the four strings to sendEmail, while Cancel
 * goes through showOnCancelDialog. Every path shares the same preferences editor, so the
 * "dontshowagain" and "launch_count" keys decide whether the next launch shows the survey again.
 */
package com.i2e.docuscan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.Locale;

public class OnLaunchSurvey {
	private static final String APP_TITLE = "Docu Scan";
	private static final String APP_PNAME = "org.i2e.sos";
	/**
	 * Treated as milliseconds, because it is added directly to a System.currentTimeMillis value in
	 * app_launched; at 0 the time check passes whenever the clock is not behind the stored first
	 * launch.
	 */
	private static final int DAYS_UNTIL_PROMPT = 0;
	/**
	 * The count is incremented before it is compared with this value, so a value of 1 lets the
	 * very first launch (count 0 + 1 = 1) reach the time check.
	 */
	private static final int LAUNCHES_UNTIL_PROMPT = 1;
	/**
	 * Static so the listeners and the later dialog methods can reach the Context and the main
	 * dialog without passing them around; app_launched must run first to set context and the
	 * typefaces.
	 */
	static Context context;
	static Dialog mainDialog;
	static Typeface tf, alertTf, boldTf;
	static TextView ans1, ans2, ans3;
	/**
	 * Coded answers: strAns holds question one (source), strAns1 the purpose, strAns2 the age and
	 * strAns3 the gender, in that order as sendEmail's four parameters; an empty value means
	 * unanswered and is left out of the message.
	 */
	static String strAns = "", strAns1 = "", strAns2 = "", strAns3 = "";
	/**
	 * Loaded in showSurveyDialog from the "inApp" preferences, which sendEmail also uses to store
	 * age and gender, so sendEmail depends on showSurveyDialog having run first.
	 */
	static SharedPreferences inAppSharedPref;
	static SharedPreferences.Editor inAppEditor;
	/**
	 * Copied from the "purchased" flag of the "inApp" preferences; sendEmail reports it as UT 1
	 * when true and UT 0 when false.
	 */
	static boolean inApp = false;

	/**
	 * Entry point on each launch: sets up the shared context and fonts, clears earlier answers,
	 * then updates the launch bookkeeping and shows the survey unless it has been turned off.
	 */
	public void app_launched(Context mcontext) {
		context = mcontext;
		// Each font file name comes from a string resource and is loaded from the assets "fonts/"
		// folder; the three typefaces are reused by every dialog below.
		tf = Typeface.createFromAsset(context.getAssets(), "fonts/"
				+ context.getResources().getString(R.string.font));
		alertTf = Typeface.createFromAsset(context.getAssets(), "fonts/"
				+ context.getResources().getString(R.string.alertFont));
		boldTf = Typeface.createFromAsset(context.getAssets(), "fonts/"
				+ context.getResources().getString(R.string.fontBold));

		// The answer fields are static, so they are cleared here to keep answers from an earlier
		// survey out of a new one.
		strAns = "";
		strAns1 = "";
		strAns2 = "";
		strAns3 = "";

		SharedPreferences prefs = context.getSharedPreferences("onlaunch", Context.MODE_PRIVATE);

		System.out.println(prefs.getBoolean("dontshowagain", false)
				+ " prefs");
		// Once Done or "no thanks" has stored dontshowagain, the method returns before it touches
		// the counter, so nothing more is written on later launches.
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}

		SharedPreferences.Editor editor = prefs.edit();

		// Example: with no stored count the value becomes 1 and is queued, but it is written only
		// by the commit at the end of this method or by an earlier commit from one of the survey's
		// buttons.
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// A stored 0 means "never set", so the first launch records the current time and later
		// launches keep that first value.
		if (date_firstLaunch == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}
		System.out.println( date_firstLaunch + " **********************  1");

		if (launch_count >= LAUNCHES_UNTIL_PROMPT) {
			System.out.println("current time " + System.currentTimeMillis());
			System.out.println("date_first_launched " + date_firstLaunch
					+ (DAYS_UNTIL_PROMPT));
			// The survey is built and shown before the commit below, so the pending launch_count
			// and date_firstlaunch values sit in the same editor that the dialog buttons later
			// commit.
			if (System.currentTimeMillis() >= date_firstLaunch + DAYS_UNTIL_PROMPT) {
				showSurveyDialog(editor);
			}
		}

		// Persists the new launch count and the first-launch time whether or not the dialog was
		// shown.
		editor.commit();
	}

	/**
	 * Builds the full-screen main survey dialog, connects every answer field and button to its
	 * picker or handler, and shows it; the editor is passed on so the closing actions can write
	 * the display flags.
	 */
	public void showSurveyDialog(final SharedPreferences.Editor editor) {
		// Build frist Dialog
		mainDialog = new Dialog(context, android.R.style.Theme_Translucent);
		mainDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Not cancelable, so the back key cannot close it; the only ways out are Done and the two
		// choices in showOnCancelDialog.
		mainDialog.setCancelable(false);
		mainDialog.setContentView(R.layout.on_launch_survey);
		// Reads the purchase flag at this point so that sendEmail can report it later without
		// reading preferences again.
		inAppSharedPref = context.getSharedPreferences("inApp", 0);
		inApp = inAppSharedPref.getBoolean("purchased", false);
		TextView tv = (TextView) mainDialog.findViewById(R.id.questionOne);
		TextView tv1 = (TextView) mainDialog.findViewById(R.id.question2);
		TextView q3 = (TextView) mainDialog.findViewById(R.id.question3);
		TextView q4 = (TextView) mainDialog.findViewById(R.id.question4);

		TextView tv3 = (TextView) mainDialog
				.findViewById(R.id.surveyConfirmationTxt);
		final CheckBox chk = (CheckBox) mainDialog
				.findViewById(R.id.userTermChk);
		final Button done = (Button) mainDialog.findViewById(R.id.done);
		Button cancel = (Button) mainDialog.findViewById(R.id.SecondPageCancel);
		Button maleB = (Button) mainDialog.findViewById(R.id.maleB);
		Button femaleB = (Button) mainDialog.findViewById(R.id.femaleB);
		done.setTypeface(boldTf);
		cancel.setTypeface(boldTf);
		maleB.setTypeface(boldTf);
		femaleB.setTypeface(boldTf);
		// Done starts disabled and is enabled only by the checkbox listener below, so the survey
		// cannot be sent until the terms box is ticked.
		done.setEnabled(false);

		// These three TextViews are static because the picker dialogs write the chosen label into
		// them after the main dialog method has returned.
		ans1 = (TextView) mainDialog.findViewById(R.id.answerOne);
		ans2 = (TextView) mainDialog.findViewById(R.id.answerTwo);
		ans3 = (TextView) mainDialog.findViewById(R.id.answerThree);

		// Tapping an answer field opens its picker: the first opens the source question, the
		// second the purpose list and the third the age list.
		ans1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showQuestionDialog(editor);

			}
		});
		ans2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPurposeDialog(editor);

			}
		});
		ans3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showAgeDialog(editor);

			}
		});

		// The gender buttons only set the coded answer; they change no label and do not close the
		// dialog, and a second tap overwrites the first choice.
		maleB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns3 = "#1." + context.getResources().getString(R.string.male);
			}
		});

		femaleB.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns3 = "#2." + context.getResources().getString(R.string.female);
				
			}
		});

		// Keeps Done enabled exactly while the box is checked; unchecking disables it again.
		chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					done.setEnabled(true);
				} else {
					done.setEnabled(false);
				}
			}

		});

		tv.setTypeface(alertTf);
		tv1.setTypeface(alertTf);
		tv3.setTypeface(alertTf);
		q3.setTypeface(alertTf);
		q4.setTypeface(alertTf);
		ans1.setTypeface(alertTf);
		ans2.setTypeface(alertTf);
		ans3.setTypeface(alertTf);
		chk.setTypeface(alertTf);

		tv.setTextColor(context.getResources().getColor(R.color.coboltStart));
		tv1.setTextColor(context.getResources().getColor(R.color.coboltStart));
		q3.setTextColor(context.getResources().getColor(R.color.coboltStart));
		q4.setTextColor(context.getResources().getColor(R.color.coboltStart));

		// Sends the four coded answers, then marks the survey as never to be shown again and
		// closes it; the flag is committed here because app_launched committed its own values
		// before this click.
		done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String ans1S = ans1.getText().toString();
				String ans2S = ans2.getText().toString();
				// The order matters: sendEmail's parameters map to Q1 source, Q2 purpose, Q3 age
				// and Q4 gender.
				sendEmail(strAns, strAns1, strAns2, strAns3);
				if (editor != null) {
					editor.putBoolean("dontshowagain", true);
					editor.commit();
				}
				mainDialog.dismiss();
			}
		});

		// Cancel does not close the survey directly; it asks through showOnCancelDialog whether to
		// be reminded later or to stop asking.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOnCancelDialog(editor);

			}
		});

		mainDialog.show();

	}

	/**
	 * Shows the age list; the position picked selects one of four age-range strings, stores "#n."
	 * plus that text in strAns2 and shows the plain text in the third answer field.
	 */
	public void showAgeDialog(final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Touching outside closes the picker and leaves the previous age answer as it was.
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_survey_question_age);

		final ListView primartLst = (ListView) dialog
				.findViewById(R.id.purposeAns);

		primartLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: position 1 gives strAns2 = "#2." + oneNineto30 text, and that same text
				// appears in ans3; positions outside 0–3 change nothing but still close the
				// dialog.
				switch (position) {
				case 0:

					strAns2 = "#1." + context.getResources().getString(R.string.lt18);
					ans3.setText(context.getResources()
							.getString(R.string.lt18));

					break;
				case 1:

					strAns2 = "#2." + context.getResources().getString(R.string.oneNineto30);
					ans3.setText(context.getResources().getString(
							R.string.oneNineto30));

					break;
				case 2:

					strAns2 = "#3." + context.getResources().getString(R.string.Threeto60);
					ans3.setText(context.getResources().getString(
							R.string.Threeto60));

					break;
				case 3:

					strAns2 = "#4." + context.getResources().getString(R.string.gt60);
					ans3.setText(context.getResources()
							.getString(R.string.gt60));

				default:
					break;
				}
				// Runs after every item click, so the picker closes even when no case matched.
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Shows the source question as a ViewFlipper: page 0 is the main list and the later pages hold
	 * sub-options, so an answer is either a tapped option or text typed into an "other" field.
	 */
	public void showQuestionDialog(final SharedPreferences.Editor editor) {

		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_survey_question_one);

		TextView topFreeTxt = (TextView) dialog.findViewById(R.id.topFreeTxt);
		TextView topPaidTxt = (TextView) dialog.findViewById(R.id.topPaidTxt);
		TextView topNewFreeTxt = (TextView) dialog
				.findViewById(R.id.topNewFreeTxt);
		TextView topNewPaidTxt = (TextView) dialog
				.findViewById(R.id.topNewPaidTxt);
		TextView topGrossingTxt = (TextView) dialog
				.findViewById(R.id.topGrossingTxt);
		TextView bestsellingTxt = (TextView) dialog
				.findViewById(R.id.bestSellingTxt);
		TextView trendingTxt = (TextView) dialog.findViewById(R.id.trendingTxt);
		TextView fbTxt = (TextView) dialog.findViewById(R.id.facebookTxt);
		TextView lkTxt = (TextView) dialog.findViewById(R.id.linkedinTxt);
		TextView twTxt = (TextView) dialog.findViewById(R.id.twitterTxt);
		TextView gplusTxt = (TextView) dialog.findViewById(R.id.googlePlusTxt);
		TextView fbTwoTxt = (TextView) dialog.findViewById(R.id.facebookTwoTxt);
		TextView lkTwoTxt = (TextView) dialog.findViewById(R.id.linkedinTwoTxt);
		TextView twTwoTxt = (TextView) dialog.findViewById(R.id.twitterTwoTxt);
		TextView womTxt = (TextView) dialog.findViewById(R.id.womTxt);
		TextView surveyEmailTxt = (TextView) dialog
				.findViewById(R.id.surveyEmailTxt);
		TextView sosTxt = (TextView) dialog.findViewById(R.id.sosTxt);
		TextView genderGenTxt = (TextView) dialog
				.findViewById(R.id.genderGenTxt);
		TextView flashTxt = (TextView) dialog.findViewById(R.id.flashlightTxt);

		// Each EditText belongs to one flipper page and is the free-text "other" choice for that
		// category; it records an answer only when the keyboard's Done action is used.
		final EditText firstOther = (EditText) dialog
				.findViewById(R.id.firstSubAnsTxt);

		final EditText secondOther = (EditText) dialog
				.findViewById(R.id.secondSubAnsTxt);

		final EditText thirdOther = (EditText) dialog
				.findViewById(R.id.thirdOtherEdit);

		final EditText fourOther = (EditText) dialog
				.findViewById(R.id.fourthOtherEdit);

		final EditText fiveOther = (EditText) dialog
				.findViewById(R.id.fifthOtherEdit);

		final EditText sixOther = (EditText) dialog
				.findViewById(R.id.sixthOtherEdit);

		final EditText eightOther = (EditText) dialog
				.findViewById(R.id.eightOtherEdit);

		final ViewFlipper vf = (ViewFlipper) dialog
				.findViewById(R.id.surveyFlips);

		Button back1 = (Button) dialog.findViewById(R.id.firstBack);
		Button back2 = (Button) dialog.findViewById(R.id.twoBack);
		Button back3 = (Button) dialog.findViewById(R.id.thirdBack);
		Button back4 = (Button) dialog.findViewById(R.id.fourthBack);
		Button back5 = (Button) dialog.findViewById(R.id.fifthBack);
		Button back6 = (Button) dialog.findViewById(R.id.sixthBack);
		Button back7 = (Button) dialog.findViewById(R.id.seventhBack);
		Button back8 = (Button) dialog.findViewById(R.id.eightBack);

		back1.setTypeface(boldTf);
		back2.setTypeface(boldTf);
		back3.setTypeface(boldTf);
		back4.setTypeface(boldTf);
		back5.setTypeface(boldTf);
		back6.setTypeface(boldTf);
		back7.setTypeface(boldTf);
		back8.setTypeface(boldTf);

		// Every option below follows one scheme: strAns = "#category." + category label +
		// ":option." + option label, and ans1 shows "category label:option label".
		fbTwoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: this option gives "#2.<ads>:1.<fb>" and shows "<ads>:<fb>"; category 2
				// also has options 2 and 3 here and the typed option 4 in secondOther.
				strAns = "#2." + context.getResources().getString(R.string.ads) + ":1." + context.getResources().getString(R.string.fb);
				ans1.setText(context.getResources().getString(R.string.ads) + ":" + context.getResources().getString(R.string.fb));
				dialog.dismiss();
			}
		});

		lkTwoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#2." + context.getResources().getString(R.string.ads) + ":2." + context.getResources().getString(R.string.lk);
				ans1.setText(context.getResources().getString(R.string.ads) + ":" + context.getResources().getString(R.string.lk));
				dialog.dismiss();
			}
		});

		twTwoTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#2." + context.getResources().getString(R.string.ads) + ":3." + context.getResources().getString(R.string.twt);
				ans1.setText(context.getResources().getString(R.string.ads) + ":" + context.getResources().getString(R.string.twt));
				dialog.dismiss();
			}
		});

		// Category 3 numbers its fixed options 1 to 7 across these seven handlers, and option 8 is
		// the typed text from thirdOther.
		topFreeTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#3." + context.getResources().getString(R.string.gplay) + ":1." + context.getResources().getString(R.string.topFree);
				ans1.setText(context.getResources().getString(R.string.gplay)
						+ ":" + context.getResources().getString(R.string.topFree));
				dialog.dismiss();
			}
		});

		topPaidTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#3." + context.getResources().getString(R.string.gplay) + ":2." + context.getResources().getString(R.string.topPaid);
				ans1.setText(context.getResources().getString(R.string.gplay)
						+ ":" + context.getResources().getString(R.string.topPaid));
				dialog.dismiss();
			}
		});

		topNewFreeTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#3." + context.getResources().getString(R.string.gplay) + ":3." + context.getResources().getString(R.string.topNewFree);
				ans1.setText(context.getResources().getString(R.string.gplay)
						+ ":"
						+ context.getResources().getString(R.string.topNewFree));
				dialog.dismiss();
			}
		});

		topNewPaidTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#3." + context.getResources().getString(R.string.gplay) + ":4." + context.getResources().getString(R.string.topNewPaid);
				ans1.setText(context.getResources().getString(R.string.gplay)
						+ ":"
						+ context.getResources().getString(R.string.topNewPaid));
				dialog.dismiss();
			}
		});

		topGrossingTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#3." + context.getResources().getString(R.string.gplay) + ":5." + context.getResources().getString(R.string.topGrossing);
				ans1.setText(context.getResources().getString(R.string.gplay)
						+ ":"
						+ context.getResources().getString(R.string.topGrossing));
				dialog.dismiss();
			}
		});

		bestsellingTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#3." + context.getResources().getString(R.string.gplay) + ":6." + context.getResources().getString(R.string.bestSelling);
				ans1.setText(context.getResources().getString(R.string.gplay)
						+ ":"
						+ context.getResources()
								.getString(R.string.bestSelling));
				dialog.dismiss();
			}
		});

		trendingTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#3." + context.getResources().getString(R.string.gplay) + ":7." + context.getResources().getString(R.string.trending);
				ans1.setText(context.getResources().getString(R.string.gplay)
						+ ":" + context.getResources().getString(R.string.trending));
				dialog.dismiss();
			}
		});

		// Category 4 covers options 1 to 4 here, and option 5 is typed into fourOther.
		fbTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#4." + context.getResources().getString(R.string.smedia) + ":1." + context.getResources().getString(R.string.fb);
				ans1.setText(context.getResources().getString(R.string.smedia)
						+ ":" + context.getResources().getString(R.string.fb));
				dialog.dismiss();
			}
		});

		lkTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#4." + context.getResources().getString(R.string.smedia) + ":2." + context.getResources().getString(R.string.lk);
				ans1.setText(context.getResources().getString(R.string.smedia)
						+ ":" + context.getResources().getString(R.string.lk));
				dialog.dismiss();
			}
		});

		twTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#4." + context.getResources().getString(R.string.smedia) + ":3." + context.getResources().getString(R.string.twt);
				ans1.setText(context.getResources().getString(R.string.smedia)
						+ ":" + context.getResources().getString(R.string.twt));
				dialog.dismiss();
			}
		});

		gplusTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#4." + context.getResources().getString(R.string.smedia) + ":4." + context.getResources().getString(R.string.gp);
				ans1.setText(context.getResources().getString(R.string.smedia)
						+ ":" + context.getResources().getString(R.string.gp));
				dialog.dismiss();
			}
		});

		// Category 5 has two fixed options, and option 3 is typed into fiveOther.
		womTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#5." + context.getResources().getString(R.string.ref) + ":1." + context.getResources().getString(R.string.wordofm);
				ans1.setText(context.getResources().getString(R.string.ref)
						+ ":" + context.getResources().getString(R.string.wordofm));
				dialog.dismiss();
			}
		});

		surveyEmailTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#5." + context.getResources().getString(R.string.ref) + ":2." + context.getResources().getString(R.string.surveyEmail);
				ans1.setText(context.getResources().getString(R.string.ref)
						+ ":"
						+ context.getResources().getString(R.string.surveyEmail));
				dialog.dismiss();
			}
		});

		// Category 8 has three fixed options and no typed field; the typed answer handled by
		// eightOther is coded as category 9.
		sosTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#8." + context.getResources().getString(R.string.otherApps) + ":1." + context.getResources().getString(R.string.sos);
				ans1.setText(context.getResources().getString(R.string.otherApps)
						+ ":" + context.getResources().getString(R.string.sos));
				dialog.dismiss();
			}
		});

		genderGenTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#8." + context.getResources().getString(R.string.otherApps) + ":2." + context.getResources().getString(R.string.genderGen);
				ans1.setText(context.getResources().getString(R.string.otherApps)
						+ ":"
						+ context.getResources().getString(R.string.genderGen));
				dialog.dismiss();
			}
		});

		flashTxt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strAns = "#8." + context.getResources().getString(R.string.otherApps) + ":3." + context.getResources().getString(R.string.flashLiight);
				ans1.setText(context.getResources().getString(R.string.otherApps)
						+ ":"
						+ context.getResources().getString(R.string.flashLiight));
				dialog.dismiss();
			}
		});

		// All eight back buttons do the same thing: clear the shown answer text and return to the
		// main list page; strAns is not cleared, so a coded answer chosen earlier remains.
		back1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				// The animations are set after setDisplayedChild has run, so they take effect on
				// the next page change and not on this one.
				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		back2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		back3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		back4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		back5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		back6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		back7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		back8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ans1.setText("");
				vf.setDisplayedChild(0);

				vf.setInAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_in_left));
				vf.setOutAnimation(AnimationUtils.loadAnimation(context,
						R.anim.slide_out_left));
			}
		});

		// Answers arrive only through the IME Done action; other editor actions fall through and
		// leave the dialog open.
		firstOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String txt = firstOther.getText().toString().trim();
					// An empty or blank field leaves the dialog open with no answer recorded.
					if (!txt.equals("")) {

						strAns = "#1." + context.getResources().getString(R.string.web) + ":1." + txt;
						ans1.setText(context.getResources().getString(R.string.web)
								+ ":" + txt);
						dialog.dismiss();
					}
				}
				// Returning false leaves the action unconsumed, so the keyboard's default handling
				// for Done still runs.
				return false;
			}
		});

		secondOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String txt = secondOther.getText().toString().trim();
					if (!txt.equals("")) {

						strAns = "#2." + context.getResources().getString(R.string.ads) + ":4." + txt;
						ans1.setText(context.getResources().getString(R.string.ads)
								+ ":" + txt);
						dialog.dismiss();
					}
				}
				return false;
			}
		});

		thirdOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String txt = thirdOther.getText().toString().trim();
					if (!txt.equals("")) {

						strAns = "#3." + context.getResources().getString(R.string.gplay) + ":8." + txt;
						ans1.setText(context.getResources().getString(R.string.gplay)
								+ ":" + txt);
						dialog.dismiss();
					}
				}
				return false;
			}
		});

		fourOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String txt = fourOther.getText().toString().trim();
					if (!txt.equals("")) {

						strAns = "#4." + context.getResources().getString(R.string.smedia) + ":5." + txt;
						ans1.setText(context.getResources().getString(R.string.smedia)
								+ ":" + txt);
						dialog.dismiss();
					}
				}
				return false;
			}
		});

		fiveOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String txt = fiveOther.getText().toString().trim();
					if (!txt.equals("")) {

						strAns = "#5." + context.getResources().getString(R.string.ref) + ":3." + txt;
						ans1.setText(context.getResources().getString(R.string.ref)
								+ ":" + txt);
						dialog.dismiss();
					}
				}
				return false;
			}
		});

		sixOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String txt = sixOther.getText().toString().trim();
					if (!txt.equals("")) {

						// The sixth typed field is coded as category 6 with option 1, and its
						// label uses the generic "others" string.
						strAns = "#6." + context.getResources().getString(R.string.others) + ":1." + txt;
						ans1.setText(context.getResources().getString(R.string.others)
								+ ":" + txt);
						dialog.dismiss();
					}
				}
				return false;
			}
		});

		eightOther.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String txt = eightOther.getText().toString().trim();
					if (!txt.equals("")) {

						// Uses the same "others" label as sixOther but category 9, so the two
						// free-text fields can still be told apart in the coded answer.
						strAns = "#9." + context.getResources().getString(R.string.others) + ":1." + txt;
						ans1.setText(context.getResources().getString(R.string.others)
								+ ":" + txt);
						dialog.dismiss();
					}
				}
				return false;
			}
		});

		final ListView primartLst = (ListView) dialog
				.findViewById(R.id.primaryQuestions);

		// Maps a main-list position to a flipper page, because page 0 is the list itself and
		// position 6 has no page of its own.
		primartLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Log.d("Position ", "" + position);

				// Example: positions 0–5 go to pages 1–6 (position + 1), position 7 goes to page 7
				// and 8 to page 8, so page 7 is shared by positions 6 and 7 in the numbering while
				// 6 itself never flips.
				if (position != (6)) {
					if (position > 6) {
						vf.setDisplayedChild(position);
					} else {
						vf.setDisplayedChild(position + 1);
					}
					vf.setInAnimation(AnimationUtils.loadAnimation(
							context, R.anim.slide_out_right));
					vf.setOutAnimation(AnimationUtils.loadAnimation(
							context, R.anim.slide_in_right));
				} else if (position == 6) {
					// Position 6 is a complete answer by itself: it is coded as category 7 with no
					// option part and closes the picker.
					strAns = "#7." + context.getResources().getString(R.string.emailLetter);
					ans1.setText(context.getResources().getString(
							R.string.emailLetter));
					dialog.dismiss();
				}

			}
		});

		dialog.show();

	}

	/**
	 * Shows the purpose list; a list pick or typed text fills strAns1 and the second answer field,
	 * and the dialog then closes.
	 */
	public void showPurposeDialog(final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context,
				android.R.style.Theme_Translucent);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_survey_question_purpose);

		final ListView primartLst = (ListView) dialog
				.findViewById(R.id.purposeAns);

		// Typed text is coded as "#6." plus the text, following the five list positions numbered
		// #1 to #5.
		final EditText firstOther = (EditText) dialog
				.findViewById(R.id.formTwoOtherEdit);

		firstOther
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							String txt = firstOther.getText().toString().trim();
							if (!txt.equals("")) {

								// Unlike the list choices, the coded value holds only the typed
								// text, while the shown label adds the "others" prefix.
								strAns1 = "#6." + txt;
								ans2.setText(context.getResources().getString(
										R.string.others)
										+ ":" + txt);
								dialog.dismiss();
							}
						}
						return false;
					}
				});
		primartLst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: position 2 gives strAns1 = "#3." + editDoc text; other positions leave
				// strAns1 as it was, and the dialog still closes.
				switch (position) {
				case 0:
					strAns1 = "#1." + context.getResources().getString(R.string.mainDoc);

					ans2.setText(context.getResources().getString(
							R.string.mainDoc));
					break;
				case 1:
					strAns1 = "#2." + context.getResources().getString(R.string.shareDoc);
					ans2.setText(context.getResources().getString(
							R.string.shareDoc));
					break;
				case 2:
					strAns1 = "#3." + context.getResources().getString(R.string.editDoc);
					ans2.setText(context.getResources().getString(
							R.string.editDoc));
					break;
				case 3:
					strAns1 = "#4." + context.getResources().getString(R.string.offUse);
					ans2.setText(context.getResources().getString(
							R.string.offUse));
					break;
				case 4:
					strAns1 = "#5." + context.getResources().getString(R.string.persUse);
					ans2.setText(context.getResources().getString(
							R.string.persUse));
					break;

				default:
					break;
				}
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Asks whether to remind later or stop; both choices close the main survey, and neither sends
	 * any answers.
	 */
	public void showOnCancelDialog(final SharedPreferences.Editor editor) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				context);

		// set title
		alertDialogBuilder.setTitle(APP_TITLE).setCancelable(false)
				.setPositiveButton(context.getResources().getString(R.string.remind),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								// Resetting the count to 0 means the next launch increments it
								// back to 1, which meets LAUNCHES_UNTIL_PROMPT, so the survey
								// returns on the next start.
								if (editor != null) {
									editor.putLong("launch_count", 0);
									editor.commit();
								}
								dialog.dismiss();

								mainDialog.dismiss();
							}
						})
				.setNegativeButton(context.getResources().getString(R.string.nothnx), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Committing dontshowagain makes app_launched return early on every later
						// launch.
						if (editor != null) {
							editor.putBoolean("dontshowagain", true);
							editor.commit();
						}
						dialog.dismiss();
						mainDialog.dismiss();
					}

				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Builds a plain-text feedback message from the non-empty answers plus device details, saves
	 * age and gender to the "inApp" preferences, and opens a chooser for apps that handle an
	 * email-type send.
	 */
	public void sendEmail(String ans1, String ans2, String ans3, String ans4) {
		// inAppSharedPref is set only in showSurveyDialog, so this method must be reached from the
		// survey and not called on its own.
		inAppEditor = inAppSharedPref.edit();
		// The HTML string collects only Q1, Q2 and a device line; the message that is sent is
		// built from text below.
		String html = "<!DOCTYPE html><html><body>";
		if (!ans1.equals("")) {
			html += "<p>Q1." + context.getResources().getString(R.string.question1)
					+ "</p><p>A1." + ans1 + ".</p>";
		}
		if (!ans2.equals("")) {
			html += "<p>Q2." + context.getResources().getString(R.string.question2)
					+ "</p><p>A2." + ans2 + ".</p>";
		}

		String text = "";
		// Each answered question adds its resource text and the coded answer, for example
		// "\nQ1.<question1>\nA1.#3.<gplay>:2.<topPaid>." for a chosen option.
		if (!ans1.equals("")) {
			text += "\nQ1." + context.getResources().getString(R.string.question1) + "\nA1."
					+ ans1 + ".";
		}
		if (!ans2.equals("")) {
			text += "\n\nQ2." + context.getResources().getString(R.string.question2) + "\nA2."
					+ ans2 + ".";
		}

		if (!ans3.equals("")) {
			text += "\n\nQ3." + context.getResources().getString(R.string.question3) + "\nA3."
					+ ans3 + ".";
			// Age and gender are also kept in preferences under "Age" and "Gender", using the same
			// coded strings that are sent.
			inAppEditor.putString("Age", ans3);
		}

		if (!ans4.equals("")) {
			text += "\n\nQ4." + context.getResources().getString(R.string.question4) + "\nA4."
					+ ans4 + ".";
			inAppEditor.putString("Gender", ans4);
		}
		// Committed even when both are empty, in which case no keys are written.
		inAppEditor.commit();
		// i becomes the UT value in the trailer: 1 when the purchase flag was set, otherwise 0.
		int i = 0;
		if (inApp)
			i = 1;
		else
			i = 0;
		TelephonyManager manager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The text trailer uses the mobile network's country code, uppercased, while the HTML
		// trailer uses the default Locale's country.
		String cn = manager.getNetworkCountryIso();
		cn = cn.toUpperCase();
		html += "<p>" + APP_TITLE + " V1.3 UT: " + i + " Android Version"
				+ Build.VERSION.RELEASE + " DT: Android Mobile " + " " + " CC: "
				+ Locale.getDefault().getCountry() + " LN: "
				+ Locale.getDefault().getLanguage() + "</p>" + "</body></html>";
		// The trailer lists the app title, purchase flag, Android release, manufacturer and model,
		// country and the Locale language.
		text += "\n\n" + APP_TITLE + " V1.3 UT: " + i + " Android Version "
				+ Build.VERSION.RELEASE + " DT: Android "
				+ Build.MANUFACTURER + " " + Build.MODEL + " CC: " + cn
				+ " LN: " + Locale.getDefault().getLanguage() + ".";
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to apps that handle email-style messages; the
		// subject, recipient and body are passed as the standard send extras.
		emailIntent.setType("message/rfc822");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { "survey@apps.example" });
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, APP_TITLE
				+ " User Feedback");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
		// The chooser lets the user pick the sending app; nothing here confirms that a message was
		// actually sent before Done marks the survey as finished.
		context.startActivity(Intent.createChooser(emailIntent,
				"Send Feedback using..."));

	}
}
