package com.zentano.cma.feature_mywifi.data.model

import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_auth.data.remote.request.CommonError
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail
import logging.Logger

/**
 * Nulls become "", 0 and "". Any serialization exception is reported to analytics and yields an
 * empty string.
 */
fun GatewayInfo.toErrorBody() = try {
    Gson().toJson(CommonError(desc ?: "", error ?: 0, requestId ?: "", phstatus))
} catch (ex: Exception) {
    CMAAnalytics.logException(ex)
    ""
}

/**
 * Only the home networks feed WlanDetail, and both guest bands are ignored.
 */
fun GatewayInfo.toWlanDetail() = run {
    Logger.log("Timber  ${home2g.toString()}")
    WlanDetail(
        autoChannel2G = home2g.autoChannel,
        autoChannel5G = home5g.autoChannel,
        password2G = home2g.password,
        password5G = home5g.password,
        security2G = home2g.securityMode,
        security5G = home5g.securityMode,
        ssid2g = home2g.ssid,
        ssid5g = home5g.ssid
    )
}
