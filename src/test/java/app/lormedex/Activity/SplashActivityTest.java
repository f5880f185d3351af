package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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

    @Test
    public void freshInstallAsksForStorageThenOpensTerms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Stub.waitFor(() -> shadow.getLastRequestedPermission() != null);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(TermsAndConditionsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        SharedPreferences settings = splash.getSharedPreferences("settingsdetails", 0);
        assertEquals("12Hr Format", settings.getString("clock", ""));
        assertEquals("DEFAULT PLAYER", settings.getString("player", ""));
        assertEquals("phone", splash.getSharedPreferences("SharedPrefScreenSize", 0).getString("name", ""));
    }
}
