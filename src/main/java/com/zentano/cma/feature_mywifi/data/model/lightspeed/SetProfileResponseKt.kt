/*
 * Converts a set-profile reply into CommonError JSON text, logging any Gson failure.
 */
@file:JvmName("SetProfileResponseKt")

package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError

fun SetProfileResponse.toErrorBody(): String = try {
    // Null desc and requestId become empty text, and a null error becomes 0, before serialising.
    Gson().toJson(CommonError(desc ?: "", error ?: 0, requestId ?: ""))
} catch (e: Exception) {
    CMAAnalytics.logException(e)
    ""
}
