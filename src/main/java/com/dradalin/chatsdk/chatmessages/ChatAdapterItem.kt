package com.dradalin.chatsdk.chatmessages

/**
 * One row of the chat list: a message, a date divider, the inline form or the typing indicator.
 */
sealed class ChatAdapterItem

object TypingIndicatorAdapterItem : ChatAdapterItem()

/**
 * Partial-update payloads passed to notifyItemChanged.
 */
sealed class MessageAdapterItemUpdate

object ItemMessageUpdated : MessageAdapterItemUpdate()

object ItemMessageNotLastAnymore : MessageAdapterItemUpdate()

object ItemPendingMessageConfirmed : MessageAdapterItemUpdate()

object NewReplyItem : MessageAdapterItemUpdate()

data class ToggleButtons(val isEnabled: Boolean) : MessageAdapterItemUpdate()
