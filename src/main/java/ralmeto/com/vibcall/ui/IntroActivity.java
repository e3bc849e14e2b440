/*
 * Plays the bundled intro video and, when it ends, either closes itself or shows the get-started
 * and replay controls, depending on the extra it was started with. Views are bound by ButterKnife
 * in onCreate, and the playback position is kept across pause and resume. Get started opens the
 * settings screen and records that the first run is over.
 */
package ralmeto.com.vibcall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ralmeto.com.vibcall.R;
import ralmeto.com.vibcall.Utils.PreferencesController;
import ralmeto.com.vibcall.Utils.Utils;

public class IntroActivity extends Activity {

    private static String EXTRA_ALLOW_BACK_PRESS = "EXTRA_ALLOW_BACK_PRESS";
    /**
     * False unless the launching intent sets the extra. When true, back works and the activity
     * finishes once the video completes; otherwise back is ignored and the user must tap get
     * started.
     */
    private boolean mAllowBackPress = false;

    @Bind(R.id.video_view)
    VideoView mVideoViewer;

    @Bind(R.id.intro_text)
    TextView mIntroTextView;

    @Bind(R.id.get_started_card_view)
    CardView mGetStartedCardView;

    @Bind(R.id.get_started)
    TextView mGetStarted;

    @Bind(R.id.replay_intro_container)
    RelativeLayout mReplayIntroContainer;

    /**
     * Playback position in milliseconds, saved in onPause and restored in onResume; it starts at
     * 0, so the first resume plays from the beginning.
     */
    private int mPosition = 0;

    public static void startActivity(Context context, boolean allowBackPress) {
        Intent intent = new Intent(context, IntroActivity.class);
        intent.putExtra(EXTRA_ALLOW_BACK_PRESS, allowBackPress);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and initUI and startVideo below use them.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            mAllowBackPress = intent.getBooleanExtra(EXTRA_ALLOW_BACK_PRESS, false);
        }
        initUI();
        startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoViewer != null) {
            mPosition = mVideoViewer.getCurrentPosition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoViewer != null) {
            // onResume also runs right after onCreate, so the video started by startVideo is
            // seeked to mPosition, 0 at first, and started again.
            mVideoViewer.seekTo(mPosition);
            mVideoViewer.start();
        }
    }

    private void initUI(){
        Typeface font = Utils.getFont(this);
        mIntroTextView.setTypeface(font);
        mGetStarted.setTypeface(font);
    }

    private void startVideo() {
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.new_123;
        // show the appropriate layout
        mReplayIntroContainer.setVisibility(View.GONE);
        // Both controls stay hidden while the video plays, including when replay restarts it.
        mGetStartedCardView.setVisibility(View.GONE);
        // init the video player here
        mVideoViewer.setVideoURI(Uri.parse(uriPath));
        mVideoViewer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // showing get button for situation when error happens
                mGetStartedCardView.setVisibility(View.VISIBLE);
                mReplayIntroContainer.setVisibility(View.VISIBLE);
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own and the user can still continue.
                return true;
            }
        });
        mVideoViewer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mAllowBackPress) {
                    finish();
                } else {
                    mGetStartedCardView.setVisibility(View.VISIBLE);
                    mReplayIntroContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        // start the video
        mVideoViewer.start();
    }

    @Override
    public void onBackPressed() {
        if (mAllowBackPress) {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.get_started, R.id.replay_intro})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.replay_intro:
                startVideo();
                break;

            case R.id.get_started:
                SettingActivity.startActivity(this);
                // Set that the user has seen the setting page.
                PreferencesController.setIsFirstRun(IntroActivity.this, false);
                // Finishing takes the intro off the back stack, so back from settings does not
                // return here.
                finish();
                break;

        }
    }
}
