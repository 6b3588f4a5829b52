/*
 * Helpers that pair a Retrofit response code with a parsed API error body, and build an optional
 * bearer Authorization value.
 */
package com.dradalin.chatsdk.api

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.repository.http.ASAPPApiV2Error
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Response

internal fun getApiError(
    gson: Gson,
    response: ResponseBody?,
): ASAPPApiV2Error? {
    // A null body returns null, and any read or parse failure is logged and also yields null.
    // string() consumes the body, so it can be read only once.
    return try {
        response ?: return null
        gson.fromJson(response.string(), ASAPPApiV2Error::class.java)
    } catch (t: Throwable) {
        ASAPPLog.w("ApiOperator", "getApiError ", t)
        null
    }
}

internal fun getAuthBearer(data: String?): String? {
    // Null or empty input gives null, which makes Retrofit leave the header out; "abc" becomes
    // "Bearer abc".
    return if (data.isNullOrEmpty()) {
        null
    } else {
        "Bearer $data"
    }
}

/**
 * For a successful response errorBody() is null, so the status carries only the code.
 */
internal fun <T> Response<T>.toApiStatus(gson: Gson) = ResponseStatus(this.code(), getApiError(gson, this.errorBody()))
