package com.tallenex.customerconnectsdk.webservice.response;

public class SystemTimeResponse extends BaseResponse {

    @V6.c_2("systemTime")
    private long systemTime;

    /**
     * A primitive, so this returns 0, never null, when systemTime was not set.
     */
    public long getSystemTime() {
        return systemTime;
    }

}
