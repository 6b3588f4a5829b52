package com.tallenex.customerconnectsdk.webservice.response;

public class ServerAddressResponse extends BaseResponse {
    @V6.c_2("serverAddress")
    private String serverAddress;

    /**
     * Returns null when serverAddress was never set.
     */
    public String getServerAddress() {
        return serverAddress;
    }
}
