/*
 * Listens for an animation's end, then force-scrolls the chat messages view to its bottom item.
 */
package com.dradalin.chatsdk.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.dradalin.chatsdk.views.chat.ASAPPChatMessagesView

private class ChatBottomPaddingAnimatorListener(
    private val view: ASAPPChatMessagesView
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animator: Animator) {
        view.scrollToBottomItem(force = true)
    }
}
