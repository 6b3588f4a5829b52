package com.dradalin.chatsdk.metrics

import V6.c_2

/**
 * Holds a chat-instead selection for metrics; text and label are never null here, though the
 * factory accepts nulls.
 */
class ChatInsteadAndroidSelectData private constructor(
    @c_2("title")
    val title: String,
    @c_2("text")
    val text: String,
    @c_2("label")
    val label: String,
) {
    companion object {
        fun create(
            title: String,
            text: String?,
            label: String?,
        ): ChatInsteadAndroidSelectData {
            return ChatInsteadAndroidSelectData(
                title = title,
                text = text.orEmpty(),
                label = label.orEmpty(),
            )
        }
    }
}
