/*
 * Builds a CommonError JSON string from an operational status reply's error fields, and returns an
 * empty string if serialization throws.
 */
@file:JvmName("GetOperationalStatusResponseKt")

package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun GetOperationalStatusResponse.toErrorBody(): String {
    try {
        // Null desc, error or requestId become an empty string or 0.
        return Gson().toJson(
            CommonError(
                this.desc ?: "",
                this.error ?: 0,
                this.requestId ?: ""
            )
        )
    } catch (e: Exception) {
        CMAAnalytics.logException(e)
        return ""
    }
}
