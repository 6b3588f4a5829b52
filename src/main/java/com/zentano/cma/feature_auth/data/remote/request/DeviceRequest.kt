/*
 * Holds six strings describing the device, OS and app build; the companion factory fills them via
 * DeviceUtil.
 */
package com.zentano.cma.feature_auth.data.remote.request

import com.zentano.cma.core.util.DeviceUtil

data class DeviceRequest(
    val device_type : String,
    val device_name : String,
    val os_version : String,
    val platform : String,
    val device_type_info : String,
    val app_version : String
){
    companion object{
        /**
         * Adds no logic of its own and returns whatever DeviceUtil.getDeviceRequest builds.
         */
        fun getDeviceRequest() : DeviceRequest{
            return DeviceUtil.getDeviceRequest()
        }
    }
}
