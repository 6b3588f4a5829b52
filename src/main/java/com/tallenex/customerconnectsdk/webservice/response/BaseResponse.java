package com.tallenex.customerconnectsdk.webservice.response;

public class BaseResponse {

    @V6.c_2("error")
    private ErrorInfo error;

    /**
     * ok is a primitive, so the no-argument constructor leaves it false and error null.
     */
    @V6.c_2("ok")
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
