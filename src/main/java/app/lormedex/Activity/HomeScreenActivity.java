/*
 * onCreate picks the tablet or phone layout, starts a clock, builds the preview player and asks
 * objxtream for all channel data; onSuccess turns the answer into category tabs and opens the
 * first. OpenCategory and SetChannels list a category's channels and queue those without EPG,
 * while LoadNextEpg, onEPGDataSuccess and ErrorOnApiCall keep at most one EPG request out, storing
 * each answer on its channel and in epgloaded. selectedchannel, set by a click, is shared by the
 * preview, ShowEpg, OpenLivePlayer and StartRecording, and OpenLivePlayer waits through
 * openwhenloaded until that channel's EPG is in. Each preview rebuilds the player through a
 * PlayerRelease and SetPlayer pair, and a recording copies the stream on its own thread until the
 * volatile recording flag is cleared.
 */
package app.lormedex.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.lormedex.Model.Childsetget;
import app.lormedex.Model.Parentsetget;
import app.lormedex.Model.SetgetCategory;
import app.lormedex.R;
import app.lormedex.Utils.Constant;
import app.lormedex.Utils.DoubleClickListener;

import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeAPICall;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListner;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListnerSeries;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Live TV home: live categories as tabs, the channels of the selected one, the previewed channel's
 * programmes for the rest of today, and tabs to the other screens. A click previews a channel; a
 * double click, or a click on the preview, plays it full screen. The record control saves the
 * previewed channel's stream to a file that the recordings screen lists.
 */
public class HomeScreenActivity extends AppCompatActivity implements XtreamCodeListner, XtreamCodeListnerSeries, LibVLC.HardwareAccelerationError, MediaPlayer.EventListener, IVLCVout.Callback {

    /**
     * Single API object for this screen; every answer, channel data or EPG, comes back to this
     * activity's listener methods, so requests and callbacks share the fields below.
     */
    XtreamCodeAPICall objxtream;
    /**
     * logindetails is swapped in onSuccess for the preferences the library hands back; LiveUrl,
     * and so every stream address, reads username and password from it.
     */
    SharedPreferences logindetails, settingsdetails, devicesizedetails, serveripdetails, recordingsharedpreference;
    ProgressDialog pDialog;

    SurfaceView player_homescreen;
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    TextView time_layout_homescreen, date_layout_homescreen, record_homescreen;
    CountDownTimer time_countdown;
    LinearLayout linear_container_channel_categories_homescreen, linear_channel_name_list_homescreen, linear_epg_list_homescreen;
    LinearLayout vod_layout_homescreen, series_layout_homescreen, catchup_layout_homescreen, recording_layout_homescreen, settings_layout_homescreen;

    /**
     * Shown categories in tab order; a tab's view id is its index here, which OpenCategory uses.
     */
    ArrayList<SetgetCategory> categoryList;
    /**
     * Channels of the selected category, in the order of the channel list.
     */
    ArrayList<Parentsetget> totalparentlist;
    /**
     * The channel previewed last; null until a channel is clicked.
     */
    Parentsetget selectedchannel;
    /**
     * Channels of the shown category whose EPG is still to be asked for. The library tags an answer
     * with the stream asked for last ("parent_id"), so one request is out at a time, for
     * epgchannel, and each answer is that channel's.
     */
    ArrayList<Parentsetget> epgqueue = new ArrayList<>();
    /**
     * Channel whose EPG request is out, or null when none is; LoadNextEpg sends a new request only
     * while it is null, and onEPGDataSuccess and ErrorOnApiCall clear it.
     */
    Parentsetget epgchannel;
    /**
     * Channels whose childlist holds a received EPG; kept across category changes, so a channel
     * seen before is neither queued again nor waited for.
     */
    HashSet<Parentsetget> epgloaded = new HashSet<>();
    /**
     * Set when the live player was asked for before the selected channel's EPG arrived.
     */
    boolean openwhenloaded = false;
    /**
     * The settings this Home was built with; a change made in Settings rebuilds it on return.
     */
    Map<String, ?> shownsettings;

    Thread recordingThread;
    /**
     * Read by the recording thread's copy loop and cleared on the UI thread to end it, hence
     * volatile.
     */
    volatile boolean recording = false;
    /**
     * Kept apart from selectedchannel so that previewing another channel mid-recording does not
     * change the channel or programme StopRecording writes into the entry.
     */
    Parentsetget recordingchannel;
    String recordingfile = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        // Only the value "tab" picks the tablet layout; "phone", any other value or an unset key
        // gives the phone layout.
        if (devicesizedetails.getString("name", "").equalsIgnoreCase("tab")) {
            setContentView(R.layout.layout_homescreen_tab);
        } else {
            setContentView(R.layout.layout_homescreen);
        }

        logindetails = getSharedPreferences("logindetails", MODE_PRIVATE);
        settingsdetails = getSharedPreferences("settingsdetails", MODE_PRIVATE);
        // Snapshot compared in onRestart; any added, removed or changed key, a category flag
        // included, rebuilds the screen.
        shownsettings = settingsdetails.getAll();
        serveripdetails = getSharedPreferences("serveripdetails", MODE_PRIVATE);
        recordingsharedpreference = getSharedPreferences("recordingsharedpreference", MODE_PRIVATE);
        // After a restart the server address is only in the preferences LoginActivity saved.
        Constant.IPTV_SERVER_URL = serveripdetails.getString("ip", Constant.IPTV_SERVER_URL);
        // Built after the line above so it is given the saved address rather than whatever the
        // static held before.
        objxtream = new XtreamCodeAPICall(Constant.IPTV_SERVER_URL, this);

        // InitView must run first: SetPlayer binds the new player to player_homescreen, which is
        // null until found.
        InitView();
        SetPlayer();
        categoryList = new ArrayList<>();
        totalparentlist = new ArrayList<>();

        date_layout_homescreen.setText(Constant.GetCurrentDate(settingsdetails.getString("date", "")));
        // Runs for 86400000 ms, one day, ticking every 60000 ms, about 1440 updates; the first
        // tick comes right after start, so the clock is filled at once.
        time_countdown = new CountDownTimer(86400000, 60000) {
            public void onTick(long millisUntilFinished) {
                // Only the stored text "12Hr Format", in any case, gives a 12-hour clock with
                // AM/PM; any other value or none gives 24-hour.
                if (settingsdetails.getString("clock", "").equalsIgnoreCase("12Hr Format")) {
                    time_layout_homescreen.setText(Constant.GetCurrentTime("hh:mm a"));
                } else {
                    time_layout_homescreen.setText(Constant.GetCurrentTime("HH:mm"));
                }
            }

            public void onFinish() {
            }
        };
        time_countdown.start();

        // Asynchronous; the dialog shown next stays up until onSuccess or ErrorOnApiCall dismisses
        // it.
        objxtream.GetAllChanneldata();
        ShowProgressDilog(HomeScreenActivity.this);

        OpenOnClick(vod_layout_homescreen, VodScreenActivity.class);
        OpenOnClick(series_layout_homescreen, SeriesScreenActivity.class);
        OpenOnClick(catchup_layout_homescreen, TimeShiftScreenActivity.class);
        OpenOnClick(recording_layout_homescreen, RecordingScreenActivity.class);
        OpenOnClick(settings_layout_homescreen, SettingsActivity.class);

        // Same as a double click on the previewed channel; with nothing previewed it only shows a
        // toast.
        player_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenLivePlayer();
            }
        });

        // The label flips between "Record" and "Stop" with the recording flag, so one control both
        // starts and stops.
        record_homescreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    StopRecording();
                } else {
                    StartRecording();
                }
            }
        });
    }

    void InitView() {
        player_homescreen = (SurfaceView) findViewById(R.id.player_homescreen);
        time_layout_homescreen = (TextView) findViewById(R.id.time_layout_homescreen);
        date_layout_homescreen = (TextView) findViewById(R.id.date_layout_homescreen);
        record_homescreen = (TextView) findViewById(R.id.record_homescreen);
        linear_container_channel_categories_homescreen = (LinearLayout) findViewById(R.id.linear_container_channel_categories_homescreen);
        linear_channel_name_list_homescreen = (LinearLayout) findViewById(R.id.linear_channel_name_list_homescreen);
        linear_epg_list_homescreen = (LinearLayout) findViewById(R.id.linear_epg_list_homescreen);
        vod_layout_homescreen = (LinearLayout) findViewById(R.id.vod_layout_homescreen);
        series_layout_homescreen = (LinearLayout) findViewById(R.id.series_layout_homescreen);
        catchup_layout_homescreen = (LinearLayout) findViewById(R.id.catchup_layout_homescreen);
        recording_layout_homescreen = (LinearLayout) findViewById(R.id.recording_layout_homescreen);
        settings_layout_homescreen = (LinearLayout) findViewById(R.id.settings_layout_homescreen);
    }

    void OpenOnClick(View tab, final Class<?> screen) {
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeScreenActivity.this, screen));
            }
        });
    }

    /**
     * A fresh LibVLC and MediaPlayer bound to the preview surface; pair each call with
     * PlayerRelease.
     */
    void SetPlayer() {
        ArrayList<String> options = new ArrayList<String>();
        // OpenSL ES audio output, audio time stretching and verbose logging are passed as LibVLC
        // command-line options.
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv");
        mLibVLC = new LibVLC(options);
        mLibVLC.setOnHardwareAccelerationError(this);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_homescreen);
        vout.addCallback(this);
        vout.attachViews();
    }

    public void PlayerRelease() {
        // Stop first, then detach the callback and surface, and release the player before the
        // LibVLC instance it was made from.
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }

    /**
     * The same address LivePlayerActivity builds when it changes channel.
     */
    String LiveUrl(Parentsetget channel) {
        // Parts are joined directly, so IPTV_SERVER_URL must end with a slash; e.g. type "live",
        // user "u", password "p" and id 42 give the base followed by live/u/p/42.ts.
        return Constant.IPTV_SERVER_URL + channel.getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + channel.getId() + ".ts";
    }

    /**
     * The same row style as the other screens' lists.
     */
    TextView NewRow(String text) {
        LinearLayout.LayoutParams param_row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        param_row.setMargins(4, 4, 4, 4);
        TextView tv_row = new TextView(HomeScreenActivity.this);
        tv_row.setLayoutParams(param_row);
        tv_row.setText(text);
        tv_row.setPadding(10, 10, 10, 10);
        // 15 sp on a phone, 20 sp for "tab" or any other size value.
        if (devicesizedetails.getString("name", "").equalsIgnoreCase("phone")) {
            tv_row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        } else {
            tv_row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        tv_row.setTextColor(Color.parseColor("#FFFFFF"));
        tv_row.setBackground(getResources().getDrawable(R.drawable.bg_epglist));
        tv_row.setSingleLine(true);
        tv_row.setEllipsize(TextUtils.TruncateAt.END);
        tv_row.setFocusable(true);
        return tv_row;
    }

    /**
     * Answer to GetAllChanneldata: builds categoryList, then one tab per kept category with a
     * separator between tabs, and opens the first.
     */
    @Override
    public void onSuccess(SharedPreferences preferences, ArrayList<HashMap> liveStreamCategoryList, ArrayList<HashMap> movieCategoryList) {
        DismissProgress(HomeScreenActivity.this);
        logindetails = preferences;

        // Index 0 is the "Uncategorised Channels" bucket. Categories without channels, and those
        // hidden in Settings, are left out.
        for (int x = 0; x < liveStreamCategoryList.size(); x++) {
            ArrayList channels = (ArrayList) liveStreamCategoryList.get(x).get("channels");
            String cat_id = liveStreamCategoryList.get(x).get("cat_id").toString();
            // E.g. cat_id 7 with three channels and "category_7" stored as "false" is skipped;
            // with the key unset the default "true" keeps it.
            if (channels.size() == 0 || settingsdetails.getString("category_" + cat_id, "true").equalsIgnoreCase("false")) {
                continue;
            }
            SetgetCategory catModel = new SetgetCategory();
            catModel.setCategory_name(liveStreamCategoryList.get(x).get("cate_name").toString());
            catModel.setCategory_id(cat_id);
            catModel.setChannels(new ArrayList<Parentsetget>());
            for (int y = 0; y < channels.size(); y++) {
                HashMap channel = (HashMap) channels.get(y);
                Parentsetget parentsetget = new Parentsetget();
                parentsetget.setName(channel.get("Name").toString());
                // ID must be a decimal integer string; any other text throws NumberFormatException
                // out of onSuccess.
                parentsetget.setId(Integer.parseInt(channel.get("ID").toString()));
                parentsetget.setStream_icon(channel.get("KeyPicture").toString());
                parentsetget.setStream_type("live");
                catModel.getChannels().add(parentsetget);
            }
            categoryList.add(catModel);
        }

        for (int i = 0; i < categoryList.size(); i++) {
            TextView tv = new TextView(this);
            tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            tv.setText(categoryList.get(i).getCategory_name());
            // The tag is the category name, which the click handler matches against every child of
            // the tab row.
            tv.setTag(categoryList.get(i).getCategory_name());
            // The view id is the category's index in categoryList.
            tv.setId(i);
            if (devicesizedetails.getString("name", "").equalsIgnoreCase("phone")) {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            } else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackground(getResources().getDrawable(R.drawable.bg_epglist_categories));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setFocusable(true);
            tv.setPadding(20, 10, 20, 10);
            if (i == 0) {
                tv.setSelected(true);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Separators carry their tab's name as tag, so they are selected with it.
                    for (int j = 0; j < linear_container_channel_categories_homescreen.getChildCount(); j++) {
                        View childView = linear_container_channel_categories_homescreen.getChildAt(j);
                        // Matching is by name, ignoring case, so two categories with the same name
                        // light up together.
                        childView.setSelected(childView.getTag().toString().equalsIgnoreCase(v.getTag().toString()));
                    }
                    OpenCategory(v.getId());
                }
            });

            // A 2 px wide white line between tabs, not after the last: n categories give 2n - 1
            // children, e.g. 3 give tab, line, tab, line, tab.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(10, 15, 10, 15);
            View v = new View(this);
            v.setLayoutParams(lp);
            v.setTag(categoryList.get(i).getCategory_name());
            v.setBackgroundColor(getResources().getColor(R.color.white));
            linear_container_channel_categories_homescreen.addView(tv);
            if (i != categoryList.size() - 1) {
                linear_container_channel_categories_homescreen.addView(v);
            }
        }

        // With every category empty or hidden no tab exists and nothing opens.
        if (categoryList.size() != 0) {
            OpenCategory(0);
        }
    }

    /**
     * Lists the channels of categoryList.get(index), behind the parental PIN for an adult category.
     */
    void OpenCategory(final int index) {
        // Both lists are cleared before the PIN check, so the old channels vanish even if the
        // runnable never runs.
        linear_channel_name_list_homescreen.removeAllViews();
        linear_epg_list_homescreen.removeAllViews();
        Constant.OpenCategoryWithPin(HomeScreenActivity.this, categoryList.get(index).getCategory_name(), new Runnable() {
            @Override
            public void run() {
                // The category's own list object is used, not a copy; OpenLivePlayer hands this
                // same list to LivePlayerActivity.
                totalparentlist = categoryList.get(index).getChannels();
                SetChannels();
            }
        });
    }

    /**
     * Lists totalparentlist anew and loads the EPG of its channels. A click previews the channel
     * and shows its EPG; a double click plays it full screen.
     */
    void SetChannels() {
        linear_channel_name_list_homescreen.removeAllViews();
        linear_epg_list_homescreen.removeAllViews();
        for (int i = 0; i < totalparentlist.size(); i++) {
            TextView tv_channelname = NewRow(totalparentlist.get(i).getName());
            // The row's tag is the channel object itself; both click handlers read it back instead
            // of capturing the loop index.
            tv_channelname.setTag(totalparentlist.get(i));
            tv_channelname.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    selectedchannel = (Parentsetget) v.getTag();
                    // Previewing a channel cancels any full-screen open still waiting for another
                    // channel's EPG.
                    openwhenloaded = false;
                    // Each preview gets a fresh player: the old one is released and a new one
                    // bound to the surface before the new media is set.
                    PlayerRelease();
                    SetPlayer();
                    Media m = new Media(mLibVLC, Uri.parse(LiveUrl(selectedchannel)));
                    mMediaPlayer.setMedia(m);
                    mMediaPlayer.play();
                    linear_epg_list_homescreen.removeAllViews();
                    if (epgloaded.contains(selectedchannel)) {
                        ShowEpg();
                    } else {
                        // The clicked channel's EPG is asked for next.
                        epgqueue.remove(selectedchannel);
                        // The in-flight channel is not queued again, its answer is already coming;
                        // e.g. queue A, B, C with X in flight and C clicked gives C, A, B, and C
                        // is asked for as soon as X answers.
                        if (selectedchannel != epgchannel) {
                            epgqueue.add(0, selectedchannel);
                        }
                        // The dialog stays until ShowEpg dismisses it when this channel's answer
                        // arrives, or ErrorOnApiCall on a failure.
                        ShowProgressDilog(HomeScreenActivity.this);
                        LoadNextEpg();
                    }
                }

                @Override
                public void onDoubleClick(View v) {
                    selectedchannel = (Parentsetget) v.getTag();
                    OpenLivePlayer();
                }
            });
            linear_channel_name_list_homescreen.addView(tv_channelname);
        }
        // Rebuilt for the new category, minus channels already loaded; a request still out for a
        // channel of the old category is not cancelled, and its answer is stored all the same.
        epgqueue = new ArrayList<>(totalparentlist);
        epgqueue.removeAll(epgloaded);
        LoadNextEpg();
    }

    void LoadNextEpg() {
        // A new request goes out only when none is out, taking the head of the queue; on an empty
        // queue the chain stops.
        if (epgchannel == null && epgqueue.size() != 0) {
            epgchannel = epgqueue.remove(0);
            // The answer comes back through onEPGDataSuccess or ErrorOnApiCall, each of which
            // calls this again, so the queue drains one channel at a time.
            objxtream.GetEpgListEachChannel(epgchannel.getId());
        }
    }

    /**
     * The EPG of epgchannel, whose id the answer carries as "parent_id". It is shown when that
     * channel is the previewed one.
     */
    @Override
    public void onEPGDataSuccess(SharedPreferences infoPreferences, ArrayList<HashMap> finalEpglist) {
        ArrayList<Childsetget> childlist = new ArrayList<>();
        for (int i = 0; i < finalEpglist.size(); i++) {
            Childsetget mChildsetget = new Childsetget();
            // Each map must hold channel_id, start, end, title and description; start and end are
            // later read as yyyy-MM-dd HH:mm:ss text.
            mChildsetget.setChannel_id(finalEpglist.get(i).get("channel_id").toString());
            mChildsetget.setStart(finalEpglist.get(i).get("start").toString());
            mChildsetget.setEnd(finalEpglist.get(i).get("end").toString());
            mChildsetget.setTitle(finalEpglist.get(i).get("title").toString());
            mChildsetget.setDescription(finalEpglist.get(i).get("description").toString());
            childlist.add(mChildsetget);
        }
        // epgchannel is read and cleared before anything else, so LoadNextEpg at the end can send
        // the next request.
        Parentsetget channel = epgchannel;
        epgchannel = null;
        channel.setChildlist(childlist);
        epgloaded.add(channel);
        if (channel == selectedchannel) {
            ShowEpg();
            // A double click that came before this EPG now opens the full-screen player.
            if (openwhenloaded) {
                OpenLivePlayer();
            }
        }
        LoadNextEpg();
    }

    /**
     * Lists the previewed channel's programmes of today that have not ended.
     */
    void ShowEpg() {
        // Dismisses the dialog shown by a click on a channel whose EPG was not yet loaded.
        DismissProgress(HomeScreenActivity.this);
        ArrayList<Childsetget> childlist = selectedchannel.getChildlist();
        linear_epg_list_homescreen.removeAllViews();
        String time_zone = settingsdetails.getString("time_zone", "");
        // Today and now are taken in the time zone chosen in Settings, the same one the
        // programme-on-now lookup uses.
        String today = Constant.GetCurrentDateByTimeZone("yyyy-MM-dd", time_zone);
        String now = Constant.GetCurrentDateByTimeZone("yyyy-MM-dd HH:mm:ss", time_zone);
        for (int i = 0; i < childlist.size(); i++) {
            Childsetget epg = childlist.get(i);
            // A programme is listed when its start text begins with today's date and it has not
            // ended by now; e.g. at 21:30, 21:00 - 22:00 is listed, 20:00 - 21:00 is not, and one
            // begun before midnight is left out even while it runs.
            if (epg.getStart().startsWith(today) && Constant.checktimings(now, epg.getEnd(), "yyyy-MM-dd HH:mm:ss")) {
                linear_epg_list_homescreen.addView(NewRow(Constant.GetTime(epg.getStart(), "HH:mm") + " - " + Constant.GetTime(epg.getEnd(), "HH:mm") + " - " + Constant.GetDecodedString(epg.getTitle())));
            }
        }
        if (linear_epg_list_homescreen.getChildCount() == 0) {
            linear_epg_list_homescreen.addView(NewRow("No Epg Available"));
        }
    }

    /**
     * The programme of channel on now in the set time zone, or null when its EPG has none.
     */
    Childsetget GetProgrammeOnNow(Parentsetget channel) {
        String now = Constant.GetCurrentDateByTimeZone("yyyy-MM-dd HH:mm:ss", settingsdetails.getString("time_zone", ""));
        // Scans in list order and returns the first match, so of overlapping entries the earliest
        // listed wins.
        for (Childsetget epg : channel.getChildlist()) {
            if (!Constant.checktimings(now, epg.getStart(), "yyyy-MM-dd HH:mm:ss") && Constant.checktimings(now, epg.getEnd(), "yyyy-MM-dd HH:mm:ss")) {
                return epg;
            }
        }
        return null;
    }

    /**
     * LivePlayerActivity plays from its statics: the channel, the selected category's channels
     * for up/down, and a copy of the channel's EPG, which it clears on a channel change. It opens
     * once that EPG has arrived.
     */
    void OpenLivePlayer() {
        if (selectedchannel == null) {
            Toast.makeText(HomeScreenActivity.this, "Please select a channel first", Toast.LENGTH_SHORT).show();
            return;
        }
        // With the EPG still pending this only raises openwhenloaded; onEPGDataSuccess calls back
        // here once that channel's answer is in, and a later single click clears the flag.
        openwhenloaded = !epgloaded.contains(selectedchannel);
        if (openwhenloaded) {
            return;
        }
        LivePlayerActivity.liveplayUrl = LiveUrl(selectedchannel);
        LivePlayerActivity.totalchannelList = totalparentlist;
        // Copied so that the player clearing its list leaves this channel's childlist, and its
        // place in epgloaded, intact.
        LivePlayerActivity.epgListLivePlayer = new ArrayList<>(selectedchannel.getChildlist());
        LivePlayerActivity.current_playing_channelname = selectedchannel.getName();
        Childsetget on_now = GetProgrammeOnNow(selectedchannel);
        // Start of the programme on now as HH:mm, e.g. 21:00 for a 21:00 - 22:00 show, or an empty
        // string when none is on.
        LivePlayerActivity.current_time_fragment_liveplayer = on_now == null ? "" : Constant.GetTime(on_now.getStart(), "HH:mm");
        // The preview is stopped before the full-screen player starts so the stream does not play
        // twice at once.
        mMediaPlayer.stop();
        startActivity(new Intent(HomeScreenActivity.this, LivePlayerActivity.class));
    }

    /**
     * Saves the previewed channel's live stream to a file in the app's external storage until the
     * next press or the end of the stream.
     */
    void StartRecording() {
        if (selectedchannel == null) {
            Toast.makeText(HomeScreenActivity.this, "Please select a channel first", Toast.LENGTH_SHORT).show();
            return;
        }
        recordingchannel = selectedchannel;
        final String url = LiveUrl(recordingchannel);
        // Named from the channel id and the current time in milliseconds, so two recordings of one
        // channel get different files.
        recordingfile = new File(getExternalFilesDir(null), recordingchannel.getId() + "_" + System.currentTimeMillis() + ".ts").getAbsolutePath();
        recording = true;
        record_homescreen.setText("Stop");
        recordingThread = new Thread() {
            public void run() {
                // The stream is opened on the recording thread, off the UI thread;
                // try-with-resources closes both streams whichever way the loop ends.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(recordingfile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Checks the flag before each read of up to 8192 bytes; a read that blocks
                    // waiting for data holds the thread until data or end of stream arrives.
                    while (recording && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        recordingThread.start();
    }

    /**
     * Adds the file to "saved_recording", with the programme on now as its name.
     */
    void StopRecording() {
        recording = false;
        record_homescreen.setText("Record");
        try {
            // Waits at most 2000 ms for the thread to finish its last write before the entry is
            // added.
            recordingThread.join(2000);
            Childsetget on_now = GetProgrammeOnNow(recordingchannel);
            // The list is read, appended to and written back whole; a missing key starts from an
            // empty array.
            JSONArray recorded_video_list = new JSONArray(recordingsharedpreference.getString("saved_recording", "[]"));
            JSONObject entry = new JSONObject();
            // The entry holds the programme title or "No Info", the stop date and time, the
            // channel name and the file's full path.
            entry.put("epg", on_now == null ? "No Info" : Constant.GetDecodedString(on_now.getTitle()));
            entry.put("date", Constant.GetCurrentDate("dd-MM-yyyy"));
            entry.put("time", Constant.GetCurrentTime("HH:mm"));
            entry.put("channelname", recordingchannel.getName());
            entry.put("savedvideoname", recordingfile);
            recorded_video_list.put(entry);
            recordingsharedpreference.edit().putString("saved_recording", recorded_video_list.toString()).commit();
            Toast.makeText(HomeScreenActivity.this, "Recording saved", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void ShowProgressDilog(Context c) {
        // Any previous dialog is dismissed first, so repeated calls leave only one on screen.
        DismissProgress(c);
        pDialog = new ProgressDialog(c);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The custom layout is set after show, since ProgressDialog builds its own content when
        // first shown and would replace one set earlier.
        pDialog.setContentView(R.layout.layout_progress_dilog);
    }

    void DismissProgress(Context c) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops; onDestroy releases the player.
        mMediaPlayer.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs on return from another screen; e.g. switching the clock to 12Hr Format in Settings
        // changes the map, and recreate builds the screen again with a new snapshot and channel
        // list.
        if (!settingsdetails.getAll().equals(shownsettings)) {
            recreate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled so no tick reaches destroyed views, the player is freed, and a
        // running recording is closed and listed as if Stop were pressed.
        time_countdown.cancel();
        PlayerRelease();
        if (recording) {
            StopRecording();
        }
    }

    @Override
    public void ErrorOnApiCall() {
        // Handles a failure of either request: the dialog is dismissed, and a failed EPG request
        // frees the slot so the queue moves on; that channel is neither retried nor marked loaded.
        DismissProgress(HomeScreenActivity.this);
        epgchannel = null;
        LoadNextEpg();
    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {
    }

    @Override
    public void onReceiveVODInfo(JSONObject VODInfo) {
    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> categories) {
    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> seriesList) {
    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> seasons) {
    }

    @Override
    public void eventHardwareAccelerationError() {
    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
    }

    @Override
    public void onNewLayout(IVLCVout vlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {
    }

    @Override
    public void onSurfacesCreated(IVLCVout vlcVout) {
    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vlcVout) {
    }
}
