/*
 * Connects SettingActivity to its layout. bind finds each required view by id in source, casts it
 * into the matching activity field, and puts a click listener on six views that all forward to
 * onLayoutClick. unbind clears the eighteen view fields afterwards. Each description string names
 * the field or method involved, so a missing or wrongly typed view reports what it was needed for.
 */
package ralmeto.com.vibcall.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ralmeto.com.vibcall.R;

// Generated code from Butter Knife. Do not modify!
public class SettingActivity$$ViewBinder<T extends ralmeto.com.vibcall.ui.SettingActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind, after the layout is in place. The local view is reused for every lookup,
   * so each listener below attaches to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, so every field below
    // is non-null once bind completes. castView then checks the view against the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.start_call_switch, "field 'mStartCallSwitch'");
    target.mStartCallSwitch = finder.castView(view, R.id.start_call_switch, "field 'mStartCallSwitch'");
    view = finder.findRequiredView(source, R.id.end_call_switch, "field 'mEndCallSwitch'");
    target.mEndCallSwitch = finder.castView(view, R.id.end_call_switch, "field 'mEndCallSwitch'");
    view = finder.findRequiredView(source, R.id.headset_switch, "field 'mHeadsetSwitch'");
    target.mHeadsetSwitch = finder.castView(view, R.id.headset_switch, "field 'mHeadsetSwitch'");
    view = finder.findRequiredView(source, R.id.proximity_switch, "field 'mProximitySwitch'");
    target.mProximitySwitch = finder.castView(view, R.id.proximity_switch, "field 'mProximitySwitch'");
    view = finder.findRequiredView(source, R.id.diagnosis_mode_switch, "field 'mDiagnosisSwitch'");
    target.mDiagnosisSwitch = finder.castView(view, R.id.diagnosis_mode_switch, "field 'mDiagnosisSwitch'");
    view = finder.findRequiredView(source, R.id.start_call_vibrations_count_spinner, "field 'mStartCallCountSpinner'");
    target.mStartCallCountSpinner = finder.castView(view, R.id.start_call_vibrations_count_spinner, "field 'mStartCallCountSpinner'");
    view = finder.findRequiredView(source, R.id.end_call_vibrations_count_spinner, "field 'mEndCallCountSpinner'");
    target.mEndCallCountSpinner = finder.castView(view, R.id.end_call_vibrations_count_spinner, "field 'mEndCallCountSpinner'");
    view = finder.findRequiredView(source, R.id.start_call_duration_text, "field 'mStartCallDurationText'");
    target.mStartCallDurationText = finder.castView(view, R.id.start_call_duration_text, "field 'mStartCallDurationText'");
    view = finder.findRequiredView(source, R.id.end_call_duration_text, "field 'mEndCallDurationText'");
    target.mEndCallDurationText = finder.castView(view, R.id.end_call_duration_text, "field 'mEndCallDurationText'");
    view = finder.findRequiredView(source, R.id.start_call_duration_seekbar, "field 'mStartCallDurationSeekbar'");
    target.mStartCallDurationSeekbar = finder.castView(view, R.id.start_call_duration_seekbar, "field 'mStartCallDurationSeekbar'");
    view = finder.findRequiredView(source, R.id.end_call_duration_seekbar, "field 'mEndCallDurationSeekbar'");
    target.mEndCallDurationSeekbar = finder.castView(view, R.id.end_call_duration_seekbar, "field 'mEndCallDurationSeekbar'");
    view = finder.findRequiredView(source, R.id.start_call_duration_layout, "field 'mStartCallDurationLayout'");
    target.mStartCallDurationLayout = finder.castView(view, R.id.start_call_duration_layout, "field 'mStartCallDurationLayout'");
    view = finder.findRequiredView(source, R.id.start_call_vibrations_count, "field 'mStartCallCountLayout'");
    target.mStartCallCountLayout = finder.castView(view, R.id.start_call_vibrations_count, "field 'mStartCallCountLayout'");
    view = finder.findRequiredView(source, R.id.end_call_vibrations_count, "field 'mEndCallCountLayout'");
    target.mEndCallCountLayout = finder.castView(view, R.id.end_call_vibrations_count, "field 'mEndCallCountLayout'");
    view = finder.findRequiredView(source, R.id.end_call_duration_layout, "field 'mEndCallDurationLayout'");
    target.mEndCallDurationLayout = finder.castView(view, R.id.end_call_duration_layout, "field 'mEndCallDurationLayout'");
    // This view is both a field and a click target. That is why the description names both, and
    // why the listener goes on the same view object just cast into mSendLogLayout.
    view = finder.findRequiredView(source, R.id.send_log_layout, "field 'mSendLogLayout' and method 'onLayoutClick'");
    target.mSendLogLayout = finder.castView(view, R.id.send_log_layout, "field 'mSendLogLayout'");
    // DebouncingOnClickListener drops rapid repeat taps and hands the remaining tap to doClick.
    // doClick passes the clicked view on, so onLayoutClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLayoutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.version_details, "field 'mVersionName'");
    target.mVersionName = finder.castView(view, R.id.version_details, "field 'mVersionName'");
    view = finder.findRequiredView(source, R.id.privacy_policy, "field 'mPrivacyPolicy' and method 'onLayoutClick'");
    target.mPrivacyPolicy = finder.castView(view, R.id.privacy_policy, "field 'mPrivacyPolicy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLayoutClick(p0);
      }
    });
    // The intro, feedback, share and rate rows get listeners but no fields, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.intro_layout, "method 'onLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLayoutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.feedback_layout, "method 'onLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLayoutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_layout, "method 'onLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLayoutClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rate_layout, "method 'onLayoutClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onLayoutClick(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views. Any
   * of these fields read after unbind gives null.
   */
  @Override public void unbind(T target) {
    target.mStartCallSwitch = null;
    target.mEndCallSwitch = null;
    target.mHeadsetSwitch = null;
    target.mProximitySwitch = null;
    target.mDiagnosisSwitch = null;
    target.mStartCallCountSpinner = null;
    target.mEndCallCountSpinner = null;
    target.mStartCallDurationText = null;
    target.mEndCallDurationText = null;
    target.mStartCallDurationSeekbar = null;
    target.mEndCallDurationSeekbar = null;
    target.mStartCallDurationLayout = null;
    target.mStartCallCountLayout = null;
    target.mEndCallCountLayout = null;
    target.mEndCallDurationLayout = null;
    target.mSendLogLayout = null;
    target.mVersionName = null;
    target.mPrivacyPolicy = null;
  }
}
