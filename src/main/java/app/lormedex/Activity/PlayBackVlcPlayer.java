/*
 * Full-screen LibVLC player that streams the URL held in the static playurl onto a SurfaceView,
 * with an overlay of play/pause icons, a seek bar and elapsed/total time labels that hides 5
 * seconds after the last touch or key press. onCreate builds LibVLC and the MediaPlayer, attaches
 * the video output, sets the media and starts playback. When timeshift_flag is set, the start
 * position taken from SeriesScreenActivity.current_playing_time waits in resume_time until the
 * Playing event applies it. That event also starts the 100 ms UpdateSongTime ticker. Remote keys
 * toggle pause and skip 10 seconds. onDestroy releases everything, and callers must set the
 * statics before the activity starts, as onCreate reads them once.
 */
package app.lormedex.Activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.lormedex.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

public class PlayBackVlcPlayer extends AppCompatActivity implements  LibVLC.HardwareAccelerationError , MediaPlayer.EventListener,IVLCVout.Callback {
    SurfaceView surface_view_playback_vlcplayer;
    SeekBar seekBar_playback_vlcplayer;
    ImageView play_image_playback_vlcplayer,pause_image_playback_vlcplayer;
    TextView start_time_playback_vlcplayer,end_time_playback_vlcplayer;
    FrameLayout frame_controls_playback_vlcplayer;
    Runnable mRunnable_controls;
    /**
     * Read once in onCreate; in timeshift mode it is parsed as a Uri, otherwise it is handed to
     * Media as a plain string.
     */
    public static String playurl="";
    /**
     * Picks the media branch in onCreate and also enables the resume seek; only onBackPressed sets
     * it back to false.
     */
    public static boolean timeshift_flag=false;
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    SharedPreferences devicesizedetails;
    /**
     * Records whether the centre key last paused playback: false means the next press pauses, true
     * means it resumes, so the first press always pauses.
     */
    boolean touch_flag=false;
    /**
     * The time to seek to on the next Playing event, or -1 for none.
     */
    long resume_time=-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar and keeps the screen awake for the whole time the activity is
        // shown.
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        devicesizedetails = getSharedPreferences("SharedPrefScreenSize",MODE_PRIVATE);
        // A missing "name" preference yields "", which selects the phone layout; both layouts must
        // define every id that InitView looks up.
        if(devicesizedetails.getString("name","").equalsIgnoreCase("tab")) {
            setContentView(R.layout.layout_playback_vlcplayer_tab);
        }else {
            setContentView(R.layout.layout_playback_vlcplayer);
        }
        // Must run before the surface is handed to the video output below, or setVideoView would
        // receive null.
        InitView();
        // Standard VLC command-line options: OpenSL ES audio output, audio time-stretching, and
        // the most verbose logging level.
        final ArrayList<String> options = new ArrayList<String>();
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv");
        mLibVLC = new LibVLC(options);
        mLibVLC.setOnHardwareAccelerationError(this);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        // Setting up video output
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(surface_view_playback_vlcplayer);
        vout.addCallback(this);
        // The surface is attached before play() so the first frames have somewhere to render.
        vout.attachViews();
        if(timeshift_flag) {
            final Media m = new Media(mLibVLC, Uri.parse(playurl));
            mMediaPlayer.setMedia(m);
            m.release();
            // The seek waits for the Playing event (see onEvent), as a seek before playback has
            // begun is ignored. The position is in milliseconds.
            resume_time = SeriesScreenActivity.current_playing_time;
            mMediaPlayer.play();
        } else {
            final Media m = new Media(mLibVLC, playurl);
            mMediaPlayer.setMedia(m);
            m.release();
            mMediaPlayer.play();
        }
        // Only hides the overlay; the icons keep whatever play/pause state they last had.
        mRunnable_controls =new Runnable() {
            @Override
            public void run() {
               frame_controls_playback_vlcplayer.setVisibility(View.INVISIBLE);
            }
        };
        // Every interaction below removes the pending hide and reposts it, so the overlay stays
        // visible until 5 seconds after the latest one.
        mHandler_controls.postDelayed(mRunnable_controls, 5000);
        surface_view_playback_vlcplayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                frame_controls_playback_vlcplayer.setVisibility(View.VISIBLE);
                mHandler_controls.removeCallbacks(mRunnable_controls);
                mHandler_controls.postDelayed(mRunnable_controls, 5000);

                // Returning false leaves the touch unconsumed; the listener only reveals the
                // controls.
                return false;
            }
        });

        // The play and pause icons are swapped so that only the action still available is shown.
        play_image_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause_image_playback_vlcplayer.setVisibility(View.VISIBLE);
                play_image_playback_vlcplayer.setVisibility(View.GONE);
                mMediaPlayer.play();
                mHandler_controls.removeCallbacks(mRunnable_controls);
                mHandler_controls.postDelayed(mRunnable_controls, 5000);

            }
        });
        pause_image_playback_vlcplayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pause_image_playback_vlcplayer.setVisibility(View.GONE);
                play_image_playback_vlcplayer.setVisibility(View.VISIBLE);
                mMediaPlayer.pause();
                mHandler_controls.removeCallbacks(mRunnable_controls);
                mHandler_controls.postDelayed(mRunnable_controls, 5000);
            }
        });
        seekBar_playback_vlcplayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // UpdateSongTime calls setProgress every tick, which also fires this listener;
                // without the fromUser check each tick would seek the player to its own position.
                if (fromUser) {
                    starttime = progress;
                    // Progress is in milliseconds because the max is the media length, e.g. 125000
                    // ms gives 2 minutes and 125 - 120 = 5 seconds, shown as "02:05".
                    start_time_playback_vlcplayer.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) starttime), TimeUnit.MILLISECONDS.toSeconds((long) starttime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));
                    seekBar_playback_vlcplayer.setProgress((int) starttime);
                    mMediaPlayer.setTime(progress);
                    myHandler.postDelayed(UpdateSongTime, 100);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }
    public void InitView(){
        surface_view_playback_vlcplayer=(SurfaceView)findViewById(R.id.surface_view_playback_vlcplayer);
        seekBar_playback_vlcplayer=(SeekBar)findViewById(R.id.seekBar_playback_vlcplayer);
        start_time_playback_vlcplayer=(TextView)findViewById(R.id.start_time_playback_vlcplayer);
        end_time_playback_vlcplayer=(TextView)findViewById(R.id.end_time_playback_vlcplayer);
        play_image_playback_vlcplayer=(ImageView) findViewById(R.id.play_image_playback_vlcplayer);
        pause_image_playback_vlcplayer=(ImageView) findViewById(R.id.pause_image_playback_vlcplayer);
        frame_controls_playback_vlcplayer=(FrameLayout)findViewById(R.id.frame_controls_playback_vlcplayer);
    }
    /**
     * 0 until the first ticker run sets the seek bar max, then 1 for the rest of the activity.
     */
    public int oneTimeOnly = 0;
    /**
     * Current and total playback time in milliseconds, kept as doubles and cast back for display
     * and the seek bar.
     */
    double starttime = 0 ;
    double finalTime = 0;
    private Handler myHandler = new Handler();
    Handler mHandler_controls=new Handler();
    /**
     * Reposts itself every 100 ms once started by the Playing event, until onDestroy removes it.
     * It refreshes both labels and the seek bar.
     */
    private Runnable UpdateSongTime = new Runnable() {
        @Override
        public void run() {
            starttime = mMediaPlayer.getTime();
            start_time_playback_vlcplayer.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) starttime), TimeUnit.MILLISECONDS.toSeconds((long) starttime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) starttime))));
            finalTime = mMediaPlayer.getLength();
            try {
                end_time_playback_vlcplayer.setText(String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes((long) finalTime), TimeUnit.MILLISECONDS.toSeconds((long) finalTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
            }catch (Exception e){
                e.printStackTrace();
            }
            // Whatever getLength returns on the first tick stays the seek bar max from then on;
            // later length changes are not picked up.
            if(oneTimeOnly == 0) {
                seekBar_playback_vlcplayer.setMax((int) finalTime);
                oneTimeOnly = 1;
            }
            seekBar_playback_vlcplayer.setProgress((int)starttime);
            // Reposting itself keeps the ticker alive; only onDestroy removes it.
            myHandler.postDelayed(this, 100);
        }
    };
    @Override
    public void eventHardwareAccelerationError() {

    }

    @Override
    public void onEvent(MediaPlayer.Event event) {
        // resume_time is reset to -1 after one use, so later Playing events, such as resuming
        // after a pause, do not jump back to the saved position.
        if(event.type== MediaPlayer.Event.Playing){
            if(resume_time >= 0) {
                mMediaPlayer.setTime(resume_time);
                resume_time = -1;
            }
            myHandler.postDelayed(UpdateSongTime, 100);

        } else if (event.type == MediaPlayer.Event.EncounteredError) {
            // Errors only raise a toast; playback is not retried and the activity stays open.
            Toast.makeText(this,"Play Error",Toast.LENGTH_SHORT).show();
        }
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
    @Override
    protected void onDestroy() {
        // Teardown order: stop the progress ticker and playback, drop the vout callback, detach
        // the surface, release the player, and release LibVLC last, since the player and vout
        // were created from it.
        myHandler.removeCallbacks(UpdateSongTime);
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
        super.onDestroy();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Centre, gamepad A and Enter all act as one play/pause toggle, updating the same icons as
        // the on-screen buttons.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER|| keyCode == KeyEvent.KEYCODE_BUTTON_A || keyCode == KeyEvent.KEYCODE_ENTER) {
            if(touch_flag) {
                frame_controls_playback_vlcplayer.setVisibility(View.VISIBLE);
                pause_image_playback_vlcplayer.setVisibility(View.VISIBLE);
                play_image_playback_vlcplayer.setVisibility(View.GONE);
                mMediaPlayer.play();
                mHandler_controls.removeCallbacks(mRunnable_controls);
                mHandler_controls.postDelayed(mRunnable_controls, 5000);
                touch_flag=false;
            }else {
                frame_controls_playback_vlcplayer.setVisibility(View.VISIBLE);
                pause_image_playback_vlcplayer.setVisibility(View.GONE);
                play_image_playback_vlcplayer.setVisibility(View.VISIBLE);
                mMediaPlayer.pause();
                mHandler_controls.removeCallbacks(mRunnable_controls);
                mHandler_controls.postDelayed(mRunnable_controls, 5000);
                touch_flag=true;
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            frame_controls_playback_vlcplayer.setVisibility(View.VISIBLE);
            mHandler_controls.removeCallbacks(mRunnable_controls);
            mHandler_controls.postDelayed(mRunnable_controls, 5000);
            // Left skips back 10 seconds, floored at 0: at 25000 ms it seeks to 15000, at 7000 ms
            // the result -3000 becomes 0, and a negative current time also seeks to 0.
            long temp_time=mMediaPlayer.getTime();
            if(temp_time >= 0) {
                temp_time = mMediaPlayer.getTime() - 10000;
                if( temp_time < 0){
                    mMediaPlayer.setTime(0);
                }else {
                    mMediaPlayer.setTime(temp_time);
                }
            }else {
                mMediaPlayer.setTime(0);
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            frame_controls_playback_vlcplayer.setVisibility(View.VISIBLE);
            mHandler_controls.removeCallbacks(mRunnable_controls);
            mHandler_controls.postDelayed(mRunnable_controls, 5000);
            long temp_time=mMediaPlayer.getTime();
            // Right skips forward 10 seconds while the time is not past the length, without
            // capping at it: with length 60000 and time 55000 it seeks to 65000.
            if(temp_time <= mMediaPlayer.getLength()) {
                temp_time=temp_time + 10000;
                mMediaPlayer.setTime(temp_time);
            }
        } else if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up only reveals the controls and restarts their hide timer.
            frame_controls_playback_vlcplayer.setVisibility(View.VISIBLE);
            mHandler_controls.removeCallbacks(mRunnable_controls);
            mHandler_controls.postDelayed(mRunnable_controls, 5000);
        }
        // Every key, handled or not, is still passed to the default handling, so Back and others
        // keep working.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Clears the timeshift mode so a later launch plays from the start unless the flag is set
        // again, and sets the string "true" in SeriesScreenActivity.play_onresume_flag before the
        // activity finishes.
        timeshift_flag=false;
        SeriesScreenActivity.play_onresume_flag="true";
        super.onBackPressed();
    }
}
