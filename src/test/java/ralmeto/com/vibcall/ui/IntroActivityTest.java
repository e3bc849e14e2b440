/*
 * Tests the intro screen's video and exit paths and the splash screen's routing of a returning
 * user. openIntro builds the intro with EXTRA_ALLOW_BACK_PRESS set. False is the first-run case:
 * the end of the video or an error shows the get-started and replay buttons, and back is ignored.
 * True is the case opened from settings: the end of the video or back closes the screen.
 */
package ralmeto.com.vibcall.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

import ralmeto.com.vibcall.R;
import ralmeto.com.vibcall.Utils.PreferencesController;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    private ActivityController<IntroActivity> openIntro(boolean allowBackPress) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class);
        intent.putExtra("EXTRA_ALLOW_BACK_PRESS", allowBackPress);
        return Robolectric.buildActivity(IntroActivity.class, intent).setup();
    }

    private static ShadowVideoView video(IntroActivity intro) {
        return shadowOf((VideoView) intro.findViewById(R.id.video_view));
    }

    /**
     * The buttons count as shown only when both the get-started card and the replay container are
     * visible.
     */
    private static boolean buttonsShown(IntroActivity intro) {
        return intro.findViewById(R.id.get_started_card_view).getVisibility() == View.VISIBLE
                && intro.findViewById(R.id.replay_intro_container).getVisibility() == View.VISIBLE;
    }

    @Test
    public void returningUserGoesStraightToSettings() {
        // With the first run already done, the splash screen goes straight to settings without any
        // looper idling.
        PreferencesController.setIsFirstRun(RuntimeEnvironment.getApplication(), false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstRunIntroPlaysTheVideoShowsTheButtonsAtItsEndAndReplays() {
        IntroActivity intro = openIntro(false).get();
        ShadowVideoView video = video(intro);
        // The video comes from the app's raw resource, through an android.resource URI built from
        // the package name and resource id.
        assertEquals("android.resource://ralmeto.com.vibcall/" + R.raw.new_123, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(buttonsShown(intro));

        // Fires completion through the listener the activity registered, with a null player that
        // its handler has to accept.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(buttonsShown(intro));
        // In the first-run case back is ignored, even once the buttons are showing.
        intro.onBackPressed();
        assertFalse(intro.isFinishing());

        // Replay hides the buttons again and restarts the video.
        intro.findViewById(R.id.replay_intro).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(buttonsShown(intro));
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // An error from the player shows the buttons, just as the end of the video does.
        video.getOnErrorListener().onError(null, 1, 0);
        assertTrue(buttonsShown(intro));
    }

    @Test
    public void introFromSettingsClosesOnBackAndAtTheVideosEnd() {
        IntroActivity intro = openIntro(true).get();
        video(intro).getOnCompletionListener().onCompletion(null);
        assertTrue(intro.isFinishing());

        intro = openIntro(true).get();
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void pauseAndResumeGoOnFromTheSamePosition() {
        ActivityController<IntroActivity> controller = openIntro(false);
        VideoView view = controller.get().findViewById(R.id.video_view);
        // The position set before pause is restored on resume, even though the view was moved to 0
        // while paused, and playback starts again.
        view.seekTo(1500);
        controller.pause();
        view.seekTo(0);
        controller.resume();
        assertEquals(1500, view.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video(controller.get()).getCurrentVideoState());
    }

    @Test
    public void getStartedOpensSettingsAndEndsTheFirstRun() {
        IntroActivity intro = openIntro(false).get();
        // Get started marks the first run as done, which later sends the splash screen to
        // settings, and it also closes the intro.
        intro.findViewById(R.id.get_started).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferencesController.getIsFirstRun(RuntimeEnvironment.getApplication()));
        assertTrue(intro.isFinishing());
    }
}
