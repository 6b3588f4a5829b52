package com.dradalin.chatsdk.repository.device

import com.google.gson.annotations.SerializedName

/**
 * The device registered for push notifications: which user, with which token, under which id
 * the server gave it. Stored under "chat.device".
 */
data class ASAPPDevice(
    @SerializedName("userId") val userId: String,
    @SerializedName("deviceToken") val deviceToken: String,
    @SerializedName("asappDeviceId") val asappDeviceId: String
)

/**
 * A push token waiting to be registered for a user.
 */
data class NotificationRecipient(
    val deviceToken: String,
    val userId: String
)
