/*
 * Obtains a Firebase Cloud Messaging token for the SDK's own Firebase app and registers it with
 * the backend. registerToken first makes sure firebaseApp exists: if it does not, initFirebase
 * fetches the device config from the backend, stores the backend URL and API key, and builds a
 * named FirebaseApp from the returned FCM key and resource ids. The Firebase installation id is
 * then requested and becomes the instance id, and the messaging token is fetched. If the token or
 * id differs from the stored values, or the last registration is more than a day old, the token is
 * sent to the backend and the installation is saved. firebaseApp is the state shared across calls.
 */
package com.tallenex.customerconnectsdk.instanceId;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import android.content.Context;

import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zentano.cma.R;
import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.util.CrashlyticsLogger;
import com.tallenex.customerconnectsdk.util.ExceptionUtils;
import com.tallenex.customerconnectsdk.util.TallenexInit;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.ResponseCallback;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;
import com.tallenex.customerconnectsdk.webservice.response.ConfigResponse;

import java.util.Date;

import com.google.android.gms.tasks.Task;

/*
 * FirebaseTokenManager
 * handle registration for firebase cloud messaging
 * */
public class FirebaseTokenManager extends InstanceIdManagerBase {
    private static final FirebaseTokenManager instance = new FirebaseTokenManager();
    /**
     * Null until initFirebase succeeds. Nothing in this class clears it, so later calls skip the
     * config fetch.
     */
    FirebaseApp firebaseApp;

    /*
     * get the instance of FirebaseTokenManager
     * */
    public static FirebaseTokenManager getInstance() {
        return instance;
    }

    private FirebaseTokenManager() {}


    /* Requests the Firebase installation id and then the messaging token, once Firebase is initialized. */
    private void requestFirebaseToken(final Context ctx, final InstanceIdCallback callback, String key, ConfigResponse confResp, Exception e) {
        // Reached when the config call failed, returned no FCM key, or Firebase init threw. The
        // key, confResp and e arguments are not read here.
        if(firebaseApp == null){
            CCLog.w(ctx, "FirebaseInstanceIdTokenManager", "Firebase not initialized properly.");
            notifyCallback(false, null, callback);
            return;
        }
        //begin firebase installation
        Task task = FirebaseInstallations.getInstance(firebaseApp).getId();
        // The messaging component comes from the named app, not the default one, so the token
        // belongs to the SDK's own Firebase project.
        final FirebaseMessaging messaging = firebaseApp.get(FirebaseMessaging.class);
        //capture what happens when the task finishes
        task.addOnSuccessListener(som -> retrieveMessagingToken(messaging, ctx, callback, (String) som));
        // A cancelled id task and a failed one both report false; only a failure carries the
        // exception.
        task.addOnCanceledListener(()-> onCanceled(ctx, callback));
        task.addOnFailureListener((ex) -> onFailure(ctx, callback, ex));
    }


    /* Initializes Firebase if needed and then registers the messaging token. */
    public synchronized void registerToken(final Context ctx, final InstanceIdCallback callback) {
        CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "Trying to obtain Firebase token");

        // An exception thrown while initialization is being started is logged, recorded for crash
        // reporting, and reported with status false.
        try {
            //will initialize firebase app in case it wasn't registered yet.
            this.initFirebase(ctx, (key, obj, e) -> {
                // On the already-initialized path initFirebase passes three nulls, which
                // requestFirebaseToken ignores.
                requestFirebaseToken(ctx, callback, key, (ConfigResponse)obj, e);
            });
        } catch (Exception ex) {
            CCLog.e(ctx, "FirebaseInstanceIdTokenManager", "RegisterToken Exception: ", ex);
            CrashlyticsLogger.recordException(ex);
            notifyCallback( false, ex, callback);
        }
    }


    /**
     * Strictly greater than one day counts as expired. Example: last update 10:00 yesterday, now
     * 10:01 today gives a difference of 86,460,000 ms, which is over 86,400,000, so the token is
     * expired; exactly 24 hours is not.
     */
    private boolean isTokenExpired(Context ctx) {
        long millisTokenGenerationTimeSharedPref = PrefModel.getInstance(ctx).getFirebaseTokenLastTimeUpdated();
        long millisCurrentTime = System.currentTimeMillis();
        long millisDiff = millisCurrentTime - millisTokenGenerationTimeSharedPref;
        long intervalMillis = 86400000; // 1 day
        CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "Last time firebase token was updated: " + new Date(millisTokenGenerationTimeSharedPref));
        return  millisDiff > intervalMillis;
    }

    private void registerTokenWithBackend(Context ctx, String token, final InstanceIdCallback callback){
        CustomerConnectApi customerConnectApi = new CustomerConnectApi();
        // Sends the instance id currently held in prefs, which onTokenRetrieved stored just before
        // this call.
        customerConnectApi.registerPushToken(PrefModel.getInstance(ctx).getInstanceId(), token, ctx,
                (key, response, e) -> onTokenRegistered(ctx, token, callback, key, (BaseResponse)response, e));
    }

    /**
     * The installation id becomes the instance id. A cancelled or failed getToken reports false
     * to the callback.
     */
    private void retrieveMessagingToken(final FirebaseMessaging messaging, final Context ctx, final InstanceIdCallback callback, String instanceId) {
        messaging.getToken()
                .addOnSuccessListener(som -> onTokenRetrieved(ctx, instanceId, callback, som) )
                .addOnCanceledListener(() -> onCanceled(ctx, callback))
                .addOnFailureListener((ex) -> onFailure(ctx, callback, ex));
    }
    private void onTokenRetrieved(final Context ctx, String instanceId, final InstanceIdCallback callback, String token){
        CCLog.d(ctx, "FirebaseInstanceIdTokenManager","Successfully retrieved Firebase token.");
        // Age is checked as well as change, so an unchanged token is still sent again once the
        // last update is more than a day old.
        boolean tokenExpired = isTokenExpired(ctx);
        if(isTokenChanged(ctx, token, instanceId) || tokenExpired) {
            CCLog.d(ctx, "FirebaseInstanceIdTokenManager","Token not registered or is changed.");
            CCLog.d(ctx, "FirebaseInstanceIdTokenManager","instanceId: " + instanceId);
            //save instanceId
            final PrefModel prefs = PrefModel.getInstance(ctx);

            // The id must be saved first: sendTokenToBackend reads it back from prefs and reports
            // false when it is blank.
            prefs.setInstanceId(instanceId);
            CCLog.d(ctx, "FirebaseInstanceIdTokenManager","token: " + token);
            // The lambda adapts the registration result to saveTokenTimestamp, which saves the
            // timestamp and the installation whatever the registration status was.
            sendTokenToBackend(ctx, token, (resp, th) -> saveTokenTimestamp(ctx,callback, resp, th));
            return;
        }
        CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "Token already registered.");
        notifyCallback(true, null, callback);
    }

    /**
     * The status finally reported comes from the installation save, not from the token
     * registration.
     */
    private void saveTokenTimestamp(Context ctx, InstanceIdCallback callback, boolean ignored, Throwable th) {
        long nowInMillis = System.currentTimeMillis();
        CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "Setting Token Last Time Updated into shared pref: " + new Date(nowInMillis));
        PrefModel.getInstance(ctx).setFirebaseTokenLastTimeUpdated(nowInMillis);
        ConfigurationManager.getInstance().saveOrUpdateInstallation(ctx, (key, response, e1) -> {
            onInstallationSaved(callback, key, (BaseResponse) response, e1);
        });
    }


    private void onInstallationSaved(InstanceIdCallback callback, String key, BaseResponse response, Exception e) {
        // A null response counts as failure, and the save's exception is not passed on.
        notifyCallback(response != null && response.isOk(), null, callback);
    }


    private void onCanceled(final Context ctx, final InstanceIdCallback callback) {
        CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "CALL onCanceled");
        notifyCallback(false, null, callback) ;
    }

    private void onFailure(final Context ctx, final InstanceIdCallback callback, final Exception e) {
        CCLog.d(ctx, "FirebaseInstanceIdTokenManager","CALL onFailure");
        notifyCallback(false, e, callback);
    }


    /**
     * When the app already exists, the callback gets three nulls at once. Otherwise it is answered
     * after the device config call, with e replaced by any Firebase init exception.
     */
    private void initFirebase(final Context ctx, final ResponseCallback callback) {
        if (firebaseApp == null) {
            CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "firebaseApp is null. Will init firebase.");
            //Make sure for the first time it call to BE to get the firebase API key.
            CustomerConnectApi api = new CustomerConnectApi();
            api.fetchDeviceConfigInit(ctx, new ResponseCallback() {
                @Override
                public void onResult(String key, Object response, Exception e) {
                    handleConfigInit(key, (ConfigResponse) response, e);
                }


                public void handleConfigInit(String key, ConfigResponse confResp, Exception e) {
                    if (confResp != null && confResp.isOk()) {
                        CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "DeviceConfigInit Call Successful.");
                        //save updated config
                        if((confResp.getBeUrl() != null && !confResp.getBeUrl().isEmpty()) && (confResp.getBeApiKey() != null && !confResp.getBeApiKey().isEmpty())){
                            PrefModel.getInstance(ctx).setSdkBaseUrl(confResp.getBeUrl());
                            TallenexInit.saveApiKey(ctx, confResp.getBeApiKey());
                        }
                        synchronized (this) {
                            try {
                                // Checked again because firebaseApp may have been set by another
                                // call while the config was being fetched.
                                if (firebaseApp == null) {
                                    // Without an FCM key nothing is built and firebaseApp stays
                                    // null, so requestFirebaseToken later reports false.
                                    if (confResp.getFcmKey() != null) {
                                        FirebaseOptions.Builder builder = new FirebaseOptions.Builder()
                                                .setApplicationId("1:YOUR_GCM_SENDER_ID:android:" + ctx.getResources().getString(R.string.tallenex_gs_app_id))
                                                .setApiKey(confResp.getFcmKey());
                                        FirebaseOptions options = builder
                                                .setProjectId(ctx.getResources().getString(R.string.tallenex_gs_p_id))
                                                .build();
                                        // The app is registered under the project id as its name,
                                        // beside the host app's default Firebase app. If an app
                                        // with that name already exists, initializeApp throws, and
                                        // the catch below passes the exception on as e.
                                        firebaseApp = FirebaseApp.initializeApp(ctx, options, ctx.getResources().getString(R.string.tallenex_gs_p_id));
                                    }
                                }
                            } catch (Exception exc) {
                                CCLog.e(ctx, "FirebaseInstanceIdTokenManager", "Error while initializing Firebase: " + exc.getLocalizedMessage(), exc);
                                e = exc;
                            }
                        }
                    } else {
                        CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "DeviceConfigInit Call Unsuccessful.");
                    }
                    // Called on success and on failure alike; requestFirebaseToken decides from
                    // firebaseApp, not from confResp.
                    if(callback != null){
                        callback.onResult(key, confResp, e);
                    }
                }

            });
        } else {
            CCLog.d(ctx,"FirebaseInstanceIdTokenManager", "firebaseApp is already initialized.");
            if(callback != null){
                callback.onResult(null, null, null);
            }
        }
    }

    /**
     * Reports false once when the stored instance id is blank or any Throwable is thrown.
     * Otherwise the outcome comes from onTokenRegistered.
     */
    protected void sendTokenToBackend(final Context ctx, String token, InstanceIdCallback callback) {
        try {
            CCLog.d(ctx, "FirebaseInstanceIdTokenManager", "Registering token to backend.");
            String instanceId = PrefModel.getInstance(ctx).getInstanceId();
            if (instanceId != null && !instanceId.trim().isEmpty()) {
                registerTokenWithBackend(ctx, token, callback);
            } else {
                CCLog.w(ctx,"FirebaseInstanceIdTokenManager", "Token:" + token + " not registered for instanceId: " + instanceId);
                notifyCallback(false, null, callback);
            }
        } catch (Throwable e ) {
            ExceptionUtils.logException(ctx, FirebaseTokenManager.class, e);
            notifyCallback(false, e, callback);
        }
    }

    private void onTokenRegistered(Context ctx, String token, final InstanceIdCallback callback, String key, BaseResponse response, Exception e) {
       boolean status = (response != null && response.isOk());
        // The token is stored only after the backend accepts it, so a rejected token still counts
        // as changed on the next run.
        if (status) {
            //save token
            PrefModel.getInstance(ctx).setFirebaseToken(token);
        }
        notifyCallback(status, e, callback);
    }

    /**
     * Example: stored token A with id X and fresh token B with id X gives true. With both values
     * stored and a blank fresh token the result is false, so a blank fresh value never by itself
     * triggers registration.
     */
    protected boolean isTokenChanged(Context ctx, String freshToken, String freshinstanceId) {
        String storedToken = PrefModel.getInstance(ctx).getFirebaseToken();
        String storedInstanceId = PrefModel.getInstance(ctx).getInstanceId();

        boolean storedTokenNotNull = storedToken != null && !storedToken.trim().isEmpty();
        boolean storedInstanceIdNotNull = storedInstanceId != null && !storedInstanceId.trim().isEmpty();
        boolean newTokenNotNull = freshToken != null && !freshToken.trim().isEmpty();
        boolean newInstanceIdNotNull = freshinstanceId != null && !freshinstanceId.trim().isEmpty();

        //nothing stored yet counts as changed; missing fresh values do not
        if ( !storedTokenNotNull || !storedInstanceIdNotNull || !newTokenNotNull || !newInstanceIdNotNull) {
            return !storedTokenNotNull || !storedInstanceIdNotNull;
        }

        return !storedToken.equals(freshToken) || !storedInstanceId.equals(freshinstanceId);
    }
}
