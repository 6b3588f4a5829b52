/*
 * PendingMessageStoreEvent variant holding a single PendingMessage, compared by its field values.
 */
package com.dradalin.chatsdk.repository.storage

data class PendingMessageConfirmedEvent(val pendingMessage: PendingMessage) : PendingMessageStoreEvent()
