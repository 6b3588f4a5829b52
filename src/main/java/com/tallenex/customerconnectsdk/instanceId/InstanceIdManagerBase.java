package com.tallenex.customerconnectsdk.instanceId;

import android.content.Context;

import com.tallenex.customerconnectsdk.sharedpref.PrefModel;

/*
 * InstanceIdManagerBase
 * validate instance id and notify callbacks
 * */
public class InstanceIdManagerBase {


    /*
     * validate if there is a instanceId
     * */
    public static boolean isInstanceIdMissing(Context ctx) {
        String instanceId = PrefModel.getInstance(ctx).getInstanceId();
        // Null and empty both count as missing; a whitespace-only id does not.
        return instanceId == null || instanceId.isEmpty();
    }

    /**
     * A null callback is allowed and skipped.
     */
    protected void notifyCallback(boolean status, Throwable ex, InstanceIdCallback callback) {
        if (callback != null) {
            callback.onResult(status, ex);
        }
    }
}
