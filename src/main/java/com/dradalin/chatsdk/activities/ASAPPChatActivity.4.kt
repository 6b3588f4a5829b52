package com.dradalin.chatsdk.activities

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.ChatMessagePaginator
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.churros.setPresent
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.events.EphemeralType
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.models.ContinueFlowEvent
import com.dradalin.chatsdk.repository.event.FinishActionChatRepositoryEvent
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.repository.storage.getLastReplyMessage
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.InlineFormDismissed
import com.dradalin.chatsdk.state.MessageReceived
import com.dradalin.chatsdk.state.MessageSendFailed
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.getChatBackground
import com.dradalin.chatsdk.utils.getSeparatorColor
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.utils.showConfirmationBottomSheetDialog
import com.dradalin.chatsdk.views.chat.FeedbackData

class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {
    companion object {
        private val TAG = ASAPPChatActivity::class.java.simpleName

        fun newIntent(context: Context, fromPersistentNotification: Boolean): Intent =
            Intent(context, ASAPPChatActivity::class.java).apply {
                // The extra is added only when true, so a missing extra means the chat was not
                // opened from the persistent notification.
                if (fromPersistentNotification) {
                    putExtra("from_persistent_notification", true)
                }
            }
    }

    internal lateinit var binding: AsappActivityChatBinding
    private var chatMessagePaginator: ChatMessagePaginator? = null
    private var continueFlowEventOnResume: ContinueFlowEvent? = null
    /**
     * Holds the default state until the store delivers the first update.
     */
    private var currentState: UIState = UIState.default

    private val chatMessagesViewListener = ChatMessagesViewListener(this)
    private val quickRepliesListener = QuickRepliesListener(this)
    private val chatComposerViewListener = ChatComposerViewListener(this)

    //region chat repository observers
    private fun handleChatMessage(message: ASAPPChatMessage) {
        // A message already shown as sent is updated in place, so an echo of the user's own
        // message is not added twice.
        if (binding.messagesView.containsSentMessage(message)) {
            binding.messagesView.messageUpdate(message)
        } else {
            // Messages arriving while the conversation is in LIVE_CHAT are added in history mode.
            binding.messagesView.addNewMessage(message, addingHistoryMessage = currentState.conversationState == ConversationState.LIVE_CHAT)
        }

        // For a reply, the message dispatched is the last reply message found in the repository
        // events, not the incoming one. If none is found, nothing is dispatched.
        val replyMessageToReceive = if (message.isReply()) getLastReplyMessage(chatRepository.events) else message
        if (replyMessageToReceive != null) {
            store.dispatch(MessageReceived(replyMessageToReceive))
        }

        triggerActionIfNeeded(message)
    }

    private fun handleContinueFlowEvent(continueFlowEvent: ContinueFlowEvent) {
        // Events go through the throttler, so a burst of continue-flow events is not handled
        // directly on arrival.
        continueFlowThrottler.post {
            ASAPPLog.d(TAG, "(handleContinueFlowEvent) continueFlowThrottler.post")
            // Keep the event until the chat has resumed.
            if (!hasResumed) {
                // Only the latest event is kept: a second event arriving before resume replaces
                // the first.
                continueFlowEventOnResume = continueFlowEvent
            } else {
                showContinueFlowEvent(continueFlowEvent)
            }
        }
    }

    private fun handleEphemeralEvent(event: ASAPPEvent) {
        when (event.getEphemeralTypeEnum()) {
            EphemeralType.TYPING_STATUS -> {
                binding.messagesView.setIsCorrespondentTyping(isCorrespondentTyping = event.isTyping)
                if (event.isTyping) {
                    // When the correspondent starts typing, quick replies are hidden at once
                    // instead of after a delay.
                    binding.quickRepliesView.fadeOutQuickReplies(hideDelay = 0L)
                }
            }
            EphemeralType.CONTINUE_FLOW -> {
                val continueFlowEvent = event.continueFlowEvent
                handleContinueFlowEvent(continueFlowEvent)
            }
            EphemeralType.CALL_IN_PROGRESS -> {
                val isCallInProgress = event.isCallInProgress
                handleCallInProgressEvent(isCallInProgress)
            }
            EphemeralType.PARTNER_EVENT -> {
                // A partner event without a payload is ignored. With a handler, the metric is
                // counted before the handler runs.
                event.partnerEvent?.let {
                    ASAPP.instance.chatEventHandler?.run {
                        sdkMetricsManager.count(CountEvent.CALLBACK_CHAT_EVENT)
                        handle(it.name, it.data)
                    } ?: run {
                        ASAPPLog.w(TAG, "There is not a chat event handler.")
                    }
                }
            }
            else -> {}
        }
    }

    private fun handleFileUploadError(
        exception: Throwable,
        fileUriToUpload: Uri,
        mimeType: String
    ) {
        ASAPPLog.w(
            TAG, "Error setting up UploadFileData: $exception"
        )
        // The local attachment is cleaned up before the error is shown, so a failed upload leaves
        // no temporary file.
        cleanupAttachmentFile(fileUriToUpload)
        displayFileUploadError(resolveFeedbackData(mimeType))
    }

    private fun handleFinishActionEvent(event: FinishActionChatRepositoryEvent) {
        binding.messagesView.hideInlineForm()
        // The inline form is always hidden, but the dismissal is dispatched only if the state
        // still marks it visible, so the store gets no redundant dismissal.
        if (currentState.inlineFormState.isVisible) {
            store.dispatch(InlineFormDismissed)
        }
    }

    private fun hideFileUploader() {
        ASAPPUtil.fadeOut(binding.fileUploadProgressContainer, 300L)
    }
    //endregion chat repository observers

    private fun initialSetup() {
        enableToolbar(binding.toolbarContainer)
        applyStyle()
        enableBackButton()

        // Chat messages list
        ChatMessagesAdapter(
            this,
            binding.messagesView,
            componentViewFactory,
            chatRepository,
            userManager,
            lifecycleScope = this.lifecycleScope
        ).let {
            binding.messagesView.initialize(
                chatMessagesViewListener,
                lifecycleScope = this.lifecycleScope,
                adapter = it
            )
        }
        // The paginator is built after the messages view has its adapter, since it pages into that
        // view.
        chatMessagePaginator = ChatMessagePaginator(chatRepository, binding.messagesView)

        binding.quickRepliesView.initialize(
            quickRepliesListener,
            this.lifecycleScope
        )

        binding.composerView.initialize(
            binding.autocompleteSuggestionsContainer,
            lifecycleScope = this.lifecycleScope,
            chatComposerViewListener
        )

        binding.fullScreenView.initialize(sdkMetricsManager)
        binding.fullScreenLoadingView.show()

        binding.feedbackBanner.initialize(this.lifecycleScope) {
            onFeedbackBannerClick(it)
        }

        binding.newMessageIndicator.setNewMessageIndicatorTappedCallback {
            sdkMetricsManager.count(CountEvent.UNREAD_INDICATOR_SELECT)
            binding.messagesView.scrollToOldestUnread()
        }

        binding.chatContainer.background = getChatBackground()

        binding.ewtSheet.setLeaveCallback {
            sdkMetricsManager.count(CountEvent.EWT_LEAVE)
            showConfirmationBottomSheetDialog(
                BottomSheetConfirmationDialogFragment.Data.newInstanceFromStringResources(
                    this,
                    R.string.asapp_ewt_leave_title,
                    R.string.asapp_ewt_leave_body,
                    R.string.asapp_ewt_leave_confirm_button,
                    R.string.asapp_ewt_leave_cancel_button,
                ),
                getLeaveEwtDialogListener(),
                "endChatBottomSheetDialog"
            )
        }

        // In dark mode the toolbar separator gets the separator color; otherwise it is hidden.
        if (isDarkMode()) {
            val separatorColor = getSeparatorColor()
            binding.toolbarSeparator.background = ColorDrawable(separatorColor)
        } else {
            binding.toolbarSeparator.setPresent(false)
        }

        // View to dismiss autocomplete suggestions.
        binding.suggestionDismissView.setOnClickListener {
            binding.composerView.hideAutocompleteContainer()
        }

        fileUploaderSetup()
    }

    private fun isFileTooLarge(
        fileUriToUpload: Uri
    ): Boolean {
        // The size limit is enforced only when file upload V2 is enabled; otherwise this always
        // returns false. A null MIME type is looked up as an empty description.
        if (ASAPPMediaUtil.isFileUploadV2Enabled(binding.composerView.combinedSDKSettings)) {
            val mimeType = ASAPPUtil.queryFileMimeType(contentResolver, fileUriToUpload)
            val maxSizeInMB = getMaxSizeInMBForType(ASAPPUtil.getFileDescription(mimeType ?: ""))
            // A worked example: a 10 MB limit allows up to 10 × 1024 × 1024 = 10,485,760 bytes,
            // and only a larger file counts as too large.
            if (ASAPPUtil.getFileSize(this, fileUriToUpload) > maxSizeInMB * 1024 * 1024) {
                return true
            }
        }
        return false
    }

    internal fun onActionFailed() {
        // The banner text depends on the socket state at the moment of failure. Each connection
        // status maps to its own feedback.
        val feedback = when (chatRepository.connectionStatus) {
            SocketConnectionStatus.CONNECTED -> FeedbackData.FAILED_ACTION_CONNECTED
            SocketConnectionStatus.CONNECTING -> FeedbackData.FAILED_ACTION_CONNECTING
            SocketConnectionStatus.DISCONNECTED -> FeedbackData.FAILED_ACTION_DISCONNECTED
        }
        binding.feedbackBanner.setFeedback(feedback)
        // The banner is set before the failure is dispatched to the store.
        store.dispatch(MessageSendFailed)
    }
}
