package com.dradalin.chatsdk.handler

import android.app.Activity
import org.json.JSONObject

/**
 * Set by the client app on ASAPP.instance.deepLinkHandler to handle deep link actions.
 */
interface ASAPPDeepLinkHandler {
    fun handleASAPPDeepLink(deepLink: String?, data: JSONObject?, activity: Activity)
}
