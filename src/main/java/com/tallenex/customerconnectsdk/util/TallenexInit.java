/*
 * Public setup calls for the SDK: store an API key as colon-separated credentials, save the
 * customer id and MSISDN in preferences, and switch the SDK on or off. startTalleNex and
 * stopTalleNex record the parent-app switch in PrefModel before delegating to SdkInitUtils. The
 * stored flag is therefore already set if the delegated start or stop throws.
 */
package com.tallenex.customerconnectsdk.util;

import android.content.Context;

import com.tallenex.customerconnectsdk.credentials.CredentialsManager;
import com.tallenex.customerconnectsdk.sharedpref.InstallationDetailsPrefs;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;

public class TallenexInit {

    private static final String LOGTAG = "TallenexInit";

    public static boolean saveApiKey(Context context, String apiKey) {
        boolean apiKeyIsValid = true;
        // Any exception, including one thrown by CredentialsManager, is logged and turns the
        // result into false instead of propagating.
        try {
            CCLog.i(context, LOGTAG, "Save API KEY");
            // Only whether the key was null reaches the log, never the key itself.
            CCLog.v(context, LOGTAG, "API KEY:" + (apiKey == null ? "null" : "<redacted>"));

            if (apiKey != null) {
                // split(":") returns a single element when there is no colon and drops trailing
                // empty parts, so "a:b:" gives [a, b]. Whether that array is valid is decided by
                // CredentialsManager.
                String[] credentials = apiKey.split(":");
                apiKeyIsValid = CredentialsManager.setCredentials(context, credentials);
            } else {
                apiKeyIsValid = false;
                CCLog.e(context, LOGTAG, "Error saving api key, api key cannot be null.");
            }
        } catch (Exception ex) {
            apiKeyIsValid = false;
            CCLog.e(context, LOGTAG, "Error saving api key", ex);
        }
        return apiKeyIsValid;

    }

    public static void setCustomerId(Context context, String customerId) {
        InstallationDetailsPrefs.getInstance(context).saveCustomerId(customerId);
    }

    public static void setMsisdn(Context context, String msisdn) {
        PrefModel.getInstance(context).setMsisdn(msisdn);
    }

    public static boolean startTalleNex(Context context, int id) {
        CCLog.i(context, LOGTAG, "talleNexSDK turned On By Parent App");
        PrefModel.getInstance(context).setTurnedOffByParentApp(false);
        return SdkInitUtils.startSdk(context, id);
    }

    public static void stopTalleNex(Context context) {
        CCLog.i(context, LOGTAG, "talleNexSDK turned Off By Parent App");
        PrefModel.getInstance(context).setTurnedOffByParentApp(true);
        SdkInitUtils.stopSdk(context);
    }

}
