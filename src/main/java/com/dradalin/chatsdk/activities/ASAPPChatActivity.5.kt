package com.dradalin.chatsdk.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResult
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.chatmessages.ChatMessagePaginator
import com.dradalin.chatsdk.churros.exhaustive
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.repository.event.AnonymousAuthTokenNotFoundErrorEvent
import com.dradalin.chatsdk.repository.event.AuthManagerManagerEvent
import com.dradalin.chatsdk.repository.event.AuthRetryingEvent
import com.dradalin.chatsdk.repository.event.AuthTokenExpiredErrorEvent
import com.dradalin.chatsdk.repository.event.AutocompleteSuggestionsFetchFailed
import com.dradalin.chatsdk.repository.event.AutocompleteSuggestionsFetchedEvent
import com.dradalin.chatsdk.repository.event.ChatRepositoryBaseEvent
import com.dradalin.chatsdk.repository.event.EnterChatRequestFailedEvent
import com.dradalin.chatsdk.repository.event.EnterChatRequestSuccessEvent
import com.dradalin.chatsdk.repository.event.EventReceivedEvent
import com.dradalin.chatsdk.repository.event.FinishActionChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.IdentifiedAuthTokenNotFoundErrorEvent
import com.dradalin.chatsdk.repository.event.LoginRequiredEvent
import com.dradalin.chatsdk.repository.event.MessageHistoryFetchFailedEvent
import com.dradalin.chatsdk.repository.event.MessageHistoryFetchedEvent
import com.dradalin.chatsdk.repository.event.MessageSendFailEvent
import com.dradalin.chatsdk.repository.event.MessageTooLargeToSendError
import com.dradalin.chatsdk.repository.event.NewerMessagesFetchedEvent
import com.dradalin.chatsdk.repository.event.OlderMessagesFetchedEvent
import com.dradalin.chatsdk.state.AnonymousSessionNotFoundError
import com.dradalin.chatsdk.state.AutoSuggestionFetched
import com.dradalin.chatsdk.state.EnterChatFailed
import com.dradalin.chatsdk.state.EnterChatSuccess
import com.dradalin.chatsdk.state.EventListLoaded
import com.dradalin.chatsdk.state.EventReceived
import com.dradalin.chatsdk.state.EwtData
import com.dradalin.chatsdk.state.EwtUpdate
import com.dradalin.chatsdk.state.MessageSendFailed
import com.dradalin.chatsdk.state.SDKSettingsUpdated
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.utils.launchOrErr
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {
    private lateinit var binding: AsappActivityChatBinding
    private lateinit var chatMessagePaginator: ChatMessagePaginator

    private var pendingMediaFileUri: Uri? = null
    private var useLongConnectionFeedbackDelay = false

    internal fun onAuthManagerManagerEventReceived(event: AuthManagerManagerEvent) {
        // This when is consumed by .exhaustive, which makes it an expression, so every
        // AuthManagerManagerEvent subtype needs a branch here.
        when (event) {
            AuthTokenExpiredErrorEvent -> {
                binding.fullScreenLoadingView.show()
                binding.fullScreenView.hide()
            }
            IdentifiedAuthTokenNotFoundErrorEvent -> {
                binding.fullScreenLoadingView.show()
                binding.fullScreenView.hide()
            }
            AnonymousAuthTokenNotFoundErrorEvent -> {
                // For an anonymous session, the cached events are dropped and enter-chat is
                // retriggered before the EWT is cleared and the store is told. Only then is the
                // loading view shown.
                chatRepository.run {
                    clearCachedEvents()
                    triggerEnterChatDataIfNeeded()
                }
                ewtPresenter.clear()
                store.dispatch(AnonymousSessionNotFoundError)

                binding.fullScreenLoadingView.show()
                binding.fullScreenView.hide()
            }
            LoginRequiredEvent -> {
                binding.fullScreenLoadingView.fadeOut()
                binding.fullScreenView.displayLoginNeeded {
                    // The retry button shows its progress bar before the login handler runs.
                    binding.fullScreenView.displayButtonProgressBar()
                    userLoginAction.triggerUserLoginHandler()
                }
            }
        }.exhaustive

        // The debug view is updated after every auth event, once its branch has run.
        updateDebugViewIfNeeded(event)
    }

    internal fun onChatRepositoryEventReceived(event: ChatRepositoryBaseEvent) {
        ASAPPLog.d(TAG, "(onChatRepositoryEventReceived) $event")

        // The paginator sees every repository event before the branches below, including events
        // that have no branch of their own.
        chatMessagePaginator.onChatRepositoryEvent(event)

        when (event) {
            EnterChatRequestSuccessEvent -> {
                store.dispatch(EnterChatSuccess)
                // If visibleScope is null, nothing is loaded, and CHAT_READY is neither ended nor
                // cancelled here.
                visibleScope?.launchOrErr({
                    // Both loads start together on the IO dispatcher. The repository result is
                    // awaited first, so SDKSettingsUpdated is dispatched only after both finish.
                    // If either throws, the error branch cancels CHAT_READY instead of ending it.
                    val repositoryDeferred = async(Dispatchers.IO) { loadDeferred() }
                    val settingsDeferred = async(Dispatchers.IO) { loadSettingsDeferred() }
                    repositoryDeferred.await()

                    val combinedSDKSettings = settingsDeferred.await()
                    store.dispatch(SDKSettingsUpdated(combinedSDKSettings))
                    sdkMetricsManager.endDuration(DurationEvent.CHAT_READY)

                }, { e ->
                    ASAPPLog.w(TAG, "EnterChatRequestSuccessEvent failure: ", e)
                    sdkMetricsManager.cancelDuration(DurationEvent.CHAT_READY)
                })
            }
            EnterChatRequestFailedEvent -> {
                store.dispatch(EnterChatFailed)
                sdkMetricsManager.cancelDuration(DurationEvent.CHAT_READY)
                binding.fullScreenLoadingView.fadeOut()
                binding.fullScreenView.displayConnectionError {
                    // Retrying shows the button progress, then requests enter-chat again on the
                    // visible scope.
                    binding.fullScreenView.displayButtonProgressBar()
                    visibleScope?.launchOrErr(TAG, "EnterChatRequestFailedEvent") {
                        chatRepository.triggerEnterChatDataIfNeeded()
                    }
                }
            }
            is MessageHistoryFetchedEvent -> {
                store.dispatch(EventListLoaded(chatRepository.events, conversationStateFlow.value))
                binding.fullScreenLoadingView.fadeOut()
                binding.fullScreenView.hide()
                binding.messagesView.refreshMessages(chatRepository.messages)
            }
            is NewerMessagesFetchedEvent -> {
                store.dispatch(EventListLoaded(chatRepository.events, conversationStateFlow.value))
                binding.messagesView.addNewerMessages(event.chatMessages)
                binding.fullScreenLoadingView.fadeOut()
            }
            is OlderMessagesFetchedEvent -> {
                binding.messagesView.addOlderMessages(event.chatMessages)
            }
            MessageHistoryFetchFailedEvent -> {
                binding.fullScreenLoadingView.fadeOut()
                // The full-screen error appears only when there is nothing to show. If messages
                // are already loaded, they stay visible after a failed fetch.
                if (chatRepository.messages.isEmpty()) {
                    binding.fullScreenView.displayConnectionError {
                        binding.fullScreenView.displayButtonProgressBar()
                        visibleScope?.launchOrErr(TAG, "CurrentMessagesFetchFailedEvent") {
                            chatRepository.fetchCurrentMessages()
                        }
                    }
                }
            }
            is EventReceivedEvent -> {
                store.dispatch(EventReceived(event.event))
                when {
                    // Ephemeral events never reach handleChatMessage. A non-ephemeral event
                    // without a chatMessage only updates the store.
                    event.event.isEphemeralEvent -> handleEphemeralEvent(event.event)
                    else -> event.event.chatMessage?.let { handleChatMessage(it) }
                }
            }
            AuthRetryingEvent -> displayFullScreenConnectionError()
            is AutocompleteSuggestionsFetchedEvent -> {
                store.dispatch(AutoSuggestionFetched(event))
            }
            AutocompleteSuggestionsFetchFailed -> binding.composerView.hideAutocompleteContainer()
            MessageSendFailEvent -> onActionFailed()
            MessageTooLargeToSendError -> {
                onMessageTooLongFeedback()
                store.dispatch(MessageSendFailed)
            }
            is FinishActionChatRepositoryEvent -> {
                handleFinishActionEvent(event)
            }
        }
    }

    internal fun onEwtResponseReceived(ewtData: EwtData) {
        store.dispatch(EwtUpdate(ewtData))
    }

    companion object {
        internal val TAG: String = ASAPPChatActivity::class.java.simpleName
        fun newIntent(context: Context, fromPersistentNotification: Boolean): Intent {
            return Intent(context, ASAPPChatActivity::class.java).apply {
                // The extra is written only when true. A reader that defaults to false sees the
                // same value for an absent extra.
                if (fromPersistentNotification) {
                    putExtra("from_persistent_notification", true)
                }
            }
        }

        private fun ASAPPChatActivity.onGalleryResult(result: ActivityResult) {
            // The flag is set whenever the repository is offline, even if the picker was
            // cancelled.
            if (!chatRepository.isConnected) {
                useLongConnectionFeedbackDelay = true
            }
            if (result.resultCode == Activity.RESULT_OK) {
                sendFileAttachment(result.data?.data, result.data?.action)
            } else if (result.resultCode == Activity.RESULT_CANCELED) { // image selection canceled
                ASAPPLog.w(TAG, "get image canceled")
                pendingMediaFileUri = null
            }
        }
    }
}
