/*
 * Carries one PendingMessage as a PendingMessageStoreEvent, with value-based equality from the
 * data class.
 */
package com.dradalin.chatsdk.repository.storage

data class PendingMessageRemovedEvent(val pendingMessage: PendingMessage) : PendingMessageStoreEvent()
