/*
 * Lets the user set or skip a parental PIN after login, then opens HomeScreenActivity. Confirming
 * saves the PIN under "pin" in the "securepindetails" preferences, but only when both fields
 * match; skipping saves nothing. A timer keeps the header date and time current each minute;
 * onPause cancels it and onResume starts it again.
 */
package app.lormedex.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.lormedex.R;
import app.lormedex.Utils.Constant;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ParentalSetupActivity extends AppCompatActivity {
    TextView skip_parental_setup, confirm_parental_setup, date_time_parental_setup;
    EditText enter_pin_parental_setup, confirm_pin_parental_setup;
    CountDownTimer time_countdown;
    SharedPreferences parentalSetupPreference, devicesizedetails, settingsdetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        settingsdetails = getSharedPreferences("settingsdetails", MODE_PRIVATE);
        if (devicesizedetails.getString("name", "").equalsIgnoreCase("tab")) {
            setContentView(R.layout.layout_parental_setup_tab);
        } else {
            setContentView(R.layout.layout_parental_setup);
        }
        InitView();
        parentalSetupPreference = getSharedPreferences("securepindetails", MODE_PRIVATE);
        confirm_parental_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are compared with equalsIgnoreCase, so letters differing only in case
                // count as a match; two empty fields also match and store an empty PIN.
                if (!enter_pin_parental_setup.getText().toString().equalsIgnoreCase(confirm_pin_parental_setup.getText().toString())) {
                    Toast.makeText(ParentalSetupActivity.this, "PIN and CONFIRM PIN Mismatch", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = parentalSetupPreference.edit();
                    editor.putString("pin", enter_pin_parental_setup.getText().toString());
                    // commit writes synchronously, so the PIN is saved before HomeScreenActivity
                    // starts and this screen finishes.
                    editor.commit();
                    startActivity(new Intent(ParentalSetupActivity.this, HomeScreenActivity.class));
                    finish();
                }
            }
        });
        skip_parental_setup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves any earlier "pin" value untouched; calling finish before
                // startActivity still launches the next screen, since finish only schedules this
                // activity to close.
                finish();
                startActivity(new Intent(ParentalSetupActivity.this, HomeScreenActivity.class));
            }
        });


        // Same clock as the login screen: ticks every 60000 ms for 86400000 ms (24 hours),
        // formatted by the "clock" and "date" settings; onFinish does nothing.
        time_countdown = new CountDownTimer(86400000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time;
                if (settingsdetails.getString("clock", "").equalsIgnoreCase("12Hr Format")) {
                    time = Constant.GetCurrentTime("hh:mm a");
                } else
                    time = Constant.GetCurrentTime("HH:mm");
                date_time_parental_setup.setText(Constant.GetCurrentDate(settingsdetails.getString("date", "")) + " " + time);

            }

            @Override
            public void onFinish() {

            }
        };
        time_countdown.start();
    }


    void InitView() {
        date_time_parental_setup = (TextView) findViewById(R.id.date_time_parental_setup);
        skip_parental_setup = (TextView) findViewById(R.id.skip_parental_setup);
        confirm_parental_setup = (TextView) findViewById(R.id.confirm_parental_setup);
        enter_pin_parental_setup = (EditText) findViewById(R.id.enter_pin_parental_setup);
        confirm_pin_parental_setup = (EditText) findViewById(R.id.confirm_pin_parental_setup);

    }

    /**
     * Always 24-hour "HH:mm", whatever the clock setting; 2:05 PM gives "14:05".
     */
    public String GetTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        return df.format(c.getTime());
    }


    /**
     * Gives day, month and year separated by hyphens, with a two-digit day and month and a
     * four-digit year.
     */
    public String GetDate() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        return df.format(c.getTime());
    }

    @Override
    protected void onPause() {
        // Cancelled while paused so ticks don't update views off screen; onResume starts a new
        // 24-hour countdown.
        time_countdown.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        time_countdown.start();
        super.onResume();
    }
}
