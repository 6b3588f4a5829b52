/*
 * Base response that carries a systemTime long; a missing field reads as 0, not null.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class SystemTimeResponse extends BaseResponse {

    @SerializedName("systemTime")
    private long systemTime;

    public long getSystemTime() {
        return systemTime;
    }

}
