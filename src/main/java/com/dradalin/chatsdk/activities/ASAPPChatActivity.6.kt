package com.dradalin.chatsdk.activities

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.lifecycle.lifecycleScope
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatPendingMessage
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.metrics.CountEvent
import com.dradalin.chatsdk.models.ContinueFlowEvent
import com.dradalin.chatsdk.repository.event.FileUploaderEvent
import com.dradalin.chatsdk.repository.socket.SocketConnectionStatus
import com.dradalin.chatsdk.repository.storage.NewPendingMessageEvent
import com.dradalin.chatsdk.repository.storage.PendingMessage
import com.dradalin.chatsdk.repository.storage.PendingMessageConfirmedEvent
import com.dradalin.chatsdk.repository.storage.PendingMessageRemovedEvent
import com.dradalin.chatsdk.repository.storage.PendingMessageStoreEvent
import com.dradalin.chatsdk.repository.storage.PendingMessageUpdateEvent
import com.dradalin.chatsdk.requestmanager.AnalyticsEventName
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.getConfirmationDialogFragmentForTag
import com.dradalin.chatsdk.utils.isDialogFragmentVisible
import com.dradalin.chatsdk.utils.showConfirmationBottomSheetDialog
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.views.chat.FeedbackData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Chat screen that reacts to pending-message store events, file upload results and feedback banner
 * taps.
 */
class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {

    // UI variables
    internal lateinit var binding: AsappActivityChatBinding

    // FileUpload Data
    private var pendingMediaFileUri: Uri? = null

    // Flow events
    private var continueFlowEventOnResume: ContinueFlowEvent? = null

    // UI State
    internal var currentState: UIState = UIState.default

    private fun onFeedbackBannerClick(feedbackData: FeedbackData?) {
        if (feedbackData == null) {
            ASAPPLog.e(TAG, "Click on an empty banner")
            return
        }

        // TOO_LONG is only a notice, so tapping it never retries the connection.
        if (feedbackData == FeedbackData.TOO_LONG) {
            return
        }

        // A retry is only requested while connecting or disconnected.
        when (getChatRepository().connectionStatus) {
            SocketConnectionStatus.CONNECTING,
            SocketConnectionStatus.DISCONNECTED -> getChatRepository().retryConnection()
            else -> {
                // do nothing
            }
        }
    }

    internal fun onFileUploaderEventReceived(fileUploaderEvent: FileUploaderEvent) {
        // cleanup attachment file
        val fileData = fileUploaderEvent.fileData
        // Cleanup runs before the error check, so the attachment file is removed after both
        // success and failure.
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

    internal fun onPendingMessageStoreEventReceived(pendingMessageStoreEvent: PendingMessageStoreEvent) {
        ASAPPLog.d(TAG, "(onPendingMessageStoreEventReceived) $pendingMessageStoreEvent")

        when (pendingMessageStoreEvent) {
            is NewPendingMessageEvent -> {
                val message = ASAPPChatPendingMessage(pendingMessageStoreEvent.pendingMessage)
                // Only in live chat is the new pending message marked as last.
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
                    // Prefers the repository's copy with the same uiMessageId, and falls back to
                    // the pending copy when none is found.
                    val serverMessage =
                        getChatRepository().messages.find { it.uiMessageId == message.uiMessageId }
                    binding.messagesView.messageUpdate(serverMessage ?: message)
                }
            }
            is PendingMessageRemovedEvent -> {
                binding.messagesView.removePendingMessage(ASAPPChatPendingMessage(pendingMessageStoreEvent.pendingMessage))
            }
            is PendingMessageConfirmedEvent -> {
                val message = ASAPPChatPendingMessage(pendingMessageStoreEvent.pendingMessage)
                val serverMessage =
                    getChatRepository().messages.find { it.uiMessageId == message.uiMessageId }
                binding.messagesView.confirmPendingMessage(serverMessage ?: message)
            }
        }
    }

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
            // Any failure while parsing the URL or starting the viewer shows the generic error
            // banner.
            ASAPPLog.e(TAG, "Error: onMessageImageTapped -> openImage", e)
            displayFileUploadError(FeedbackData.SOMETHING_WENT_WRONG)
        }
    }

    private fun refreshMessagesAndPerformLoginAction() {
        // When there is no visible scope the history refresh is skipped. performLoginAction still
        // runs, and it does not wait for the fetch to finish.
        getVisibleScope()?.launchOrErr(TAG, "refreshMessagesAndPerformLoginAction") {
            getChatRepository().clearCachedEvents()
            getChatRepository().fetchEventHistory()
        }

        performLoginAction()
    }

    internal fun reportEventWithLastMessage(
        eventName: AnalyticsEventName,
        buttonText: String,
    ) {
        // The report runs on Dispatchers.IO. It is tied to the activity lifecycle, so it is
        // cancelled when the activity is destroyed.
        lifecycleScope.launchOrErr(TAG, "reportEventWithLastMessage", Dispatchers.IO) {
            getAnalyticsRequestManager().sendEventWithLastMessage(
                eventName,
                binding.messagesView.getLastReplyMessage()?.metadata,
                buttonText
            )
        }
    }

    private fun reportIfFromPersistentNotification(intent: Intent) {
        val fromPersistentNotification =
            intent.getBooleanExtra(FROM_PERSISTENT_NOTIFICATION, false)
        if (fromPersistentNotification) {
            ASAPPLog.d(TAG, "(reportIfFromPersistentNotification) open from persistent notification")
            getCustomerMetricsManager().count(CountEvent.CHAT_OPEN_FROM_PERSISTENT_NOTIF)
            // Removing the extra keeps the count from being repeated if this intent is handled
            // again.
            intent.removeExtra(FROM_PERSISTENT_NOTIFICATION)
        }
    }

    /**
     * Reattaches current listeners to whichever of the three dialogs is still found by tag.
     */
    private fun resetConfirmationDialogListenerIfAny() {
        (getConfirmationDialogFragmentForTag(
            this,
            TAG_DIALOG_RESTART_CHAT
        ))?.setListener(
            getShowNewQuestionDialogListener()
        )

        (getConfirmationDialogFragmentForTag(
            this,
            TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG
        ))?.setListener(
            getContinueFlowDialogListener()
        )
        (getConfirmationDialogFragmentForTag(
            this,
            TAG_CONTINUE_FLOW_END_CHAT_BOTTOM_SHEET_DIALOG
        ))?.setListener(
            getEndChatDialogListener()
        )
    }

    private fun resolveFeedbackData(mimeType: String?): FeedbackData {
        // A null mimeType gives BAD_FILE. "image/png" gives BAD_IMAGE, and "application/pdf" gives
        // BAD_FILE.
        return if (mimeType?.startsWith("image") == true) {
            FeedbackData.BAD_IMAGE
        } else {
            FeedbackData.BAD_FILE
        }
    }

    private fun scrollMessagesToBottom(immediately: Boolean = false) {
        binding.messagesView.scrollToBottomItem(false, immediately)
    }

    private fun sendFileAttachment(galleryFileUri: Uri?, intentAction: String?) {
        // With no gallery URI, or for a camera capture, the file comes from pendingMediaFileUri
        // instead of galleryFileUri.
        val uri =
            if (galleryFileUri == null || intentAction == MediaStore.ACTION_IMAGE_CAPTURE) {
                pendingMediaFileUri
            } else {
                galleryFileUri
            }

        if (uri == null) {
            // "unknown" does not start with "image", so this always shows BAD_FILE.
            displayFileUploadError(resolveFeedbackData("unknown"))
            return
        }

        // The size check runs before the MIME lookup and before any coroutine starts, so oversized
        // files are rejected at once.
        if (isFileTooLarge(uri)) {
            displayFileUploadError(FeedbackData.BAD_FILE_SIZE)
            return
        }

        val mimeType = ASAPPMediaUtil.getMimeType(uri, this)

        lifecycleScope.launchOrErr(
            lifecycleScope.coroutineContext,
            {
                // File preparation runs on Dispatchers.Default. The upload then resumes in the
                // lifecycle scope's context.
                val fileData = withContext(Dispatchers.Default) {
                    prepareUploadFileData(this@ASAPPChatActivity, uri, this@ASAPPChatActivity, mimeType)
                }
                uploadFile(fileData)
            },
            {
                // A failure in either preparation or upload is handed over with the URI and MIME
                // type.
                handleFileUploadError(it, uri, mimeType)
            }
        )
    }

    private fun showContinueFlowEvent(continueFlowEvent: ContinueFlowEvent?) {
        // Cleared on every call, even when nothing is shown, so a deferred event is offered at
        // most once.
        continueFlowEventOnResume = null
        // Skips showing a second continue-flow sheet while one with the same tag is already
        // visible.
        if (!isDialogFragmentVisible(this, TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG)) {
            continueFlowEvent?.let {
                showConfirmationBottomSheetDialog(
                    this,
                    BottomSheetConfirmationDialogFragment.Data(
                        continueFlowEvent.title,
                        continueFlowEvent.text,
                        continueFlowEvent.continueText,
                        continueFlowEvent.abandonText
                    ),
                    getContinueFlowDialogListener(),
                    TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG
                )
            }
        }
    }

    companion object {
        private const val FROM_PERSISTENT_NOTIFICATION = "from_persistent_notification"

        internal val TAG = ASAPPChatActivity::class.java.simpleName

        private const val TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG = "continueFlowBottomSheetDialog"
        private const val TAG_CONTINUE_FLOW_END_CHAT_BOTTOM_SHEET_DIALOG = "endChatBottomSheetDialog"

        private const val TAG_DIALOG_RESTART_CHAT = "restartConfirmationBottomSheetDialog"
    }
}
