/*
 * Turns a home QoE reply's error fields into a CommonError JSON string, and returns an empty
 * string if serialization throws.
 */
@file:JvmName("GetHomeqoeResponseKt")

package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun GetHomeqoeResponse.toErrorBody(): String {
    try {
        // Null desc, error and requestId are replaced with an empty string or 0 before CommonError
        // is built.
        return Gson().toJson(
            CommonError(
                this.desc ?: "",
                this.error ?: 0,
                this.requestId ?: ""
            )
        )
    } catch (e: Exception) {
        // A failure is logged and not rethrown.
        CMAAnalytics.logException(e)
        return ""
    }
}
