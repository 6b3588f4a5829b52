package com.dradalin.chatsdk.state

/**
 * A text message with the given [text] was sent.
 */
internal data class TextMessageSent(
    val text: String
) : Action()
