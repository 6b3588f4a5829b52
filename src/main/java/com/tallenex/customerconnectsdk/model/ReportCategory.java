/*
 * Lists five report categories whose string value equals the constant name, and maps text back to
 * a category with fromString.
 */
package com.tallenex.customerconnectsdk.model;

public enum ReportCategory {
    OTHER("OTHER"),
    VOICE_CALL_PROBLEM("VOICE_CALL_PROBLEM"),
    SLOW_DATA("SLOW_DATA"),
    PROBLEM_SENDING_MESSAGES("PROBLEM_SENDING_MESSAGES"),
    DEVICE("DEVICE");

    private final String stringValue;

    ReportCategory(String value) {
        this.stringValue = value;
    }

    /**
     * Matching is exact and case-sensitive, so OTHER and any unknown text, such as slow_data,
     * return OTHER. A null value throws NullPointerException from the string switch.
     */
    public static ReportCategory fromString(String value) {
        switch (value) {
            case "VOICE_CALL_PROBLEM":
                return VOICE_CALL_PROBLEM;
            case "SLOW_DATA":
                return SLOW_DATA;
            case "PROBLEM_SENDING_MESSAGES":
                return PROBLEM_SENDING_MESSAGES;
            case "DEVICE":
                return DEVICE;
            case "OTHER":
            default:
                return OTHER;
        }
    }

    @Override
    public String toString() {
        return stringValue;
    }
}
