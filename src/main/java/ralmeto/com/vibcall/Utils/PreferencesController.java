/*
 * Stores each app setting as a boolean or int in the default SharedPreferences, with one key, one
 * setter and one getter per setting. Setters write with commit(), which persists synchronously
 * before returning, so a getter called right afterwards sees the new value. Getters supply a
 * default whenever a key was never written. Log reads the diagnosis flag, and Utils reads the
 * headset, proximity, duration and count values on every vibration decision.
 */
package ralmeto.com.vibcall.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesController {

	/**
	 * All keys share one prefix; renaming a key orphans values already stored under the old name,
	 * and its getter falls back to the default.
	 */
	private static final String IS_FIRST_RUN_PREFERENCE_KEY = "com.ralmeto.application.media.controller.IS_FIRST_RUN";

	public static void setIsFirstRun(Context context, boolean status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(IS_FIRST_RUN_PREFERENCE_KEY, status);
		// commit() blocks on disk I/O and its boolean result is ignored here, as in every setter,
		// so a failed write goes unnoticed.
		editor.commit();
	}

	public static boolean getIsFirstRun(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true, so a fresh install reports a first run until false is stored.
		return sharedPreferences.getBoolean(IS_FIRST_RUN_PREFERENCE_KEY, true);
	}

	private static final String OUTGOING_CALL_STARTED_PREFERENCE_KEY = "com.ralmeto.application.media.controller.OUTGOING_CALL_STARTED_PREFERENCE_KEY";

	public static void setOutGoingCallStarted(Context context, boolean status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(OUTGOING_CALL_STARTED_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static boolean getOutGoingCallStarted(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false, unlike most flags in this class, which default to true.
		return sharedPreferences.getBoolean(OUTGOING_CALL_STARTED_PREFERENCE_KEY, false);
	}

	private static final String VIBRATE_ON_CALL_START_PREFERENCE_KEY = "com.ralmeto.application.media.controller.VIBRATE_ON_CALL_START_PREFERENCE_KEY";

	public static void setVibrateOnCallStart(Context context, boolean status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(VIBRATE_ON_CALL_START_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static boolean getVibrateOnCallStart(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Returns true when the key was never written.
		return sharedPreferences.getBoolean(VIBRATE_ON_CALL_START_PREFERENCE_KEY, true);
	}

	private static final String VIBRATE_ON_CALL_END_PREFERENCE_KEY = "com.ralmeto.application.media.controller.VIBRATE_ON_CALL_END_PREFERENCE_KEY";

	public static void setVibrateOnCallEnd(Context context, boolean status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(VIBRATE_ON_CALL_END_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static boolean getVibrateOnCallEnd(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Also true by default, independently of the start flag.
		return sharedPreferences.getBoolean(VIBRATE_ON_CALL_END_PREFERENCE_KEY, true);
	}

	private static final String ENABLE_HEADSET_PREFERENCE_KEY = "com.ralmeto.application.media.controller.ENABLE_HEADSET_PREFERENCE_KEY";

	public static void setEnableHeadset(Context context, boolean status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(ENABLE_HEADSET_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static boolean getEnableHeadset(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true; Utils.disableVibrationWithHeadset suppresses vibration only when this
		// is false and a wired headset is plugged in.
		return sharedPreferences.getBoolean(ENABLE_HEADSET_PREFERENCE_KEY, true);
	}

	private static final String ENABLE_PROXIMITY_SENSOR_PREFERENCE_KEY = "com.ralmeto.application.media.controller.ENABLE_PROXIMITY_SENSOR_PREFERENCE_KEY";

	public static void setEnableProximitySensor(Context context, boolean status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Read fresh by Utils.disableVibrationWithProximity on each check, so a change applies to
		// the next vibration.
		editor.putBoolean(ENABLE_PROXIMITY_SENSOR_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static boolean getEnableProximitySensor(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to true; Utils.disableVibrationWithProximity suppresses vibration only when
		// this is false and the screen is off.
		return sharedPreferences.getBoolean(ENABLE_PROXIMITY_SENSOR_PREFERENCE_KEY, true);
	}

	private static final String ENABLE_DIAGNOSIS_PREFERENCE_KEY = "com.ralmeto.application.media.controller.ENABLE_DIAGNOSIS_PREFERENCE_KEY";

	public static void setEnableDiagnosis(Context context, boolean status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(ENABLE_DIAGNOSIS_PREFERENCE_KEY, status);
		// Committing before deleting means Log calls made afterwards already see diagnosis off and
		// do not recreate the file.
		editor.commit();

        // delete the log file when diagnosis is disabled
        if(status == false)
        {
            Log.removeLogFile();
        }
	}

	public static boolean getEnableDiagnosis(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Defaults to false, so every Log method writes nothing on a fresh install.
		return sharedPreferences.getBoolean(ENABLE_DIAGNOSIS_PREFERENCE_KEY, false);
	}

	private static final String START_CALL_VIBRATION_DURATION_PREFERENCE_KEY = "com.ralmeto.application.media.controller.START_CALL_VIBRATION_DURATION_PREFERENCE_KEY";

	public static void setStartCallVibrationDuration(Context context, int status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Stored as given with no range check; Utils.vibrateDevice turns it into 100 + value * 100
		// milliseconds.
		editor.putInt(START_CALL_VIBRATION_DURATION_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static int getStartCallVibrationDuration(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 1, which vibrateDevice turns into a 200 ms pulse.
		return sharedPreferences.getInt(START_CALL_VIBRATION_DURATION_PREFERENCE_KEY, 1);
	}

	private static final String END_CALL_VIBRATION_DURATION_PREFERENCE_KEY = "com.ralmeto.application.media.controller.END_CALL_VIBRATION_DURATION_PREFERENCE_KEY";

	public static void setEndCallVibrationDuration(Context context, int status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(END_CALL_VIBRATION_DURATION_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static int getEndCallVibrationDuration(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 1 as well, giving 200 ms pulses when vibrateDevice runs with isStartCall false.
		return sharedPreferences.getInt(END_CALL_VIBRATION_DURATION_PREFERENCE_KEY, 1);
	}

	private static final String START_CALL_VIBRATION_COUNT_PREFERENCE_KEY = "com.ralmeto.application.media.controller.START_CALL_VIBRATION_COUNT_PREFERENCE_KEY";

	public static void setStartCallVibrationCount(Context context, int status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Zero selects vibrateDevice's single-vibration path; a value n above zero produces a
		// pattern of n + 1 pulses.
		editor.putInt(START_CALL_VIBRATION_COUNT_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static int getStartCallVibrationCount(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 0, so the isStartCall true path vibrates once by default.
		return sharedPreferences.getInt(START_CALL_VIBRATION_COUNT_PREFERENCE_KEY, 0);
	}

	private static final String END_CALL_VIBRATION_COUNT_PREFERENCE_KEY = "com.ralmeto.application.media.controller.END_CALL_VIBRATION_COUNT_PREFERENCE_KEY";

	public static void setEndCallVibrationCount(Context context, int status)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(END_CALL_VIBRATION_COUNT_PREFERENCE_KEY, status);
		editor.commit();
	}

	public static int getEndCallVibrationCount(Context context)
	{
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Default 1, unlike the start count, so the isStartCall false path defaults to a two-pulse
		// pattern.
		return sharedPreferences.getInt(END_CALL_VIBRATION_COUNT_PREFERENCE_KEY, 1);
	}
}
