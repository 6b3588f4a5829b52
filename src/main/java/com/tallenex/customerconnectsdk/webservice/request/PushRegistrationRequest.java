/*
 * Gson body that links an instance id to a push registration token and its provider name. Each
 * field is set separately and stays null until its setter runs, so an unset field is omitted from
 * the JSON.
 */
package com.tallenex.customerconnectsdk.webservice.request;

import com.google.gson.annotations.SerializedName;

public class PushRegistrationRequest {
    @SerializedName("instanceId")
    private String instanceId;

    @SerializedName("registrationToken")
    private String registrationToken;

    @SerializedName("provider")
    private String provider;

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }
}
