package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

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
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
    HomeScreenActivity home;

    @Before
    public void open() {
        Stub.activated();
        // A restart: the address is only in serveripdetails.
        Constant.IPTV_SERVER_URL = "";
        home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        Stub.waitFor(() -> ((ViewGroup) home.findViewById(R.id.linear_channel_name_list_homescreen)).getChildCount() > 0);
    }

    View row(String text) {
        return Stub.find(home.getWindow().getDecorView(), text);
    }

    void previewNewsOne() {
        row("News").performClick();
        row("News One").performClick();
        Stub.waitFor(() -> !Stub.texts(home.findViewById(R.id.linear_epg_list_homescreen)).isEmpty());
    }

    @Test
    public void listsChannelsPreviewsWithEpgAndOpensTheLivePlayer() {
        assertEquals(List.of("Uncategorised Channels", "News", "Sports", "Adult"), Stub.texts(home.findViewById(R.id.linear_container_channel_categories_homescreen)));
        assertEquals(List.of("Info Loop"), Stub.texts(home.findViewById(R.id.linear_channel_name_list_homescreen)));
        previewNewsOne();
        String live = Stub.url() + "live/demo/demo123/101.ts";
        assertEquals(live, MediaPlayer.played.get(MediaPlayer.played.size() - 1));
        List<String> epg = Stub.texts(home.findViewById(R.id.linear_epg_list_homescreen));
        assertTrue(epg.get(0), epg.get(0).matches("\\d\\d:\\d\\d - \\d\\d:\\d\\d - (Morning News|Business Hour|Evening News)"));

        home.findViewById(R.id.player_homescreen).performClick();
        assertEquals(LivePlayerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(live, LivePlayerActivity.liveplayUrl);
        assertEquals("News One", LivePlayerActivity.current_playing_channelname);
        assertEquals(2, LivePlayerActivity.totalchannelList.size());
        assertEquals(32, LivePlayerActivity.epgListLivePlayer.size());
        assertEquals(epg.get(0).substring(0, 5), LivePlayerActivity.current_time_fragment_liveplayer);
    }

    @Test
    public void aRecordingLandsInTheRecordingsList() throws Exception {
        previewNewsOne();
        home.findViewById(R.id.record_homescreen).performClick();
        home.recordingThread.join(5000);
        home.findViewById(R.id.record_homescreen).performClick();
        JSONArray saved = new JSONArray(home.getSharedPreferences("recordingsharedpreference", 0).getString("saved_recording", "[]"));
        assertEquals(1, saved.length());
        File file = new File(saved.getJSONObject(0).getString("savedvideoname"));
        assertEquals(188 * 512, file.length());
        assertFalse(saved.getJSONObject(0).getString("epg").equals("No Info"));

        RecordingScreenActivity recordings = Robolectric.buildActivity(RecordingScreenActivity.class).setup().get();
        String listed = Stub.texts(recordings.findViewById(R.id.linear_channel_name_list_recordscreen)).get(0);
        assertTrue(listed, listed.startsWith("News One " + saved.getJSONObject(0).getString("epg")));
    }

    @Test
    public void tabsOpenTheOtherScreens() {
        int[] tabs = {R.id.vod_layout_homescreen, R.id.series_layout_homescreen, R.id.catchup_layout_homescreen, R.id.recording_layout_homescreen, R.id.settings_layout_homescreen};
        Class<?>[] screens = {VodScreenActivity.class, SeriesScreenActivity.class, TimeShiftScreenActivity.class, RecordingScreenActivity.class, SettingsActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            home.findViewById(tabs[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
