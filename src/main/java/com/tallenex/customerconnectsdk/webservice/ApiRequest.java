package com.tallenex.customerconnectsdk.webservice;

import android.content.Context;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.tallenex.customerconnectsdk.credentials.CredentialsManager;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.ExceptionUtils;
import com.tallenex.customerconnectsdk.util.HostSetting;
import com.tallenex.customerconnectsdk.webservice.adapter.EventJsonSerializer;
import com.tallenex.customerconnectsdk.webservice.response.TokenResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ApiRequest {
    private final RequestParams params;
    private static final Executor singleThreadExecutor = Executors.newSingleThreadExecutor();
    private static final Executor threadPoolExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());

    /**
     * @param responseType  The class of the response type from the server
     * @param url           : url file path only, does not include the scheme and {domain}/
     * @param body          : request body
     * @param method        : POST, GET or PUT
     * @param context
     * @param callback      : called on completion
     */
    public ApiRequest(Class responseType, String url, Object body,
                      String method, Context context, ResponseCallback callback) {
        params = new RequestParams(context);
        params.responseType = responseType;
        params.callback = callback;
        params.url = url;
        params.body = body;
        params.method = method;
    }

    /**
     * Sets the request timeout
     *
     * @param timeout timeout in seconds
     */
    public void setTimeout(int timeout) {
        if (params != null) {
            params.timeout = timeout;
        }
    }

    /**
     * Execute the request in parallel with other ApiRequest executions, does not wait for an
     * existing request to complete
     */
    public void executeParallel() {
        params.executeOn(threadPoolExecutor, params.url);
    }

    /**
     * Execute the request in sequence with other ApiRequest executions, waits for an existing request
     * to complete
     */
    public void execute() {
        params.executeOn(singleThreadExecutor, params.url);
    }

    /**
     * @param responseType  The class of the response type from the server
     * @param url           : url file path only, does not include the scheme and {domain}/
     * @param body          : request body
     * @param method        : POST, GET or PUT
     * @param useTls12
     * @param context
     * @param callback      : called on completion
     */
    public ApiRequest(Class responseType, String url, Object body,
                      String method, boolean useTls12, Context context, ResponseCallback callback) {
        params = new RequestParams(context);
        params.responseType = responseType;
        params.callback = callback;
        params.url = url;
        params.body = body;
        params.method = method;
        params.useAuth = useTls12;
    }

    private static class RequestParams {
        private WeakReference contextRef;
        String url;
        Object body;
        String method;
        int timeout = 120;     // in seconds
        boolean useAuth = true;
        Exception error;
        Class responseType;
        ResponseCallback callback;
        private String basicCredentials;
        private String authHeader;

        /**
         * Get back basic auth in the format : "Basic " + basicCredentials
         *
         * @return the basic credentials of this task
         */
        String getBasicAuth() {
            // A String with Base64 encoding
            return "Basic " + Base64.encodeToString(basicCredentials.getBytes(), Base64.NO_WRAP);
        }

        public void executeOn(Executor executor, String... params) {
            executor.execute(() -> runRequest(params));
        }

        private void runRequest(String... params) {
            // Context not set?
            if (getContext() == null) {
                // Fetch fails
                notifyCallback(null);
                return;
            }

            HttpResponse httpResponse = null;
            String domain;
            Gson gson = null;

            try {
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.serializeNulls();
                gsonBuilder.registerTypeAdapter(TestData.class, new EventJsonSerializer());
                gson = gsonBuilder.create();

                domain = HostSetting.url("https://demo-api.example/");

                // Get optional override param
                String sdkBaseUrl = PrefModel.getInstance(getContext()).getSdkBaseUrl();
                if (sdkBaseUrl != null && !sdkBaseUrl.isEmpty())
                    domain = sdkBaseUrl;

                String baseUrl = (domain.contains("://") ? "" : "https://") + (domain.endsWith("/") ? domain : domain + "/");

                if (params.length == 0) {
                    // Got nothing
                    notifyCallback(null);
                    return;
                } else {

                    String apiUrl = baseUrl + params[0];
                    // Healthcheck is a special case. No access token is requested beforehand.
                    if (apiUrl.endsWith("vendor/v1.0/healthcheck")) {
                        httpResponse = sendRequest(apiUrl, gson, null, useAuth);
                        notifyCallback(parseResponse(httpResponse, gson));
                        return;
                    }

                    // Token could be void, or be invalid
                    String oAuthToken = CredentialsManager.getAccessToken(getContext());
                    if (oAuthToken == null) {
                        TokenResponse tokenResponse = requestToken(gson, baseUrl, useAuth);

                        // Couldn't retrieve access token?
                        if (tokenResponse == null || tokenResponse.getError() != null) {
                            // Fetch fails
                            CCLog.e(getContext(), "RequestExecuteTask",
                                    "Error while obtaining access token. Terminating request.");
                            notifyCallback(null);
                            return;
                        }
                    }

                    if (body instanceof File) {
                        httpResponse = sendRequest(apiUrl, null, (File) body, useAuth);
                    } else {
                        httpResponse = sendRequest(apiUrl, gson, null, useAuth);
                    }

                    if (httpResponse != null
                            && httpResponse.getStatusCode() >= 200
                            && httpResponse.getStatusCode() < 300) {
                        error = httpResponse.getException();
                        Object result = parseResponse(httpResponse, gson);
                        notifyCallback(result);
                        return;
                    }
                    // Token is invalid? get a new one and retry request
                    if (httpResponse != null
                            && httpResponse.getStatusCode() >= 400
                            && httpResponse.getStatusCode() < 600
                            && httpResponse.getBody() != null
                            && !("").equals(httpResponse.getBody())) {
                        TokenResponse tokenResponse = gson.fromJson(httpResponse.getBody(), TokenResponse.class);
                        if (tokenResponse != null && "invalid_token".equals(tokenResponse.getError())) {
                            // Clear
                            authHeader = null;
                            CredentialsManager.setAccessToken(null, getContext());

                            String refreshToken = CredentialsManager.getRefreshToken(getContext());
                            tokenResponse = refreshToken(gson, baseUrl, refreshToken, useAuth);

                            // Refresh the access token
                            if (tokenResponse != null && tokenResponse.getError() == null) {
                                // Retry
                                if (body instanceof File) {
                                    httpResponse = sendRequest(apiUrl, null, (File) body, useAuth);
                                } else {
                                    httpResponse = sendRequest(apiUrl, gson, null, useAuth);
                                }
                                if (httpResponse != null
                                        && httpResponse.getStatusCode() >= 200
                                        && httpResponse.getStatusCode() < 300) {
                                    Object result = parseResponse(httpResponse, gson);
                                    // Retried request successful, return result
                                    notifyCallback(result);
                                    return;
                                }
                            }
                        }
                    }
                    // Authentication exception, return the exception
                    if (httpResponse != null && httpResponse.getException() != null
                            && httpResponse.getStatusCode() == 401) {
                        String error = "Authentication error."
                                + " Status code: " + httpResponse.getStatusCode()
                                + " Response: " + httpResponse.getBody()
                                + " Exception: " + httpResponse.getException().getMessage();

                        this.error = new RequestException(error);
                    }
                    // General exception?
                    else if (httpResponse != null && httpResponse.getException() != null) {
                        error = httpResponse.getException();
                    } else {
                        // Unprocessable HttpResponse : General
                        // Build an exception representing this error state
                        String error;
                        if (httpResponse != null) {
                            error = "Unprocessable HttpResponse."
                                    + " Status code: " + httpResponse.getStatusCode()
                                    + " Response: " + httpResponse.getBody()
                                    + " Exception: " + httpResponse.getException();
                        } else {
                            error = "HttpResponse is null";
                        }
                        this.error = new RequestException(error);
                    }
                }
            } catch (JsonSyntaxException e) {
                String error = "JsonSyntaxException."
                        + ((httpResponse != null)
                        ? (" Status code: " + httpResponse.getStatusCode()
                        + " Response: " + httpResponse.getBody()
                        + " Exception: " + e)
                        : " HttpResponse is null");

                CCLog.e(getContext(), "RequestExecuteTask", "JsonSyntaxException: " + error);
                this.error = new RequestException(error);

            } catch (Exception e) {
                CCLog.e(getContext(), "RequestExecuteTask",
                        "Exception in calling URL: " + url + " Message: " + e.getMessage());
                this.error = e;

            } catch (Error e) {
                CCLog.e(getContext(), "RequestExecuteTask",
                        "Error in calling URL: " + url + " Message: " + e.getMessage());
                this.error = new RequestException("Error in calling URL: " + url + " Message: " + e.getMessage());
            }

            // Fetch fails
            notifyCallback(null);
        }

        private Context getContext() {
            if (contextRef != null)
                return (Context) contextRef.get();
            return null;
        }

        /**
         * Parse the response based on responseType. Default response is Gson.
         */
        private Object parseResponse(HttpResponse response, Gson gson) {
            try {
                if (responseType.equals(String.class))
                    return response.getBody();
                if (responseType == HttpResponse.class)
                    return response;
                else
                    return gson.fromJson(response.getBody(), responseType);
            } catch (Throwable e) {
                CCLog.e(getContext(), "RequestExecuteTask", "Error in converting return type:", e);
                if (e instanceof Exception)
                    this.error = (Exception) e;
                else
                    this.error = new ResponseParseException("Error parsing JSON ", e);
            }
            return null;
        }

        /**
         * Send request with access token and return the obtained response
         *
         * @param url
         * @param gson        used for post data (params.body)
         * @param fileToPost  file to be posted
         * @param useTls12
         * @return obtained http response from server, null for an unsupported method
         */
        private HttpResponse sendRequest(String url, Gson gson, File fileToPost, boolean useTls12) {
            // Has the client already re-requested access token before for this task?
            if (authHeader == null) {
                String oAuthToken = CredentialsManager.getAccessToken(getContext());
                authHeader = "Bearer " + oAuthToken;
            }
            OAuth2HttpHelper httpHelper = new OAuth2HttpHelper(getContext());
            httpHelper.setTimeoutSeconds(timeout);

            if (fileToPost != null) {
                if ("POST".equals(method))
                    return httpHelper.postFile(url, fileToPost, useTls12, authHeader, getContext());
            } else if (gson != null) {
                if ("POST".equals(method))
                    return httpHelper.post(url, gson.toJson(body), true, useTls12, authHeader, getContext());
                else if ("GET".equals(method)) {
                    // Healthcheck is a special case on whether there should be a token
                    boolean cutToken = url.endsWith("vendor/v1.0/healthcheck");
                    return httpHelper.get(url, authHeader, false, !cutToken, useTls12, getContext());
                } else if ("PUT".equals(method))
                    return httpHelper.put(url, gson.toJson(body), useTls12, authHeader, getContext());
            }
            return null;
        }

        /**
         * Call URL to retrieve access token and refresh token, using resource owner password
         * credentials
         *
         * @param gson gson object
         * @param baseUrl base url
         * @param useTls12
         * @return token response from server, may be null
         */
        private TokenResponse requestToken(Gson gson, String baseUrl, boolean useTls12) {
            TokenResponse tokenResponse = null;
            try {
                String url = baseUrl + "vendor/oauth/token";
                // Grant and credentials go in the form body, not in the url
                OAuth2HttpHelper httpHelper = new OAuth2HttpHelper(getContext());
                httpHelper.setContentType("application/x-www-form-urlencoded");
                HttpResponse response = httpHelper.post(url, buildPasswordBody(), false, useTls12, getBasicAuth(), getContext());

                tokenResponse = gson.fromJson(response.getBody(), TokenResponse.class);
                if (tokenResponse != null && tokenResponse.getAccessToken() != null) {
                    CredentialsManager.setAccessToken(tokenResponse.getAccessToken(), getContext());
                    CredentialsManager.setRefreshToken(tokenResponse.getRefreshToken(), getContext());
                    CredentialsManager.setExpiresAt(System.currentTimeMillis() +
                            tokenResponse.getExpiresIn() * 1000, getContext());
                }
            } catch (Throwable e) {
                CCLog.e(getContext(), "RequestExecuteTask", "Error getting access token:", e);
            }
            return tokenResponse;
        }

        /**
         * Call URL to refresh current access token. If null, return null. If refresh token fails,
         * retrieve a new one.
         *
         * @param gson objects
         * @param baseUrl base url
         * @param refreshToken refresh token retrieved from CredentialsManager
         * @param useTls12
         * @return token response from server, may be null
         */
        private TokenResponse refreshToken(Gson gson, String baseUrl, String refreshToken, boolean useTls12) {
            TokenResponse tokenResponse = null;

            // When refreshing token, if refreshToken param is void, no token is requested
            if (refreshToken != null) {
                try {
                    String url = baseUrl + "vendor/oauth/token";
                    // Grant and refresh token go in the form body, not in the url
                    OAuth2HttpHelper httpHelper = new OAuth2HttpHelper(getContext());
                    httpHelper.setContentType("application/x-www-form-urlencoded");
                    HttpResponse response = httpHelper.post(url, buildRefreshBody(refreshToken), false, useTls12, getBasicAuth(), getContext());
                    tokenResponse = new TokenResponse();

                    // Get new token. If refresh token fails, perform requestToken using
                    // resource owner credentials flow.
                    if (response.getStatusCode() >= 400 && response.getStatusCode() < 600) {
                        // Reset refresh token
                        CredentialsManager.setRefreshToken(null, getContext());
                        tokenResponse = requestToken(gson, baseUrl, useTls12);
                        return tokenResponse;
                    } else if (response.getBody() != null && response.getStatusCode() >= 200
                            && response.getStatusCode() < 300) {
                        tokenResponse = gson.fromJson(response.getBody(), TokenResponse.class);
                    } else {
                        return tokenResponse;
                    }

                    if (tokenResponse != null && tokenResponse.getAccessToken() != null) {
                        CredentialsManager.setAccessToken(tokenResponse.getAccessToken(), getContext());
                        CredentialsManager.setRefreshToken(tokenResponse.getRefreshToken(), getContext());
                        CredentialsManager.setExpiresAt(System.currentTimeMillis() +
                                tokenResponse.getExpiresIn() * 1000, getContext());
                    }
                } catch (Throwable e) {
                    CCLog.e(getContext(), "RequestExecuteTask", "Error refreshing token: ", e);
                }
            }
            return tokenResponse;
        }

        /**
         * Passes the url, the result and the stored error to the callback, if any.
         *
         * @param result the parsed result, may be null
         */
        private void notifyCallback(Object result) {
            try {
                if (callback != null) {
                    callback.onResult(url, result, error);
                }
            } catch (Throwable throwable) {
                ExceptionUtils.logException(getContext(), ApiRequest.class, throwable);
            }
        }

        /**
         * Build the form post body based on the grant type and credentials
         */
        private String buildPasswordBody() {
            String postBody = "grant_type={grantType}&username={username}&password={password}"
                    .replace("{grantType}", "password");
            try {
                postBody = postBody.replace("{username}", URLEncoder.encode(CredentialsManager
                        .getCredential(getContext(), "un"), "utf-8"));
                postBody = postBody.replace("{password}", URLEncoder.encode(CredentialsManager
                        .getCredential(getContext(), "up"), "utf-8"));
            } catch (UnsupportedEncodingException e) {
                CCLog.e(getContext(), "RequestExecuteTask", "getOAuth2PostUrl ERROR", e);
            }
            return postBody;
        }

        /**
         * Build the form refresh body based on the grant type and refresh token
         * @param refreshToken refresh token
         */
        private String buildRefreshBody(String refreshToken) {
            String refreshBody = "grant_type={grantType}&refresh_token={token}"
                    .replace("{grantType}", "refresh_token");
            try {
                refreshBody = refreshBody.replace("{token}", URLEncoder.encode(refreshToken, "utf-8"));
            } catch (UnsupportedEncodingException e) {
                CCLog.e(getContext(), "RequestExecuteTask", "getOAuth2RefreshUrl ERROR", e);
            }
            return refreshBody;
        }

        RequestParams(Context context) {
            if (context != null) {
                this.contextRef = new WeakReference<>(context.getApplicationContext());
                basicCredentials = CredentialsManager.getCredential(context, "cn")
                        + ":" + CredentialsManager.getCredential(context, "cp");
            }
        }
    }
}
