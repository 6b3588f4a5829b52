/*
 * Maps each conversation mode's wire string to the actions the client may take in it, and find
 * turns a raw string back into a mode.
 */
package com.dradalin.chatsdk.state

enum class ConversationState(
        val value: String,
        val canFreeType: Boolean = false,
        val canEndChat: Boolean = false,
        val canUpload: Boolean = false,
        val canSendTypingPreview: Boolean = false,
        val canDisplayPersistentNotification: Boolean = false,
        val canPollForEwt: Boolean = false
) {
    SRS("SRS", false, false, false, false, false, false),
    GENERATIVE_AGENT("GenerativeAgent", true, true, false, false, false, false),
    CALL_IN_PROGRESS("Blocked", false, false, false, false, false, false),
    /**
     * Only IN_QUEUE enables EWT polling.
     */
    IN_QUEUE("InQueue", true, true, true, true, true, true),
    LIVE_CHAT("Live", true, true, true, true, true, false);

    companion object {
        /**
         * Returns null for a null or unmatched string; matching is case-sensitive, so "live" gives
         * null.
         */
        fun find(value: String?): ConversationState? =
                ConversationState.values().find { it.value == value }

        fun isBotConversation(conversationState: ConversationState) =
                conversationState == SRS || conversationState == GENERATIVE_AGENT
    }
}
