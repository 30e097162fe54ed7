/*
 * Checks ageFromBirth on birth dates built from today, so it holds on any run date, in both the
 * yyyyMMdd and yyyy-MM-dd forms. Checks encode as form encoding.
 */
package com.DalvoMex.repeating.Util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class UserMetricsTest {

    /**
     * Goes back yearsAgo years, then forward daysLater days. With 30 and 1 the 30th birthday is
     * tomorrow, so the age is still 29.
     */
    private static String birth(String pattern, int yearsAgo, int daysLater) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.YEAR, -yearsAgo);
        date.add(Calendar.DAY_OF_MONTH, daysLater);
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date.getTime());
    }

    @Test
    public void ageCountsWholeYearsInBothStoredForms() {
        assertEquals(30, UserMetrics.ageFromBirth(birth("yyyyMMdd", 30, 0)));
        assertEquals(29, UserMetrics.ageFromBirth(birth("yyyyMMdd", 30, 1)));
        assertEquals(30, UserMetrics.ageFromBirth(birth("yyyy-MM-dd", 30, 0)));
        // Both an empty string and the text "null" give 0.
        assertEquals(0, UserMetrics.ageFromBirth(""));
        assertEquals(0, UserMetrics.ageFromBirth("null"));
    }

    @Test
    public void encodeMakesFormValues() {
        // A space becomes +, ü becomes its two UTF-8 bytes, and & and = are escaped so they cannot
        // split a form field; null gives an empty string.
        assertEquals("Jo+M%C3%BCller+%26+Co%3D1", UserMetrics.encode("Jo Müller & Co=1"));
        assertEquals("", UserMetrics.encode(null));
    }
}
