package com.dradalin.chatsdk.api.model

import com.google.gson.annotations.SerializedName

class RegisterDeviceParams(
    context: Map<String, Any?>?,
    @SerializedName("RegistrationToken") val registrationToken: String
) : BaseRequestParams(context)

class RegisterDeviceBody(
    companyId: Long,
    @SerializedName("Params") val params: RegisterDeviceParams
) : BaseRequestBody(companyId)

class RegisterDeviceResponse(
    @SerializedName("Device") val device: Device? = null
) {
    class Device(
        @SerializedName("DeviceId") val deviceId: String? = null
    )
}

class DeregisterDeviceParams(
    context: Map<String, Any?>?,
    @SerializedName("DeviceId") val deviceId: String
) : BaseRequestParams(context)

class DeregisterDeviceBody(
    companyId: Long,
    @SerializedName("Params") val params: DeregisterDeviceParams
) : BaseRequestBody(companyId)
