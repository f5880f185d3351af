/*
 * Shows a movie browser. It loads the server's movie categories, turns them into a strip of
 * category tabs and a vertical list of titles, and plays a preview of the chosen title in an
 * embedded LibVLC surface. onCreate picks a layout, binds views, builds the player and asks the
 * API client for all channel data. The client answers through onSuccess, which builds the category
 * models and both lists, and later through onReceiveVODInfo, which fills the detail panel. A
 * single click on a title plays it and requests its details. The clicked stream's id, type and
 * extension are kept, so a later click on the preview surface can open full-screen playback of the
 * same stream.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import app.lormedex.Model.Parentsetget;
import app.lormedex.Model.SetgetCategory;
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

public class VodScreenActivity extends AppCompatActivity implements XtreamCodeListner,XtreamCodeListnerSeries, LibVLC.HardwareAccelerationError, MediaPlayer.EventListener, IVLCVout.Callback {

    /**
     * API client created with this activity as its listener, so its results come back through
     * onSuccess, onReceiveVODInfo and ErrorOnApiCall.
     */
    XtreamCodeAPICall objxtream;
    /**
     * logindetails supplies the username and password built into every stream URL and is replaced
     * by the preferences handed to onSuccess; settingsdetails supplies the date, clock and player
     * choices; devicesizedetails holds the screen-size name that picks the layout and text sizes.
     */
    SharedPreferences logindetails,settingsdetails,devicesizedetails;
    ProgressDialog pDialog;

    //player
    SurfaceView player_vodscreen;
    /**
     * Preview player pair, always created together in Setplayer and freed together in
     * PlayerRelease.
     */
    LibVLC mLibVLC;
    MediaPlayer mMediaPlayer;
    TextView time_layout_vodscreen,date_layout_vodscreen;
    CountDownTimer time_countdown;
    LinearLayout linear_epg_list_vodscreen,linear_container_channel_categories_vodscreen;
    HorizontalScrollView container_channels_categories_vodscreen;
    LinearLayout live_layout_vodscreen,recording_layout_vodscreen,settings_layout_vodscreen,catchup_layout_vodscreen;
    ImageView vod_image_layout_vodscreen;
    TextView director_vodscreen,plot_vodscreen,cast_vodscreen,genre_vodscreen,release_date_vodscreen,ratingbar_text_vodscreen;

    RatingBar rating_bar_vodscreen;
    /**
     * vodcategoryList holds only categories with at least one title, in server order, and each
     * tab's view id is its index here; vodsubcatList holds the titles currently listed.
     */
    ArrayList<SetgetCategory> vodcategoryList;
    ArrayList<Parentsetget> vodsubcatList;
    /**
     * Stream of the last single-clicked title, read by the preview-surface click; all three stay
     * empty strings until a title is clicked.
     */
    String selectedstreamid = "", selectedstreamtype = "",selectedcontainerext = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        devicesizedetails= getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        // A stored name of "tab" (any case) selects the tablet layout; any other value, or none
        // stored, uses the default layout.
        if (devicesizedetails.getString("name","").equalsIgnoreCase("tab")){
            setContentView(R.layout.layout_vodscreen_tab);
        }else {
            setContentView(R.layout.layout_vodscreen);
        }

        logindetails = getSharedPreferences("logindetails", MODE_PRIVATE);
        settingsdetails= getSharedPreferences("settingsdetails", MODE_PRIVATE);
        objxtream = new XtreamCodeAPICall(Constant.IPTV_SERVER_URL,this);

        // InitView must run before Setplayer, because Setplayer attaches the video output to
        // player_vodscreen and would otherwise get a null view.
        InitView();
        Setplayer();
        // The lists are created before the API request is sent, so onSuccess always has lists to
        // fill.
        vodcategoryList=new ArrayList<SetgetCategory>();
        vodsubcatList=new ArrayList<Parentsetget>();

        date_layout_vodscreen.setText(Constant.GetCurrentDate(settingsdetails.getString("date", "")));

        // Runs for 86400000 ms (24 hours) with one tick every 60000 ms (one minute); a
        // CountDownTimer ticks once at start, so the clock shows at once. onFinish does nothing,
        // so after 24 hours the text keeps its last value.
        time_countdown = new CountDownTimer(86400000, 60000) {
            public void onTick(long millisUntilFinished) {
                // The "12Hr Format" setting gives a time such as 03:07 PM; any other value gives
                // 24-hour text such as 15:07.
                if (settingsdetails.getString("clock", "").equalsIgnoreCase("12Hr Format")) {
                    time_layout_vodscreen.setText(Constant.GetCurrentTime("hh:mm a"));
                } else {
                    time_layout_vodscreen.setText(Constant.GetCurrentTime("HH:mm"));
                }
            }

            public void onFinish() {
            }
        };
        time_countdown.start();
        // The loading dialog opened next stays up until onSuccess or ErrorOnApiCall dismisses it;
        // it cannot be cancelled by the user.
        objxtream.GetAllChanneldata();
        ShowProgressDilog(VodScreenActivity.this);



        live_layout_vodscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the shared reload_vod flag is set, a fresh home screen is started and the
                // flag is cleared, so only the first such exit reloads; otherwise this screen
                // simply finishes back to the one below it.
                if (Constant.reload_vod){
                    finish();
                    Intent i = new Intent(VodScreenActivity.this,HomeScreenActivity.class);
                    startActivity(i);
                    Constant.reload_vod = false;
                }else {
                    finish();
                }
            }
        });

        recording_layout_vodscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing first replaces this screen with the series screen instead of stacking
                // on top of it.
                finish();
                startActivity(new Intent(VodScreenActivity.this, SeriesScreenActivity.class));
            }
        });

        player_vodscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // URL shape is server base + type + "/" + username + "/" + password + "/" + id +
                // "." + extension; for type movie, id 42 and extension mkv it ends in
                // movie/<username>/<password>/42.mkv. Both player classes receive the same string.
                VodPlayerActivity.VodUrl= Constant.IPTV_SERVER_URL+selectedstreamtype+"/"+logindetails.getString("username", "")+"/"+logindetails.getString("password", "")+"/"+selectedstreamid+"."+selectedcontainerext;
                PlayBackVlcPlayer.playurl=   Constant.IPTV_SERVER_URL+selectedstreamtype+"/"+logindetails.getString("username", "")+"/"+logindetails.getString("password", "")+"/"+selectedstreamid+"."+selectedcontainerext;
                if (settingsdetails.getString("player","").equalsIgnoreCase("DEFAULT PLAYER")){
                    PlayBackVlcPlayer.timeshift_flag = true;
                    // The preview is stopped so it does not keep playing under the full-screen
                    // player.
                    mMediaPlayer.stop();
                    startActivity(new Intent(VodScreenActivity.this, PlayBackVlcPlayer.class));
                }else {
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(VodPlayerActivity.VodUrl));
                    intent.setDataAndType(Uri.parse(VodPlayerActivity.VodUrl), "video/*");
                    startActivity(intent);
                }
            }
        });
        settings_layout_vodscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VodScreenActivity.this, SettingsActivity.class));
            }
        });

        catchup_layout_vodscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VodScreenActivity.this, TimeShiftScreenActivity.class));
            }
        });
    }

    void InitView(){
        player_vodscreen=(SurfaceView)findViewById(R.id.player_vodscreen);
        time_layout_vodscreen=(TextView)findViewById(R.id.time_layout_vodscreen);
        date_layout_vodscreen=(TextView)findViewById(R.id.date_layout_vodscreen);
        linear_epg_list_vodscreen=(LinearLayout) findViewById(R.id.linear_epg_list_vodscreen);
        linear_container_channel_categories_vodscreen=(LinearLayout) findViewById(R.id.linear_container_channel_categories_vodscreen);
        container_channels_categories_vodscreen=(HorizontalScrollView) findViewById(R.id.container_channels_categories_vodscreen);
        live_layout_vodscreen=(LinearLayout) findViewById(R.id.live_layout_vodscreen);
        recording_layout_vodscreen=(LinearLayout) findViewById(R.id.recording_layout_vodscreen);
        settings_layout_vodscreen=(LinearLayout) findViewById(R.id.settings_layout_vodscreen);
        catchup_layout_vodscreen=(LinearLayout) findViewById(R.id.catchup_layout_vodscreen);
        vod_image_layout_vodscreen=(ImageView) findViewById(R.id.vod_image_layout_vodscreen);
        director_vodscreen=(TextView)findViewById(R.id.director_vodscreen);
        plot_vodscreen=(TextView)findViewById(R.id.plot_vodscreen);
        cast_vodscreen=(TextView)findViewById(R.id.cast_vodscreen);
        genre_vodscreen=(TextView)findViewById(R.id.genre_vodscreen);
        release_date_vodscreen=(TextView)findViewById(R.id.release_date_vodscreen);
        rating_bar_vodscreen=(RatingBar)findViewById(R.id.rating_bar_vodscreen);
        ratingbar_text_vodscreen=(TextView)findViewById(R.id.ratingbar_text_vodscreen);
    }

    void Setplayer(){
        ArrayList<String> options =new ArrayList<String>();
        // Audio goes through OpenSL ES, audio time-stretching is enabled, and -vvv turns on the
        // most verbose LibVLC logging.
        options.add("--aout=opensles");
        options.add("--audio-time-stretch");
        options.add("-vvv"); // verbosity
        mLibVLC = new LibVLC(options);
        mLibVLC.setOnHardwareAccelerationError(this);
        mMediaPlayer = new MediaPlayer(mLibVLC);
        mMediaPlayer.setEventListener(this);
        // The video output must have its view set and be attached before playback, otherwise
        // frames have no surface to draw on.
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.setVideoView(player_vodscreen);
        vout.addCallback(this);
        vout.attachViews();
    }
    /**
     * Hardware-acceleration errors, player events and surface changes are all ignored; these empty
     * methods exist only to satisfy the implemented interfaces.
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
     * The order is stop, unhook the callback, detach the surface, then release the player and
     * LibVLC. Setplayer must run again before the player is used.
     */
    public void PlayerRelease() {
        mMediaPlayer.stop();
        final IVLCVout vout = mMediaPlayer.getVLCVout();
        vout.removeCallback(this);
        vout.detachViews();
        mMediaPlayer.release();
        mLibVLC.release();
    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {

    }

    @Override
    public void onSuccess(SharedPreferences preferences, ArrayList<HashMap> liveStreamCategoryList, ArrayList<HashMap> MovieCategoryList) {
        DismissProgress(VodScreenActivity.this);
        // The preferences returned by the API replace the stored login, so later stream URLs use
        // the credentials from this response.
        logindetails=preferences;

        // Each category map supplies "cate_name", "cat_id" and a "channels" list whose maps supply
        // "Name", "ID", "KeyPicture" and "container_extension"; a missing key throws a
        // NullPointerException from toString.
        for (int x = 0; x < MovieCategoryList.size(); x++) {
            SetgetCategory catModel = new SetgetCategory();
            catModel.setCategory_name(MovieCategoryList.get(x).get("cate_name").toString());
            catModel.setCategory_id(MovieCategoryList.get(x).get("cat_id").toString());
            catModel.setChannels(new ArrayList<Parentsetget>());

            for (int y = 0; y < ((ArrayList) MovieCategoryList.get(x).get("channels")).size(); y++) {
                Parentsetget parentsetget=new Parentsetget();

                parentsetget.setName(((HashMap) ((ArrayList) MovieCategoryList.get(x).get("channels")).get(y)).get("Name").toString());
                // The title id must be numeric; a value like "42" becomes 42, and a non-numeric
                // value throws NumberFormatException and ends the whole callback.
                parentsetget.setId(Integer.parseInt(((HashMap) ((ArrayList) MovieCategoryList.get(x).get("channels")).get(y)).get("ID").toString()));
                parentsetget.setStream_icon(((HashMap) ((ArrayList) MovieCategoryList.get(x).get("channels")).get(y)).get("KeyPicture").toString());
                parentsetget.setContainer_extension(((HashMap) ((ArrayList) MovieCategoryList.get(x).get("channels")).get(y)).get("container_extension").toString());
                // Every title is marked "movie", and this value becomes the type segment of its
                // stream URL.
                parentsetget.setStream_type("movie");
                catModel.getChannels().add(parentsetget);
            }
            // A category whose channel list is empty is dropped, so no tab is shown for it and the
            // tab indices stay aligned with vodcategoryList.
            if (((ArrayList) MovieCategoryList.get(x).get("channels")).size()>0){
                vodcategoryList.add(catModel);
            }
        }

        for (int i=0;i<vodcategoryList.size();i++){
            if (vodcategoryList.get(i).getChannels()!=null){
                TextView tv=new TextView(this);
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setText(vodcategoryList.get(i).getCategory_name());
                tv.setTag(vodcategoryList.get(i).getCategory_name());
                // The view id equals the category's index, which the tab click uses to fetch that
                // category's titles.
                tv.setId(i);
                // Screen-size name "phone" gives 15sp text; any other value gives 20sp.
                if (devicesizedetails.getString("name","").equalsIgnoreCase("phone")){
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                }else {
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
                }
                tv.setTextColor(getResources().getColor(R.color.white));
                tv.setBackground(getResources().getDrawable(R.drawable.bg_epglist_categories));
                tv.setSingleLine(true);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setFocusable(true);
                tv.setPadding(20, 10, 20, 10);
                // The first tab starts selected to match the titles listed at the end of this
                // method.
                if (i==0){
                    tv.setSelected(true);
                }
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is matched by tag; each separator carries its category's name
                        // as a tag too, so it is selected along with its tab.
                        for (int i = 0; i < linear_container_channel_categories_vodscreen.getChildCount(); i++) {
                            View childView = linear_container_channel_categories_vodscreen.getChildAt(i);

                            if (childView.getTag().toString().equalsIgnoreCase(v.getTag().toString())) {
                                linear_container_channel_categories_vodscreen.getChildAt(i).setSelected(true);
                            }else {
                                linear_container_channel_categories_vodscreen.getChildAt(i).setSelected(false);
                            }
                        }
                        // The list is cleared before SetVod, because SetVod appends rows and would
                        // otherwise add the new titles below the old ones.
                        linear_epg_list_vodscreen.removeAllViews();
                        vodsubcatList = vodcategoryList.get(v.getId()).getChannels();
                        SetVod();
                    }
                });


                // A 2-pixel-wide white vertical separator, spanning the strip's height minus
                // 15-pixel top and bottom margins.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(10,15,10,15);
                View v = new View(this);
                v.setLayoutParams(lp);
                v.setTag(vodcategoryList.get(i).getCategory_name());
                v.setBackgroundColor(getResources().getColor(R.color.white));
                v.setPadding(5, 5, 5, 5);

                // The last tab gets no separator after it, so a strip with three categories holds
                // five views.
                if (i == vodcategoryList.size()-1) {
                    linear_container_channel_categories_vodscreen.addView(tv);
                } else {
                    linear_container_channel_categories_vodscreen.addView(tv);
                    linear_container_channel_categories_vodscreen.addView(v);
                }
            }
        }
        // With no category there is nothing to list. It falls back to the second category when
        // the first has no channel list.
        if (vodcategoryList.size()==0){
            return;
        }
        if (vodcategoryList.get(0).getChannels()==null){
            vodsubcatList = vodcategoryList.get(1).getChannels();
        }else {
            vodsubcatList = vodcategoryList.get(0).getChannels();
        }

        SetVod();
    }

    public void SetVod(){
        // Appends one row per title in vodsubcatList without clearing the container; callers clear
        // it first when switching categories.
        for (int i=0;i<vodsubcatList.size();i++){
            LinearLayout.LayoutParams param_epgname = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param_epgname.setMargins(4, 4, 4, 4);
            TextView tv_vodname = new TextView(VodScreenActivity.this);
            tv_vodname.setLayoutParams(param_epgname);
            tv_vodname.setText(vodsubcatList.get(i).getName());
            tv_vodname.setPadding(10, 10, 10, 10);
            if (devicesizedetails.getString("name","").equalsIgnoreCase("phone")){
                tv_vodname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            }else {
                tv_vodname.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            tv_vodname.setTextColor(Color.parseColor("#FFFFFF"));
            tv_vodname.setBackground(getResources().getDrawable(R.drawable.bg_epglist));
            tv_vodname.setSingleLine(true);
            tv_vodname.setEllipsize(TextUtils.TruncateAt.END);
            tv_vodname.setFocusable(true);

            // The row's tag is the JSON built by SetTagVodInfo, which both click handlers read
            // back to rebuild the stream URL.
            tv_vodname.setTag(SetTagVodInfo(vodsubcatList.get(i).getId(), vodsubcatList.get(i).getStream_type(),vodsubcatList.get(i).getName(),vodsubcatList.get(i).getContainer_extension()));
            tv_vodname.setOnClickListener(new DoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // A single click plays the title in the preview, requests its details and
                    // records it as the current selection.
                    JSONObject streamInfo = (JSONObject) v.getTag();
                    try {
                        // JSONObject.getString turns the stored numeric id into text, so id 42
                        // yields "42" in the URL.
                        VodPlayerActivity.VodUrl = Constant.IPTV_SERVER_URL + streamInfo.getString("stream_type") + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + streamInfo.getString("stream_id") + "." + streamInfo.getString("container_extension");
                        if (settingsdetails.getString("player","").equalsIgnoreCase("DEFAULT PLAYER")){
                            // The preview player is freed and rebuilt for each title, so only one
                            // LibVLC instance is alive at a time; the rebuilt player is attached
                            // to the same surface.
                            PlayerRelease();
                            Setplayer();
                            Media m = new Media(mLibVLC, Uri.parse(VodPlayerActivity.VodUrl));
                            mMediaPlayer.setMedia(m);
                            m.release();
                            mMediaPlayer.play();
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(VodPlayerActivity.VodUrl));
                            intent.setDataAndType(Uri.parse(VodPlayerActivity.VodUrl), "video/*");
                            startActivity(intent);
                        }

                        // The detail request is sent in both player branches; its answer arrives
                        // in onReceiveVODInfo. The selection fields are written only after every
                        // key was read without error.
                        objxtream.GetVODInfor(streamInfo.getString("stream_id"));
                        selectedstreamid = streamInfo.getString("stream_id");
                        selectedstreamtype = streamInfo.getString("stream_type");
                        selectedcontainerext = streamInfo.getString("container_extension");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onDoubleClick(View v) {
                    JSONObject streamInfo = (JSONObject) v.getTag();
                    try {
                        VodPlayerActivity.VodUrl = Constant.IPTV_SERVER_URL + streamInfo.getString("stream_type") + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + streamInfo.getString("stream_id") + "." + streamInfo.getString("container_extension");
                        PlayBackVlcPlayer.playurl = Constant.IPTV_SERVER_URL + selectedstreamtype + "/" + logindetails.getString("username", "") + "/" + logindetails.getString("password", "") + "/" + selectedstreamid + "." + streamInfo.getString("container_extension");
                        if (settingsdetails.getString("player","").equalsIgnoreCase("DEFAULT PLAYER")){
                            PlayBackVlcPlayer.timeshift_flag = true;
                            mMediaPlayer.stop();
                            startActivity(new Intent(VodScreenActivity.this, PlayBackVlcPlayer.class));
                        }else {
                            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(VodPlayerActivity.VodUrl));
                            intent.setDataAndType(Uri.parse(VodPlayerActivity.VodUrl), "video/*");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            linear_epg_list_vodscreen.addView(tv_vodname);
        }

    }

    /**
     * The dialog is shown before its content is set, and its window background is made transparent
     * so only the custom progress layout is visible.
     */
    void ShowProgressDilog(Context c) {
        pDialog = new ProgressDialog(c);
        pDialog.show();
        // With cancelable off, the back key does not close the dialog; only DismissProgress does.
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);
    }

    void DismissProgress(Context c) {
        // Dismiss is skipped when the dialog was never created or is already hidden, so repeated
        // callbacks are harmless.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    /**
     * The preview stops when the screen leaves the foreground; the player is released once, in
     * onDestroy.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMediaPlayer.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The clock timer is cancelled first so it does not keep updating views of a destroyed
        // screen.
        time_countdown.cancel();
        PlayerRelease();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Coloured remote keys: red closes the screen, green replaces it with the recording
        // screen, yellow opens the time-shift screen and blue opens settings.
        if (keyCode == KeyEvent.KEYCODE_PROG_RED){
            finish();
        }else if (keyCode == KeyEvent.KEYCODE_PROG_GREEN){
            finish();
            startActivity(new Intent(this, RecordingScreenActivity.class));
        }
        else if (keyCode == KeyEvent.KEYCODE_PROG_YELLOW){
            startActivity(new Intent(this, TimeShiftScreenActivity.class));
        }
        else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE){
            startActivity(new Intent(this, SettingsActivity.class));
        }
        // Every key, including the coloured ones, is still passed to the default handling, so keys
        // such as back keep their usual behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Packs one title's id, type, name and extension into a JSON object used as a view tag; the id
     * is stored as a number.
     */
    public JSONObject SetTagVodInfo(int id,String type,String name,String container_extension ) {
        JSONObject obj = null;
        try {
            obj = new JSONObject();
            obj.put("stream_id", id);
            obj.put("stream_type", type);
            obj.put("name", name);
            obj.put("container_extension", container_extension);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return obj;
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences infoPreferences, ArrayList<HashMap> finalEpglist) {

    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> seriesCaregories) {

    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> seriesList) {

    }


    /**
     * A failed request only closes the dialog; the category and title lists stay as they were,
     * which is empty after a failed first load.
     */
    @Override
    public void ErrorOnApiCall() {
        DismissProgress(VodScreenActivity.this);
    }

    /**
     * Fills the detail panel from the info JSON, showing "n/A" for any empty text field; fields
     * are written in order, so a missing key throws, is caught, and leaves every later field
     * showing the previous title's values.
     */
    public void SetVodViews(JSONObject VodInfo) {
        try {
            if (VodInfo.getString("director").equalsIgnoreCase("")){
                director_vodscreen.setText("n/A");
            }else {
                director_vodscreen.setText(VodInfo.getString("director"));
            }

            if (VodInfo.getString("cast").equalsIgnoreCase("")){
                cast_vodscreen.setText("n/A");
            }else {
                cast_vodscreen.setText(VodInfo.getString("cast"));
            }

            if (VodInfo.getString("plot").equalsIgnoreCase("")){
                plot_vodscreen.setText("n/A");
            }else {
                plot_vodscreen.setText(VodInfo.getString("plot"));
            }

            if (VodInfo.getString("genre").equalsIgnoreCase("")){
                genre_vodscreen.setText("n/A");
            }else {
                genre_vodscreen.setText(VodInfo.getString("genre"));
            }

            if (VodInfo.getString("releasedate").equalsIgnoreCase("")){
                release_date_vodscreen.setText("n/A");
            }else {
                release_date_vodscreen.setText(VodInfo.getString("releasedate"));
            }
            // The rating bar and its label are reset first, so a title shown with "n/A" does not
            // hide the bar for the next title.
            rating_bar_vodscreen.setVisibility(View.VISIBLE);
            ratingbar_text_vodscreen.setText("");
            // An empty rating shows zero stars; "n/A" hides the bar and shows "Rating : n/A" as
            // text; any other value is parsed as a float, so "7.5" sets a rating of 7.5.
            if (VodInfo.getString("rating").equalsIgnoreCase("")){
                rating_bar_vodscreen.setRating(0);
            }else if (VodInfo.getString("rating").equalsIgnoreCase("n/A")){
                rating_bar_vodscreen.setVisibility(View.GONE);
                ratingbar_text_vodscreen.setText("Rating : "+VodInfo.getString("rating"));
            }else {
                rating_bar_vodscreen.setRating(Float.parseFloat(VodInfo.getString("rating")));
            }
            // An empty image URL shows the bundled placeholder; otherwise Picasso loads the image
            // into the view in the background.
            if (VodInfo.getString("movie_image").equalsIgnoreCase("")){
                vod_image_layout_vodscreen.setImageDrawable(getResources().getDrawable(R.drawable.no_image));
            }else {
                Picasso.with(this).load(VodInfo.getString("movie_image")).into(vod_image_layout_vodscreen);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReceiveVODInfo(JSONObject VodInfo) {
        DismissProgress(VodScreenActivity.this);
        SetVodViews(VodInfo);
    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> SeriesSessions) {

    }
}
