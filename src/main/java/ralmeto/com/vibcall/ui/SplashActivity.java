/*
 * Acts as the entry screen. Once the first run is over it goes straight to settings; otherwise it
 * configures the AwesomeSplash reveal, logo and title animations. initSplash chooses between these
 * two paths. animationsFinished attaches the inflated content and a start button that opens the
 * intro.
 */
package ralmeto.com.vibcall.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.viksaa.sssplash.lib.activity.AwesomeSplash;
import com.viksaa.sssplash.lib.model.ConfigSplash;

import ralmeto.com.vibcall.R;
import ralmeto.com.vibcall.Utils.PreferencesController;
import ralmeto.com.vibcall.Utils.Utils;

public class SplashActivity extends AwesomeSplash {

    TextView mStartIntroButton;

    @Override
    public void initSplash(ConfigSplash configSplash) {
        // check if first run, to show the setting page directly.
        boolean isFirstRun = PreferencesController.getIsFirstRun(SplashActivity.this);
        // getIsFirstRun becomes false once the intro's get-started button is tapped, so later
        // launches go directly to settings.
        if (!isFirstRun) {
            SettingActivity.startActivity(this);
            finish();
        } else {
            /* Customize Splash screen Elements*/
            configSplash.setBackgroundColor(R.color.colorPrimary);
            configSplash.setAnimCircularRevealDuration(2000);
            configSplash.setRevealFlagX(4);
            configSplash.setRevealFlagY(2);

            // customize logo
            configSplash.setLogoSplash(R.drawable.ic_splash);
            configSplash.setAnimLogoSplashDuration(2000);
            configSplash.setAnimLogoSplashTechnique(Techniques.BounceIn);

            //Customize Title
            configSplash.setTitleSplash(getString(R.string.app_name_all_caps));
            configSplash.setTitleTextColor(R.color.white);
            configSplash.setTitleTextSize(20f);
            configSplash.setAnimTitleDuration(2000);
            configSplash.setAnimTitleTechnique(Techniques.SlideInUp);
            configSplash.setTitleFont("Roboto-Black.ttf");
        }
    }

    @Override
    public void animationsFinished() {
        // inflate the splash content programmatically
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout's own root layout params, so they are set in
        // code after the view is added.
        View element = inflater.inflate(R.layout.content_splash, null);

        // Load the splash content
        RelativeLayout colorLayout = findViewById(R.id.rlColor);
        colorLayout.addView(element);
        // addView has given the element default params from the RelativeLayout, so this cast holds
        // and the changes below edit the params the parent already uses.
        RelativeLayout.LayoutParams contentViewParams = (RelativeLayout.LayoutParams) element.getLayoutParams();
        contentViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        contentViewParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        contentViewParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // setMargins takes pixels, so this margin is 30 physical pixels and looks smaller on
        // denser screens.
        contentViewParams.setMargins(30, 30, 30, 30);
        colorLayout.invalidate();

        // handle button click
        mStartIntroButton = element.findViewById(R.id.start_intro);
        mStartIntroButton.setTypeface(Utils.getFont(this));
        mStartIntroButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false makes the intro block back presses and show its get-started button
                // when the video ends, instead of closing itself.
                IntroActivity.startActivity(SplashActivity.this, false);
                // Finishing the splash keeps it out of the back stack behind the intro.
                SplashActivity.this.finish();
            }
        });
    }
}
