/*
 * Stand-in for the splash library's activity, written from SplashActivity's calls: it asks the
 * subclass for its ConfigSplash, reveals the coloured layout from the edge the reveal flags pick,
 * plays the logo's and then the title's technique, and calls animationsFinished().
 */
package com.viksaa.sssplash.lib.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.viksaa.sssplash.lib.R;
import com.viksaa.sssplash.lib.model.ConfigSplash;

/**
 * Whatever ConfigSplash holds, this stub shows the logo only as an ImageView animated by a YoYo
 * technique, unlike the library, which can also draw the logo from an SVG path with stroke and
 * fill animations.
 */
public abstract class AwesomeSplash extends Activity {

    public abstract void initSplash(ConfigSplash configSplash);

    public abstract void animationsFinished();

    private ConfigSplash mConfig;
    private RelativeLayout mColorLayout;
    private ImageView mLogo;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = new ConfigSplash();
        initSplash(mConfig);
        if (isFinishing()) {
            return;
        }

        mColorLayout = new RelativeLayout(this);
        mColorLayout.setId(R.id.rlColor);
        mColorLayout.setBackgroundColor(getResources().getColor(mConfig.getBackgroundColor()));

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        mLogo = new ImageView(this);
        mLogo.setImageResource(mConfig.getLogoSplash());
        content.addView(mLogo);
        mTitle = new TextView(this);
        mTitle.setText(mConfig.getTitleSplash());
        mTitle.setTextColor(getResources().getColor(mConfig.getTitleTextColor()));
        mTitle.setTextSize(mConfig.getTitleTextSize());
        if (mConfig.getTitleFont() != null) {
            mTitle.setTypeface(Typeface.createFromAsset(getAssets(), mConfig.getTitleFont()));
        }
        content.addView(mTitle);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mColorLayout.addView(content, params);
        mLogo.setAlpha(0f);
        mTitle.setAlpha(0f);
        setContentView(mColorLayout);

        mColorLayout.post(new Runnable() {
            @Override
            public void run() {
                revealColorLayout();
            }
        });
    }

    private void revealColorLayout() {
        int width = mColorLayout.getWidth();
        int height = mColorLayout.getHeight();
        int x = revealPoint(mConfig.getRevealFlagX(), width);
        int y = revealPoint(mConfig.getRevealFlagY(), height);
        Animator reveal = ViewAnimationUtils.createCircularReveal(mColorLayout, x, y, 0,
                (float) Math.hypot(width, height));
        reveal.setDuration(mConfig.getAnimCircularRevealDuration());
        reveal.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                play(mLogo, mConfig.getAnimLogoSplashTechnique(), mConfig.getAnimLogoSplashDuration(), new Runnable() {
                    @Override
                    public void run() {
                        play(mTitle, mConfig.getAnimTitleTechnique(), mConfig.getAnimTitleDuration(), new Runnable() {
                            @Override
                            public void run() {
                                animationsFinished();
                            }
                        });
                    }
                });
            }
        });
        reveal.start();
    }

    private static int revealPoint(int flag, int size) {
        switch (flag) {
            case 1:
                return 0;
            case 4:
                return size;
            default:
                return size / 2;
        }
    }

    private void play(android.view.View view, Techniques technique, int duration, final Runnable next) {
        view.setAlpha(1f);
        YoYo.with(technique).duration(duration).withListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                next.run();
            }
        }).playOn(view);
    }
}
