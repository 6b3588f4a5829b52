package com.dradalin.chatsdk.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.AutocompleteMetadata
import com.dradalin.chatsdk.chatmessages.ChatMessagesViewListener
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.sendUnreadIndicatorDisplay
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatusObserver
import com.dradalin.chatsdk.requestmanager.AnalyticsEventName
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.KeyboardStatusChanged
import com.dradalin.chatsdk.state.OnLeaveEWTButtonTapped
import com.dradalin.chatsdk.state.QuickReplyTapped
import com.dradalin.chatsdk.state.Store
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.TextMessageSent
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.state.UserQueryChanged
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.utils.launchWhenStartedOrErr
import com.dradalin.chatsdk.utils.showConfirmationBottomSheetDialog
import com.dradalin.chatsdk.views.chat.ASAPPChatComposerView
import com.dradalin.chatsdk.views.chat.quickreply.QuickReplyAndNewQuestionContainer
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import ic.f0_2

internal class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {

    /**
     * Makes sure onTooManyRetries reports CHAT_OPEN_FAILURE no more than once per activity
     * instance.
     */
    private var alreadyReportedOpenChatFailure = false

    private lateinit var binding: AsappActivityChatBinding

    lateinit var store: Store

    private var useLongConnectionFeedbackDelay = false

    private var pendingMediaFileUri: Uri? = null

    var currentState = UIState.default

    private val insetStateDebouncer = Debouncer(lifecycleScope)
    private val feedbackConnectionDebouncer = Debouncer(lifecycleScope)
    /**
     * Lazy because an activity's resources cannot be read while its fields are first initialized.
     */
    private val messagesViewLastMessagePadding by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_chat_padding_side)
    }

    private val continueFlowDialogListener: BottomSheetConfirmationDialogFragment.Listener by lazy {
        object : BottomSheetConfirmationDialogFragment.Listener {
            override fun onPositiveOptionSelected() {
                reportEventWithLastMessage(AnalyticsEventName.EVENT_CONTINUE_BUTTON_TAPPED, getString(R.string.asapp_continue_flow))
            }

            /**
             * The negative option is the one that leaves; the positive option only records the
             * event.
             */
            override fun onNegativeOptionSelected() {
                val buttonName =  getString(R.string.asapp_leave)
                reportEventWithLastMessage(AnalyticsEventName.EVENT_LEAVE_BUTTON_TAPPED,buttonName)

                store.dispatch(OnLeaveEWTButtonTapped())
                // With a userLoginAction set, the logged-out action is launched. Without one, the
                // activity finishes.
                userLoginAction?.let {
                    userLoginAction?.launchClientLoggedOutActionIfNeeded()
                }
                    ?: run {
                        finish()
                    }
            }
        }
    }

    private val showNewQuestionDialogListener: BottomSheetConfirmationDialogFragment.Listener by lazy {
        object : BottomSheetConfirmationDialogFragment.Listener {
            override fun onPositiveOptionSelected() {
                visibleScope?.launchOrErr(TAG, "onNewQuestionTapped") {
                    // The progress indicator below appears right away, before the launched
                    // coroutine starts the new question.
                    scrollMessagesToBottom(false)
                    chatRepository.startNewQuestion()
                }
                binding.quickRepliesView.showNewQuestionProgress()
            }

            override fun onNegativeOptionSelected() {
                reportEventWithLastMessage(AnalyticsEventName.EVENT_BACK_TO_CONVERSATION_BUTTON_TAPPED, getString(R.string.asapp_back_to_chat))
            }
        }
    }

    private val endChatDialogListener: BottomSheetConfirmationDialogFragment.Listener by lazy {
        object : BottomSheetConfirmationDialogFragment.Listener {
            override fun onPositiveOptionSelected() {
                reportEventWithLastMessage(AnalyticsEventName.EVENT_CONTINUE_BUTTON_TAPPED, getString(R.string.asapp_stay_in_chat))
            }

            /**
             * Here the negative option ends the chat, and the positive option keeps the user in
             * it.
             */
            override fun onNegativeOptionSelected() {
                val buttonName = getString(R.string.asapp_end_chat)
                reportEventWithLastMessage(AnalyticsEventName.EVENT_END_CHAT_BUTTON_TAPPED, buttonName)
                chatRepository.endChat()
            }
        }
    }

    private val leaveEwtDialogListener: BottomSheetConfirmationDialogFragment.Listener by lazy {
        object : BottomSheetConfirmationDialogFragment.Listener {
            override fun onPositiveOptionSelected() {
                reportEventWithLastMessage(AnalyticsEventName.EVENT_STAY_IN_QUEUE_BUTTON, getString(R.string.asapp_stay_in_queue))
            }

            /**
             * The negative option exits the waiting queue; the positive option only records the
             * event.
             */
            override fun onNegativeOptionSelected() {
                val buttonName = getString(R.string.asapp_leave)
                reportEventWithLastMessage(AnalyticsEventName.EVENT_LEAVE_BUTTON_TAPPED, buttonName)
                chatRepository.exitFromEWT()
            }
        }
    }

    private lateinit var imageActivityResult: ActivityResultLauncher<Intent>

    private val chatMessagesViewListener = object : ChatMessagesViewListener {
        override fun onMessageButtonTapped(buttonItem: ASAPPButtonItem, isInsideInlineForm: Boolean) {
            handleButtonTap(buttonItem, isInsideInlineForm = isInsideInlineForm)
        }

        override fun onMessageImageTapped(uri: String, eventId: String, isImageFile: Boolean) {
            // Only an image file with a non-empty uri opens as an image. An empty uri, or a
            // non-image file, goes to openFile by eventId.
            if (uri.isNotEmpty() && isImageFile) {
                openImage(uri)

            } else {
                openFile(eventId, isImageFile)
            }
        }

        override fun onHeightChanged(newHeightPercentage: Float) {
            // A height fraction below 1, e.g. 0.6, means edit mode. A value of exactly 1 means it
            // is not.
            val inEditMode = newHeightPercentage < 1
            store.dispatch(KeyboardStatusChanged(inEditMode = inEditMode))
        }

        override fun onUnreadMessageCountUpdate(unreadMessages: Int) {
            sdkMetricsManager.sendUnreadIndicatorDisplay(unreadMessages)
            binding.newMessageIndicator.updateUnreadMessageCount(unreadMessages)
        }

        override fun onPendingFailedMessageTapped(message: ASAPPChatMessage) {
            visibleScope?.launchOrErr(TAG, "retrySendTextMessage") {
                chatRepository.retrySendTextMessage(message)
            }
        }

    }

    private val quickRepliesListener =
        object : QuickReplyAndNewQuestionContainer.Listener {

            override fun onQuickReplyTapped(
                buttonItem: ASAPPButtonItem,
                chatMessage: ASAPPChatMessage
            ): Boolean {
                // While disconnected nothing is sent or dispatched; onActionFailed runs and the
                // tap reports false to the container.
                if (!chatRepository.isConnected) {
                    onActionFailed()
                    return false
                }

                val metadata = ASAPPUtil.orgJSONObjectToJsonObject(buttonItem.action.metadata)

                // Launched on lifecycleScope rather than visibleScope, so the quick reply is still
                // sent when visibleScope is null.
                lifecycleScope.launchOrErr(TAG, "onQuickReplyTapped", f0_2.b()) {
                    chatRepository.sendQuickReply(buttonItem, chatMessage, metadata)
                }

                store.dispatch(QuickReplyTapped(buttonItem))

                // The container receives whatever handleButtonTap returns, once the reply is sent
                // and QuickReplyTapped is dispatched.
                return handleButtonTap(buttonItem, true)
            }

            override fun onNewQuestionTapped() {
                val lastReply = currentState.chatState.lastReply

                // With no last reply, or one that suppresses confirmation, the new question starts
                // at once. Otherwise it starts only from the dialog's positive option in
                // showNewQuestionDialogListener.
                if (lastReply == null || lastReply.suppressNewQuestionConfirmation) {
                    scrollMessagesToBottom()

                    lifecycleScope.launchOrErr(TAG, "onNewQuestionTapped") {
                        chatRepository.startNewQuestion()
                    }

                    binding.quickRepliesView.showNewQuestionProgress()
                    reportEventWithLastMessage(AnalyticsEventName.EVENT_NEW_QUESTION_BUTTON_TAPPED, getString(
                        R.string.asapp_new_question))
                } else {
                    this@ASAPPChatActivity.showConfirmationBottomSheetDialog(
                        BottomSheetConfirmationDialogFragment.Data.newInstanceFromStringResources(
                            this@ASAPPChatActivity, R.string.asapp_ask_new_question_title,
                            R.string.asapp_ask_new_question_body,
                            R.string.asapp_ask_new_question_confirm_button,
                            R.string.asapp_ask_new_question_cancel_button
                        ),
                        showNewQuestionDialogListener,
                        "restartConfirmationBottomSheetDialog"
                    )

                    reportEventWithLastMessage(
                        AnalyticsEventName.EVENT_NEW_QUESTION_WITH_CONFIRMATION_BUTTON_TAPPED,
                        getString(R.string.asapp_new_question)
                    )
                }
            }

        }

    private val chatComposerViewListener = object : ASAPPChatComposerView.Listener {
        override fun onSendButtonClick(text: String, selectedAutocompleteMetadata: AutocompleteMetadata?) {

            // LIVE_CHAT sends plain text. Every other state goes through the SRS path, which also
            // carries the selected autocomplete metadata.
            if (currentState.conversationState == ConversationState.LIVE_CHAT) {
                visibleScope?.launchOrErr(TAG, "chatRepository.sendTextMessage") {
                    chatRepository.sendTextMessage(text)
                }
            } else {
                visibleScope?.launchOrErr(TAG, "chatRepository.sendSRSMessage") {
                    chatRepository.sendSRSMessage(text, selectedAutocompleteMetadata)
                }
            }
            // Scrolling and the dispatch run right away without waiting for the send, and they
            // still run when visibleScope is null and nothing was sent.
            scrollMessagesToBottom()
            store.dispatch(TextMessageSent(text))
        }

        override fun onSendError(error: ASAPPChatComposerView.SendTextError) {
            when (error) {
                ASAPPChatComposerView.SendTextError.MESSAGE_TOO_LONG -> onMessageTooLongFeedback()
                else -> {}
            }
        }

        override fun onStartPickMediaIntent(intent: Intent, mediaFileUri: Uri?) {
            // Held until the imageActivityResult callback reads it. Each new pick overwrites the
            // previous one.
            pendingMediaFileUri = mediaFileUri
            imageActivityResult.launch(intent)
        }

        override fun onTextChanged(currentText: String) {
            // States that allow a typing preview never show autocomplete. GENERATIVE_AGENT follows
            // its own setting, and all other states allow it. Suggestions are fetched only when
            // the global showAutocomplete is also on.
            val shouldShowAutocomplete = when {
                currentState.conversationState.canSendTypingPreview -> {
                    visibleScope?.launchOrErr(TAG, "sendUserTypingPreview") {
                        chatRepository.sendUserTypingPreview(currentText)
                    }
                    false
                }
                currentState.conversationState == ConversationState.GENERATIVE_AGENT -> {
                    settingsManager.sdkSettings.showAutocompleteInGenerativeAgent
                }
                else -> true
            }
            if (settingsManager.sdkSettings.showAutocomplete && shouldShowAutocomplete) {
                chatRepository.fetchAutocompleteSuggestions(currentText)
            }
            store.dispatch(UserQueryChanged(currentText))
        }
    }

    private val connectionStatusObserver = object : SocketConnectionStatusObserver {
        override fun onConnectionStatusChange(status: SocketConnectionStatus) {
            when (status) {
                SocketConnectionStatus.CONNECTED -> {
                    // The full-screen view is hidden only once the chat has been entered. Before
                    // that it stays up.
                    if (currentState.chatState.hasEnteredChat) {
                        binding.fullScreenView.hide()
                    }
                    if (userLoginAction != null) {
                        refreshMessagesAndPerformLoginAction()
                    }
                    useLongConnectionFeedbackDelay = false
                }
                else -> {
                    binding.messagesView.setIsCorrespondentTyping(false)
                }
            }
            // Runs on every status change, connected or not, after the long-delay flag is cleared
            // on connect.
            triggerConnectionFeedbackTimer()
        }

        override fun onTooManyRetries() {
            // The full-screen error shows only before the chat is entered. CHAT_OPEN_FAILURE is
            // counted at most once per activity instance.
            if (!currentState.chatState.hasEnteredChat) {
                displayFullScreenConnectionError()
                if (!alreadyReportedOpenChatFailure) {
                    sdkMetricsManager.count(CountEvent.CHAT_OPEN_FAILURE)
                    alreadyReportedOpenChatFailure = true
                }
            }
        }
    }

    // ----------------------------------------------------------------------------
    // region :: Lifecycle
    // ----------------------------------------------------------------------------

    init {
        // Each collector starts once the lifecycle reaches STARTED. Every event is forwarded
        // through visibleScope, so an event that arrives while it is null is skipped.
        lifecycleScope.launchWhenStartedOrErr(TAG, "authProxy.flow") {
            authProxy.mutableSharedFlow.collect { value ->
                visibleScope?.launchOrErr(TAG, "onEvent") {
                    chatRepository.onEvent(value)
                }
            }
        }
        lifecycleScope.launchWhenStartedOrErr(TAG, "pendingMessagesStore.flow") {
            pendingMessagesStore.flow.collectOnce(TAG) { value ->
                visibleScope?.launchOrErr(TAG, "onEvent") {
                    chatRepository.onEvent(value)
                }
            }
        }
        lifecycleScope.launchWhenStartedOrErr(TAG, "fileUploader.flow") {
            fileUploader.flow.collectOnce(TAG) { value ->
                visibleScope?.launchOrErr(TAG, "onEvent") {
                    chatRepository.onEvent(value)
                }
            }
        }
        // Runs at STARTED, so the lateinit store must be set by then. Reading it earlier throws
        // UninitializedPropertyAccessException.
        lifecycleScope.launchWhenStartedOrErr(TAG, "store.subscribe") {
            store.subscribe(this@ASAPPChatActivity, currentState)
        }
    }

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------

    companion object {
        private val TAG = ASAPPChatActivity::class.java.simpleName

        fun newIntent(context: Context, fromPersistentNotification: Boolean): Intent {
            return Intent(context, ASAPPChatActivity::class.java).apply {
                // The extra is put only when true, so readers must treat its absence as false.
                if (fromPersistentNotification) {
                    putExtra("from_persistent_notification", true)
                }
            }
        }
    }
}
