/*
 * Client for the SDK's server calls. Each public method picks an endpoint path under a versioned
 * prefix and builds a request body or query string from its arguments and stored preferences. It
 * hands these to an ApiRequest together with the response class to parse into, the HTTP method and
 * the caller's ResponseCallback. Results come back only through that callback: no method returns
 * data or keeps state between calls. The two health checks wrap the caller's callback so that it
 * receives a BaseResponse reduced to success or failure.
 */
package com.tallenex.customerconnectsdk.webservice;

import android.content.Context;

import com.tallenex.customerconnectsdk.model.DeviceStats;
import com.tallenex.customerconnectsdk.model.Heartbeat;
import com.tallenex.customerconnectsdk.model.InstallationDetails;
import com.tallenex.customerconnectsdk.model.TestData;
import com.tallenex.customerconnectsdk.sharedpref.InstallationDetailsPrefs;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.QueryStringBuilder;
import com.tallenex.customerconnectsdk.webservice.request.CommandRequest;
import com.tallenex.customerconnectsdk.webservice.request.NameValue;
import com.tallenex.customerconnectsdk.webservice.request.NpsFeedbackRequest;
import com.tallenex.customerconnectsdk.webservice.request.PushRegistrationRequest;
import com.tallenex.customerconnectsdk.webservice.request.SubmitTestsRequest;
import com.tallenex.customerconnectsdk.webservice.request.TestDetailsRequest;
import com.tallenex.customerconnectsdk.webservice.request.TestSubmitRequest;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;
import com.tallenex.customerconnectsdk.webservice.response.ConfigResponse;
import com.tallenex.customerconnectsdk.webservice.response.ConfigurationsResponse;
import com.tallenex.customerconnectsdk.webservice.response.CreateResponse;
import com.tallenex.customerconnectsdk.webservice.response.IdResponse;
import com.tallenex.customerconnectsdk.webservice.response.InstanceResponse;
import com.tallenex.customerconnectsdk.webservice.response.ReportResponse;
import com.tallenex.customerconnectsdk.webservice.response.ServerAddressResponse;
import com.tallenex.customerconnectsdk.webservice.response.SystemTimeResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Has no fields, so one instance can serve any number of calls; every call builds its own
 * ApiRequest.
 */
public class CustomerConnectApi {

    public CustomerConnectApi() {
    }

    /**
     * Sends one test result as the POST body; the server reply is parsed as a plain BaseResponse.
     */
    public void uploadTestResult(TestData testData, Context context, ResponseCallback callback) {
        ApiRequest apiRequest = new ApiRequest(BaseResponse.class,"tallenex/v2.0/tests", testData, "POST", context, callback);
        apiRequest.execute();
    }

    public void uploadBatchTests(SubmitTestsRequest batchTests, Context context, ResponseCallback callback) {
        // The report=FAILED query is part of the fixed path, and the reply is parsed as a
        // ReportResponse rather than a BaseResponse.
        ApiRequest apiRequest = new ApiRequest(ReportResponse.class,"tallenex/v2.0/tests/batch?report=FAILED", batchTests, "POST", context, callback);
        apiRequest.execute();
    }

    /**
     * The reply to an issue report is parsed as a CreateResponse.
     */
    public void reportIssues(TestSubmitRequest testSubmitRequest, Context context, ResponseCallback callback) {
        ApiRequest apiRequest = new ApiRequest(CreateResponse.class,"tallenex/v2.0/resolve/issues", testSubmitRequest, "POST", context, callback);
        apiRequest.execute();
    }

    /**
     * Sends every device attribute in a GET query string, with no body. The package name comes
     * from the context rather than from a parameter.
     */
    public void evaluateDeviceConfig(Context context, String apiLevel, String tac, String instanceId, String ccAppVersion, String imsi, String simMccMnc, String networkMccMnc, String manufacturer, String model, Double latitude, Double longitude, String deviceType, ResponseCallback callback) {
        String basePath = "tallenex/v2.0/device_configurations_v2/evaluate?";
        // The names and params arrays are matched by index. Adding a parameter means adding to
        // both arrays at the same position so that all 13 pairs stay aligned.
        String[] names = {"apiLevel","tac","instanceId","ccAppVersion","imsi","simMccMnc","networkMccMnc","manufacturer","model","latitude","longitude","deviceType","packageName"};
        // String.valueOf on a null Double yields the text "null", so missing coordinates are still
        // sent, as latitude=null.
        String[] params = {apiLevel, tac, instanceId, ccAppVersion, imsi, simMccMnc, networkMccMnc, manufacturer, model, String.valueOf(latitude),String.valueOf(longitude), deviceType, context.getPackageName()};
        try {
            String queryString = QueryStringBuilder.build(context, names, params);
            basePath = basePath+queryString;
        } catch (Exception e) {
            CCLog.e(context, "WebService", "Error in encoding config parameters: " +Arrays.toString(params)+ " with Exception: " + e.getMessage());
            CCLog.i(context, "WebService", "Fallback Url used: "+basePath);
        }

        ApiRequest apiRequest = new ApiRequest(ConfigurationsResponse.class,basePath, null, "GET", context, callback);
        apiRequest.execute();
    }

    public void sendNps(short nps, String npsComment, Context context, Integer stores, Integer support, Integer price, Integer coverage, ResponseCallback callback) {
        // Clamps the score to the range 1..10 before sending: 15 becomes 10, and 0 or -3 become 1.
        // Values inside the range pass unchanged.
        nps = nps > 10 ? 10 : nps;
        nps = nps < 1 ? 1 : nps;
        NpsFeedbackRequest npsFeedbackRequest = new NpsFeedbackRequest();
        npsFeedbackRequest.setNps(nps);
        // The timestamp is taken at send time, in milliseconds since the epoch, not when the user
        // gave the score.
        npsFeedbackRequest.setNpsTimestamp(System.currentTimeMillis());
        npsFeedbackRequest.setNpsComment(npsComment);
        npsFeedbackRequest.setFeedbackStores(stores);
        npsFeedbackRequest.setFeedbackSupport(support);
        npsFeedbackRequest.setFeedbackPrice(price);
        // The coverage argument is stored as the network feedback field.
        npsFeedbackRequest.setFeedbackNetwork(coverage);

        // The instance id comes from PrefModel, not from a parameter. String.replace throws
        // NullPointerException on a null replacement, so an instance id must be stored before this
        // is called.
        String path = "tallenex/v2.0/installations/{instance_id}/nps".replace("{instance_id}", PrefModel
                .getInstance(context).getInstanceId());
        ApiRequest apiRequest = new ApiRequest(BaseResponse.class, path, npsFeedbackRequest, "POST", context,
                callback);
        apiRequest.execute();
    }


    /**
     * Updates registration token in server
     *
     * @param instanceId           installation instance id
     * @param newToken             current token
     * @param appContext           Application context
     * @param callback             {@link ResponseCallback}
     */
    public void registerPushToken(String instanceId, String newToken, Context appContext, ResponseCallback callback) {
        PushRegistrationRequest request = new PushRegistrationRequest();
        request.setInstanceId(instanceId);
        request.setRegistrationToken(newToken);
        // The provider is fixed to "GCM" for every registration, and this call uses PUT rather
        // than POST.
        request.setProvider("GCM");

        ApiRequest apiRequest = new ApiRequest(BaseResponse.class, "tallenex/v2.0/resolve/kci_registration", request, "PUT", appContext, callback);
        apiRequest.execute();
    }

    /**
     * <p> Sends installation data to the server. </p>
     *
     * @param installationDetails {@link InstallationDetails}
     * @param simCount            int
     * @param context             Context
     * @param callback            {@link ResponseCallback}
     */
    public void sendInstallationDetails(InstallationDetails installationDetails, int simCount, Context context, ResponseCallback callback) {
        String msisdn = installationDetails.getMsisdn();
        String instanceId = installationDetails.getInstanceId();
        String androidId = installationDetails.getAndroidId();
        String ccAppVersion = installationDetails.getCcAppVersion();
        String osVersion = installationDetails.getOsVersion();
        String tac = installationDetails.getTac();
        String iccids = installationDetails.getIccids();
        String imsis = installationDetails.getImsis();
        // Name, company and notes are read from PrefModel. All other fields come from the passed
        // details object.
        String name = PrefModel.getInstance(context).getName();
        String company = PrefModel.getInstance(context).getCompany();
        String notes = PrefModel.getInstance(context).getNotes();
        String packageName = context.getPackageName();

        // iccids and imsis are comma-separated strings. A null string leaves its list empty, so no
        // iccid or imsi entries are sent.
        List<String> iccidList = new ArrayList<>();
        if (iccids != null) {
            iccidList = Arrays.asList(iccids.split(","));
        }
        List<String> imsiList = new ArrayList<>();
        if (imsis != null) {
            imsiList = Arrays.asList(imsis.split(","));
        }

        TestDetailsRequest testDetailsRequest = new TestDetailsRequest();
        // Each detail is added only when its value is non-null and not blank after trimming, so
        // the server receives only keys that have values.
        testDetailsRequest.setDetails(new ArrayList<NameValue>());
        if (ccAppVersion != null && !ccAppVersion.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("cc_app_version", ccAppVersion));
        }
        if (androidId != null && !androidId.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("android_id", androidId));
        }
        if (msisdn != null && !msisdn.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("msisdn", msisdn));
        }
        if (osVersion != null && !osVersion.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("os_version", osVersion));
        }
        if (tac != null && !tac.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("tac", tac));
        }
        if (name != null && !name.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("name", name));
        }
        if (company != null && !company.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("company", company));
        }
        if (notes != null && !notes.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("notes", notes));
        }
        if (packageName != null && !packageName.trim().isEmpty()) {
            testDetailsRequest.getDetails().add(new NameValue("package_name", packageName));
        }
        for (int i = 0; i < iccidList.size(); i++) {
            // Keys are numbered from 1 only when simCount is above 1. With iccids "A,B" and
            // simCount 2 the entries are iccid_1=A and iccid_2=B, while simCount 1 gives every
            // entry the bare key iccid. The number follows list position: with "A,,C" and simCount
            // 3, the blank middle entry is skipped and the keys are iccid_1 and iccid_3.
            String key = "iccid" + (simCount > 1 ? "_" + (i + 1) : "");
            String value = iccidList.get(i);
            if (value != null && !value.trim().isEmpty()) {
                testDetailsRequest.getDetails().add(new NameValue(key, value));
            }
        }
        for (int i = 0; i < imsiList.size(); i++) {
            // IMSIs follow the same numbering and blank-skipping rule as ICCIDs.
            String key = "imsi" + (simCount > 1 ? "_" + (i + 1) : "");
            String value = imsiList.get(i);
            if (value != null && !value.trim().isEmpty()) {
                testDetailsRequest.getDetails().add(new NameValue(key, value));
            }
        }
        // Unlike uploadDeviceLogs, this method puts the instance id into the path without URL
        // encoding.
        String path = "tallenex/v2.0/installations/{instance_id}/details".replace("{instance_id}", instanceId);
        ApiRequest apiRequest = new ApiRequest(BaseResponse.class, path, testDetailsRequest, "POST", context, callback);
        apiRequest.execute();
    }

    public void sendHeartbeat(Heartbeat request, Context context, ResponseCallback callback) {
        // The heartbeat reply is parsed as an IdResponse.
        ApiRequest apiRequest = new ApiRequest(IdResponse.class, "tallenex/v2.0/healthcheck/customerheartbeat", request, "POST", context, callback);
        apiRequest.execute();
    }

    public void checkHealth(Context context, ResponseCallback callback) {
        // Full health check, passing a timeout of 120 to the shared helper; checkHealthQuick
        // passes 10.
        checkHealthWithTimeout(context, 120, callback);
    }

    /**
     * Requests a raw HttpResponse and converts it, so callers of both health checks get a
     * BaseResponse rather than the HTTP details.
     */
    private void checkHealthWithTimeout(Context context, int timeout, final ResponseCallback callback) {
        ApiRequest apiRequest = new ApiRequest(HttpResponse.class, "tallenex/v1.0/healthcheck", null, "GET", context,
                new ResponseCallback() {
                    @Override
                    public void onResult(String path, Object response, Exception ex) {
                        HttpResponse r = (HttpResponse) response;
                        if (callback != null) {
                            // Success is true only for a non-null response with status 200. A 204,
                            // a 500 or a missing response all report false, and any exception is
                            // passed through unchanged. With a null callback the result is
                            // dropped.
                            BaseResponse res = new BaseResponse(r != null && r.getStatusCode() == 200, null);
                            callback.onResult(path, res, ex);
                        }
                    }
                });
        // The timeout is set before executeParallel. Only the health checks use executeParallel;
        // every other call here uses execute.
        apiRequest.setTimeout(timeout);
        apiRequest.executeParallel();
    }

    public void evaluateSpeedTestAddress(Context context, Double latitude, Double longitude, ResponseCallback callback) {
        // Uses the same query-building and fallback scheme as evaluateDeviceConfig, with only the
        // two coordinates; null coordinates are sent as the text "null".
        String basePath = "tallenex/v2.0/device_configurations_v2/speed_test_address/evaluate?";
        String[] names = {"latitude","longitude"};
        String[] params = {String.valueOf(latitude), String.valueOf(longitude)};
        try {
            String queryString = QueryStringBuilder.build(context, names, params);
            basePath = basePath+queryString;
        } catch (Exception e) {
            CCLog.e(context, "WebService", "Error in encoding config parameters: " +params+ " with Exception: " + e.getMessage());
            CCLog.i(context, "WebService", "Fallback Url used: "+basePath);
        }

        ApiRequest apiRequest = new ApiRequest(ServerAddressResponse.class,basePath, null, "GET", context, callback);
        apiRequest.execute();
    }

    public void sendDeviceStats(DeviceStats request, Context context, ResponseCallback callback) {
        // This endpoint is under v2.1, while the other calls here use v2.0 or v1.0.
        ApiRequest apiRequest = new ApiRequest(BaseResponse.class, "tallenex/v2.1/device_stats", request, "POST", context, callback);
        apiRequest.execute();
    }

    public void uploadDeviceLogs(String instanceId, File file, Context context, ResponseCallback callback) {
        // Starts as the raw id, so the unencoded id still goes into the path if encoding throws.
        String encodedInstanceId = instanceId;
        try {
            encodedInstanceId = URLEncoder.encode(instanceId, "utf-8");
        } catch (UnsupportedEncodingException e) {
            CCLog.e(context, "WebService", "Encoding instanceId failed.", e);
        }
        String path = "tallenex/v2.0/device_logs/{instance_id}".replace("{instance_id}", encodedInstanceId);
        // The body is the log file itself rather than a model object.
        ApiRequest apiRequest = new ApiRequest(BaseResponse.class, path, file, "POST", context, callback);
        apiRequest.execute();
    }

    public void checkHealthQuick(Context context, ResponseCallback callback) {
        checkHealthWithTimeout(context, 10, callback);
    }

    public void fetchDeviceConfigInit(Context context, ResponseCallback callback) {
        // The customer id is optional. When it is stored and non-empty it is appended unencoded as
        // a customerId query parameter; otherwise the plain init path is used.
        String customerId = InstallationDetailsPrefs.getInstance(context).getCustomerId();
        String urlSuffix = "";
        if (customerId != null && !customerId.isEmpty()) {
            urlSuffix = "tallenex/v2.0/device_configurations_v2/init?customerId="+customerId;
        } else {
            urlSuffix = "tallenex/v2.0/device_configurations_v2/init";
        }
        // This is the only call here that uses the ApiRequest constructor with an extra boolean,
        // passed as false.
        ApiRequest apiRequest = new ApiRequest(ConfigResponse.class, urlSuffix, null, "GET", false, context, callback);
        apiRequest.execute();
    }

    public void fetchSystemTime(Context context, ResponseCallback callback) {
        ApiRequest apiRequest = new ApiRequest(SystemTimeResponse.class, "tallenex/v2.0/system/time", null, "GET", context, callback);
        apiRequest.execute();
    }

    /**
     * Requests a random instance id from the server
     *
     * @param appContext Application Context
     * @param callback   {@link ResponseCallback}
     */
    public void generateInstanceId(Context appContext, ResponseCallback callback) {
        // The body is a CommandRequest carrying the fixed command GENERATE_RANDOM, and the
        // generated id comes back as an InstanceResponse.
        ApiRequest apiRequest = new ApiRequest(InstanceResponse.class, "tallenex/v2.0/instanceid_generator", new CommandRequest("GENERATE_RANDOM"), "POST", appContext, callback);
        apiRequest.execute();
    }
}
