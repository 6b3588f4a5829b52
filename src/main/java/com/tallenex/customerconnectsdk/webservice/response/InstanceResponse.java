/*
 * Base response whose only payload is a single instanceId string, returned as read from the JSON.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class InstanceResponse extends BaseResponse {

    @SerializedName("instanceId")
    private String instanceId;

    public String getInstanceId() {
        return instanceId;
    }

}
