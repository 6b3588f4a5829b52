/*
 * Returns the header map from DeviceUtil.getConfigHeader() unchanged.
 */
package com.zentano.cma.feature_auth.data.remote.request

import com.zentano.cma.core.util.DeviceUtil

object ConfigRequest {
    fun getConfigRequest(): Map<String, String> {
        return DeviceUtil.getConfigHeader()
    }
}
