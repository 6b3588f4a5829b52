package com.dradalin.chatsdk.handler

import android.app.Activity
import com.dradalin.chatsdk.annotations.ConsumerSdkAPI

/**
 * ASAPPUserLoginHandler
 *
 * An interface that enables ASAPP to prompt a user to trigger a login flow on your activity
 * when the end user is not authenticated.
 */
@ConsumerSdkAPI
public interface ASAPPUserLoginHandler {

    /**
     * Call this method when the ASAPP SDK requires a logged-in user to execute a required operation
     *
     * @param requestCode - The request code used to request login
     * @param activity - The activity from which to initiate the login flow.
     */
    public fun loginASAPPUser(requestCode: Int, activity: Activity)
}
