/*
 * Asks the backend to create an instance id and saves it in PrefModel. It then has
 * ConfigurationManager save or update the installation and reports the outcome through
 * notifyCallback from the base class. The single shared instance comes from getInstance. Status
 * true is reported only when both the id request and the installation save answer ok. The
 * exception given to the callback is null on every path in this class.
 */
package com.tallenex.customerconnectsdk.instanceId;

import android.content.Context;

import com.tallenex.customerconnectsdk.configuration.ConfigurationManager;
import com.tallenex.customerconnectsdk.sharedpref.PrefModel;
import com.tallenex.customerconnectsdk.util.CCLog;
import com.tallenex.customerconnectsdk.webservice.CustomerConnectApi;
import com.tallenex.customerconnectsdk.webservice.response.BaseResponse;
import com.tallenex.customerconnectsdk.webservice.response.InstanceResponse;

/*
 * BeInstanceIdManager
 * Requests the instanceId generation on BE.
 * */
public class BeInstanceIdManager extends InstanceIdManagerBase {
    /**
     * Eagerly created singleton; the private constructor keeps it the only instance.
     */
    private static final BeInstanceIdManager instance = new BeInstanceIdManager();

    public static BeInstanceIdManager getInstance() {
        return instance;
    }

    /**
     * The result reaches the caller only through callback, by way of handleInstanceIdResponse and,
     * on success, onConfigSaved.
     */
    public synchronized void generateInstanceId(final Context context, final InstanceIdCallback callback) {
        //request id to BE
        CustomerConnectApi api = new CustomerConnectApi();
        api.generateInstanceId(context, (key, response, e) -> {
            // The response is cast to InstanceResponse; the error argument e is passed along but
            // not read by handleInstanceIdResponse.
            handleInstanceIdResponse(context, callback, key, (InstanceResponse) response, e);
        });
    }

    /**
     * On success the id is stored in preferences before saveOrUpdateInstallation runs; the failure
     * branch logs and reports the failure to the callback.
     */
    private void handleInstanceIdResponse(Context context,  InstanceIdCallback callback, String key, InstanceResponse response, Exception e) {
        if (response.isOk()) {
            String id = response.getInstanceId();
            //save id locally
            PrefModel.getInstance(context).setInstanceId(id);

            //Save id on installation
            ConfigurationManager.getInstance().saveOrUpdateInstallation(context, (key1, response1, e1) -> {
                // From here the installation save response alone decides the status reported to
                // the caller.
                onConfigSaved(callback, key1, (BaseResponse)response1, e1);
            });
        } else {
            CCLog.e(context, "BEInstanceIdManager", "InstanceId not generated on BE");
            // The error object is optional, so its message and code are logged only when the
            // response carries one.
            if (response.getError() != null) {
                CCLog.e(context, "BEInstanceIdManager", "InstanceId not generated on BE message:" + response.getError().getMessage() + " errorCode: " + response.getError().getCode());
            }
            notifyCallback(false, null, callback);
        }
    }

    private void onConfigSaved(InstanceIdCallback callback, String key, BaseResponse response, Exception e) {
        // Status mirrors the installation save; its exception is not forwarded and null is
        // reported instead.
        notifyCallback(response.isOk(), null, callback);
    }

    private BeInstanceIdManager() { }
}
