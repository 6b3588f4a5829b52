/*
 * Shows one feedback message as a horizontal banner and clears it again after a timeout. Callers
 * first call initialize to supply a coroutine scope for the clear timer and a click callback, then
 * pass messages through setFeedback. Each setFeedback call stores the data in currentFeedbackData
 * and refreshes the text, colors and icon. Styles come from the per-type view-style config, and
 * the FeedbackType's own colors and icon fill any gaps. Last, setFeedback either stops the timer
 * for indefinite feedback or schedules clearFeedback. Passing null, directly or through
 * clearFeedback, puts the banner back in its empty state.
 */
package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout

import com.dradalin.chatsdk.ASAPPLog
import com.dradalin.chatsdk.AtomicViewTypeLoaderFactory
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.churros.isPresent
import com.dradalin.chatsdk.databinding.AsappFeedbackBannerBinding
import com.dradalin.chatsdk.utils.AnimationLightListener
import com.dradalin.chatsdk.utils.Debouncer

import kotlinx.coroutines.CoroutineScope

/**
 * Banner showing a short success, warning or error feedback message,
 * cleared after a delay unless the feedback is indefinite.
 */
class FeedbackBannerView : LinearLayout {

    /**
     * Resolved lazily on first access, which happens inside whichever constructor runs; the same
     * value pads both sides.
     */
    private val paddingHorizontal by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_feedback_banner_padding_horizontal)
    }
    private val paddingVertical by lazy {
        resources.getDimensionPixelSize(R.dimen.asapp_feedback_banner_padding_vertical)
    }

    /**
     * Inflated and attached during property initialization, which runs after the superclass
     * constructor but before each constructor body, so every body can already use
     * feedbackBannerTitle.
     */
    private val binding = AsappFeedbackBannerBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The click listener reads this at click time, so a click reports whatever feedback is current
     * then, or null after clearing.
     */
    var currentFeedbackData: FeedbackData? = null

    /**
     * Stays null until initialize runs; until then no clear is scheduled and no timer is stopped.
     */
    private var feedbackClearDebouncer: Debouncer? = null

    /**
     * A no-op by default, so clicks before initialize do nothing.
     */
    private var onFeedbackBannerClick: (feedbackData: FeedbackData?) -> Unit = {}

    /**
     * Each of the three constructors starts the banner hidden (GONE) and lays children out in a
     * row. Each also resets title letter spacing to 0, which a text style may replace in
     * updateStyles.
     */
    constructor(context: Context) : super(context) {
        visibility = View.GONE
        orientation = HORIZONTAL
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        binding.feedbackBannerTitle.letterSpacing = 0.0f
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        visibility = View.GONE
        orientation = HORIZONTAL
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        binding.feedbackBannerTitle.letterSpacing = 0.0f
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = View.GONE
        orientation = HORIZONTAL
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

        binding.feedbackBannerTitle.letterSpacing = 0.0f
    }

    /**
     * Call this before setFeedback, or the timeout and click callback have no effect; calling it
     * again replaces both the debouncer and the listener.
     */
    fun initialize(scope: CoroutineScope, listener: (FeedbackData?) -> Unit) {
        feedbackClearDebouncer = Debouncer(scope)
        onFeedbackBannerClick = listener
    }

    fun setFeedback(feedbackData: FeedbackData?) {
        ASAPPLog.d(TAG, "(setFeedback) data=$feedbackData")
        currentFeedbackData = feedbackData
        updateContent()
        // Resolved after currentFeedbackData is set, so content, styles and icon all follow the
        // new type; null data resolves to all-null styles.
        val feedbackStyles = resolveFeedbackResources(currentFeedbackData?.type)
        updateStyles(feedbackStyles)
        updateIcon(feedbackStyles)

        // set click
        setOnClickListener { onFeedbackBannerClick(currentFeedbackData) }

        if (feedbackData != null && visibility != View.VISIBLE) {
            isPresent = true
        } else if (feedbackData == null) {
            if (visibility == View.VISIBLE) {
                isPresent = false
            } else {
                isPresent = false
            }
        }

        // trigger timeout
        if (feedbackData?.isIndefinite == true) {
            // do not start timer to keep the feedback visible
            feedbackClearDebouncer?.stop()
        } else {
            // Any feedback that is not indefinite, null included, schedules clearFeedback after
            // DISPLAY_LONG_DELAY_MS (3500 ms); the third argument logs any error handed to it.
            feedbackClearDebouncer?.debounce(
                DISPLAY_LONG_DELAY_MS,
                { clearFeedback() },
                { e -> ASAPPLog.e(TAG, "(triggerTimeout) ", e) }
            )
        }
    }

    // clear feedback immediately
    fun clearFeedback() {
        // setFeedback(null) itself schedules another clear through debounce, so stop is called
        // afterwards to end that timer.
        setFeedback(feedbackData = null)
        feedbackClearDebouncer?.stop()
    }

    /**
     * Visibility is set before the animation starts so it is drawn; fillAfter keeps its final
     * frame once it ends.
     */
    private fun animateIn() {
        visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_feedback_in)
        animation.fillAfter = true
        animation.interpolator = AccelerateDecelerateInterpolator()
        startAnimation(animation)
    }

    /**
     * Visibility turns GONE only when this animation ends, so the banner stays laid out while it
     * plays; the caller gets the Animation back.
     */
    private fun animateOut(): Animation {
        val animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_feedback_out)
        animation.fillAfter = true
        animation.interpolator = AccelerateDecelerateInterpolator()

        animation.setAnimationListener(object : AnimationLightListener {
            override fun onAnimationEnd(animation: Animation) {
                visibility = View.GONE
            }
        })
        startAnimation(animation)
        return animation
    }

    private fun resolveFeedbackResources(type: FeedbackType?): FeedbackStyles {
        // A loader is created and queried on every call; each type reads container, icon and
        // primary-text settings from its matching connectionBar section.
        val viewStyles = AtomicViewTypeLoaderFactory.create().getViewStyles(context)
        return when (type) {
            FeedbackType.SUCCESS -> {
                FeedbackStyles(
                    viewStyles.connectionBar.success.container,
                    viewStyles.connectionBar.success.icon,
                    viewStyles.connectionBar.success.primaryText
                )
            }

            FeedbackType.WARNING -> {
                FeedbackStyles(
                    viewStyles.connectionBar.warn.container,
                    viewStyles.connectionBar.warn.icon,
                    viewStyles.connectionBar.warn.primaryText
                )
            }

            FeedbackType.ERROR -> {
                FeedbackStyles(
                    viewStyles.connectionBar.error.container,
                    viewStyles.connectionBar.error.icon,
                    viewStyles.connectionBar.error.primaryText
                )
            }

            // No type means no overrides, and updateStyles and updateIcon skip their styling when
            // the type is null.
            null -> {
                FeedbackStyles(null, null, null)
            }
        }
    }

    /**
     * title is a string resource id read with getText. With no feedback or no title, the method
     * returns early. The previous text stays in place, but the banner is marked not important for
     * accessibility.
     */
    private fun updateContent() {
        val text = currentFeedbackData?.title ?: run {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            return
        }
        binding.feedbackBannerTitle.text = context?.getText(text)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    /**
     * An icon src from the style wins over the type's iconResource; a style width sets both
     * dimensions, so width 48 gives a 48 by 48 icon.
     */
    private fun updateIcon(feedbackStyles: FeedbackStyles) {
        val feedbackType = currentFeedbackData?.type ?: run {
            binding.feedbackBannerIcon.isPresent = false
            return
        }
        binding.feedbackBannerIcon.isPresent = true
        binding.feedbackBannerIcon.setImageResource(
            feedbackStyles.iconStyle?.src ?: feedbackType.iconResource
        )
        feedbackStyles.iconStyle?.let {
            it.width?.let { width ->
                binding.feedbackBannerIcon.layoutParams = LayoutParams(width, width)
                binding.feedbackBannerIcon.requestLayout()
            }
        }
    }

    /**
     * Runs only for a non-null type, so clearing keeps the last colors. A WARNING with no
     * container backgroundColor falls back to its own getBackgroundColor. Typeface, letter
     * spacing, font size and icon background change only when set, so earlier values otherwise
     * persist.
     */
    private fun updateStyles(feedbackStyles: FeedbackStyles) {
        currentFeedbackData?.type?.also {
            val context = this.context
            setBackgroundColor(
                feedbackStyles.containerStyle?.backgroundColor ?: it.getBackgroundColor(context)
            )
            binding.feedbackBannerTitle.setTextColor(
                feedbackStyles.primaryTextStyle?.color ?: it.getTextColor(context)
            )
            feedbackStyles.primaryTextStyle?.typeface?.let { typeface ->
                binding.feedbackBannerTitle.typeface = typeface
            }
            feedbackStyles.primaryTextStyle?.letterSpacing?.let { letterSpacing ->
                binding.feedbackBannerTitle.letterSpacing = letterSpacing
            }
            // The one-argument setTextSize reads the value in scaled pixels.
            feedbackStyles.primaryTextStyle?.fontSize?.let { fontSize ->
                binding.feedbackBannerTitle.setTextSize(fontSize)
            }
            binding.feedbackBannerIcon.setColorFilter(
                feedbackStyles.iconStyle?.tintColor ?: it.getTextColor(context)
            )
            feedbackStyles.iconStyle?.backgroundColor?.let { backgroundColor ->
                binding.feedbackBannerIcon.setBackgroundColor(backgroundColor)
            }
        }
    }

    companion object {
        private val TAG: String = FeedbackBannerView::class.java.simpleName

        const val DISPLAY_DELAY_MS = 1000L

        /**
         * How long a feedback that is not indefinite stays before it is cleared
         */
        const val DISPLAY_LONG_DELAY_MS = 3500L
    }
}
