package com.tallenex.customerconnectsdk.model;

import com.tallenex.customerconnectsdk.util.InputSanitizer;

/**
 * The part of a test that belongs to one SIM (subscription): its identifiers, the serving cell
 * now (serviceData, with its neighbouring cells) and before the event (preServiceData), the mobile
 * traffic counters and the position the data was taken at.
 */
public class SimInfo {

    private Integer subscriptionId;
    private Integer simSlotIndex;
    private String imsi;
    private String iccid;
    private String imei;
    private String msisdn;
    private String simMccMnc;
    private Boolean defaultNetworkActive;
    private CellServiceData serviceData;
    private CellServiceData preServiceData;
    private Long rxDataMobile;
    private Long txDataMobile;
    private Long rxMobileCounter;
    private Long txMobileCounter;
    private LocationInfo location;

    public SimInfo() {
    }

    /**
     * Copies the nested cell data and location, so the copy can be changed on its own.
     */
    public SimInfo(SimInfo other) {
        this.subscriptionId = other.subscriptionId;
        this.simSlotIndex = other.simSlotIndex;
        this.imsi = other.imsi;
        this.iccid = other.iccid;
        this.imei = other.imei;
        this.msisdn = other.msisdn;
        this.simMccMnc = other.simMccMnc;
        this.defaultNetworkActive = other.defaultNetworkActive;
        this.serviceData = other.serviceData != null ? new CellServiceData(other.serviceData) : null;
        this.preServiceData = other.preServiceData != null ? new CellServiceData(other.preServiceData) : null;
        this.rxDataMobile = other.rxDataMobile;
        this.txDataMobile = other.txDataMobile;
        this.rxMobileCounter = other.rxMobileCounter;
        this.txMobileCounter = other.txMobileCounter;
        this.location = other.location != null ? new LocationInfo(other.location) : null;
    }

    public Integer getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(Integer subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public Integer getSimSlotIndex() {
        return simSlotIndex;
    }

    public void setSimSlotIndex(Integer simSlotIndex) {
        this.simSlotIndex = simSlotIndex;
    }

    public String getImsi() {
        return imsi;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getSimMccMnc() {
        return simMccMnc;
    }

    public void setSimMccMnc(String simMccMnc) {
        this.simMccMnc = simMccMnc;
    }

    public Boolean getDefaultNetworkActive() {
        return defaultNetworkActive;
    }

    public void setDefaultNetworkActive(Boolean defaultNetworkActive) {
        this.defaultNetworkActive = defaultNetworkActive;
    }

    public CellServiceData getServiceData() {
        return serviceData;
    }

    public void setServiceData(CellServiceData serviceData) {
        this.serviceData = serviceData;
    }

    public CellServiceData getPreServiceData() {
        return preServiceData;
    }

    public void setPreServiceData(CellServiceData preServiceData) {
        this.preServiceData = preServiceData;
    }

    public Long getRxDataMobile() {
        return rxDataMobile;
    }

    public void setRxDataMobile(Long rxDataMobile) {
        this.rxDataMobile = rxDataMobile;
    }

    public Long getTxDataMobile() {
        return txDataMobile;
    }

    public void setTxDataMobile(Long txDataMobile) {
        this.txDataMobile = txDataMobile;
    }

    public Long getRxMobileCounter() {
        return rxMobileCounter;
    }

    public void setRxMobileCounter(Long rxMobileCounter) {
        this.rxMobileCounter = rxMobileCounter;
    }

    public Long getTxMobileCounter() {
        return txMobileCounter;
    }

    public void setTxMobileCounter(Long txMobileCounter) {
        this.txMobileCounter = txMobileCounter;
    }

    public LocationInfo getLocation() {
        return location;
    }

    public void setLocation(LocationInfo location) {
        this.location = location;
    }

    /**
     * Limits: 20 for imsi, iccid, imei and msisdn, 6 for simMccMnc; the cell data truncates its own
     * fields.
     */
    public void truncateFields() {
        imsi = InputSanitizer.trimToLength(imsi, 20);
        iccid = InputSanitizer.trimToLength(iccid, 20);
        imei = InputSanitizer.trimToLength(imei, 20);
        msisdn = InputSanitizer.trimToLength(msisdn, 20);
        simMccMnc = InputSanitizer.trimToLength(simMccMnc, 6);
        if (serviceData != null) {
            serviceData.truncateFields();
        }
        if (preServiceData != null) {
            preServiceData.truncateFields();
        }
        if (location != null) {
            location.truncateFields();
        }
    }

    @Override
    public String toString() {
        return "SimInfo{subscriptionId=" + subscriptionId + ", simSlotIndex=" + simSlotIndex + ", simMccMnc='" + simMccMnc
                + "', defaultNetworkActive=" + defaultNetworkActive + ", serviceData=" + serviceData
                + ", preServiceData=" + preServiceData + ", rxDataMobile=" + rxDataMobile + ", txDataMobile=" + txDataMobile
                + ", location=" + location + '}';
    }
}
