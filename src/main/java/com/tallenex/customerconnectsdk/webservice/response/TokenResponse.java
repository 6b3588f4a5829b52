package com.tallenex.customerconnectsdk.webservice.response;

/**
 * Does not extend BaseResponse, so there is no ok flag; error here is a plain String, not
 * ErrorInfo.
 */
public class TokenResponse {
    @V6.c_2("access_token")
    private String accessToken;

    @V6.c_2("token_type")
    private String tokenType;

    @V6.c_2("refresh_token")
    private String refreshToken;

    @V6.c_2("expires_in")
    private Integer expiresIn;

    @V6.c_2("scope")
    private String scope;

    @V6.c_2("jti")
    private String jti;

    @V6.c_2("error")
    private String error;

    @V6.c_2("error_description")
    private String errorDescription;


    public String getAccessToken() {
        return accessToken;
    }

    public String getError() {
        return error;
    }

    /**
     * May return null; unboxing it to int then throws NullPointerException.
     */
    public Integer getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }


}
