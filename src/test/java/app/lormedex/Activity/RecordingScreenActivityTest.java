/*
 * Seeds one saved recording, then checks how RecordingScreenActivity lists, plays and deletes it.
 * The seed is a 188-byte file in the external files dir plus a JSON entry under saved_recording in
 * recordingsharedpreference. The row's text joins channel name, programme, date and time. A press
 * held through raw touch events must ask to delete without starting playback, and a negative
 * answer keeps the file. A plain click plays the file's path. A confirmed long press removes the
 * file, the row and the saved entry, leaving "[]".
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import app.lormedex.R;
import app.lormedex.Stub;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RecordingScreenActivityTest {

    @Test
    public void listsPlaysAndDeletesARecording() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "101_1.ts");
        // The file must exist on disk so its deletion can be observed later.
        Files.write(file.toPath(), new byte[188]);
        JSONObject entry = new JSONObject().put("epg", "Morning News").put("date", "17-12-2026").put("time", "09:30")
                .put("channelname", "News One").put("savedvideoname", file.getAbsolutePath());
        // commit() writes synchronously, so the entry is stored before the activity reads it on
        // creation.
        RuntimeEnvironment.getApplication().getSharedPreferences("recordingsharedpreference", 0).edit()
                .putString("saved_recording", new JSONArray().put(entry).toString()).commit();
        Stub.activated();

        RecordingScreenActivity recordings = Robolectric.buildActivity(RecordingScreenActivity.class).setup().get();
        View list = recordings.findViewById(R.id.linear_channel_name_list_recordscreen);
        // Exactly one row, with its fields in the order channel, programme, date, time.
        assertEquals(List.of("News One Morning News 17-12-2026 09:30"), Stub.texts(list));
        View row = Stub.find(list, "News One Morning News 17-12-2026 09:30");
        // A finger held past the long-press time and lifted asks to delete, and plays nothing.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advancing the looper by a second while the finger is down lets the view's long-press
        // callback fire before the lift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(recordings).getNextStartedActivity());
        // The negative button closes the prompt; the file remains.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(file.exists());

        row.performClick();
        // A click with no long press opens the player on the file's absolute path.
        assertEquals(PlayBackVlcPlayer.class.getName(), shadowOf(recordings).getNextStartedActivity().getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), PlayBackVlcPlayer.playurl);

        row.performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to delete this recording ?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the positive answer lets posted removal work finish before the file, list
        // and preference are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(Stub.texts(list).isEmpty());
        assertEquals("[]", recordings.getSharedPreferences("recordingsharedpreference", 0).getString("saved_recording", ""));
    }
}
