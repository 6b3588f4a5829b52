/*
 * Base response that carries a boxed id, which is null when the JSON lacks it.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class IdResponse extends BaseResponse {
    @SerializedName("id")
    private Long id;

    public Long getId() {
        return id;
    }
}
