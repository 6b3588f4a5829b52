package com.dradalin.chatsdk.chatmessages

import com.dradalin.chatsdk.actions.ASAPPActionComponentView
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.events.ASAPPEventPayload
import com.dradalin.chatsdk.events.EventType
import com.dradalin.chatsdk.srs.SRSAttachmentInterface
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import com.google.gson.JsonObject
import java.util.Date

/**
 * One message of the conversation, built from a chat event (text, SRS reply, picture or
 * document) or from a message still being sent (ASAPPChatPendingMessage).
 */
open class ASAPPChatMessage(
    val messageId: String,
    val sendDate: Date,
    val isReply: Boolean,
    val type: Type,
    internal val payload: ASAPPEventPayload,
    val file: ASAPPChatMessageFile? = null
) {
    enum class Type {
        TEXT,
        IMAGE,
        FILE
    }

    val text: String? get() = payload.messageText
    val isRichText: Boolean get() = payload.isRichText
    val uiMessageId: String? get() = payload.uiMessageId
    val metadata: JsonObject? get() = payload.metadata

    val quickReplies: List<ASAPPButtonItem> get() = payload.quickReplies
    val hasQuickReplies: Boolean get() = quickReplies.isNotEmpty()

    val messageButtons: List<ASAPPButtonItem> get() = payload.messageButtons
    val hasMessageButtons: Boolean get() = messageButtons.isNotEmpty()
    val hasNonTransientButtons: Boolean get() = messageButtons.any { !it.isTransient }

    val userCanTypeResponse: Boolean get() = payload.userCanTypeResponse
    val hideNewQuestionButton: Boolean get() = payload.hideNewQuestionButton
    val suppressNewQuestionConfirmation: Boolean get() = payload.suppressNewQuestionConfirmation

    val srsAttachment: SRSAttachmentInterface? get() = payload.attachment
    val srs: SRSAttachmentInterface? get() = srsAttachment
    val hasSrsAttachment: Boolean get() = srsAttachment != null

    /**
     * The message is only its attachment: no text to show with it.
     */
    val onlySrsAttachment: Boolean get() = hasSrsAttachment && text.isNullOrEmpty()
    val shouldAnimate: Boolean get() = payload.shouldAnimate

    /**
     * One of the message buttons opens an inline form.
     */
    val hasInlineFormAction: Boolean
        get() = messageButtons.any {
            (it.action as? ASAPPActionComponentView)?.displayStyle == ASAPPActionComponentView.DisplayStyle.INLINE
        }

    override fun toString(): String =
        "${ASAPPChatMessage::class.java.simpleName}(id=$messageId, type=$type, isReply=$isReply, text=$text)"

    companion object {
        /**
         * A message for text, SRS, picture and document events with something to show; null for
         * every other event.
         */
        fun fromEvent(event: ASAPPEvent): ASAPPChatMessage? {
            val json = event.eventJSONObject ?: return null
            return when (event.eventTypeEnum) {
                EventType.PICTURE, EventType.DOCUMENT -> {
                    val file = ASAPPChatMessageFile.fromJSONObject(json)
                    ASAPPChatMessage(
                        messageId = event.eventId,
                        sendDate = event.eventDate,
                        isReply = event.isReply,
                        type = if (event.eventTypeEnum == EventType.PICTURE) Type.IMAGE else Type.FILE,
                        payload = ASAPPEventPayload.fromJSONObject(json),
                        file = file
                    )
                }
                EventType.TEXT, EventType.SRS -> {
                    val payload = ASAPPEventPayload.fromJSONObject(json)
                    if (!payload.hasDisplayablePayload) return null
                    ASAPPChatMessage(
                        messageId = event.eventId,
                        sendDate = event.eventDate,
                        isReply = event.isReply,
                        type = Type.TEXT,
                        payload = payload
                    )
                }
                else -> null
            }
        }
    }
}
