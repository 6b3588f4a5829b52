package com.dradalin.chatsdk.models

import V6.c_2

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.views.cui.ASAPPIconView

import org.json.JSONObject

internal data class ASAPPIcon(@c_2("name") val name: String) {

    /**
     * Looked up on every access rather than stored, so it never takes part in equals, hashCode or
     * copy.
     */
    val iconResource: Int?
        get() = ASAPPIconView.getIconResource(name)

    companion object {
        fun fromJSONObject(jsonObject: JSONObject?): ASAPPIcon? {
            // A null object gives null without attempting a parse.
            jsonObject ?: return null
            return ASAPP.GSON.l(jsonObject.toString(), ASAPPIcon::class.java)
        }
    }
}
