package com.dradalin.chatsdk.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.models.CombinedSDKSettings
import com.dradalin.chatsdk.push.PersistentNotificationManager
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.DidWaitInInsetState
import com.dradalin.chatsdk.state.InputState
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.getConfirmationDialogFragmentForTag
import com.dradalin.chatsdk.utils.hideKeyboard
import com.dradalin.chatsdk.utils.showKeyboard

/**
 * Renders each UIState from the store into the composer, quick replies, wait-time sheet and
 * message list, and tracks the last applied state to detect transitions.
 */
internal class ASAPPChatActivity : BaseASAPPActivity(),
    StoreSubscriber {

    companion object {

        @JvmStatic
        val TAG = ASAPPChatActivity::class.java.simpleName

        private const val NOTIFICATION_PERMISSION_REQUEST_CODE = 102

        private const val END_CHAT_DIALOG_TAG = "endChatBottomSheetDialog"
    }

    lateinit var binding: AsappActivityChatBinding

    private lateinit var imageActivityResult: ActivityResultLauncher<Intent>

    private var useLongConnectionFeedbackDelay = false

    var currentState = UIState.default

    override fun newState(state: UIState) {
        ASAPPLog.d(TAG, "(newState) $state")
        // The base padding is the gap after the last message; each input state below adds the
        // height of whatever it shows at the bottom.
        var desiredChatPadding = getMessagesViewLastMessagePadding()
        var animateChatPadding = state.canAnimate

        // Any new state cancels a pending inset-wait report, so DidWaitInInsetState is dispatched
        // only if a temporary inset state stays current for the full delay with no newer state.
        insetStateDebouncer.stop()

        with(binding.composerView) {
            setCanUpload(state.conversationState.canUpload)
            setCanDisplayUploadIcon(state.chatState.canDisplayUploadIcon)
            setCombinedSDKSettings(
                combinedSDKSettings = CombinedSDKSettings(
                    getSettingsManager().sdkSettings,
                    getSettingsManager().sdkFileUploadSettings
                )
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
                        newLastReply = state.chatState.lastReply,
                        animate = state.canAnimate
                    )
                    setNewQuestionButtonVisibility(View.GONE)
                }

                binding.composerView.visibility = View.GONE
                desiredChatPadding += binding.quickRepliesView.quickReplyHeight
                // With quick replies the padding jumps to its new value instead of animating, even
                // when state.canAnimate is true.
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
                        newLastReply = state.chatState.lastReply,
                        animate = state.canAnimate
                    )
                    setNewQuestionButtonVisibility(View.VISIBLE)
                }

                binding.composerView.visibility = View.GONE
                desiredChatPadding += with(binding.quickRepliesView) {
                    quickReplyHeight +
                        newQuestionHeight +
                        ASAPPUtil.getPxFromDp(
                            dps = resources.getDimensionPixelSize(R.dimen.asapp_quick_reply_button_margin_vertical),
                            context = this@ASAPPChatActivity
                        )
                }
            }
            InputState.QuickRepliesAndComposer -> {
                with(binding.quickRepliesView) {
                    displayQuickReplies(
                        newLastReply = state.chatState.lastReply,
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
                    ASAPPUtil.getPxFromDp(
                        dps = resources.getDimensionPixelSize(R.dimen.asapp_quick_reply_button_margin_vertical),
                        context = this
                    )
            }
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

                // TemporaryInset reserves only the new-question height; TemporaryQRInset reserves
                // room for both quick replies and the new-question button.
                val bottomPadding = if (state.inputState == InputState.TemporaryInset) {
                    binding.quickRepliesView.newQuestionHeight
                } else {
                    binding.quickRepliesView.quickReplyHeight + binding.quickRepliesView.newQuestionHeight
                }

                desiredChatPadding += bottomPadding

                // Report the wait in the inset state once 3.5 seconds pass without a new state
                insetStateDebouncer.debounce(
                    delay = 3500L,
                    task = {
                        getStore().dispatch(DidWaitInInsetState)
                    }
                ) { }
            }
            InputState.Inset -> {
                binding.quickRepliesView.fadeOutQuickReplies()
                binding.quickRepliesView.fadeOutNewQuestion()
                binding.composerView.fadeOut()
                desiredChatPadding += binding.quickRepliesView.newQuestionHeight
                animateChatPadding = false
            }
            InputState.InsetAndNewQuestion -> {
                // currentState still holds the previous state here, so the second argument is true
                // only when moving straight from QuickReplies into this state.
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

        // The keyboard is touched only when the state asks for a change. Focus is requested only
        // when the input state has input, before the keyboard is shown.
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

        // The persistent notification is not updated until events have loaded.
        if (state.chatState.hasLoadedEvents) {
            getPersistentNotificationManager().updatePersistentNotification(state.conversationState)
        }

        // The previous state is read before currentState is overwritten, because the keyboard,
        // options menu and SRS checks below compare old against new.
        val oldConversationState = currentState.conversationState
        val keyboardDidChange = currentState.keyboardState.isVisible != state.keyboardState.isVisible
        currentState = state

        // The list scrolls to the bottom only if it was already near or at the bottom, so a user
        // reading older messages keeps their place when the keyboard opens or closes.
        if (keyboardDidChange) {
            if (binding.messagesView.isNearOrAtBottom()) {
                binding.messagesView.scrollToBottomItem(isDelayed = true)
            }
        }

        if (oldConversationState != state.conversationState) {
            invalidateOptionsMenu()
        }

        // This fires only on the transition into SRS, not for every later state that stays in SRS,
        // so pending messages are cleared and announcements triggered once.
        if (oldConversationState != ConversationState.SRS && state.conversationState == ConversationState.SRS) {
            getPendingMessagesStore().clearAll()
            triggerEndChatCardAnnouncements()
        }

        // Close the end chat bottom sheet if the conversation no longer allows ending the chat
        val bottomSheet = getConfirmationDialogFragmentForTag(END_CHAT_DIALOG_TAG)
        // Dismissing only when the sheet is found keeps this a no-op on states where the sheet
        // isn't shown.
        if (!state.conversationState.canEndChat && bottomSheet != null) {
            bottomSheet.dismiss()
        }

        updateDebugViewIfNeeded()
    }

    private val insetStateDebouncer = Debouncer(lifecycleScope)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(request: Int, result: Int, data: Intent?) {
        if (!getChatRepository().isConnected) {
            // Use the longer connection feedback delay while the service is disconnected
            useLongConnectionFeedbackDelay = true
        }
        if (request == 5112) {
            handleLoginResult(result)
        } else {
            super.onActivityResult(request, result, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without SDK initialization, injection, binding and the result launcher are all skipped,
        // so binding stays uninitialized for this activity.
        if (!ASAPP.isInitialized()) {
            return
        }

        ASAPP.graph().inject(this)
        binding = AsappActivityChatBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initialSetup()
        PersistentNotificationManager.requestNotificationPermissionIfNeeded(this, NOTIFICATION_PERMISSION_REQUEST_CODE)

        getChatRepository().clearCachedEvents()

        getChatRepository().triggerEnterChatDataIfNeeded()
        // Activity result launchers must be registered before the activity is started, so this
        // stays in onCreate. RESULT_OK starts the upload, RESULT_CANCELED is ignored without a
        // message, and any other result code shows the send-file error.
        imageActivityResult = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                getStore().dispatch(openUploadAction(this))
            } else {
                if (result.resultCode != Activity.RESULT_CANCELED) {
                    displayErrorMessage(getString(R.string.asapp_error_sending_file))
                }
            }
        }
    }
}
