/*
 * Holds a component's accessibility labels, filled by Gson from the JSON object's string form.
 * Fields absent from the JSON keep their defaults: null labels and isDecorative false. fromJSON
 * returns null for null input and creates a new Gson on each call.
 */
package com.dradalin.chatsdk.components

import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

class ComponentAccessibility private constructor() {

    @SerializedName("firstScaleLabel")
    var firstScaleLabel: String? = null

    @SerializedName("lastScaleLabel")
    var lastScaleLabel: String? = null

    @SerializedName("isDecorative")
    var isDecorative: Boolean = false

    @SerializedName("label")
    var label: String? = null

    companion object {
        private val TAG = ComponentAccessibility::class.java.simpleName

        fun fromJSON(jsonObject: JSONObject?): ComponentAccessibility? {
            val str = jsonObject?.toString() ?: return null

            val gson = GsonBuilder().create()
            return gson.fromJson(str, ComponentAccessibility::class.java)
        }
    }
}
