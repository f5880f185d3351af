/*
 * Feeds fixed strings, not the current time, to the Constant helpers, so each expected value can
 * be traced by hand.
 */
package app.lormedex.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The date, time and text rules the live player, catch-up and series screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @Test
    public void checktimingsIsStrictlyBeforeAndFalseOnBadInput() {
        assertTrue(Constant.checktimings("09:59", "10:00", "HH:mm"));
        // Equal times give false because the check is strictly before, not before-or-equal.
        assertFalse(Constant.checktimings("10:00", "10:00", "HH:mm"));
        assertFalse(Constant.checktimings("2026-12-18", "2026-12-17", "yyyy-MM-dd"));
        // An empty string does not parse, and the helper answers false instead of throwing.
        assertFalse(Constant.checktimings("", "2026-12-17", "yyyy-MM-dd"));
    }

    @Test
    public void dayStepsCrossMonthsAndYears() {
        assertEquals("2027-01-01", Constant.GetNextDayDate("2026-12-31", "yyyy-MM-dd", 1));
        // Going back one day from the first of March lands on the 28th, since 2026 is not a leap
        // year.
        assertEquals("2026-02-28", Constant.GetNextDayDate("2026-03-01", "yyyy-MM-dd", -1));
    }

    @Test
    public void timeshiftStartAndDuration() {
        assertEquals("21-30", Constant.GetHourMinute("2026-12-17 21:30:00"));
        assertEquals("21:30", Constant.GetTime("2026-12-17 21:30:00", "HH:mm"));
        assertEquals(90, Constant.getTimeDiffMinutes("21:30", "23:00", "HH:mm"));
        // The end reads as earlier than the start, so a day is added: -1260 + 1440 = 180.
        assertEquals(180, Constant.getTimeDiffMinutes("21:00", "00:00", "HH:mm"));
        assertEquals("1:02:05", Constant.convertSecondsToHMmSs(3725));
    }

    @Test
    public void epgTextIsDecodedFromBase64() {
        // The expected text begins with a non-ASCII letter, so this also checks that the decoded
        // bytes are read as UTF-8.
        assertEquals("Évening News", Constant.GetDecodedString("w4l2ZW5pbmcgTmV3cw=="));
        // Input that Base64 rejects comes back unchanged.
        assertEquals("not base64!", Constant.GetDecodedString("not base64!"));
    }
}
