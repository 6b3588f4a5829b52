/*
 * Turns a DeleteProfileResponse into a JSON error body shaped as CommonError.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun DeleteProfileResponse.toErrorBody(): String {
    return try {
        val gson = Gson()
        // Nulls become "" or 0.
        val commonErrorResponse = CommonError(desc.orEmpty(), error ?: 0, requestId.orEmpty())
        gson.toJson(commonErrorResponse)
    } catch (e: Exception) {
        // A serialization failure is logged and yields an empty body.
        CMAAnalytics.logException(e)
        ""
    }
}
