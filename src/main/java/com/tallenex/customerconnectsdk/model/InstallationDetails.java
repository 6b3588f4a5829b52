package com.tallenex.customerconnectsdk.model;

import java.util.Objects;

/**
 * What identifies this installation to the backend: app, device and SIM details. The SIM fields
 * hold one comma-separated entry per active SIM, in the same order.
 */
public class InstallationDetails {

    private final String msisdn;
    private final String appVersion;
    private final String instanceId;
    private final String androidId;
    private final String osVersion;
    private final Integer apiLevel;
    private final String tac;
    private final String manufacturer;
    private final String model;
    private final String iccid;
    private final String imsi;
    private final String simMccMnc;
    private final String lastNetworkMccMnc;

    public InstallationDetails(String msisdn, String appVersion, String instanceId, String androidId, String osVersion,
                               Integer apiLevel, String tac, String manufacturer, String model, String iccid, String imsi,
                               String simMccMnc, String lastNetworkMccMnc) {
        this.msisdn = msisdn;
        this.appVersion = appVersion;
        this.instanceId = instanceId;
        this.androidId = androidId;
        this.osVersion = osVersion;
        this.apiLevel = apiLevel;
        this.tac = tac;
        this.manufacturer = manufacturer;
        this.model = model;
        this.iccid = iccid;
        this.imsi = imsi;
        this.simMccMnc = simMccMnc;
        this.lastNetworkMccMnc = lastNetworkMccMnc;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /** The app version as the installation details request names it. */
    public String getCcAppVersion() {
        return appVersion;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public Integer getApiLevel() {
        return apiLevel;
    }

    public String getTac() {
        return tac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getIccid() {
        return iccid;
    }

    /** The comma-separated ICCIDs of all SIMs. */
    public String getIccids() {
        return iccid;
    }

    public String getImsi() {
        return imsi;
    }

    /** The comma-separated IMSIs of all SIMs. */
    public String getImsis() {
        return imsi;
    }

    public String getSimMccMnc() {
        return simMccMnc;
    }

    public String getLastNetworkMccMnc() {
        return lastNetworkMccMnc;
    }

    /**
     * Same details as other; a null other is never the same.
     */
    public boolean isSameAs(InstallationDetails other) {
        return equals(other);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        InstallationDetails that = (InstallationDetails) o;
        return Objects.equals(msisdn, that.msisdn)
                && Objects.equals(appVersion, that.appVersion)
                && Objects.equals(instanceId, that.instanceId)
                && Objects.equals(androidId, that.androidId)
                && Objects.equals(osVersion, that.osVersion)
                && Objects.equals(apiLevel, that.apiLevel)
                && Objects.equals(tac, that.tac)
                && Objects.equals(manufacturer, that.manufacturer)
                && Objects.equals(model, that.model)
                && Objects.equals(iccid, that.iccid)
                && Objects.equals(imsi, that.imsi)
                && Objects.equals(simMccMnc, that.simMccMnc)
                && Objects.equals(lastNetworkMccMnc, that.lastNetworkMccMnc);
    }

    @Override
    public int hashCode() {
        return Objects.hash(msisdn, appVersion, instanceId, androidId, osVersion, apiLevel, tac, manufacturer, model,
                iccid, imsi, simMccMnc, lastNetworkMccMnc);
    }

    @Override
    public String toString() {
        return "InstallationDetails{msisdn='" + msisdn + "', appVersion='" + appVersion + "', instanceId='" + instanceId
                + "', androidId='" + androidId + "', osVersion='" + osVersion + "', apiLevel=" + apiLevel + ", tac='" + tac
                + "', manufacturer='" + manufacturer + "', model='" + model + "', iccid='" + iccid + "', imsi='" + imsi
                + "', simMccMnc='" + simMccMnc + "', lastNetworkMccMnc='" + lastNetworkMccMnc + "'}";
    }
}
