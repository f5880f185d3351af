package app.lormedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.lormedex.Utils.Constant;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import xtream.XtreamServer;

/**
 * The Xtream stand-in server, started once in this process, and the waits and look-ups the tests
 * share.
 */
public class Stub {
    static HttpServer server;

    public static synchronized String url() {
        try {
            if (server == null) {
                server = XtreamServer.start(0, "stubs/xtream/xtream-data.tsv");
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /**
     * The address of another stand-in server, answering from the demo account and rows alone.
     */
    public static String urlWith(String... rows) throws IOException {
        List<String> lines = new ArrayList<>(List.of("account\tdemo\tdemo123\tActive\t1893456000\t0\t2\t1735689600"));
        lines.addAll(List.of(rows));
        Path data = Files.createTempFile("xtream-data", ".tsv");
        Files.write(data, lines);
        return "http://127.0.0.1:" + XtreamServer.start(0, data.toString()).getAddress().getPort() + "/";
    }

    /**
     * The state a successful activation and the splash's first run leave.
     */
    public static void activated() {
        Context c = RuntimeEnvironment.getApplication();
        Constant.IPTV_SERVER_URL = url();
        Constant.licence_url = url() + "admin_panel/webservice/index.php?task=checkLicence";
        c.getSharedPreferences("logindetails", 0).edit().putString("username", "demo").putString("password", "demo123").commit();
        c.getSharedPreferences("serveripdetails", 0).edit().putString("ip", url()).commit();
        c.getSharedPreferences("settingsdetails", 0).edit().putString("clock", "12Hr Format").putString("date", "EEE dd/MM")
                .putString("player", "DEFAULT PLAYER").putString("time_zone", TimeZone.getDefault().getID()).commit();
    }

    /**
     * Runs the main looper until cond holds, for up to 10 s of real time (network answers arrive
     * on other threads).
     */
    public static void waitFor(BooleanSupplier cond) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    /**
     * The texts of the visible TextViews under root, in layout order.
     */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * The row or tab under root whose text is text.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Clicks the tab named category under tabs and submits pin in the PIN popup it opens.
     */
    public static void openWithPin(View tabs, String category, String pin) {
        find(tabs, category).performClick();
        submitPin(pin);
    }

    /**
     * Submits pin in the PIN popup shown last.
     */
    public static void submitPin(String pin) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((TextView) popup.getContentView().findViewById(R.id.et_popup_alert_enterpin)).setText(pin);
        popup.getContentView().findViewById(R.id.btn_popup_alert_submit).performClick();
    }

    public static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }
}
