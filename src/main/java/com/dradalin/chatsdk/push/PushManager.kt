/*
 * Routes chat push payloads from Firebase messages. If the data map holds any of three known keys,
 * all three are read together. A ProactiveTrigger value goes to ChatRepository once the SDK is
 * initialized, and IsLiveChat plus UnreadMessages become an ASAPPConversationStatus passed to the
 * host's conversationStatusHandler on the main dispatcher. The Boolean result tells the caller
 * whether the message was treated as a chat push.
 */
package com.dradalin.chatsdk.push

import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.api.model.ASAPPConversationStatus
import com.dradalin.chatsdk.repository.ChatRepository
import com.dradalin.chatsdk.utils.DispatcherProvider
import com.dradalin.chatsdk.utils.launchOrErr
import com.google.firebase.messaging.RemoteMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope

@Singleton
internal class PushManager @Inject constructor(
    private val chatRepository: ChatRepository,
    private val dispatcherProvider: DispatcherProvider,
) {

    companion object {

        private val TAG = PushManager::class.java.simpleName
    }

    fun onFirebaseMessageReceived(
        message: RemoteMessage,
        coroutineScope: CoroutineScope,
    ): Boolean {

        ASAPPLog.d(TAG, "(onFirebaseMessageReceived) message = $message")

        // Returns on the first matching key, so a payload carrying all three keys is still handled
        // only once; an empty or unrelated data map falls through to false.
        for (key in message.data.keys) {

            when (key) {

                "IsLiveChat", "ProactiveTrigger", "UnreadMessages" -> {

                    // Any known key causes all of them to be read
                    message.data["ProactiveTrigger"]?.let {

                        if (ASAPP.isInitialized) {

                            chatRepository.triggerEnterChatDataIfNeeded(
                                proactiveData = it
                            )
                        }
                    }

                    // A missing key defaults to true; a present value is true only for "true" in
                    // any letter case, so "yes" or "1" gives false.
                    val isLiveChat = message.data["IsLiveChat"]?.toBoolean() ?: true

                    // A missing or non-numeric count gives null, which skips the handler entirely
                    // even when IsLiveChat was sent.
                    val unreadMessages = message.data["UnreadMessages"]?.toIntOrNull()

                    val conversationStatusHandler = ASAPP.instance.conversationStatusHandler

                    if (unreadMessages != null && ASAPP.isInitialized && conversationStatusHandler != null) {

                        val conversationStatus = ASAPPConversationStatus(
                            unreadMessages = unreadMessages,
                            isLiveChat = isLiveChat
                        )

                        coroutineScope.launchOrErr(
                            TAG,
                            "conversationStatusHandler",
                            dispatcherProvider.main
                        ) {

                            conversationStatusHandler(conversationStatus)
                        }
                    }

                    return true
                }
            }
        }

        return false
    }
}
