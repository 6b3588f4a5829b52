package com.tallenex.customerconnectsdk.webservice.response;

public class InstanceResponse extends BaseResponse {

    @V6.c_2("instanceId")
    private String instanceId;

    /**
     * Returns null when instanceId was never set.
     */
    public String getInstanceId() {
        return instanceId;
    }

}
