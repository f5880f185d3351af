/*
 * Shows a catch-up screen: a strip of live-channel categories, the channels of the chosen
 * category, and one day of that channel's programme guide, and plays a chosen past programme
 * through a timeshift URL. Data arrives through objxtream's callbacks. onSuccess builds
 * categoryList and loads the first category through the parental PIN check, and SetChannels lists
 * its channels. Each channel request ends in onEPGDataSuccess, which fills totalchildlist and
 * draws the day's rows. current_date_global is the day shown; the previous and next controls and
 * the colour keys step it between lower_date_limit and upper_date_limit and redraw through
 * PreviousDayTimeshiftEpg. A single click on a row plays it in the embedded LibVLC player or an
 * external app, a double click hands the URL to PlayBackVlcPlayer, and every in-screen play
 * rebuilds the player with ReleasePlayer then SetPlayer.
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
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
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

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

/**
 * Registers as the API client's listener for channel, EPG, VOD and series results, and as LibVLC's
 * hardware-error, player-event and video-output callback. The five LibVLC callbacks are empty, and
 * of the API callbacks only onSuccess, ErrorOnApiCall and onEPGDataSuccess do any work.
 */
public class TimeShiftScreenActivity extends AppCompatActivity implements XtreamCodeListner, XtreamCodeListnerSeries, LibVLC.HardwareAccelerationError, MediaPlayer.EventListener, IVLCVout.Callback {


    /**
     * EPG entries of the channel loaded last, replaced by a new list in every onEPGDataSuccess.
     * The day controls and colour keys refuse to move while it is empty, and
     * PreviousDayTimeshiftEpg filters it by current_date_global.
     */
    ArrayList<Childsetget> totalchildlist;
    /**
     * Channels of the selected category, set when a category's runnable runs and read by
     * SetChannels to draw one row per channel.
     */
    ArrayList<Parentsetget> totalparentlist;
    ArrayList<Parentsetget> uncategorisedlist;
    /**
     * Live categories that have at least one channel, in response order. A category row's view id
     * and the finalI captured by its click handler are its index here.
     */
    ArrayList<SetgetCategory> categoryList;


    HorizontalScrollView container_channels_categories_timeshiftscreen;
    LinearLayout vod_layout_timeshiftscreen,live_layout_timeshiftscreen, previous_day_epg_timeshiftscreen,linear_epg_list_timeshiftscreen, linear_container_channel_categories_timeshiftscreen, nextepg_timeshiftscreen;

    TextView date_layout_timeshiftscreen, time_layout_timeshiftscreen, epg_name_timeshiftscreen, epg_time_timeshiftscreen, epg_description_timeshiftscreen, epg_duration_timeshiftscreen;


    LinearLayout linear_channel_name_list_timeshiftscreen;
    SurfaceView player_timeshiftscreen;

    XtreamCodeAPICall objxtream;
    ProgressDialog pDialog;


    //for player
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;

    /**
     * URL chosen by the last single click. Being static, it outlives this screen instance within
     * the process, so the player tap can replay a URL chosen on an earlier visit; while it is
     * empty, the tap shows a toast instead.
     */
    public static String timeshift_playurl="";
    /**
     * current_date_global is the yyyy-MM-dd day whose entries are listed, compared with the first
     * ten characters of each entry's start. current_time_global is HH:mm and only feeds the today
     * filter in onEPGDataSuccess.
     */
    String current_date_global="",current_time_global="";

    CountDownTimer time_countdown;
    /**
     * Channel id placed in every timeshift URL. It is set to the first channel when a category
     * loads and to the tapped channel in SetChannels, so a row click plays from the channel whose
     * EPG was requested last.
     */
    int streamid=0;
    /**
     * While false, the next non-empty EPG result sets the two date limits and turns it true. Only
     * a category tap turns it back to false, so tapping another channel in the same category keeps
     * the earlier channel's limits.
     */
    boolean is_first_time=false;
    /**
     * yyyy-MM-dd bounds for day stepping, taken from that first EPG result; both stay empty until
     * then.
     */
    String lower_date_limit="",upper_date_limit="";
    /**
     * devicesizedetails picks the layout and text size, and settingsdetails holds time_zone, date,
     * clock and player. logindetails supplies the username and password put into playback URLs.
     */
    SharedPreferences devicesizedetails,logindetails,parentalSetupPreference,settingsdetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        parentalSetupPreference=getSharedPreferences("securepindetails",MODE_PRIVATE);
        settingsdetails=getSharedPreferences("settingsdetails",MODE_PRIVATE);

        // Every request made through objxtream reports back to this activity's listener methods,
        // chiefly onSuccess and onEPGDataSuccess.
        objxtream = new XtreamCodeAPICall(Constant.IPTV_SERVER_URL,this);

        // Only the value tab selects the tablet layout; phone, any other value or an unset
        // preference uses the default one. Text sizes elsewhere go small only for phone, so an
        // unset value gets the default layout with 20sp text.
        if (devicesizedetails.getString("name", "").equalsIgnoreCase("tab")) {
            setContentView(R.layout.layout_timeshiftscreen_tab);
        } else {
            setContentView(R.layout.layout_timeshiftscreen);
        }

        // InitView must come first: SetPlayer attaches the video output to player_timeshiftscreen,
        // which is null until findViewById has run.
        InitView();
        SetPlayer();

        // The lists are created before the request below, so the callbacks and the day controls
        // find them non-null.
        categoryList=new ArrayList<>();
        totalparentlist=new ArrayList<>();
        totalchildlist=new ArrayList<>();
        uncategorisedlist=new ArrayList<>();

        // Read from preferences here, then replaced by the SharedPreferences passed to onSuccess.
        logindetails=getSharedPreferences("logindetails",MODE_PRIVATE);





        // Requests the full channel data. onSuccess or ErrorOnApiCall later dismisses the progress
        // dialog shown next.
        objxtream.GetAllChanneldata();
        ShowProgressDilog(this);

        // Both use the time_zone setting, the same one the next-day check and onEPGDataSuccess use
        // for today, so the listed day and the today test agree.
        current_date_global=Constant.GetCurrentDateByTimeZone("yyyy-MM-dd",settingsdetails.getString("time_zone",""));
        current_time_global=Constant.GetCurrentTimeByTimeZone("HH:mm",settingsdetails.getString("time_zone",""));



        // The date label is set once here; the timer below refreshes only the time label.
        date_layout_timeshiftscreen.setText(Constant.GetCurrentDate(settingsdetails.getString("date","")));
        // Runs for 86,400,000 ms, which is 24 hours, ticking every 60,000 ms, which is one minute.
        // onFinish does nothing, so after a day the clock stops until onResume restarts the timer.
        time_countdown = new CountDownTimer(86400000, 60000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // 12Hr Format gives hh:mm a, with an AM/PM marker; any other value, including
                // unset, gives 24-hour HH:mm.
                if (settingsdetails.getString("clock", "").equalsIgnoreCase("12Hr Format")) {
                    time_layout_timeshiftscreen.setText(Constant.GetCurrentTime("hh:mm a"));
                } else {
                    time_layout_timeshiftscreen.setText(Constant.GetCurrentTime("HH:mm"));
                }
            }

            @Override
            public void onFinish() {

            }
        };
        time_countdown.start();

        // Steps back one day within the EPG already loaded. No new request is made;
        // PreviousDayTimeshiftEpg only redraws that day's entries from totalchildlist.
        previous_day_epg_timeshiftscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (totalchildlist.size()==0){
                    Toast.makeText(TimeShiftScreenActivity.this, "No EPG Found", Toast.LENGTH_SHORT).show();
                }else{
                    current_date_global = Constant.GetNextDayDate(current_date_global, "yyyy-MM-dd", -1);

                    // The new day is drawn only if checktimings(lower_date_limit, day) holds or
                    // the two are equal. PreviousDayTimeshiftEpg lists every entry of that day,
                    // with no time filter.
                    if (Constant.checktimings(lower_date_limit, current_date_global, "yyyy-MM-dd")
                            || lower_date_limit.equalsIgnoreCase(current_date_global)) {
                        linear_epg_list_timeshiftscreen.removeAllViews();
                        Toast.makeText(TimeShiftScreenActivity.this, current_date_global, Toast.LENGTH_SHORT).show();
                        PreviousDayTimeshiftEpg(totalchildlist);
                    } else {
                        // On refusal current_date_global becomes the day before lower_date_limit
                        // while the list keeps the last drawn day, so a following forward step
                        // lands on lower_date_limit itself.
                        current_date_global = Constant.GetNextDayDate(lower_date_limit, "yyyy-MM-dd", -1);

                        Toast.makeText(TimeShiftScreenActivity.this, "There is no EPG DATA before this Date", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Leaves the screen. When Constant.reload_catchup is set it also opens HomeScreenActivity
        // and clears the flag; otherwise finishing returns to whatever screen is below.
        live_layout_timeshiftscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constant.reload_catchup){
                    finish();
                    Intent i=new Intent(TimeShiftScreenActivity.this,HomeScreenActivity.class);
                    startActivity(i);
                    Constant.reload_catchup=false;
                }else{
                    finish();
                }

            }
        });

        // Replaces this screen with VodScreenActivity rather than stacking it on top.
        vod_layout_timeshiftscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(TimeShiftScreenActivity.this,VodScreenActivity.class));
            }
        });

        // Steps forward one day with two checks: first against today in the configured time zone,
        // then against upper_date_limit.
        nextepg_timeshiftscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (totalchildlist.size()==0){
                    Toast.makeText(TimeShiftScreenActivity.this, "No EPG Found", Toast.LENGTH_SHORT).show();
                }else {
                    current_date_global = Constant.GetNextDayDate(current_date_global, "yyyy-MM-dd", 1);


                    // If the new day is neither today nor passes checktimings(new day, today), it
                    // is refused and current_date_global snaps back to today without redrawing the
                    // list.
                    if (Constant.checktimings(current_date_global, Constant.GetCurrentDateByTimeZone("yyyy-MM-dd", settingsdetails.getString("time_zone", "")), "yyyy-MM-dd") == false &&
                            current_date_global.equalsIgnoreCase(Constant.GetCurrentDateByTimeZone("yyyy-MM-dd", settingsdetails.getString("time_zone", "")))==false) {
                        Toast.makeText(TimeShiftScreenActivity.this, "There is no EPG DATA After this Date", Toast.LENGTH_SHORT).show();
                        current_date_global=Constant.GetCurrentDateByTimeZone("yyyy-MM-dd",settingsdetails.getString("time_zone",""));
                    } else {

                        // Past the today check, the day is drawn only if checktimings(new day,
                        // upper_date_limit) holds or it equals upper_date_limit. Otherwise
                        // current_date_global is left at the day after upper_date_limit, so a
                        // following back step lands on upper_date_limit.
                        if (Constant.checktimings(current_date_global, upper_date_limit, "yyyy-MM-dd")
                                || upper_date_limit.equalsIgnoreCase(current_date_global)) {
                            linear_epg_list_timeshiftscreen.removeAllViews();
                            Toast.makeText(TimeShiftScreenActivity.this, current_date_global, Toast.LENGTH_SHORT).show();
                            PreviousDayTimeshiftEpg(totalchildlist);
                        } else {
                            current_date_global = Constant.GetNextDayDate(upper_date_limit, "yyyy-MM-dd", 1);

                            Toast.makeText(TimeShiftScreenActivity.this, "There is no EPG DATA before this Date", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Replays timeshift_playurl in the embedded player whatever the player setting is. The old
        // player is released and a new one built first, because ReleasePlayer leaves mLibVLC and
        // mMediaPlayer unusable.
        player_timeshiftscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // An empty URL means no row has been single-clicked yet in this process.
                    if (timeshift_playurl.equalsIgnoreCase("")==false) {

                        ReleasePlayer();
                        SetPlayer();

                        Media m = new Media(mLibVLC, Uri.parse(timeshift_playurl));
                        mMediaPlayer.setMedia(m);
                        mMediaPlayer.play();
                    } else {
                        Toast.makeText(TimeShiftScreenActivity.this, "Please Play catchup first", Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Binds every view this screen touches. Both layout files must define all these ids, or the
     * first use of a missing one throws.
     */
    public void InitView() {
        player_timeshiftscreen = findViewById(R.id.player_timeshiftscreen);
        container_channels_categories_timeshiftscreen=findViewById(R.id.container_channels_categories_timeshiftscreen);
        linear_channel_name_list_timeshiftscreen=findViewById(R.id.linear_channel_name_list_timeshiftscreen);
        linear_container_channel_categories_timeshiftscreen=findViewById(R.id.linear_container_channel_categories_timeshiftscreen);
        linear_epg_list_timeshiftscreen=findViewById(R.id.linear_epg_list_timeshiftscreen);
        live_layout_timeshiftscreen=findViewById(R.id.live_layout_timeshiftscreen);
        vod_layout_timeshiftscreen=findViewById(R.id.vod_layout_timeshiftscreen);
        nextepg_timeshiftscreen=findViewById(R.id.nextepg_timeshiftscreen);
        previous_day_epg_timeshiftscreen=findViewById(R.id.previous_day_epg_timeshiftscreen);
        time_layout_timeshiftscreen=findViewById(R.id.time_layout_timeshiftscreen);
        date_layout_timeshiftscreen=findViewById(R.id.date_layout_timeshiftscreen);
        epg_name_timeshiftscreen=findViewById(R.id.epg_name_timeshiftscreen);
        epg_time_timeshiftscreen=findViewById(R.id.epg_time_timeshiftscreen);
        epg_description_timeshiftscreen=findViewById(R.id.epg_description_timeshiftscreen);
        epg_duration_timeshiftscreen=findViewById(R.id.epg_duration_timeshiftscreen);
    }

    /**
     * Fills the info panel for the clicked entry. The duration is whole minutes from
     * Constant.getTimeDiffMinutes, shown with a min suffix, so 45 shows as 45 min.
     */
    void SetEpgInfo(String epgname, String startTime, long duration, String description) {
        epg_name_timeshiftscreen.setText(epgname);
        epg_time_timeshiftscreen.setText(startTime);
        epg_duration_timeshiftscreen.setText(String.valueOf(duration) + " min");
        epg_description_timeshiftscreen.setText(description);
    }

    /**
     * Shown when the No Epg Available placeholder row is clicked.
     */
    void SetEpgNoInfo() {
        epg_name_timeshiftscreen.setText("No Info");
        epg_time_timeshiftscreen.setText("No Info");
        epg_duration_timeshiftscreen.setText("No Info");
        epg_description_timeshiftscreen.setText("No Info");
    }


    /**
     * Each call builds a new dialog and overwrites pDialog, so DismissProgress only reaches the
     * latest one. The custom layout is set after show, replacing the content the dialog builds
     * when shown, and setCancelable(false) leaves dismissal to the callbacks.
     */
    void ShowProgressDilog(Context context) {
        pDialog = new ProgressDialog(context);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);

    }

    /**
     * Does nothing when no dialog was shown or it is already gone, so callbacks may call it
     * unconditionally.
     */
    void DismissProgress(Context context) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * Builds a fresh LibVLC instance and MediaPlayer and attaches the output to
     * player_timeshiftscreen; the options select OpenSL ES audio output, audio time stretching and
     * verbose logging. Each call must be preceded by ReleasePlayer once a player exists, because
     * the fields are overwritten and only the newest pair can be released afterwards.
     */
    public void SetPlayer() {
        ArrayList<String> options = new ArrayList<String>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv"); // verbosity
        mLibVLC = new LibVLC(options);

        mLibVLC.setOnHardwareAccelerationError(this);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);

        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_timeshiftscreen);
        vout.addCallback(this);
        vout.attachViews();

    }

    /**
     * Empty, so a hardware decoding error is neither reported nor retried here.
     */
    @Override
    public void eventHardwareAccelerationError() {

    }

    /**
     * Player events, end of stream included, are ignored, so nothing on screen changes when
     * playback stops.
     */
    @Override
    public void onEvent(MediaPlayer.Event event) {

    }

    /**
     * Layout changes are ignored, so the video is not resized here to the reported size or aspect
     * ratio.
     */
    @Override
    public void onNewLayout(IVLCVout ivlcVout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen) {

    }

    @Override
    public void onSurfacesCreated(IVLCVout ivlcVout) {

    }

    @Override
    public void onSurfacesDestroyed(IVLCVout ivlcVout) {

    }
    /**
     * Draws the rows for current_date_global from the given list, which callers pass as
     * totalchildlist after clearing linear_epg_list_timeshiftscreen. Unlike onEPGDataSuccess, it
     * applies no time-of-day filter and labels rows title first, then start and end.
     */
    public void PreviousDayTimeshiftEpg(ArrayList<Childsetget> totalchildlist) {
        for (int i = 0; i < totalchildlist.size(); i++) {

            // The first ten characters are compared with the yyyy-MM-dd day, so an entry only
            // matches if its start begins with the date.
            String current_date = totalchildlist.get(i).getStart().substring(0, 10);
            if (current_date_global.equalsIgnoreCase(current_date)) {

                // Cuts HH:mm out of a string ending in HH:mm:ss: for a start ending 21:15:00, the
                // slice from length minus 8 to length minus 3 keeps 21:15. A string shorter than
                // eight characters throws here, outside any catch.
                String start_time = totalchildlist.get(i).getStart().substring(totalchildlist.get(i).getStart().length() - 8, totalchildlist.get(i).getStart().length() - 3);
                String end_time = totalchildlist.get(i).getEnd().substring(totalchildlist.get(i).getEnd().length() - 8, totalchildlist.get(i).getEnd().length() - 3);

                LinearLayout.LayoutParams param_epgname = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param_epgname.setMargins(4, 4, 4, 4);

                TextView tv_epgname = new TextView(TimeShiftScreenActivity.this);
                tv_epgname.setLayoutParams(param_epgname);
                tv_epgname.setText(Constant.GetDecodedString(totalchildlist.get(i).getTitle()) + " " + start_time + " - " + end_time);

                // The tag carries the decoded name and description plus the raw start and end,
                // which the click handlers read back. If building it fails the tag stays null, and
                // a later click fails inside the handler's catch.
                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("name", Constant.GetDecodedString(totalchildlist.get(i).getTitle()));
                    jobj.put("description", Constant.GetDecodedString(totalchildlist.get(i).getDescription()));
                    jobj.put("start_time", totalchildlist.get(i).getStart());
                    jobj.put("end_time", totalchildlist.get(i).getEnd());
                    tv_epgname.setTag(jobj);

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
                // onSingleClick plays the entry in place or in an external app, and onDoubleClick
                // opens the full player screen.
                tv_epgname.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        try {
                            JSONObject jsonObject = (JSONObject) view.getTag();


                            // The start parameter is the entry's first ten characters, a colon,
                            // then Constant.GetHourMinute of the full start string.
                            String calulateddatetime = jsonObject.getString("start_time").substring(0, 10) + ":" + Constant.GetHourMinute(jsonObject.getString("start_time"));

                            String start_time = jsonObject.getString("start_time").substring(jsonObject.getString("start_time").length() - 8, jsonObject.getString("start_time").length() - 3);
                            String end_time = jsonObject.getString("end_time").substring(jsonObject.getString("end_time").length() - 8, jsonObject.getString("end_time").length() - 3);

                            // The URL carries the login username and password, streamid, the start
                            // value above and the minutes between start and end. It is kept in
                            // timeshift_playurl so a later tap on the player replays it.
                            timeshift_playurl = Constant.IPTV_SERVER_URL + "streaming/timeshift.php?username=" + logindetails.getString("username", "") + "&password=" + logindetails.getString("password", "") + "&stream=" + streamid + "&start=" + calulateddatetime + "&duration=" + Constant.getTimeDiffMinutes(start_time, end_time, "HH:mm");
                            System.out.println("Playurl - stream=" + streamid + "&start=" + calulateddatetime);

                            if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {
                                ReleasePlayer();
                                SetPlayer();

                                Media m = new Media(mLibVLC, Uri.parse(timeshift_playurl));
                                mMediaPlayer.setMedia(m);
                                mMediaPlayer.play();

                            } else {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(timeshift_playurl));
                                i.setDataAndType(Uri.parse(timeshift_playurl), "video/*");
                                startActivity(i);
                            }
                            // Reached only if starting playback did not throw, so the panel shows
                            // the entry actually sent to a player.
                            long duration = Constant.getTimeDiffMinutes(start_time, end_time, "HH:mm");

                            SetEpgInfo(jsonObject.getString("name"), start_time, duration, jsonObject.getString("description"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDoubleClick(View view) {
                        try {

                            JSONObject jsonObject = (JSONObject) view.getTag();


                            String calulateddatetime = jsonObject.getString("start_time").substring(0, 10) + ":" + Constant.GetHourMinute(jsonObject.getString("start_time"));

                            String start_time = jsonObject.getString("start_time").substring(jsonObject.getString("start_time").length() - 8, jsonObject.getString("start_time").length() - 3);
                            String end_time = jsonObject.getString("end_time").substring(jsonObject.getString("end_time").length() - 8, jsonObject.getString("end_time").length() - 3);


                            // Builds the same URL but stores it in PlayBackVlcPlayer.playurl
                            // instead of timeshift_playurl, so the in-screen replay tap keeps its
                            // previous URL.
                            PlayBackVlcPlayer.playurl = Constant.IPTV_SERVER_URL + "streaming/timeshift.php?username=" + logindetails.getString("username", "") + "&password=" + logindetails.getString("password", "") + "&stream=" + streamid + "&start=" + calulateddatetime + "&duration=" + Constant.getTimeDiffMinutes(start_time, end_time, "HH:mm");
                            System.out.println("Playurl - stream=" + streamid + "&start=" + calulateddatetime);


                            // Set to true before the branch, so it is raised even when an external
                            // app opens instead of PlayBackVlcPlayer.
                            PlayBackVlcPlayer.timeshift_flag=true;
                            if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {
                                startActivity(new Intent(TimeShiftScreenActivity.this, PlayBackVlcPlayer.class));
                            } else {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PlayBackVlcPlayer.playurl));
                                i.setDataAndType(Uri.parse(PlayBackVlcPlayer.playurl), "video/*");
                                startActivity(i);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                linear_epg_list_timeshiftscreen.addView(tv_epgname);
            }
        }
    }

    /**
     * Playback and the clock stop whenever the screen leaves the foreground, and the clock runs
     * again on return; only the player tap or a row click builds a new player, and onDestroy
     * releases the last.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayer.stop();
        time_countdown.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancelling before start keeps a single pending tick and resets the 24-hour window.
        // onResume also follows onCreate, so the timer started there is restarted at once.
        time_countdown.cancel();
        time_countdown.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onCreate always built a player, so there is one to release; cancelling the timer stops
        // ticks from touching the label afterwards.
        ReleasePlayer();
        time_countdown.cancel();
    }


    /**
     * Teardown order is stop playback, unhook this callback, detach the surface and then release
     * the player and LibVLC, which owns it; after this, SetPlayer must run before any further
     * playback.
     */
    public void ReleasePlayer() {
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }

    /**
     * Appends one row per channel of totalparentlist without clearing the container; the category
     * tap clears it first. Each row's tag keeps the stream id, type and name for its click
     * handler.
     */
    public void SetChannels() {

        if (totalparentlist.size() != 0) {
            for (int i = 0; i < totalparentlist.size(); i++) {

                LinearLayout.LayoutParams param_channelname = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param_channelname.setMargins(4, 4, 4, 4);

                TextView tv_channelname = new TextView(TimeShiftScreenActivity.this);
                tv_channelname.setLayoutParams(param_channelname);
                tv_channelname.setText(totalparentlist.get(i).getName());

                try {
                    JSONObject jobj = new JSONObject();
                    jobj.put("stream_id", totalparentlist.get(i).getId());
                    jobj.put("stream_type", totalparentlist.get(i).getStream_type());
                    jobj.put("stream_name", totalparentlist.get(i).getName());
                    tv_channelname.setTag(jobj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tv_channelname.setPadding(10, 10, 10, 10);
                if (devicesizedetails.getString("name", "").equalsIgnoreCase("phone")) {
                    tv_channelname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    tv_channelname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                tv_channelname.setTextColor(Color.parseColor("#FFFFFF"));
                tv_channelname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));

                tv_channelname.setSingleLine(true);
                tv_channelname.setEllipsize(TextUtils.TruncateAt.END);

                tv_channelname.setFocusable(true);
                tv_channelname.setClickable(true);
                tv_channelname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            JSONObject jsonObject = (JSONObject) view.getTag();
                            // Tapping a channel clears the EPG rows, records its id in streamid
                            // and requests its EPG, which onEPGDataSuccess draws.
                            // current_date_global and the date limits are left as they were.
                            linear_epg_list_timeshiftscreen.removeAllViews();
                            streamid=jsonObject.getInt("stream_id");
                            objxtream.GetEpgListEachChannel(jsonObject.getInt("stream_id"));
                            ShowProgressDilog(TimeShiftScreenActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                linear_channel_name_list_timeshiftscreen.addView(tv_channelname);
            }

        }
    }
    /**
     * The remote's colour keys mirror the on-screen controls: red closes, green opens VOD, yellow
     * steps a day forward and blue a day back. Every key, handled or not, is still passed to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Red only finishes, without the reload_catchup check that the live control makes.
         if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
            finish();
            startActivity(new Intent(TimeShiftScreenActivity.this,VodScreenActivity.class));
        } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
            // Yellow checks only upper_date_limit, not the today bound that the next-day control
            // applies first.
            if (totalchildlist.size()==0){
                Toast.makeText(TimeShiftScreenActivity.this, "No EPG Found", Toast.LENGTH_SHORT).show();
            }else {
                current_date_global = Constant.GetNextDayDate(current_date_global, "yyyy-MM-dd", 1);

                if (Constant.checktimings(current_date_global, upper_date_limit, "yyyy-MM-dd")
                        || upper_date_limit.equalsIgnoreCase(current_date_global)) {
                    linear_epg_list_timeshiftscreen.removeAllViews();
                    Toast.makeText(TimeShiftScreenActivity.this, current_date_global, Toast.LENGTH_SHORT).show();
                    PreviousDayTimeshiftEpg(totalchildlist);
                } else {
                    current_date_global = Constant.GetNextDayDate(upper_date_limit, "yyyy-MM-dd", 1);

                    Toast.makeText(TimeShiftScreenActivity.this, "There is no EPG DATA before this Date", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {

            if (totalchildlist.size()==0){
                Toast.makeText(TimeShiftScreenActivity.this, "No EPG Found", Toast.LENGTH_SHORT).show();
            }else {
                // Blue follows the same steps and limits as the previous-day control.
                current_date_global = Constant.GetNextDayDate(current_date_global, "yyyy-MM-dd", -1);

                if (Constant.checktimings(lower_date_limit, current_date_global, "yyyy-MM-dd")
                        || lower_date_limit.equalsIgnoreCase(current_date_global)) {
                    linear_epg_list_timeshiftscreen.removeAllViews();
                    Toast.makeText(TimeShiftScreenActivity.this, current_date_global, Toast.LENGTH_SHORT).show();
                    PreviousDayTimeshiftEpg(totalchildlist);
                } else {
                    current_date_global = Constant.GetNextDayDate(lower_date_limit, "yyyy-MM-dd", -1);

                    Toast.makeText(TimeShiftScreenActivity.this, "There is no EPG DATA before this Date", Toast.LENGTH_SHORT).show();
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds categoryList from the response maps, draws the category strip with dividers, then
     * loads the first category. Any exception abandons the rest inside the catch and keeps the
     * categories added so far.
     */
    @Override
    public void onSuccess(SharedPreferences userdetails,ArrayList<HashMap> LiveStreamsCategories, ArrayList<HashMap> vodCategories) {

        try {
            // From here on the playback URLs take their username and password from the preferences
            // the API returned.
            logindetails=userdetails;
            DismissProgress(TimeShiftScreenActivity.this);

            for (int x = 0; x < LiveStreamsCategories.size(); x++) {
                SetgetCategory mSetgetcategory = new SetgetCategory();
                // Each category map needs cate_name, cat_id and channels. Each channel map needs
                // Name, a numeric ID and KeyPicture; a null value makes toString throw, and a
                // non-numeric ID makes parseInt throw.
                mSetgetcategory.setCategory_name(LiveStreamsCategories.get(x).get("cate_name").toString());
                mSetgetcategory.setCategory_id(LiveStreamsCategories.get(x).get("cat_id").toString());

                mSetgetcategory.setChannels(new ArrayList<Parentsetget>());

                for (int y = 0; y < ((ArrayList) LiveStreamsCategories.get(x).get("channels")).size(); y++) {
                    Parentsetget mParentsetget = new Parentsetget();
                    mParentsetget.setName(((HashMap) ((ArrayList) LiveStreamsCategories.get(x).get("channels")).get(y)).get("Name").toString());
                    mParentsetget.setId(Integer.parseInt(((HashMap) ((ArrayList) LiveStreamsCategories.get(x).get("channels")).get(y)).get("ID").toString()));
                    mParentsetget.setStream_icon(((HashMap) ((ArrayList) LiveStreamsCategories.get(x).get("channels")).get(y)).get("KeyPicture").toString());
                    // Every channel built here is marked live.
                    mParentsetget.setStream_type("live");

                    mSetgetcategory.getChannels().add(mParentsetget);
                }

                // A category with no channels is built but never added, so the strip shows only
                // categories that have channels.
                if (((ArrayList) LiveStreamsCategories.get(x).get("channels")).size() > 0) {
                    categoryList.add(mSetgetcategory);
                }
            }

            for (int i=0;i<categoryList.size();i++) {
                if (categoryList.get(i).getChannels() != null) {
                    TextView tv = new TextView(TimeShiftScreenActivity.this);
                    tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv.setText(categoryList.get(i).getCategory_name());
                    tv.setTag(categoryList.get(i).getCategory_name());
                    // The view id and finalI both tie this row to its categoryList index.
                    tv.setId(i);

                    if (devicesizedetails.getString("name", "").equalsIgnoreCase("phone")) {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    } else {
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    }

                    tv.setTextColor(TimeShiftScreenActivity.this.getResources().getColor(R.color.white));
                    tv.setBackground(TimeShiftScreenActivity.this.getResources().getDrawable(R.drawable.bg_epglist_categories));

                    tv.setSingleLine(true);
                    tv.setEllipsize(TextUtils.TruncateAt.END);

                    tv.setFocusable(true);
                    tv.setPadding(20, 10, 20, 10);
                    // Index 0 starts selected to match the default load at the end of this method.
                    if (i==0){
                        tv.setSelected(true);
                    }
                    final int finalI = i;
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Selection is by tag, compared case-insensitively. The divider after
                            // each category carries the same tag, so it is selected with its
                            // category, and two names differing only in case are both selected.
                            for (int j=0;j<linear_container_channel_categories_timeshiftscreen.getChildCount();j++){
                                View p=linear_container_channel_categories_timeshiftscreen.getChildAt(j);
                                if (p.getTag().toString().equalsIgnoreCase(view.getTag().toString())){
                                    linear_container_channel_categories_timeshiftscreen.getChildAt(j).setSelected(true);
                                }else{
                                    linear_container_channel_categories_timeshiftscreen.getChildAt(j).setSelected(false);
                                }
                            }
                            // A category tap resets the day to today, clears both lists and
                            // re-arms is_first_time before the PIN check, so the lists stay empty
                            // until the runnable runs.
                            current_date_global = Constant.GetCurrentDateByTimeZone("yyyy-MM-dd", settingsdetails.getString("time_zone", ""));
                            linear_channel_name_list_timeshiftscreen.removeAllViews();
                            linear_epg_list_timeshiftscreen.removeAllViews();
                            is_first_time=false;

                            // Adult, xxx and porn categories open only with the parental PIN.
                            Constant.OpenCategoryWithPin(TimeShiftScreenActivity.this, view.getTag().toString(), new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Loads the category's first channel: its id becomes
                                        // streamid, its EPG is requested, and SetChannels draws
                                        // the channel list.
                                        totalparentlist = categoryList.get(finalI).getChannels();
                                        streamid=totalparentlist.get(0).getId();
                                        objxtream.GetEpgListEachChannel(totalparentlist.get(0).getId());
                                        ShowProgressDilog(TimeShiftScreenActivity.this);
                                        SetChannels();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    });

                    // A white divider 2 pixels wide and full height, added after every category
                    // except the last.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
                    lp.setMargins(10, 15, 10, 15);
                    View v = new View(TimeShiftScreenActivity.this);
                    v.setLayoutParams(lp);
                    v.setTag(categoryList.get(i).getCategory_name());
                    v.setBackgroundColor(TimeShiftScreenActivity.this.getResources().getColor(R.color.white));
                    v.setPadding(5, 5, 5, 5);
                    if (i==categoryList.size()-1){
                        linear_container_channel_categories_timeshiftscreen.addView(tv);
                    }else {
                        linear_container_channel_categories_timeshiftscreen.addView(tv);
                        linear_container_channel_categories_timeshiftscreen.addView(v);
                    }



                }
            }
            // The first category loads by default, behind the parental PIN as a tap on it, which is
            // why index 0 was marked selected above; if no category had channels, get(0) throws
            // and the catch below leaves the EPG list empty.
            Constant.OpenCategoryWithPin(TimeShiftScreenActivity.this, categoryList.get(0).getCategory_name(), new Runnable() {
                @Override
                public void run() {
                    totalparentlist = categoryList.get(0).getChannels();
                    streamid=totalparentlist.get(0).getId();
                    objxtream.GetEpgListEachChannel(totalparentlist.get(0).getId());
                    ShowProgressDilog(TimeShiftScreenActivity.this);
                    SetChannels();
                }
            });

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: MAC authentication results are not used on this screen.
     */
    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    /**
     * Only dismisses the dialog; no message is shown and the lists keep their current rows.
     */
    @Override
    public void ErrorOnApiCall() {
        DismissProgress(TimeShiftScreenActivity.this);
    }

    /**
     * Handles one channel's EPG: rebuilds totalchildlist, sets the date limits on the first load
     * after a category tap, then draws the rows for current_date_global, or a placeholder when
     * nothing came back. It does not clear linear_epg_list_timeshiftscreen; callers clear it
     * before the request.
     */
    @Override
    public void onEPGDataSuccess(SharedPreferences userdetails,ArrayList<HashMap> epgArrayList) {
        DismissProgress(TimeShiftScreenActivity.this);
        try {
            // Each entry needs channel_id, start, end, title and description. A missing key
            // throws, and the catch keeps the entries already added.
            totalchildlist = new ArrayList<>();
            for (int i = 0; i < epgArrayList.size(); i++) {
                Childsetget mChildsetget = new Childsetget();
                mChildsetget.setChannel_id(epgArrayList.get(i).get("channel_id").toString());
                mChildsetget.setStart(epgArrayList.get(i).get("start").toString());
                mChildsetget.setEnd(epgArrayList.get(i).get("end").toString());
                mChildsetget.setTitle(epgArrayList.get(i).get("title").toString());
                mChildsetget.setDescription(epgArrayList.get(i).get("description").toString());

                totalchildlist.add(mChildsetget);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // An empty result, including one whose first entry failed to parse, shows a single row
        // whose click sets the panel to No Info.
        if (totalchildlist.size() == 0) {

            LinearLayout.LayoutParams param_epgname = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param_epgname.setMargins(4, 4, 4, 4);

            TextView tv_epgname = new TextView(TimeShiftScreenActivity.this);
            tv_epgname.setLayoutParams(param_epgname);
            tv_epgname.setPadding(10, 10, 10, 10);
            tv_epgname.setText("No Epg Available");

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
            tv_epgname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SetEpgNoInfo();
                }
            });
            linear_epg_list_timeshiftscreen.addView(tv_epgname);

        } else {
            // date limits come from the first EPG load after a category is chosen
            if (is_first_time==false){
                // The limits come from the first and last entries in list order, so they bound the
                // range only when entries arrive sorted by start.
                lower_date_limit=totalchildlist.get(0).getStart().substring(0, 10);
                upper_date_limit=totalchildlist.get(totalchildlist.size()-1).getStart().substring(0, 10);
                is_first_time=true;
            }

            for (int i = 0; i < totalchildlist.size(); i++) {
                String current_date = totalchildlist.get(i).getStart().substring(0, 10);
                if (current_date_global.equalsIgnoreCase(current_date)) {
                    String start_time = totalchildlist.get(i).getStart().substring(totalchildlist.get(i).getStart().length() - 8, totalchildlist.get(i).getStart().length() - 3);
                    String end_time = totalchildlist.get(i).getEnd().substring(totalchildlist.get(i).getEnd().length() - 8, totalchildlist.get(i).getEnd().length() - 3);
                    // A day before today lists all its entries. Today lists only entries matching
                    // this time test against current_time_global, which is set once in onCreate
                    // and never refreshed.
                    if (Constant.checktimings(current_date_global, Constant.GetCurrentDateByTimeZone("yyyy-MM-dd", settingsdetails.getString("time_zone", "")), "yyyy-MM-dd")
                            || (Constant.checktimings(end_time, current_time_global, "HH:mm") && Constant.checktimings(current_time_global, start_time, "HH:mm") == false)) {

                        LinearLayout.LayoutParams param_epgname = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        param_epgname.setMargins(4, 4, 4, 4);

                        TextView tv_epgname = new TextView(TimeShiftScreenActivity.this);
                        tv_epgname.setLayoutParams(param_epgname);
                        // Rows here are labelled start, end, then title.
                        tv_epgname.setText(start_time + " - " + end_time + " - " + Constant.GetDecodedString(totalchildlist.get(i).getTitle()));

                        try {
                            JSONObject jobj = new JSONObject();
                            jobj.put("name", Constant.GetDecodedString(totalchildlist.get(i).getTitle()));
                            jobj.put("description", Constant.GetDecodedString(totalchildlist.get(i).getDescription()));
                            jobj.put("start_time", totalchildlist.get(i).getStart());
                            jobj.put("end_time", totalchildlist.get(i).getEnd());
                            tv_epgname.setTag(jobj);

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
                        // The clicks behave as on the rows of PreviousDayTimeshiftEpg: a single
                        // click sets and plays timeshift_playurl, and a double click hands
                        // PlayBackVlcPlayer.playurl to the full player.
                        tv_epgname.setOnClickListener(new DoubleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                try {
                                    JSONObject jsonObject = (JSONObject) view.getTag();


                                    String calulateddatetime = jsonObject.getString("start_time").substring(0, 10) + ":" + Constant.GetHourMinute(jsonObject.getString("start_time"));

                                    String start_time = jsonObject.getString("start_time").substring(jsonObject.getString("start_time").length() - 8, jsonObject.getString("start_time").length() - 3);
                                    String end_time = jsonObject.getString("end_time").substring(jsonObject.getString("end_time").length() - 8, jsonObject.getString("end_time").length() - 3);

                                    timeshift_playurl = Constant.IPTV_SERVER_URL + "streaming/timeshift.php?username=" + logindetails.getString("username", "") + "&password=" + logindetails.getString("password", "") + "&stream=" + streamid + "&start=" + calulateddatetime + "&duration=" + Constant.getTimeDiffMinutes(start_time, end_time, "HH:mm");
                                    System.out.println("Playurl - stream=" + streamid + "&start=" + calulateddatetime);

                                    if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {
                                        ReleasePlayer();
                                        SetPlayer();

                                        Media m = new Media(mLibVLC, Uri.parse(timeshift_playurl));
                                        mMediaPlayer.setMedia(m);
                                        mMediaPlayer.play();

                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(timeshift_playurl));
                                        i.setDataAndType(Uri.parse(timeshift_playurl), "video/*");
                                        startActivity(i);
                                    }
                                    long duration = Constant.getTimeDiffMinutes(start_time, end_time, "HH:mm");

                                    SetEpgInfo(jsonObject.getString("name"), start_time, duration, jsonObject.getString("description"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDoubleClick(View view) {
                                try {

                                    JSONObject jsonObject = (JSONObject) view.getTag();


                                    String calulateddatetime = jsonObject.getString("start_time").substring(0, 10) + ":" + Constant.GetHourMinute(jsonObject.getString("start_time"));

                                    String start_time = jsonObject.getString("start_time").substring(jsonObject.getString("start_time").length() - 8, jsonObject.getString("start_time").length() - 3);
                                    String end_time = jsonObject.getString("end_time").substring(jsonObject.getString("end_time").length() - 8, jsonObject.getString("end_time").length() - 3);


                                    PlayBackVlcPlayer.playurl = Constant.IPTV_SERVER_URL + "streaming/timeshift.php?username=" + logindetails.getString("username", "") + "&password=" + logindetails.getString("password", "") + "&stream=" + streamid + "&start=" + calulateddatetime + "&duration=" + Constant.getTimeDiffMinutes(start_time, end_time, "HH:mm");
                                    System.out.println("Playurl - stream=" + streamid + "&start=" + calulateddatetime);


                                    PlayBackVlcPlayer.timeshift_flag=true;
                                    if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {
                                        startActivity(new Intent(TimeShiftScreenActivity.this, PlayBackVlcPlayer.class));
                                    } else {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(PlayBackVlcPlayer.playurl));
                                        i.setDataAndType(Uri.parse(PlayBackVlcPlayer.playurl), "video/*");
                                        startActivity(i);
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        linear_epg_list_timeshiftscreen.addView(tv_epgname);

                    }
                }
            }

        }
    }


    /**
     * The VOD and series callbacks do nothing; this screen only requests channel data and EPG.
     */
    @Override
    public void onReceiveVODInfo(JSONObject vodInfo) {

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
}
