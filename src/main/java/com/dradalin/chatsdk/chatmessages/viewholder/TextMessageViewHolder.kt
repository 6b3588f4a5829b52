package com.dradalin.chatsdk.chatmessages.viewholder

import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.ASAPPChatPendingMessage
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.chatmessages.MessageAdapterItem
import com.dradalin.chatsdk.chatmessages.MessageAdapterItemUpdate
import com.dradalin.chatsdk.lib.markdown.Markdown
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.repository.storage.PendingMessage
import com.dradalin.chatsdk.utils.AccessibilityUtil

/**
 * A bubble holding the message text; rich text is rendered as markdown with tappable links. For a
 * message still being sent, the blinky view shows while it is slow and a failed one can be tapped
 * to send it again.
 */
internal open class TextMessageViewHolder(
    adapter: ChatMessagesAdapter,
    container: ViewGroup,
    @LayoutRes layoutResId: Int
) : MessageViewHolder(adapter, container, layoutResId) {

    protected val messageTextView: TextView = itemView.findViewById(R.id.textView)!!
    private val messageBubbleContainer: View = itemView.findViewById(R.id.messageBubbleContainer)!!
    private val blinkyView: View? = itemView.findViewById(R.id.chat_message_sent_blinky)

    override fun bindData(item: ChatAdapterItem, position: Int) {
        super.bindData(item, position)
        val chatMessage = (item as MessageAdapterItem).chatMessage
        bindText(chatMessage)
        bindPendingStatus(chatMessage)
    }

    override fun bindDataWithPayload(item: ChatAdapterItem, position: Int, payload: List<MessageAdapterItemUpdate>) {
        super.bindDataWithPayload(item, position, payload)
        val chatMessage = (item as MessageAdapterItem).chatMessage
        bindText(chatMessage)
        bindPendingStatus(chatMessage)
        updateBackground(chatMessage, position)
    }

    private fun bindText(chatMessage: ASAPPChatMessage) {
        val text = chatMessage.text
        messageTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (text.isNullOrEmpty()) {
            messageTextView.text = null
            return
        }
        if (chatMessage.isRichText) {
            Markdown.setMarkdown(
                messageTextView,
                context,
                Markdown.appendMarkdownLinks(text),
                logUnsupportedMarkdown = { markdown ->
                    ASAPPLog.d(TAG, "Unsupported markdown: $markdown")
                    adapter.countMetricsEvent(CountEvent.UNSUPPORTED_MARKDOWN_TAG, mapOf("tag" to markdown))
                },
                onWebLinkClick = { link -> adapter.openWebLink(Uri.parse(link)) }
            )
            messageTextView.movementMethod = LinkMovementMethod.getInstance()
        } else {
            messageTextView.text = text
        }
    }

    private fun bindPendingStatus(chatMessage: ASAPPChatMessage) {
        val status = (chatMessage as? ASAPPChatPendingMessage)?.status
        blinkyView?.visibility = if (status == PendingMessage.Status.BLINKY) View.VISIBLE else View.GONE
        messageBubbleContainer.alpha = if (status == PendingMessage.Status.FAILED) FAILED_ALPHA else 1f
    }

    override fun onItemClick(message: ASAPPChatMessage) {
        if (message is ASAPPChatPendingMessage && message.status == PendingMessage.Status.FAILED) {
            adapter.pendingFailedMessageTappedCallback(message)
        } else {
            super.onItemClick(message)
        }
    }

    override fun getBackgroundView(): View = messageBubbleContainer

    /**
     * When true the text itself takes accessibility focus; otherwise the row's container does.
     */
    fun setMessageIsIndividuallyAccessible(isIndividuallyAccessible: Boolean) {
        messageTextView.importantForAccessibility = if (isIndividuallyAccessible) {
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
        } else {
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    override fun requestAccessibilityFocus() {
        AccessibilityUtil.makeViewAccessible(messageTextView, itemView.contentDescription)
    }

    companion object {
        private val TAG = TextMessageViewHolder::class.java.simpleName
        private const val FAILED_ALPHA = 0.5f
    }
}
