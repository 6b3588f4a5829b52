/*
 * Parses a continue-or-abandon prompt from JSON, returning null unless the format version matches
 * and the required text fields are present. Instances are parcelable so they can be passed between
 * Android components.
 */
package com.dradalin.chatsdk.models

import com.google.gson.annotations.SerializedName

import android.annotation.SuppressLint
import android.os.Parcelable

import com.dradalin.chatsdk.ASAPP

import kotlinx.parcelize.Parcelize

import org.json.JSONObject

@SuppressLint("ParcelCreator")
@Parcelize
class ContinueFlowEvent(
    @SerializedName("title") val title: String?,
    @SerializedName("text") val text: String,
    @SerializedName("continueText") val continueText: String,
    @SerializedName("abandonText") val abandonText: String
) : Parcelable {

    companion object {
        private const val RECOGNIZED_FORMAT_VERSION = 1
        private const val KEY_TITLE = "title"
        private const val KEY_TEXT = "text"
        private const val KEY_CONTINUE_TEXT = "continueText"
        private const val KEY_ABANDON_TEXT = "abandonText"
        private const val KEY_FORMAT_VERSION = "formatVersion"

        fun fromJSONObject(jsonObject: JSONObject?): ContinueFlowEvent? {
            var item: ContinueFlowEvent? = null
            jsonObject ?: return item

            // getInt throws a JSONException when formatVersion is missing or not numeric, so such
            // payloads fail instead of returning null; a version of 2 returns null.
            if (jsonObject.getInt(KEY_FORMAT_VERSION) != RECOGNIZED_FORMAT_VERSION) return item

            // these fields are required which is why they are checked before parsing
            if (!(jsonObject.has(KEY_TEXT) &&
                        jsonObject.has(KEY_CONTINUE_TEXT) &&
                        jsonObject.has(KEY_ABANDON_TEXT))
            ) return item

            // title may be absent, and Gson then leaves it null.
            item = ASAPP.GSON.fromJson(jsonObject.toString(), ContinueFlowEvent::class.java)

            return item
        }
    }
}
