/*
 * Checks that, with the player setting "OTHER APP", a movie click on the VOD screen sends an
 * ACTION_VIEW intent for the movie URL, and that VodPlayerActivity handles that intent: it plays
 * the URL, seeks on D-pad keys and ends on pause. The real VOD screen runs against the local
 * Xtream server that Stub starts, so the test runs the main looper until the movie rows arrive
 * before clicking.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import app.lormedex.R;
import app.lormedex.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {

    /**
     * Sends only the key-down event, as a remote press reaches onKeyDown.
     */
    void key(VodPlayerActivity player, int keyCode) {
        player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void theVodScreensOtherPlayerIntentPlaysHereWithSeeksAndClosesOnPause() {
        Stub.activated();
        // Replaces the "DEFAULT PLAYER" that Stub.activated writes, so the click starts a view
        // intent rather than PlayBackVlcPlayer.
        RuntimeEnvironment.getApplication().getSharedPreferences("settingsdetails", 0).edit().putString("player", "OTHER APP").commit();
        VodScreenActivity vod = Robolectric.buildActivity(VodScreenActivity.class).setup().get();
        Stub.waitFor(() -> ((ViewGroup) vod.findViewById(R.id.linear_epg_list_vodscreen)).getChildCount() > 0);
        Stub.find(vod.findViewById(R.id.linear_epg_list_vodscreen), "Fast Road").performClick();
        Intent intent = shadowOf(vod).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Stub.url() + "movie/demo/demo123/1001.mp4", intent.getDataString());
        // Resolving the intent through the package manager shows which screen the system would
        // open for it.
        assertEquals(VodPlayerActivity.class.getName(), vod.getPackageManager().resolveActivity(intent, 0).activityInfo.name);

        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class, intent).setup();
        VodPlayerActivity player = controller.get();
        ShadowVideoView video = shadowOf(player.vod_video_player);
        assertEquals(intent.getDataString(), video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Each right press moves the position 10000 ms forward and each left press 10000 ms back:
        // two rights give 20000, then one left gives 10000.
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(20000, player.vod_video_player.getCurrentPosition());
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(10000, player.vod_video_player.getCurrentPosition());

        // Pausing must both stop the video and finish the screen.
        controller.pause();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(player.isFinishing());
    }
}
