package com.dradalin.chatsdk.activities

import android.graphics.drawable.ColorDrawable
import android.net.Uri
import androidx.core.view.updateLayoutParams
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.churros.isPresent
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.events.ASAPPEvent
import com.dradalin.chatsdk.events.EventType
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.metrics.CustomEvent
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.state.CallInProgressEnded
import com.dradalin.chatsdk.state.CallInProgressStarted
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.Throttler
import com.dradalin.chatsdk.utils.getBaseColor
import com.dradalin.chatsdk.utils.getMessagesListBackgroundColor
import com.dradalin.chatsdk.utils.getSeparatorColor
import com.dradalin.chatsdk.views.chat.FeedbackData
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

internal class ASAPPChatActivity :
    BaseASAPPActivity(),
    StoreSubscriber {

    internal lateinit var binding: AsappActivityChatBinding

    private var pendingMediaFileUri: Uri? = null

    private var useLongConnectionFeedbackDelay = false

    internal var currentState: UIState = UIState.default

    private val continueFlowThrottler: Throttler by lazy { Throttler() }

    private fun applyStyle() {
        val config = ASAPP.instance.getStyleConfig()
        val viewStyles = AtomicViewTypeLoaderFactory.create().getViewStyles(this)

        val toolbarLogoResId: Int? = config.chatActivityToolbarLogo
        val title: Int? = config.chatActivityTitle

        // With customizations on, both logo and title are applied. Otherwise the logo wins and the
        // title is set only when there is no logo.
        if (viewStyles.titleBar.enableUiStyleCustomizations) {
            if (toolbarLogoResId != null) {
                binding.toolbarContainer.toolbarIcon.apply {
                    setToolbarLogo(toolbarLogoResId)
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
                // Tint and width change only when the style sets them. Width is converted to whole
                // pixels.
                viewStyles.titleBar.icon.tintColor?.let { toolbarIcon.setColorFilter(it.toInt()) }
                viewStyles.titleBar.icon.width?.let { toolbarIcon.updateLayoutParams { width = it.toInt() } }
            }
        } else if (toolbarLogoResId != null) {
            binding.toolbarContainer.toolbarIcon.apply {
                setToolbarLogo(toolbarLogoResId)
            }
        } else if (title != null) {
            setTitle(title)
        }

        // Background colors are applied whatever the customization setting.
        binding.messagesView.background = ColorDrawable(this.getMessagesListBackgroundColor())
        binding.divider.background = ColorDrawable(this.getSeparatorColor())
        binding.autocompleteSuggestions.background = ColorDrawable(this.getBaseColor())
    }

    /**
     * Clears the long-delay flag on every call, even when the full screen view causes the early
     * return below.
     */
    private fun displayFeedback() {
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
        // A shown transient error survives reconnection. CONNECTING and CHECK_CONNECTION only
        // appear when network errors are allowed, though CONNECTING also replaces an already
        // visible banner. Other statuses leave the banner untouched.
        when (connection) {
            SocketConnectionStatus.CONNECTED -> {
                if (!isError) {
                    // A visible banner switches to CONNECTED instead of vanishing. A hidden one is
                    // cleared.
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
        // Clips the upload progress content to the container's outline.
        binding.fileUploadProgressContainer.setClipToOutline(true)
    }

    private fun displayFullScreenConnectionError() {
        // The loading view fades out even when the login-needed error is kept.
        binding.fullScreenLoadingView.fadeOut()
        if (binding.fullScreenView.isDisplayingLoginNeededError) {
            // Don't replace the login-needed error with the connection error
            return
        }

        // The retry progress bar is hidden after 6000 ms whether or not the connection came back.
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
     * An unknown description or a type without a limit gives 0. The first matching type wins.
     */
    private fun getMaxSizeInMBForType(fileDescription: String): Long {
        val maxSize = settingsManager.sdkFileUploadSettings.types
            .find { it.description == fileDescription }?.maxSizeInMB

        return maxSize ?: 0
    }

    /**
     * A null uri skips the delete, but the saved uri is still cleared.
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

    internal fun emitEventToClientApp(event: ASAPPEvent) {
        // Only agent-assigned, new-issue and conversation-end events reach the client. All others
        // return without calling the handler.
        val clientEvent = when (event.eventTypeEnum) {
            EventType.NEW_REP -> CustomEvent.AGENT_ASSIGNED
            EventType.NEW_ISSUE -> CustomEvent.NEW_ISSUE
            EventType.CONVERSATION_END,
            EventType.CUSTOMER_CONVERSATION_END,
            -> CustomEvent.CHAT_CLOSED
            else -> return
        }

        // A missing issue id is sent as an empty string. Nothing is sent when no handler is set.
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

    private fun handleButtonTap(
        buttonItem: ASAPPButtonItem,
        fromQuickReply: Boolean = false,
        isInsideInlineForm: Boolean = false,
    ): Boolean {
        // Actions that stay in the app need a live connection
        if (!buttonItem.action.leavesApp() && !chatRepository.isConnected()) {
            ASAPPLog.d(TAG, "(handleButtonTap) Not connected - Button($buttonItem) tap not handled.")
            return false
        }

        val handled = performAction(
            buttonItem.action,
            buttonItem = buttonItem,
            isInsideInlineForm = isInsideInlineForm,
        )
        // Scrolls only after a handled action.
        if (handled) {
            scrollMessagesToBottom(fromQuickReply)
        }
        return handled
    }

    private fun handleCallInProgressEvent(isCallInProgress: Boolean) {
        ASAPPLog.d(TAG, "handleCallInProgressEvent($isCallInProgress)")

        if (isCallInProgress) {
            binding.feedbackBanner.setFeedback(FeedbackData.CALL_IN_PROGRESS)
            val infoText = settingsManager.sdkSettings.callInProgressMessage
                ?: getString(R.string.asapp_call_in_progress_default_body)

            // Dismissing hides only the full screen view. The call banner stays until the call
            // ends.
            binding.fullScreenView.displayCallInProgress(
                infoText, buttonAction = {
                    binding.fullScreenView.hide()
                    sdkMetricsManager.count(CountEvent.CALL_IN_PROGRESS_DISMISSED)
                },
            )

            store.dispatch(CallInProgressStarted)
            sdkMetricsManager.count(CountEvent.CALL_IN_PROGRESS_DISPLAYED)
        } else {
            binding.feedbackBanner.clearFeedback()
            // HIDDEN is counted only if the user had not already dismissed the view.
            if (binding.fullScreenView.isPresent) {
                sdkMetricsManager.count(CountEvent.CALL_IN_PROGRESS_HIDDEN)
            }
            binding.fullScreenView.hide()
            store.dispatch(CallInProgressEnded)
        }
    }

    companion object {
        internal val TAG: String = ASAPPChatActivity::class.java.simpleName
    }
}
