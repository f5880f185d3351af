/*
 * Shows the terms screen that splash opens when no username is stored, using the tab layout only
 * when the stored device class is "tab". Agreeing opens the login screen and finishes this one, so
 * Back does not return to the terms. Closing only finishes this screen without opening another.
 */
package app.lormedex.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import app.lormedex.R;

public class TermsAndConditionsActivity extends AppCompatActivity {

    Button agree_on_terms, close_app;
    SharedPreferences devicesizedetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //Full screen
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        devicesizedetails=getSharedPreferences("SharedPrefScreenSize", Context.MODE_PRIVATE);
        if (devicesizedetails.getString("name", "").equalsIgnoreCase("tab")) {
            setContentView(R.layout.activity_terms_and_conditions_tab);
        } else {
            setContentView(R.layout.activity_terms_and_conditions);
        }

        close_app = findViewById(R.id.close_app);
        agree_on_terms = findViewById(R.id.agree_on_terms);
        // Finishing after starting login keeps the terms screen out of the back stack.
        agree_on_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TermsAndConditionsActivity.this, LoginActivity.class));
                finish();
            }
        });

        close_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
