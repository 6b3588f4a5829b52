/*
 * Reads an error reply's content, where optInt and optString give 0 and the empty string for
 * absent fields, and copies invalidInputs into a map from key to string, or null if that object is
 * absent.
 */
package com.dradalin.chatsdk.actions

import org.json.JSONObject

class ASAPPAPIActionResponseError internal constructor(content: JSONObject) {

    val code: Int? = content.optInt("code")
    val userMessage: String = content.optString("userMessage")
    val debugMessage: String = content.optString("debugMessage")
    val invalidInputs: Map<String, String>? = content.optJSONObject("invalidInputs")?.run {
        val map = mutableMapOf<String, String>()
        for (it in keys()) {
            map[it] = getString(it)
        }
        map
    }

}
