package com.dradalin.chatsdk.handler

import android.app.Activity

/**
 * Set by the client app on ASAPP.instance.webLinkHandler to open web links itself instead of the
 * default browser.
 */
interface ASAPPWebLinkHandler {
    fun handleASAPPWebLink(webLink: String, activity: Activity)
}
