/*
 * Defines sixteen trigger kinds, each printed as a camel-case label, and translates older
 * uppercase names into them through a fixed lookup table.
 */
package com.tallenex.customerconnectsdk.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum EventTrigger {
    ON_TIME("OnTime"),
    ON_LOCATION_CHANGE("OnLocationChange"),
    ON_CALL_ANSWER("OnCallAnswer"),
    ON_CELL_CHANGE("OnCellChange"),
    ON_SPEED_TEST("OnSpeedTest"),
    ON_CALL_ENDED("OnCallEnded"),
    ON_CALL_DROPPED("OnCallDropped"),
    ON_CALL_IN_PROGRESS("OnCallInProgress"),
    ON_OUTGOING_CALL_REQUEST("OnOutgoingCallRequest"),
    ON_OUTGOING_CALL_CONNECT("OnOutgoingCallConnect"),
    ON_APPLICATION_ACTIVE("OnApplicationActive"),
    ON_PROBLEM_REPORT("OnProblemReport"),
    ON_DRIVE_TEST("OnDriveTest"),
    ON_SCREEN_ON_OFF("OnScreenOnOff"),
    ON_WIFI_ENABLED_ON_OFF("OnWifiEnabledOnOff"),
    ON_LATENCY_TEST("OnLatencyTest");

    /**
     * An anonymous HashMap subclass filled in its instance initializer. It is built during class
     * initialization, after every constant exists, so every value is non-null. The keys are the
     * older names, some already carrying an ON_ prefix; for example SPEED maps to ON_SPEED_TEST.
     */
    static final Map legacyTypes = new HashMap() {{
        put("ISSUE_REPORT", ON_PROBLEM_REPORT);
        put("PERIODICAL", ON_TIME);
        put("APPLICATION_ACTIVE", ON_APPLICATION_ACTIVE);
        put("CALL_ANSWER", ON_CALL_ANSWER);
        put("CELL_CHANGE", ON_CELL_CHANGE);
        put("CALL_ENDED", ON_CALL_ENDED);
        put("DROPPED_CALL", ON_CALL_DROPPED);
        put("OUTGOING_CALL_REQUEST", ON_OUTGOING_CALL_REQUEST);
        put("OUTGOING_CALL_CONNECT", ON_OUTGOING_CALL_CONNECT);
        put("ON_CALL_IN_PROGRESS", ON_CALL_IN_PROGRESS);
        put("ON_LOCATION_CHANGE", ON_LOCATION_CHANGE);
        put("SCREEN_ON_OFF", ON_SCREEN_ON_OFF);
        put("ON_WIFI_ENABLED_ON_OFF", ON_WIFI_ENABLED_ON_OFF);
        put("SPEED", ON_SPEED_TEST);
        put("DRIVE_TEST", ON_DRIVE_TEST);
        put("LATENCY_TEST", ON_LATENCY_TEST);
    }};

    private final String label;

    EventTrigger(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

    /**
     * Looks up each name in legacyTypes, keeping input order and duplicates and dropping anything
     * unmatched; a null list yields an empty list. For example, [SPEED, FOO, PERIODICAL, SPEED]
     * gives [ON_SPEED_TEST, ON_TIME, ON_SPEED_TEST].
     */
    public static List fromLegacyNames(List names) {
        List triggers = new ArrayList();

        if (names != null)
            for (Object nameObj: names) {
                EventTrigger trigger = (EventTrigger) legacyTypes.get(nameObj);
                if (trigger != null) triggers.add(trigger);
            }

        return triggers;
    }
}
