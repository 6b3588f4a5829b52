package com.tallenex.customerconnectsdk.service;

/**
 * Told once when the SDK's permission walk (CCPermissionCheck) has finished.
 */
public interface CCPermissionCheckDone {

    void permissionCheckDone();
}
