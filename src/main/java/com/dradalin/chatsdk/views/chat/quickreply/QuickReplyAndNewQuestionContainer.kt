/*
 * Shows a vertical panel with a row of quick-reply buttons for the current chat message, above a
 * new-question area that holds either a button or a progress indicator. Each constructor applies
 * theme colours and sends taps from the button and the reply list to a Listener, so initialize
 * must run before any tap. displayQuickReplies drops messages without quick replies, reloads the
 * list only when the message changed or the list is not fully shown, then slides and fades the
 * panel in if it was hidden. The showingNewQuestionProgress flag decides whether the new-question
 * area shows the button or the progress indicator.
 */
package com.dradalin.chatsdk.views.chat.quickreply

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.chatmessages.ASAPPChatMessage
import com.dradalin.chatsdk.databinding.AsappQuickRepliesContainerBinding
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.Debouncer
import com.dradalin.chatsdk.utils.getPopupListItemBackground
import com.dradalin.chatsdk.utils.primaryColor
import com.dradalin.chatsdk.utils.quickReplyBackgroundColor
import com.dradalin.chatsdk.utils.separatorColor
import com.dradalin.chatsdk.views.cui.ASAPPButtonItem

import kotlinx.coroutines.CoroutineScope

/**
 * All three constructors run the same setup, so a styling or wiring change has to be made in each
 * of them.
 */
internal class QuickReplyAndNewQuestionContainer : LinearLayout {
    companion object {
        private val TAG: String = QuickReplyAndNewQuestionContainer::class.java.simpleName
        private const val DURATION_ANIMATION_MS = 300L
        /**
         * Used only when a reloaded quick-reply list fades in, so new replies appear almost at
         * once.
         */
        private const val DURATION_ANIMATION_VERY_QUICK_MS = 30L
    }

    /**
     * Attaching to this view makes the layout's children its own children. Property initializers
     * run before the secondary constructor bodies, so the binding is ready when they style it.
     */
    val binding: AsappQuickRepliesContainerBinding = AsappQuickRepliesContainerBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Read on first use. It is the distance the panel slides up from when it animates in.
     */
    private val quickReplyHeightLazy = lazy { resources.getDimensionPixelSize(R.dimen.asapp_chat_quick_replies_height) }
    private val newQuestionHeightLazy = lazy { resources.getDimensionPixelSize(R.dimen.asapp_compose_height) }

    val quickReplyHeight: Int
        get() = quickReplyHeightLazy.value
    val newQuestionHeight: Int
        get() = newQuestionHeightLazy.value

    /**
     * Set by initialize. A tap before that throws UninitializedPropertyAccessException, because
     * the click lambdas read this field.
     */
    private lateinit var listener: Listener
    /**
     * The message whose replies were last shown. displayNewQuestionAlone clears it, so the next
     * message is compared against null.
     */
    private var currentMessage: ASAPPChatMessage? = null
    /**
     * True from showNewQuestionProgress until resetRestartButtonContainer. displayNewQuestionAlone
     * reads it to choose between progress and button.
     */
    var showingNewQuestionProgress = false
        private set

    constructor(context: Context) : super(context) {
        isFocusableInTouchMode = false
        isFocusable = false
        // The panel itself takes no focus, and focus goes to its children first.
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        orientation = VERTICAL

        binding.quickReplyList.background = ColorDrawable(context.quickReplyBackgroundColor)

        binding.newQuestionContainer.background = ColorDrawable(context.quickReplyBackgroundColor)

        // The popup-list background is tinted to the quick-reply colour, so the button blends with
        // the panel.
        binding.newQuestionButton.background =
            context.getPopupListItemBackground().apply {
                setTint(context.quickReplyBackgroundColor)
            }

        binding.quickRepliesDivider.background = ColorDrawable(context.separatorColor)
        binding.newQuestionButtonIcon.setColorFilter(context.primaryColor)
        binding.newQuestionButtonText.setTextColor(context.primaryColor)

        binding.newQuestionButton.setOnClickListener { listener.onNewQuestionTapped() }
        // The Boolean returned by onQuickReplyTapped is passed back to the list unchanged.
        binding.quickReplyList.listener = { buttonItem, message ->
            listener.onQuickReplyTapped(buttonItem, message)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isFocusableInTouchMode = false
        isFocusable = false
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        orientation = VERTICAL

        binding.quickReplyList.background = ColorDrawable(context.quickReplyBackgroundColor)

        binding.newQuestionContainer.background = ColorDrawable(context.quickReplyBackgroundColor)

        binding.newQuestionButton.background =
            context.getPopupListItemBackground().apply {
                setTint(context.quickReplyBackgroundColor)
            }

        binding.quickRepliesDivider.background = ColorDrawable(context.separatorColor)
        binding.newQuestionButtonIcon.setColorFilter(context.primaryColor)
        binding.newQuestionButtonText.setTextColor(context.primaryColor)

        binding.newQuestionButton.setOnClickListener { listener.onNewQuestionTapped() }
        binding.quickReplyList.listener = { buttonItem, message ->
            listener.onQuickReplyTapped(buttonItem, message)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        isFocusableInTouchMode = false
        isFocusable = false
        descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        orientation = VERTICAL

        binding.quickReplyList.background = ColorDrawable(context.quickReplyBackgroundColor)

        binding.newQuestionContainer.background = ColorDrawable(context.quickReplyBackgroundColor)

        binding.newQuestionButton.background =
            context.getPopupListItemBackground().apply {
                setTint(context.quickReplyBackgroundColor)
            }

        binding.quickRepliesDivider.background = ColorDrawable(context.separatorColor)
        binding.newQuestionButtonIcon.setColorFilter(context.primaryColor)
        binding.newQuestionButtonText.setTextColor(context.primaryColor)

        binding.newQuestionButton.setOnClickListener { listener.onNewQuestionTapped() }
        binding.quickReplyList.listener = { buttonItem, message ->
            listener.onQuickReplyTapped(buttonItem, message)
        }
    }

    /**
     * Runs only when the panel goes from hidden to visible. It makes the divider and list visible
     * because displayNewQuestionAlone may have set the list to GONE.
     */
    private fun animateContainerInIfNeeded(animate: Boolean) {
        if (this.visibility == View.VISIBLE) {
            return
        }
        this.visibility = View.VISIBLE
        binding.quickRepliesDivider.visibility = View.VISIBLE
        binding.quickReplyList.visibility = View.VISIBLE

        if (animate) {
            // With a quick-reply height of 48 px, translationY moves from 48 to 0 while alpha
            // moves from 0 to 1, both over 300 ms.
            val transitionAnimation =
                ObjectAnimator.ofFloat(
                    this,
                    "translationY",
                    quickReplyHeight.toFloat(),
                    0f
                )
            val fadeInAnimation = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f)

            val animSet = AnimatorSet().apply {
                playTogether(transitionAnimation, fadeInAnimation)
                duration = DURATION_ANIMATION_MS
                interpolator = AccelerateDecelerateInterpolator()
            }
            animSet.start()
        }
    }

    private fun fadeInQuickReplyList() {
        ASAPPUtil.fadeIn(binding.quickRepliesDivider, dur = DURATION_ANIMATION_VERY_QUICK_MS)
        ASAPPUtil.fadeIn(binding.quickReplyList, dur = DURATION_ANIMATION_VERY_QUICK_MS)
    }

    /**
     * Alpha must be exactly 1, so a list that is fading or faded out counts as hidden and gets
     * reloaded.
     */
    private fun isQuickReplyContainerVisible(): Boolean {
        val container = binding.quickReplyList
        return container.alpha == 1f && container.visibility == View.VISIBLE
    }

    /**
     * Two null messages count as the same. Metadata is compared as well, so the same id with
     * changed metadata counts as new.
     */
    private fun isSameCurrentMessage(message: ASAPPChatMessage?): Boolean {
        return message?.messageId == currentMessage?.messageId &&
                message?.metadata == currentMessage?.metadata
    }

    private fun setupQuickRepliesWith(message: ASAPPChatMessage?) {
        // Skips the reload only when both the message and the list state are unchanged.
        if (isSameCurrentMessage(message) && isQuickReplyContainerVisible()) {
            return
        }
        currentMessage = message
        if (message?.hasQuickReplies == true) {
            binding.quickReplyList.display(message)
            fadeInQuickReplyList()
        }
    }

    /**
     * Shows the new-question area with the list GONE while the divider stays visible. It also
     * clears currentMessage so the next displayQuickReplies reloads the list.
     */
    fun displayNewQuestionAlone() {
        this.visibility = View.VISIBLE
        binding.newQuestionContainer.visibility = View.VISIBLE
        binding.quickRepliesDivider.visibility = View.VISIBLE
        binding.quickReplyList.visibility = View.GONE

        if (showingNewQuestionProgress) {
            binding.newQuestionProgress.visibility = View.VISIBLE
            binding.newQuestionButton.visibility = View.GONE
        } else {
            binding.newQuestionProgress.visibility = View.GONE
            binding.newQuestionButton.visibility = View.VISIBLE
        }
        currentMessage = null
    }

    fun displayQuickReplies(
        newMessage: ASAPPChatMessage?,
        animate: Boolean = true
    ) {
        // This reads as (x == true) == false, so a null message, or a hasQuickReplies of false or
        // null, is logged and ignored.
        if (newMessage?.hasQuickReplies == true == false) {
            ASAPPLog.d(TAG, "No quick replies for event: $newMessage")
            return
        }
        // The list content is set before the slide-in, so it is in place when the panel appears.
        setupQuickRepliesWith(newMessage)
        animateContainerInIfNeeded(animate)
    }

    /**
     * This fade is undone only by setNewQuestionButtonVisibility or displayNewQuestionAlone, which
     * make the container visible again.
     */
    fun fadeOutNewQuestion() {
        ASAPPUtil.fadeOut(binding.newQuestionContainer, dur = DURATION_ANIMATION_MS)
    }

    /**
     * By default this takes the same 300 ms as the panel animation. Callers may pass a shorter
     * duration.
     */
    fun fadeOutQuickReplies(fadeDuration: Long = DURATION_ANIMATION_MS) {
        ASAPPUtil.fadeOut(binding.quickRepliesDivider, dur = fadeDuration)
        ASAPPUtil.fadeOut(binding.quickReplyList, dur = fadeDuration)
    }

    /**
     * The debouncer runs in the caller's scope, so its pending work follows that scope's lifetime.
     */
    fun initialize(quickRepliesListener: Listener, coroutineScope: CoroutineScope) {
        this.listener = quickRepliesListener
        binding.quickReplyList.announceQuickReplyDebounce = Debouncer(coroutineScope)
    }

    /**
     * Undoes showNewQuestionProgress: the button returns, the progress hides and the flag clears.
     */
    fun resetRestartButtonContainer() {
        binding.newQuestionButton.visibility = View.VISIBLE
        binding.newQuestionProgress.visibility = View.GONE
        showingNewQuestionProgress = false
    }

    /**
     * Always makes the panel visible. With shouldDelay the change waits 300 ms, the same as the
     * default fade length, and resetting alpha to 1 undoes an earlier fadeOutNewQuestion.
     */
    fun setNewQuestionButtonVisibility(buttonVisibility: Int, shouldDelay: Boolean = false) {
        this.visibility = View.VISIBLE
        if (shouldDelay) {
            ASAPPUtil.runAfterDelay({
                binding.newQuestionContainer.visibility = buttonVisibility
                binding.newQuestionContainer.alpha = 1f
            }, DURATION_ANIMATION_MS)
        } else {
            binding.newQuestionContainer.visibility = buttonVisibility
            binding.newQuestionContainer.alpha = 1f
        }
    }

    fun showNewQuestionProgress() {
        showingNewQuestionProgress = true
        binding.newQuestionProgress.visibility = View.VISIBLE
        binding.newQuestionButton.visibility = View.GONE
    }

    /**
     * onQuickReplyTapped gets the tapped button and its message. onNewQuestionTapped fires from
     * the new-question button.
     */
    interface Listener {
        fun onQuickReplyTapped(
            buttonItem: ASAPPButtonItem,
            message: ASAPPChatMessage
        ): Boolean

        fun onNewQuestionTapped()
    }
}
