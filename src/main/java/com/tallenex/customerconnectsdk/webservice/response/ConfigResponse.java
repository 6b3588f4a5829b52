package com.tallenex.customerconnectsdk.webservice.response;

public class ConfigResponse extends BaseResponse {
    @V6.c_2("beUrl")
    private String beUrl;

    @V6.c_2("beApiKey")
    private String beApiKey;

    @V6.c_2("fcmKey")
    private String fcmKey;
    /**
     * placesKey has no getter here.
     */
    @V6.c_2("placesKey")
    private String placesKey;

    /**
     * Each getter returns null for a field that was never set.
     */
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
