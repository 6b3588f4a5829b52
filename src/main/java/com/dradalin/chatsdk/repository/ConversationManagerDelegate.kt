package com.dradalin.chatsdk.repository

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.api.model.ASAPPConversationStatus
import com.dradalin.chatsdk.handler.ASAPPConversationStatusListener
import com.dradalin.chatsdk.repository.auth.AuthManager
import com.dradalin.chatsdk.requestmanager.ConversationRequestManager
import com.dradalin.chatsdk.state.ConversationState
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.CancellationException

/**
 * Answers the client app's conversation status requests: authenticates when needed, asks the
 * server for the conversation state and shares it through conversationStateFlow.
 */
@Singleton
internal class ConversationManagerDelegate @Inject constructor(
    private val authManager: AuthManager,
    private val conversationRequestManager: ConversationRequestManager,
    private val conversationStateFlow: MutableStateFlow<ConversationState>
) {
    suspend fun getConversationStatus(listener: ASAPPConversationStatusListener) {
        try {
            authManager.waitForAuthenticate()
            val response = conversationRequestManager.getConversationState()
            val conversationState = response.conversationState ?: conversationStateFlow.value
            conversationStateFlow.value = conversationState
            listener.onConversationStatusReceived(
                ASAPPConversationStatus(
                    unreadMessages = response.unreadMessages,
                    isLiveChat = conversationState == ConversationState.LIVE_CHAT
                )
            )
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            ASAPPLog.w(TAG, "(getConversationStatus) failed", e)
            listener.onConversationStatusError()
        }
    }

    companion object {
        private val TAG = ConversationManagerDelegate::class.java.simpleName
    }
}
