/*
 * Converts a GatewayInfo into either a JSON error string or a WlanDetail.
 */
package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail
import app.logging.Logger

fun GatewayInfo.toErrorBody() = try {
    // Null desc, error and requestId become "", 0 and "" before they are serialised with phstatus
    // as a CommonError.
    Gson().toJson(CommonError(desc ?: "", error ?: 0, requestId ?: "", phstatus))
} catch (ex: Exception) {
    // A serialisation failure is logged to analytics and returns an empty string instead of
    // propagating.
    CMAAnalytics.logException(ex)
    ""
}

fun GatewayInfo.toWlanDetail() = run {
    Logger.log("Timber  ${home2g.toString()}")
    // Only the home2g and home5g entries feed WlanDetail, and the guest entries are not read.
    WlanDetail(
        autoChannel2g = home2g.autoChannel,
        autoChannel5g = home5g.autoChannel,
        password2g = home2g.password,
        password5g = home5g.password,
        securityType2g = home2g.securityMode,
        securityType5g = home5g.securityMode,
        ssid2g = home2g.ssid,
        ssid5g = home5g.ssid
    )
}
