/*
 * Re-serializes a RebootResponse as CommonError JSON, turning null fields into empty text or zero.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun RebootResponse.toErrorBody(): String {
    return try {
        Gson().toJson(CommonError(desc = desc.orEmpty(), error = error ?: 0, request_id = requestId.orEmpty()))
    } catch (e: Exception) {
        // A serialization failure is logged and an empty string is returned.
        CMAAnalytics.logException(e)
        ""
    }
}
