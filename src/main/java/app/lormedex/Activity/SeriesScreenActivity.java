/*
 * Lets the user browse a provider's series as category tabs, then series, seasons and episodes,
 * show details for the focused row and play an episode in an embedded LibVLC surface or hand it
 * off to a full-screen player or another app. Loading is a chain of asynchronous calls on
 * objxtream: onCreate asks for categories, onReceiveSeriesCaregories asks for the first category's
 * series, onReceiveSeriesList asks for the first series' seasons, and onReceiveSeriesSessions
 * fills the season panel. Clicking a season copies its episodes locally with no further request.
 * The row lists, the player fields and the static playback fields shared with PlayBackVlcPlayer
 * are the state these steps read and replace.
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.lormedex.R;
import app.lormedex.Utils.Constant;
import app.lormedex.Utils.DoubleClickListener;

import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeAPICall;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListner;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListnerSeries;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Receives API results and player events itself: the series callbacks drive the browsing chain,
 * onEvent applies a pending seek, and the remaining interface methods have empty bodies.
 */
public class SeriesScreenActivity extends AppCompatActivity implements XtreamCodeListner,XtreamCodeListnerSeries,
        LibVLC.HardwareAccelerationError, MediaPlayer.EventListener, IVLCVout.Callback{

    /**
     * devicesizedetails "name" picks the layout and text sizes, settingsdetails supplies
     * time_zone, date, clock and player, and logindetails supplies the username and password
     * placed in every stream URL.
     */
    SharedPreferences settingsdetails,devicesizedetails,parentalSetupPreference,logindetails;

    /**
     * The director and cast views, with their label views, show the episode name and duration when
     * an episode is in view, so each details method rewrites the labels first.
     */
    TextView time_layout_series_screen,date_layout_series_screen,director_series_screen,plot_series_screen,cast_series_screen,genre_series_screen,release_date_series_screen,
            ratingbar_text_series_screen,cast_text_series_screen,director_text_series_screen; /* for current time & date and current player*/
    RatingBar rating_bar_series_screen;
    LinearLayout live_layout_series_screen,vod_layout_series_screen,nextepg_series_screen,previous_day_epg_series_screen; /* for live & vod and nextepg  & previous epg buttons*/
    SurfaceView player_series_screen;
    ImageView image_layout_series_screen;
    HorizontalScrollView container_channels_categories_series_screen;

    /**
     * seriesCategoryList, seriesList and seasonsList are swapped for the lists the callbacks
     * deliver; seriesEpisodesList is refilled element by element from the clicked season.
     */
    ArrayList<HashMap> seriesCategoryList,seriesList,seasonsList,seriesEpisodesList;
    XtreamCodeAPICall objxtream;
    /**
     * Date as "yyyy-MM-dd" and time as "HH:mm" in the configured time zone; the date is recomputed
     * on every category click.
     */
    String current_date_global = "",current_time_global = "";
    /**
     * At most one dialog is open at a time, because ShowProgressDilog dismisses the previous one
     * before it creates the next.
     */
    ProgressDialog pDialog;
    /**
     * Drives the on-screen clock; onResume starts it and onPause and onDestroy cancel it.
     */
    CountDownTimer time_countdown;

    LinearLayout linear_container_channel_categories_series_screen,linear_series_name_list_series_screen,linear_season_name_series_screen,linear_episode_name_series_screen;

    /**
     * Both are rebuilt whenever an episode starts inline or playback resumes, so any reference
     * held outside these fields goes stale after ReleasePlayer.
     */
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    /**
     * When other code sets this to "true" before this screen resumes, onResume replays
     * PlayBackVlcPlayer.playurl from current_playing_time and then resets the flag to "false".
     */
    public static String play_onresume_flag = "false";
    /**
     * Playback position in milliseconds, read from the embedded player just before a full-screen
     * or external hand-off.
     */
    public static long current_playing_time = 0;
    /**
     * The time to seek to on the next Playing event, or -1 for none.
     */
    long resume_time = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView looks up views, and initView must run before
        // SetPlayer attaches the video output to player_series_screen.
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the display awake for the whole time this screen is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        parentalSetupPreference = getSharedPreferences("securepindetails", MODE_PRIVATE);
        settingsdetails = getSharedPreferences("settingsdetails", MODE_PRIVATE);
        logindetails = getSharedPreferences("logindetails", MODE_PRIVATE);
        // Only the value "tab" (any case) selects the tablet layout; a missing or different value
        // uses the default layout.
        if(devicesizedetails.getString("name","").equalsIgnoreCase("tab")){
            setContentView(R.layout.layout_series_screen_tab);
        }
        else{
            setContentView(R.layout.layout_series_screen);
        }
        seriesCategoryList = new ArrayList<>();
        seriesList = new ArrayList<>();
        seasonsList = new ArrayList<>();
        seriesEpisodesList = new ArrayList<>();
        initView();
        SetPlayer();
        objxtream = new XtreamCodeAPICall(Constant.IPTV_SERVER_URL, this);
        current_date_global = Constant.GetCurrentDateByTimeZone("yyyy-MM-dd",settingsdetails.getString("time_zone",""));
        current_time_global = Constant.GetCurrentTimeByTimeZone("HH:mm",settingsdetails.getString("time_zone",""));
        // The date is written once here; the time stays empty until the timer's first tick after
        // onResume starts it.
        date_layout_series_screen.setText(Constant.GetCurrentDate(settingsdetails.getString("date","")));

        // Runs for 86400000 ms (24 hours) with a tick every 60000 ms (one minute), so at most 1440
        // ticks follow each start; onFinish is empty, so the clock stops updating after that
        // unless onResume starts the timer again.
        time_countdown = new CountDownTimer(86400000, 60000) {

            public void onTick(long millisUntilFinished) {
                // Only "12Hr Format" (any case) gives a 12-hour clock such as "02:05 PM"; any
                // other value gives 24-hour text such as "14:05".
                if(settingsdetails.getString("clock","").equalsIgnoreCase("12Hr Format")){
                    time_layout_series_screen.setText(Constant.GetCurrentTime("hh:mm a"));
                }
                else{
                    time_layout_series_screen.setText(Constant.GetCurrentTime("HH:mm"));
                }
            }

            public void onFinish() {
            }
        };
        // The season panel starts visible; the episode panel appears only after a season is
        // clicked.
        linear_season_name_series_screen.setVisibility(View.VISIBLE);

        // Starts the loading chain; the reply arrives in onReceiveSeriesCaregories, or in
        // ErrorOnApiCall on failure.
        objxtream.GetSeriesCategories();

        live_layout_series_screen.setOnClickListener(new View.OnClickListener() {/* live button click event is binded in it*/
            @Override
            public void onClick(View v) {
                // Finishing before the new screen starts removes this screen from the back stack,
                // so back from Home does not return here.
                finish();
                startActivity(new Intent(SeriesScreenActivity.this, HomeScreenActivity.class));
            }
        });

        vod_layout_series_screen.setOnClickListener(new View.OnClickListener() {/* vod button click event is binded in it*/
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(SeriesScreenActivity.this, VodScreenActivity.class));
            }
        });

        // The tag holds the episode JSON stored by an episode's single click; before any such
        // click it is null, and the exception thrown by getString is caught and printed, so the
        // tap has no effect.
        player_series_screen.setOnClickListener(new View.OnClickListener() {/* Set Player View to whole Screen*/
            @Override
            public void onClick(View v) {
                JSONObject object = (JSONObject) v.getTag();
                try {
                    // The URL is server + "series/" + username + "/" + password + "/" + id + "." +
                    // extension, so id "123" with extension "mkv" ends in "/123.mkv".
                    PlayBackVlcPlayer.playurl = Constant.IPTV_SERVER_URL + "series/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + object.getString("id") + "." + object.getString("container_extension");
                    String url = PlayBackVlcPlayer.playurl;
                    PlayBackVlcPlayer.timeshift_flag = true;
                    // The position is saved before stopping so that a later resume can seek back
                    // to it through play_onresume_flag.
                    current_playing_time = mMediaPlayer.getTime();
                    if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {
                        PlayBackVlcPlayer.timeshift_flag = true;
                        mMediaPlayer.stop();
                        startActivity(new Intent(SeriesScreenActivity.this, PlayBackVlcPlayer.class));
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setDataAndType(Uri.parse(url), "video/*");
                        startActivity(intent);
                    }
                }
                catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds every view field from whichever layout onCreate chose, so both layouts must define all
     * these ids.
     */
    public void initView(){
        time_layout_series_screen = (TextView)findViewById(R.id.time_layout_series_screen);
        date_layout_series_screen = (TextView)findViewById(R.id.date_layout_series_screen);
        player_series_screen = (SurfaceView) findViewById(R.id.player_series_screen);
        image_layout_series_screen = (ImageView)findViewById(R.id.image_layout_series_screen);
        director_series_screen = (TextView)findViewById(R.id.director_series_screen);
        plot_series_screen = (TextView)findViewById(R.id.plot_series_screen);
        cast_series_screen = (TextView)findViewById(R.id.cast_series_screen);
        genre_series_screen = (TextView)findViewById(R.id.genre_series_screen);
        release_date_series_screen = (TextView)findViewById(R.id.release_date_series_screen);
        ratingbar_text_series_screen = (TextView)findViewById(R.id.ratingbar_text_series_screen);
        cast_text_series_screen = (TextView)findViewById(R.id.cast_text_series_screen);
        director_text_series_screen = (TextView)findViewById(R.id.director_text_series_screen);
        rating_bar_series_screen = (RatingBar)findViewById(R.id.rating_bar_series_screen);
        container_channels_categories_series_screen = (HorizontalScrollView)findViewById(R.id.container_channels_categories_series_screen);
        linear_container_channel_categories_series_screen = (LinearLayout)findViewById(R.id.linear_container_channel_categories_series_screen);
        linear_series_name_list_series_screen = (LinearLayout)findViewById(R.id.linear_series_name_list_series_screen);
        linear_season_name_series_screen = (LinearLayout)findViewById(R.id.linear_season_name_series_screen);
        linear_episode_name_series_screen = (LinearLayout)findViewById(R.id.linear_episode_name_series_screen);
        live_layout_series_screen = (LinearLayout)findViewById(R.id.live_layout_series_screen);
        vod_layout_series_screen = (LinearLayout) findViewById(R.id.vod_layout_series_screen);
        nextepg_series_screen = (LinearLayout) findViewById(R.id.nextepg_series_screen);
        previous_day_epg_series_screen = (LinearLayout) findViewById(R.id.previous_day_epg_series_screen);
        genre_series_screen.setSelected(true);
        cast_series_screen.setSelected(true);
    }
    /**
     * Builds a LibVLC instance with OpenSL ES audio output, audio time stretching and verbose
     * logging, creates a player on it and attaches it to the SurfaceView. It registers this
     * activity both as the event listener, which is how onEvent receives Playing events, and as
     * the output callback.
     */
    void SetPlayer(){
        ArrayList<String> options = new ArrayList<String>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv");
        mLibVLC = new LibVLC(options);
        mLibVLC.setOnHardwareAccelerationError(this);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_series_screen);
        vout.addCallback(this);
        vout.attachViews();
    }

    /**
     * Teardown order: stop playback, unhook the callback, detach the surface, then release the
     * player and the LibVLC instance that owns it.
     */
    public void ReleasePlayer(){
        // onResume and the episode single click call SetPlayer right after this; onDestroy calls
        // it last, so the fields are not used again once released.
        mMediaPlayer.stop();

        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }
    /**
     * Each call closes the dialog it replaces, so DismissProgress reaches the only one open.
     */
    void ShowProgressDilog(Context context){
        DismissProgress(context);
        pDialog = new ProgressDialog(context);
        // show() lets the dialog build its own default content first, so the custom layout set
        // afterwards replaces it; setting the layout before show() would be overwritten.
        pDialog.show();
        pDialog.setCancelable(false);
        // A transparent window background leaves only the custom progress layout visible.
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);
    }

    /**
     * Does nothing when no dialog has been created yet or the current one is already hidden.
     */
    void DismissProgress(Context context){
        if(pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Playback stops whenever the screen leaves the foreground; the player is released in
        // onDestroy. onResume rebuilds it only when play_onresume_flag is "true".
        mMediaPlayer.stop();
        // The clock stops ticking while the screen is hidden and restarts in onResume.
        time_countdown.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each start restarts the full 24-hour countdown, and the first tick refreshes the time
        // straight away.
        time_countdown.start();
        if(play_onresume_flag.equalsIgnoreCase("true")){
            // Rebuilds the player from scratch, because onPause stopped the old one, before
            // loading the saved URL.
            ReleasePlayer();
            SetPlayer();
            Media m = new Media(mLibVLC, Uri.parse(PlayBackVlcPlayer.playurl));
            mMediaPlayer.setMedia(m);
            // The seek waits for the Playing event (see onEvent), so it is issued once playback
            // has begun rather than on media that has not started yet.
            resume_time = current_playing_time;
            mMediaPlayer.play();
            // Reset so that a later resume without a new hand-off does not replay the stream.
            play_onresume_flag = "false";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and the player released only here, after which neither may be
        // used again.
        time_countdown.cancel();
        ReleasePlayer();
    }

    /**
     * Adds one row per series, tagged with the JSON from setTagSeries. Focus shows the series
     * details; a click clears both lower panels, requests that series' seasons, shows its details
     * and opens a progress dialog that onReceiveSeriesSessions or ErrorOnApiCall dismisses. An
     * empty list adds nothing and sends no request.
     */
    public void setSeriesUnderCategories(){
        if(seriesList.size() != 0){
            for (int i = 0; i < seriesList.size(); i++) {
                LinearLayout.LayoutParams param_channelname = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // These margins, and the padding below, are in pixels, not density-independent
                // units.
                param_channelname.setMargins(4, 4 ,4, 4);
                final TextView tv_channelname = new TextView(this);
                tv_channelname.setLayoutParams(param_channelname);
                tv_channelname.setText(seriesList.get(i).get("name").toString());
                // The tag is null when any expected field is missing, which is why both listeners
                // check it before showing details.
                tv_channelname.setTag(setTagSeries(i,seriesList));
                tv_channelname.setPadding(10,10,10,10);
                // Only "phone" gets 15sp text; "tab" or any other value gets 20sp.
                if(devicesizedetails.getString("name","").equalsIgnoreCase("phone")){
                    tv_channelname.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                }
                else {
                    tv_channelname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                tv_channelname.setTextColor(Color.parseColor("#FFFFFF"));

                tv_channelname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));

                tv_channelname.setSingleLine(true);
                tv_channelname.setEllipsize(TextUtils.TruncateAt.END);
                tv_channelname.setFocusable(true);
                tv_channelname.setClickable(true);
                final int finalI = i;
                tv_channelname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        linear_season_name_series_screen.removeAllViews();
                        linear_episode_name_series_screen.removeAllViews();
                        linear_season_name_series_screen.setVisibility(View.VISIBLE);
                        linear_episode_name_series_screen.setVisibility(View.GONE);
                        // seriesList is read when the click happens, so the position must still
                        // match the list that built the rows; onReceiveSeriesList rebuilds the
                        // rows whenever it replaces the list.
                        objxtream.GetSessionListUnderSeries(seriesList.get(finalI).get("series_id").toString());
                        JSONObject object = (JSONObject) v.getTag();
                        if(object != null) {
                            SetSeriesViews(object);
                        }
                        // The dialog cannot be cancelled by the user, so the screen stays blocked
                        // until the seasons reply or an API error arrives.
                        ShowProgressDilog(SeriesScreenActivity.this);
                    }
                });
                tv_channelname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {/* on Focus Change show the details of the series*/
                        JSONObject object = (JSONObject)v.getTag();
                        if(object != null) {
                            SetSeriesViews(object);
                        }
                    }
                });
                linear_series_name_list_series_screen.addView(tv_channelname);
            }
            // Preloads the first series' seasons without a click, but its details appear only when
            // its row gains focus or is clicked.
            objxtream.GetSessionListUnderSeries(seriesList.get(0).get("series_id").toString());
            ShowProgressDilog(SeriesScreenActivity.this);
        }
    }

    /**
     * With no seasons, shows one non-clickable "No Season Available" row. Otherwise each season
     * row, when clicked, copies that season's "episode_list" into seriesEpisodesList, hides the
     * season panel, shows the episode panel and builds the episode rows.
     */
    void setSeasons(){
        if(seasonsList.size() == 0){
            LinearLayout.LayoutParams param_epgname = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param_epgname.setMargins(4, 4 ,4, 4);
            final TextView tv_epgname = new TextView(this);
            tv_epgname.setLayoutParams(param_epgname);
            tv_epgname.setPadding(10,10,10,10);
            tv_epgname.setText("No Season Available");
            if(devicesizedetails.getString("name","").equalsIgnoreCase("phone")){
                tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            }
            else {
                tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            tv_epgname.setTextColor(Color.parseColor("#FFFFFF"));

            tv_epgname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));

            tv_epgname.setSingleLine(true);
            tv_epgname.setEllipsize(TextUtils.TruncateAt.END);
            tv_epgname.setFocusable(true);
            linear_season_name_series_screen.addView(tv_epgname);
        }
        else {
            for (int i = 0; i < seasonsList.size(); i++) {
                LinearLayout.LayoutParams param_channelname = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param_channelname.setMargins(4, 4, 4, 4);
                final TextView tv_epgname = new TextView(this);
                tv_epgname.setLayoutParams(param_channelname);
                tv_epgname.setText(seasonsList.get(i).get("name").toString());
                try {
                    JSONObject object = new JSONObject();
                    object.put("name", seasonsList.get(i).get("name").toString());
                    // The tag carries only the season name; the click handler reads the season by
                    // its captured position instead.
                    tv_epgname.setTag(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_epgname.setPadding(10, 10, 10, 10);
                if (devicesizedetails.getString("name", "").equalsIgnoreCase("phone")) {
                    tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                tv_epgname.setTextColor(Color.parseColor("#FFFFFF"));

                tv_epgname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));

                tv_epgname.setSingleLine(true);
                tv_epgname.setEllipsize(TextUtils.TruncateAt.END);
                tv_epgname.setFocusable(true);
                tv_epgname.setClickable(true);
                final int finalI = i;
                tv_epgname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing first ensures that only the clicked season's episodes are
                        // listed; copying element by element keeps seriesEpisodesList a separate
                        // list from the one stored in seasonsList.
                        seriesEpisodesList.clear();
                        // "episode_list" is expected to be an ArrayList of episode HashMaps; any
                        // other type makes these casts throw inside the click.
                        for (int i = 0; i < ((ArrayList)seasonsList.get(finalI).get("episode_list")).size(); i++) {
                            ((ArrayList) seriesEpisodesList).add(((ArrayList) seasonsList.get(finalI).get("episode_list")).get(i));
                        }
                        linear_episode_name_series_screen.removeAllViews();
                        linear_season_name_series_screen.setVisibility(View.GONE);
                        linear_episode_name_series_screen.setVisibility(View.VISIBLE);
                        setEpisodes();
                    }
                });
                linear_season_name_series_screen.addView(tv_epgname);
            }
        }
    }
    /**
     * With no episodes, shows one non-clickable "No Epg Available" row. Otherwise each row reads
     * "title - name" and carries nine fields as JSON; focus shows the episode details, a single
     * tap plays it inline or externally, and a double tap hands it to the full-screen or external
     * player.
     */
    void setEpisodes(){
        if(seriesEpisodesList.size() == 0){
            LinearLayout.LayoutParams param_epgname = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param_epgname.setMargins(4, 4 ,4, 4);
            final TextView tv_epgname = new TextView(this);
            tv_epgname.setLayoutParams(param_epgname);
            tv_epgname.setPadding(10,10,10,10);
            tv_epgname.setText("No Epg Available");
            if(devicesizedetails.getString("name","").equalsIgnoreCase("phone")){
                tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            }
            else {
                tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            tv_epgname.setTextColor(Color.parseColor("#FFFFFF"));

            tv_epgname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));

            tv_epgname.setSingleLine(true);
            tv_epgname.setEllipsize(TextUtils.TruncateAt.END);
            tv_epgname.setFocusable(true);
            linear_episode_name_series_screen.addView(tv_epgname);
        }
        else {
            for (int i = 0; i < seriesEpisodesList.size(); i++) {
                LinearLayout.LayoutParams param_channelname = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                param_channelname.setMargins(4, 4, 4, 4);
                final TextView tv_epgname = new TextView(this);
                tv_epgname.setLayoutParams(param_channelname);
                tv_epgname.setText(seriesEpisodesList.get(i).get("title").toString()+" - "+ seriesEpisodesList.get(i).get("name").toString());
                // If any field is missing, toString throws before setTag runs, so that row keeps
                // no tag and its listeners find null.
                try {
                    JSONObject object = new JSONObject();
                    object.put("title", seriesEpisodesList.get(i).get("title").toString());
                    object.put("id", seriesEpisodesList.get(i).get("id").toString());
                    object.put("container_extension", seriesEpisodesList.get(i).get("container_extension").toString());
                    object.put("movie_image", seriesEpisodesList.get(i).get("movie_image").toString());
                    object.put("plot", seriesEpisodesList.get(i).get("plot").toString());
                    object.put("name", seriesEpisodesList.get(i).get("name").toString());
                    object.put("releasedate", seriesEpisodesList.get(i).get("releasedate").toString());
                    object.put("duration_secs", seriesEpisodesList.get(i).get("duration_secs").toString());
                    object.put("rating", seriesEpisodesList.get(i).get("rating").toString());
                    tv_epgname.setTag(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_epgname.setPadding(10, 10, 10, 10);
                if (devicesizedetails.getString("name", "").equalsIgnoreCase("phone")) {
                    tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    tv_epgname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                tv_epgname.setTextColor(Color.parseColor("#FFFFFF"));

                tv_epgname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));

                tv_epgname.setSingleLine(true);
                tv_epgname.setEllipsize(TextUtils.TruncateAt.END);
                tv_epgname.setFocusable(true);
                tv_epgname.setClickable(true);

                // DoubleClickListener decides whether a tap counts as single or double, so the two
                // handlers below are alternatives for one gesture.
                tv_epgname.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        JSONObject object = (JSONObject)v.getTag();
                        if(object != null) {
                            // Storing the episode on the player view lets a later tap on the video
                            // open the same episode full-screen.
                            player_series_screen.setTag(object);
                        }
                        try {
                            String url = "";
                            if(object != null) {
                                SetEpisodeUnderSeriesViews(object);
                                url = Constant.IPTV_SERVER_URL + "series/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/"
                                        + object.getString("id") + "." + object.getString("container_extension");
                                PlayBackVlcPlayer.playurl = url;
                            }
                            if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {/* Play from Library*/
                                // Each inline play builds a new player instead of reusing the old
                                // one, replacing whatever was playing.
                                ReleasePlayer();
                                SetPlayer();
                                Media m = new Media(mLibVLC, Uri.parse(url));
                                mMediaPlayer.setMedia(m);
                                mMediaPlayer.play();
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setDataAndType(Uri.parse(url), "video/*");
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDoubleClick(View v) {
                        JSONObject object = (JSONObject) v.getTag();
                        try {
                            // Builds the same URL as the single tap; a row without a tag makes
                            // getString throw, and the exception is caught and printed.
                            PlayBackVlcPlayer.playurl = Constant.IPTV_SERVER_URL + "series/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + object.getString("id") + "." + object.getString("container_extension");
                            String url = PlayBackVlcPlayer.playurl;
                            PlayBackVlcPlayer.timeshift_flag = true;
                            // Saves the embedded player's position so that onResume can seek back
                            // to it when play_onresume_flag is set.
                            current_playing_time = mMediaPlayer.getTime();
                            if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {
                                PlayBackVlcPlayer.timeshift_flag = true;
                                mMediaPlayer.stop();
                                startActivity(new Intent(SeriesScreenActivity.this, PlayBackVlcPlayer.class));
                            } else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                intent.setDataAndType(Uri.parse(url), "video/*");
                                startActivity(intent);
                            }
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
                tv_epgname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        JSONObject object = (JSONObject)v.getTag();
                        if(object != null) {
                            SetEpisodeUnderSeriesViews(object);
                        }
                    }
                });
                linear_episode_name_series_screen.addView(tv_epgname);
            }
        }
    }

    /**
     * Copies nine fields of the series at position into a JSONObject. A missing key makes toString
     * throw; the exception is caught and null is returned, so the row then has no tag and shows no
     * details.
     */
    JSONObject setTagSeries(int position , ArrayList<HashMap> list){
        JSONObject object = new JSONObject();
        try {
            object.put("series_id",list.get(position).get("series_id").toString());
            object.put("name",list.get(position).get("name").toString());
            object.put("cover",list.get(position).get("cover").toString());
            object.put("plot",list.get(position).get("plot").toString());
            object.put("cast",list.get(position).get("cast").toString());
            object.put("director",list.get(position).get("director").toString());
            object.put("genre",list.get(position).get("genre").toString());
            object.put("releaseDate",list.get(position).get("releaseDate").toString());
            object.put("rating",list.get(position).get("rating").toString());
        }
        catch (Exception e){
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Writes the series fields into the shared detail views, with an empty value shown as "n/A".
     * The labels are reset to Director and Cast because the episode view rewrites them. Any
     * exception, such as a rating that is not numeric, stops the remaining updates, leaving the
     * later views, including the cover, as they were.
     */
    public void SetSeriesViews(JSONObject info){
        director_text_series_screen.setText("Director : ");
        cast_text_series_screen.setText("Cast : ");
        try {
            if (info.getString("director").equalsIgnoreCase("")) {
                director_series_screen.setText("n/A");
            } else {
                director_series_screen.setText(info.getString("director"));
            }
            if (info.getString("cast").equalsIgnoreCase("")) {
                cast_series_screen.setText("n/A");
            } else {
                cast_series_screen.setText(info.getString("cast"));
            }
            if (info.getString("plot").equalsIgnoreCase("")) {
                plot_series_screen.setText("n/A");
            } else {
                plot_series_screen.setText(info.getString("plot"));
            }
            if (info.getString("genre").equalsIgnoreCase("")) {
                genre_series_screen.setText("n/A");
            } else {
                genre_series_screen.setText(info.getString("genre"));
            }
            if (info.getString("releaseDate").equalsIgnoreCase("")) {
                release_date_series_screen.setText("n/A");
            } else {
                release_date_series_screen.setText(info.getString("releaseDate"));
            }
            // The bar and the text are reset on every call so that an earlier "n/A" state does not
            // stay after the rating is switched.
            rating_bar_series_screen.setVisibility(View.VISIBLE);
            ratingbar_text_series_screen.setText("");
            // An empty rating shows zero stars; "n/A" (any case) hides the bar and prints the text
            // as received; anything else is parsed as a float, so "4.5" fills four and a half
            // stars.
            if (info.getString("rating").equalsIgnoreCase("")) {
                rating_bar_series_screen.setRating(0);
            } else if (info.getString("rating").equalsIgnoreCase("n/A")) {
                rating_bar_series_screen.setVisibility(View.GONE);
                ratingbar_text_series_screen.setText("Rating : " + info.getString("rating"));
            } else {
                rating_bar_series_screen.setRating(Float.parseFloat(info.getString("rating")));
            }
            if (info.getString("cover").equalsIgnoreCase("")) {
                image_layout_series_screen.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
            } else {
                // Picasso loads the cover asynchronously, so the previous image stays until the
                // download finishes.
                Picasso.with(this).load(info.getString("cover")).into(image_layout_series_screen);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows episode details in the series views: the director slot gets the episode name and the
     * cast slot gets the duration. Genre is not touched, so it keeps the series value. A
     * non-numeric duration_secs throws, and the exception skips every later update.
     */
    public void SetEpisodeUnderSeriesViews(JSONObject info){
        director_text_series_screen.setText("Name : ");
        cast_text_series_screen.setText("Duration : ");
        try {
            if (info.getString("name").equalsIgnoreCase("")) {
                director_series_screen.setText("n/A");
            } else {
                director_series_screen.setText(info.getString("name"));
            }
            if (info.getString("duration_secs").equalsIgnoreCase("")) {
                cast_series_screen.setText("n/A");
            } else {
                // duration_secs must parse as a whole number of seconds before
                // Constant.convertSecondsToHMmSs formats it.
                cast_series_screen.setText(Constant.convertSecondsToHMmSs(Long.parseLong(info.getString("duration_secs"))));
            }
            if (info.getString("plot").equalsIgnoreCase("")) {
                plot_series_screen.setText("n/A");
            } else {
                plot_series_screen.setText(info.getString("plot"));
            }

            if (info.getString("releasedate").equalsIgnoreCase("")) {
                release_date_series_screen.setText("n/A");
            } else {
                release_date_series_screen.setText(info.getString("releasedate"));
            }
            rating_bar_series_screen.setVisibility(View.VISIBLE);
            ratingbar_text_series_screen.setText("");
            if (info.getString("rating").equalsIgnoreCase("")) {
                rating_bar_series_screen.setRating(0);
            } else if (info.getString("rating").equalsIgnoreCase("n/A")) {
                rating_bar_series_screen.setVisibility(View.GONE);
                ratingbar_text_series_screen.setText("Rating : "+info.getString("rating"));
            } else {
                rating_bar_series_screen.setRating(Float.parseFloat(info.getString("rating")));
            }
            if (info.getString("movie_image").equalsIgnoreCase("")) {
                image_layout_series_screen.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
            } else {
                Picasso.with(this).load(info.getString("movie_image")).into(image_layout_series_screen);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /*
    *
    * Override Lib Vlc Player Methods
    *
    * */
    @Override
    public void eventHardwareAccelerationError() {

    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // The pending seek runs on the first Playing event only and is then cleared to -1, so
        // later Playing events do not seek again; a saved value of 90000 starts playback at 1:30.
        if (event.type == MediaPlayer.Event.Playing && resume_time >= 0) {
            mMediaPlayer.setTime(resume_time);
            resume_time = -1;
        }
    }

    @Override
    public void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

    }

    @Override
    public void onSurfacesCreated(IVLCVout vout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout vout) {

    }

    /*
    *
    * Override Xtream Code Api Call Methods
    *
    * */
    @Override
    public void onSuccess(SharedPreferences loginPrefs, ArrayList<HashMap> liveChannels, ArrayList<HashMap> vodCategories) {

    }

    /**
     * Closes any open progress dialog so that a failed request does not block the screen; the
     * lists and panels are left as they were.
     */
    @Override
    public void ErrorOnApiCall() {
        DismissProgress(this);
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> epgdetails) {

    }
    @Override
    public void onReceiveVODInfo(JSONObject info) {

    }
    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    /**
     * Back from the episode panel returns to the season panel without leaving the screen; from the
     * season panel it performs the default action.
     */
    @Override
    public void onBackPressed() {
        if(linear_episode_name_series_screen.getVisibility() == View.VISIBLE){
            linear_season_name_series_screen.setVisibility(View.VISIBLE);
            linear_episode_name_series_screen.setVisibility(View.GONE);
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Builds one tab per category, with a white divider between tabs but none after the last, then
     * requests the first category's series. The first tab starts selected to match that request. A
     * click highlights each child whose tag equals the clicked category name, ignoring case, so
     * categories that share a name are highlighted together. It also clears all three panels and
     * requests that category's series.
     */
    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> cat) {
        seriesCategoryList = cat;
        for (int i = 0; i < seriesCategoryList.size();i++){/* Set Channel Categories Wise into List and first is by Default */
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(layoutparams);
            tv.setText(seriesCategoryList.get(i).get("category_name").toString());
            // The tag holds the category name, and the click handler matches views by it; dividers
            // carry the same tag, so they are matched along with their tab.
            tv.setTag(seriesCategoryList.get(i).get("category_name").toString());
            tv.setId(i);
            if(devicesizedetails.getString("name","").equalsIgnoreCase("phone")){
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            }
            else {
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setBackground(getResources().getDrawable(R.drawable.bg_epglist_categories));
            tv.setSingleLine(true);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setFocusable(true);
            tv.setPadding(20,10,20,10);
            if(i == 0){
                tv.setSelected(true);
            }
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < linear_container_channel_categories_series_screen.getChildCount(); i++) {
                        View view = linear_container_channel_categories_series_screen.getChildAt(i);
                        if(view.getTag().toString().equalsIgnoreCase(v.getTag().toString())){
                            linear_container_channel_categories_series_screen.getChildAt(i).setSelected(true);
                        }
                        else {
                            linear_container_channel_categories_series_screen.getChildAt(i).setSelected(false);
                        }
                    }
                    current_date_global = Constant.GetCurrentDateByTimeZone("yyyy-MM-dd",settingsdetails.getString("time_zone",""));
                    linear_season_name_series_screen.removeAllViews();
                    linear_series_name_list_series_screen.removeAllViews();
                    linear_episode_name_series_screen.removeAllViews();
                    linear_season_name_series_screen.setVisibility(View.VISIBLE);
                    linear_episode_name_series_screen.setVisibility(View.GONE);
                    objxtream.GetSeriesListUnderCategory(seriesCategoryList.get(finalI).get("category_id").toString());
                }
            });

            // The divider is 2 pixels wide and full height, with pixel margins of 10 at the sides
            // and 15 at the top and bottom.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(10,15,10,15);
            View v = new View(this);
            v.setLayoutParams(lp);
            v.setTag(seriesCategoryList.get(i).get("category_name").toString());
            v.setBackgroundColor(getResources().getColor(R.color.white));
            v.setPadding(5,5,5,5);
            if(i == (seriesCategoryList.size() - 1)){
                linear_container_channel_categories_series_screen.addView(tv);
            }
            else{
                linear_container_channel_categories_series_screen.addView(tv);
                linear_container_channel_categories_series_screen.addView(v);
            }
        }
        // With no categories, nothing further is requested and the series, season and episode
        // panels stay empty.
        if(seriesCategoryList.size() != 0) {
            objxtream.GetSeriesListUnderCategory(seriesCategoryList.get(0).get("category_id").toString());
        }
    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> series) {
        // Keeps the received list itself, not a copy, then builds the rows in place of any shown.
        seriesList = series;
        linear_series_name_list_series_screen.removeAllViews();
        setSeriesUnderCategories();
    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> sessions) {
        // The dialog opened by setSeriesUnderCategories closes here, before the new season rows
        // are built in place of the old ones.
        DismissProgress(this);
        seasonsList = sessions;
        linear_season_name_series_screen.removeAllViews();
        setSeasons();
    }
}
