/*
 * Wraps one PendingMessage as a PendingMessageStoreEvent; equality compares the wrapped message's
 * fields.
 */
package com.dradalin.chatsdk.repository.storage

data class NewPendingMessageEvent(val pendingMessage: PendingMessage) : PendingMessageStoreEvent()
