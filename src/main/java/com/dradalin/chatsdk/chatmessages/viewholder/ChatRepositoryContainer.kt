/*
 * Contract for rows that start a repository listener job in a scope and can stop it.
 */
package com.dradalin.chatsdk.chatmessages.viewholder

import com.dradalin.chatsdk.repository.ChatRepository
import kotlinx.coroutines.CoroutineScope

internal interface ChatRepositoryContainer {

    fun setContainerListenerFor(chatRepository: ChatRepository, scope: CoroutineScope)

    fun stopJob()
}
