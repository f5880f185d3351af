/*
 * Checks ParentalSetupActivity's PIN confirmation. Differing PIN and confirmation values show a
 * mismatch toast, leave the screen open and start nothing. Matching values store the PIN under
 * "pin" in securepindetails and open HomeScreenActivity.
 */
package app.lormedex.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.lormedex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ParentalSetupActivityTest {

    @Test
    public void matchingPinsAreSavedAndOpenHome() {
        ParentalSetupActivity setup = Robolectric.buildActivity(ParentalSetupActivity.class).setup().get();
        ((TextView) setup.findViewById(R.id.enter_pin_parental_setup)).setText("1234");
        ((TextView) setup.findViewById(R.id.confirm_pin_parental_setup)).setText("4321");
        setup.findViewById(R.id.confirm_parental_setup).performClick();
        assertEquals("PIN and CONFIRM PIN Mismatch", ShadowToast.getTextOfLatestToast());
        // The mismatch neither finishes the screen nor starts another, so the user can correct the
        // PIN in place.
        assertFalse(setup.isFinishing());
        assertNull(shadowOf(setup).getNextStartedActivity());

        ((TextView) setup.findViewById(R.id.confirm_pin_parental_setup)).setText("1234");
        setup.findViewById(R.id.confirm_parental_setup).performClick();
        assertEquals("1234", setup.getSharedPreferences("securepindetails", 0).getString("pin", ""));
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
    }
}
