/*
 * Drives SeriesScreenActivity's lists of categories, series, seasons and episodes from Stub's
 * server. open() builds the activity and waits until the season list has children, so each test
 * starts with the first category's series loaded. The first click on an episode previews it in the
 * embedded player, and a second click opens PlayBackVlcPlayer with the same URL. Back from
 * episodes returns to seasons, and two quick category clicks end with one series listed and every
 * dialog closed. Resuming with play_onresume_flag "true" replays playurl at current_playing_time
 * and resets the flag.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lormedex.R;
import app.lormedex.Stub;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class SeriesScreenActivityTest {
    ActivityController<SeriesScreenActivity> controller;
    SeriesScreenActivity series;

    @Before
    public void open() {
        Stub.activated();
        controller = Robolectric.buildActivity(SeriesScreenActivity.class).setup();
        series = controller.get();
        // Seasons load after categories and series, so children in the season list mean the whole
        // first selection is ready.
        Stub.waitFor(() -> ((ViewGroup) series.findViewById(R.id.linear_season_name_series_screen)).getChildCount() > 0);
    }

    List<String> texts(int id) {
        return Stub.texts(series.findViewById(id));
    }

    @Test
    public void browsesToAnEpisodeAndPlaysItFullScreen() {
        // The first category is selected on start, and its single series lists two seasons.
        assertEquals(List.of("Comedy", "Crime"), texts(R.id.linear_container_channel_categories_series_screen));
        assertEquals(List.of("Office Days"), texts(R.id.linear_series_name_list_series_screen));
        assertEquals(List.of("Season 1", "Season 2"), texts(R.id.linear_season_name_series_screen));

        Stub.find(series.findViewById(R.id.linear_season_name_series_screen), "Season 1").performClick();
        assertEquals(List.of("S01E01 - Pilot", "S01E02 - Meeting"), texts(R.id.linear_episode_name_series_screen));
        View episode = Stub.find(series.findViewById(R.id.linear_episode_name_series_screen), "S01E01 - Pilot");
        episode.performClick();
        String url = Stub.url() + "series/demo/demo123/90011.mp4";
        assertEquals(url, MediaPlayer.played.get(MediaPlayer.played.size() - 1));
        // After the preview starts, the cast_series_screen view shows 0:25:00 for this episode.
        assertEquals("0:25:00", ((TextView) series.findViewById(R.id.cast_series_screen)).getText().toString());
        // Clicking the episode already previewing opens the full-screen player.
        episode.performClick();
        assertEquals(PlayBackVlcPlayer.class.getName(), shadowOf(series).getNextStartedActivity().getComponent().getClassName());
        assertEquals(url, PlayBackVlcPlayer.playurl);

        // Back from the episode list hides it and shows the season list again.
        series.onBackPressed();
        assertEquals(View.VISIBLE, series.findViewById(R.id.linear_season_name_series_screen).getVisibility());
        assertEquals(View.GONE, series.findViewById(R.id.linear_episode_name_series_screen).getVisibility());
    }

    @Test
    public void anotherCategoryListsItsSeries() {
        Stub.find(series.findViewById(R.id.linear_container_channel_categories_series_screen), "Crime").performClick();
        // Crime's series is ready once its two seasons are listed.
        Stub.waitFor(() -> texts(R.id.linear_season_name_series_screen).size() == 2);
        assertEquals(List.of("Harbour Case"), texts(R.id.linear_series_name_list_series_screen));
        // After Crime is clicked, the tab with view id 1 is the selected one.
        assertTrue(series.findViewById(R.id.linear_container_channel_categories_series_screen).findViewById(1).isSelected());
    }

    @Test
    public void quickClicksOnTwoCategoriesListOneAndCloseEveryDialog() {
        View tabs = series.findViewById(R.id.linear_container_channel_categories_series_screen);
        // The count of dialogs shown before the clicks lets the wait pick out only the two new
        // ones.
        int shown = ShadowDialog.getShownDialogs().size();
        Stub.find(tabs, "Crime").performClick();
        Stub.find(tabs, "Comedy").performClick();
        // Each list answer opens a dialog for its seasons.
        Stub.waitFor(() -> ShadowDialog.getShownDialogs().size() == shown + 2
                && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // One series, not both categories' series added together.
        assertEquals(1, texts(R.id.linear_series_name_list_series_screen).size());
    }

    @Test
    public void returningFromThePlayerResumesAtTheSavedTime() {
        PlayBackVlcPlayer.playurl = Stub.url() + "series/demo/demo123/90012.mp4";
        SeriesScreenActivity.current_playing_time = 65000;
        SeriesScreenActivity.play_onresume_flag = "true";
        // Pausing and resuming runs the resume path with the flag set; 65000 ms is the expected
        // resume point.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(PlayBackVlcPlayer.playurl, MediaPlayer.played.get(MediaPlayer.played.size() - 1));
        assertEquals(65000, series.mMediaPlayer.getTime());
        assertEquals("false", SeriesScreenActivity.play_onresume_flag);
    }
}
