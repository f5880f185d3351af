package app.lormedex.Utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.lormedex.R;

import com.fenravia.xtreamcodeslib.XtreamCodeData.XtreamCodeRequests;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Shared settings and the date, time and text helpers the screens use. Dates and times are plain
 * strings in the pattern each caller names.
 */
public class Constant {

    /**
     * The panel's base URL, ending in "/". LoginActivity sets it and saves it as "ip" in
     * "serveripdetails"; HomeScreenActivity restores it from there.
     */
    public static String IPTV_SERVER_URL = "";
    /**
     * No licence key ships with the app: the licence server decides.
     */
    public static String licence_key = "";
    /**
     * Where LoginActivity checks the licence. Runs and tests point it at a server on this machine.
     */
    public static String licence_url = "http://203.0.113.10/admin_panel/webservice/index.php?task=checkLicence";
    /**
     * Set after a settings change, so the Live tab of VOD and Catch-up opens a fresh home screen.
     */
    public static boolean reload_vod = false, reload_catchup = false;

    public static void ShowErrorAlert(Context context, String message) {
        XtreamCodeRequests.showErrorDialog(context, message);
    }

    /**
     * Runs open at once, or, for a category named Adult, xxx or porn (in any case), once the PIN
     * saved as "pin" in "securepindetails" is typed into popup_layout_alert. The popup closes
     * whether the PIN matched or not; a wrong PIN only shows "WRONG PIN!!!".
     */
    public static void OpenCategoryWithPin(final Activity activity, String category, final Runnable open) {
        if (!(category.equalsIgnoreCase("Adult") || category.equalsIgnoreCase("xxx") || category.equalsIgnoreCase("porn"))) {
            open.run();
            return;
        }
        LinearLayout viewGroup = (LinearLayout) activity.findViewById(R.id.popup_layout_alert_dialog);
        View layout = LayoutInflater.from(activity).inflate(R.layout.popup_layout_alert, viewGroup);
        final PopupWindow popup = new PopupWindow(activity);
        popup.setContentView(layout);
        popup.setWidth(800);
        popup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        final EditText et_popup_alert_enterpin = (EditText) layout.findViewById(R.id.et_popup_alert_enterpin);
        et_popup_alert_enterpin.requestFocus();
        layout.findViewById(R.id.btn_popup_alert_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String enteredpin = et_popup_alert_enterpin.getText().toString().trim();
                if (enteredpin.equals(activity.getSharedPreferences("securepindetails", Context.MODE_PRIVATE).getString("pin", ""))) {
                    open.run();
                } else {
                    Toast.makeText(activity, "WRONG PIN!!!", Toast.LENGTH_LONG).show();
                }
                popup.dismiss();
            }
        });
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.showAtLocation(layout, Gravity.CENTER, 0, 0);
    }

    public static String GetCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    public static String GetCurrentDate(String pattern) {
        return GetCurrentTime(pattern);
    }

    /**
     * An empty or unknown time zone ID falls back to GMT, as TimeZone.getTimeZone does.
     */
    public static String GetCurrentTimeByTimeZone(String pattern, String timeZone) {
        SimpleDateFormat df = new SimpleDateFormat(pattern);
        df.setTimeZone(TimeZone.getTimeZone(timeZone));
        return df.format(new Date());
    }

    public static String GetCurrentDateByTimeZone(String pattern, String timeZone) {
        return GetCurrentTimeByTimeZone(pattern, timeZone);
    }

    /**
     * True when first is strictly before second, both read with pattern. A value that does not
     * parse gives false.
     */
    public static boolean checktimings(String first, String second, String pattern) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            return df.parse(first).before(df.parse(second));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Rewrites a "yyyy-MM-dd HH:mm:ss" value in pattern, e.g. "2026-12-17 19:30:00" with "HH:mm"
     * gives "19:30".
     */
    public static String GetTime(String dateTime, String pattern) {
        try {
            return new SimpleDateFormat(pattern).format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Whole minutes from start to end, both read with pattern; an end before the start is on the
     * next day. 0 when either does not parse.
     */
    public static long getTimeDiffMinutes(String start, String end, String pattern) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            long minutes = (df.parse(end).getTime() - df.parse(start).getTime()) / 60000;
            return minutes < 0 ? minutes + 24 * 60 : minutes;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The date days away from date (negative goes back), in the same pattern.
     */
    public static String GetNextDayDate(String date, String pattern, int days) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            Calendar c = Calendar.getInstance();
            c.setTime(df.parse(date));
            c.add(Calendar.DAY_OF_MONTH, days);
            return df.format(c.getTime());
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * The "HH-mm" part of a "yyyy-MM-dd HH:mm:ss" start, as the timeshift start parameter wants it.
     */
    public static String GetHourMinute(String dateTime) {
        return GetTime(dateTime, "HH-mm");
    }

    /**
     * EPG titles and descriptions come Base64-encoded. A value that is not Base64 is returned as
     * it is.
     */
    public static String GetDecodedString(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return encoded;
        }
    }

    /**
     * 3725 gives "1:02:05".
     */
    public static String convertSecondsToHMmSs(long seconds) {
        return String.format("%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    public static boolean checkNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
