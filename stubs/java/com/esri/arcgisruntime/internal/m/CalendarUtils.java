// Stand-in for the map SDK's internal calendar helpers: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.m;

import java.util.Calendar;
import java.util.TimeZone;

public final class CalendarUtils {

    private CalendarUtils() {
    }

    public static Calendar fromMillis(long millis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(millis);
        return calendar;
    }
}
