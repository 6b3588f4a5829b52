package com.dradalin.chatsdk.handler

import f.c_2

/**
 * Handles the result of a login flow initiated by the hosting app.
 */
public interface ASAPPUserLoginResultHandler {
    /**
     * Handles the result of a login flow initiated by the hosting app.
     */
    public fun loginASAPPUser(loginActivityResult: c_2)
}
