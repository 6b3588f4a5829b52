/*
 * Response that adds four string settings to the base ok and error envelope: beUrl, beApiKey,
 * fcmKey and placesKey.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse extends BaseResponse {
    @SerializedName("beUrl")
    private String beUrl;

    @SerializedName("beApiKey")
    private String beApiKey;

    @SerializedName("fcmKey")
    private String fcmKey;
    /**
     * placesKey has no getter in this class, so Gson reads it but it is not exposed.
     */
    @SerializedName("placesKey")
    private String placesKey;

    public String getBeApiKey() {
        return beApiKey;
    }

    public String getBeUrl() {
        return beUrl;
    }

    public String getFcmKey() {
        return fcmKey;
    }

}
