/*
 * Robolectric tests of the live player. Before each start, LivePlayerActivity's static fields are
 * filled with two hand-built channels. The tests then send D-pad and back keys and connectivity
 * broadcasts, and check the last URL handed to the stub MediaPlayer along with the overlay texts.
 * Up and down move between the two channels, left and right page the EPG strip, and back closes
 * overlays before finishing.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.lormedex.Model.Childsetget;
import app.lormedex.Model.Parentsetget;
import app.lormedex.R;
import app.lormedex.Stub;
import app.lormedex.Utils.Constant;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LivePlayerActivityTest {
    ActivityController<LivePlayerActivity> controller;
    LivePlayerActivity player;

    /**
     * A channel whose programmes all start today at 00:00, the programme on now as Home sets it, so
     * the strip lists them whatever the hour.
     */
    static Parentsetget channel(int id, String name, String... titles) {
        Parentsetget channel = new Parentsetget();
        channel.setId(id);
        channel.setName(name);
        channel.setStream_type("live");
        // Read from the device clock, so start and end always cover the day the test runs.
        String today = Constant.GetCurrentDate("yyyy-MM-dd");
        for (String title : titles) {
            Childsetget epg = new Childsetget();
            epg.setStart(today + " 00:00:00");
            epg.setEnd(today + " 23:59:00");
            // Encoded with NO_WRAP like the server's values, so the player's decoding is
            // exercised.
            epg.setTitle(Base64.encodeToString(title.getBytes(), Base64.NO_WRAP));
            // Descriptions read "About " plus the title, which leftAndRightPageTheEpgWithinItsEnds
            // checks after opening the full guide.
            epg.setDescription(Base64.encodeToString(("About " + title).getBytes(), Base64.NO_WRAP));
            channel.getChildlist().add(epg);
        }
        return channel;
    }

    @Before
    public void open() {
        Stub.activated();
        ArrayList<Parentsetget> channels = new ArrayList<>();
        channels.add(channel(101, "News One", "Morning News", "Business Hour"));
        channels.add(channel(102, "World News", "World Report"));
        // The static fields must be set before buildActivity...setup, because the activity reads
        // them when it starts.
        LivePlayerActivity.totalchannelList = channels;
        // A separate list holding News One's entries, so the player's current EPG starts as the
        // first channel's.
        LivePlayerActivity.epgListLivePlayer = new ArrayList<>(channels.get(0).getChildlist());
        LivePlayerActivity.current_playing_channelname = "News One";
        // "00:00" matches the start time channel gives every programme.
        LivePlayerActivity.current_time_fragment_liveplayer = "00:00";
        LivePlayerActivity.liveplayUrl = Stub.url() + "live/demo/demo123/101.ts";
        controller = Robolectric.buildActivity(LivePlayerActivity.class).setup();
        player = controller.get();
    }

    String lastPlayed() {
        return MediaPlayer.played.get(MediaPlayer.played.size() - 1);
    }

    String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    void key(int keyCode) {
        player.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void playsAndChangesChannelWithItsEpg() {
        assertEquals(Stub.url() + "live/demo/demo123/101.ts", lastPlayed());
        assertEquals("News One", text(R.id.channel_name_basic_epg_liveplayer));
        assertEquals("Morning News", text(R.id.each_epg_basic_name_1st_liveplayer));
        assertEquals("Business Hour", text(R.id.each_epg_basic_name_2nd_liveplayer));

        // Down moves to index 1 and plays stream 102 under the same prefix, with that channel's
        // own guide.
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Stub.url() + "live/demo/demo123/102.ts", lastPlayed());
        assertEquals("World News", text(R.id.channel_name_basic_epg_liveplayer));
        assertEquals("World Report", text(R.id.each_epg_basic_name_1st_liveplayer));

        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(Stub.url() + "live/demo/demo123/101.ts", lastPlayed());
        assertEquals("News One", text(R.id.channel_name_basic_epg_liveplayer));
    }

    @Test
    public void upAndDownStopAtTheEndsWithTheirGuideAndPagingStartsAtItsTop() {
        // Up on the first channel stays there: the last URL is still 101's and the guide is still
        // News One's.
        key(KeyEvent.KEYCODE_DPAD_UP);
        assertEquals(Stub.url() + "live/demo/demo123/101.ts", lastPlayed());
        assertEquals("News One", text(R.id.channel_name_basic_epg_liveplayer));
        assertEquals("Morning News", text(R.id.each_epg_basic_name_1st_liveplayer));

        // Paging right and then going down twice to the last channel still shows World Report, the
        // first entry of World News's guide.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Stub.url() + "live/demo/demo123/102.ts", lastPlayed());
        assertEquals("World Report", text(R.id.each_epg_basic_name_1st_liveplayer));
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Back on News One, a single right shows Business Hour, so paging starts again from the
        // guide's top.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Business Hour", text(R.id.each_epg_basic_name_1st_liveplayer));
    }

    @Test
    public void aPausedPlayerPlaysAgainOnReturnAndChangesChannel() {
        // A pause and resume plays liveplayUrl again, and channel changes still work afterwards.
        controller.pause().resume();
        assertEquals(LivePlayerActivity.liveplayUrl, lastPlayed());
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(Stub.url() + "live/demo/demo123/102.ts", lastPlayed());
    }

    @Test
    public void leftAndRightPageTheEpgWithinItsEnds() {
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Business Hour", text(R.id.each_epg_basic_name_1st_liveplayer));
        // A second right stays on Business Hour because it is the last entry. Two lefts then stop
        // at Morning News, the first.
        key(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals("Business Hour", text(R.id.each_epg_basic_name_1st_liveplayer));
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        key(KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("Morning News", text(R.id.each_epg_basic_name_1st_liveplayer));

        // Clicking the first strip entry opens the full EPG layout with that programme's decoded
        // description.
        player.findViewById(R.id.each_epg_basic_name_1st_liveplayer).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.total_epglayout_liveplayer).getVisibility());
        assertEquals("About Morning News", text(R.id.epg_description_liveplayer));
    }

    @Test
    public void backClosesTheOverlaysFirst() {
        assertEquals(View.VISIBLE, player.findViewById(R.id.basic_epg_layout).getVisibility());
        // The basic EPG overlay shows at start. The first back only hides it, and the second
        // finishes the activity.
        player.onBackPressed();
        assertEquals(View.GONE, player.findViewById(R.id.basic_epg_layout).getVisibility());
        assertFalse(player.isFinishing());
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void networkLossShowsReconnectingAndItsReturnReplays() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the CONNECTIVITY_ACTION broadcast reaches ConnectivityReceiver,
        // which tells the resumed player to show its reconnecting message.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Stub.waitFor(() -> player.findViewById(R.id.reconnecting_msg_liveplayer).getVisibility() == View.VISIBLE);

        // Clearing the list means the final check can only pass if the URL was played again after
        // reconnecting.
        MediaPlayer.played.clear();
        // A connected Wi-Fi network is set before the second broadcast, so the player sees the
        // network return.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Stub.waitFor(() -> player.findViewById(R.id.reconnecting_msg_liveplayer).getVisibility() == View.GONE);
        assertEquals(LivePlayerActivity.liveplayUrl, lastPlayed());
    }
}
