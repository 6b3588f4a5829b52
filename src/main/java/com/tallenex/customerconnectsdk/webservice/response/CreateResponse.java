package com.tallenex.customerconnectsdk.webservice.response;

public class CreateResponse extends BaseResponse {
    /**
     * id is a Long, so it stays null when not set; this class exposes no getter for it.
     */
    @V6.c_2("id")
    private Long id;

}
