/*
 * Builds a Gson-serializable record of which channels were displayed. Each ChatInsteadChannel
 * becomes a flat Channel, and its title and subtitle are resolved against an Android Context when
 * create is called, not when the record is serialized.
 */
package com.dradalin.chatsdk.metrics

import com.google.gson.annotations.SerializedName
import android.content.Context
import com.dradalin.chatsdk.models.ChatInsteadChannel

class ChatInsteadDisplayData private constructor(
    @SerializedName("DisplayChatInstead")
    val hadFetch: Boolean?,
    @SerializedName("displayedChannels")
    val channels: List<Channel>,
) {
    companion object {
        fun create(
            hadSuccessfulFetch: Boolean,
            chatInsteadChannels: List<ChatInsteadChannel>,
            context: Context,
        ): ChatInsteadDisplayData {
            return ChatInsteadDisplayData(
                hadFetch = true.takeIf { hadSuccessfulFetch },
                channels = chatInsteadChannels.map { channel ->
                    Channel(
                        name = channel.name,
                        title = channel.getTitle(context),
                        label = channel.label,
                        subtitle = channel.getSubtitle(context),
                    )
                }
            )
        }
    }

    class Channel(
        @SerializedName("channel")
        val name: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("label")
        val label: String?,
        @SerializedName("text")
        val subtitle: String?,
    )
}
