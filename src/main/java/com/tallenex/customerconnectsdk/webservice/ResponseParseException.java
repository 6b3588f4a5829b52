package com.tallenex.customerconnectsdk.webservice;

/**
 * A response body that could not be turned into the expected type.
 */
public class ResponseParseException extends Exception {

    public ResponseParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
