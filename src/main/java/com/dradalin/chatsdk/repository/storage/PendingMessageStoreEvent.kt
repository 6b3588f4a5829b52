package com.dradalin.chatsdk.repository.storage

/**
 * Changes of PendingMessagesStore, emitted on its flow.
 */
sealed class PendingMessageStoreEvent
