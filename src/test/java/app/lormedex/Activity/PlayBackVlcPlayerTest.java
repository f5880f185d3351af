/*
 * Runs PlayBackVlcPlayer with the static playurl and timeshift_flag set before each build, because
 * the activity reads them when it is created. The helpers deliver remote keys, touches and clicks,
 * and idleFor on the main looper lets delayed work such as progress updates and control hiding
 * run. The tests cover pause and play toggling, ten-second key seeks clamped at zero, seeking by
 * the seek bar, and release on destroy that stops the progress ticker. They also cover timeshift
 * resume at SeriesScreenActivity.current_playing_time, with play_onresume_flag set on back.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.lormedex.R;
import app.lormedex.Stub;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayBackVlcPlayerTest {

    /**
     * A remote's press, through the window's focused view as a device delivers it.
     */
    void key(PlayBackVlcPlayer player, int keyCode) {
        // Sending the key through the decor view lets the focused view handle it first, unlike a
        // direct onKeyDown call. Both down and up are sent, since a handler may act on either.
        player.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        player.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    void touch(View view, int action, float x) {
        // The arguments are downTime, eventTime, action, x, y and metaState. The y value is half
        // the view's height, so the touch lands inside it, and x chooses the position along it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }

    int visibility(PlayBackVlcPlayer player, int id) {
        return player.findViewById(id).getVisibility();
    }

    @Test
    public void playsWithPauseSeekAndControlsThatHide() {
        PlayBackVlcPlayer.playurl = Stub.url() + "movie/demo/demo123/1001.mp4";
        PlayBackVlcPlayer.timeshift_flag = false;
        PlayBackVlcPlayer player = Robolectric.buildActivity(PlayBackVlcPlayer.class).setup().get();
        // The last entry of MediaPlayer.played is the address the player opened, which must be
        // playurl.
        assertEquals(PlayBackVlcPlayer.playurl, MediaPlayer.played.get(MediaPlayer.played.size() - 1));

        player.findViewById(R.id.pause_image_playback_vlcplayer).performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.play_image_playback_vlcplayer));
        player.findViewById(R.id.play_image_playback_vlcplayer).performClick();
        assertEquals(View.VISIBLE, visibility(player, R.id.pause_image_playback_vlcplayer));
        // DPAD_CENTER toggles playback: the first press pauses and hides the pause image, and the
        // second press shows it again.
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.GONE, visibility(player, R.id.pause_image_playback_vlcplayer));
        key(player, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(View.VISIBLE, visibility(player, R.id.pause_image_playback_vlcplayer));

        // From 1800000 ms, right adds 10000 to reach 1810000 and left returns to 1800000. From
        // 4000 ms, a left step would reach -6000, so it is clamped to 0.
        player.mMediaPlayer.setTime(1800000);
        key(player, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(1810000, player.mMediaPlayer.getTime());
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(1800000, player.mMediaPlayer.getTime());
        player.mMediaPlayer.setTime(4000);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(0, player.mMediaPlayer.getTime());

        SeekBar seek = player.findViewById(R.id.seekBar_playback_vlcplayer);
        // Advancing the looper lets posted work run before the bar is touched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // A tap at mid-width must give a positive progress, and the player's time must equal that
        // progress. The touch therefore seeks the player.
        touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2f);
        touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2f);
        assertTrue(seek.getProgress() > 0);
        assertEquals(seek.getProgress(), player.mMediaPlayer.getTime());

        // Five seconds without input hides the controls frame as INVISIBLE, not GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, visibility(player, R.id.frame_controls_playback_vlcplayer));
    }

    @Test
    public void leavingReleasesThePlayerAndStopsItsProgressTicker() {
        PlayBackVlcPlayer.playurl = Stub.url() + "movie/demo/demo123/1001.mp4";
        PlayBackVlcPlayer.timeshift_flag = false;
        ActivityController<PlayBackVlcPlayer> controller = Robolectric.buildActivity(PlayBackVlcPlayer.class).setup();
        PlayBackVlcPlayer player = controller.get();
        // 200 ms lets the progress ticker start, so the teardown below has something to stop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.pause().stop().destroy();
        assertTrue(player.mMediaPlayer.isReleased());
        // After release, a new time of 20000 is set and a second passes. A ticker still running
        // would copy 20000 into the bar, so a different progress shows it stopped.
        player.mMediaPlayer.setTime(20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SeekBar seek = player.findViewById(R.id.seekBar_playback_vlcplayer);
        assertNotEquals(20000, seek.getProgress());
    }

    @Test
    public void timeshiftResumesAtTheSeriesTime() {
        PlayBackVlcPlayer.playurl = Stub.url() + "series/demo/demo123/90011.mp4";
        PlayBackVlcPlayer.timeshift_flag = true;
        // A resume point of 30000 ms; after 100 ms of looper time the timeshift player must have
        // sought there.
        SeriesScreenActivity.current_playing_time = 30000;
        PlayBackVlcPlayer player = Robolectric.buildActivity(PlayBackVlcPlayer.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(30000, player.mMediaPlayer.getTime());
        // Going back sets play_onresume_flag to "true", so SeriesScreenActivity resumes playback
        // on return.
        player.onBackPressed();
        assertEquals("true", SeriesScreenActivity.play_onresume_flag);
    }
}
