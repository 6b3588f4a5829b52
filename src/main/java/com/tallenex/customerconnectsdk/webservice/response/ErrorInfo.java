package com.tallenex.customerconnectsdk.webservice.response;

public class ErrorInfo {
    @V6.c_2("message")
    private String message;

    /**
     * A primitive, so code reads as 0 when never set.
     */
    @V6.c_2("code")
    private int code;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
