package com.tallenex.customerconnectsdk.model;

/**
 * The states of android.telephony.ServiceState in their platform order, so that the ordinal of
 * each equals the platform value (STATE_IN_SERVICE = 0 ... STATE_POWER_OFF = 3), plus STATE_UNKNOWN.
 */
public enum CellularServiceState {
    STATE_IN_SERVICE,
    STATE_OUT_OF_SERVICE,
    STATE_EMERGENCY_ONLY,
    STATE_POWER_OFF,
    STATE_UNKNOWN
}
