package com.tallenex.customerconnectsdk.instanceId;

/*
 * InstanceIdCallback
 * Reports the result of an instanceId or token operation.
 * */
public interface InstanceIdCallback {
    /**
     * Status true means success; e may be null even when status is false.
     */
    void onResult(boolean status, Throwable e);
}
