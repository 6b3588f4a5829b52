/*
 * Builds a partner event from JSON: the type key supplies the name, and the data object is
 * converted to a map.
 */
package com.dradalin.chatsdk.models

import com.dradalin.chatsdk.utils.ASAPPUtil

import org.json.JSONObject

class PartnerEvent(val name: String, val data: Map<String, Any>?) {
    companion object {
        private const val KEY_NAME = "type"
        private const val KEY_DATA = "data"

        fun fromJSONObject(jsonObject: JSONObject?): PartnerEvent? {
            jsonObject ?: return null
            val name = jsonObject.optString(KEY_NAME)
            // optString returns an empty string when type is missing, so a missing type and an
            // empty type both produce no event.
            if (name.isEmpty()) return null
            val eventDetails = jsonObject.optJSONObject(KEY_DATA)

            return PartnerEvent(name, ASAPPUtil.convertJSONObject(eventDetails))
        }
    }
}
