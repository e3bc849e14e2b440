package ralmeto.com.vibcall.Utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import ralmeto.com.vibcall.R;

/**
 * Counts the calls in the default shared preferences and asks the user to rate the app on the
 * call that reaches SHOW_RATE_DIALOG_COUNT, and on no other.
 */
public class RateHandler {

	private static final String RATE_COUNT_PREFERENCE_KEY = "com.ralmeto.application.media.controller.RATE_COUNT_PREFERENCE_KEY";

	private static final int SHOW_RATE_DIALOG_COUNT = 5;

	public static void incrementCountAndShowRateDialog(final Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		int count = sharedPreferences.getInt(RATE_COUNT_PREFERENCE_KEY, 0) + 1;
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(RATE_COUNT_PREFERENCE_KEY, count);
		editor.commit();

		if (count == SHOW_RATE_DIALOG_COUNT) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);
			builder.setTitle(R.string.rate_dialog_title);
			builder.setMessage(R.string.rate_dialog_message);
			builder.setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					rateApp(context);
				}
			});
			builder.setNegativeButton(R.string.rate_dialog_later, null);
			builder.show();
		}
	}

	/**
	 * Opens the app's store page, for the settings' rate row and the rate dialog alike.
	 */
	public static void rateApp(Context context)
	{
		try {
			// The market scheme is handled by the store app. When no activity takes it, the web
			// page is opened instead.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}
}
