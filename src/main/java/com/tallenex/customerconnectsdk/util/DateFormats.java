/*
 * Shared date formats with a fixed US locale, plus a helper that renders a duration as hours and
 * minutes.
 */
package com.tallenex.customerconnectsdk.util;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    public static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US);
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
    public static final SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",Locale.US);

    /**
     * Drops the sign and any leftover seconds. For example, 3,780,000 ms gives 3780 s, hour 1 and
     * min 3, and the formats %01dh and %01dmin produce "1h 3min". The width equals the digit
     * count, so no padding is added. Under one minute the fixed phrase is returned.
     */
    public static String formatDuration(long durationMS) {
        String formatDurationString = "less then minute";

        durationMS = Math.abs(durationMS);

        long totalSecs = durationMS / 1000;
        long hour = (totalSecs / 3600);
        long min = (totalSecs % 3600) / 60;

        String hourFormat = "%0" + String.valueOf(hour).length() + "dh";
        String minFormat = "%0" + String.valueOf(min).length() + "dmin";

        if (hour > 0) {
            formatDurationString = String.format(Locale.US, hourFormat + " " + minFormat, hour, min);
        } else if (min > 0) {
            formatDurationString = String.format(Locale.US, minFormat, min);
        }

        return formatDurationString;
    }
}
