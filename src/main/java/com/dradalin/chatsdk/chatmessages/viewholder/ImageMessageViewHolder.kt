/*
 * Shows an image or file attachment message in one of two layouts, chosen once per holder by a
 * feature flag. With the flag off, the image is loaded into the image view, and a tap opens its
 * resolved URI or falls back to the base click handling. With the flag on, a button labelled by
 * file kind and size is tinted for contrast against the bubble colour and reports the message id
 * when tapped. In both cases the row container is then made important for accessibility.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.ChatAdapterItem
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.chatmessages.MessageAdapterItem
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.chatBubbleReplyBackgroundColor
import com.dradalin.chatsdk.utils.chatBubbleSendBackgroundColor
import com.dradalin.chatsdk.utils.isBetterContrastWithWhite
import com.dradalin.chatsdk.views.chat.ASAPPChatMessageImageView
import com.squareup.picasso.Picasso

internal abstract class ImageMessageViewHolder(
    adapter: ChatMessagesAdapter,
    container: ViewGroup,
    @LayoutRes contentResId: Int,
    userManager: UserManager,
    val isFileUploadV2Enabled: Boolean
) : MessageViewHolder(adapter, container, contentResId) {
    /**
     * Looked up only in the flag-on layout, and getBackgroundView and bindDataV2 unwrap it with !!
     * under that same flag.
     */
    private val chatContainer: View? =
        if (isFileUploadV2Enabled) {
            itemView.findViewById(R.id.chat_item_container)
        } else null
    private val btnImage: Button? =
        if (isFileUploadV2Enabled) {
            itemView.findViewById(R.id.btnImage)
        } else null
    private val imageView: ASAPPChatMessageImageView = itemView.findViewById(R.id.imageView)!!
    /**
     * Read once when the holder is built; it is null when there is no session, and it is used both
     * to load the image and to build its URI.
     */
    private val companyId: Long? = userManager.currentSession?.companyId

    override fun bindData(item: ChatAdapterItem, position: Int) {
        super.bindData(item, position)
        val chatMessage = (item as MessageAdapterItem).chatMessage

        if (isFileUploadV2Enabled) {
            bindDataV2(chatMessage)
        } else {
            bindDataV1(chatMessage, position)
        }

        setContainerImportantForAccessibility(true)
    }

    override fun getBackgroundView(): View {
        return if (isFileUploadV2Enabled) chatContainer!! else imageView
    }

    private fun bindDataV1(chatMessage: ASAPPChatMessage, position: Int) {

        // The corner type comes from the adapter for this position, so the image corners match
        // that position's type.
        imageView.loadImageFrom(
            picasso = Picasso.get(),
            companyId = companyId,
            image = chatMessage.file,
            messageCornerType = adapter.getItemPositionType(position)
        )

        imageView.setOnClickListener {
            val uri = chatMessage.file?.getUri(companyId)
            // Without a URI the tap is handled as an ordinary message click. With a URI, the
            // callback gets the URI, an empty string where the flag-on path passes the message id,
            // and true for media.
            if (uri != null) {
                adapter.messageImageTappedCallback?.invoke(uri, "", true)
            } else {
                super.onItemClick(chatMessage)
            }
        }
    }

    private fun bindDataV2(chatMessage: ASAPPChatMessage) {
        val backgroundColor = when {
            chatMessage.isReply -> context.chatBubbleReplyBackgroundColor
            else -> context.chatBubbleSendBackgroundColor
        }

        // White or black is picked, whichever contrasts better with the bubble colour. It tints
        // the icon and the button background, while the button text uses the bubble colour itself,
        // so a dark send bubble gets a white button with dark text.
        val filterColor = if (isBetterContrastWithWhite(backgroundColor)) {
            Color.WHITE
        } else {
            Color.BLACK
        }

        imageView.imageTintList = ColorStateList.valueOf(filterColor)

        val button = btnImage!!
        button.background.setTint(filterColor)
        button.setTextColor(backgroundColor)

        val mimeType = chatMessage.file?.mimeType

        val size = ASAPPUtil.getFormattedFileSize(chatMessage.file?.fileSizeInMb)
        val isMediaFile = ASAPPMediaUtil.matchesMimeType(mimeType, "image/*")

        // The label is the view-image or view-document string, followed by a space and the
        // formatted size in parentheses when a size is known.
        button.text = buildString {
            if (isMediaFile) {
                append(context.getString(R.string.asapp_accessibility_view_image))
            } else {
                append(context.getString(R.string.asapp_accessibility_view_document))
            }

            if (!size.isNullOrEmpty()) {
                append(" ($size)")
            }
        }

        button.setOnClickListener {
            adapter.messageImageTappedCallback?.invoke("", chatMessage.messageId, isMediaFile)
        }
    }
}
