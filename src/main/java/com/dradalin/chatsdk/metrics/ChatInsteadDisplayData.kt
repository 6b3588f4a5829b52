package com.dradalin.chatsdk.metrics

import V6.c_2
import android.content.Context
import com.dradalin.chatsdk.models.ChatInsteadChannel

/**
 * Describes which chat-instead channels were shown; hadFetch is either true or null, never false.
 */
class ChatInsteadDisplayData private constructor(
    @c_2("DisplayChatInstead")
    val hadFetch: Boolean?,
    @c_2("displayedChannels")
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

    /**
     * Label and subtitle may be null, unlike the title and name.
     */
    class Channel(
        @c_2("channel")
        val name: String,
        @c_2("title")
        val title: String,
        @c_2("label")
        val label: String?,
        @c_2("text")
        val subtitle: String?,
    )
}
