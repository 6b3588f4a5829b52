package com.dradalin.chatsdk.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The chat-instead configuration, relative to https://<host>/api/.
 */
internal interface ChatInsteadApi {

    @GET("v1/chatinstead")
    suspend fun getChannels(
        @Query("AppId") appId: String,
        @Query("ClientId") clientId: String
    ): ChatInsteadResponse

    /**
     * Every field has a default, so a missing key keeps it.
     */
    data class ChatInsteadResponse(
        @SerializedName("IsChatInsteadEnabled") val isChatInsteadEnabled: Boolean = false,
        @SerializedName("Devices") val devices: List<String> = emptyList(),
        @SerializedName("Header") val header: String? = null,
        @SerializedName("Channels") val channels: List<Channel> = emptyList()
    )

    data class Channel(
        @SerializedName("Name") val name: String = "",
        @SerializedName("Title") val title: String = "",
        @SerializedName("Enabled") val enabled: Boolean = false,
        @SerializedName("Label") val label: String? = null,
        @SerializedName("Subtitle") val subtitle: String? = null
    )
}
