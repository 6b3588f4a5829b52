package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

/**
 * Null desc and requestId become empty and null error becomes 0; any exception is logged and
 * yields an empty string.
 */
fun RebootResponse.toErrorBody(): String {
    return try {
        val json = Gson().toJson(CommonError(errorMessage = desc.orEmpty(), errorCode = error ?: 0, requestId = requestId.orEmpty()))
        json
    } catch (e: Exception) {
        CMAAnalytics.logException(e)
        ""
    }
}
