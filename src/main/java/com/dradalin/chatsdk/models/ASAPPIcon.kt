/*
 * Wraps an icon name parsed from JSON with the shared Gson instance. The drawable resource is
 * looked up by name on every read and is not stored.
 */
package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.views.cui.ASAPPIconView

import org.json.JSONObject

data class ASAPPIcon(@SerializedName("name") val name: String) {

    val iconResource: Int?
        get() = ASAPPIconView.getIconResource(name)

    companion object {
        fun fromJSONObject(jsonObject: JSONObject?): ASAPPIcon? {
            // Null input yields null instead of parsing.
            jsonObject ?: return null
            return ASAPP.GSON.fromJson(jsonObject.toString(), ASAPPIcon::class.java)
        }
    }
}
