package com.tallenex.customerconnectsdk.webservice;

/**
 * Result of one HTTP call made by OAuth2HttpHelper: the status code (0 when no status was read),
 * the body (the error body on failure) and the exception, if the call failed.
 */
public class HttpResponse {

    private int statusCode;
    private String body;
    private Exception exception;

    public int getStatusCode() {
        return statusCode;
    }

    public void setResponseCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    @Override
    public String toString() {
        return "HttpResponse{statusCode=" + statusCode + ", body='" + body + '\'' + ", exception=" + exception + '}';
    }
}
