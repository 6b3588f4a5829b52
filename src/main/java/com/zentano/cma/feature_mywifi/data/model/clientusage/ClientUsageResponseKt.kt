/*
 * Builds a JSON error body from a client usage response by copying its desc, error and request id
 * into a CommonError and serializing it with Gson.
 */
@file:JvmName("ClientUsageResponseKt")

package com.zentano.cma.feature_mywifi.data.model.clientusage

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun ClientUsageResponse.toErrorBody(): String {
    return try {
        // Null fields become an empty string or 0, so a response without error details still
        // yields a body.
        val commonError = CommonError(
            desc ?: "",
            error ?: 0,
            requestId ?: ""
        )
        Gson().toJson(commonError)
    } catch (e: Exception) {
        // If building or serializing fails, the exception is logged and an empty string is
        // returned instead of throwing.
        CMAAnalytics.logException(e)
        ""
    }
}
