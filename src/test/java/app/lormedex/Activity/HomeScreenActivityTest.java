/*
 * Robolectric tests that drive the home screen against the stub server by clicking category tabs
 * and channel rows. They check what the stub player was asked to play and what
 * LivePlayerActivity's static fields hold. They also cover the adult PIN gate, hiding a category
 * in Settings, saving a running recording, and the footer tabs that open the other screens. Every
 * test starts from open, which waits for the first channel list to show.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.lormedex.R;
import app.lormedex.Stub;
import app.lormedex.Utils.Constant;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
    ActivityController<HomeScreenActivity> controller;
    HomeScreenActivity home;

    @Before
    public void open() {
        Stub.activated();
        // A restart: the address is only in serveripdetails.
        Constant.IPTV_SERVER_URL = "";
        controller = Robolectric.buildActivity(HomeScreenActivity.class).setup();
        home = controller.get();
        // Waiting for a channel row ensures the categories and the first tab's channels have
        // loaded before any test clicks or reads them.
        Stub.waitFor(() -> ((ViewGroup) home.findViewById(R.id.linear_channel_name_list_homescreen)).getChildCount() > 0);
    }

    /**
     * Returns the tab labels in screen order.
     */
    List<String> tabs() {
        return Stub.texts(home.findViewById(R.id.linear_container_channel_categories_homescreen));
    }

    View row(String text) {
        return Stub.find(home.getWindow().getDecorView(), text);
    }

    /**
     * Selects the News tab, then the News One row to start its preview. It then waits until that
     * channel's EPG rows are shown.
     */
    void previewNewsOne() {
        row("News").performClick();
        row("News One").performClick();
        Stub.waitFor(() -> !Stub.texts(home.findViewById(R.id.linear_epg_list_homescreen)).isEmpty());
    }

    @Test
    public void listsChannelsPreviewsWithEpgAndOpensTheLivePlayer() {
        // The first tab is open at start, so only its single channel, Info Loop, is listed.
        assertEquals(List.of("Uncategorised Channels", "News", "Sports", "Adult"), tabs());
        assertEquals(List.of("Info Loop"), Stub.texts(home.findViewById(R.id.linear_channel_name_list_homescreen)));
        previewNewsOne();
        // News One is stream 101, the id the live player test also gives it.
        String live = Stub.url() + "live/demo/demo123/101.ts";
        assertEquals(live, MediaPlayer.played.get(MediaPlayer.played.size() - 1));
        List<String> epg = Stub.texts(home.findViewById(R.id.linear_epg_list_homescreen));
        // Each EPG row reads start, end and title, for example "19:30 - 20:30 - Evening News".
        // Which title comes first depends on the hour the test runs, hence the alternatives.
        assertTrue(epg.get(0), epg.get(0).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d - (Morning News|Business Hour|Evening News)"));

        // Clicking the preview starts LivePlayerActivity. The asserts then read the static fields
        // filled before that start.
        home.findViewById(R.id.player_homescreen).performClick();
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(live, LivePlayerActivity.liveplayUrl);
        assertEquals("News One", LivePlayerActivity.current_playing_channelname);
        // 2 is the number of channels in the News tab, and 32 is the number of EPG entries News
        // One has.
        assertEquals(2, LivePlayerActivity.totalchannelList.size());
        assertEquals(32, LivePlayerActivity.epgListLivePlayer.size());
        // The first five characters of the first EPG row, its start time such as "19:30", are what
        // the player gets as its current time fragment.
        assertEquals(epg.get(0).substring(0, 5), LivePlayerActivity.current_time_fragment_liveplayer);
    }

    /**
     * Quick clicks on two channels of two tabs, the second a double click: the player opens once
     * that channel's EPG is in, no progress dialog stays up, and up/down show each neighbour's own
     * programme.
     */
    @Test
    public void aDoubleClickOpensThePlayerWithItsEpgAndUpDownShowTheNeighbours() {
        row("Sports").performClick();
        row("Sports Live").performClick();
        row("News").performClick();
        row("News One").performClick();
        row("News One").performClick();
        // The player starts only once News One's EPG has arrived, so the test waits for the start
        // instead of checking right away.
        Stub.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A fresh LivePlayerActivity reads the static fields the home screen filled, so its strip
        // shows News One's programme.
        LivePlayerActivity player = Robolectric.buildActivity(LivePlayerActivity.class).setup().get();
        TextView strip = player.findViewById(R.id.each_epg_basic_name_1st_liveplayer);
        String newsOne = "Morning News|Business Hour|Evening News";
        assertTrue(strip.getText().toString(), strip.getText().toString().matches(newsOne));

        // Down is pressed only after the neighbour at index 1, World News, has its EPG, which
        // shows World Report.
        Stub.waitFor(() -> !LivePlayerActivity.totalchannelList.get(1).getChildlist().isEmpty());
        // No progress dialog may still be showing after the fast clicks.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("World Report", strip.getText().toString());
        player.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(strip.getText().toString(), strip.getText().toString().matches(newsOne));
    }

    void openAdultWithPin(String pin) {
        Stub.openWithPin(home.findViewById(R.id.linear_container_channel_categories_homescreen), "Adult", pin);
    }

    @Test
    public void anAdultCategoryListsItsChannelsOnlyWithThePin() {
        // commit writes synchronously, so the PIN is stored before the popup compares against it.
        home.getSharedPreferences("securepindetails", 0).edit().putString("pin", "1234").commit();
        openAdultWithPin("9999");
        assertEquals("WRONG PIN!!!", ShadowToast.getTextOfLatestToast());
        // After the wrong PIN the channel list stays empty, so no adult channel is shown.
        assertTrue(Stub.texts(home.findViewById(R.id.linear_channel_name_list_homescreen)).isEmpty());
        openAdultWithPin("1234");
        assertEquals(List.of("Late Night"), Stub.texts(home.findViewById(R.id.linear_channel_name_list_homescreen)));
    }

    @Test
    public void aCategoryHiddenInSettingsIsGoneOnReturn() {
        home.findViewById(R.id.settings_layout_homescreen).performClick();
        // The intent home started is replayed into a real SettingsActivity. Home is paused and
        // stopped first, as it would be behind that screen.
        Intent intent = shadowOf(home).getNextStartedActivity();
        controller.pause().stop();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListView categories = settings.findViewById(R.id.categories_list_settings);
        // Waits for the four categories that match the four home tabs to load before clicking one.
        Stub.waitFor(() -> categories.getAdapter().getCount() == 4);
        shadowOf(categories).populateItems();
        // Clicking News in Settings is meant to hide it, which the tab list checks after the
        // return.
        categories.performItemClick(Stub.find(categories, "News"), 1, 1);
        settings.onBackPressed();
        controller.restart().start().resume();
        // Robolectric runs the activity's recreate() from the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating gives the controller a new activity instance, so home must be fetched again.
        home = controller.get();
        Stub.waitFor(() -> !tabs().isEmpty());
        assertEquals(List.of("Uncategorised Channels", "Sports", "Adult"), tabs());
    }

    @Test
    public void aRecordingRunningWhenHomeClosesLandsInTheRecordingsList() throws Exception {
        previewNewsOne();
        // The recording runs on home's recordingThread. Joining it for up to 5 seconds lets it
        // write its file before the screen closes.
        home.findViewById(R.id.record_homescreen).performClick();
        home.recordingThread.join(5000);
        // Closing home while the recording runs is what puts it into saved_recording, as the test
        // name says.
        controller.pause().stop().destroy();
        JSONArray saved = new JSONArray(home.getSharedPreferences("recordingsharedpreference", 0).getString("saved_recording", "[]"));
        assertEquals(1, saved.length());
        File file = new File(saved.getJSONObject(0).getString("savedvideoname"));
        // The saved path must be a real file of exactly this many bytes.
        assertEquals(188 * 512, file.length());
        // Because the preview's EPG had loaded, the entry keeps a programme title instead of "No
        // Info".
        assertFalse(saved.getJSONObject(0).getString("epg").equals("No Info"));

        RecordingScreenActivity recordings = Robolectric.buildActivity(RecordingScreenActivity.class).setup().get();
        String listed = Stub.texts(recordings.findViewById(R.id.linear_channel_name_list_recordscreen)).get(0);
        // The recordings screen lists each entry as the channel name, a space, then its saved epg
        // text.
        assertTrue(listed, listed.startsWith("News One " + saved.getJSONObject(0).getString("epg")));
    }

    @Test
    public void tabsOpenTheOtherScreens() {
        int[] tabs = {R.id.vod_layout_homescreen, R.id.series_layout_homescreen, R.id.catchup_layout_homescreen, R.id.recording_layout_homescreen, R.id.settings_layout_homescreen};
        Class<?>[] screens = {VodScreenActivity.class, SeriesScreenActivity.class, TimeShiftScreenActivity.class, RecordingScreenActivity.class, SettingsActivity.class};
        // Tabs and screens are paired by index. Each click must start the screen at the same
        // position.
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
