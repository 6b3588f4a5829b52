package com.tallenex.customerconnectsdk.model;

import android.telephony.ServiceState;

/**
 * The carrier of a subscription (its carrier id) or, for a service state, one of the shared state
 * instances, which callers compare by reference (CarrierInfo.STATE_IN_SERVICE == info).
 */
public class CarrierInfo {

    public static final CarrierInfo STATE_IN_SERVICE = new CarrierInfo(null, CellularServiceState.STATE_IN_SERVICE);
    public static final CarrierInfo STATE_OUT_OF_SERVICE = new CarrierInfo(null, CellularServiceState.STATE_OUT_OF_SERVICE);
    public static final CarrierInfo STATE_EMERGENCY_ONLY = new CarrierInfo(null, CellularServiceState.STATE_EMERGENCY_ONLY);
    public static final CarrierInfo STATE_POWER_OFF = new CarrierInfo(null, CellularServiceState.STATE_POWER_OFF);
    public static final CarrierInfo STATE_UNKNOWN = new CarrierInfo(null, CellularServiceState.STATE_UNKNOWN);

    private final Integer carrierId;
    private final CellularServiceState serviceState;

    private CarrierInfo(Integer carrierId, CellularServiceState serviceState) {
        this.carrierId = carrierId;
        this.serviceState = serviceState;
    }

    public static CarrierInfo fromCarrierId(Integer carrierId) {
        return new CarrierInfo(carrierId, CellularServiceState.STATE_UNKNOWN);
    }

    /**
     * A null service state, or a state the platform may add later, gives STATE_UNKNOWN.
     */
    public static CarrierInfo fromServiceState(ServiceState serviceState) {
        if (serviceState == null) {
            return STATE_UNKNOWN;
        }
        switch (serviceState.getState()) {
            case ServiceState.STATE_IN_SERVICE:
                return STATE_IN_SERVICE;
            case ServiceState.STATE_OUT_OF_SERVICE:
                return STATE_OUT_OF_SERVICE;
            case ServiceState.STATE_EMERGENCY_ONLY:
                return STATE_EMERGENCY_ONLY;
            case ServiceState.STATE_POWER_OFF:
                return STATE_POWER_OFF;
            default:
                return STATE_UNKNOWN;
        }
    }

    public Integer getCarrierId() {
        return carrierId;
    }

    public CellularServiceState getServiceState() {
        return serviceState;
    }

    @Override
    public String toString() {
        return "CarrierInfo{carrierId=" + carrierId + ", serviceState=" + serviceState + '}';
    }
}
