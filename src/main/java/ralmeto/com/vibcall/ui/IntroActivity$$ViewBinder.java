/*
 * Binds the intro screen's views to an IntroActivity. bind looks up each required view by id,
 * casts it and stores it in the matching target field, and routes clicks on the get-started and
 * replay views to onButtonClick. unbind clears only the fields, so the click listeners set by bind
 * stay on their views.
 */
package ralmeto.com.vibcall.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import ralmeto.com.vibcall.R;

public class IntroActivity$$ViewBinder<T extends ralmeto.com.vibcall.ui.IntroActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_view, "field 'mVideoViewer'");
    target.mVideoViewer = finder.castView(view, R.id.video_view, "field 'mVideoViewer'");
    view = finder.findRequiredView(source, R.id.intro_text, "field 'mIntroTextView'");
    target.mIntroTextView = finder.castView(view, R.id.intro_text, "field 'mIntroTextView'");
    view = finder.findRequiredView(source, R.id.get_started_card_view, "field 'mGetStartedCardView'");
    target.mGetStartedCardView = finder.castView(view, R.id.get_started_card_view, "field 'mGetStartedCardView'");
    // The description names both the field and the method, so an error for a missing view reports
    // both uses.
    view = finder.findRequiredView(source, R.id.get_started, "field 'mGetStarted' and method 'onButtonClick'");
    target.mGetStarted = finder.castView(view, R.id.get_started, "field 'mGetStarted'");
    // DebouncingOnClickListener guards against rapid repeated taps, so a quick double tap does not
    // run onButtonClick twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.replay_intro_container, "field 'mReplayIntroContainer'");
    target.mReplayIntroContainer = finder.castView(view, R.id.replay_intro_container, "field 'mReplayIntroContainer'");
    // The replay view has no field on the target; it is looked up only to attach the click
    // handler.
    view = finder.findRequiredView(source, R.id.replay_intro, "method 'onButtonClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onButtonClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.mVideoViewer = null;
    target.mIntroTextView = null;
    target.mGetStartedCardView = null;
    target.mGetStarted = null;
    target.mReplayIntroContainer = null;
  }
}
