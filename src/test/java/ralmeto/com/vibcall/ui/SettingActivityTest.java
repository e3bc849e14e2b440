/*
 * Tests the settings screen: the values it shows on opening, and how each switch, seek bar and
 * spinner writes to preferences and enables its rows. It also covers the diagnosis-log permission
 * and deletion, the rows that start other activities, the permission and accessibility prompts,
 * the rating prompt counted over resumes, and the indexing client tied to start and stop. open()
 * keeps the latest activity in a field that view() and click() read, so a second open() points
 * them at the new screen. The accessibility service is reported as enabled before each test, so
 * its prompt appears only where a test turns it off.
 */
package ralmeto.com.vibcall.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.util.ReflectionHelpers;

import ralmeto.com.vibcall.R;
import ralmeto.com.vibcall.Utils.Log;
import ralmeto.com.vibcall.Utils.PreferencesController;
import ralmeto.com.vibcall.services.CallVibratorAccessibilityService;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;
    private SettingActivity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        new File(Log.LOG_FILE).getParentFile().mkdirs();
        // Log.LOG_FILE keeps the first test's storage root; each test uses that root, as a device does.
        ShadowEnvironment.setExternalStorageDirectory(new File(Log.LOG_FILE).getParentFile().toPath());
        Log.removeLogFile();
        setAccessibilityServiceOn(true);
    }

    private void setAccessibilityServiceOn(boolean on) {
        // An empty list means the service is off; otherwise the list holds the app's accessibility
        // service by component name.
        List<AccessibilityServiceInfo> enabled = new ArrayList<>();
        if (on) {
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            info.setComponentName(new ComponentName(app, CallVibratorAccessibilityService.class));
            enabled.add(info);
        }
        shadowOf((AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabledAccessibilityServiceList(enabled);
    }

    private ActivityController<SettingActivity> open() {
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling the main looper lets any work the click posted finish before the test looks at
        // started activities or dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Unwraps a chooser to the intent it offers targets for, and fails if the intent is not a
     * chooser.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private ShadowVibrator vibrator() {
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE));
    }

    private static void clickButton(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingShowsTheStoredValues() {
        open();
        assertTrue(((SwitchCompat) view(R.id.start_call_switch)).isChecked());
        assertTrue(((SwitchCompat) view(R.id.headset_switch)).isChecked());
        assertTrue(((SwitchCompat) view(R.id.proximity_switch)).isChecked());
        assertFalse(((SwitchCompat) view(R.id.diagnosis_mode_switch)).isChecked());
        // A spinner position is the stored count: start 0 and end 1 by default. Count 2 later
        // plays as three pulses.
        assertEquals(0, ((AppCompatSpinner) view(R.id.start_call_vibrations_count_spinner)).getSelectedItemPosition());
        assertEquals(1, ((AppCompatSpinner) view(R.id.end_call_vibrations_count_spinner)).getSelectedItemPosition());
        // Duration levels show in 100 ms steps: the default start level reads 200 ms, level 3
        // reads 400 ms and level 4 reads 500 ms.
        assertEquals("200 ms", ((TextView) view(R.id.start_call_duration_text)).getText().toString());
        assertTrue(view(R.id.end_call_duration_layout).isEnabled());
        // The send-log row is disabled while diagnosis is off.
        assertFalse(view(R.id.send_log_layout).isEnabled());
        assertEquals("VibCall v1.0", ((TextView) view(R.id.version_details)).getText().toString());

        PreferencesController.setVibrateOnCallEnd(app, false);
        PreferencesController.setEndCallVibrationDuration(app, 4);
        PreferencesController.setEnableDiagnosis(app, true);
        // Reopening shows values written to preferences while the screen was away. With the
        // end-call switch off, only the end count row is disabled and the start one stays enabled.
        open();
        assertFalse(((SwitchCompat) view(R.id.end_call_switch)).isChecked());
        assertEquals(4, ((AppCompatSeekBar) view(R.id.end_call_duration_seekbar)).getProgress());
        assertEquals("500 ms", ((TextView) view(R.id.end_call_duration_text)).getText().toString());
        assertFalse(view(R.id.end_call_vibrations_count).isEnabled());
        assertTrue(view(R.id.start_call_vibrations_count).isEnabled());
        assertTrue(view(R.id.send_log_layout).isEnabled());
    }

    @Test
    public void switchesStoreTheirValuesAndEnableTheirRows() {
        open();
        ((SwitchCompat) view(R.id.start_call_switch)).setChecked(false);
        ((SwitchCompat) view(R.id.end_call_switch)).setChecked(false);
        ((SwitchCompat) view(R.id.headset_switch)).setChecked(false);
        ((SwitchCompat) view(R.id.proximity_switch)).setChecked(false);
        assertFalse(PreferencesController.getVibrateOnCallStart(app));
        assertFalse(PreferencesController.getVibrateOnCallEnd(app));
        assertFalse(PreferencesController.getEnableHeadset(app));
        assertFalse(PreferencesController.getEnableProximitySensor(app));
        assertFalse(view(R.id.start_call_duration_layout).isEnabled());
        assertFalse(view(R.id.start_call_vibrations_count_spinner).isEnabled());
        assertFalse(view(R.id.end_call_duration_seekbar).isEnabled());

        ((SwitchCompat) view(R.id.end_call_switch)).setChecked(true);
        assertTrue(PreferencesController.getVibrateOnCallEnd(app));
        assertTrue(view(R.id.end_call_vibrations_count).isEnabled());
        assertFalse(view(R.id.start_call_vibrations_count).isEnabled());
    }

    @Test
    public void diagnosisAsksForStorageIsTurnedOffWhenRefusedAndDeletesTheLog() throws Exception {
        open();
        SwitchCompat diagnosis = view(R.id.diagnosis_mode_switch);
        // Turning diagnosis on stores the setting and enables send-log at once, then asks for the
        // storage write permission.
        diagnosis.setChecked(true);
        assertTrue(PreferencesController.getEnableDiagnosis(app));
        assertTrue(view(R.id.send_log_layout).isEnabled());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

        // A denied result unchecks the switch, which stores false and disables send-log again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(diagnosis.isChecked());
        assertFalse(PreferencesController.getEnableDiagnosis(app));
        assertFalse(view(R.id.send_log_layout).isEnabled());

        diagnosis.setChecked(true);
        // With diagnosis on again, a log file is created by hand, and turning diagnosis off
        // deletes it.
        assertTrue(new File(Log.LOG_FILE).createNewFile());
        diagnosis.setChecked(false);
        assertFalse(new File(Log.LOG_FILE).exists());
    }

    @Test
    public void seekbarsAndSpinnersStoreAndPlayASampleOnlyWhenChanged() {
        open();
        AppCompatSeekBar startDuration = view(R.id.start_call_duration_seekbar);
        AppCompatSpinner endCount = view(R.id.end_call_vibrations_count_spinner);
        // Releasing a seek bar, or reselecting the same spinner position, plays no sample, even
        // after the looper is idled 100 ms so a posted selection callback has run.
        activity.onStopTrackingTouch(startDuration);
        endCount.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, vibrator().getMilliseconds());
        assertNull(vibrator().getPattern());

        // A changed level is stored, shown in the label and played once as a 400 ms sample.
        startDuration.setProgress(3);
        activity.onStopTrackingTouch(startDuration);
        assertEquals(3, PreferencesController.getStartCallVibrationDuration(app));
        assertEquals("400 ms", ((TextView) view(R.id.start_call_duration_text)).getText().toString());
        assertEquals(400, vibrator().getMilliseconds());

        // Count 2 is stored and played as a zero delay, then three pulses of 200 ms on and 100 ms
        // off, one pulse more than the count.
        endCount.setSelection(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, PreferencesController.getEndCallVibrationCount(app));
        assertArrayEquals(new long[]{0, 200, 100, 200, 100, 200, 100}, vibrator().getPattern());
    }

    @Test
    public void rowsOpenWhatTheyName() throws Exception {
        PreferencesController.setEnableDiagnosis(app, true);
        open();
        // Takes off the queue the one intent that opening may have started, so each later
        // started() returns the intent of the click just made.
        started();
        click(R.id.rate_layout);
        // The rate row opens the market URI for this package first.
        assertEquals(Uri.parse("market://details?id=ralmeto.com.vibcall"), started().getData());

        click(R.id.share_layout);
        Intent share = chosen(started());
        // The share text is the tell_friend string followed directly by the package name.
        assertEquals(activity.getString(R.string.tell_friend) + "ralmeto.com.vibcall", share.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.feedback_layout);
        assertEquals("mailto", chosen(started()).getData().getScheme());

        click(R.id.intro_layout);
        Intent intro = started();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertTrue(intro.getBooleanExtra("EXTRA_ALLOW_BACK_PRESS", false));

        click(R.id.privacy_policy);
        assertEquals(Uri.parse(activity.getString(R.string.privacy_polcy_url)), started().getData());

        // With no log file, the send-log row starts nothing.
        Log.removeLogFile();
        click(R.id.send_log_layout);
        assertNull(started());
        // A 9-byte log is sent as a content URI with read permission granted, and the provider's
        // query reports the file's display name and a size of 9.
        Files.write(new File(Log.LOG_FILE).toPath(), "tag:line\n".getBytes());
        click(R.id.send_log_layout);
        Intent mail = chosen(started());
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@mailhost.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue((mail.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", attached.getScheme());
        try (Cursor log = app.getContentResolver().query(attached, null, null, null, null)) {
            assertTrue(log.moveToFirst());
            assertEquals("vibcall.log", log.getString(log.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(9, log.getLong(log.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void rateFallsBackToTheWebPageAndPrivacyPolicyToAToast() {
        open();
        started();
        // checkActivities makes startActivity throw for an intent that no activity resolves. The
        // market URI therefore fails, and only the web page, registered to a fake browser, opens.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=ralmeto.com.vibcall"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);

        click(R.id.rate_layout);
        assertEquals(web.getData(), started().getData());
        // Nothing resolves the privacy URL here, so the screen shows the error toast instead.
        click(R.id.privacy_policy);
        assertEquals(activity.getString(R.string.error_opening_privacy_polcy), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openingRequestsTheCallPermissionsAfterTheExplanationWhenAsked() {
        open();
        // Without granted permissions, and with no explanation needed, opening asks for the
        // outgoing-call and phone-state permissions right away and shows no dialog.
        String[] call = {Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE};
        assertArrayEquals(call, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // When the platform asks for an explanation, no request is made until the positive button
        // of the explanation dialog is pressed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        open();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(call, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void eachResumeAsksForTheAccessibilityServiceWhileItIsOff() {
        // Granting the call permissions keeps their prompt out of the dialog counts below.
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE);
        ActivityController<SettingActivity> controller = open();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // Two resumes with the service off show one dialog. After its positive button opens the
        // accessibility settings, the next resume shows a second one.
        setAccessibilityServiceOn(false);
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        clickButton(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, started().getAction());
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void theFifthResumeAsksForARating() {
        shadowOf(app).grantPermissions(Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE);
        ActivityController<SettingActivity> controller = open();
        // open() makes the first resume, and each pass checks the dialogs left by the resumes so
        // far before adding one. At resume == 6 the check sees five resumes, the first count with
        // a dialog, matching the count of 5 in RateHandler.
        for (int resume = 2; resume <= 6; resume++) {
            assertEquals(resume == 6 ? 1 : 0, ShadowDialog.getShownDialogs().size());
            controller.pause().resume();
        }
        // The positive button of the rating dialog opens the same market URI as the rate row.
        clickButton(ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=ralmeto.com.vibcall"), started().getData());
    }

    @Test
    public void theViewActionStartsOnStartAndEndsOnStop() {
        ActivityController<SettingActivity> controller = open();
        // mClient is read by reflection. It is connected with the activity's one index action
        // after start, and disconnected with no actions after stop.
        GoogleApiClient client = ReflectionHelpers.getField(activity, "mClient");
        assertTrue(client.isConnected());
        assertEquals(Collections.singletonList(activity.getIndexApiAction()), client.getActions());

        controller.pause().stop();
        assertFalse(client.isConnected());
        assertTrue(client.getActions().isEmpty());
    }
}
