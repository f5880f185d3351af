/*
 * Shows the four format settings as labelled texts and the live categories with channels as a
 * list; a click on a setting opens a chooser of that setting's string array and stores the pick,
 * and a click on a category flips its show flag. Every change is committed at once and raises the
 * reload flags in Constant. The category list fills asynchronously from objxtream's channel-data
 * answer, behind a progress dialog.
 */
package app.lormedex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.lormedex.Adapter.ShowHideCategoryAdapter;
import app.lormedex.Model.SetgetCategory;
import app.lormedex.R;
import app.lormedex.Utils.Constant;

import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeAPICall;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListner;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListnerSeries;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Changes the "settingsdetails" keys the other screens read (clock, date, player, time_zone) and
 * which live categories the home screen shows ("category_" + id, "true" or "false").
 */
public class SettingsActivity extends AppCompatActivity implements XtreamCodeListner, XtreamCodeListnerSeries {

    SharedPreferences settingsdetails;
    TextView clock_settings, date_settings, player_settings, time_zone_settings;
    ListView categories_list_settings;
    ArrayList<SetgetCategory> categoryList = new ArrayList<>();
    ShowHideCategoryAdapter showHideCategoryAdapter;
    XtreamCodeAPICall objxtream;
    ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_settings);
        // The same preferences file HomeScreenActivity snapshots, so changes here make it rebuild
        // when it is next restarted.
        settingsdetails = getSharedPreferences("settingsdetails", MODE_PRIVATE);

        clock_settings = (TextView) findViewById(R.id.clock_settings);
        date_settings = (TextView) findViewById(R.id.date_settings);
        player_settings = (TextView) findViewById(R.id.player_settings);
        time_zone_settings = (TextView) findViewById(R.id.time_zone_settings);
        categories_list_settings = (ListView) findViewById(R.id.categories_list_settings);
        // Runs before the listeners are set so the labels hold the stored values from the start;
        // each pick runs it again.
        ShowSettings();

        ChooseOnClick(clock_settings, "clock", R.array.clock_formats);
        ChooseOnClick(date_settings, "date", R.array.date_formats);
        ChooseOnClick(player_settings, "player", R.array.players);
        ChooseOnClick(time_zone_settings, "time_zone", R.array.time_zones);

        showHideCategoryAdapter = new ShowHideCategoryAdapter(this, R.layout.layout_showhide_category, categoryList);
        categories_list_settings.setAdapter(showHideCategoryAdapter);
        categories_list_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SetgetCategory category = categoryList.get(position);
                // Anything other than "true", ignoring case, flips to "true"; e.g. "false" becomes
                // "true" and the category shows again on Home.
                category.setShow_flag(category.getShow_flag().equalsIgnoreCase("true") ? "false" : "true");
                // Same key and values Home reads with default "true", so a category never toggled
                // is shown.
                settingsdetails.edit().putString("category_" + category.getCategory_id(), category.getShow_flag()).commit();
                showHideCategoryAdapter.notifyDataSetChanged();
                SettingsChanged();
            }
        });

        // Uses Constant.IPTV_SERVER_URL as it stands; Home's onCreate fills it from the saved
        // preferences.
        objxtream = new XtreamCodeAPICall(Constant.IPTV_SERVER_URL, this);
        objxtream.GetAllChanneldata();
        // The dialog stays until onSuccess or ErrorOnApiCall closes it.
        ShowProgressDilog(SettingsActivity.this);
    }

    void ShowSettings() {
        // An unset key shows an empty value after the label, e.g. "Clock : ".
        clock_settings.setText("Clock : " + settingsdetails.getString("clock", ""));
        date_settings.setText("Date : " + settingsdetails.getString("date", ""));
        player_settings.setText("Player : " + settingsdetails.getString("player", ""));
        time_zone_settings.setText("Time Zone : " + settingsdetails.getString("time_zone", ""));
    }

    /**
     * A click lists the choices of arrayId; the one picked is stored under key.
     */
    void ChooseOnClick(View view, final String key, final int arrayId) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at each click; the stored value is the chosen text itself, so Home's clock
                // turns 12-hour only if the array entry reads "12Hr Format", in any case.
                final String[] choices = getResources().getStringArray(arrayId);
                new AlertDialog.Builder(SettingsActivity.this)
                        .setItems(choices, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                settingsdetails.edit().putString(key, choices[which]).commit();
                                ShowSettings();
                                SettingsChanged();
                            }
                        }).show();
            }
        });
    }

    /**
     * The Live tab of VOD and Catch-up then opens a fresh home screen, which reads the new
     * settings.
     */
    void SettingsChanged() {
        Constant.reload_vod = true;
        Constant.reload_catchup = true;
    }

    /**
     * Lists the live categories the home screen can show: those with channels.
     */
    @Override
    public void onSuccess(SharedPreferences loginPrefs, ArrayList<HashMap> liveChannels, ArrayList<HashMap> vodCategories) {
        DismissProgress(SettingsActivity.this);
        for (int x = 0; x < liveChannels.size(); x++) {
            // Same empty-category rule as Home, but hidden categories are kept so they can be
            // shown again.
            if (((ArrayList) liveChannels.get(x).get("channels")).size() == 0) {
                continue;
            }
            SetgetCategory category = new SetgetCategory();
            category.setCategory_id(liveChannels.get(x).get("cat_id").toString());
            category.setCategory_name(liveChannels.get(x).get("cate_name").toString());
            // An unset key counts as shown, matching Home's default.
            category.setShow_flag(settingsdetails.getString("category_" + category.getCategory_id(), "true"));
            categoryList.add(category);
        }
        showHideCategoryAdapter.notifyDataSetChanged();
    }

    void ShowProgressDilog(Context c) {
        pDialog = new ProgressDialog(c);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after show so ProgressDialog's own content, built on showing, does not replace this
        // layout.
        pDialog.setContentView(R.layout.layout_progress_dilog);
    }

    void DismissProgress(Context c) {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }

    @Override
    public void ErrorOnApiCall() {
        // On failure the list stays empty; only the dialog is closed.
        DismissProgress(SettingsActivity.this);
    }

    @Override
    public void onEPGDataSuccess(SharedPreferences loginPrefs, ArrayList<HashMap> EPG) {
    }

    @Override
    public void onMACAuthenticationSuccess(String username, String password) {
    }

    @Override
    public void onReceiveVODInfo(JSONObject VODInfo) {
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
