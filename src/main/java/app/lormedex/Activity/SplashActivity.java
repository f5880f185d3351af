/*
 * Decides where the app starts and records facts other screens read. onCreate stores the device
 * class (tv, tab or phone) under "SharedPrefScreenSize", and other screens use it to choose
 * layouts and text sizes. It then writes the default settings on first run. A background thread
 * waits three seconds and then routes. On Android 6.0 and later it first asks for storage
 * permission, and onRequestPermissionsResult resumes the same routing once permission is granted.
 * Routing opens the terms screen when no username is stored, parental setup when no pin is stored,
 * and home otherwise, finishing the splash each time.
 */
package app.lormedex.Activity;

import android.Manifest;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import app.lormedex.R;
import app.lormedex.Utils.Constant;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.TimeZone;

public class SplashActivity extends AppCompatActivity {

    SharedPreferences logindetails, parentalSetupPreference, settingsdetails, devicesizedetails;
    UiModeManager uiModeManager;
    public static final String TAG = "DeviceTypeRuntimeCheck";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Full screen
        setContentView(R.layout.activity_splash);

        logindetails = getSharedPreferences("logindetails", Context.MODE_PRIVATE);
        parentalSetupPreference = getSharedPreferences("securepindetails", Context.MODE_PRIVATE);
        settingsdetails = getSharedPreferences("settingsdetails", Context.MODE_PRIVATE);
        uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", Context.MODE_PRIVATE);
        // Each branch below overwrites this value, so the stored name always ends up as tv, tab or
        // phone.
        SharedPreferences.Editor editor_devicesize = devicesizedetails.edit();
        editor_devicesize.putString("name", "tv");
        editor_devicesize.commit();

        // TV mode is tested first, so a large-screen TV is stored as "tv", not "tab".
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            Log.d(TAG, "Running on a TV Device");
            editor_devicesize = devicesizedetails.edit();
            editor_devicesize.putString("name", "tv");
            editor_devicesize.commit();
        } else if (isTablet(this)) {
            Log.d(TAG, "Running on a TAB");
            editor_devicesize = devicesizedetails.edit();
            editor_devicesize.putString("name", "tab");
            editor_devicesize.commit();
        } else {
            Log.d(TAG, "Running on a PHONE");
            editor_devicesize = devicesizedetails.edit();
            editor_devicesize.putString("name", "phone");
            editor_devicesize.commit();
        }

        // Defaults are written before routing starts, so the next screens can already read them.
        SetDefaultSettings();
        // The three-second wait runs off the main thread, and the routing sits in finally so it
        // still runs if the sleep is interrupted.
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {

                    // Runtime permission only exists from Android 6.0. Request code 101 must match
                    // the check in onRequestPermissionsResult. While the request is pending, no
                    // screen is opened here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                        } else {
                            // An empty username means no login yet. With a login but an empty pin,
                            // parental setup comes next. Otherwise the app goes to home.
                            if (logindetails.getString("username", "").equalsIgnoreCase("")) {
                                startActivity(new Intent(SplashActivity.this, TermsAndConditionsActivity.class));
                                finish();
                            } else {
                                if (parentalSetupPreference.getString("pin", "").equalsIgnoreCase("")) {
                                    startActivity(new Intent(SplashActivity.this, ParentalSetupActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(SplashActivity.this, HomeScreenActivity.class));
                                    finish();
                                }
                            }
                        }

                    } else {
                        if (logindetails.getString("username", "").equalsIgnoreCase("")) {
                            startActivity(new Intent(SplashActivity.this, TermsAndConditionsActivity.class));
                            finish();
                        } else {
                            if (parentalSetupPreference.getString("pin", "").equalsIgnoreCase("")) {
                                startActivity(new Intent(SplashActivity.this, ParentalSetupActivity.class));
                                finish();
                            } else {
                                startActivity(new Intent(SplashActivity.this, HomeScreenActivity.class));
                                finish();
                            }
                        }
                    }
                }
            }
        };
        timerThread.start();
    }

    public boolean isTablet(Context context) {
        // The xlarge and large size buckets count as tablet. Smaller buckets count as phone.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request 101 is handled. A grant continues the same username-then-pin routing used
        // in the timer thread.
        if (requestCode == 101) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (logindetails.getString("username", "").equalsIgnoreCase("")) {
                        startActivity(new Intent(SplashActivity.this, TermsAndConditionsActivity.class));
                        finish();
                    } else {
                        if (parentalSetupPreference.getString("pin", "").equalsIgnoreCase("")) {
                            startActivity(new Intent(SplashActivity.this, ParentalSetupActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(SplashActivity.this, HomeScreenActivity.class));
                            finish();
                        }
                    }
                } else {
                    // On denial, or an interrupted request with no result, the splash closes
                    // without opening any other screen.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Runs its writes only when "clock" is empty, so on first launch all five defaults are written
     * together and a later change to any of them survives restarts. The time zone is the device
     * default at the moment of that first run.
     */
    void SetDefaultSettings()  {
        if (settingsdetails.getString("clock", "").equalsIgnoreCase("")) {
            SharedPreferences.Editor editor = settingsdetails.edit();
            editor.putString("clock", "12Hr Format");
            editor.putString("date", "EEE dd/MM");
            editor.putString("player", "DEFAULT PLAYER");
            editor.putString("time_zone",TimeZone.getDefault().getID());
            editor.putString("categories", "show");
            editor.commit();
        }
    }

    //trial time check
    boolean trialCheck(String triialTime) {
        // Passes today's date and the given date, both in dd-MM-yyyy, to Constant.checktimings and
        // returns its answer unchanged.
        boolean trialResult = Constant.checktimings(Constant.GetCurrentDate("dd-MM-yyyy"), triialTime, "dd-MM-yyyy");
        return trialResult;
    }

}
