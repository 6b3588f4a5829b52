/*
 * Caches the platform line separator on first use, falling back to a single space if none is
 * returned.
 */
package com.tallenex.customerconnectsdk.util;

public class LineSeparatorHolder {
    private static String lineSeparator = null;
    public static String getLineSeparator() {
        if (lineSeparator == null) {
            lineSeparator = System.lineSeparator();
            if (lineSeparator == null) {
                lineSeparator = " ";
            }
        }
        return lineSeparator;
    }
}
