package com.tallenex.customerconnectsdk.webservice.request;

/**
 * All three fields start null and are set through the setters; there are no getters.
 */
public class PushRegistrationRequest {
    @V6.c_2("instanceId")
    private String instanceId;

    @V6.c_2("registrationToken")
    private String registrationToken;

    @V6.c_2("provider")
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
