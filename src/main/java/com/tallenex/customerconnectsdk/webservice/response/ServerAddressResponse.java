/*
 * Base response whose only payload is a serverAddress string, which is null when the field is
 * missing.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ServerAddressResponse extends BaseResponse {
    @SerializedName("serverAddress")
    private String serverAddress;

    public String getServerAddress() {
        return serverAddress;
    }
}
