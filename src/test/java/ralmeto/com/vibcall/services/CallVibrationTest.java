/*
 * Drives the call-vibration path under Robolectric. Phone-state broadcasts go to the app's
 * receiver, and the accessibility service is bound and connected through a proxied system
 * connection and fed timer-text events. The tests check the outgoing-call flag kept in
 * preferences, the wake lock, and the durations and patterns recorded by the shadow vibrator. They
 * call the static acquireLock and handleVibrate directly to test each setting that silences a
 * vibration, and they expect the flag to be cleared after every attempt.
 */
package ralmeto.com.vibcall.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.IAccessibilityServiceClient;
import android.accessibilityservice.IAccessibilityServiceConnection;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.display.DisplayManager;
import android.media.AudioManager;
import android.os.Binder;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;

import ralmeto.com.vibcall.Utils.Log;
import ralmeto.com.vibcall.Utils.PreferencesController;

@RunWith(RobolectricTestRunner.class)
public class CallVibrationTest {

    private Application app;
    /**
     * Info the service passes to setServiceInfo while connecting, captured by the proxy so the
     * test can read its event types and package filter.
     */
    private AccessibilityServiceInfo appliedInfo;
    /**
     * Client side of the service's binder, used to connect the service and to deliver
     * accessibility events as the system would.
     */
    private IAccessibilityServiceClient serviceClient;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new File(Log.LOG_FILE).getParentFile().mkdirs();
        Log.removeLogFile();
    }

    private void broadcast(String action, String extra, String value) {
        app.sendBroadcast(new Intent(action).putExtra(extra, value));
        // Runs the queued main-looper work so the receiver has handled the broadcast before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void phoneState(String state) {
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED, TelephonyManager.EXTRA_STATE, state);
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    /** Binds the service and connects it as the system does, through its client binder. */
    private void connectService() throws Exception {
        CallVibratorAccessibilityService service = Robolectric.setupService(CallVibratorAccessibilityService.class);
        // A dynamic proxy stands in for the system side of the connection. It hands the service an
        // empty info, records the info the service sets, and answers every other call with a
        // default value.
        IAccessibilityServiceConnection connection = (IAccessibilityServiceConnection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IAccessibilityServiceConnection.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getServiceInfo":
                            return new AccessibilityServiceInfo();
                        case "setServiceInfo":
                            appliedInfo = (AccessibilityServiceInfo) args[0];
                            return null;
                        case "asBinder":
                            return new Binder();
                        default:
                            Class<?> type = method.getReturnType();
                            // A one-element array of a primitive type holds that type's default,
                            // so primitive returns get 0 or false, and void or object returns get
                            // null.
                            return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
                    }
                });
        serviceClient = IAccessibilityServiceClient.Stub.asInterface(service.onBind(new Intent()));
        // The main looper is idled after init so the work the service posts on connecting has run
        // before the test checks the applied info and the flag.
        serviceClient.init(connection, 7, new Binder());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void timerText(String text) throws Exception {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        // Marks the event as coming from the dialer package, which the service's filter is
        // expected to include.
        event.setPackageName("com.android.dialer");
        AccessibilityNodeInfo node = AccessibilityNodeInfo.obtain();
        node.setText(text);
        // The text the service reads lives on the event's source node, which is set through the
        // shadow.
        shadowOf(event).setSourceNode(node);
        serviceClient.onAccessibilityEvent(event, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDialledCallArmsTheFlagAndItsEndVibratesWithTheCallEndSettings() {
        // Duration levels map to 100 ms steps in these tests: level 2 gives 300 ms, level 3 gives
        // 400 and level 4 gives 500.
        PreferencesController.setEndCallVibrationDuration(app, 2);
        broadcast(Intent.ACTION_NEW_OUTGOING_CALL, Intent.EXTRA_PHONE_NUMBER, "5550100");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        // Going off hook straight after the dialled-number broadcast counts as an outgoing call,
        // which sets the flag but does not vibrate yet.
        assertTrue(PreferencesController.getOutGoingCallStarted(app));
        assertNull(vibrator().getPattern());

        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        // A zero initial delay, then 300 ms on and 100 ms off for each pulse; the default end
        // count gives two pulses.
        assertArrayEquals(new long[]{0, 300, 100, 300, 100}, vibrator().getPattern());
        assertFalse(PreferencesController.getOutGoingCallStarted(app));

        // A count of 0 gives one plain vibration of the set duration instead of a pattern. This
        // second off-hook is again idle to off hook, so it is handled as outgoing.
        PreferencesController.setEndCallVibrationCount(app, 0);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(300, vibrator().getMilliseconds());
    }

    @Test
    public void incomingAnsweredEndedAndMissedCallsOnlyLog() throws Exception {
        PreferencesController.setEnableDiagnosis(app, true);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);
        phoneState(TelephonyManager.EXTRA_STATE_RINGING);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE);

        // Each incoming transition only writes a log line under the tag vibcall; none of them sets
        // the flag or vibrates.
        assertEquals(Arrays.asList("vibcall:incoming call", "vibcall:incoming call answered", "vibcall:incoming call ended",
                "vibcall:incoming call", "vibcall:missed call"), Files.readAllLines(new File(Log.LOG_FILE).toPath()));
        assertFalse(PreferencesController.getOutGoingCallStarted(app));
        assertNull(vibrator().getPattern());
        assertEquals(0, vibrator().getMilliseconds());
    }

    @Test
    public void theConnectedServiceListensToThePhoneAppsAndVibratesOnceWhenTheTimerStarts() throws Exception {
        // Two installed packages let the test check that the service's package filter keeps the
        // dialer and leaves the other package out.
        shadowOf(app.getPackageManager()).installPackage(packageNamed("com.android.dialer"));
        shadowOf(app.getPackageManager()).installPackage(packageNamed("com.example.notes"));
        // Set before connecting so the test can see that connecting clears a flag left over from
        // earlier.
        PreferencesController.setOutGoingCallStarted(app, true);
        connectService();
        assertEquals(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED, appliedInfo.eventTypes);
        assertTrue(Arrays.asList(appliedInfo.packageNames).contains("com.android.dialer"));
        assertFalse(Arrays.asList(appliedInfo.packageNames).contains("com.example.notes"));
        assertFalse(PreferencesController.getOutGoingCallStarted(app));

        // With the flag cleared, even timer-like text does not vibrate.
        timerText("00:00");
        assertEquals(0, vibrator().getMilliseconds());

        PreferencesController.setOutGoingCallStarted(app, true);
        // Text that is not a timer does not vibrate; at this point a wake lock is held while the
        // flag is set.
        timerText("Calling…");
        assertEquals(0, vibrator().getMilliseconds());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());

        // Once the timer shows 00:01 there is one 200 ms start vibration with the default
        // settings. The flag is then cleared and the wake lock released.
        timerText("00:01");
        assertEquals(200, vibrator().getMilliseconds());
        assertFalse(PreferencesController.getOutGoingCallStarted(app));
        assertFalse(lock.isHeld());
    }

    private static PackageInfo packageNamed(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    @Test
    public void headsetScreenOffAndTheSwitchesSilenceTheirVibrationAndClearTheFlag() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // With a wired headset the call vibrates while the headset switch is on, and turning that
        // switch off silences it.
        audio.setWiredHeadsetOn(true);
        assertTrue(vibrates(true));
        PreferencesController.setEnableHeadset(app, false);
        assertFalse(vibrates(true));
        audio.setWiredHeadsetOn(false);

        Display display = ((DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE)).getDisplays()[0];
        // With the screen off the call vibrates while the proximity switch is on; with the switch
        // off, the end vibration is silenced.
        shadowOf(display).setState(Display.STATE_OFF);
        assertTrue(vibrates(true));
        PreferencesController.setEnableProximitySensor(app, false);
        assertFalse(vibrates(false));
        shadowOf(display).setState(Display.STATE_ON);

        // The start and end switches each silence only their own kind of vibration.
        PreferencesController.setVibrateOnCallStart(app, false);
        assertFalse(vibrates(true));
        assertTrue(vibrates(false));
        PreferencesController.setVibrateOnCallEnd(app, false);
        PreferencesController.setVibrateOnCallStart(app, true);
        assertFalse(vibrates(false));
        assertTrue(vibrates(true));
    }

    /**
     * Makes one vibration attempt from a cleared vibrator, with the flag set and a wake lock
     * taken. It checks that the attempt, whether or not it vibrates, clears the flag and releases
     * the lock.
     */
    private boolean vibrates(boolean isStart) {
        ShadowVibrator.reset();
        PreferencesController.setOutGoingCallStarted(app, true);
        CallVibratorAccessibilityService.acquireLock(app);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        CallVibratorAccessibilityService.handleVibrate(app, isStart);
        assertFalse(PreferencesController.getOutGoingCallStarted(app));
        assertFalse(lock.isHeld());
        // A plain vibration shows as a duration above zero, and a pulse train shows as a non-null
        // pattern.
        return vibrator().getMilliseconds() > 0 || vibrator().getPattern() != null;
    }
}
