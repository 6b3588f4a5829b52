/*
 * Drives the chat screen. It sends composer text, quick-reply and button taps, uploads and menu
 * actions to the chat repository and other injected managers, and turns their flows and callbacks
 * back into view updates. Repository, auth, pending-message, file-upload and EWT events arrive on
 * collectors started in init and onStart, and most of them either update views directly or
 * dispatch an action to the Store. The Store then calls newState, the one method that lays out
 * composer, quick replies, bottom padding, keyboard and menu from a UIState and stores it in
 * currentState, which the other handlers read to choose between live chat, SRS and
 * generative-agent behavior. onCreate must inject and inflate before anything touches binding or
 * the injected fields, and onStart registers the connection observer that onStop removes.
 */
package com.dradalin.chatsdk.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.chatmessages.ASAPPChatPendingMessage
import com.dradalin.chatsdk.chatmessages.AutocompleteMetadata
import com.dradalin.chatsdk.chatmessages.ChatMessagePaginator
import com.dradalin.chatsdk.chatmessages.ChatMessagesAdapter
import com.dradalin.chatsdk.chatmessages.ChatMessagesViewListener
import com.dradalin.chatsdk.churros.exhaustive
import com.dradalin.chatsdk.churros.isPresent
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.events.EphemeralType
import com.dradalin.chatsdk.events.EventType
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.CustomEvent
import com.dradalin.chatsdk.metrics.DurationEvent
import com.dradalin.chatsdk.metrics.sendUnreadIndicatorDisplay
import com.dradalin.chatsdk.models.CombinedSDKSettings
import com.dradalin.chatsdk.models.ContinueFlowEvent
import com.dradalin.chatsdk.push.PersistentNotificationManager
import com.dradalin.chatsdk.repository.AuthProxy
import com.dradalin.chatsdk.repository.EwtPresenter
import com.dradalin.chatsdk.repository.FileUploader
import com.dradalin.chatsdk.repository.UploadFileData
import com.dradalin.chatsdk.repository.UserManager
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
import com.dradalin.chatsdk.repository.event.FileUploaderEvent
import com.dradalin.chatsdk.repository.event.FinishActionChatRepositoryEvent
import com.dradalin.chatsdk.repository.event.IdentifiedAuthTokenNotFoundErrorEvent
import com.dradalin.chatsdk.repository.event.LoginRequiredEvent
import com.dradalin.chatsdk.repository.event.MessageHistoryFetchFailedEvent
import com.dradalin.chatsdk.repository.event.MessageHistoryFetchedEvent
import com.dradalin.chatsdk.repository.event.MessageSendFailEvent
import com.dradalin.chatsdk.repository.event.MessageTooLargeToSendError
import com.dradalin.chatsdk.repository.event.NewerMessagesFetchedEvent
import com.dradalin.chatsdk.repository.event.OlderMessagesFetchedEvent
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatusObserver
import com.dradalin.chatsdk.repository.storage.NewPendingMessageEvent
import com.dradalin.chatsdk.repository.storage.PendingMessage
import com.dradalin.chatsdk.repository.storage.PendingMessageConfirmedEvent
import com.dradalin.chatsdk.repository.storage.PendingMessageRemovedEvent
import com.dradalin.chatsdk.repository.storage.PendingMessageStoreEvent
import com.dradalin.chatsdk.repository.storage.PendingMessageUpdateEvent
import com.dradalin.chatsdk.repository.storage.lastReplyMessage
import com.dradalin.chatsdk.requestmanager.AnalyticsEventName
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.state.AnonymousSessionNotFoundError
import com.dradalin.chatsdk.state.AutoSuggestionFetched
import com.dradalin.chatsdk.state.CallInProgressEnded
import com.dradalin.chatsdk.state.CallInProgressStarted
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.DidWaitInInsetState
import com.dradalin.chatsdk.state.EnterChatFailed
import com.dradalin.chatsdk.state.EnterChatSuccess
import com.dradalin.chatsdk.state.EventListLoaded
import com.dradalin.chatsdk.state.EventReceived
import com.dradalin.chatsdk.state.EwtData
import com.dradalin.chatsdk.state.EwtUpdate
import com.dradalin.chatsdk.state.InlineFormDismissed
import com.dradalin.chatsdk.state.InputState
import com.dradalin.chatsdk.state.KeyboardStatusChanged
import com.dradalin.chatsdk.state.MessageReceived
import com.dradalin.chatsdk.state.MessageSendFailed
import com.dradalin.chatsdk.state.QuickReplyTapped
import com.dradalin.chatsdk.state.SDKSettingsUpdated
import com.dradalin.chatsdk.state.Store
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.TextMessageSent
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.state.UserQueryChanged
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.Throttler
import com.dradalin.chatsdk.utils.baseColor
import com.dradalin.chatsdk.utils.getChatBackground
import com.dradalin.chatsdk.utils.getConfirmationDialogFragmentForTag
import com.dradalin.chatsdk.utils.hideKeyboard
import com.dradalin.chatsdk.utils.isDarkMode
import com.dradalin.chatsdk.utils.isDialogFragmentVisible
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.utils.launchWhenStartedOrErr
import com.dradalin.chatsdk.utils.messagesListBackgroundColor
import com.dradalin.chatsdk.utils.separatorColor
import com.dradalin.chatsdk.utils.showConfirmationBottomSheetDialog
import com.dradalin.chatsdk.utils.showKeyboard
import com.dradalin.chatsdk.utils.showOopsAlert
import com.dradalin.chatsdk.views.chat.ASAPPChatComposerView
import com.dradalin.chatsdk.views.chat.FeedbackData
import com.dradalin.chatsdk.views.chat.quickreply.QuickReplyAndNewQuestionContainer
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Intent extra flag that newIntent sets only when true and that reportIfFromPersistentNotification
 * reads and then removes.
 */
private const val EXTRA_FROM_PERSISTENT_NOTIF = "from_persistent_notification"
/**
 * Bundle key under which onSaveInstanceState writes pendingMediaFileUri and onRestoreInstanceState
 * reads it back.
 */
private const val EXTRA_CAMERA_IMAGE_FILE_URI = "camera_image_file_uri"
/**
 * Window in milliseconds that continueFlowThrottler applies to continue-flow events before any of
 * them becomes a dialog.
 */
private const val THROTTLE_CONTINUE_FLOW_MS = 100L

/**
 * Fragment tags. showContinueFlowEvent, resetConfirmationDialogListenerIfAny and newState look
 * dialogs up by these strings, so a dialog must be shown under the same tag it is later searched
 * for. Some call sites pass the literal string, which has to stay equal to the constant.
 */
private const val TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG = "continueFlowBottomSheetDialog"
private const val TAG_RESTART_CONFIRMATION_BOTTOM_SHEET_DIALOG =
    "restartConfirmationBottomSheetDialog"
private const val TAG_END_CHAT_BOTTOM_SHEET_DIALOG = "endChatBottomSheetDialog"
private const val TAG_LEAVE_EWT_BOTTOM_SHEET_DIALOG = "leaveEwtBottomSheetDialog"

/**
 * The chat screen. It renders each UIState from the store into the composer, quick replies,
 * wait-time sheet and message list, and reacts to repository, socket, auth, pending-message and
 * file upload events.
 */
internal class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {
    /**
     * Holds the last UIState given to newState, or the default before the first one. Listeners
     * read it to pick live-chat, SRS or generative-agent behavior, so they act on the state
     * newState applied most recently.
     */
    var currentState: UIState = UIState.default

    /**
     * Set in onCreate by inflating the layout. onCreate returns before this when the SDK is not
     * initialized, so code that can run in that case must not read it.
     */
    internal lateinit var binding: AsappActivityChatBinding

    /**
     * Built lazily, so the 100 ms Throttler is created only when the first continue-flow event
     * arrives.
     */
    private val continueFlowThrottler by lazy { Throttler(THROTTLE_CONTINUE_FLOW_MS) }

    /**
     * Base bottom padding of the message list, in pixels. newState starts every padding
     * calculation from this value and adds the heights of the input views the state shows.
     */
    private val messagesViewLastMessagePadding by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_msg_bottom_margin_group)
    }

    /**
     * Arms the DidWaitInInsetState timer for temporary inset states. newState stops it on every
     * new state before it may arm it again.
     */
    private val insetStateDebouncer = Debouncer(lifecycleScope)

    /**
     * Delays displayFeedback after each connection status change, by 1000 or 3500 ms depending on
     * useLongConnectionFeedbackDelay.
     */
    private val feedbackConnectionDebouncer = Debouncer(lifecycleScope)

    /**
     * Holds the bottom-padding animation that is running, so the next updateChatBottomPadding call
     * can end it before it starts another.
     */
    private var chatBottomPaddingAnimator: ValueAnimator? = null

    /**
     * Lazy listeners bound to this instance. onStart reattaches them to any dialog found by its
     * tag, so a dialog shown by an earlier instance reports to this one.
     */
    internal val continueFlowDialogListener by lazy { ContinueFlowDialogListener(this) }
    internal val showNewQuestionDialogListener by lazy { NewQuestionDialogListener(this) }
    internal val endChatDialogListener by lazy { EndChatDialogListener(this) }
    internal val leaveEwtDialogListener by lazy { LeaveEwtDialogListener(this) }

    /**
     * Shared conversation state. Its current value is read when history arrives, so that
     * EventListLoaded carries it.
     */
    @Inject
    lateinit var conversationStateFlow: MutableStateFlow<ConversationState>

    // manager references
    @Inject
    lateinit var activityLifecycleTracker: ActivityLifecycleTracker
    @Inject
    lateinit var componentViewFactory: ComponentViewFactory
    @Inject
    lateinit var persistentNotificationManager: PersistentNotificationManager
    @Inject
    lateinit var fileUploader: FileUploader
    @Inject
    lateinit var authProxy: AuthProxy
    @Inject
    lateinit var ewtPresenter: EwtPresenter
    @Inject
    lateinit var userManager: UserManager
    @Inject
    lateinit var store: Store
    @Inject
    lateinit var settingsManager: SettingsManager

    // lifecycle variables
    private var alreadyReportedOpenChatFailure = false
    /**
     * When true, the next connection feedback waits 3.5 s instead of 1 s. It is set in onStart and
     * after login, activity or gallery results that arrive while disconnected. It is cleared on
     * CONNECTED and whenever displayFeedback runs.
     */
    private var useLongConnectionFeedbackDelay = false

    /**
     * Holds a continue-flow event that arrived before the activity resumed. onResume shows it and
     * showContinueFlowEvent clears it. Only the latest such event is kept.
     */
    private var continueFlowEventOnResume: ContinueFlowEvent? = null

    /**
     * Created in initialSetup after the message list is initialized. It is fed every repository
     * event before onChatRepositoryEventReceived handles that event.
     */
    private var chatMessagePaginator: ChatMessagePaginator? = null

    // Camera file URI kept across instance state
    private var pendingMediaFileUri: Uri? = null
    /**
     * Registered in onCreate. The composer launches it for gallery or camera picks, and its
     * results go through the callback there to onGalleryResult.
     */
    private lateinit var imageActivityResult: ActivityResultLauncher<Intent>


    private fun openFile(
        result: String,
        isImageFile: Boolean,
    ) {
        // Resolves the download URL off the main thread, then opens it on the main thread
        visibleScope?.launchOrErr(TAG, "onMessageImageTapped") {
            try {
                val downloadUrl =
                    withContext(Dispatchers.IO) {
                        fileUploader.getAttachmentDownloadURL(result)
                    }
                // A parse failure is wrapped here, so the outer catch logs a single
                // IllegalStateException that carries the raw URL.
                val uploadUri =
                    try {
                        Uri.parse(downloadUrl)
                            .takeIf { it.scheme != null && it.host != null }
                            ?: throw IllegalArgumentException("Invalid URI: $downloadUrl")
                    } catch (e: Exception) {
                        throw IllegalStateException("Failed to parse the download URL: $downloadUrl", e)
                    }
                // Moves back to Main for startActivity once the IO call has returned the URL.
                withContext(Dispatchers.Main) {
                    if (isImageFile) {
                        startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(uploadUri, "image/*"))
                    } else {
                        openFile(uploadUri)
                    }
                }
            } catch (e: Exception) {
                ASAPPLog.e(TAG, "Error: onMessageImageTapped -> isFileUploadV2", e)
                displayFileUploadError(FeedbackData.SOMETHING_WENT_WRONG)
            }
        }
    }

    /**
     * Hands the URI to the app that handles ACTION_VIEW for it. When called from the String
     * overload, that overload's catch covers a launch that fails.
     */
    internal fun openFile(fileUri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, fileUri)
        startActivity(intent)
    }

    /**
     * Callbacks from the message list. Each one forwards to a task, dispatches to the Store or
     * updates a view.
     */
    private val chatMessagesViewListener = object : ChatMessagesViewListener {
        override fun onMessageButtonTapped(buttonItem: ASAPPButtonItem, isInsideInlineForm: Boolean) {
            handleButtonTap(buttonItem, isInsideInlineForm = isInsideInlineForm)
        }

        override fun onMessageImageTapped(uri: String, eventId: String, isImageFile: Boolean) {
            // A non-empty URI on an image opens the in-app viewer directly. Everything else,
            // including an image with an empty URI, is resolved through its event id.
            if (uri.isNotEmpty() && isImageFile) {
                openImage(uri)

            } else {
                openFile(eventId, isImageFile)
            }
        }

        override fun onHeightChanged(newHeightPercentage: Float) {
            // The list reports its height as a fraction of full size. Any value below 1, such as
            // 0.6 while the keyboard takes space, counts as keyboard visible, and exactly 1.0
            // counts as hidden.
            val inEditMode = newHeightPercentage < 1
            store.dispatch(KeyboardStatusChanged(isVisible = inEditMode))
        }

        override fun onUnreadMessageCountUpdate(unreadMessages: Int) {
            // The metric and the indicator receive the same count, so a count of 0 is reported
            // too.
            sdkMetricsManager.sendUnreadIndicatorDisplay(unreadMessages.toFloat())
            binding.newMessageIndicator.updateUnreadMessageCount(unreadMessages)
        }

        override fun onPendingFailedMessageTapped(message: ASAPPChatMessage) {
            // Retries a failed pending message through RetrySendTextMessageTask. The retry is
            // skipped when visibleScope is null.
            visibleScope?.launchOrErr(TAG, "retrySendTextMessage") {
                RetrySendTextMessageTask(this@ASAPPChatActivity, message)()
            }
        }

    }

    private val quickRepliesListener =
        object : QuickReplyAndNewQuestionContainer.Listener {

            override fun onQuickReplyTapped(
                buttonItem: ASAPPButtonItem,
                chatMessage: ASAPPChatMessage
            ): Boolean {
                // Returning false tells the container the tap was not handled. onActionFailed
                // shows a banner matched to the connection status and dispatches
                // MessageSendFailed.
                if (!chatRepository.isConnected) {
                    onActionFailed()
                    return false
                }

                // The metadata is converted here, before the IO launch, so the coroutine receives
                // the converted object.
                val metadata = ASAPPUtil.orgJSONObjectToJsonObject(buttonItem.action.metadata)

                lifecycleScope.launchOrErr(TAG, "onQuickReplyTapped", Dispatchers.IO) {
                    this@ASAPPChatActivity.onQuickReplyTapped(buttonItem, chatMessage, metadata)
                }

                // Dispatched without waiting for the IO work above, so the UI state moves on at
                // once.
                store.dispatch(QuickReplyTapped(buttonItem))

                // The positional true is fromQuickReply, which makes the scroll after a handled
                // tap immediate.
                return handleButtonTap(buttonItem, true)
            }

            override fun onNewQuestionTapped() {
                // A null reply leaves nothing to confirm against, and a reply flagged
                // suppressNewQuestionConfirmation also skips the dialog. In both cases the new
                // question starts directly.
                val lastReply = currentState.chatState.lastReply

                if (lastReply == null || lastReply.suppressNewQuestionConfirmation) {
                    scrollMessagesToBottom()

                    lifecycleScope.launchOrErr(TAG, "onNewQuestionTapped") {
                        this@ASAPPChatActivity.onNewQuestionTapped()
                    }

                    binding.quickRepliesView.showNewQuestionProgress()
                    reportEventWithLastMessage(AnalyticsEventName.EVENT_NEW_QUESTION_BUTTON_TAPPED, getString(
                        R.string.asapp_new_question))
                } else {
                    // The literal tag equals TAG_RESTART_CONFIRMATION_BOTTOM_SHEET_DIALOG, which
                    // is what lets onStart find this dialog and reattach
                    // showNewQuestionDialogListener.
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

            // Live chat sends plain text. Every other conversation state sends an SRS message that
            // also carries the chosen autocomplete metadata, which may be null.
            if (currentState.conversationState == ConversationState.LIVE_CHAT) {
                visibleScope?.launchOrErr(TAG, "chatRepository.sendTextMessage") {
                    SendTextMessageTask(this@ASAPPChatActivity, text)()
                }
            } else {
                visibleScope?.launchOrErr(TAG, "chatRepository.sendSRSMessage") {
                    SendSrsMessageTask(this@ASAPPChatActivity, text, selectedAutocompleteMetadata)()
                }
            }
            // The scroll and TextMessageSent happen right away, before the launched send task has
            // done anything.
            scrollMessagesToBottom()
            store.dispatch(TextMessageSent(text))
        }

        override fun onSendError(error: ASAPPChatComposerView.SendTextError) {
            // Only MESSAGE_TOO_LONG produces feedback. Other send errors are ignored here.
            when (error) {
                ASAPPChatComposerView.SendTextError.MESSAGE_TOO_LONG -> onMessageTooLongFeedback()
                else -> {}
            }
        }

        override fun onStartPickMediaIntent(intent: Intent, mediaFileUri: Uri?) {
            // Saved before launching, because a camera intent writes to this URI and its result
            // may not return it. sendFileAttachment and onSaveInstanceState both read it.
            pendingMediaFileUri = mediaFileUri
            imageActivityResult.launch(intent)
        }

        override fun onTextChanged(currentText: String) {
            // Decides whether suggestions may be fetched. States that allow typing previews send
            // one and never autocomplete. The generative agent follows its own setting, and other
            // states allow it. The global showAutocomplete setting must also be on, so a
            // generative-agent chat with showAutocompleteInGenerativeAgent false fetches nothing
            // even when showAutocomplete is true.
            val shouldShowAutocomplete = when {
                currentState.conversationState.canSendTypingPreview -> {
                    visibleScope?.launchOrErr(TAG, "sendUserTypingPreview") {
                        UserTypingPreviewTask(this@ASAPPChatActivity, currentText)()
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
            // Dispatched on every text change, whether or not suggestions were requested.
            store.dispatch(UserQueryChanged(currentText))
        }
    }

    /**
     * Registered in onStart and removed in onStop.
     */
    private val connectionStatusObserver = object : SocketConnectionStatusObserver {
        override fun onConnectionStatusChange(status: SocketConnectionStatus) {
            when (status) {
                SocketConnectionStatus.CONNECTED -> {
                    // The full screen view is hidden only once the chat has been entered. Before
                    // that it stays as it is.
                    if (currentState.chatState.hasEnteredChat) {
                        binding.fullScreenView.hide()
                    }
                    // A login action still pending is carried out now that the socket is up, after
                    // a history refresh is launched.
                    if (userLoginAction != null) {
                        refreshMessagesAndPerformLoginAction()
                    }
                    // Reconnecting ends the long-delay window, so the next feedback waits 1 s.
                    useLongConnectionFeedbackDelay = false
                }
                else -> {
                    // Any status other than CONNECTED clears the typing indicator.
                    binding.messagesView.setIsCorrespondentTyping(false)
                }
            }
            // Every status change restarts the delayed displayFeedback. That method reads the
            // connection status at the moment it fires, not the status passed here.
            triggerConnectionFeedbackTimer()
        }

        override fun onTooManyRetries() {
            // Too many retries change nothing once the chat has been entered. Before that, the
            // full-screen error is shown and CHAT_OPEN_FAILURE is counted at most once per
            // activity instance.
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
        // Each collector below wraps every event in a new handler object bound to this activity
        // and launches it in visibleScope. If visibleScope is null at that moment, the event is
        // not handled.
        lifecycleScope.launchWhenStartedOrErr(TAG, "authProxy.flow") {
            authProxy.mutableSharedFlow.collect { value ->
                visibleScope?.launchOrErr(TAG, "onEvent") {
                    AuthManagerEventCollector(this@ASAPPChatActivity).emit(value)
                }
            }
        }
        lifecycleScope.launchWhenStartedOrErr(TAG, "pendingMessagesStore.flow") {
            pendingMessagesStore.flow.collectOnce(TAG) {
                val value = this
                visibleScope?.launchOrErr(TAG, "onEvent") {
                    PendingMessageStoreEventHandler(this@ASAPPChatActivity)(value)
                }
            }
        }
        lifecycleScope.launchWhenStartedOrErr(TAG, "fileUploader.flow") {
            fileUploader.flow.collectOnce(TAG) {
                val value = this
                visibleScope?.launchOrErr(TAG, "onEvent") {
                    FileUploaderEventHandler(this@ASAPPChatActivity)(value)
                }
            }
        }
        // Subscribes this activity with currentState as the starting state. From then on the Store
        // delivers states through newState.
        lifecycleScope.launchWhenStartedOrErr(TAG, "store.subscribe") {
            store.subscribe(this@ASAPPChatActivity, currentState)
        }
    }

    // ----------------------------------------------------------------------------
    // endregion
    // ----------------------------------------------------------------------------

    private fun applyStyle() {
        // With UI style customizations enabled, both logo and title are applied, along with font,
        // color, icon tint and width. Without them, a logo takes precedence and the title is set
        // only when no logo is configured. The list, divider and suggestion backgrounds are set in
        // every case.
        val config = ASAPP.instance.getStyleConfig()
        val viewStyles = AtomicViewTypeLoaderFactory.create().getViewStyles(this)

        val toolbarLogoResId: Int? = config.chatActivityToolbarLogo
        val title: Int? = config.chatActivityTitle

        if (viewStyles.titleBar.enableUiStyleCustomizations) {
            if (toolbarLogoResId != null) {
                binding.toolbarContainer.toolbarIcon.apply {
                    setToolbarLogo(this, toolbarLogoResId)
                }
            }
            if (title != null) {
                setTitle(title)
            }

            binding.toolbarContainer.apply {
                toolbarTitle.apply {
                    textSize = viewStyles.titleBar.primaryText.fontSize
                    letterSpacing = viewStyles.titleBar.primaryText.letterSpacing
                    typeface = viewStyles.titleBar.primaryText.typeface
                    setTextColor(viewStyles.titleBar.primaryText.color)
                }
                // Tint and width are optional, and a null leaves the view's default.
                viewStyles.titleBar.icon.tintColor?.let { toolbarIcon.setColorFilter(it.toInt()) }
                viewStyles.titleBar.icon.width?.let { toolbarIcon.updateLayoutParams { width = it.toInt() } }
            }
        } else if (toolbarLogoResId != null) {
            binding.toolbarContainer.toolbarIcon.apply {
                setToolbarLogo(this, toolbarLogoResId)
            }
        } else if (title != null) {
            setTitle(title)
        }

        binding.messagesView.background = ColorDrawable(this.messagesListBackgroundColor)
        binding.divider.background = ColorDrawable(this.separatorColor)
        binding.autocompleteSuggestions.background = ColorDrawable(this.baseColor)
    }

    /**
     * Shows the connection banner once the feedback timer fires, and changes nothing while the
     * full screen view covers the chat. On CONNECTED, a transient error banner is kept as it is, a
     * visible banner becomes CONNECTED, and otherwise the banner is cleared. On CONNECTING, the
     * banner shows when one is already up or when network errors may be shown. On DISCONNECTED,
     * CHECK_CONNECTION shows only when network errors may be shown.
     */
    private fun displayFeedback() {
        // Reset first, so the next timer uses the short 1 s delay even when this method returns
        // early.
        useLongConnectionFeedbackDelay = false
        if (binding.fullScreenView.isPresent) {
            ASAPPLog.d(TAG, "(displayFeedback) Covered by the full screen view.")
            return
        }

        val connection = chatRepository.connectionStatus
        val feedbackBannerVisible = binding.feedbackBanner.isPresent
        val isError = binding.feedbackBanner.currentFeedbackData?.isTransientError ?: false
        val canDisplayNetworkError = currentState.chatState.canDisplayNetworkError

        ASAPPLog.d(
            TAG,
            "(displayFeedback) connection=$connection isPresent=$feedbackBannerVisible canDisplayNetworkError=$canDisplayNetworkError",
        )
        when (connection) {
            SocketConnectionStatus.CONNECTED -> {
                if (!isError) {
                    if (feedbackBannerVisible) {
                        binding.feedbackBanner.setFeedback(FeedbackData.CONNECTED)
                    } else {
                        binding.feedbackBanner.clearFeedback()
                    }
                }
            }
            SocketConnectionStatus.CONNECTING -> {
                if (feedbackBannerVisible || canDisplayNetworkError) {
                    binding.feedbackBanner.setFeedback(FeedbackData.CONNECTING)
                }
            }
            SocketConnectionStatus.DISCONNECTED -> {
                if (canDisplayNetworkError) {
                    binding.feedbackBanner.setFeedback(FeedbackData.CHECK_CONNECTION)
                }
            }
            else -> {
            }
        }
    }

    private fun fileUploaderSetup() {
        // Clips the progress container to its outline, so its background shape also clips its
        // children.
        binding.fileUploadProgressContainer.setClipToOutline(true)
    }

    private fun displayFullScreenConnectionError() {
        binding.fullScreenLoadingView.fadeOut()
        if (binding.fullScreenView.isDisplayingLoginNeededError) {
            // Don't replace the login-needed error with the connection error
            return
        }

        // Retry shows a progress bar and asks the repository to reconnect. It puts the button back
        // after a fixed delay, whether or not the connection came back.
        binding.fullScreenView.displayConnectionError(
            retryAction = {
                binding.fullScreenView.displayButtonProgressBar()
                chatRepository.retryConnection()

                ASAPPUtil.runAfterDelay({ binding.fullScreenView.hideProgressBarDisplayButton() }, 6000)
            },
        )
    }

    private fun displayFileUploadError(feedbackData: FeedbackData) {
        binding.feedbackBanner.setFeedback(feedbackData)
    }

    /**
     * Looks the limit up by type description. An unlisted description yields 0, so isFileTooLarge
     * then rejects any non-empty file of that type.
     */
    private fun getMaxSizeInMBForType(fileDescription: String): Long {
        val maxSize = settingsManager.sdkFileUploadSettings.types
            .find { it.description == fileDescription }?.maxSizeInMB

        return maxSize ?: 0
    }

    /**
     * Deletes the temp file only when a path is given, but clears pendingMediaFileUri in every
     * case.
     */
    private fun cleanupAttachmentFile(filePath: Uri?) {
        // Cleanup temp file
        filePath?.apply(ASAPPMediaUtil::deleteExternalStoragePrivatePicture)

        // Cleanup saved uri
        pendingMediaFileUri = null
    }

    internal fun accessibilityFocusMessagesView() {
        binding.messagesView.setAccessibilityFocus()
    }

    /**
     * Forwards selected events to the host app's chat event handler, if one is set. NEW_REP maps
     * to AGENT_ASSIGNED, NEW_ISSUE to NEW_ISSUE, and both conversation-end types to CHAT_CLOSED.
     * Every other type returns before anything is sent. A missing issue id is sent as an empty
     * string.
     */
    internal fun emitEventToClientApp(event: ASAPPEvent) {
        val clientEvent = when (event.eventTypeEnum) {
            EventType.NEW_REP -> CustomEvent.AGENT_ASSIGNED
            EventType.NEW_ISSUE -> CustomEvent.NEW_ISSUE
            EventType.CONVERSATION_END,
            EventType.CUSTOMER_CONVERSATION_END,
            -> CustomEvent.CHAT_CLOSED
            else -> return
        }

        ASAPP.instance.chatEventHandler?.handle(
            eventName = clientEvent.name,
            eventProperties = mapOf(
                "CustomerId" to event.customerId,
                "IssueId" to (event.issueId ?: ""),
                "EventTime" to event.eventTime,
                "EventId" to event.eventId,
            ),
        )
    }

    /**
     * Runs a button's action and reports whether it was handled. Actions that leave the app go
     * ahead without a socket connection. An in-app action while disconnected returns false without
     * calling performAction. A handled tap scrolls to the bottom, at once when fromQuickReply is
     * true.
     */
    private fun handleButtonTap(
        buttonItem: ASAPPButtonItem,
        fromQuickReply: Boolean = false,
        isInsideInlineForm: Boolean = false,
    ): Boolean {
        // Actions that stay in the app need a live connection
        if (!buttonItem.action.leavesApp() && !chatRepository.isConnected) {
            ASAPPLog.d(TAG, "(handleButtonTap) Not connected - Button($buttonItem) tap not handled.")
            return false
        }

        val handled = performAction(
            buttonItem.action,
            buttonItem = buttonItem,
            isInsideInlineForm = isInsideInlineForm,
        )
        if (handled) {
            scrollMessagesToBottom(fromQuickReply)
        }
        return handled
    }

    /**
     * Shows or removes the call-in-progress banner and full screen. Starting uses the configured
     * message, or a default string when none is set, and its button hides the full screen and
     * counts the dismissal. Ending counts CALL_IN_PROGRESS_HIDDEN only if the full screen is still
     * present, meaning it was not already dismissed, and then hides it. Each branch dispatches its
     * matching Store action.
     */
    private fun handleCallInProgressEvent(isCallInProgress: Boolean) {
        ASAPPLog.d(TAG, "handleCallInProgressEvent($isCallInProgress)")

        if (isCallInProgress) {
            binding.feedbackBanner.setFeedback(FeedbackData.CALL_IN_PROGRESS)
            val infoText = settingsManager.sdkSettings.callInProgressMessage
                ?: getString(R.string.asapp_call_in_progress_default_body)

            binding.fullScreenView.displayCallInProgress(
                infoText, buttonAction = {
                    binding.fullScreenView.hide()
                    sdkMetricsManager.count(CountEvent.CALL_IN_PROGRESS_DISMISSED)
                },
            )

            store.dispatch(CallInProgressStarted)
            sdkMetricsManager.count(CountEvent.CALL_IN_PROGRESS_DISPLAYED)
        } else {
            // Clears whatever banner is showing, not only the call-in-progress one.
            binding.feedbackBanner.clearFeedback()
            if (binding.fullScreenView.isPresent) {
                sdkMetricsManager.count(CountEvent.CALL_IN_PROGRESS_HIDDEN)
            }
            binding.fullScreenView.hide()
            store.dispatch(CallInProgressEnded)
        }
    }

    //region chat repository observers
    private fun handleChatMessage(message: ASAPPChatMessage) {
        // A sent message that is already listed is updated in place; any other message is
        // appended, with addingHistoryMessage true only in live chat. For a reply, the Store
        // receives the repository's last reply message, and nothing is dispatched when there is
        // none. Other messages are dispatched as they are. Finally, an immediate button may be
        // tapped automatically.
        if (binding.messagesView.containsSentMessage(message)) {
            binding.messagesView.messageUpdate(message)
        } else {
            binding.messagesView.addNewMessage(message, addingHistoryMessage = currentState.conversationState == ConversationState.LIVE_CHAT)
        }

        val replyMessageToReceive = if (message.isReply) chatRepository.events.lastReplyMessage else message
        if (replyMessageToReceive != null) {
            store.dispatch(MessageReceived(replyMessageToReceive))
        }

        triggerActionIfNeeded(message)
    }

    private fun handleContinueFlowEvent(continueFlowEvent: ContinueFlowEvent) {
        // Throttled by the 100 ms window. Until hasResumed is true, the event is parked in
        // continueFlowEventOnResume, overwriting any earlier one. After that it is shown at once.
        continueFlowThrottler.post {
            ASAPPLog.d(TAG, "(handleContinueFlowEvent) continueFlowThrottler.post")
            // Keep the event until the chat has resumed.
            if (!hasResumed) {
                continueFlowEventOnResume = continueFlowEvent
            } else {
                showContinueFlowEvent(continueFlowEvent)
            }
        }
    }

    /**
     * Ephemeral events change views but add no message. A typing event hides quick replies with no
     * fade. Continue-flow and call-in-progress events go to their handlers. A partner event goes
     * to the host handler and counts a metric, or logs a warning when no handler is set. Other
     * ephemeral types are ignored.
     */
    private fun handleEphemeralEvent(event: ASAPPEvent) {
        when (event.ephemeralTypeEnum) {
            EphemeralType.TYPING_STATUS -> {
                binding.messagesView.setIsCorrespondentTyping(isCorrespondentTyping = event.isTyping)
                if (event.isTyping) {
                    binding.quickRepliesView.fadeOutQuickReplies(fadeDuration = 0L)
                }
            }
            EphemeralType.CONTINUE_FLOW -> {
                val continueFlowEvent = event.continueFlowEvent
                continueFlowEvent?.let { handleContinueFlowEvent(it) }
            }
            EphemeralType.CALL_IN_PROGRESS -> {
                val isCallInProgress = event.isCallInProgress
                handleCallInProgressEvent(isCallInProgress)
            }
            EphemeralType.PARTNER_EVENT -> {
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

    /**
     * Logs the error, deletes the temp file, and shows BAD_IMAGE or BAD_FILE depending on the MIME
     * type.
     */
    private fun handleFileUploadError(
        exception: Throwable,
        fileUriToUpload: Uri,
        mimeType: String?
    ) {
        ASAPPLog.w(
            TAG, "Error setting up UploadFileData: $exception"
        )
        cleanupAttachmentFile(fileUriToUpload)
        displayFileUploadError(resolveFeedbackData(mimeType))
    }

    /**
     * Hides the inline form every time, but dispatches InlineFormDismissed only when the state
     * says a form was displayed.
     */
    private fun handleFinishActionEvent(event: FinishActionChatRepositoryEvent) {
        binding.messagesView.hideInlineForm()
        if (currentState.inlineFormState.isDisplayed) {
            store.dispatch(InlineFormDismissed)
        }
    }

    private fun hideFileUploader() {
        // Fades the progress container out over ANIMATION_DURATION_MS, which is 300 ms.
        ASAPPUtil.fadeOut(binding.fileUploadProgressContainer, ANIMATION_DURATION_MS)
    }
    //endregion chat repository observers

    private fun initialSetup() {
        // Wires every view once per onCreate. The message list gets its adapter before
        // ChatMessagePaginator wraps it. The loading view shown here stays until history arrives
        // or onStart finds the chat already entered.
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
        chatMessagePaginator = ChatMessagePaginator(chatRepository, binding.messagesView)

        binding.quickRepliesView.initialize(
            quickRepliesListener,
            this.lifecycleScope
        )

        binding.composerView.initialize(
            binding.autocompleteSuggestionsContainer,
            scope = this.lifecycleScope,
            listener = chatComposerViewListener
        )

        binding.fullScreenView.initialize(sdkMetricsManager)
        binding.fullScreenLoadingView.show()

        binding.feedbackBanner.initialize(this.lifecycleScope) {
            onFeedbackBannerClick(it)
        }

        // Tapping the unread indicator counts a metric and jumps to the oldest unread message.
        binding.newMessageIndicator.newMessageIndicatorTappedCallback = {
            sdkMetricsManager.count(CountEvent.UNREAD_INDICATOR_SELECT)
            binding.messagesView.scrollToOldestUnread()
        }

        binding.chatContainer.background = getChatBackground()

        // Leaving the wait-time sheet counts EWT_LEAVE and asks for confirmation. The answer goes
        // to leaveEwtDialogListener.
        binding.ewtSheet.leaveCallback = {
            sdkMetricsManager.count(CountEvent.EWT_LEAVE)
            showConfirmationBottomSheetDialog(
                BottomSheetConfirmationDialogFragment.Data.newInstanceFromStringResources(
                    this,
                    R.string.asapp_ewt_leave_title,
                    R.string.asapp_ewt_leave_body,
                    R.string.asapp_ewt_leave_confirm_button,
                    R.string.asapp_ewt_leave_cancel_button,
                ),
                leaveEwtDialogListener,
                TAG_LEAVE_EWT_BOTTOM_SHEET_DIALOG
            )
        }

        // In dark mode the toolbar separator gets the separator color; otherwise it is hidden.
        if (isDarkMode) {
            val separatorColor = this.separatorColor
            binding.toolbarSeparator.background = ColorDrawable(separatorColor)
        } else {
            binding.toolbarSeparator.isPresent = false
        }

        // View to dismiss autocomplete suggestions.
        binding.suggestionDismissView.setOnClickListener {
            binding.composerView.hideAutocompleteContainer()
        }

        fileUploaderSetup()
    }

    /**
     * Only enforced when file upload v2 is enabled; otherwise every file passes. The MIME type
     * maps to a description, the description to a limit in MB, and the limit to bytes. A 10 MB
     * limit allows up to 10 × 1024 × 1024 = 10,485,760 bytes, so a file one byte larger is
     * rejected.
     */
    private fun isFileTooLarge(
        fileUriToUpload: Uri
    ): Boolean {
        if (ASAPPMediaUtil.isFileUploadV2Enabled(binding.composerView.combinedSDKSettings)) {
            val mimeType = ASAPPUtil.queryFileMimeType(contentResolver, fileUriToUpload)
            val maxSizeInMB = getMaxSizeInMBForType(ASAPPUtil.getFileDescription(mimeType ?: ""))
            if (ASAPPUtil.getFileSize(this, fileUriToUpload) > maxSizeInMB * 1024 * 1024) {
                return true
            }
        }
        return false
    }

    /**
     * Picks the banner from the three connection statuses and marks the send as failed in the
     * Store. It serves both failed taps and failed sends.
     */
    internal fun onActionFailed() {
        val feedback = when (chatRepository.connectionStatus) {
            SocketConnectionStatus.CONNECTED -> FeedbackData.FAILED_ACTION_CONNECTED
            SocketConnectionStatus.CONNECTING -> FeedbackData.FAILED_ACTION_CONNECTING
            SocketConnectionStatus.DISCONNECTED -> FeedbackData.FAILED_ACTION_DISCONNECTED
        }
        binding.feedbackBanner.setFeedback(feedback)
        store.dispatch(MessageSendFailed)
    }

    /**
     * When an identified token has expired or is missing, the loading view comes back and the full
     * screen is hidden. A missing anonymous token discards cached events, re-enters the chat,
     * clears EWT data and dispatches AnonymousSessionNotFoundError. A login-required event
     * replaces the loader with a login prompt, whose button shows progress and starts the host
     * login handler.
     */
    internal fun onAuthManagerManagerEventReceived(event: AuthManagerManagerEvent) {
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
                    binding.fullScreenView.displayButtonProgressBar()
                    triggerUserLoginHandler()
                }
            }
        }.exhaustive()

        updateDebugViewIfNeeded(event)
    }

    internal fun onChatRepositoryEventReceived(event: ChatRepositoryBaseEvent) {
        ASAPPLog.d(TAG, "(onChatRepositoryEventReceived) $event")

        // The paginator sees every event before the switch below handles it.
        chatMessagePaginator?.onChatRepositoryEvent(event)

        when (event) {
            EnterChatRequestSuccessEvent -> {
                store.dispatch(EnterChatSuccess)
                // The history and settings fetches run in parallel on IO. History is awaited
                // first, so settings are dispatched only after it completes, and CHAT_READY ends
                // only after both. A null settings result skips SDKSettingsUpdated but still ends
                // the duration. A failure in either fetch cancels the duration instead.
                visibleScope?.launchOrErr({
                    val repositoryDeferred = async(Dispatchers.IO) { FetchEventHistoryLambda(this@ASAPPChatActivity)() }
                    val settingsDeferred = async(Dispatchers.IO) { FetchSdkSettingsLambda(this@ASAPPChatActivity)() }
                    repositoryDeferred.await()

                    val combinedSDKSettings = settingsDeferred.await()
                    combinedSDKSettings?.let { store.dispatch(SDKSettingsUpdated(it)) }
                    sdkMetricsManager.endDuration(DurationEvent.CHAT_READY)

                }, { e ->
                    ASAPPLog.w(TAG, "EnterChatRequestSuccessEvent failure: ", e)
                    sdkMetricsManager.cancelDuration(DurationEvent.CHAT_READY)
                })
            }
            // An enter failure marks the state, cancels the ready timer and offers a retry that
            // triggers entering the chat again.
            EnterChatRequestFailedEvent -> {
                store.dispatch(EnterChatFailed)
                sdkMetricsManager.cancelDuration(DurationEvent.CHAT_READY)
                binding.fullScreenLoadingView.fadeOut()
                binding.fullScreenView.displayConnectionError {
                    binding.fullScreenView.displayButtonProgressBar()
                    visibleScope?.launchOrErr(TAG, "EnterChatRequestFailedEvent") {
                        chatRepository.triggerEnterChatDataIfNeeded()
                    }
                }
            }
            is MessageHistoryFetchedEvent -> {
                // EventListLoaded carries the repository's full event list and the shared
                // conversation state. The list is then rebuilt from the repository's messages.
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
                // Older pages only extend the list and dispatch nothing.
                binding.messagesView.addOlderMessages(event.chatMessages)
            }
            MessageHistoryFetchFailedEvent -> {
                binding.fullScreenLoadingView.fadeOut()
                // If messages are already shown, the failure only removes the loader. The
                // full-screen error, with a retry that fetches history again, appears only when
                // there is nothing to show.
                if (chatRepository.messages.isEmpty()) {
                    binding.fullScreenView.displayConnectionError {
                        binding.fullScreenView.displayButtonProgressBar()
                        visibleScope?.launchOrErr(TAG, "CurrentMessagesFetchFailedEvent") {
                            chatRepository.fetchEventHistory()
                        }
                    }
                }
            }
            is EventReceivedEvent -> {
                // Every received event reaches the Store first. Ephemeral events then go to
                // handleEphemeralEvent, and other events that carry a chat message go to
                // handleChatMessage.
                store.dispatch(EventReceived(event.event))
                when {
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
                // Unlike MessageSendFailEvent, this keeps the TOO_LONG banner instead of the
                // connection-based one, while still marking the send as failed.
                onMessageTooLongFeedback()
                store.dispatch(MessageSendFailed)
            }
            is FinishActionChatRepositoryEvent -> {
                handleFinishActionEvent(event)
            }
            else -> {}
        }
    }

    /**
     * EWT responses go only to the Store. newState later passes the resulting ewtState to the
     * sheet.
     */
    internal fun onEwtResponseReceived(ewtData: EwtData) {
        store.dispatch(EwtUpdate(ewtData))
    }

    /**
     * Banner taps retry the connection while it is connecting or disconnected. A tap on an empty
     * banner is logged, the too-long banner ignores taps, and while connected a tap does nothing.
     */
    private fun onFeedbackBannerClick(feedbackData: FeedbackData?) {
        if (feedbackData == null) {
            ASAPPLog.e(TAG, "Click on an empty banner")
            return
        }

        if (feedbackData == FeedbackData.TOO_LONG) {
            return
        }

        when (chatRepository.connectionStatus) {
            SocketConnectionStatus.CONNECTING,
            SocketConnectionStatus.DISCONNECTED -> chatRepository.retryConnection()
            else -> {
                // do nothing
            }
        }
    }

    /**
     * Every upload event, success or failure, cleans up the temp file and fades out the progress
     * container. Only failures show a banner, chosen by the file's MIME type.
     */
    internal fun onFileUploaderEventReceived(fileUploaderEvent: FileUploaderEvent) {
        // cleanup attachment file
        val fileData = fileUploaderEvent.fileData
        cleanupAttachmentFile(fileData?.filePath)

        hideFileUploader()

        if (fileUploaderEvent.hasError) {
            // display error
            displayFileUploadError(
                resolveFeedbackData(fileUploaderEvent.fileData?.mimeType)
            )
        }
    }

    private fun onMessageTooLongFeedback() {
        binding.feedbackBanner.setFeedback(FeedbackData.TOO_LONG)
    }

    /**
     * Mirrors the pending message store into the list. New messages are marked as last only in
     * live chat. Updates and confirmations prefer the repository's server copy with the same
     * uiMessageId over the pending wrapper.
     */
    internal fun onPendingMessageStoreEventReceived(pendingMessageStoreEvent: PendingMessageStoreEvent) {
        ASAPPLog.d(TAG, "(onPendingMessageStoreEventReceived) $pendingMessageStoreEvent")

        when (pendingMessageStoreEvent) {
            is NewPendingMessageEvent -> {
                val message = ASAPPChatPendingMessage(pendingMessageStoreEvent.pendingMessage)
                val markAsLast =
                    currentState.conversationState == ConversationState.LIVE_CHAT
                binding.messagesView.addNewMessage(message, markAsLast)
            }
            is PendingMessageUpdateEvent -> {
                val message = ASAPPChatPendingMessage(pendingMessageStoreEvent.pendingMessage)
                // Failed pending messages are removed instead of updated while in SRS
                if (pendingMessageStoreEvent.pendingMessage.status == PendingMessage.Status.FAILED &&
                    currentState.conversationState == ConversationState.SRS
                ) {
                    binding.messagesView.removePendingMessage(message)
                } else {
                    val serverMessage =
                        chatRepository.messages.find { it.uiMessageId == message.uiMessageId }
                    binding.messagesView.messageUpdate(serverMessage ?: message)
                }
            }
            is PendingMessageRemovedEvent -> {
                binding.messagesView.removePendingMessage(ASAPPChatPendingMessage(pendingMessageStoreEvent.pendingMessage))
            }
            is PendingMessageConfirmedEvent -> {
                val message = ASAPPChatPendingMessage(pendingMessageStoreEvent.pendingMessage)
                val serverMessage =
                    chatRepository.messages.find { it.uiMessageId == message.uiMessageId }
                binding.messagesView.confirmPendingMessage(serverMessage ?: message)
            }
        }
    }

    /**
     * Opens the in-app image viewer with a fade transition. A parse or launch failure shows
     * SOMETHING_WENT_WRONG.
     */
    internal fun openImage(urlString: String) {
        try {
            val url = Uri.parse(urlString)
            val intent = Intent(this, ASAPPImageViewerActivity::class.java)
            intent.data = url
            startActivity(intent)
            overridePendingTransition(
                R.anim.asapp_animation_fade_in,
                R.anim.asapp_animation_fade_out
            )
        } catch (e: Exception) {
            ASAPPLog.e(TAG, "Error: onMessageImageTapped -> openImage", e)
            displayFileUploadError(FeedbackData.SOMETHING_WENT_WRONG)
        }
    }

    /**
     * The refresh runs in a coroutine while performLoginAction runs immediately, so the login
     * action does not wait for the new history.
     */
    private fun refreshMessagesAndPerformLoginAction() {
        visibleScope?.launchOrErr(TAG, "refreshMessagesAndPerformLoginAction") {
            chatRepository.clearCachedEvents()
            chatRepository.fetchEventHistory()
        }

        performLoginAction()
    }

    /**
     * Reads the last reply's metadata on the calling thread, before handing it to the IO
     * coroutine.
     */
    internal fun reportEventWithLastMessage(
        eventName: AnalyticsEventName,
        buttonText: String,
    ) {
        val lastReplyMetadata = binding.messagesView.getLastReplyMessage()?.metadata
        lifecycleScope.launchOrErr(TAG, "reportEventWithLastMessage", Dispatchers.IO) {
            analyticsRequestManager.sendEventWithLastMessage(
                eventName,
                lastReplyMetadata,
                buttonText
            )
        }
    }

    /**
     * Counts an open from the persistent notification and removes the extra, so a later onStart
     * that sees the same intent does not count it twice.
     */
    private fun reportIfFromPersistentNotification(intent: Intent) {
        val fromPersistentNotification =
            intent.getBooleanExtra(EXTRA_FROM_PERSISTENT_NOTIF, false)
        if (fromPersistentNotification) {
            ASAPPLog.d(TAG, "(reportIfFromPersistentNotification) open from persistent notification")
            customerMetricsManager.count(CountEvent.CHAT_OPEN_FROM_PERSISTENT_NOTIF)
            intent.removeExtra(EXTRA_FROM_PERSISTENT_NOTIF)
        }
    }

    /**
     * Reattaches current listeners to whichever of the four dialogs is still found by tag.
     */
    private fun resetConfirmationDialogListenerIfAny() {
        (getConfirmationDialogFragmentForTag(
            TAG_RESTART_CONFIRMATION_BOTTOM_SHEET_DIALOG
        ))?.listener = showNewQuestionDialogListener

        (getConfirmationDialogFragmentForTag(
            TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG
        ))?.listener = continueFlowDialogListener
        (getConfirmationDialogFragmentForTag(
            TAG_END_CHAT_BOTTOM_SHEET_DIALOG
        ))?.listener = endChatDialogListener
        (getConfirmationDialogFragmentForTag(
            TAG_LEAVE_EWT_BOTTOM_SHEET_DIALOG
        ))?.listener = leaveEwtDialogListener
    }

    /**
     * "image/png" gives BAD_IMAGE, while null, "application/pdf" or "unknown" give BAD_FILE.
     */
    private fun resolveFeedbackData(mimeType: String?): FeedbackData {
        return if (mimeType?.startsWith("image") == true) {
            FeedbackData.BAD_IMAGE
        } else {
            FeedbackData.BAD_FILE
        }
    }

    internal fun scrollMessagesToBottom(immediately: Boolean = false) {
        // handleButtonTap passes true for quick-reply taps, and other callers use the default
        // false.
        binding.messagesView.scrollToBottomItem(false, immediately)
    }

    /**
     * A camera capture, or a result without data, uses pendingMediaFileUri, and a gallery pick
     * uses the returned URI. With no URI, BAD_FILE shows, because "unknown" is not an image type.
     * An oversized file shows BAD_FILE_SIZE. Otherwise the upload data is built on
     * Dispatchers.Default and uploaded, and any failure goes to handleFileUploadError.
     */
    private fun sendFileAttachment(galleryFileUri: Uri?, intentAction: String?) {
        val uri =
            if (galleryFileUri == null || intentAction == MediaStore.ACTION_IMAGE_CAPTURE) {
                pendingMediaFileUri
            } else {
                galleryFileUri
            }

        if (uri == null) {
            displayFileUploadError(resolveFeedbackData("unknown"))
            return
        }

        if (isFileTooLarge(uri)) {
            displayFileUploadError(FeedbackData.BAD_FILE_SIZE)
            return
        }

        val mimeType = ASAPPMediaUtil.getMimeType(uri, this)

        lifecycleScope.launchOrErr(
            lifecycleScope.coroutineContext,
            {
                val fileData = withContext(Dispatchers.Default) {
                    uploadFileData(uri, this@ASAPPChatActivity, mimeType)
                }
                uploadFile(fileData)
            },
            {
                handleFileUploadError(it, uri, mimeType)
            }
        )
    }

    /**
     * Clears the parked event first, then shows the dialog only if none with the continue-flow tag
     * is visible. When one is visible, this event is dropped.
     */
    private fun showContinueFlowEvent(continueFlowEvent: ContinueFlowEvent?) {
        continueFlowEventOnResume = null
        if (!isDialogFragmentVisible(TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG)) {
            continueFlowEvent?.let {
                showConfirmationBottomSheetDialog(
                    BottomSheetConfirmationDialogFragment.Data(
                        continueFlowEvent.title,
                        continueFlowEvent.text,
                        continueFlowEvent.continueText,
                        continueFlowEvent.abandonText
                    ),
                    continueFlowDialogListener,
                    TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG
                )
            }
        }
    }

    internal fun updateDebugViewIfNeeded(authEvent: AuthManagerManagerEvent? = null) {
    }

    /**
     * Only replies with buttons qualify. The first button marked isPerformImmediately is tapped as
     * if by the user, with default flags, and the rest are left alone.
     */
    private fun triggerActionIfNeeded(message: ASAPPChatMessage) {
        if (message.isReply && message.hasMessageButtons) {
            val button = message.messageButtons.firstOrNull { it.isPerformImmediately }

            button?.let {
                handleButtonTap(button)
            }
        }
    }

    /**
     * Sets the message list's bottom padding, animated or not, and returns early when the padding
     * is already equal. A running animation first loses its listeners, so its ending does not
     * request a layout. end() then jumps it to its own target through its update listener, and the
     * new animation starts from there after a 50 ms delay. A running scroll is stopped before
     * animating.
     */
    private fun updateChatBottomPadding(desiredPadding: Int, animated: Boolean = true) {
        ASAPPLog.d(TAG, "(updateChatBottomPadding) ${binding.messagesView.paddingBottom}" +
            " -> $desiredPadding (animated=$animated)")

        if (binding.messagesView.paddingBottom == desiredPadding) {
            ASAPPLog.d(TAG, "(updateChatBottomPadding) already set, doing nothing.")
            return
        }

        chatBottomPaddingAnimator?.run {
            removeAllListeners()
            end()
            cancel()
        }

        if (animated) {
            val messagesView = binding.messagesView

            if (messagesView.isScrolling) {
                messagesView.stopScroll()
            }

            chatBottomPaddingAnimator = ValueAnimator.ofInt(messagesView.paddingBottom, desiredPadding).apply {
                addUpdateListener {
                    val updatedPadding = it.animatedValue as Int
                    messagesView.setPadding(0, messagesView.paddingTop, 0, updatedPadding)
                }
                startDelay = (0.05 * 1000).toLong()
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        messagesView.requestLayout()
                    }
                })
                start()
            }
        } else {
            val messagesView = binding.messagesView
            messagesView.setPadding(0, messagesView.paddingTop, 0, desiredPadding)
        }
    }

    private fun triggerConnectionFeedbackTimer() {
        // 3.5 gives 3500 ms and 1.0 gives 1000 ms. Timer errors go to
        // ConnectionFeedbackTimerLogger.
        val displayTime = if (useLongConnectionFeedbackDelay) 3.5 else 1.0
        val interval = (displayTime * 1000).toLong()

        ASAPPLog.d(TAG, "(triggerConnectionFeedbackTimer) Triggering for $interval ms")
        feedbackConnectionDebouncer.debounce(
            delayInMillis = interval,
            onComplete = { displayFeedback() },
            onError = { ConnectionFeedbackTimerLogger(it) }
        )
    }

    /**
     * Does nothing unless accessibility is enabled. When it is, accessibility focus moves to the
     * message list after a fixed delay.
     */
    private fun triggerEndChatCardAnnouncements() {
        if (!AccessibilityUtil.isAccessibilityEnabled(this)) {
            return
        }

        binding.messagesView.postDelayed({
            binding.messagesView.setAccessibilityFocus()
        }, 2000)
    }

    /**
     * With upload v2, the progress container shows the file name and size in MB. 2,621,440 bytes
     * gives 2.5 before formatting, and a null name leaves only a space and the size suffix. The
     * upload runs on IO, and the container is hidden on Main when it returns.
     */
    private suspend fun uploadFile(fileData: UploadFileData) {
        val isFileUploadV2Enabled = ASAPPMediaUtil.isFileUploadV2Enabled(binding.composerView.combinedSDKSettings)
        if (isFileUploadV2Enabled) {
            val fileSize = fileData.fileSize.toDouble() / (1024 * 1024)
            val fileSizeSuffix = "(${ASAPPUtil.getFormattedFileSize(fileSize)})"
            val fileNameWithSize = "${fileData.fileName ?: ""} $fileSizeSuffix"
            showFileUploader(fileName = fileNameWithSize)
        }
        withContext(Dispatchers.IO) {
            fileUploader.uploadMessageAttachment(fileData, isFileUploadV2Enabled)
        }
        withContext(Dispatchers.Main) {
            binding.fileUploadProgressContainer.isVisible = false
        }
    }

    /**
     * Called from onStart, so a restarted activity whose chat was already entered does not keep
     * the loader up.
     */
    private fun updateLoadingScreenStateIfNeeded() {
        if (currentState.chatState.hasEnteredChat && binding.fullScreenLoadingView.isVisible) {
            binding.fullScreenLoadingView.fadeOut()
        }
    }

    /**
     * A null progressPercent makes the bar indeterminate, and uploadFile never passes one.
     */
    private fun showFileUploader(fileName: String, progressPercent: Int? = null) {
        binding.run {
            fileUploadName.text = fileName
            progressPercent?.let {
                fileUploadProgressBar.isIndeterminate = false
                fileUploadProgressBar.setProgress(it, true)
            } ?: run {
                fileUploadProgressBar.isIndeterminate = true
            }
            if (!fileUploadProgressContainer.isVisible) {
                fileUploadProgressContainer.isVisible = true
            }
        }
    }

    /**
     * Shows the form only when the inline form state allows it and the JSON parses into component
     * data. A parse that yields null shows nothing.
     */
    fun displayInlineForm(jsonObject: JSONObject) {
        if (currentState.inlineFormState.canDisplay) {
            SRSComponentData.fromJSON(jsonObject)?.let { componentData ->
                binding.messagesView.showInlineForm(componentData)
            }
        } else {
            ASAPPLog.w(TAG, "(displayInlineForm) trying to open inline form on invalid state")
        }
    }

    /**
     * RESULT_OK refreshes history and runs the login action only while connected. When not
     * connected, the CONNECTED callback does it later if userLoginAction is still set. Cancel and
     * failure are only logged.
     */
    override fun handleLoginResult(resultCode: Int) {
        // Use the longer connection feedback delay when not connected yet
        if (!chatRepository.isConnected) {
            useLongConnectionFeedbackDelay = true
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Refresh only on success, check connection state
                if (chatRepository.isConnected) {
                    refreshMessagesAndPerformLoginAction()
                }
            }
            Activity.RESULT_CANCELED -> ASAPPLog.w(TAG, "Login canceled")
            else -> ASAPPLog.w(TAG, "Login failed")
        }
    }

    /**
     * Renders one UIState. Padding starts from the base margin and grows by the heights of the
     * views the input state shows. For example, QuickRepliesAndComposer with a 16 px base, 120 px
     * quick replies, a 56 px composer and an 8 px margin asks for 200 px. Some steps compare
     * against the old state before currentState is replaced and others after, so the order of the
     * steps matters.
     */
    override fun newState(state: UIState) {
        ASAPPLog.d(TAG, "(newState) $state")
        var desiredChatPadding = messagesViewLastMessagePadding
        var animateChatPadding = state.canAnimate

        // Cancels the inset timer armed by the previous state. Only temporary inset states arm it
        // again below.
        insetStateDebouncer.stop()

        with(binding.composerView) {
            canUpload = state.conversationState.canUpload
            canDisplayUploadIcon = state.chatState.canDisplayUploadIcon
            // Rebuilt on every state from the settings manager, so the composer sees settings
            // updated since the last state.
            combinedSDKSettings = CombinedSDKSettings(
                settingsManager.sdkSettings,
                settingsManager.sdkFileUploadSettings
            )
        }

        binding.ewtSheet.update(state.ewtState)

        when (state.inputState) {
            InputState.Empty -> {
                with(binding.quickRepliesView) {
                    visibility = View.INVISIBLE
                }
                binding.composerView.visibility = View.GONE
            }
            InputState.QuickReplies -> {
                with(binding.quickRepliesView) {
                    displayQuickReplies(
                        newMessage = state.chatState.lastReply,
                        animate = state.canAnimate
                    )
                    setNewQuestionButtonVisibility(View.GONE)
                }

                binding.composerView.visibility = View.GONE
                desiredChatPadding += binding.quickRepliesView.quickReplyHeight
                // Quick-reply padding is applied without animation, even when the state could
                // animate.
                animateChatPadding = false
            }
            InputState.NewQuestion -> {
                binding.quickRepliesView.displayNewQuestionAlone()
                binding.composerView.fadeOut()
                desiredChatPadding += binding.quickRepliesView.newQuestionHeight
                animateChatPadding = true
            }
            InputState.QuickRepliesAndNewQuestion -> {
                with(binding.quickRepliesView) {
                    displayQuickReplies(
                        newMessage = state.chatState.lastReply,
                        animate = state.canAnimate
                    )
                    setNewQuestionButtonVisibility(View.VISIBLE)
                }

                binding.composerView.visibility = View.GONE
                // Adds the vertical margin between the quick-reply row and the new-question button
                // to both of their heights.
                desiredChatPadding += with(binding.quickRepliesView) {
                    quickReplyHeight +
                        newQuestionHeight +
                        resources.getDimensionPixelSize(R.dimen.asapp_quick_reply_button_margin_vertical)
                }
            }
            InputState.QuickRepliesAndComposer -> {
                with(binding.quickRepliesView) {
                    displayQuickReplies(
                        newMessage = state.chatState.lastReply,
                        animate = state.canAnimate
                    )
                    setNewQuestionButtonVisibility(View.GONE)
                }

                with(binding.composerView) {
                    display(true)
                    hideAutocompleteContainer()
                }

                desiredChatPadding += binding.quickRepliesView.quickReplyHeight +
                    binding.composerView.composerHeight +
                    resources.getDimensionPixelSize(R.dimen.asapp_quick_reply_button_margin_vertical)
            }
            // The two composer states render the same way, with autocomplete hidden.
            InputState.Composer, InputState.ComposerFocused -> {
                binding.quickRepliesView.visibility = View.INVISIBLE
                with(binding.composerView) {
                    display(true)
                    hideAutocompleteContainer()
                }
                desiredChatPadding += binding.composerView.composerHeight
            }
            InputState.ComposerFocusedAndSuggestions -> {
                binding.quickRepliesView.visibility = View.INVISIBLE
                with(binding.composerView) {
                    display(true)
                    if (state.autoSuggestState.hasSuggestions) {
                        displayAutocompleteSuggestions(state.autoSuggestState.event)
                    } else {
                        hideAutocompleteContainer()
                    }
                }
                desiredChatPadding += binding.composerView.composerHeight
            }
            InputState.TemporaryInset, InputState.TemporaryQRInset -> {
                binding.quickRepliesView.fadeOutQuickReplies()
                binding.quickRepliesView.fadeOutNewQuestion()
                binding.composerView.fadeOut()

                // TemporaryInset reserves the new-question height, and TemporaryQRInset reserves
                // quick replies plus new question.
                val bottomPadding = if (state.inputState == InputState.TemporaryInset) {
                    binding.quickRepliesView.newQuestionHeight
                } else {
                    binding.quickRepliesView.quickReplyHeight + binding.quickRepliesView.newQuestionHeight
                }

                desiredChatPadding += bottomPadding

                // Report the wait in the inset state once 3.5 seconds pass without a new state
                insetStateDebouncer.debounce(
                    delayInMillis = 3500L,
                    onComplete = {
                        store.dispatch(DidWaitInInsetState)
                    }
                ) { NewStateErrorLambda()(it) }
            }
            InputState.Inset -> {
                binding.quickRepliesView.fadeOutQuickReplies()
                binding.quickRepliesView.fadeOutNewQuestion()
                binding.composerView.fadeOut()
                desiredChatPadding += binding.quickRepliesView.newQuestionHeight
                animateChatPadding = false
            }
            InputState.InsetAndNewQuestion -> {
                // The second argument compares against currentState, which still holds the
                // previous state here. It is true when coming from QuickReplies.
                binding.quickRepliesView.setNewQuestionButtonVisibility(
                    View.VISIBLE,
                    currentState.inputState == InputState.QuickReplies
                )
                binding.quickRepliesView.fadeOutQuickReplies()
                binding.composerView.visibility = View.GONE
                desiredChatPadding += binding.quickRepliesView.quickReplyHeight +
                    binding.quickRepliesView.newQuestionHeight
            }
            else -> {
                // Don't change anything
            }
        }

        // The keyboard changes only when the state asks for it. Text focus is requested only when
        // the input state has an input.
        if (state.shouldChangeKeyboard) {
            if (state.keyboardState.asappPrefersVisible) {
                if (state.inputState.hasInput) {
                    binding.composerView.requestTextInputFocus()
                }

                showKeyboard()
            } else {
                hideKeyboard()
            }
        }

        if (state.inlineFormState.canDisplay.not()) {
            binding.messagesView.hideInlineForm()
        }

        updateChatBottomPadding(desiredChatPadding, animateChatPadding)

        // The persistent notification is updated only once events have loaded.
        if (state.chatState.hasLoadedEvents) {
            persistentNotificationManager.updatePersistentNotification(state.conversationState)
        }

        val oldConversationState = currentState.conversationState
        // Computed before currentState is replaced, because afterwards both sides would be the new
        // state.
        val keyboardDidChange = currentState.keyboardState.isVisible != state.keyboardState.isVisible
        currentState = state

        if (keyboardDidChange) {
            // Keeps the last message in view when the keyboard opens or closes, but only if the
            // user was already near the bottom.
            if (binding.messagesView.isNearOrAtBottom()) {
                binding.messagesView.scrollToBottomItem(isDelayed = true)
            }
        }

        if (oldConversationState != state.conversationState) {
            // Rebuilds the menu, so onCreateOptionsMenu re-evaluates whether End chat is shown.
            invalidateOptionsMenu()
        }

        // Only the first entry into SRS discards pending messages and moves accessibility focus.
        // Staying in SRS does not repeat this.
        if (oldConversationState != ConversationState.SRS && state.conversationState == ConversationState.SRS) {
            pendingMessagesStore.clearAll()
            triggerEndChatCardAnnouncements()
        }

        // Close the end chat bottom sheet if the conversation no longer allows ending the chat
        val bottomSheet = getConfirmationDialogFragmentForTag(TAG_END_CHAT_BOTTOM_SHEET_DIALOG)
        if (!state.conversationState.canEndChat && bottomSheet != null) {
            bottomSheet.dismiss()
        }

        updateDebugViewIfNeeded()
    }

    /**
     * Only request code 5112 is treated as a login result, and all others go to the superclass. In
     * both cases the long feedback delay is armed if disconnected.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        if (!chatRepository.isConnected) {
            // Use the longer connection feedback delay while the service is disconnected
            useLongConnectionFeedbackDelay = true
        }
        if (request == 5112) {
            handleLoginResult(result)
        } else {
            super.onActivityResult(request, result, data)
        }
    }

    /**
     * Stops after super when the SDK is not initialized, leaving injection and views undone;
     * onStop and onDestroy check isInitialized and wasDaggerInjected for this case. Otherwise it
     * injects, inflates, sets up views, asks for notification permission, discards cached events
     * before entering the chat, and registers the media launcher, which the activity result API
     * requires before the activity starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!ASAPP.isInitialized) {
            return
        }

        ASAPP.graph().inject(this)
        binding = AsappActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initialSetup()
        PersistentNotificationManager.requestNotificationPermissionIfNeeded(this, NOTIFICATION_PERMISSION_REQUEST_CODE)

        chatRepository.clearCachedEvents()

        chatRepository.triggerEnterChatDataIfNeeded()
        // RESULT_OK and RESULT_CANCELED both reach onGalleryResult, which uploads or clears
        // pendingMediaFileUri. Any other code shows an alert and leaves the URI as it is.
        imageActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                onGalleryResult(result)
            } else {
                if (result.resultCode != Activity.RESULT_CANCELED) {
                    showOopsAlert(getString(R.string.asapp_error_sending_file))
                } else {
                    onGalleryResult(result)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.asapp_menu_chat, menu)
        val endChatItem = menu.findItem(R.id.action_end_chat)
        // The End chat item shows only when the current conversation state allows ending the chat.
        endChatItem.isVisible = currentState.conversationState.canEndChat
        closeOptionsMenu()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cached events and pending messages are cleared only when hasManyChatActivities is false. The
     * upload is cancelled whenever the guard passes.
     */
    override fun onDestroy() {
        if (ASAPP.isInitialized && wasDaggerInjected) {
            insetStateDebouncer.stop()
            if (!activityLifecycleTracker.hasManyChatActivities) {
                chatRepository.clearCachedEvents()
                pendingMessagesStore.clearAll()
            }
            fileUploader.cancel()
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        reportIfFromPersistentNotification(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_end_chat -> {
                showConfirmationBottomSheetDialog(
                    BottomSheetConfirmationDialogFragment.Data.newInstanceFromStringResources(
                        this,
                        R.string.asapp_end_chat_title,
                        R.string.asapp_end_chat_body,
                        R.string.asapp_end_chat_confirm_button,
                        R.string.asapp_end_chat_cancel_button
                    ),
                    endChatDialogListener,
                    "endChatBottomSheetDialog"
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Hides the keyboard only when the activity is finishing, not on an ordinary pause.
        if (isFinishing) {
            hideKeyboard()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every permission result is also forwarded to the composer, including the notification
        // request made in onCreate.
        binding.composerView.onRequestPermissionResult(requestCode, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the camera URI, so a capture that finishes after recreation can still be found
        // by sendFileAttachment.
        pendingMediaFileUri = savedInstanceState.getParcelable(EXTRA_CAMERA_IMAGE_FILE_URI)
    }

    override fun onResume() {
        super.onResume()
        // Shows a continue-flow event that arrived before the activity resumed.
        continueFlowEventOnResume?.let {
            showContinueFlowEvent(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_CAMERA_IMAGE_FILE_URI, pendingMediaFileUri)
    }

    /**
     * Registers the connection observer, arms the long feedback delay, reattaches dialog listeners
     * and fades the loader if the chat was already entered. It then collects the socket,
     * repository and EWT flows in visibleScope and calls onChatStarted.
     */
    override fun onStart() {
        super.onStart()
        val intent = intent
        reportIfFromPersistentNotification(intent)
        chatRepository.addConnectionStatusObserver(connectionStatusObserver)
        useLongConnectionFeedbackDelay = true
        resetConfirmationDialogListenerIfAny()
        updateLoadingScreenStateIfNeeded()

        visibleScope?.launchOrErr(
            tag = TAG,
            subtag = "chatRepository.rawSocketEventSharedFlow"
        ) {
            chatRepository.rawSocketEventSharedFlow.collect(SocketEventCollector(this@ASAPPChatActivity))
        }
        visibleScope?.launchOrErr(
            tag = TAG,
            subtag = "chatRepository.mutableSharedFlow"
        ) {
            chatRepository.mutableSharedFlow.collect(ChatEventCollector(this@ASAPPChatActivity))
        }
        visibleScope?.launchOrErr(
            tag = TAG,
            subtag = "ewtPresenter.flow"
        ) {
            ewtPresenter.flow.collectOnce(TAG) {
                EwtResponseLambda(this@ASAPPChatActivity)(this)
            }
        }
        visibleScope?.launchOrErr(
            tag = TAG,
            subtag = "chatRepository.onChatStarted"
        ) {
            chatRepository.onChatStarted()
        }
    }

    override fun onStop() {
        if (ASAPP.isInitialized && wasDaggerInjected) {
            // Removes the observer added in onStart. The guard covers an onCreate that returned
            // before injection.
            chatRepository.removeConnectionStatusObserver(connectionStatusObserver)
        }
        super.onStop()
    }

    fun recoverFromBadInlineForm() {
        // Shows BAD_FLOW and restores the SRS buttons.
        binding.feedbackBanner.setFeedback(FeedbackData.BAD_FLOW)
        binding.messagesView.recoverSrsButtons()
    }

    private fun onGalleryResult(result: ActivityResult) {
        if (!chatRepository.isConnected) {
            useLongConnectionFeedbackDelay = true
        }
        // Uploads on success. On cancel it only clears the camera URI, so no stale capture path is
        // reused.
        if (result.resultCode == Activity.RESULT_OK) {
            sendFileAttachment(result.data?.data, result.data?.action)
        } else if (result.resultCode == Activity.RESULT_CANCELED) { // image selection canceled
            ASAPPLog.w(TAG, "get image canceled")
            pendingMediaFileUri = null
        }
    }

    companion object {
        internal val TAG: String = ASAPPChatActivity::class.java.simpleName

        /**
         * Fade duration in milliseconds for the upload progress container.
         */
        const val ANIMATION_DURATION_MS = 300L

        /**
         * Request code passed with the notification permission request in onCreate.
         */
        private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 102

        fun newIntent(
            context: Context,
            fromPersistentNotification: Boolean,
        ): Intent {
            val intent = Intent(context, ASAPPChatActivity::class.java)
            // The extra is added only when true, and reportIfFromPersistentNotification treats a
            // missing extra as false.
            if (fromPersistentNotification) {
                intent.putExtra(EXTRA_FROM_PERSISTENT_NOTIF, true)
            }
            return intent
        }
    }
}
