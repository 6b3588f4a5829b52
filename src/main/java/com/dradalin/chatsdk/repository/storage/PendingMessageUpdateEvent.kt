/*
 * Data-class PendingMessageStoreEvent wrapping one PendingMessage, so two events are equal when
 * the messages are.
 */
package com.dradalin.chatsdk.repository.storage

data class PendingMessageUpdateEvent(val pendingMessage: PendingMessage) : PendingMessageStoreEvent()
