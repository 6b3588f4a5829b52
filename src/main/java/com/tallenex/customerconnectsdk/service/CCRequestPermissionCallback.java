package com.tallenex.customerconnectsdk.service;

/**
 * Lets the host request permissions itself (for example through an ActivityResult launcher)
 * instead of CCPermissionCheck calling ActivityCompat.requestPermissions.
 */
public interface CCRequestPermissionCallback {

    void requestPermissions(String[] permissions, int requestCode);
}
