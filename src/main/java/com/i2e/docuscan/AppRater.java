/*
 * Counts launches in the private "apprater" preferences and shows a full-screen rating dialog once
 * both the launch count and the time since the first recorded launch reach their thresholds.
 * app_launched does the counting and passes its editor to showRateDialog. The rate and no-thanks
 * buttons write "dontshowagain" through that same editor, and once it is set app_launched returns
 * at once without counting.
 */
package com.i2e.docuscan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Asks the user to rate the app once it has been launched LAUNCHES_UNTIL_PROMPT times over at
 * least DAYS_UNTIL_PROMPT days. Rating or "no thanks" stops the prompt for good (dontshowagain in
 * the "apprater" prefs, which Setting's rate item also sets); "remind" asks again later.
 */
public class AppRater {
	private static final String APP_PNAME = "com.i2e.docuscan";
	static final int DAYS_UNTIL_PROMPT = 3;
	static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("dontshowagain", false)) {
			return;
		}
		SharedPreferences.Editor editor = prefs.edit();
		// The count is raised and committed before the check, so the seventh launch itself can
		// show the dialog.
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		// Zero means no first launch is stored yet, so the current time becomes the start of the
		// wait and is kept for later launches.
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			showRateDialog(context, editor);
		}
	}

	static void showRateDialog(final Context context, final SharedPreferences.Editor editor) {
		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_rate_app);
		((TextView) dialog.findViewById(R.id.msgRateApp)).setText(context.getString(R.string.rateAppText));
		((Button) dialog.findViewById(R.id.rateButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + APP_PNAME)));
				editor.putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.remindButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Remind only closes the dialog and leaves the counters as they are, so the next
				// launch that still meets both thresholds shows it again.
				dialog.dismiss();
			}
		});
		((Button) dialog.findViewById(R.id.noThxButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				editor.putBoolean("dontshowagain", true).commit();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
