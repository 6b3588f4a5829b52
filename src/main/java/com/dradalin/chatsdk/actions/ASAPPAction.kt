/*
 * Base for actions parsed from JSON: fromJSON turns the "type" string into Type and passes the
 * "content" object to the matching subclass's build, which returns null when content lacks
 * required fields. Each subclass holds optional data and metadata and parcels its own fields
 * before calling the base writeToParcel, so its parcel constructor must read them back in that
 * same order. Helpers tell whether a type waits for a reply or leaves the app.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import com.dradalin.chatsdk.ASAPPLog
import org.json.JSONException
import org.json.JSONObject

abstract class ASAPPAction(var data: JSONObject? = null, var metadata: JSONObject? = null) :
    Parcelable {

    /**
     * Set by fromJSON from the outer object's "performImmediately" flag, not from content; false
     * when absent.
     */
    var performImmediately = false

    enum class Type {
        UNKNOWN,
        API,
        COMPONENT_VIEW,
        DEEP_LINK,
        FINISH,
        HTTP,
        CUSTOM_POST,
        LINK,
        TREEWALK,
        USER_LOGIN,
        WEB;

        companion object {
            fun fromString(typeString: String?): Type {
                return when (typeString) {
                    "customPostHttp" -> CUSTOM_POST
                    "finish" -> FINISH
                    "api" -> API
                    "web" -> WEB
                    "http" -> HTTP
                    "link" -> LINK
                    "userLogin" -> USER_LOGIN
                    "deepLink" -> DEEP_LINK
                    "treewalk" -> TREEWALK
                    "componentView" -> COMPONENT_VIEW
                    else -> UNKNOWN
                }
            }
        }

    }

    abstract val type: Type

    /**
     * Creates and stores data on first use so later injections land in the same object; if put
     * throws JSONException the value is dropped and logged.
     */
    fun injectData(name: String, value: Any) {
        val localData = data ?: JSONObject().also {
            data = it
        }
        try {
            localData.put(name, value)
        } catch (e: JSONException) {
            ASAPPLog.d(TAG, "Unable to injectData: { name: $name, value: $value }")
            e.printStackTrace()
        }
    }

    fun clientShouldWaitForResponse(): Boolean {
        return listOf(Type.TREEWALK, Type.API, Type.HTTP).contains(type)
    }

    fun leavesApp(): Boolean {
        return listOf(Type.LINK, Type.DEEP_LINK, Type.WEB).contains(type)
    }

    override fun describeContents(): Int = 0

    /**
     * Writes data then metadata as strings, null when unset; readJsonFromParcel reads them back in
     * this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(data?.toString())
        dest.writeString(metadata?.toString())
    }

    companion object {

        private val TAG = ASAPPAction::class.java.simpleName

        fun fromJSON(json: JSONObject?): ASAPPAction? {
            return json?.let {
                val type = Type.fromString(it.optString("type"))
                val content = it.optJSONObject("content")
                // FINISH is built even when content is absent; every other type needs a content
                // object, else the result is null. E.g.
                // {"type":"api","content":{"requestPath":"p"},"performImmediately":true} yields an
                // ASAPPActionAPI with performImmediately true.
                val action = if (type == Type.FINISH) {
                    ASAPPActionFinish.build(content)
                } else {
                    content?.let { nonNullContent ->
                        build(type, nonNullContent)
                    }
                }
                action?.apply {
                    performImmediately = it.optBoolean("performImmediately", false)
                }
            }
        }

        /**
         * UNKNOWN, from an unrecognized or missing type string, yields null.
         */
        fun build(type: Type, content: JSONObject): ASAPPAction? = when(type) {
            Type.API -> ASAPPActionAPI.build(content)
            Type.COMPONENT_VIEW -> ASAPPActionComponentView.build(content)
            Type.DEEP_LINK -> ASAPPActionDeepLink.build(content)
            Type.FINISH -> ASAPPActionFinish.build(content)
            Type.HTTP -> ASAPPActionHTTP.build(content)
            Type.CUSTOM_POST -> ASAPPActionCustomPost.build(content)
            Type.LINK -> ASAPPActionLink.build(content)
            Type.TREEWALK -> ASAPPActionTreewalk.build(content)
            Type.USER_LOGIN -> ASAPPActionUserLogin.build(content)
            Type.WEB -> ASAPPActionWeb.build(content)
            Type.UNKNOWN -> null
        }

        fun readJsonFromParcel(source: Parcel): JSONObject? {
            // A null string, from unset data or metadata, gives null; otherwise the text is parsed
            // by the JSONObject constructor, which throws JSONException on malformed text.
            return source.readString()?.let { JSONObject(it) }
        }
    }
}
