/*
 * Gives each position of a message bubble in a run of consecutive bubbles its four corner shapes.
 * Reply bubbles keep their left side sharp where they meet a neighbour: the first has only
 * bottom-left sharp, the middle has both left corners sharp, and the last has only top-left sharp.
 * Send bubbles mirror this on the right side.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

internal enum class MessageCornerType(
    val isTopLeftRound: Boolean,
    val isTopRightRound: Boolean,
    val isBottomRightRound: Boolean,
    val isBottomLeftRound: Boolean
) {
    REPLY_FIRST(
        isTopLeftRound = true,
        isTopRightRound = true,
        isBottomRightRound = true,
        isBottomLeftRound = false
    ),
    REPLY_MIDDLE(
        isTopLeftRound = false,
        isTopRightRound = true,
        isBottomRightRound = true,
        isBottomLeftRound = false
    ),
    REPLY_LAST(
        isTopLeftRound = false,
        isTopRightRound = true,
        isBottomRightRound = true,
        isBottomLeftRound = true
    ),
    SEND_FIRST(
        isTopLeftRound = true,
        isTopRightRound = true,
        isBottomRightRound = false,
        isBottomLeftRound = true
    ),
    SEND_MIDDLE(
        isTopLeftRound = true,
        isTopRightRound = false,
        isBottomRightRound = false,
        isBottomLeftRound = true
    ),
    SEND_LAST(
        isTopLeftRound = true,
        isTopRightRound = false,
        isBottomRightRound = true,
        isBottomLeftRound = true
    );

    /**
     * True only for the three REPLY_ constants. MessageViewHolder uses it to choose between the
     * reply and send bubble colours.
     */
    fun isReply() = when (this) {
        REPLY_FIRST, REPLY_MIDDLE, REPLY_LAST -> true
        else -> false
    }
}
