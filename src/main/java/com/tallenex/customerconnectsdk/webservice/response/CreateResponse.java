/*
 * Base response with an added id field that this class exposes through no getter.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class CreateResponse extends BaseResponse {
    @SerializedName("id")
    private Long id;

}
