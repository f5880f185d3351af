package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import app.lormedex.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VodPlayerActivityTest {

    @Test
    public void playsSeeksAndClosesOnPause() {
        VodPlayerActivity.VodUrl = Stub.url() + "movie/demo/demo123/1001.mp4";
        ActivityController<VodPlayerActivity> controller = Robolectric.buildActivity(VodPlayerActivity.class).setup();
        VodPlayerActivity player = controller.get();
        ShadowVideoView video = shadowOf(player.vod_video_player);
        assertEquals(VodPlayerActivity.VodUrl, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        player.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(10000, player.vod_video_player.getCurrentPosition());
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(0, player.vod_video_player.getCurrentPosition());

        controller.pause();
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertTrue(player.isFinishing());
    }
}
