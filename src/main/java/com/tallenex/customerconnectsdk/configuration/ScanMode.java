/*
 * Maps scan-mode strings to enum constants and back. Each constant stores its string, toString
 * returns it, and fromValue compares against those strings exactly, so matching is case-sensitive.
 */
package com.tallenex.customerconnectsdk.configuration;

/**
 * An enum to work with scan mode values.
 */
public enum ScanMode {

    SCAN_MODE_SAVE_NETWORK_AND_BATTERY("save_network_and_battery"),
    SCAN_MODE_SAVE_BATTERY("save_battery"),
    SCAN_MODE_SAVE_NETWORK("save_network"),
    SCAN_MODE_INSTANT("instant");

    private final String value;

    /**
     * Any value that matches no other constant, including null, returns
     * SCAN_MODE_SAVE_NETWORK_AND_BATTERY; for example, "Instant" yields that default rather than
     * SCAN_MODE_INSTANT.
     */
    public static ScanMode fromValue(String value) {

        if (SCAN_MODE_INSTANT.toString().equals(value))  {

            return SCAN_MODE_INSTANT;

        } else if (SCAN_MODE_SAVE_NETWORK.toString().equals(value))  {

            return SCAN_MODE_SAVE_NETWORK;

        } else if (SCAN_MODE_SAVE_BATTERY.toString().equals(value))  {

            return SCAN_MODE_SAVE_BATTERY;

        } else  {

            return SCAN_MODE_SAVE_NETWORK_AND_BATTERY;
        }
    }

    ScanMode(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return this.value;
    }
}
