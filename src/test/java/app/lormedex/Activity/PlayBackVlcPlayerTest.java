package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.lormedex.R;
import app.lormedex.Stub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayBackVlcPlayerTest {

    void key(PlayBackVlcPlayer player, int keyCode) {
        player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    int visibility(PlayBackVlcPlayer player, int id) {
        return player.findViewById(id).getVisibility();
    }

    @Test
    public void playsWithPauseSeekAndControlsThatHide() {
        PlayBackVlcPlayer.playurl = Stub.url() + "movie/demo/demo123/1001.mp4";
        PlayBackVlcPlayer.timeshift_flag = false;
        PlayBackVlcPlayer player = Robolectric.buildActivity(PlayBackVlcPlayer.class).setup().get();
        assertEquals(PlayBackVlcPlayer.playurl, MediaPlayer.played.get(MediaPlayer.played.size() - 1));

        player.findViewById(R.id.pause_image_playback_vlcplayer).performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.play_image_playback_vlcplayer));
        player.findViewById(R.id.play_image_playback_vlcplayer).performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.pause_image_playback_vlcplayer));
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, visibility(player, R.id.pause_image_playback_vlcplayer));
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, visibility(player, R.id.pause_image_playback_vlcplayer));

        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(10000, player.mMediaPlayer.getTime());
        player.mMediaPlayer.setTime(4000);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, player.mMediaPlayer.getTime());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, visibility(player, R.id.frame_controls_playback_vlcplayer));
    }

    @Test
    public void timeshiftResumesAtTheSeriesTime() {
        PlayBackVlcPlayer.playurl = Stub.url() + "series/demo/demo123/90011.mp4";
        PlayBackVlcPlayer.timeshift_flag = true;
        SeriesScreenActivity.current_playing_time = 30000;
        PlayBackVlcPlayer player = Robolectric.buildActivity(PlayBackVlcPlayer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(30000, player.mMediaPlayer.getTime());
        player.onBackPressed();
        assertEquals("true", SeriesScreenActivity.play_onresume_flag);
    }
}
