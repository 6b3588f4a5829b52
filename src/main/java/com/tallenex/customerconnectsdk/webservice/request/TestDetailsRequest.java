package com.tallenex.customerconnectsdk.webservice.request;

import java.util.List;

public class TestDetailsRequest {
    /**
     * The field is package-private, so classes in this package can set it without the setter.
     */
    @V6.c_2("details")
    List<NameValue> details;

    public List getDetails() {
        return details;
    }

    public void setDetails(List details) {
        this.details = details;
    }
}
