/*
 * Gson body that wraps a list of NameValue pairs under the key details.
 */
package com.tallenex.customerconnectsdk.webservice.request;

import java.util.List;
import com.google.gson.annotations.SerializedName;

public class TestDetailsRequest {
    @SerializedName("details")
    List<NameValue> details;

    public List getDetails() {
        return details;
    }

    /**
     * Stores the given list reference as it is, with no copy or element check.
     */
    public void setDetails(List details) {
        this.details = details;
    }
}
