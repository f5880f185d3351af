/*
 * Signs a device in to an IPTV server, either by its MAC address or by user name and password
 * after a licence check, then opens the parental PIN screen. The activate button checks the typed
 * URL, stores it in Constant.IPTV_SERVER_URL with a trailing slash, and posts the MAC. The sign-in
 * button posts the server URL and licence key to the licence service. Both replies reach
 * SuccessResponse, where the request code tells them apart, and on success they call
 * XtreamCodeAPICall.Login. Its onSuccess callback saves the server settings and opens
 * ParentalSetupActivity, while pDialog covers each network step until a reply or error callback
 * dismisses it.
 */
package app.lormedex.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.lormedex.NetworkOperation.IJSONParseListener;
import app.lormedex.R;
import app.lormedex.Utils.Constant;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeAPICall;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListner;
import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeListnerSeries;
import com.fenravia.xtreamcodeslib.network.JsonParse;
import com.fenravia.xtreamcodeslib.network.VolleyQueue;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements XtreamCodeListner,IJSONParseListener,
                      XtreamCodeListnerSeries {
    TextView tvloginsiginwithuserpassword,mac_address_login, activate_device_login, date_time_login;
    EditText enter_server_url_login,etloginusername,etloginpass,etlicencekey;
    CountDownTimer time_countdown;
    SharedPreferences devicesizedetails, serveripdetails, settingsdetails,logindetails;
    XtreamCodeAPICall objxtream;
    ProgressDialog pDialog;
    /**
     * Request codes passed to sendRequest and handed back to SuccessResponse, which uses them to
     * tell the MAC lookup reply (1001) from the licence check reply (2001).
     */
    int USER_AUTH_MAC=1001;
    int VALIDATE_KEY=2001;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        devicesizedetails = getSharedPreferences("SharedPrefScreenSize", MODE_PRIVATE);
        serveripdetails = getSharedPreferences("serveripdetails", MODE_PRIVATE);
        settingsdetails = getSharedPreferences("settingsdetails", MODE_PRIVATE);
        // Built with whatever Constant.IPTV_SERVER_URL holds at start and used here to read the
        // MAC address; the reply handlers build a new instance with the entered URL before logging
        // in.
        objxtream=new XtreamCodeAPICall(Constant.IPTV_SERVER_URL,this);
        // A "tab" value under "name" in the screen-size preferences selects the tablet layout;
        // InitView must follow setContentView because findViewById searches the inflated layout.
        if (devicesizedetails.getString("name", "").equalsIgnoreCase("tab")) {
            setContentView(R.layout.activity_login_tab);
        } else
            setContentView(R.layout.activity_login);
         InitView();
        // The Wi-Fi MAC is tried first and the Ethernet MAC only when that comes back empty, so
        // wired devices still show an address to send to the server.
        mac_address_login.setText(objxtream.getWIFIMacAddress());
        if ((mac_address_login.getText().toString()).equalsIgnoreCase("")) {
            mac_address_login.setText(objxtream.getMacAddressEthernet());
        }
        activate_device_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enter_server_url_login.getText().toString().equalsIgnoreCase("")) {
                    Constant.ShowErrorAlert(LoginActivity.this, "Please Enter Server URL");
                } else if (enter_server_url_login.getText().toString().startsWith("http://") || enter_server_url_login.getText().toString().startsWith("https://")) {
                     if (enter_server_url_login.getText().toString().endsWith("/")) {
                        Constant.IPTV_SERVER_URL = enter_server_url_login.getText().toString();

                    } else {
                        Constant.IPTV_SERVER_URL = enter_server_url_login.getText().toString() + "/";
                    }
                    userAuthentication(mac_address_login.getText().toString());
                } else {
                    Constant.ShowErrorAlert(LoginActivity.this, "Url Did Not Start with http:// or https://");

                }
            }
        });
        tvloginsiginwithuserpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Both fields must be non-empty before any request; on this path the URL field is
                // not checked for a scheme.
                if (etloginusername.getText().toString().equalsIgnoreCase(""))
                {
                    Constant.ShowErrorAlert(LoginActivity.this,"UserName can not be blank");

                }else if (etloginpass.getText().toString().equalsIgnoreCase(""))
                {
                    Constant.ShowErrorAlert(LoginActivity.this,"Password can not be blank");

                }
                else {
                    String typed = enter_server_url_login.getText().toString();
                    Constant.IPTV_SERVER_URL = typed.endsWith("/") ? typed : typed + "/";
                    String ipurl = Constant.IPTV_SERVER_URL.substring(0, Constant.IPTV_SERVER_URL.length() - 1);
                    checkLicenceKey(ipurl,Constant.licence_key);
            }
            }
        });


        // Refreshes the on-screen date and time once a minute (60000 ms) for up to 24 hours
        // (86400000 ms); onFinish is empty, so updates stop after a day unless onResume restarts
        // the timer.
        time_countdown = new CountDownTimer(86400000, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String time;
                // A "clock" setting of "12Hr Format" gives times like "02:05 PM"; any other value,
                // including none, gives 24-hour "14:05".
                if (settingsdetails.getString("clock", "").equalsIgnoreCase("12Hr Format")) {
                    time = Constant.GetCurrentTime("hh:mm a");
                } else
                    time = Constant.GetCurrentTime("HH:mm");
                date_time_login.setText(Constant.GetCurrentDate(settingsdetails.getString("date", "")) + " " + time);

            }

            @Override
            public void onFinish() {

            }
        };
        time_countdown.start();
    }

     void InitView() {
        date_time_login = (TextView) findViewById(R.id.date_time_login);
        mac_address_login = (TextView) findViewById(R.id.mac_address_login);
        activate_device_login = (TextView) findViewById(R.id.activate_device_login);
        enter_server_url_login = (EditText) findViewById(R.id.enter_server_url_login);
        etloginusername=(EditText)findViewById(R.id.etloginusername);
        etloginpass=(EditText)findViewById(R.id.etloginpass);
        etlicencekey = (EditText) findViewById(R.id.etlicencekey);
        tvloginsiginwithuserpassword=(TextView)findViewById(R.id.tvloginsiginwithuserpassword);

    }

    @Override
    protected void onPause() {
        // Cancelling here and restarting in onResume keeps ticks from updating views while the
        // activity is in the background; each restart begins a new 24-hour window.
        time_countdown.cancel();
        super.onPause();
    }

    @Override
    protected void onResume() {
        time_countdown.start();
        super.onResume();
    }


    @Override
    public void onSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> LiveChannelCategory, ArrayList<HashMap> Moviecategory) {
            DismissProgress(this);
        logindetails = sharedPreferences;
            SharedPreferences.Editor server_editor = serveripdetails.edit();
            server_editor.putString("ip", Constant.IPTV_SERVER_URL);
            server_editor.putString("licence", etlicencekey.getText().toString());
            server_editor.commit();
            startActivity(new Intent(LoginActivity.this,ParentalSetupActivity.class));
            finish();

    }

    @Override
    public void onEPGDataSuccess(SharedPreferences sharedPreferences, ArrayList<HashMap> epgList) {

    }



    @Override
    public void onMACAuthenticationSuccess(String username, String password) {
            DismissProgress(this);
        objxtream.Login(username, password);
        ShowProgressDilog(LoginActivity.this);
    }

    @Override
    public void ErrorOnApiCall() {
        DismissProgress(this);
    }

    @Override
    public void onReceiveSeriesCaregories(ArrayList<HashMap> categoriesList) {

    }

    @Override
    public void onReceiveSeriesList(ArrayList<HashMap> seriesList) {

    }

    @Override
    public void onReceiveVODInfo(JSONObject response) {

    }

    @Override
    public void onReceiveSeriesSessions(ArrayList<HashMap> SeriesListSession) {

    }


    //-----------------AUTHENTICATION--------------------------------//

    void userAuthentication(String mac) {
        // Posts the MAC as parameter "mac" to api.php on the stored server; the reply returns
        // through SuccessResponse with USER_AUTH_MAC.
        JsonParse mResponse = new JsonParse(this);
        Bundle parms = new Bundle();
        parms.putString("mac",mac);
        VolleyQueue.init(this);
        ShowProgressDilog(LoginActivity.this);
        mResponse.sendRequest(Request.Method.POST, Constant.IPTV_SERVER_URL+"api.php?action=stb&sub=info", USER_AUTH_MAC,this,parms,false);
    }

    void checkLicenceKey(String server_url,String licencekey) {
        // Posts the server URL without its trailing slash, the licence key held in Constant and
        // this app's package name to Constant.licence_url; the reply comes back with VALIDATE_KEY.
        JsonParse mResponse = new JsonParse(this);
        Bundle parms = new Bundle();
        parms.putString("licenceUrl",server_url);
        parms.putString("licenceKey",licencekey);
        parms.putString("packageName",getApplicationContext().getPackageName());
        VolleyQueue.init(this);
        ShowProgressDilog(LoginActivity.this);
        mResponse.sendRequest(Request.Method.POST, Constant.licence_url, VALIDATE_KEY,this,parms,false);
    }
    @Override

    public void SuccessResponse(JSONObject jobj, int responcecode) {

        // A "result" of "true" (any case) means the MAC is registered; the credentials in
        // user_info are used to log in, and return skips the error handling below.
        if(responcecode==USER_AUTH_MAC)
        {
            // Dismiss the progress request for JSON
            DismissProgress(this);
            try {
                if((jobj.getString("result")).equalsIgnoreCase("true"))
                {
                    JSONObject user_info=jobj.getJSONObject("user_info");
                    String username=user_info.getString("username");
                    String password=user_info.getString("password");
                    // Rebuilt so Login targets the URL just entered rather than the one present
                    // when onCreate ran.
                    objxtream=new XtreamCodeAPICall(Constant.IPTV_SERVER_URL,this);
                    objxtream.Login(username, password);
                    ShowProgressDilog(LoginActivity.this);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when result is not "true" or reading it threw. {"error":"NOT EXISTS"} shows
            // the activation message; an "error" with any other value shows nothing; with no
            // "error" key getString throws and the raw JSON is shown, with a generic message as a
            // last fallback.
            try {
                if ((jobj.getString("error")).equalsIgnoreCase("NOT EXISTS")) {

                    Constant.ShowErrorAlert(LoginActivity.this,"Mac Address Not Activated");


                }
            } catch (Exception e) {
                try {
                    Constant.ShowErrorAlert(LoginActivity.this,jobj.toString());
                }catch (Exception e2)
                {
                    try {
                        Constant.ShowErrorAlert(LoginActivity.this,"Unexpected Error");
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        else  if(responcecode==VALIDATE_KEY)
        {
            DismissProgress(this);
            System.out.println("Response licence key ------- "+jobj.toString());
            try {
                // A "status" of "true" (any case) logs in with the trimmed user name and password;
                // any other value shows "Invalid User", and a missing key only prints the stack
                // trace, with the dialog already dismissed.
                if ((jobj.getString("status")).equalsIgnoreCase("true")) {

                    objxtream=new XtreamCodeAPICall(Constant.IPTV_SERVER_URL,LoginActivity.this);
                    objxtream.Login(etloginusername.getText().toString().trim(), etloginpass.getText().toString().trim());
                    ShowProgressDilog(LoginActivity.this);

                }
                else {
                    Constant.ShowErrorAlert(LoginActivity.this,"Invalid User");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void SuccessResponseArray(JSONArray jobj, int responcecode) {

    }

    @Override
    public void ErrorResponse(VolleyError err, int responcecode) {
        // Dismiss the progress request for JSON
        DismissProgress(this);

    }

    @Override
    public void SuccessResponseRaw(String response, int responcecode) {

    }

    /**
     * Each call creates a new dialog and reassigns pDialog, which is why callbacks dismiss before
     * showing the next one. The layout is set after show() and the window background made
     * transparent so only the layout's content appears; it cannot be cancelled, so the user waits
     * for a callback.
     */
    void ShowProgressDilog(Context c) {
        pDialog = new ProgressDialog(c);
        pDialog.show();
        pDialog.setCancelable(false);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.layout_progress_dilog);

    }
    void DismissProgress(Context c) {
        // The null check covers callbacks that arrive before any dialog was created; isShowing
        // skips a dialog already closed.
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
        }
    }
}
