package com.dradalin.chatsdk.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.dradalin.chatsdk.ASAPP
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.components.ComponentViewFactory
import com.dradalin.chatsdk.databinding.AsappActivityChatBinding
import com.dradalin.chatsdk.fragments.BottomSheetConfirmationDialogFragment
import com.dradalin.chatsdk.models.ContinueFlowEvent
import com.dradalin.chatsdk.push.PersistentNotificationManager
import com.dradalin.chatsdk.repository.AuthProxy
import com.dradalin.chatsdk.repository.EwtPresenter
import com.dradalin.chatsdk.repository.FileUploader
import com.dradalin.chatsdk.repository.UserManager
import com.dradalin.chatsdk.repository.settings.SettingsManager
import com.dradalin.chatsdk.state.ConversationState
import com.dradalin.chatsdk.state.Store
import com.dradalin.chatsdk.state.StoreSubscriber
import com.dradalin.chatsdk.state.UIState
import com.dradalin.chatsdk.utils.ActivityLifecycleTracker
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.hideKeyboard
import com.dradalin.chatsdk.utils.launchOrErr
import com.dradalin.chatsdk.utils.showConfirmationBottomSheetDialog
import com.dradalin.chatsdk.views.chat.FeedbackData
import lc.C_2

class ASAPPChatActivity : BaseASAPPActivity(), StoreSubscriber {
    lateinit var persistentNotificationManager: PersistentNotificationManager
    lateinit var activityLifecycleTracker: ActivityLifecycleTracker
    private lateinit var insetStateDebouncer: Debouncer
    private lateinit var binding: AsappActivityChatBinding
    private var continueFlowEventOnResume: ContinueFlowEvent? = null

    // Camera file URI kept across instance state
    private var pendingMediaFileUri: Uri? = null
    private var useLongConnectionFeedbackDelay: Boolean = false

    lateinit var store: Store
    lateinit var authProxy: AuthProxy
    lateinit var settingsManager: SettingsManager
    lateinit var userManager: UserManager
    lateinit var conversationStateFlow: C_2<ConversationState>
    lateinit var componentViewFactory: ComponentViewFactory
    lateinit var ewtPresenter: EwtPresenter
    lateinit var fileUploader: FileUploader

    protected var currentState: UIState = UIState.default

    /**
     * Kept as one stored lambda so the same instance is passed to add and remove; a fresh lambda
     * would never be removed.
     */
    private val connectionStatusObserver = { (this as StoreSubscriber).newState(UIState.State.ChatConnectionUpdated) }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.asapp_menu_chat, menu)
        val endChatItem = menu.findItem(R.id.action_end_chat)
        // Rebuilt from currentState whenever the menu is invalidated, so the item tracks whether
        // the chat can be ended.
        endChatItem.isVisible = currentState.conversationState.canEndChat
        closeOptionsMenu()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Injected fields are lateinit, so touching them before SDK init or injection would throw;
     * this guard skips cleanup in that case.
     */
    override fun onDestroy() {
        if (ASAPP.isInitialized && wasDaggerInjected) {
            insetStateDebouncer.stop()
            // Shared caches are cleared only when no other chat activity is alive, so closing one
            // instance doesn't wipe state another still shows.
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
        // A reused activity receives the new intent here, and getIntent() still returns the old
        // one, so onStart alone would miss this report.
        reportIfFromPersistentNotification(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
            R.id.action_end_chat -> {
                // Ending the chat needs confirmation; the tag identifies the dialog fragment.
                showConfirmationBottomSheetDialog(
                    BottomSheetConfirmationDialogFragment.Data.newInstanceFromStringResources(
                        this,
                        R.string.asapp_end_chat_title,
                        R.string.asapp_end_chat_body,
                        R.string.asapp_end_chat_confirm_button,
                        R.string.asapp_end_chat_cancel_button
                    ),
                    getEndChatDialogListener(),
                    "endChatBottomSheetDialog"
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // The keyboard is hidden only on a real exit; rotation or backgrounding keep it.
        if (isFinishing) {
            hideKeyboard()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarded so the composer can act on the permissions it asked for.
        binding.composerView.onRequestPermissionResult(requestCode, grantResults)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Key must match the one written in onSaveInstanceState, or the camera file is lost after
        // recreation.
        pendingMediaFileUri = savedInstanceState.getParcelable("camera_image_file_uri")
    }

    override fun onResume() {
        super.onResume()
        continueFlowEventOnResume?.let {
            showContinueFlowEvent(it)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("camera_image_file_uri", pendingMediaFileUri)
    }

    override fun onStart() {
        super.onStart()
        val intent = intent
        reportIfFromPersistentNotification(intent)
        // Added here and removed in onStop, so connection updates reach this screen only while it
        // is started.
        chatRepository.addConnectionStatusObserver(connectionStatusObserver)
        useLongConnectionFeedbackDelay = true
        resetConfirmationDialogListenerIfAny()
        updateLoadingScreenStateIfNeeded()

        // A null visibleScope skips all these collectors; each label names its coroutine in error
        // reports.
        visibleScope?.launchOrErr(
            tag = TAG,
            label = "chatRepository.rawSocketEventSharedFlow"
        ) {
            chatRepository.rawSocketEventSharedFlow.collect {
                handleRawSocketEvent(it)
            }
        }
        visibleScope?.launchOrErr(
            tag = TAG,
            label = "chatRepository.mutableSharedFlow"
        ) {
            chatRepository.mutableSharedFlow.collect {
                handleMutableSharedFlowEvent(it)
            }
        }
        visibleScope?.launchOrErr(
            tag = TAG,
            label = "ewtPresenter.flow"
        ) {
            ewtPresenter.flow.collectOnce(TAG) {
                handleEwtPresenterData(it)
            }
        }
        visibleScope?.launchOrErr(
            tag = TAG,
            label = "chatRepository.onChatStarted"
        ) {
            chatRepository.onChatStarted()
        }
    }

    override fun onStop() {
        // Same guard as onDestroy: the repository and observer may not be injected yet.
        if (ASAPP.isInitialized && wasDaggerInjected) {
            chatRepository.removeConnectionStatusObserver(connectionStatusObserver)
        }
        super.onStop()
    }

    fun recoverFromBadInlineForm() {
        binding.feedbackBanner.setFeedback(FeedbackData.BAD_FLOW)
        binding.messagesView.recoverSrsButtons()
    }

    companion object {
        private val TAG = ASAPPChatActivity::class.java.simpleName
        private const val FROM_PERSISTENT_NOTIFICATION: String = "from_persistent_notification"

        fun newIntent(context: Context, fromPersistentNotification: Boolean): Intent {
            val intent = Intent(context, ASAPPChatActivity::class.java)

            // The extra is set only when true, so readers must treat its absence as false.
            if (fromPersistentNotification) {
                intent.putExtra(FROM_PERSISTENT_NOTIFICATION, true)
            }

            return intent
        }
    }
}
