/*
 * Serializes a pause response's desc, error and request id into a CommonError JSON string with
 * Gson, using an empty string or 0 for nulls.
 */
@file:JvmName("ClientPauseResponseKt")

package com.zentano.cma.feature_mywifi.data.model.internetpause

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun ClientPauseResponse.toErrorBody(): String {
    return try {
        val commonError = CommonError(
            desc ?: "",
            error ?: 0,
            requestId ?: ""
        )
        Gson().toJson(commonError)
    } catch (e: Exception) {
        // Any failure is logged and an empty body is returned.
        CMAAnalytics.logException(e)
        ""
    }
}
