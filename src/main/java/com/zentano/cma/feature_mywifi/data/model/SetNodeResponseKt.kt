/*
 * Turns a SetNodeResponse's desc, error and requestId into a CommonError JSON string with Gson.
 */
package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun SetNodeResponse.toErrorBody(): String {
    return try {
        // Null fields become "" or 0 so that CommonError always gets non-null values.
        Gson().toJson(
            CommonError(
                this.desc ?: "",
                this.error ?: 0,
                this.requestId ?: ""
            )
        )
    } catch (e: Exception) {
        // Any serialization failure is logged, and an empty string is returned instead of a thrown
        // exception.
        CMAAnalytics.logException(e)
        ""
    }
}
