/*
 * Carries the details of one device, with every property a mutable string that defaults to empty,
 * and extends GenericErrorResponse so it inherits that type's members.
 */
package com.zentano.cma.feature_auth.data.model

import com.zentano.cma.core.data.remote.GenericErrorResponse

data class DeviceResponse(
    var id: String = "",
    var app_version: String = "",
    var created: String = "",
    var device_name: String = "",
    var device_type: String = "",
    var device_type_info: String = "",
    var os_version: String = "",
    var platform: String = "",
    var username: String = ""
):GenericErrorResponse()
