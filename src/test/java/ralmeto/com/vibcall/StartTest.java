/*
 * Launches the app through the launch intent the package manager resolves from the manifest and
 * builds that activity under Robolectric. It then follows the first-run path from the splash
 * screen to the intro.
 */
package ralmeto.com.vibcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ralmeto.com.vibcall.ui.IntroActivity;

/**
 * Starts the app as the phone does: the manifest's launcher activity, built from its launch intent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheSplashOfAFirstRunAndOpensTheIntro() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VibCallApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the resolved intent rather than being named here, so the
        // test follows whatever the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

        // Advances seven seconds of fake main-looper time, so any delayed step of the splash
        // screen has run before its views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertNotNull(splash.findViewById(R.id.rlColor));
        splash.findViewById(R.id.start_intro).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
        // With a default of true, a missing extra would fail this check, so the intro must be told
        // explicitly not to allow back press.
        assertFalse(next.getBooleanExtra("EXTRA_ALLOW_BACK_PRESS", true));
        assertTrue(splash.isFinishing());
    }
}
