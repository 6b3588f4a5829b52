package com.dradalin.chatsdk.activities

import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ChatMessagePaginator
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.models.ContinueFlowEvent
import com.dradalin.chatsdk.push.PersistentNotificationManager
import com.dradalin.chatsdk.repository.AuthProxy
import com.dradalin.chatsdk.repository.EwtPresenter
import com.dradalin.chatsdk.repository.FileUploader
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.state.Store
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.Throttler
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.views.chat.FeedbackData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

private const val EXTRA_FROM_PERSISTENT_NOTIF = "from_persistent_notification"
private const val EXTRA_CAMERA_IMAGE_FILE_URI = "camera_image_file_uri"
/**
 * A 100 ms window for continue-flow handling.
 */
private const val THROTTLE_CONTINUE_FLOW_MS = 100L

private const val TAG_CONTINUE_FLOW_BOTTOM_SHEET_DIALOG = "continueFlowBottomSheetDialog"
private const val TAG_RESTART_CONFIRMATION_BOTTOM_SHEET_DIALOG =
    "restartConfirmationBottomSheetDialog"
private const val TAG_END_CHAT_BOTTOM_SHEET_DIALOG = "endChatBottomSheetDialog"

class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {
    /**
     * Starts from UIState.default until the store delivers a state.
     */
    override var currentState: UIState = UIState.default

    private lateinit var binding: AsappActivityChatBinding

    companion object {
        private val TAG = ASAPPChatActivity::class.java.simpleName

        const val ANIMATION_DURATION_MS = 300L

        fun newIntent(
            context: Context,
            fromPersistentNotification: Boolean,
        ): Intent {
            val intent = Intent(context, ASAPPChatActivity::class.java)
            // When the chat is not opened from the persistent notification, the extra is left out
            // rather than set to false.
            if (fromPersistentNotification) {
                intent.putExtra(EXTRA_FROM_PERSISTENT_NOTIF, true)
            }
            return intent
        }
    }

    private val continueFlowThrottler by lazy { Throttler(THROTTLE_CONTINUE_FLOW_MS) }

    private val messagesViewLastMessagePadding by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_msg_bottom_margin_group)
    }

    private lateinit var insetStateDebouncer: Debouncer

    private lateinit var feedbackConnectionDebouncer: Debouncer

    private var chatBottomPaddingAnimator: ValueAnimator? = null

    private lateinit var chatMessagesViewListener: ChatMessagesViewListener
    private lateinit var quickRepliesListener: QuickRepliesListener
    private lateinit var chatComposerViewListener: ChatComposerViewListener
    private lateinit var connectionStatusObserver: ConnectionStatusObserver

    private val continueFlowDialogListener by lazy { ContinueFlowDialogListener(this) }
    private val showNewQuestionDialogListener by lazy { ShowNewQuestionDialogListener(this) }
    private val endChatDialogListener by lazy { EndChatDialogListener(this) }
    private val leaveEwtDialogListener by lazy { LeaveEwtDialogListener(this) }

    lateinit var conversationStateFlow: MutableStateFlow<ConversationState>

    // manager references
    lateinit var activityLifecycleTracker: ActivityLifecycleTracker
    lateinit var componentViewFactory: ComponentViewFactory
    lateinit var persistentNotificationManager: PersistentNotificationManager
    lateinit var fileUploader: FileUploader
    lateinit var authProxy: AuthProxy
    lateinit var ewtPresenter: EwtPresenter
    lateinit var userManager: UserManager
    lateinit var store: Store
    lateinit var settingsManager: SettingsManager

    // lifecycle variables
    private var alreadyReportedOpenChatFailure = false
    private var useLongConnectionFeedbackDelay = false

    private var continueFlowEventOnResume: ContinueFlowEvent? = null

    private var chatMessagePaginator: ChatMessagePaginator? = null

    private var pendingMediaFileUri: Uri? = null
    private var imageActivityResult: ActivityResultLauncher<Intent>? = null

    private fun openFile(
        result: String,
        isImageFile: Boolean,
    ) {
        // Resolves the download URL off the main thread, then opens it on the main thread
        visibleScope?.launchOrErr(TAG, "onMessageImageTapped") {
            // Any failure below, whether resolving the URL, parsing it or starting the viewer, is
            // logged and shown to the user as a generic error rather than propagating. If
            // visibleScope is null, nothing is launched and no error is shown.
            try {
                val downloadUrl =
                    withContext(Dispatchers.IO) {
                        fileUploader.downloadUrl(result)
                    }
                val uploadUri =
                    try {
                        // A string that parses but has no scheme or host (for example a bare path)
                        // is rejected here, so only absolute URLs reach the viewer.
                        Uri.parse(downloadUrl)
                            .takeIf { it.scheme != null && it.host != null }
                            ?: throw IllegalArgumentException("Invalid URI: $downloadUrl")
                    } catch (e: Exception) {
                        // The inner IllegalArgumentException is also rewrapped here, so the outer
                        // catch always receives an IllegalStateException that names the offending
                        // URL.
                        throw IllegalStateException("Failed to parse the download URL: $downloadUrl", e)
                    }
                // startActivity must run on the main thread, while the URL lookup above ran on IO.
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
     * No MIME type is set, so the handler is chosen from the URI alone.
     */
    private fun openFile(fileUri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, fileUri)
        startActivity(intent)
    }
}
