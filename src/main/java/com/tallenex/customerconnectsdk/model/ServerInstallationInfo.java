package com.tallenex.customerconnectsdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * What the backend holds for this installation: the app version and MSISDN it last received.
 */
public class ServerInstallationInfo {

    @SerializedName("appVersion")
    private String appVersion;

    @SerializedName("msisdn")
    private String msisdn;

    public String getAppVersion() {
        return appVersion;
    }

    public String getMsisdn() {
        return msisdn;
    }
}
