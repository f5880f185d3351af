/*
 * Changes settings in SettingsActivity and checks that a later VodScreenActivity reflects them.
 * Item 1 of the clock dialog selects 24-hour format and item 3 of the date dialog selects the date
 * format the VOD screen shows as yyyy-MM-dd. After these, Constant.reload_vod is true. Clicking
 * "News" in the category list stores "false" under category_1. The VOD screen then shows the time
 * as HH:mm, and leaving it for Live clears reload_vod.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import app.lormedex.R;
import app.lormedex.Stub;
import app.lormedex.Utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void aChangedClockAndAHiddenCategoryShowOnTheNextScreens() {
        Stub.activated();
        // Starting from false means the true seen later comes from this test's changes.
        Constant.reload_vod = false;
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.clock_settings).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        settings.findViewById(R.id.date_settings).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("Clock : 24Hr Format", ((TextView) settings.findViewById(R.id.clock_settings)).getText().toString());
        assertTrue(Constant.reload_vod);

        ListView categories = settings.findViewById(R.id.categories_list_settings);
        // The category list fills from the server, so it is awaited until four entries exist.
        // populateItems then creates the row views so Stub.find can locate "News".
        Stub.waitFor(() -> categories.getAdapter().getCount() == 4);
        shadowOf(categories).populateItems();
        // Position 1 and id 1 give the preference key category_1.
        categories.performItemClick(Stub.find(categories, "News"), 1, 1);
        assertEquals("false", settings.getSharedPreferences("settingsdetails", 0).getString("category_1", ""));

        VodScreenActivity vod = Robolectric.buildActivity(VodScreenActivity.class).setup().get();
        String time = ((TextView) vod.findViewById(R.id.time_layout_vodscreen)).getText().toString();
        // Two digits, colon, two digits, with no AM/PM suffix, matches the 24-hour choice.
        assertTrue(time, time.matches("\\d\\d:\\d\\d"));
        assertEquals(Constant.GetCurrentDate("yyyy-MM-dd"), ((TextView) vod.findViewById(R.id.date_layout_vodscreen)).getText().toString());
        vod.findViewById(R.id.live_layout_vodscreen).performClick();
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(vod).getNextStartedActivity().getComponent().getClassName());
        assertFalse(Constant.reload_vod);
    }
}
