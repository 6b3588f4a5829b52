package com.dradalin.chatsdk.handler

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/**
 * Handles the result of a login flow initiated by the hosting app.
 */
public interface ASAPPUserLoginResultHandler {
    /**
     * Handles the result of a login flow initiated by the hosting app.
     */
    public fun loginASAPPUser(loginActivityResult: ActivityResultLauncher<Intent>)
}
