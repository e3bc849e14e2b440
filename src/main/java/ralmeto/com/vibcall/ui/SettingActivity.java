/*
 * Settings screen for call vibration. It restores each switch, spinner and seekbar from
 * PreferencesController, then writes later changes back and plays a test vibration when a count or
 * duration actually changes. The start-call, end-call and diagnosis switches enable or disable
 * their dependent rows through the recursive setEnabledState. onCreate asks for the phone
 * permissions, and turning diagnosis on asks for storage; a storage denial turns that switch back
 * off. Each resume checks for an enabled accessibility service of this package and, if none is
 * found, shows a single dialog leading to system settings, while onStart and onStop bracket an App
 * Indexing session on a client built in onCreate.
 */
package ralmeto.com.vibcall.ui;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.List;

import ralmeto.com.vibcall.R;
import ralmeto.com.vibcall.Utils.Log;
import ralmeto.com.vibcall.Utils.PreferencesController;
import ralmeto.com.vibcall.Utils.RateHandler;
import ralmeto.com.vibcall.Utils.Utils;

public class SettingActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    /**
     * Request codes passed to requestPermissions. onRequestPermissionsResult switches on them to
     * tell the phone result from the storage one, and any other code goes to the superclass.
     */
    private static final int PHONE_PERMISSION_REQUEST_CODE = 10;
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 11;

    /**
     * The view binder assigns these fields directly, so they must stay non-private. They are
     * usable only after ButterKnife.bind in onCreate.
     */
    @Bind(R.id.start_call_switch) SwitchCompat mStartCallSwitch;
    @Bind(R.id.end_call_switch) SwitchCompat mEndCallSwitch;
    @Bind(R.id.headset_switch) SwitchCompat mHeadsetSwitch;
    @Bind(R.id.proximity_switch) SwitchCompat mProximitySwitch;
    @Bind(R.id.diagnosis_mode_switch) SwitchCompat mDiagnosisSwitch;
    @Bind(R.id.start_call_vibrations_count_spinner) AppCompatSpinner mStartCallCountSpinner;
    @Bind(R.id.end_call_vibrations_count_spinner) AppCompatSpinner mEndCallCountSpinner;
    @Bind(R.id.start_call_duration_text) TextView mStartCallDurationText;
    @Bind(R.id.end_call_duration_text) TextView mEndCallDurationText;
    @Bind(R.id.start_call_duration_seekbar) AppCompatSeekBar mStartCallDurationSeekbar;
    @Bind(R.id.end_call_duration_seekbar) AppCompatSeekBar mEndCallDurationSeekbar;
    @Bind(R.id.start_call_duration_layout) RelativeLayout mStartCallDurationLayout;
    @Bind(R.id.start_call_vibrations_count) RelativeLayout mStartCallCountLayout;
    @Bind(R.id.end_call_vibrations_count) RelativeLayout mEndCallCountLayout;
    @Bind(R.id.end_call_duration_layout) RelativeLayout mEndCallDurationLayout;
    @Bind(R.id.send_log_layout) RelativeLayout mSendLogLayout;
    @Bind(R.id.version_details) TextView mVersionName;
    @Bind(R.id.privacy_policy) TextView mPrivacyPolicy;

    boolean mActivityStarted = false;
    /**
     * Built at the end of onCreate, connected in onStart and disconnected in onStop, so it already
     * exists when the first onStart uses it.
     */
    private GoogleApiClient mClient;
    /**
     * Holds the last accessibility dialog shown, so checkAccessibilityService can see whether it
     * is still on screen instead of opening a second one.
     */
    private AlertDialog mAccessibilityDialog;

    public static void startActivity(Context context) {
        Intent i =  new Intent(context, SettingActivity.class);
        context.startActivity(i);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding has to follow setContentView, because the binder looks up every view in the
        // inflated layout; any field read before this line would be null.
        ButterKnife.bind(this);
        mActivityStarted = true;
        checkForCallPermissions();

        // Each spinner gets its own adapter over the same string array. The selected position
        // itself is stored as the count, so position 0 means the first entry of vibrations_count.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.vibrations_count, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mStartCallCountSpinner.setAdapter(adapter);

        adapter = ArrayAdapter.createFromResource(this, R.array.vibrations_count, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mEndCallCountSpinner.setAdapter(adapter);

        // State is restored before any listener is attached, so these setChecked, setProgress and
        // setSelection calls neither write preferences back nor trigger a test vibration.
        mStartCallSwitch.setChecked(PreferencesController.getVibrateOnCallStart(this));
        mEndCallSwitch.setChecked(PreferencesController.getVibrateOnCallEnd(this));
        mHeadsetSwitch.setChecked(PreferencesController.getEnableHeadset(this));
        mProximitySwitch.setChecked(PreferencesController.getEnableProximitySensor(this));
        mDiagnosisSwitch.setChecked(PreferencesController.getEnableDiagnosis(this));

        mStartCallDurationSeekbar.setProgress(PreferencesController.getStartCallVibrationDuration(this));
        mEndCallDurationSeekbar.setProgress(PreferencesController.getEndCallVibrationDuration(this));

        // A spinner may later report this restored selection through onItemSelected. The stored
        // value already equals the position then, so nothing is written and the device does not
        // vibrate.
        mStartCallCountSpinner.setSelection(PreferencesController.getStartCallVibrationCount(this));
        mEndCallCountSpinner.setSelection(PreferencesController.getEndCallVibrationCount(this));

        // Called by hand only to fill the two duration labels. The bar already holds the stored
        // value, so the comparison inside skips saving and vibrating. The exception is a stored
        // value that setProgress had to clamp into the bar's range; the clamped value is then
        // saved.
        onStopTrackingTouch(mStartCallDurationSeekbar);
        onStopTrackingTouch(mEndCallDurationSeekbar);

        mStartCallSwitch.setOnCheckedChangeListener(this);
        mEndCallSwitch.setOnCheckedChangeListener(this);
        mHeadsetSwitch.setOnCheckedChangeListener(this);
        mProximitySwitch.setOnCheckedChangeListener(this);
        mDiagnosisSwitch.setOnCheckedChangeListener(this);

        mStartCallDurationSeekbar.setOnSeekBarChangeListener(this);
        mEndCallDurationSeekbar.setOnSeekBarChangeListener(this);

        mStartCallCountSpinner.setOnItemSelectedListener(this);
        mEndCallCountSpinner.setOnItemSelectedListener(this);

        // Dependent rows start greyed out when their switch is off, matching what onCheckedChanged
        // does on later toggles.
        setEnabledState(mStartCallDurationLayout, PreferencesController.getVibrateOnCallStart(this));
        setEnabledState(mStartCallCountLayout, PreferencesController.getVibrateOnCallStart(this));

        setEnabledState(mEndCallDurationLayout, PreferencesController.getVibrateOnCallEnd(this));
        setEnabledState(mEndCallCountLayout, PreferencesController.getVibrateOnCallEnd(this));

        setEnabledState(mSendLogLayout, PreferencesController.getEnableDiagnosis(this));

        // Builds a label such as "<app name> v<versionName>". Any failure reading the package info
        // is swallowed, and the label keeps its layout text.
        try {
            mVersionName.setText(this.getText(R.string.app_name) + " v" +this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
        } catch (Exception e) {}

        // This client serves App Indexing only; it is connected in onStart, not here.
        mClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called before the accessibility check on every resume, so both run each time the screen
        // returns to the foreground.
        RateHandler.incrementCountAndShowRateDialog(this);
        // This runs on every resume, so returning from system settings re-checks, and the dialog
        // appears again each time the service is still off and it is not already open.
        checkAccessibilityService();
    }

    /**
     * Stores the chosen position as the vibration count and plays a test vibration, but only when
     * it differs from the stored value; reselecting the stored position does nothing. The boolean
     * passed to Utils.vibrateDevice is true for the start-call setting and false for the end-call
     * one.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.end_call_vibrations_count_spinner:
                if (PreferencesController.getEndCallVibrationCount(this) != i) {
                    PreferencesController.setEndCallVibrationCount(this, i);
                    Utils.vibrateDevice(this, false);
                }
                break;
            case R.id.start_call_vibrations_count_spinner:
                if (PreferencesController.getStartCallVibrationCount(this) != i) {
                    PreferencesController.setStartCallVibrationCount(this, i);
                    Utils.vibrateDevice(this, true);
                }
                break;
        }
    }

    /**
     * Required by the listener interface; an empty selection leaves the stored counts unchanged.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Each switch writes its preference immediately. The start and end switches also enable or
     * disable their duration and count rows. The diagnosis switch toggles the send-log row and
     * asks for storage permission only when turned on. A later storage denial calls
     * setChecked(false), which re-enters here with b false, saving false and greying the send-log
     * row again.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.start_call_switch:
                PreferencesController.setVibrateOnCallStart(this, b);
                setEnabledState(mStartCallDurationLayout, b);
                setEnabledState(mStartCallCountLayout, b);
                break;
            case R.id.end_call_switch:
                PreferencesController.setVibrateOnCallEnd(this, b);
                setEnabledState(mEndCallDurationLayout, b);
                setEnabledState(mEndCallCountLayout, b);
                break;
            case R.id.headset_switch:
                PreferencesController.setEnableHeadset(this, b);
                break;
            case R.id.proximity_switch:
                PreferencesController.setEnableProximitySensor(this, b);
                break;
            case R.id.diagnosis_mode_switch:
                PreferencesController.setEnableDiagnosis(this, b);
                setEnabledState(mSendLogLayout, b);
                if(b) {
                    checkForStoragePermission();
                }
                break;
        }

    }

    /**
     * Left empty, so dragging neither saves nor vibrates; the value is handled once, on release,
     * in onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Shows the duration as (progress + 1) * 100 ms: progress 0 reads 100 ms and progress 4 reads
     * 500 ms. The raw progress is stored, not milliseconds. A changed value is saved and previewed
     * with a vibration, an unchanged one only refreshes the label, and ids other than the two
     * duration bars are ignored.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int time = (seekBar.getProgress() + 1) * 100;

        switch (seekBar.getId()) {
            case R.id.start_call_duration_seekbar:
                mStartCallDurationText.setText(time + " ms");
                if( seekBar.getProgress() != PreferencesController.getStartCallVibrationDuration(this)) {
                    PreferencesController.setStartCallVibrationDuration(this, seekBar.getProgress());
                    Utils.vibrateDevice(this, true);
                }

                break;
            case R.id.end_call_duration_seekbar:
                mEndCallDurationText.setText(time + " ms");
                if( seekBar.getProgress() != PreferencesController.getEndCallVibrationDuration(this)) {
                    PreferencesController.setEndCallVibrationDuration(this, seekBar.getProgress());
                    Utils.vibrateDevice(this, false);
                }
                break;
        }
    }

    /**
     * Sets the enabled flag on the group and on every descendant, recursing through nested groups,
     * so a row's labels and inner controls grey out together. An empty group changes only its own
     * flag.
     */
    private static void setEnabledState(ViewGroup parent, boolean enabled) {
        parent.setEnabled(enabled);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                setEnabledState((ViewGroup) child, enabled);
            } else {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * One handler for six clickable views, wired by the view binder through a debouncing listener;
     * it dispatches on the clicked view's id.
     */
    @OnClick ({ R.id.rate_layout, R.id.share_layout, R.id.feedback_layout, R.id.intro_layout, R.id.privacy_policy, R.id.send_log_layout })
    public void onLayoutClick(View view) {

        switch (view.getId()) {
            case R.id.rate_layout:
                rateApp();
                break;
            case R.id.share_layout:
                shareApp();
                break;
            case R.id.feedback_layout:
                sendFeedback();
                break;
            case R.id.intro_layout:
                IntroActivity.startActivity(this, true);
                break;
            case R.id.privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.send_log_layout:
                sendLog();
                break;
        }
    }

    /**
     * The shared text is the tell_friend string followed directly by the package name, with no
     * separator added here. createChooser lets the user pick the target app.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.tell_friend) + getPackageName());
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.show_to_share)));
    }

    /**
     * ACTION_SENDTO with a mailto Uri matches only mail apps. The subject is prefilled, and no
     * attachment is sent.
     */
    private void sendFeedback() {
        Intent feedbackIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", "support@mailhost.example", null));
        feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "[VibCall]");
        startActivity(Intent.createChooser(feedbackIntent, getString(R.string.send_mail)));
    }

    /**
     * Does nothing when the log file does not exist, so tapping the enabled row then gives no
     * feedback at all.
     */
    private void sendLog() {
        File logFile = new File(Log.LOG_FILE);
        if(logFile.exists()) {
            // Mail apps take an attachment only with ACTION_SEND, and read it through a granted content Uri.
            Uri path = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", logFile);
            Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
            feedbackIntent.setType("message/rfc822");
            feedbackIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mailhost.example"});
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, "[VibCall] Diagnosis");
            feedbackIntent.putExtra(Intent.EXTRA_STREAM, path);
            // Grants the chosen mail app read access to the content Uri, which it would otherwise
            // be refused.
            feedbackIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(feedbackIntent, getString(R.string.send_mail)));
        }
    }

    /**
     * Opens the policy URL in whatever app handles it. With no such app installed, startActivity
     * throws, and a short toast is shown instead of a crash.
     */
    private void openPrivacyPolicy() {
        try {
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_polcy_url)));
            startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.error_opening_privacy_polcy, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    private void rateApp() {
        //Rate
        RateHandler.rateApp(this);
    }

    /**
     * Needs both PROCESS_OUTGOING_CALLS and READ_PHONE_STATE; if either is missing, both are
     * requested together. When a rationale is due for either, a dialog explains first and only its
     * OK button sends the request, while Cancel just closes it. Results are only logged in
     * onRequestPermissionsResult.
     */
    private void checkForCallPermissions() {

        int receivePhoneStatePermissionChecked = ContextCompat.checkSelfPermission(this, Manifest.permission.PROCESS_OUTGOING_CALLS);
        int readReceiveState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (receivePhoneStatePermissionChecked == PackageManager.PERMISSION_GRANTED && readReceiveState == PackageManager.PERMISSION_GRANTED) {
            Log.v(getApplicationContext(), Utils.TAG, "Permission granted");
        } else {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.PROCESS_OUTGOING_CALLS) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                builder.setTitle(getString(R.string.dialog_title));
                builder.setMessage(getString(R.string.call_dialog_message));
                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] permissions = new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE};
                        ActivityCompat.requestPermissions(SettingActivity.this, permissions, PHONE_PERMISSION_REQUEST_CODE);
                    }
                });
                builder.setNegativeButton(getString(R.string.dialog_cancel), null);
                builder.show();

            } else {
                String[] permissions = new String[]{Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.READ_PHONE_STATE};
                ActivityCompat.requestPermissions(this, permissions, PHONE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    /**
     * Same flow as the phone check, for WRITE_EXTERNAL_STORAGE alone. It runs each time diagnosis
     * is switched on and only logs when the permission is already granted.
     */
    private void checkForStoragePermission() {

        int storagePermissionChecked = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (storagePermissionChecked == PackageManager.PERMISSION_GRANTED) {
            Log.v(getApplicationContext(), Utils.TAG, "Permission granted");
        } else {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
                builder.setTitle(getString(R.string.dialog_title));
                builder.setMessage(getString(R.string.storage_dialog_message));
                builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        ActivityCompat.requestPermissions(SettingActivity.this, permissions, STORAGE_PERMISSION_REQUEST_CODE);
                    }
                });
                builder.setNegativeButton(getString(R.string.dialog_cancel), null);
                builder.show();

            } else {
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, STORAGE_PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PHONE_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0) {
                    // Walks up to the shorter of the two arrays, so a length mismatch cannot index
                    // past either. Each permission's outcome is only logged.
                    for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                        String permission = permissions[i];
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.e(getApplicationContext(), Utils.TAG, "Permission granted for " + permission);
                        } else {
                            Log.e(getApplicationContext(), Utils.TAG, "Permission not granted for " + permission);
                        }
                    }
                }
                break;
            }
            case STORAGE_PERMISSION_REQUEST_CODE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults != null && grantResults.length > 0) {
                    // Only one permission is requested with this code, so grantResults[0] is its
                    // result. On denial the diagnosis switch is turned off, which also saves false
                    // through onCheckedChanged.
                    for (String permission : permissions) {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Log.e(getApplicationContext(), Utils.TAG, "Permission granted for " + permission);
                        } else {
                            Log.e(getApplicationContext(), Utils.TAG, "Permission not granted for " + permission);
                            mDiagnosisSwitch.setChecked(false);
                        }
                    }
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void checkAccessibilityService() {

        // Enabled service ids have the form package/class, so matching on package plus "/" finds
        // any accessibility service of this app without naming its class.
        final String serviceIdPrefix = getPackageName() + "/";

        if(isAccessibilityEnabled(serviceIdPrefix)) {
            Log.v(getApplicationContext(), Utils.TAG, "accessibility is enabled");
        } else {

            Log.e(getApplicationContext(), Utils.TAG, "accessibility is not enabled");
            // A resume while the dialog is still open (after a permission prompt) keeps that one dialog.
            if (mAccessibilityDialog != null && mAccessibilityDialog.isShowing())
                return;

            // No negative button is set. The positive one opens system accessibility settings, and
            // the re-check happens in onResume when the user comes back.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.accessibility_title_text)
                    .setPositiveButton(R.string.accessibility_button_text, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent accessibilitySettingsIntent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                            startActivityForResult(accessibilitySettingsIntent,0);
                        }
                    });
            builder.setMessage(R.string.accessibility_service_description);
            mAccessibilityDialog = builder.show();
        }
    }

    /**
     * Asks AccessibilityManager for enabled services of every feedback type and returns true at
     * the first id that starts with the given prefix, logging each id it checks. An empty list
     * gives false.
     */
    public boolean isAccessibilityEnabled(String id) {

        boolean accessibilityEnabled = false;

        AccessibilityManager accessibilityManager = (AccessibilityManager) getSystemService(Context.ACCESSIBILITY_SERVICE);
        List<AccessibilityServiceInfo> runningServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);

        for(AccessibilityServiceInfo service : runningServices)
        {
            Log.v(getApplicationContext(), Utils.TAG, "accessibility id: " + service.getId());
            if(service.getId().startsWith(id)) {
                accessibilityEnabled = true;
                break;
            }
        }

        return accessibilityEnabled;
    }

    /**
     * Builds a new view action on each call. onStart and onStop each build one with the same name
     * and Uri, so the started and ended actions match.
     */
    public Action getIndexApiAction() {
        Thing object = new Thing.Builder()
                .setName("Setting Page")
                // TODO: Make sure this URL is correct.
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    /**
     * Connects the client and starts the index action. onStop ends the same action before
     * disconnecting, so the two calls must stay paired in that order.
     */
    @Override
    public void onStart() {
        super.onStart();

        mClient.connect();
        AppIndex.AppIndexApi.start(mClient, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(mClient, getIndexApiAction());
        mClient.disconnect();
    }
}
