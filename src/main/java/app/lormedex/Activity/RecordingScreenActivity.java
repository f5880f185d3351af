/*
 * Shows the recordings stored as a JSON array in shared preferences and keeps a date and clock
 * header current. onCreate picks a layout from the device class that the splash screen stores,
 * binds the views, and sets up a LibVLC player on the surface view. It then starts the clock and
 * builds the list. ListRecordings makes one row per stored entry, and each row's tag holds the
 * file path. A click on a row plays that file, and a confirmed long press deletes it and rebuilds
 * the whole list. onPause stops the clock and playback, onResume restarts the clock, and onDestroy
 * releases the player before LibVLC.
 */
package app.lormedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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

import app.lormedex.Model.Parentsetget;
import app.lormedex.Model.SetgetCategory;
import app.lormedex.R;
import app.lormedex.Utils.Constant;
import app.lormedex.Utils.DoubleClickListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.videolan.libvlc.IVLCVout;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

/**
 * Lists saved recordings from the "saved_recording" preference. A click plays one, a long press
 * offers to delete it, and the tab views and the red, green and yellow keys switch to other
 * screens.
 */
public class RecordingScreenActivity extends AppCompatActivity implements IVLCVout.Callback, MediaPlayer.EventListener, LibVLC.HardwareAccelerationError {

    /**
     * Ticks once a minute to redraw the time. It is created and started in onCreate, cancelled in
     * onPause and restarted in onResume.
     */
    CountDownTimer time_countdown;
    ArrayList<Parentsetget> totalparentlist;
    ArrayList<SetgetCategory> categoryList;
    /**
     * devicesizedetails holds "name" (tv, tab or phone) and decides both the layout and the row
     * text size. recordingsharedpreference holds the "saved_recording" JSON array that the list is
     * built from and that deletion writes back.
     */
    SharedPreferences logindetails, settingsdetails, recordingsharedpreference, devicesizedetails;
    ProgressDialog pDialog;

    TextView time_layout_recordscreen, date_layout_recordscreen;
    SurfaceView player_recordscreen;
    LinearLayout linear_channel_name_list_recordscreen, linear_epg_list_recordscreen, vod_layout_recordscreen, timeshift_layout_recordscreen, live_layout_recordscreen;
    HorizontalScrollView container_channels_categories_recordscreen;
    LinearLayout linear_container_channel_categories_recordscreen;

    //vlc player
    MediaPlayer mMediaPlayer = null;
    LibVLC mLibVLC = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", Context.MODE_PRIVATE);
        // Only "tab" gets the tab layout. "tv", "phone" or a missing value all use the default
        // layout.
        if (devicesizedetails.getString("name", "").equalsIgnoreCase("tab")) {
            setContentView(R.layout.layout_recordscreen_tab);
        } else {
            setContentView(R.layout.layout_recordscreen);
        }

        settingsdetails = getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
        // This must run before the video output is bound and before ListRecordings, because both
        // use view fields that are null until InitView assigns them.
        InitView();
        // Creating an array of libvlc arguments
        ArrayList<String> options = new ArrayList<>();
        // Sends audio output through OpenSL ES.
        options.add("--aout=opensles");
        options.add("--audio-time-stretch"); // time stretching
        options.add("-vvv"); // verbosity
        mLibVLC = new LibVLC(options);
        mLibVLC.setOnHardwareAccelerationError(this);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        // The player's video output is pointed at the surface view and given this activity as
        // callback before attachViews connects them.
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_recordscreen);
        vout.addCallback(this);
        vout.attachViews();

        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
        recordingsharedpreference = getSharedPreferences("recordingsharedpreference", Context.MODE_PRIVATE);
        categoryList = new ArrayList<SetgetCategory>();
        totalparentlist = new ArrayList<Parentsetget>();
        // The date pattern comes from the "date" setting, which the splash screen defaults to "EEE
        // dd/MM". The date is set once here and is not refreshed by the timer.
        date_layout_recordscreen.setText(Constant.GetCurrentDate(settingsdetails.getString("date", "")));
        // Refreshes the clock every minute for a day
        time_countdown = new CountDownTimer(24 * 60 * 60 * 1000L, 60 * 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // "12Hr Format" is compared ignoring case. Any other value, even an empty one,
                // gives 24-hour time, so 14:05 shows as "02:05 PM" in one format and "14:05" in
                // the other.
                if (settingsdetails.getString("clock", "").equalsIgnoreCase("12Hr Format")) {
                    time_layout_recordscreen.setText(Constant.GetCurrentTime("hh:mm a"));
                } else {
                    time_layout_recordscreen.setText(Constant.GetCurrentTime("HH:mm"));
                }
            }

            @Override
            public void onFinish() {
            }
        };
        time_countdown.start();
        ListRecordings();

        live_layout_recordscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Live tab only closes this screen, which returns to whatever screen lies
                // below it in the task.
                finish();
            }
        });

        timeshift_layout_recordscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing before starting the next screen replaces this one, so Back from
                // TimeShift does not come back here.
                finish();
                startActivity(new Intent(RecordingScreenActivity.this, TimeShiftScreenActivity.class));
            }
        });

        vod_layout_recordscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(RecordingScreenActivity.this, VodScreenActivity.class));
            }
        });

    }

    /**
     * Binds the fields to whichever layout onCreate chose. Both layouts need these ids, or
     * findViewById returns null and later calls on these fields fail.
     */
    void InitView() {
        time_layout_recordscreen = findViewById(R.id.time_layout_recordscreen);
        date_layout_recordscreen = findViewById(R.id.date_layout_recordscreen);
        player_recordscreen = findViewById(R.id.player_recordscreen);
        container_channels_categories_recordscreen = findViewById(R.id.container_channels_categories_recordscreen);
        linear_container_channel_categories_recordscreen = findViewById(R.id.linear_container_channel_categories_recordscreen);
        linear_channel_name_list_recordscreen = findViewById(R.id.linear_channel_name_list_recordscreen);
        linear_epg_list_recordscreen = findViewById(R.id.linear_epg_list_recordscreen);
        vod_layout_recordscreen = findViewById(R.id.vod_layout_recordscreen);
        timeshift_layout_recordscreen = findViewById(R.id.timeshift_layout_recordscreen);
        live_layout_recordscreen = findViewById(R.id.live_layout_recordscreen);
    }

    @Override
    protected void onPause() {
        // Stops the clock ticks and playback whenever the screen leaves the foreground. The clock
        // runs again in onResume.
        time_countdown.cancel();
        mMediaPlayer.stop();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancelling first clears any pending ticks from the run started in onCreate, so only one
        // countdown is active after each resume.
        time_countdown.cancel();
        time_countdown.start();
    }

    /**
     * Rebuilds the rows from the stored array, which defaults to "[]", so with no recordings no
     * rows are added. Each entry needs the keys epg, date, time, channelname and savedvideoname. A
     * missing key makes getString throw, the outer catch ends the loop, and rows added before it
     * stay. Rows are appended to the container, so callers must clear it first when rebuilding.
     */
    void ListRecordings() {
        try {
            String array = recordingsharedpreference.getString("saved_recording", "[]");
            // Declared final so the delete handler can remove entries from this same array and
            // store it back.
            final JSONArray recorded_video_list = new JSONArray(array);
            for (int i = 0; i < recorded_video_list.length(); i++) {
                String name = recorded_video_list.getJSONObject(i).getString("epg");
                String date = recorded_video_list.getJSONObject(i).getString("date");
                String time = recorded_video_list.getJSONObject(i).getString("time");
                String channel_name = recorded_video_list.getJSONObject(i).getString("channelname");
                LinearLayout.LayoutParams param_channelname = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param_channelname.setMargins(4, 4, 4, 4);
                TextView tv_channelname = new TextView(this);
                tv_channelname.setLayoutParams(param_channelname);
                // The row text joins the channel name, programme, date and time with single
                // spaces, for example "News Evening <date> <time>".
                tv_channelname.setText(channel_name + " " + name + " " + date + " " + time);
                // The tag carries the saved file path, and both playback and deletion read it from
                // the clicked view.
                tv_channelname.setTag(recorded_video_list.getJSONObject(i).getString("savedvideoname"));
                tv_channelname.setPadding(10, 10, 10, 10);
                // Phones get 15sp text. Tablets and TVs get 20sp.
                if (devicesizedetails.getString("name", "").equalsIgnoreCase("phone")) {
                    tv_channelname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    tv_channelname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                }
                tv_channelname.setTextColor(Color.parseColor("#FFFFFF"));
                tv_channelname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));
                tv_channelname.setSingleLine(true);
                tv_channelname.setEllipsize(TextUtils.TruncateAt.END);
                // Rows are made focusable so key navigation can reach and select them.
                tv_channelname.setFocusable(true);
                tv_channelname.setClickable(true);
                // Only the single-click callback acts. A double click does nothing.
                tv_channelname.setOnClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        System.out.println("Local Video Path - " + v.getTag());
                        // The path reaches the in-app player through the static field
                        // PlayBackVlcPlayer.playurl.
                        PlayBackVlcPlayer.playurl = v.getTag().toString();
                        if (settingsdetails.getString("player", "").equalsIgnoreCase("DEFAULT PLAYER")) {
                            startActivity(new Intent(RecordingScreenActivity.this, PlayBackVlcPlayer.class));
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(PlayBackVlcPlayer.playurl));
                            intent.setDataAndType(Uri.parse(PlayBackVlcPlayer.playurl), "video/*");
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onDoubleClick(View v) {

                    }
                });
                tv_channelname.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(final View v) {
                        AlertDialog.Builder alertDialogBuilder;
                        // From Lollipop on, the dialog uses the Material alert theme. Older
                        // versions use the default theme.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            alertDialogBuilder = new AlertDialog.Builder(RecordingScreenActivity.this, android.R.style.Theme_Material_Dialog_Alert);
                        } else {
                            alertDialogBuilder = new AlertDialog.Builder(RecordingScreenActivity.this);
                        }
                        // Setting Dialog Title
                        alertDialogBuilder.setTitle("Alert !");
                        // Setting Dialog Message
                        alertDialogBuilder.setMessage("Are you sure you want to delete this recording ?");
                        // Together with setCanceledOnTouchOutside(false), only the Yes and No
                        // buttons can close the dialog.
                        alertDialogBuilder.setCancelable(false);
                        // Setting Positive "Yes" Btn
                        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    // A file that is already gone is skipped. If deletion fails,
                                    // the error is only logged. In both cases the list entry is
                                    // still removed below.
                                    File fdelete = new File(v.getTag().toString());
                                    if (fdelete.exists()) {
                                        if (fdelete.delete()) {
                                            System.out.println("file Deleted :" + v.getTag().toString());
                                        } else {
                                            System.out.println("file not Deleted :" + v.getTag().toString());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // Drops entries whose savedvideoname matches the row's path,
                                    // ignoring case.
                                    for (int i = 0; i < recorded_video_list.length(); i++) {
                                        if (recorded_video_list.getJSONObject(i).getString("savedvideoname").equalsIgnoreCase(v.getTag().toString())) {
                                            recorded_video_list.remove(i);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // commit writes the array synchronously before the rebuild.
                                // Clearing the container first matters because ListRecordings only
                                // appends, and skipping it would show old rows next to the new
                                // ones.
                                SharedPreferences.Editor editor = recordingsharedpreference.edit();
                                editor.putString("saved_recording", recorded_video_list.toString()).commit();
                                linear_channel_name_list_recordscreen.removeAllViews();
                                ListRecordings();
                            }
                        });
                        // Setting Negative "NO" Btn
                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        // Showing Alert Dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.show();
                        // Consumed, so the release after a long press does not also click.
                        return true;
                    }
                });
                linear_channel_name_list_recordscreen.addView(tv_channelname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * These VLC output, player event and hardware error callbacks are required by the implemented
     * interfaces and take no action here.
     */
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
    public void onEvent(MediaPlayer.Event event) {

    }

    @Override
    public void eventHardwareAccelerationError() {

    }

    @Override
    protected void onDestroy() {
        // Playback stops and the video output is detached before the player and LibVLC are
        // released, since the player and its output belong to it.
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
        // The red, green and yellow keys mirror the Live, VOD and TimeShift tabs. The key is still
        // passed to super, so default handling continues.
        if (keyCode == KeyEvent.KEYCODE_PROG_RED) {
            finish();
        } else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN) {
            finish();
            startActivity(new Intent(RecordingScreenActivity.this, VodScreenActivity.class));
        } else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW) {
            finish();
            startActivity(new Intent(RecordingScreenActivity.this, TimeShiftScreenActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

}
