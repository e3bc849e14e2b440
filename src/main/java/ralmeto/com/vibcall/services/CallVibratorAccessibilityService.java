package ralmeto.com.vibcall.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.PowerManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.ArrayList;
import java.util.List;

import ralmeto.com.vibcall.Utils.Log;
import ralmeto.com.vibcall.Utils.PreferencesController;
import ralmeto.com.vibcall.Utils.Utils;

/**
 * {@link android.accessibilityservice.AccessibilityService} that listens to the device's phone app
 * in order to detect when a dialed phone call has been answered and vibrate the device accordingly.
 */
public class CallVibratorAccessibilityService extends AccessibilityService {
    /**
     * Static so the receiver can release it through handleVibrate; null means no lock is held.
     */
    static PowerManager.WakeLock mLock; // Acquire power lock to be sure that event is captured

    @Override
    protected void onServiceConnected() {
        // Set the type of events that are listened to, in this case the "Call duration" content change
        AccessibilityServiceInfo info = getServiceInfo();
        info.eventTypes = AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED;
        // accept every feedback type
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_ALL_MASK;
        // Packages are chosen by substring match on the package name only, so any app whose name
        // contains one of these words is also listened to.
        ArrayList<String> packageNames = new ArrayList<>();
        List<ApplicationInfo> packages;
        PackageManager pm = getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            Log.v(getApplicationContext(), Utils.TAG, packageInfo.packageName);
            if (packageInfo.packageName != null && (packageInfo.packageName.contains("dialer")
                    || packageInfo.packageName.contains("phone")
                    || packageInfo.packageName.contains("call")
                    || packageInfo.packageName.contains("contact"))) {
                packageNames.add(packageInfo.packageName);
            }
        }
        Log.i(getApplicationContext(), Utils.TAG, "listening to " + packageNames.size());
        // Copied into an array because AccessibilityServiceInfo.packageNames takes a String[].
        String[] namesArr = new String[packageNames.size()];
        for (int i = 0; i < packageNames.size(); i++) {
            namesArr[i] = packageNames.get(i);
            Log.i(getApplicationContext(), Utils.TAG, "listening to " + packageNames.get(i));
        }
        // listen only to dialers
        info.packageNames = namesArr;
        // Use the default flags
        info.flags = AccessibilityServiceInfo.DEFAULT;
        // Apply the new settings
        setServiceInfo(info);

        // Set flag as false as starting new session
        PreferencesController.setOutGoingCallStarted(getApplicationContext(), false);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // only react while an outgoing call is being tracked
        if (PreferencesController.getOutGoingCallStarted(getApplicationContext())) {
            // Repeated events do not stack locks, since acquireLock does nothing while one is
            // held.
            acquireLock(this);
            Log.i(getApplicationContext(), Utils.TAG, "event is called: "+event.getEventType());
            Log.i(getApplicationContext(), Utils.TAG, "package: "+event.getPackageName());

            if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
                AccessibilityNodeInfo textView = event.getSource();

                if (textView != null && textView.getText() != null) {
                    String text = textView.getText().toString();
                    // Time format for 'call duration' first text seen = 0.
                    String potentialStartTime = String.format("%02d:%02d", 0, 0);
                    // "00:01" is also accepted in case the "00:00" update is missed. Any later
                    // timer text never matches.
                    String potentialStartTime2 = String.format("%02d:%02d", 0, 1);
                    Log.i(getApplicationContext(), Utils.TAG, "text: " + text);

                    // handleVibrate clears the tracking flag, so the following timer ticks are
                    // ignored for this call.
                    if (potentialStartTime.equals(text) || potentialStartTime2.equals(text)) {
                        Log.i(getApplicationContext(), Utils.TAG, "Call start Detected");
                        handleVibrate(getApplicationContext(), true);
                    }
                    textView.recycle();
                }
            }
        }
    }

    /**
     * Shared by call start (isStart true) and call end. Vibrates only when neither the headset
     * check nor the proximity check blocks it, and with the matching preference on:
     * VibrateOnCallStart for a start, VibrateOnCallEnd for an end. The flag and wake lock are
     * cleared even when no vibration follows.
     */
    public static void handleVibrate(Context context, boolean isStart) {
        // clear the flag first.
        PreferencesController.setOutGoingCallStarted(context, false);
        // release the lock, no more events need to be captured
        releaseLock();
        // check for all possible vibration inabilities -- either with headset or proximity.
        boolean disabledWithHeadset = Utils.disableVibrationWithHeadset(context);
        if (!disabledWithHeadset) {
            boolean disabledWithProximity = Utils.disableVibrationWithProximity(context);
            if (!disabledWithProximity) {
                boolean startVibrationOff = !PreferencesController.getVibrateOnCallStart(context);
                if (!(startVibrationOff && isStart)) {
                    boolean endVibrationOff = !PreferencesController.getVibrateOnCallEnd(context);
                    if (!(endVibrationOff && !isStart)) {
                        Utils.vibrateDevice(context, isStart);
                    }
                }
            }
        }
    }

    /**
     * Does nothing if a lock is already held. The lock has no timeout and stays held until
     * releaseLock.
     */
    public static void acquireLock(Context context) {
        if (null == mLock) {
            Log.v(context, Utils.TAG, "Wake lock acquired");
            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            mLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "no sleep");
            mLock.acquire();
        }
    }

    /**
     * Can be called repeatedly; it only releases when a lock is held.
     */
    public static void releaseLock() {
        Log.v(null, Utils.TAG, "Wake lock released");
        if (null != mLock) {
            mLock.release();
            mLock = null;
        }
    }

    /**
     * Each shutdown path releases the lock so it does not outlive the service.
     */
    @Override
    public void onInterrupt() {
        releaseLock();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        releaseLock();
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        releaseLock();
        super.onDestroy();
    }
}
