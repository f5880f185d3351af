/*
 * Drives TimeShiftScreenActivity against Stub's server. open() builds the screen and waits until
 * totalchildlist, whose entries carry a channel id, is non-empty. The tests page back through EPG
 * days and play a past programme by its timeshift.php address, first in the embedded player and
 * then full screen. They also check that day stepping stops with a toast at the earliest EPG day
 * and at today. An Adult category stays empty until the stored PIN is entered, including when it
 * is the only category and its PIN prompt opens at start.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import app.lormedex.R;
import app.lormedex.Stub;
import app.lormedex.Utils.Constant;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.videolan.libvlc.MediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TimeShiftScreenActivityTest {
    TimeShiftScreenActivity catchup;

    @Before
    public void open() {
        Stub.activated();
        catchup = Robolectric.buildActivity(TimeShiftScreenActivity.class).setup().get();
        // The EPG loads after the screen is built, so entries in totalchildlist mark it ready.
        Stub.waitFor(() -> catchup.totalchildlist.size() > 0);
    }

    List<String> texts(int id) {
        return Stub.texts(catchup.findViewById(id));
    }

    @Test
    public void aPastProgrammePlaysByItsTimeshiftAddress() {
        assertEquals(List.of("Uncategorised Channels", "News", "Sports", "Adult"), texts(R.id.linear_container_channel_categories_timeshiftscreen));
        assertEquals(List.of("Info Loop"), texts(R.id.linear_channel_name_list_timeshiftscreen));
        // One step back shows yesterday's eight programmes.
        catchup.findViewById(R.id.previous_day_epg_timeshiftscreen).performClick();
        String yesterday = Constant.GetNextDayDate(Constant.GetCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd", -1);
        List<String> rows = texts(R.id.linear_epg_list_timeshiftscreen);
        assertEquals(8, rows.size());
        // 00:00 to 03:00 is 180 minutes, the duration used in the address below.
        assertEquals("Info 00:00 - 03:00", rows.get(0));

        View first = Stub.find(catchup.findViewById(R.id.linear_epg_list_timeshiftscreen), rows.get(0));
        first.performClick();
        // The start is yesterday's date followed by ":00-00" for midnight, and the duration is
        // 180, from the first row's 00:00 to 03:00 slot.
        String url = Stub.url() + "streaming/timeshift.php?username=demo&password=demo123&stream=501&start=" + yesterday + ":00-00&duration=180";
        assertEquals(url, MediaPlayer.played.get(MediaPlayer.played.size() - 1));
        assertEquals("180 min", ((TextView) catchup.findViewById(R.id.epg_duration_timeshiftscreen)).getText().toString());
        // A second click on the previewing row opens the full-screen player with the same address.
        first.performClick();
        assertEquals(PlayBackVlcPlayer.class.getName(), shadowOf(catchup).getNextStartedActivity().getComponent().getClassName());
        assertEquals(url, PlayBackVlcPlayer.playurl);
    }

    /**
     * Another channel on an earlier day lists that whole day, even on a screen opened just after
     * midnight, when nothing of today has ended.
     */
    @Test
    public void anEarlierDayListsAllOfAnotherChannelsProgrammes() {
        Stub.find(catchup.findViewById(R.id.linear_container_channel_categories_timeshiftscreen), "News").performClick();
        // The first entry switching to ch101 shows the News channels loaded.
        Stub.waitFor(() -> catchup.totalchildlist.get(0).getChannel_id().equals("ch101"));
        catchup.findViewById(R.id.previous_day_epg_timeshiftscreen).performClick();
        // Setting the current time to 00:01 after stepping back mimics a screen opened just after
        // midnight. The earlier day must still list all eight programmes.
        catchup.current_time_global = "00:01";
        Stub.find(catchup.findViewById(R.id.linear_channel_name_list_timeshiftscreen), "World News").performClick();
        Stub.waitFor(() -> catchup.totalchildlist.get(0).getChannel_id().equals("ch102"));
        assertEquals(8, texts(R.id.linear_epg_list_timeshiftscreen).size());
    }

    @Test
    public void dayStepsStopAtTheEpgsFirstDayAndToday() {
        View previous = catchup.findViewById(R.id.previous_day_epg_timeshiftscreen);
        previous.performClick();
        previous.performClick();
        // Two steps back toast the date two days ago, and a third step is refused with the
        // no-earlier-data toast.
        assertEquals(Constant.GetNextDayDate(Constant.GetCurrentDate("yyyy-MM-dd"), "yyyy-MM-dd", -2), ShadowToast.getTextOfLatestToast());
        previous.performClick();
        assertEquals("There is no EPG DATA before this Date", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            catchup.findViewById(R.id.nextepg_timeshiftscreen).performClick();
        }
        // Three forward steps end on today's date, and one more is refused.
        assertEquals(Constant.GetCurrentDate("yyyy-MM-dd"), ShadowToast.getTextOfLatestToast());
        catchup.findViewById(R.id.nextepg_timeshiftscreen).performClick();
        assertEquals("There is no EPG DATA After this Date", ShadowToast.getTextOfLatestToast());
    }

    void openAdultWithPin(String pin) {
        // Stub.openWithPin opens the Adult tab and answers its PIN prompt with the given value.
        Stub.openWithPin(catchup.findViewById(R.id.linear_container_channel_categories_timeshiftscreen), "Adult", pin);
    }

    @Test
    public void adultChannelsNeedThePin() {
        catchup.getSharedPreferences("securepindetails", 0).edit().putString("pin", "1234").commit();
        openAdultWithPin("9999");
        // A wrong PIN gives this toast and lists no channels.
        assertEquals("WRONG PIN!!!", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(R.id.linear_channel_name_list_timeshiftscreen).isEmpty());
        openAdultWithPin("1234");
        assertEquals(List.of("Late Night"), texts(R.id.linear_channel_name_list_timeshiftscreen));
    }

    @Test
    public void anAdultFirstCategoryWaitsForThePin() throws Exception {
        catchup.getSharedPreferences("securepindetails", 0).edit().putString("pin", "1234").commit();
        // The server is rebuilt from these rows, whose only category is Adult, so the screen
        // starts on it.
        Constant.IPTV_SERVER_URL = Stub.urlWith("livecat\t3\tAdult", "stream\t301\tLate Night\tlive\t3\tts\t");
        catchup = Robolectric.buildActivity(TimeShiftScreenActivity.class).setup().get();
        // The PIN prompt is a popup window, and it is awaited before checking that no channels are
        // listed yet.
        Stub.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertTrue(texts(R.id.linear_channel_name_list_timeshiftscreen).isEmpty());
        // Only after the stored PIN is submitted does the Adult channel appear.
        Stub.submitPin("1234");
        assertEquals(List.of("Late Night"), texts(R.id.linear_channel_name_list_timeshiftscreen));
    }
}
