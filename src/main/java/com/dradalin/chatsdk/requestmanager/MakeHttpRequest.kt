/*
 * Sends an ASAPPActionHTTP to its URL with the given map, returning the raw response body.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.actions.ASAPPActionHTTP
import okhttp3.ResponseBody

internal suspend fun ConversationRequestManager.makeHttpRequest(asappAction: ASAPPActionHTTP, requestBody: Map<String, Any>): ResponseBody {
    // Only GET uses the GET call; every other request method goes through POST.
    return if (asappAction.requestMethod == ASAPPActionHTTP.RequestMethod.GET) {
        conversationApi.makeHttpGetRequest(asappAction.url, requestBody)
    } else {
        conversationApi.makeHttpPostRequest(asappAction.url, requestBody)
    }
}
