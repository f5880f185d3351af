/*
 * Drives LoginActivity under Robolectric along its two entry paths: device activation by server
 * URL and MAC address, and sign-in by username and password. Each path is checked for its alerts,
 * the SharedPreferences it saves and the next screen it starts. Every test begins in open(), which
 * resets the static server settings and builds a fresh activity. The helpers type into fields,
 * wait for an alert message, or wait for the next started activity and return its class name. The
 * credential tests depend on an order: the licence server refuses first, then signInPastTheLicence
 * feeds SuccessResponse a passing reply.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.lormedex.R;
import app.lormedex.Stub;
import app.lormedex.Utils.Constant;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    LoginActivity login;

    @Before
    public void open() {
        // Constant fields are assigned through the class and outlive a single test, so the server
        // address and licence URL are reset here before the activity is built.
        Constant.IPTV_SERVER_URL = "";
        Constant.licence_url = Stub.url() + "admin_panel/webservice/index.php?task=checkLicence";
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before any test clicks.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    void type(int id, String text) {
        ((TextView) login.findViewById(id)).setText(text);
    }

    /**
     * Server answers arrive later than the click, so the message is polled; a null or empty
     * message keeps the wait going.
     */
    String waitForAlert() {
        Stub.waitFor(() -> Stub.alertMessage() != null && !Stub.alertMessage().isEmpty());
        return Stub.alertMessage();
    }

    /**
     * The one-element array lets the lambda keep the Intent it fetched. getNextStartedActivity
     * removes what it returns, so a second call after the wait would give null.
     */
    String waitForNextScreen() {
        Intent[] next = new Intent[1];
        Stub.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }

    @Test
    public void registeredMacActivatesAndSavesTheAccount() {
        // The URL is typed without its final character, yet the last assertion expects the stored
        // ip to equal the full Stub.url(). Activation must therefore restore that character before
        // saving.
        type(R.id.enter_server_url_login, Stub.url().substring(0, Stub.url().length() - 1));
        type(R.id.mac_address_login, "00:1A:79:00:00:01");
        login.findViewById(R.id.activate_device_login).performClick();
        // The next screen is awaited first, so the account is checked only after the activity has
        // acted on the server's answer.
        assertEquals(ParentalSetupActivity.class.getName(), waitForNextScreen());
        assertEquals("demo", login.getSharedPreferences("logindetails", 0).getString("username", ""));
        assertEquals("demo123", login.getSharedPreferences("logindetails", 0).getString("password", ""));
        assertEquals(Stub.url(), login.getSharedPreferences("serveripdetails", 0).getString("ip", ""));
    }

    @Test
    public void activationAlerts() {
        // With both fields empty the validation alert appears at once, so the message is read
        // directly with no wait.
        login.findViewById(R.id.activate_device_login).performClick();
        assertEquals("Please Enter Server URL", Stub.alertMessage());
        type(R.id.enter_server_url_login, "ftp://127.0.0.1/");
        login.findViewById(R.id.activate_device_login).performClick();
        assertEquals("Url Did Not Start with http:// or https://", Stub.alertMessage());
        // Clearing earlier dialogs stops waitForAlert from returning the old validation text, so
        // it must see the server's answer.
        ShadowAlertDialog.reset();
        type(R.id.enter_server_url_login, Stub.url());
        type(R.id.mac_address_login, "00:1A:79:00:00:99");
        login.findViewById(R.id.activate_device_login).performClick();
        assertEquals("Mac Address Not Activated", waitForAlert());
    }

    @Test
    public void signInIsRefusedByTheLicenceServer() {
        // The blank checks run in order: the username alert comes first, and the password alert
        // only once a username is typed.
        login.findViewById(R.id.tvloginsiginwithuserpassword).performClick();
        assertEquals("UserName can not be blank", Stub.alertMessage());
        type(R.id.etloginusername, "demo");
        login.findViewById(R.id.tvloginsiginwithuserpassword).performClick();
        assertEquals("Password can not be blank", Stub.alertMessage());
        ShadowAlertDialog.reset();
        type(R.id.etloginpass, "demo123");
        login.findViewById(R.id.tvloginsiginwithuserpassword).performClick();
        assertEquals("Invalid User", waitForAlert());
        // A refused sign-in saves no username and starts no activity.
        assertEquals("", login.getSharedPreferences("logindetails", 0).getString("username", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Sign In from the typed address; behind the licence check, which refuses, the tests alone
     * hand LoginActivity a licence that passes.
     */
    void signInPastTheLicence(String username, String password) throws Exception {
        type(R.id.enter_server_url_login, Stub.url().substring(0, Stub.url().length() - 1));
        type(R.id.etloginusername, username);
        type(R.id.etloginpass, password);
        login.findViewById(R.id.tvloginsiginwithuserpassword).performClick();
        // The licence server refuses first, which shows a real request went out before the passing
        // reply is injected.
        assertEquals("Invalid User", waitForAlert());
        ShadowAlertDialog.reset();
        // Tagging the reply with VALIDATE_KEY makes the activity handle it as the licence answer;
        // a status of "true" lets sign-in go on to the credential check.
        login.SuccessResponse(new JSONObject("{\"status\":\"true\"}"), login.VALIDATE_KEY);
    }

    @Test
    public void goodCredentialsAreSavedBehindTheLicence() throws Exception {
        signInPastTheLicence("demo", "demo123");
        assertEquals(ParentalSetupActivity.class.getName(), waitForNextScreen());
        assertEquals("demo", login.getSharedPreferences("logindetails", 0).getString("username", ""));
        assertEquals("Active", login.getSharedPreferences("logindetails", 0).getString("status", ""));
    }

    @Test
    public void wrongCredentialsAndInactiveAccountsShowTheirError() throws Exception {
        signInPastTheLicence("demo", "wrong");
        // A wrong password yields this alert; after reset, an account the server reports as
        // "Expired" shows that status as its alert.
        assertEquals("Please enter correct usernames and password", waitForAlert());
        ShadowAlertDialog.reset();
        signInPastTheLicence("olduser", "old123");
        assertEquals("Expired", waitForAlert());
        assertEquals("", login.getSharedPreferences("logindetails", 0).getString("username", ""));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
