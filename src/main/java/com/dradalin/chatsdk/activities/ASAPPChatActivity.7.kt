package com.dradalin.chatsdk.activities

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.core.view.isVisible
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.push.PersistentNotificationManager
import com.dradalin.chatsdk.repository.AuthProxy
import com.dradalin.chatsdk.repository.EwtPresenter
import com.dradalin.chatsdk.repository.FileUploader
import com.dradalin.chatsdk.repository.UploadFileData
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.event.AuthManagerManagerEvent
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.srs.SRSComponentData
import com.dradalin.chatsdk.state.Store
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ASAPPMediaUtil
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.Debouncer

import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.withContext

import lc.C_2

import org.json.JSONObject

internal class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {

    companion object {
        private val TAG = ASAPPChatActivity::class.java.simpleName
    }

    lateinit var activityLifecycleTracker: ActivityLifecycleTracker
    lateinit var authProxy: AuthProxy
    lateinit var componentViewFactory: ComponentViewFactory
    lateinit var conversationStateFlow: C_2<*>
    lateinit var ewtPresenter: EwtPresenter
    lateinit var fileUploader: FileUploader
    lateinit var persistentNotificationManager: PersistentNotificationManager
    lateinit var settingsManager: SettingsManager
    lateinit var userManager: UserManager

    lateinit var store: Store<UIState>
    private var currentState: UIState = UIState.default

    private val feedbackConnectionDebouncer = Debouncer(coroutineContextProvider)
    private var useLongConnectionFeedbackDelay = false

    private var chatBottomPaddingAnimator: ValueAnimator? = null

    private lateinit var binding: AsappActivityChatBinding

    private fun updateDebugViewIfNeeded(authEvent: AuthManagerManagerEvent? = null) {
    }

    private fun triggerActionIfNeeded(message: ASAPPChatMessage) {
        if (message.isReply && message.hasMessageButtons) {
            // Only the first button marked for auto-trigger is tapped, and only on reply messages
            // that have buttons.
            val button = message.messageButtons.firstOrNull { it.shouldAutoTrigger }

            button?.let {
                handleButtonTap(button)
            }
        }
    }

    private fun updateChatBottomPadding(desiredPadding: Int, animated: Boolean = true) {
        ASAPPLog.d(TAG, "(updateChatBottomPadding) ${binding.messagesView.paddingBottom}" +
            " -> $desiredPadding (animated=$animated)")

        // This check runs before any running animation is stopped, so a matching padding value
        // returns early and leaves that animation going.
        if (binding.messagesView.paddingBottom == desiredPadding) {
            ASAPPLog.d(TAG, "(updateChatBottomPadding) already set, doing nothing.")
            return
        }

        // Ending the previous animator snaps the padding to its old target, so the new animation
        // below starts from there. Its listeners are removed first so the superseded run does not
        // call requestLayout.
        chatBottomPaddingAnimator?.run {
            removeAllListeners()
            end()
            cancel()
        }

        if (animated) {
            val messagesView = binding.messagesView

            // An ongoing scroll is stopped before the padding starts to animate.
            if (messagesView.isScrolling) {
                messagesView.stopScroll()
            }

            chatBottomPaddingAnimator = ValueAnimator.ofInt(messagesView.paddingBottom, desiredPadding).apply {
                addUpdateListener {
                    val updatedPadding = it.animatedValue as Int
                    messagesView.setPadding(0, messagesView.paddingTop, 0, updatedPadding)
                }
                // Waits 50 ms before the padding starts changing.
                startDelay = (0.05 * 1000).toLong()
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : AnimatorListenerAdapter() {
                    // Layout is requested once, at the end, rather than on every animated frame.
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
        // Gives 3500 ms while the long delay is set, otherwise 1000 ms.
        val displayTime = if (useLongConnectionFeedbackDelay) 3.5 else 1.0
        val interval = (displayTime * 1000).toLong()

        ASAPPLog.d(TAG, "(triggerConnectionFeedbackTimer) Triggering for $interval ms")
        // The feedback is shown only from the debouncer's completion callback; a cancelled run
        // only logs.
        feedbackConnectionDebouncer.debounce(
            delayMs = interval,
            onComplete = { displayFeedback() },
            onCancel = {
                ASAPPLog.d(TAG, "(triggerConnectionFeedbackTimer) Debounce Cancelled")
            }
        )
    }

    private fun triggerEndChatCardAnnouncements() {
        if (!AccessibilityUtil.isAccessibilityEnabled(this)) {
            return
        }

        // With accessibility on, focus moves to the message list after 2000 ms.
        binding.messagesView.postDelayed({
            binding.messagesView.setAccessibilityFocus()
        }, 2000)
    }

    private suspend fun uploadFile(fileData: UploadFileData) {
        val isFileUploadV2Enabled = ASAPPMediaUtil.isFileUploadV2Enabled(binding.composerView.combinedSDKSettings)
        if (isFileUploadV2Enabled) {
            // Converts bytes to MiB for display, for example 3,145,728 bytes gives 3.0.
            val fileSize = fileData.fileSize.toDouble() / (1024 * 1024)
            val fileSizeSuffix = "(${ASAPPUtil.getFormattedFileSize(fileSize)})"
            // A null file name leaves only the size suffix after a leading space.
            val fileNameWithSize = "${fileData.fileName ?: ""} $fileSizeSuffix"
            // No percent is passed, so the progress bar is indeterminate.
            showFileUploader(fileName = fileNameWithSize)
        }
        // The upload runs on the IO dispatcher; the view is hidden afterwards on Main.
        withContext(Dispatchers.IO) {
            fileUploader.uploadMessageAttachment(fileData, isFileUploadV2Enabled)
        }
        withContext(Dispatchers.Main) {
            binding.fileUploadProgressContainer.isVisible = false
        }
    }

    private fun updateLoadingScreenStateIfNeeded() {
        // Fades out only after the chat is entered and while the loading view is still visible.
        if (currentState.chatState.hasEnteredChat && binding.fullScreenLoadingView.isVisible) {
            binding.fullScreenLoadingView.fadeOut()
        }
    }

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

    fun displayInlineForm(jsonObject: JSONObject) {
        if (currentState.inlineFormState.canDisplay) {
            // JSON that fromJSON cannot turn into component data is skipped without a log.
            SRSComponentData.fromJSON(jsonObject)?.let { componentData ->
                binding.messagesView.showInlineForm(componentData)
            }
        } else {
            ASAPPLog.w(TAG, "(displayInlineForm) trying to open inline form on invalid state")
        }
    }

    override fun handleLoginResult(resultCode: Int) {
        // Use the longer connection feedback delay when not connected yet
        if (!getChatRepository().isConnected()) {
            useLongConnectionFeedbackDelay = true
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                // Refresh only on success, check connection state
                if (getChatRepository().isConnected()) {
                    refreshMessagesAndPerformLoginAction()
                }
            }
            Activity.RESULT_CANCELED -> ASAPPLog.w(TAG, "Login canceled")
            else -> ASAPPLog.w(TAG, "Login failed")
        }
    }
}
