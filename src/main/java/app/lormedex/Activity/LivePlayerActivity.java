/*
 * Plays one live IPTV channel full-screen through LibVLC on a SurfaceView, with two guide overlays
 * on top: a short strip with the channel name, clock, date and two programme slots, and a full
 * panel with one programme's title, description, times and duration. The start URL, channel name,
 * channel list and guide come in through static fields, which must be filled before the activity
 * is created. Up/down, as buttons or D-pad keys, move through totalchannelList, copy that
 * channel's guide into epgListLivePlayer, filter it into tempepgListLivePlayer and rebuild the
 * stream. Left/right page current_position_epg through the filtered list in whichever panel is
 * showing. Each panel hides itself 10 seconds after its last use, minute timers refresh the clock
 * and the filtered guide, and the player is released on pause and rebuilt on resume.
 */
package app.lormedex.Activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.lormedex.Model.Childsetget;
import app.lormedex.Model.Parentsetget;
import app.lormedex.R;
import app.lormedex.Utils.ConnectionChange;
import app.lormedex.Utils.ConnectivityReceiver;
import app.lormedex.Utils.Constant;

import java.util.ArrayList;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class LivePlayerActivity extends AppCompatActivity implements ConnectionChange, LibVLC.HardwareAccelerationError, MediaPlayer.EventListener, IVLCVout.Callback {

    SurfaceView live_video_player;
    TextView epg_name_liveplayer,
            epg_time_liveplayer,
            epg_duration_liveplayer,
            current_time_liveplayer,
            epg_description_liveplayer,
            reconnecting_msg_liveplayer;
    LinearLayout total_epglayout_liveplayer,basic_epg_layout,basic_epg_time_and_epg_name;
    TextView
            channel_name_basic_epg_liveplayer,
            epg_time_basic_epg_liveplayer,
            egg_date_basic_epg_liveplayer,
            each_epg_basic_time_1st_liveplayer,
            each_epg_basic_name_1st_liveplayer,
            each_epg_basic_time_2nd_liveplayer,
            each_epg_basic_name_2nd_liveplayer;
    ImageView
            channels_down_liveplayer,
            channels_up_liveplayer,
            channels_left_liveplayer,
            channels_right_liveplayer,
            channel_left_fullepg_liveplayer,
            channel_right_fullepg_liveplayer;
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    /**
     * Address handed to LibVLC at creation, on resume and on reconnect; each channel change
     * overwrites it with a URL built from the server base, stream type, stored login and channel
     * id.
     */
    public static String liveplayUrl="";

    /**
     * Whole guide of the playing channel; a channel change clears it and refills it from that
     * channel's child list.
     */
    public static ArrayList<Childsetget>epgListLivePlayer= new ArrayList<>();
    /**
     * Start time in HH:mm form; a guide entry whose sliced start time equals it is kept by the
     * filter even when the time check rejects it.
     */
    public static String current_time_fragment_liveplayer="";
    /**
     * Entries of epgListLivePlayer dated today (in the configured time zone) that pass the time
     * filter; both panels index into this list, and it is appended to, so callers clear it before
     * refiltering.
     */
    ArrayList<Childsetget>tempepgListLivePlayer = new ArrayList<>();
    /**
     * Index of the shown entry in tempepgListLivePlayer; the arrows clamp it to 0..size-1 and
     * every refilter sets it back to 0.
     */
    int current_position_epg=0;
    /**
     * Minute-tick timers for the strip clock and the guide refresh; both are cancelled in
     * onDestroy.
     */
    CountDownTimer time_countdown,refresh_Epg;
    /**
     * Each handler carries one pending hide runnable for one panel: mHandler_epg for the full
     * panel, mHandler_basic_epg for the strip.
     */
    Handler mHandler_epg =new Handler(),mHandler_basic_epg=new Handler();
    Runnable mRunnable_epg,mRunnable_basic_epg ;
    SharedPreferences logindetails,devicesizedetails,settingsdetails;
    /**
     * Channels available to up/down; each entry supplies name, stream type, id and its guide as a
     * child list.
     */
    public static ArrayList<Parentsetget>totalchannelList = new ArrayList<>();
    /**
     * Index into totalchannelList of the playing channel, found by name at creation and kept
     * within 0..size-1 by up/down.
     */
    public int current_playing_position=0;
    /**
     * Name shown on the strip at creation and used to find the starting index.
     */
    public static String current_playing_channelname="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen hides the status bar, and keep-screen-on stops the display from sleeping
        // while the stream plays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        logindetails = getSharedPreferences("logindetails", MODE_PRIVATE);
        settingsdetails = getSharedPreferences("settingsdetails", MODE_PRIVATE);
        // A stored screen size of "tab" (any case) picks the tablet layout; a missing or other
        // value picks the default one.
        String screen_size=devicesizedetails.getString("name", "");
        if(screen_size.equalsIgnoreCase("tab")) {
            setContentView(R.layout.activity_liveplayer_tab);
        }else {
            setContentView(R.layout.activity_liveplayer);
        }
        // InitView runs first because PreparePlayer binds the video output to the SurfaceView it
        // looks up.
        InitView();
        PreparePlayer();

        // The first stream is whatever liveplayUrl held when the activity was started.
        Media m = new Media(mLibVLC, Uri.parse(liveplayUrl));
        mMediaPlayer.setMedia(m);
        mMediaPlayer.play();

        // tempepgListLivePlayer is still empty here, so this first filter cannot add duplicates.
        GetCurrentPlayingEpgDescription();

        current_playing_position = GetCurrentChannelPosition();
        channel_name_basic_epg_liveplayer.setText(current_playing_channelname);

        // Ticks each minute for at most 24 hours (86400000 ms / 60000 ms = 1440 ticks);
        // CountDownTimer delivers its first tick at start, so the clock is filled at once, and
        // onFinish does nothing, so updates end after that span.
        time_countdown=new CountDownTimer(86400000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only the stored value "12Hr Format" (any case) gives 12-hour time with AM/PM; a
                // missing or other value gives 24-hour time.
                if(settingsdetails.getString("clock", "").equalsIgnoreCase("12Hr Format")) {
                    epg_time_basic_epg_liveplayer.setText(Constant.GetCurrentTime("hh:mm a"));
                }else {
                    epg_time_basic_epg_liveplayer.setText(Constant.GetCurrentTime("HH:mm"));
                }
            }
            @Override
            public void onFinish() {
            }
        };
        time_countdown.start();

        // The date format comes from the stored "date" setting; any exception is printed and
        // leaves the date view as the layout set it.
        try {
            egg_date_basic_epg_liveplayer.setText(Constant.GetCurrentDate(settingsdetails.getString("date", "")));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(tempepgListLivePlayer.size()!=0) {
            SetEpgInfoBasicEach(tempepgListLivePlayer,0);
        }else {
            SetEpgInfoBasicEachNoInfo();
        }

        // Hide actions for the two panels; each show method removes the pending one before posting
        // again, so only the last show starts the 10-second countdown.
        mRunnable_epg = new Runnable() {
            @Override
            public void run() {
                total_epglayout_liveplayer.setVisibility(View.GONE);
            }
        };
        mRunnable_basic_epg = new Runnable() {
            @Override
            public void run() {
                basic_epg_layout.setVisibility(View.GONE);
            }
        };

        // A tap on the video shows the strip only while the full panel is hidden; with the full
        // panel open the tap does nothing.
        live_video_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(total_epglayout_liveplayer.getVisibility()==View.GONE) {
                    basic_epg_handler();
                }
            }
        });

        // Opens the full panel on the entry whose decoded title equals the shown name, and pages
        // on from there. The loop keeps the last match, so with duplicate titles the later entry
        // wins. With no match it shows entry 0.
        each_epg_basic_name_1st_liveplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                basic_epg_layout.setVisibility(View.GONE);
                total_epglayout_liveplayer.setVisibility(View.VISIBLE);
                mHandler_epg.removeCallbacks(mRunnable_epg);
                mHandler_epg.postDelayed(mRunnable_epg, 10000);

                int pos=0;
                if(tempepgListLivePlayer.size()!=0) {
                    for (int i = 0; i < tempepgListLivePlayer.size(); i++) {
                        if(Constant.GetDecodedString(tempepgListLivePlayer.get(i).getTitle()).equalsIgnoreCase(each_epg_basic_name_1st_liveplayer.getText().toString())) {
                            pos = i;
                        }
                    }
                    current_position_epg = pos;
                    SetViewsEpg(tempepgListLivePlayer, pos);
                }else {
                    SetViewsEpgNoInfo();
                }
            }
        });

        // Channel up: with the full panel open it only extends that panel's timeout; otherwise it
        // steps to the previous channel, reloads and refilters its guide, and redraws the strip.
        // In both cases the stream for current_playing_position is rebuilt afterwards.
        channels_up_liveplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(total_epglayout_liveplayer.getVisibility()==View.VISIBLE) {
                    total_epg_handler();
                }else {
                    basic_epg_handler();
                    // basic_epg_handler has just made the strip visible, so this check always
                    // passes.
                    if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                        tempepgListLivePlayer.clear();
                        // Example: at position 0 the step gives -1, the else branch puts it back
                        // to 0, and epgListLivePlayer keeps the guide of channel 0.
                        current_playing_position=current_playing_position - 1;
                        if (current_playing_position >= 0) {
                            epgListLivePlayer.clear();
                            channel_name_basic_epg_liveplayer.setText(totalchannelList.get(current_playing_position).getName());
                            // Copies the new channel's entries one by one into the shared guide
                            // list that the filter reads.
                            for (int i = 0; i < totalchannelList.get(current_playing_position).getChildlist().size(); i++) {
                                epgListLivePlayer.add(totalchannelList.get(current_playing_position).getChildlist().get(i));
                            }
                        }else {
                            // Before the first channel the position stays at 0, with that
                            // channel's guide, so the same channel's stream is rebuilt.
                            current_playing_position=0;
                        }
                        // Needs tempepgListLivePlayer cleared first (done above), since the filter
                        // appends to it.
                        GetCurrentPlayingEpgDescription();

                        if(tempepgListLivePlayer.size()!=0) {
                            SetEpgInfoBasicEach(tempepgListLivePlayer,0);
                        }else {
                            SetEpgInfoBasicEachNoInfo();
                        }
                    }
                }
                try {
                    // An exception here, such as an empty channel list, is printed and playback is
                    // left as it was.
                    liveplayUrl = Constant.IPTV_SERVER_URL + totalchannelList.get(current_playing_position).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + totalchannelList.get(current_playing_position).getId() + ".ts";
                    // The running media is stopped before a new Media for the built URL is set and
                    // played.
                    mMediaPlayer.stop();
                    Media m1 = new Media(mLibVLC, Uri.parse(liveplayUrl));
                    mMediaPlayer.setMedia(m1);
                    mMediaPlayer.play();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Channel down mirrors channel up: with 5 channels at position 4 the step gives 5, which
        // is past size-1, so the position returns to 4 and that channel's stream is rebuilt.
        channels_down_liveplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(total_epglayout_liveplayer.getVisibility()==View.VISIBLE) {
                    total_epg_handler();
                }else {
                    basic_epg_handler();
                    if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                        tempepgListLivePlayer.clear();
                        current_playing_position=current_playing_position + 1;
                        if (current_playing_position <= totalchannelList.size() - 1) {
                            epgListLivePlayer.clear();
                            channel_name_basic_epg_liveplayer.setText(totalchannelList.get(current_playing_position).getName());
                            for (int i = 0; i < totalchannelList.get(current_playing_position).getChildlist().size(); i++) {
                                epgListLivePlayer.add(totalchannelList.get(current_playing_position).getChildlist().get(i));
                            }
                        }else {
                            // Past the last channel the position stays at size-1, with that
                            // channel's guide, so the same channel's stream is rebuilt.
                            current_playing_position=totalchannelList.size() - 1;
                        }
                        GetCurrentPlayingEpgDescription();
                        if(tempepgListLivePlayer.size()!=0) {
                            SetEpgInfoBasicEach(tempepgListLivePlayer,0);
                        }else {
                            SetEpgInfoBasicEachNoInfo();
                        }
                    }
                }
                try {
                    liveplayUrl = Constant.IPTV_SERVER_URL + totalchannelList.get(current_playing_position).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + totalchannelList.get(current_playing_position).getId() + ".ts";
                    mMediaPlayer.stop();
                    Media m1 = new Media(mLibVLC, Uri.parse(liveplayUrl));
                    mMediaPlayer.setMedia(m1);
                    mMediaPlayer.play();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // Pages one entry back. With the strip visible it extends the strip and redraws both strip
        // slots; otherwise it opens the full panel, restarts its 10-second hide and redraws it. At
        // position 0 the index stays 0 and nothing is redrawn.
        channels_left_liveplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                    basic_epg_handler();
                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg <= 0) {
                            current_position_epg = 0;
                        }else {
                            current_position_epg = current_position_epg - 1;
                            SetEpgInfoBasicEach(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetViewsEpgNoInfo();
                    }
                }else {
                    total_epglayout_liveplayer.setVisibility(View.VISIBLE);
                    mHandler_epg.removeCallbacks(mRunnable_epg);
                    mHandler_epg.postDelayed(mRunnable_epg, 10000);

                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg <= 0) {
                            current_position_epg = 0;
                        }else {
                            current_position_epg = current_position_epg - 1;
                            SetViewsEpg(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetViewsEpgNoInfo();
                    }
                }
            }
        });

        // Pages one entry forward in whichever panel is active, like the left arrow. Example: with
        // 4 entries at position 3 the index stays 3 and nothing is redrawn; with an empty list the
        // "No Info" text is written.
        channels_right_liveplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                    basic_epg_handler();
                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg >= tempepgListLivePlayer.size() - 1) {
                            current_position_epg = tempepgListLivePlayer.size() - 1;
                        }else {
                            current_position_epg = current_position_epg + 1;
                            SetEpgInfoBasicEach(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetEpgInfoBasicEachNoInfo();
                    }
                }else {
                    total_epglayout_liveplayer.setVisibility(View.VISIBLE);
                    mHandler_epg.removeCallbacks(mRunnable_epg);
                    mHandler_epg.postDelayed(mRunnable_epg, 10000);

                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg >= tempepgListLivePlayer.size() - 1) {
                            current_position_epg = tempepgListLivePlayer.size() - 1;
                        }else {
                            current_position_epg = current_position_epg + 1;
                            SetViewsEpg(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetViewsEpgNoInfo();
                    }
                }
            }
        });

        // The full panel's own left arrow follows the same steps as the main left arrow.
        channel_left_fullepg_liveplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                    basic_epg_handler();
                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg <= 0) {
                            current_position_epg = 0;
                        }else {
                            current_position_epg = current_position_epg - 1;
                            SetEpgInfoBasicEach(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetViewsEpgNoInfo();
                    }
                }else {
                    total_epglayout_liveplayer.setVisibility(View.VISIBLE);
                    mHandler_epg.removeCallbacks(mRunnable_epg);
                    mHandler_epg.postDelayed(mRunnable_epg, 10000);

                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg <= 0) {
                            current_position_epg = 0;
                        }else {
                            current_position_epg = current_position_epg - 1;
                            SetViewsEpg(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetViewsEpgNoInfo();
                    }
                }
            }
        });

        // The full panel's own right arrow follows the same steps as the main right arrow.
        channel_right_fullepg_liveplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                    basic_epg_handler();
                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg >= tempepgListLivePlayer.size() - 1) {
                            current_position_epg = tempepgListLivePlayer.size() - 1;
                        }else {
                            current_position_epg = current_position_epg + 1;
                            SetEpgInfoBasicEach(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetEpgInfoBasicEachNoInfo();
                    }
                }else {
                    total_epglayout_liveplayer.setVisibility(View.VISIBLE);
                    mHandler_epg.removeCallbacks(mRunnable_epg);
                    mHandler_epg.postDelayed(mRunnable_epg, 10000);

                    if(tempepgListLivePlayer.size()!=0) {
                        if (current_position_epg >= tempepgListLivePlayer.size() - 1) {
                            current_position_epg = tempepgListLivePlayer.size() - 1;
                        }else {
                            current_position_epg = current_position_epg + 1;
                            SetViewsEpg(tempepgListLivePlayer,current_position_epg);
                        }
                    }else {
                        SetViewsEpgNoInfo();
                    }
                }
            }
        });


        // The strip opens at start and hides after 10 seconds unless it is used again.
        basic_epg_handler();

        // Each minute the filtered guide is rebuilt from scratch, so entries that have ended drop
        // out. The rebuild also sends current_position_epg back to 0 and redraws the strip from
        // the first entry.
        refresh_Epg=new CountDownTimer(86400000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tempepgListLivePlayer.clear();
                GetCurrentPlayingEpgDescription();
            }
            @Override
            public void onFinish() {
            }
        };
        refresh_Epg.start();
    }


    /**
     * Looks up every view the listeners and draw methods use; nothing else may touch these fields
     * before it runs.
     */
    void InitView(){
        live_video_player = (SurfaceView)findViewById(R.id.live_video_player);
        epg_name_liveplayer = (TextView)findViewById(R.id.epg_name_liveplayer);
        epg_time_liveplayer = (TextView)findViewById(R.id.epg_time_liveplayer);
        epg_duration_liveplayer = (TextView)findViewById(R.id.epg_duration_liveplayer);
        current_time_liveplayer = (TextView)findViewById(R.id.current_time_liveplayer);
        epg_description_liveplayer = (TextView)findViewById(R.id.epg_description_liveplayer);
        reconnecting_msg_liveplayer = (TextView)findViewById(R.id.reconnecting_msg_liveplayer);
        total_epglayout_liveplayer = (LinearLayout)findViewById(R.id.total_epglayout_liveplayer);

        basic_epg_layout = (LinearLayout)findViewById(R.id.basic_epg_layout);
        basic_epg_time_and_epg_name = (LinearLayout)findViewById(R.id.basic_epg_time_and_epg_name);
        channel_name_basic_epg_liveplayer = (TextView)findViewById(R.id.channel_name_basic_epg_liveplayer);
        epg_time_basic_epg_liveplayer = (TextView)findViewById(R.id.epg_time_basic_epg_liveplayer);
        egg_date_basic_epg_liveplayer = (TextView)findViewById(R.id.egg_date_basic_epg_liveplayer);
        each_epg_basic_time_1st_liveplayer = (TextView)findViewById(R.id.each_epg_basic_time_1st_liveplayer);
        each_epg_basic_name_1st_liveplayer = (TextView)findViewById(R.id.each_epg_basic_name_1st_liveplayer);
        each_epg_basic_time_2nd_liveplayer = (TextView)findViewById(R.id.each_epg_basic_time_2nd_liveplayer);
        each_epg_basic_name_2nd_liveplayer = (TextView)findViewById(R.id.each_epg_basic_name_2nd_liveplayer);
        channels_down_liveplayer = (ImageView) findViewById(R.id.channels_down_liveplayer);
        channels_up_liveplayer = (ImageView) findViewById(R.id.channels_up_liveplayer);
        channels_left_liveplayer = (ImageView) findViewById(R.id.channels_left_liveplayer);
        channels_right_liveplayer = (ImageView) findViewById(R.id.channels_right_liveplayer);
        channel_left_fullepg_liveplayer = (ImageView) findViewById(R.id.channel_left_fullepg_liveplayer);
        channel_right_fullepg_liveplayer = (ImageView) findViewById(R.id.channel_right_fullepg_liveplayer);

        // Lets a long programme description scroll inside its TextView.
        epg_description_liveplayer.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Builds a new LibVLC instance and player and binds them to the SurfaceView; onCreate calls
     * it, and so does onResume after onPause has released the previous pair.
     */
    void PreparePlayer(){
        ArrayList<String> options = new ArrayList<>();
        // OpenSL ES audio output, audio time-stretching and verbose LibVLC logging.
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv");
        mLibVLC = new LibVLC(options);
        mLibVLC.setOnHardwareAccelerationError(this);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);

        // The video output is given the SurfaceView and this callback before attachViews, so
        // frames go to that surface.
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(live_video_player);
        vout.addCallback(this);
        vout.attachViews();

    }

    /**
     * Filters epgListLivePlayer into tempepgListLivePlayer and draws the strip from the first kept
     * entry, or "No Info" when none is kept. Start and end strings are read as "yyyy-MM-dd ...
     * HH:mm:ss" by position, so shorter strings throw from substring.
     */
    void GetCurrentPlayingEpgDescription(){
        if(epgListLivePlayer.size()!=0){
            for (int i = 0; i < epgListLivePlayer.size(); i++) {
                // The first 10 characters are taken as the entry's date and compared, ignoring
                // case, with today's date in the stored time zone.
                String current_date=epgListLivePlayer.get(i).getStart().substring(0, 10);
                if(current_date.equalsIgnoreCase(Constant.GetCurrentDateByTimeZone("yyyy-MM-dd",settingsdetails.getString("time_zone", "")))) {
                    // Takes the HH:mm part by cutting 8 characters from the end and stopping 3
                    // before it: a start ending in "20:30:00" yields "20:30".
                    String start_time=epgListLivePlayer.get(i).getStart().substring(epgListLivePlayer.get(i).getStart().length() - 8,epgListLivePlayer.get(i).getStart().length() - 3);
                    String end_time=epgListLivePlayer.get(i).getEnd().substring(epgListLivePlayer.get(i).getEnd().length() - 8,epgListLivePlayer.get(i).getEnd().length() - 3);
                    // An entry is kept when Constant.checktimings accepts the current HH:mm time
                    // against its end time, or when its start equals
                    // current_time_fragment_liveplayer.
                    if(Constant.checktimings(Constant.GetCurrentTimeByTimeZone("HH:mm",settingsdetails.getString("time_zone", "")),end_time,"HH:mm") || start_time.equalsIgnoreCase(current_time_fragment_liveplayer)) {
                        tempepgListLivePlayer.add(epgListLivePlayer.get(i));
                    }
                }
            }
        }

        // The strip shows entry 0 of the new subset, so paging starts there again.
        current_position_epg=0;
        if(tempepgListLivePlayer.size()!=0) {
            SetEpgInfoBasicEach(tempepgListLivePlayer,0);
        }else {
            SetEpgInfoBasicEachNoInfo();
        }
    }

    /**
     * D-pad and remote keys repeat the on-screen controls: left/right page the guide,
     * centre/A/Enter show the strip, up/down change channel.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
            // Same steps as the left-arrow button: page the strip while it is visible, otherwise
            // open and page the full panel.
            if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                basic_epg_handler();
                if(tempepgListLivePlayer.size()!=0) {
                    if (current_position_epg <= 0) {
                        current_position_epg = 0;
                    }else {
                        current_position_epg = current_position_epg - 1;
                        SetEpgInfoBasicEach(tempepgListLivePlayer,current_position_epg);
                    }
                }else {
                    SetViewsEpgNoInfo();
                }
            }else {
                total_epglayout_liveplayer.setVisibility(View.VISIBLE);
                mHandler_epg.removeCallbacks(mRunnable_epg);
                mHandler_epg.postDelayed(mRunnable_epg, 10000);
                if(tempepgListLivePlayer.size()!=0) {
                    if (current_position_epg <= 0) {
                        current_position_epg = 0;
                }else {
                    current_position_epg = current_position_epg - 1;
                        SetViewsEpg(tempepgListLivePlayer,current_position_epg);
                    }
                }else {
                    SetViewsEpgNoInfo();
                }
            }
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
            // Same steps as the right-arrow button, clamped at the last entry.
            if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                basic_epg_handler();
                if(tempepgListLivePlayer.size()!=0) {
                    if (current_position_epg >= tempepgListLivePlayer.size() - 1) {
                        current_position_epg = tempepgListLivePlayer.size() - 1;
                    }else {
                        current_position_epg = current_position_epg + 1;
                        SetEpgInfoBasicEach(tempepgListLivePlayer,current_position_epg);
                    }
                }else {
                    SetEpgInfoBasicEachNoInfo();
                }
            }else {
                total_epglayout_liveplayer.setVisibility(View.VISIBLE);
                mHandler_epg.removeCallbacks(mRunnable_epg);
                mHandler_epg.postDelayed(mRunnable_epg, 10000);

                if(tempepgListLivePlayer.size()!=0) {
                    if (current_position_epg >= tempepgListLivePlayer.size() - 1) {
                        current_position_epg = tempepgListLivePlayer.size() - 1;
                    }else {
                        current_position_epg = current_position_epg + 1;
                        SetViewsEpg(tempepgListLivePlayer,current_position_epg);
                    }
                }else {
                    SetViewsEpgNoInfo();
                }
            }
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER){
            // Shows the strip, or extends its 10-second timeout if it is already open.
            basic_epg_handler();
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            // Same steps as the up button, including rebuilding the stream for the current
            // position when the full panel is open.
            if(total_epglayout_liveplayer.getVisibility()==View.VISIBLE) {
                total_epg_handler();
            }else {
                basic_epg_handler();
                if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                    tempepgListLivePlayer.clear();
                    current_playing_position=current_playing_position - 1;
                    if (current_playing_position >= 0) {
                        epgListLivePlayer.clear();
                        channel_name_basic_epg_liveplayer.setText(totalchannelList.get(current_playing_position).getName());
                        for (int i = 0; i < totalchannelList.get(current_playing_position).getChildlist().size(); i++) {
                            epgListLivePlayer.add(totalchannelList.get(current_playing_position).getChildlist().get(i));
                        }
                    }else {
                        current_playing_position=0;
                    }
                    GetCurrentPlayingEpgDescription();

                    if(tempepgListLivePlayer.size()!=0) {
                        SetEpgInfoBasicEach(tempepgListLivePlayer,0);
                    }else {
                        SetEpgInfoBasicEachNoInfo();
                    }
                }
            }
            try {
                liveplayUrl = Constant.IPTV_SERVER_URL + totalchannelList.get(current_playing_position).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + totalchannelList.get(current_playing_position).getId() + ".ts";
                mMediaPlayer.stop();
                Media m1 = new Media(mLibVLC, Uri.parse(liveplayUrl));
                mMediaPlayer.setMedia(m1);
                mMediaPlayer.play();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
            // Here the stream is rebuilt only inside the branch where the full panel is hidden, so
            // pressing down while it is open only extends that panel.
            if(total_epglayout_liveplayer.getVisibility()==View.VISIBLE) {
                total_epg_handler();
            }else {
                basic_epg_handler();
                if(basic_epg_layout.getVisibility()==View.VISIBLE) {
                    tempepgListLivePlayer.clear();
                    current_playing_position=current_playing_position + 1;
                    if (current_playing_position <= totalchannelList.size() - 1) {
                        epgListLivePlayer.clear();
                        channel_name_basic_epg_liveplayer.setText(totalchannelList.get(current_playing_position).getName());
                        for (int i = 0; i < totalchannelList.get(current_playing_position).getChildlist().size(); i++) {
                            epgListLivePlayer.add(totalchannelList.get(current_playing_position).getChildlist().get(i));
                        }
                    }else {
                        current_playing_position=totalchannelList.size() - 1;
                    }
                    GetCurrentPlayingEpgDescription();
                    if(tempepgListLivePlayer.size()!=0) {
                        SetEpgInfoBasicEach(tempepgListLivePlayer,0);
                    }else {
                        SetEpgInfoBasicEachNoInfo();
                    }
                }
                try {
                    liveplayUrl = Constant.IPTV_SERVER_URL + totalchannelList.get(current_playing_position).getStream_type() + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + totalchannelList.get(current_playing_position).getId() + ".ts";
                    mMediaPlayer.stop();
                    Media m1 = new Media(mLibVLC, Uri.parse(liveplayUrl));
                    mMediaPlayer.setMedia(m1);
                    mMediaPlayer.play();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        // Every key still goes to the default handler, so Back and other keys keep their normal
        // behaviour.
        return super.onKeyDown(keyCode,event);
    }

    /**
     * Fills the full panel from one entry: decoded title and description, HH:mm start and end, a
     * duration in minutes, and the current time in the stored time zone.
     */
    public void SetViewsEpg(ArrayList<Childsetget>list,int position){
        epg_name_liveplayer.setText(Constant.GetDecodedString(list.get(position).getTitle()));
        epg_description_liveplayer.setText(Constant.GetDecodedString(list.get(position).getDescription()));
        epg_time_liveplayer.setText(Constant.GetTime(list.get(position).getStart(),"HH:mm")+" - "+Constant.GetTime(list.get(position).getEnd(),"HH:mm"));
        long duration=0;
        // For the last entry the duration runs from its start to 23:59 instead of to its own end.
        if(position==list.size()-1) {
            duration = Constant.getTimeDiffMinutes(Constant.GetTime(list.get(position).getStart(), "HH:mm"),"23:59","HH:mm");
        }else {
            duration = Constant.getTimeDiffMinutes(Constant.GetTime(list.get(position).getStart(), "HH:mm"),Constant.GetTime(list.get(position).getEnd(), "HH:mm"),"HH:mm");
        }
        epg_duration_liveplayer.setText(String.valueOf(duration)+" min");
        current_time_liveplayer.setText(Constant.GetCurrentTimeByTimeZone("HH:mm",settingsdetails.getString("time_zone", "")));
    }

    /**
     * Fills every full-panel field with "No Info" when the filtered guide is empty.
     */
    void SetViewsEpgNoInfo(){
        epg_name_liveplayer.setText("No Info");
        epg_description_liveplayer.setText("No Info");
        epg_time_liveplayer.setText("No Info");
        epg_duration_liveplayer.setText("No Info");
        current_time_liveplayer.setText("No Info");
    }

    /**
     * On a connectivity change, a working network hides the reconnect message and replays
     * liveplayUrl on a new Media; no network shows the message and stops playback.
     */
    @Override
    public void OnNetworkChange() {
        if(Constant.checkNetworkAvailable(this)) {
            reconnecting_msg_liveplayer.setVisibility(View.GONE);
            Media m = new Media(mLibVLC, Uri.parse(liveplayUrl));
            mMediaPlayer.setMedia(m);
            mMediaPlayer.play();
        }else {
            reconnecting_msg_liveplayer.setVisibility(View.VISIBLE);
            mMediaPlayer.stop();
        }
    }

    @Override
    protected void onResume() {
        // ConnectivityReceiver.mcontext points at this activity only between onResume and onPause.
        ConnectivityReceiver.mcontext=this;
        // The player released in onPause is built again and the channel played.
        if(mMediaPlayer.isReleased()) {
            PreparePlayer();
            Media m = new Media(mLibVLC, Uri.parse(liveplayUrl));
            mMediaPlayer.setMedia(m);
            mMediaPlayer.play();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Cleared before release so the receiver field does not refer to this paused activity.
        ConnectivityReceiver.mcontext=null;
        // The player and the LibVLC instance are released on every pause, and onResume builds
        // them again.
        ReleasePlayer();
        super.onPause();
    }

    /**
     * Both timers run for the whole life of the activity, through pauses, and are cancelled only
     * here.
     */
    @Override
    protected void onDestroy() {
        time_countdown.cancel();
        refresh_Epg.cancel();
        super.onDestroy();
    }

    /**
     * Stops playback and detaches the video output before the player and LibVLC itself are
     * released, so the output is not left bound to a released instance.
     */
    void ReleasePlayer(){
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }

    /**
     * Callbacks the implemented LibVLC interfaces require; hardware acceleration errors, player
     * events, layout changes and surface changes are all ignored.
     */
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

    /**
     * Shows the strip and restarts its 10-second hide; removing the pending runnable first means
     * repeated calls extend the time rather than stacking hides.
     */
    void basic_epg_handler(){
        basic_epg_layout.setVisibility(View.VISIBLE);
        mHandler_basic_epg.removeCallbacks(mRunnable_basic_epg);
        mHandler_basic_epg.postDelayed(mRunnable_basic_epg, 10000);
    }

    /**
     * Does for the full panel what basic_epg_handler does for the strip, with the same 10-second
     * delay.
     */
    void total_epg_handler(){
        total_epglayout_liveplayer.setVisibility(View.VISIBLE);
        mHandler_epg.removeCallbacks(mRunnable_epg);
        mHandler_epg.postDelayed(mRunnable_epg, 10000);
    }

    /**
     * Fills the two strip slots from entries position and position+1. Any exception blanks only
     * its own slot: with 3 entries and position 2, slot one shows entry 2 and slot two is empty.
     */
    public void SetEpgInfoBasicEach(ArrayList<Childsetget>list,int position){
        try {
            each_epg_basic_name_1st_liveplayer.setText(Constant.GetDecodedString(list.get(position).getTitle()));
            each_epg_basic_time_1st_liveplayer.setText(Constant.GetTime(list.get(position).getStart(), "HH:mm"));
        }catch (Exception e){
            each_epg_basic_name_1st_liveplayer.setText("");
            each_epg_basic_time_1st_liveplayer.setText("");
        }

        try {
            each_epg_basic_name_2nd_liveplayer.setText(Constant.GetDecodedString(list.get(position+1).getTitle()));
            each_epg_basic_time_2nd_liveplayer.setText(Constant.GetTime(list.get(position+1).getStart(), "HH:mm"));
        }catch (Exception e){
            each_epg_basic_name_2nd_liveplayer.setText("");
            each_epg_basic_time_2nd_liveplayer.setText("");
        }
    }

    /**
     * Writes "No Info" into both strip slots when the filtered guide is empty.
     */
    public void SetEpgInfoBasicEachNoInfo(){
        each_epg_basic_name_1st_liveplayer.setText("No Info");
        each_epg_basic_time_1st_liveplayer.setText("No Info");

        each_epg_basic_name_2nd_liveplayer.setText("No Info");
        each_epg_basic_time_2nd_liveplayer.setText("No Info");
    }

    /**
     * Returns the first channel whose name matches current_playing_channelname, ignoring case, or
     * 0 when nothing matches or the list is empty.
     */
    public int GetCurrentChannelPosition(){
        if (totalchannelList.size() != 0) {
            for (int i = 0; i < totalchannelList.size(); i++) {
                if(totalchannelList.get(i).getName().equalsIgnoreCase(current_playing_channelname)) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Back closes the overlays in steps: with the strip visible both panels close, with only the
     * full panel open it turns back into the strip, and with neither open the activity handles
     * Back normally.
     */
    @Override
    public void onBackPressed() {
        if(basic_epg_layout.getVisibility()==View.VISIBLE){
            basic_epg_layout.setVisibility(View.GONE);
            total_epglayout_liveplayer.setVisibility(View.GONE);
        }else if(total_epglayout_liveplayer.getVisibility()==View.VISIBLE){
            basic_epg_layout.setVisibility(View.VISIBLE);
            total_epglayout_liveplayer.setVisibility(View.GONE);
        }else {
            super.onBackPressed();
        }
    }
}
