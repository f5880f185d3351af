/*
 * Exercises the Xtream request library as the screens use it. The Screen activity implements both
 * listener interfaces and logs each callback in calls. Most tests fire requests through
 * XtreamCodeAPICall at the server that Stub starts, then run the main looper until the expected
 * log entry appears. A few tests skip the network and pass hand-written JSON with a request code
 * straight to XtreamCodeRequests.SuccessResponse, so the parse input is exact.
 */
package com.fenravia.xtreamcodeslib.XtreamCodeData;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;

import app.lormedex.Stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The library as the screens use it: a screen implementing both listeners, calls through
 * XtreamCodeAPICall, answers from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class XtreamCodeRequestsTest {

    /**
     * Logs each callback as a string and keeps the last list it received in list, so tests can
     * assert both on which answers came and on their rows; live and movies hold the two lists that
     * onSuccess hands over.
     */
    public static class Screen extends AppCompatActivity implements XtreamCodeListner, XtreamCodeListnerSeries {
        final List<String> calls = new ArrayList<>();
        ArrayList<HashMap> live, movies, list;

        public void onSuccess(SharedPreferences p, ArrayList<HashMap> live, ArrayList<HashMap> movies) {
            this.live = live;
            this.movies = movies;
            calls.add("onSuccess");
        }

        public void onEPGDataSuccess(SharedPreferences p, ArrayList<HashMap> epg) {
            list = epg;
            calls.add("onEPGDataSuccess");
            // Tags the entry with the first row's channel_id and parent_id, so answers to
            // overlapping EPG requests can be told apart.
            calls.add("epg " + epg.get(0).get("channel_id") + " of " + epg.get(0).get("parent_id"));
        }

        public void onMACAuthenticationSuccess(String username, String password) {
            calls.add("mac " + username + "/" + password);
        }

        public void ErrorOnApiCall() {
            calls.add("ErrorOnApiCall");
        }

        public void onReceiveVODInfo(JSONObject info) {
            calls.add("vod " + info.optString("director"));
        }

        public void onReceiveSeriesCaregories(ArrayList<HashMap> categories) {
            list = categories;
            calls.add("categories");
        }

        public void onReceiveSeriesList(ArrayList<HashMap> series) {
            list = series;
            calls.add("series");
        }

        public void onReceiveSeriesSessions(ArrayList<HashMap> seasons) {
            list = seasons;
            calls.add("seasons");
        }
    }

    Screen screen;
    XtreamCodeAPICall api;

    @Before
    public void open() {
        Stub.activated();
        screen = Robolectric.buildActivity(Screen.class).setup().get();
        api = new XtreamCodeAPICall(Stub.url(), screen);
    }

    /**
     * Waits for the exact string; Stub.waitFor fails with "timed out" after about 10 s.
     */
    void waitFor(String call) {
        Stub.waitFor(() -> screen.calls.contains(call));
    }

    /**
     * Collects key from each row in order; a row without that key adds null.
     */
    static List<Object> names(ArrayList<HashMap> rows, String key) {
        List<Object> out = new ArrayList<>();
        for (HashMap row : rows) {
            out.add(row.get(key));
        }
        return out;
    }

    @Test
    public void eachCallReachesItsListener() {
        api.Login("demo", "demo123");
        waitFor("onSuccess");
        api.GetEpgListEachChannel(101);
        waitFor("onEPGDataSuccess");
        // Each EPG row carries the requested channel as parent_id, and it comes back as the string
        // "101".
        assertEquals("101", screen.list.get(0).get("parent_id"));
        api.GetVODInfor("1001");
        waitFor("vod Ada Stone");
        api.GetSeriesCategories();
        waitFor("categories");
        assertEquals(List.of("Comedy", "Crime"), names(screen.list, "category_name"));
        api.GetSeriesListUnderCategory("21");
        waitFor("series");
        // series_id arrives as an Integer, so the comparison with the int 7002 holds only for a
        // number, not a string.
        assertEquals(7002, screen.list.get(0).get("series_id"));
        api.GetSessionListUnderSeries("7001");
        waitFor("seasons");
        assertEquals(List.of("Season 1", "Season 2"), names(screen.list, "name"));
        api.GetUserNamePassWordUsingMacAddress("00:1A:79:00:00:01");
        waitFor("mac demo/demo123");
        api.CancelAllRequest();
    }

    @Test
    public void channelsFileNullCategoryLiveUnderUncategorisedAndDropNullCategoryMovies() {
        api.GetAllChanneldata();
        waitFor("onSuccess");
        // Live channels without a category are grouped under "Uncategorised Channels", which comes
        // first; the other groups follow in the order asserted.
        assertEquals(List.of("Uncategorised Channels", "News", "Sports", "Adult", "Music"), names(screen.live, "cate_name"));
        assertEquals(List.of("Info Loop"), names((ArrayList<HashMap>) screen.live.get(0).get("channels"), "Name"));
        assertEquals(2, ((ArrayList) screen.live.get(1).get("channels")).size());
        int movies = 0;
        for (HashMap category : screen.movies) {
            movies += ((ArrayList) category.get("channels")).size();
        }
        // The count spans every movie group, so it holds whichever group each movie lands in.
        assertEquals(3, movies);
    }

    @Test
    public void twoEpgRequestsAtOnceTagEachAnswerWithItsOwnChannel() {
        // Both requests are in flight at once; waiting for both tags checks that the second
        // request does not relabel the answer to the first.
        api.GetEpgListEachChannel(101);
        api.GetEpgListEachChannel(201);
        waitFor("epg ch101 of 101");
        waitFor("epg ch201 of 201");
    }

    @Test
    public void aChannelThatDoesNotParseIsLeftOut() throws Exception {
        // The handler runs synchronously on this call, so the assertion that follows needs no
        // wait.
        XtreamCodeRequests requests = new XtreamCodeRequests(Stub.url(), screen);
        // "Broken" has the non-numeric stream_id "x", while "News One" has 2.
        requests.SuccessResponse(new JSONObject("{\"categories\":{\"live\":[{\"category_id\":\"1\",\"category_name\":\"News\"}]},"
                + "\"available_channels\":{\"1\":{\"name\":\"Broken\",\"stream_id\":\"x\",\"stream_icon\":\"\",\"stream_type\":\"live\",\"category_id\":\"1\"},"
                + "\"2\":{\"name\":\"News One\",\"stream_id\":2,\"stream_icon\":\"\",\"stream_type\":\"live\",\"category_id\":\"1\"}}}"), requests.requestLiveStreams);
        // Only News One remains; index 1 is used because the uncategorised group takes index 0.
        assertEquals(List.of("News One"), names((ArrayList<HashMap>) screen.live.get(1).get("channels"), "Name"));
    }

    @Test
    public void macAlreadyRegisteredStillHandsBackTheAccount() {
        // This MAC is already registered, and the answer still yields the demo account.
        api.GetUserNamePassWordUsingMacAddress("00:1A:79:00:00:02");
        waitFor("mac demo/demo123");
        // An unknown MAC ends in ErrorOnApiCall and the alert asserted below.
        api.GetUserNamePassWordUsingMacAddress("00:1A:79:00:00:99");
        waitFor("ErrorOnApiCall");
        assertEquals("MAC address not registered", Stub.alertMessage());
    }

    @Test
    public void seasonsSortAsNumbersAndABrokenEpgReportsAnError() throws Exception {
        XtreamCodeRequests requests = new XtreamCodeRequests(Stub.url(), screen);
        // The season keys "10", "2" and "1" sort as numbers to 1, 2, 10; a string sort would put
        // "10" before "2".
        requests.SuccessResponse(new JSONObject("{\"episodes\":{\"10\":[],\"2\":[],\"1\":[]}}"), requests.requestSeriesInfo);
        assertEquals(List.of("Season 1", "Season 2", "Season 10"), names(screen.list, "name"));
        // An EPG answer holding only a user_info object ends in ErrorOnApiCall instead of a list.
        requests.SuccessResponse(new JSONObject("{\"user_info\":{\"auth\":0}}"), requests.requestEpg);
        assertEquals("ErrorOnApiCall", screen.calls.get(screen.calls.size() - 1));
    }

    @Test
    public void aNetworkFailureShowsTheErrorDialog() {
        // Nothing is expected to listen on port 1, so the request fails at the network level and
        // the library shows its generic error dialog.
        new XtreamCodeAPICall("http://127.0.0.1:1/", screen).GetSeriesCategories();
        waitFor("ErrorOnApiCall");
        assertEquals("Some Error occured!!!Please try after some time", Stub.alertMessage());
    }
}
