/*
 * Plays one video stream full screen. The address comes from the static VodUrl field, which must
 * be set before the activity starts. The layout is chosen from a saved screen-size preference, and
 * D-pad keys seek ten seconds or show the player controls. Pausing releases the player and
 * finishes the activity.
 */
package app.lormedex.Activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import app.lormedex.R;

import com.devbrackets.android.exomedia.EMVideoView;

public class VodPlayerActivity extends AppCompatActivity {
    EMVideoView vod_video_player;
    /**
     * Read only once, in onCreate, so callers assign it before launching the activity.
     */
    public static String VodUrl = "";
    SharedPreferences devicesizedetails;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        devicesizedetails=getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        // Only a stored "name" equal to "tab", ignoring case, picks the tablet layout. Any other
        // value, or no entry, uses the standard one.
        if (devicesizedetails.getString("name","").equalsIgnoreCase("tab")){
            setContentView(R.layout.layout_vodplayer_tab);
        }else {
            setContentView(R.layout.layout_vodplayer);
        }
        vod_video_player=findViewById(R.id.vod_video_player);
        vod_video_player.setVideoURI(Uri.parse(VodUrl));
        vod_video_player.start();
        vod_video_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vod_video_player.showDefaultControls();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
            long temp_time=vod_video_player.getCurrentPosition();
            // The target can pass the end by up to ten seconds. For example, at 95000 ms of 100000
            // ms it seeks to 105000 ms.
            if (temp_time<=vod_video_player.getDuration()){
               temp_time=temp_time+10000;
                vod_video_player.seekTo((int) temp_time);
            }
            vod_video_player.showDefaultControls();
        }else if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
            // Step back 10 seconds, but never before the start
            if (vod_video_player.getCurrentPosition()>=10000){
                long temp_time=vod_video_player.getCurrentPosition()-10000;
                vod_video_player.seekTo((int) temp_time);
            }else {
                vod_video_player.seekTo(0);
            }
            vod_video_player.showDefaultControls();
        }else if (keyCode==KeyEvent.KEYCODE_DPAD_UP){
            vod_video_player.showDefaultControls();
        }
        // Every key, handled or not, still goes to the default handling, so none is consumed here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The player is released and the activity finished, so coming back means relaunching it.
        vod_video_player.stopPlayback();
        vod_video_player.release();
        super.onPause();
        finish();
    }
}
