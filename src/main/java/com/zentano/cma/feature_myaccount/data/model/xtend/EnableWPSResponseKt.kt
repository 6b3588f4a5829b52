/*
 * Serializes an EnableWPSResponse as CommonError JSON, defaulting null desc, error and request_id
 * to "", 0 and "".
 */
@file:JvmName("EnableWPSResponseKt")

package com.zentano.cma.feature_myaccount.data.model.xtend

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun EnableWPSResponse.toErrorBody(): String {
    return  try {
            return Gson().toJson(CommonError(desc ?: "", error ?: 0, request_id ?: ""))
        } catch (e: Exception) {
            // Any serialization failure is logged, and an empty string is returned.
            CMAAnalytics.logException(e)
        ""
    }
}
