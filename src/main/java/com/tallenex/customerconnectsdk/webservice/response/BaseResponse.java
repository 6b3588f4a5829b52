/*
 * Common Gson result envelope made of an ok flag and an optional error object. The typed responses
 * inherit it and add their own payload fields.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("error")
    private ErrorInfo error;

    /**
     * Stays false when the JSON has no ok field.
     */
    @SerializedName("ok")
    private boolean ok;

    public BaseResponse() {
    }

    public BaseResponse(boolean ok, ErrorInfo error) {
        this.ok = ok;
        this.error = error;
    }


    public ErrorInfo getError() {
        return error;
    }

    public boolean isOk() {
        return ok;
    }
}
