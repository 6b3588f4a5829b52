/*
 * Keeps the channel list in the Channel table and keeps a client id and a save timestamp in
 * key-value storage. save replaces the stored channels and then records when that happened, and
 * getTimestamp reads that time back. getChannels rebuilds the channel models from the rows.
 */
package com.dradalin.chatsdk.persistence

import com.dradalin.chatsdk.models.ChatInsteadExplicitChannel
import com.dradalin.chatsdk.repository.storage.Storage
import java.util.UUID

internal class ChatInsteadPersistenceManager(
    private val channelDao: Channel.ChannelDao,
    private val storage: Storage
) {

    /**
     * Icons are not stored, so each row's icon resource is looked up by its name through the
     * callback, which may return null.
     */
    suspend fun getChannels(iconResIdCallback: (String) -> Int?): List<ChatInsteadExplicitChannel> =
        channelDao.all().map {
            ChatInsteadExplicitChannel(
                name = it.name,
                title = it.title,
                iconResId = iconResIdCallback(it.name),
                label = it.label,
                subtitle = it.subtitle
            )
        }

    /**
     * Creates a random UUID on first call and saves it, so later calls return the same id.
     */
    fun getClientId(): String {
        return storage.getString("chat.instead.id").takeIf { it != null }
            ?: UUID.randomUUID().toString().also {
                storage.setString("chat.instead.id", it)
            }
    }

    fun getTimestamp(): Long? {
        // A stored 0 is reported as null, so 0 never counts as a real timestamp.
        return storage.getLong("chat.instead.timestamp").takeIf { it != 0L }
    }

    fun resetTimestamp() {
        setTimestamp(null)
    }

    private fun setTimestamp(value: Long?) {
        storage.setLong("chat.instead.timestamp", value)
    }

    /**
     * Clears all old rows first, so the table ends up holding exactly the given channels. The
     * timestamp is written only after every insert has finished.
     */
    suspend fun save(channels: List<ChatInsteadExplicitChannel>, now: Long) {
        channelDao.deleteAll()
        channels.forEach {
            channelDao.insert(
                Channel(
                    name = it.name,
                    title = it.title,
                    label = it.label,
                    subtitle = it.subtitle
                )
            )
        }
        setTimestamp(now)
    }
}
