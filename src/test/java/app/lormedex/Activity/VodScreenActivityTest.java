/*
 * Checks the VOD screen against the local Xtream server. It covers the category tabs and movie
 * rows, the preview and info panel that a first click fills, the full-screen player that a second
 * click on the same row opens, and how missing info is shown. Each test starts from
 * Stub.activated, so the saved player is "DEFAULT PLAYER".
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.lormedex.R;
import app.lormedex.Stub;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class VodScreenActivityTest {
    VodScreenActivity vod;

    @Before
    public void open() {
        Stub.activated();
    }

    /**
     * Builds the screen and runs the main looper until the movie list has rows, because the list
     * is filled from network answers.
     */
    void build() {
        vod = Robolectric.buildActivity(VodScreenActivity.class).setup().get();
        Stub.waitFor(() -> ((ViewGroup) vod.findViewById(R.id.linear_epg_list_vodscreen)).getChildCount() > 0);
    }

    /**
     * Matches the whole text exactly and returns the first such view in layout order.
     */
    View row(String text) {
        return Stub.find(vod.findViewById(R.id.linear_epg_list_vodscreen), text);
    }

    @Test
    public void clickPreviewsWithInfoAndDoubleClickPlaysFullScreen() {
        build();
        assertEquals(List.of("Action", "Drama"), Stub.texts(vod.findViewById(R.id.linear_container_channel_categories_vodscreen)));
        assertEquals(List.of("Fast Road", "Night Chase"), Stub.texts(vod.findViewById(R.id.linear_epg_list_vodscreen)));
        String movie = Stub.url() + "movie/demo/demo123/1001.mp4";
        // A first click plays the movie in the preview, which shows up as the last URL that
        // MediaPlayer records, and asks for its info; the director text arrives later, so the test
        // waits for it.
        row("Fast Road").performClick();
        assertEquals(movie, MediaPlayer.played.get(MediaPlayer.played.size() - 1));
        Stub.waitFor(() -> ((TextView) vod.findViewById(R.id.director_vodscreen)).getText().toString().equals("Ada Stone"));
        assertEquals("A courier races across the city.", ((TextView) vod.findViewById(R.id.plot_vodscreen)).getText().toString());

        // Clicking the same row again opens PlayBackVlcPlayer full screen with the movie URL in
        // its static playurl.
        row("Fast Road").performClick();
        assertEquals(PlayBackVlcPlayer.class.getName(), shadowOf(vod).getNextStartedActivity().getComponent().getClassName());
        assertEquals(movie, PlayBackVlcPlayer.playurl);
    }

    @Test
    public void tabsSwitchTitlesAndEmptyOrNaInfoShowsNa() {
        build();
        // Switching tabs replaces the rows with that category's titles only.
        Stub.find(vod.findViewById(R.id.linear_container_channel_categories_vodscreen), "Drama").performClick();
        assertEquals(List.of("Quiet River"), Stub.texts(vod.findViewById(R.id.linear_epg_list_vodscreen)));
        Stub.find(vod.findViewById(R.id.linear_container_channel_categories_vodscreen), "Action").performClick();
        // This movie's info gives no usable director or rating, so both show "n/A" and the rating
        // bar is hidden.
        row("Night Chase").performClick();
        Stub.waitFor(() -> ((TextView) vod.findViewById(R.id.director_vodscreen)).getText().toString().equals("n/A"));
        Stub.waitFor(() -> ((TextView) vod.findViewById(R.id.ratingbar_text_vodscreen)).getText().toString().equals("Rating : n/A"));
        assertEquals(View.GONE, vod.findViewById(R.id.rating_bar_vodscreen).getVisibility());
    }
}
