package com.dradalin.chatsdk.components

import com.google.gson.GsonBuilder
import json.JsonField
import org.json.JSONObject

class ComponentAccessibility private constructor() {

    @JsonField("firstScaleLabel")
    var firstScaleLabel: String? = null

    @JsonField("lastScaleLabel")
    var lastScaleLabel: String? = null

    @JsonField("isDecorative")
    var isDecorative: Boolean = false

    @JsonField("label")
    var label: String? = null

    companion object {
        private val TAG = ComponentAccessibility::class.java.simpleName

        /**
         * Null input gives null. Gson maps the keys onto the fields, and absent keys leave the
         * defaults set above.
         */
        fun fromJSON(jsonObject: JSONObject?): ComponentAccessibility? {
            val str = jsonObject?.toString() ?: return null

            val gson = GsonBuilder().create()
            return gson.fromJson(str, ComponentAccessibility::class.java)
        }
    }
}
