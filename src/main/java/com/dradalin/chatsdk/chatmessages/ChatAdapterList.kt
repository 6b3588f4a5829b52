/*
 * Keeps a typing indicator pinned as the last item of a chat adapter list: additions go before it,
 * a reply replaces it, and a second indicator is refused.
 */
package com.dradalin.chatsdk.chatmessages

class ChatAdapterList : ArrayList<ChatAdapterItem>() {
    override fun add(element: ChatAdapterItem): Boolean {
        val typingIndicatorAdded = hasTypingIndicator
        return if (typingIndicatorAdded) {
            if (element !is TypingIndicatorAdapterItem) {
                // A reply message takes over the indicator's slot, which removes the indicator,
                // while other items are inserted just before it so it stays last.
                if ((element as? MessageAdapterItem)?.chatMessage?.isReply == true) {
                    set(lastIndex, element)
                } else {
                    super.add(lastIndex, element)
                }
                true
            } else {
                false
            }
        } else super.add(element)
    }

    val hasTypingIndicator: Boolean
        get() = lastOrNull() == TypingIndicatorAdapterItem

    val lastNonTypingIndicatorIndex: Int
        get() = when {
            hasTypingIndicator -> {
                // For example, a list of 3 with the indicator at index 2 gives 1.
                val lowerIndex = lastIndex - 1
                if (lowerIndex >= 0) {
                    lowerIndex
                } else {
                    throw IllegalStateException("Somehow there's a typing indicator but last index is zero")
                }
            }
            else -> lastIndex
        }
}
