package com.tallenex.customerconnectsdk.model;

/**
 * Time range used to filter recent data.
 */
public enum RecentTimeRange {
    JUST_NOW("JUST_NOW");

    private final String label;

    RecentTimeRange(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        // Returns the label, which for JUST_NOW equals the constant name.
        return label;
    }
}
