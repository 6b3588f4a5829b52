package com.tallenex.customerconnectsdk.util;

import java.util.Locale;

public class SizeFormatter {

    /**
     * Formats a byte count with binary units, e.g. 1536 gives "1.50 KiB".
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        String[] units = {"KiB", "MiB", "GiB", "TiB"};
        double value = bytes;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
