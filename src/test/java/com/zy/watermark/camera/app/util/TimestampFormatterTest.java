/*
 * Checks each form TimestampFormatter.format accepts against java.text formatting of the current
 * time: "None" gives an empty string, "systema;d;t", "systemd;d" and "systemt;d;pattern" take
 * DateFormat style numbers, and anything else is a SimpleDateFormat pattern.
 */
package com.zy.watermark.camera.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampFormatterTest {

    @Test
    public void formatsEachFormOfTheChosenFormat() {
        assertEquals("", TimestampFormatter.format("None"));
        // The numbers are DateFormat styles: 0 is FULL and 3 is SHORT, and the 1 below is LONG.
        assertNow(DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT), "systema;0;3");
        assertNow(DateFormat.getDateInstance(DateFormat.LONG), "systemd;1");
        String shortDate = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT)).toPattern();
        assertNow(new SimpleDateFormat(shortDate + " HH:mm"), "systemt;3;HH:mm");
        assertNow(new SimpleDateFormat("dd.MM.yyyy HH:mm:ss"), "dd.MM.yyyy HH:mm:ss");
        TimestampFormatter.selectedFormat = "None";
        assertEquals("", TimestampFormatter.now());
    }

    /** The format gives the time as expected gives it, allowing for a clock tick in between. */
    private static void assertNow(DateFormat expected, String format) {
        String before = expected.format(new Date());
        String actual = TimestampFormatter.format(format);
        // Comparing with the time both before and after the call lets a clock tick in between
        // still pass.
        assertTrue(format + " gave " + actual, actual.equals(before) || actual.equals(expected.format(new Date())));
    }
}
