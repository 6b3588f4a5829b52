/*
 * Gson mapping of a token reply that uses snake_case keys such as access_token and expires_in.
 * Unlike the other responses it does not extend BaseResponse, so it reports failure through the
 * error and error_description strings.
 */
package com.tallenex.customerconnectsdk.webservice.response;

import com.google.gson.annotations.SerializedName;

public class TokenResponse {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("token_type")
    private String tokenType;

    @SerializedName("refresh_token")
    private String refreshToken;

    /**
     * Boxed, so a reply without expires_in leaves it null.
     */
    @SerializedName("expires_in")
    private Integer expiresIn;

    @SerializedName("scope")
    private String scope;

    @SerializedName("jti")
    private String jti;

    @SerializedName("error")
    private String error;

    @SerializedName("error_description")
    private String errorDescription;


    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }

    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }


}
