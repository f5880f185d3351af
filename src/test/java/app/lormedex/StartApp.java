package app.lormedex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import app.lormedex.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Starts the app in its host, Robolectric, as a device would: the launcher screen, the storage
 * permission granted when it is asked for, then the screen the splash opens, whose class and
 * visible texts are printed. Not part of the test run: the README names its command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(splash);
        Intent[] next = new Intent[1];
        Stub.waitFor(() -> shadow.getLastRequestedPermission() != null || (next[0] = shadow.getNextStartedActivity()) != null);
        if (next[0] == null) {
            shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            splash.onRequestPermissionsResult(101, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            next[0] = shadow.getNextStartedActivity();
        }
        Activity screen = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : Stub.texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }
}
