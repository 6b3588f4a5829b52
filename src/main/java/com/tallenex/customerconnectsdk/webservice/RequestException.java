package com.tallenex.customerconnectsdk.webservice;

/**
 * A request that did not give a usable response (authentication error, unprocessable response).
 */
public class RequestException extends Exception {

    public RequestException(String message) {
        super(message);
    }
}
