/*
 * Checks SplashActivity's routing. On a fresh install it requests storage with request code 101.
 * Granting writes default clock, date and player settings, stores "phone" as the screen size name,
 * opens TermsAndConditionsActivity and finishes the splash. Denial finishes with nothing started.
 * With storage granted and a stored username, the splash opens ParentalSetupActivity until a PIN
 * is stored, then HomeScreenActivity, without replacing a clock setting already saved.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.lormedex.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Test
    public void freshInstallAsksForStorageThenOpensTerms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        // The request is recorded after setup returns, so it is awaited before the code is read.
        Stub.waitFor(() -> shadow.getLastRequestedPermission() != null);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        // Calling the callback directly stands in for the user's answer to the prompt.
        splash.onRequestPermissionsResult(101, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(TermsAndConditionsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPreferences settings = splash.getSharedPreferences("settingsdetails", 0);
        assertEquals("12Hr Format", settings.getString("clock", ""));
        assertEquals("EEE dd/MM", settings.getString("date", ""));
        assertEquals("DEFAULT PLAYER", settings.getString("player", ""));
        assertEquals("phone", splash.getSharedPreferences("SharedPrefScreenSize", 0).getString("name", ""));
    }

    @Test
    public void deniedStorageClosesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onRequestPermissionsResult(101, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // Denial finishes the splash at once.
        assertTrue(splash.isFinishing());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void storedLoginRoutesToPinSetupThenHomeAndKeepsSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage is granted before any splash is built, so these routes run without a permission
        // answer.
        shadowOf(app).grantPermissions(STORAGE);
        app.getSharedPreferences("settingsdetails", 0).edit().putString("clock", "24Hr Format").commit();
        app.getSharedPreferences("logindetails", 0).edit().putString("username", "demo").commit();
        assertEquals(ParentalSetupActivity.class.getName(), routeOf(Robolectric.buildActivity(SplashActivity.class).setup().get()));

        app.getSharedPreferences("securepindetails", 0).edit().putString("pin", "1234").commit();
        assertEquals(HomeScreenActivity.class.getName(), routeOf(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // The clock saved before launch stays "24Hr Format" instead of being reset to the "12Hr
        // Format" default.
        assertEquals("24Hr Format", app.getSharedPreferences("settingsdetails", 0).getString("clock", ""));
    }

    /**
     * getNextStartedActivity removes what it returns, so the array keeps the Intent seen inside
     * the wait.
     */
    static String routeOf(SplashActivity splash) {
        Intent[] next = new Intent[1];
        Stub.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName();
    }
}
