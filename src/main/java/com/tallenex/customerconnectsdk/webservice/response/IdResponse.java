package com.tallenex.customerconnectsdk.webservice.response;

public class IdResponse extends BaseResponse {
    @V6.c_2("id")
    private Long id;

    /**
     * May return null; unboxing it to long then throws NullPointerException.
     */
    public Long getId() {
        return id;
    }
}
