/*
 * Error details nested in BaseResponse, made of a message string and an integer code.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class ErrorInfo {
    @SerializedName("message")
    private String message;

    /**
     * Stays 0 when the JSON has no code.
     */
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
