/*
 * Base holder for chat message rows. bindData stores the item as the row's tag, then sets the
 * accessibility text, the tap handler, a hidden date detail line and the bubble background. The
 * background's colour and corner radii come from the adapter's corner type for that position.
 * getContentDescriptionFor reads the message back from the tag, so the tag must be set before it
 * runs. isInlineFormDisplayed is reset on every bind, and while it is true the bubble keeps its
 * bottom corners even when buttons show. Subclasses supply the background view and may override
 * the click and detail behaviour.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.chatmessages.MessageAdapterItem
import com.dradalin.chatsdk.chatmessages.MessageAdapterItemUpdate
import com.dradalin.chatsdk.utils.ASAPPDateUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.chatBubbleReplyBackgroundColor
import com.dradalin.chatsdk.utils.chatBubbleSendBackgroundColor
import com.dradalin.chatsdk.utils.getChatMessageRoundCornerRadius
import com.dradalin.chatsdk.utils.getChatMessageSharpCornerRadius
import com.dradalin.chatsdk.utils.textDetailColor

internal abstract class MessageViewHolder(
    protected val adapter: ChatMessagesAdapter,
    container: ViewGroup,
    @LayoutRes layoutResId: Int
) : ChatAdapterViewHolder(container, layoutResId) {

    /**
     * The layout must contain views with the ids container and detailTextView; the !! makes
     * construction fail if either is missing.
     */
    protected val container: ViewGroup = itemView.findViewById(R.id.container)!!
    protected val detailView: TextView = itemView.findViewById(R.id.detailTextView)!!
    protected val messageHorizontalPadding = context.resources.getDimension(R.dimen.asapp_chat_bubble_blinky_translation)
    /**
     * Reset to false at the start of bindData. Subclasses may set it to true, which stops message
     * buttons from squaring off the bubble's bottom.
     */
    protected var isInlineFormDisplayed = false

    init {
        // The container starts out ignored by accessibility; subclasses can switch it on with
        // setContainerImportantForAccessibility.
        setContainerImportantForAccessibility(focusable = false)
    }

    private fun getBubbleBackground(chatMessage: ASAPPChatMessage, position: Int): Drawable {
        val cornerType = adapter.getItemPositionType(position)
        var roundedCornerRadius = context.getChatMessageRoundCornerRadius()
        val sharpCornerRadius = context.getChatMessageSharpCornerRadius()
        val hasSrsAttachment = chatMessage.hasSrsAttachment

        // Buttons flatten the bottom edge only when they are actually shown, no inline form is
        // displayed and there is no Srs attachment.
        val hasButtons = shouldShowMessageButtons(chatMessage) && !isInlineFormDisplayed && !hasSrsAttachment
        val backgroundColor = if (cornerType.isReply()) {
            context.chatBubbleReplyBackgroundColor
        } else {
            context.chatBubbleSendBackgroundColor
        }

        val topLeftCorner = if (cornerType.isTopLeftRound) roundedCornerRadius else sharpCornerRadius
        val topRightCorner = if (cornerType.isTopRightRound) roundedCornerRadius else sharpCornerRadius
        val bottomLeftCorner: Int
        val bottomRightCorner: Int

        // Cases are checked in order: buttons, then Srs attachment, then the plain corner type.
        // For example, SEND_LAST with buttons gets bottom radii of 0 and 0 instead of round and
        // round.
        when {
            hasButtons -> {
                bottomLeftCorner = 0
                bottomRightCorner = 0
            }
            hasSrsAttachment -> {
                // With an Srs attachment the bottom-left corner is always sharp, while the
                // bottom-right corner still follows the corner type.
                bottomLeftCorner = sharpCornerRadius
                bottomRightCorner = if (cornerType.isBottomRightRound) roundedCornerRadius else sharpCornerRadius
            }
            else -> {
                bottomLeftCorner = if (cornerType.isBottomLeftRound) {
                    roundedCornerRadius
                } else {
                    sharpCornerRadius
                }
                bottomRightCorner = if (cornerType.isBottomRightRound) {
                    roundedCornerRadius
                } else {
                    sharpCornerRadius
                }
            }
        }

        return GradientDrawable().apply {
            setColor(backgroundColor)
            // Radii are passed clockwise from top-left: top-left, top-right, bottom-right,
            // bottom-left.
            setCornerRadii(
                ASAPPUtil.getCornerRadii(topLeftCorner, topRightCorner, bottomRightCorner, bottomLeftCorner)
            )
        }
    }

    override fun bindData(item: ChatAdapterItem, position: Int) {
        // The tag must be set first, because getContentDescriptionFor reads the message back from
        // it.
        itemView.tag = item
        val chatMessage = (item as MessageAdapterItem).chatMessage
        isInlineFormDisplayed = false

        itemView.contentDescription = getContentDescriptionFor(chatMessage.text)
        container.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // The row itself is hidden from accessibility, and focus is handed to descendants of
        // container.
        itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        updateMessageClickListener(chatMessage)
        updateDetailTextForMessage(chatMessage)
        updateBackground(chatMessage, position)
    }

    override fun bindDataWithPayload(item: ChatAdapterItem, position: Int, payload: List<MessageAdapterItemUpdate>) {
        super.bindDataWithPayload(item, position, payload)
        // A payload bind refreshes only the click listener, so that it captures the updated
        // message. The background and detail line are not recomputed here.
        updateMessageClickListener((item as MessageAdapterItem).chatMessage)
    }

    protected fun getContentDescriptionFor(message: String?): String {
        // The sender wording comes from the tagged item, not from the message argument.
        val chatMessage = (itemView.tag as MessageAdapterItem).chatMessage
        val senderString = if (chatMessage.isReply) {
            R.string.asapp_accessibility_text_message_customer_support
        } else {
            R.string.asapp_accessibility_text_message_me
        }
        // When the text is null, IMAGE messages fall back to the uploaded-image phrase and all
        // other types fall back to an empty string.
        val messageString = message ?: when(chatMessage.type) {
            ASAPPChatMessage.Type.IMAGE -> context.getString(R.string.asapp_accessibility_uploaded_image)
            else -> ""
        }
        return context.getString(
            R.string.asapp_accessibility_text_message,
            context.getString(senderString),
            messageString,
            ASAPPDateUtil.getContextualDateString(context, chatMessage.sendDate)
        )
    }

    protected abstract fun getBackgroundView(): View

    protected fun isLastReplyMessage(message: ASAPPChatMessage): Boolean {
        // Matches only the adapter's latest reply message, compared by messageId.
        return adapter.lastReplyMessageId == message.messageId
    }

    protected fun shouldShowMessageButtons(message: ASAPPChatMessage): Boolean {
        // Transient buttons show only on the last reply message, while non-transient buttons show
        // on any message that has buttons.
        return message.hasMessageButtons &&
            (message.hasNonTransientButtons || isLastReplyMessage(message))
    }

    protected open fun onItemClick(message: ASAPPChatMessage) {
        // Each tap toggles the date line, which updateDetailTextForMessage leaves GONE after
        // binding.
        val isDetailVisible = detailView.visibility == View.VISIBLE
        detailView.visibility = if (isDetailVisible) View.GONE else View.VISIBLE
    }

    protected fun setContainerImportantForAccessibility(focusable: Boolean) {
        container.importantForAccessibility = if (focusable) View.IMPORTANT_FOR_ACCESSIBILITY_YES else View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    protected fun updateBackground(message: ASAPPChatMessage, position: Int) {
        getBackgroundView().background = getBubbleBackground(message, position)
    }

    open fun updateDetailTextForMessage(message: ASAPPChatMessage) {
        detailView.text = ASAPPDateUtil.getContextualDateString(detailView.context, message.sendDate)
        detailView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        detailView.setTextColor(detailView.context.textDetailColor)
        detailView.visibility = View.GONE
    }

    protected fun updateMessageClickListener(message: ASAPPChatMessage) {
        // With accessibility enabled, no listener is set here, so tapping does not toggle the
        // detail line through this path.
        if (!AccessibilityUtil.isAccessibilityEnabled(context)) {
            itemView.setOnClickListener {
                onItemClick(message)
            }
        }
    }
}
