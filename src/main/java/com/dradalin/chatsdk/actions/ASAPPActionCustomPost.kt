/*
 * Turns a JSON action description into a custom POST action and moves it across Android Parcels.
 * The action holds a target URL, a JSON request body, a list of form fields, optional headers and
 * a follow-up action. The companion build checks the required keys and returns null when any of
 * them is unusable. The Parcel constructor and writeToParcel must keep the same field order, with
 * data and metadata read after everything this class writes itself. Nested FormField pairs a name
 * with a path and has its own creator, used when the list is read back.
 */
package com.dradalin.chatsdk.actions

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONArray
import org.json.JSONObject
import java.net.MalformedURLException
import java.net.URL

class ASAPPActionCustomPost private constructor(
    val url: String,
    val requestBody: JSONObject,
    val formFields: List<FormField>,
    val requestHeaders: JSONObject?,
    val onResponseAction: ASAPPAction,
    data: JSONObject?,
    metadata: JSONObject?
) : ASAPPAction(data, metadata) {

    override val type: Type = Type.CUSTOM_POST

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ASAPPActionCustomPost> =
            object : Parcelable.Creator<ASAPPActionCustomPost> {
                override fun createFromParcel(source: Parcel): ASAPPActionCustomPost {
                    return ASAPPActionCustomPost(source)
                }

                override fun newArray(size: Int): Array<ASAPPActionCustomPost?> {
                    return arrayOfNulls(size)
                }
            }

        /**
         * Returns null unless url is non-blank, requestBody is an object, formFields is an array
         * and onResponseAction parses. Headers, data and metadata are optional and may stay null.
         */
        fun build(content: JSONObject): ASAPPActionCustomPost? {

            val url = content.optString("url")
            val requestBody = content.optJSONObject("requestBody")
            // A missing formFields key gives null and fails the build, while an empty array gives
            // an empty list and is accepted.
            val formFields = FormField.listFromJSONArray(content.optJSONArray("formFields"))
            val onResponseAction = fromJSON(content.optJSONObject("onResponseAction"))

            if (url.isNullOrBlank() ||
                requestBody == null ||
                formFields == null ||
                onResponseAction == null
            ) {
                return null
            }

            val requestHeaders = content.optJSONObject("requestHeaders")
            val data = content.optJSONObject("data")
            val metadata = content.optJSONObject("metadata")

            return ASAPPActionCustomPost(
                url,
                requestBody,
                formFields,
                requestHeaders,
                onResponseAction,
                data,
                metadata
            )
        }
    }

    class FormField private constructor(
        val name: String,
        val path: String
    ) : Parcelable {

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<FormField> = Creator()

            /**
             * Returns null only for a null array, and elements that are not JSON objects are
             * skipped. optString yields an empty string for a missing key, so an object without
             * name or path is still kept, with that value as "".
             */
            fun listFromJSONArray(array: JSONArray?): List<FormField>? {
                return array?.run {
                    mutableListOf<FormField>().also { mutableList ->
                        for (i in 0 until length()) {
                            val formField = optJSONObject(i)?.run {
                                val name = optString("name")
                                val path = optString("path")
                                if (name != null && path != null) {
                                    FormField(name, path)
                                } else {
                                    null
                                }
                            }
                            formField?.also {
                                mutableList.add(it)
                            }
                        }
                    }
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(path)
        }

        override fun toString(): String {
            return "[name=$name, path=$path]"
        }

        /**
         * Reads name then path, the order writeToParcel writes them. A null string in the parcel
         * throws on the non-null assertion.
         */
        class Creator : Parcelable.Creator<FormField> {
            override fun createFromParcel(parcel: Parcel): FormField {
                return FormField(
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(i: Int): Array<FormField?> {
                return arrayOfNulls(i)
            }
        }
    }

    @Throws(MalformedURLException::class)
    fun getBaseUrl(): String {
        val url = URL(url)
        return "${url.protocol}://${url.host}${if (url.port != -1) ":${url.port}" else ""}/"
    }

    /**
     * Leaves out requestBody, data and metadata.
     */
    override fun toString(): String {
        return "${ASAPPActionCustomPost::class.java.simpleName} { " +
                "url=$url, " +
                "formFields=$formFields, " +
                "requestHeaders=$requestHeaders, " +
                "onResponseAction=$onResponseAction }"
    }


    /**
     * Reads in the exact order writeToParcel writes: url, request body, form field list, headers
     * and follow-up action, then data and metadata after all of those. Items in the list that are
     * not FormField are dropped by filterIsInstance.
     */
    private constructor(source: Parcel) : this(
        source.readString()!!, // url
        readJsonFromParcel(source)!!, // requestBody
        source.readArrayList(FormField::class.java.classLoader)!!.filterIsInstance<FormField>(), // formFields
        readJsonFromParcel(source), // requestHeaders
        source.readParcelable<ASAPPAction>(ASAPPAction::class.java.classLoader)!!, // onResponseAction
        readJsonFromParcel(source), // data
        readJsonFromParcel(source)  // metadata
    )

    /**
     * requestBody and requestHeaders are written as JSON text, and a null requestHeaders is
     * written as a null string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(requestBody.toString())
        dest.writeList(formFields)
        dest.writeString(requestHeaders?.toString())
        dest.writeParcelable(onResponseAction, flags)
        super.writeToParcel(dest, flags)
    }
}
