package com.tallenex.customerconnectsdk.webservice;

/**
 * The response arrives as a plain Object. The receiver casts it to the response class the request
 * was built with.
 */
public interface ResponseCallback {
	/**
	 * Interface is used to return response result to the caller
	 * 
	 * @param path
	 *            String, identifies the call the result belongs to.
	 * @param response
	 *            Object, the response object of the call.
	 * @param exception
	 *            Exception, represents an exception which occurred during the
	 *            request
	 */
	public void onResult(String path, Object response, Exception exception);
}
