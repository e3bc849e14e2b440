/*
 * Decides whether a vibration should be suppressed and performs it. The two checks each combine a
 * stored preference with device state, a wired headset or a screen that is off. vibrateDevice
 * builds either a single pulse or a non-repeating pattern from the stored duration and count,
 * reading each setting fresh on every call.
 */
package ralmeto.com.vibcall.Utils;

import android.content.Context;
import android.graphics.Typeface;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Display;

public class Utils {

    /**
     * Tag passed to Log; it is public and not final, so any code may reassign it.
     */
    public static String TAG = "vibcall";

	public static boolean disableVibrationWithHeadset(Context context)
	{
		// check the headset is connected
		// check the preferences value 
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		boolean isVibrationDisabledWithHeadset = false;
		// Suppresses only when the headset option is off and a wired headset is reported
		// connected.
		if(!PreferencesController.getEnableHeadset(context) && audioManager.isWiredHeadsetOn())
			isVibrationDisabledWithHeadset = true;

		return isVibrationDisabledWithHeadset;
	}

	public static boolean disableVibrationWithProximity(Context context)
	{
		// check whether the screen is off
		// check the proximity preference

        boolean isScreenOn = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            // With several displays, any one in STATE_OFF marks the screen off, and each such
            // display logs a line.
            for (Display display : dm.getDisplays()) {
                if (display.getState() == Display.STATE_OFF) {
                    //screen off
                    Log.i(context, TAG, "Screen is off");
                    isScreenOn = false;
                }
            }
        } else {
            PowerManager powerManager =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreenOn = powerManager.isScreenOn();
        }

		boolean isVibrationDisabledWithProximity = false;
		if(!PreferencesController.getEnableProximitySensor(context) && ! isScreenOn)
			isVibrationDisabledWithProximity = true;

		return isVibrationDisabledWithProximity;
	}

	public static void vibrateDevice(Context context, boolean isStartCall)
	{
		// get the vibrationcount and vibration time
		int vibrationDuration = isStartCall ? PreferencesController.getStartCallVibrationDuration(context) : PreferencesController.getEndCallVibrationDuration(context);
		int vibrationCount = isStartCall ? PreferencesController.getStartCallVibrationCount(context) : PreferencesController.getEndCallVibrationCount(context);

		// Example: stored value 1 gives 100 + 100 = 200 ms; 0 gives 100 ms.
		long duration = 100 + vibrationDuration * 100;

		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

		if(vibrationCount == 0)
		{
			if(v.hasVibrator())
			v.vibrate(duration);
		}
		else
		{
			long sleeptime = 100;
			// Example: count 1 with 200 ms duration gives length 5, filled as [0, 200, 100, 200,
			// 100]: no initial delay, then count + 1 pulses each followed by a 100 ms gap; repeat
			// index -1 plays it once.
			long pattern[]  = new long[(vibrationCount + 1) * 2 + 1];

			pattern[0] = 0;

			// add the pattern in loop
			for(int i = 1 ; i < pattern.length - 1 ; i = i + 2)
			{
				pattern[i] = duration;
				pattern[i + 1] = sleeptime;
			}

			if(v.hasVibrator())
			v.vibrate(pattern, -1);
		}
	}

	public static Typeface getFont(Context context) {

		// Builds a new Typeface from the asset on every call; nothing is cached.
		return Typeface.createFromAsset(context.getAssets(), "Roboto-Black.ttf");
	}
}
