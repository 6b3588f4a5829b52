/*
 * Shows three oval dots that rise and fade in a staggered wave while attached to a window. Every
 * constructor builds the dots and their animators once and plays them together in one AnimatorSet.
 * Attaching starts the set and adds a listener that restarts it on end, so it loops; detaching
 * removes that listener before stopping the set.
 */
package com.dradalin.chatsdk.views.chat

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.LinearLayout
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.utils.chatBubbleReplyTextColor

class TypingIndicatorView : MaxWidthLinearLayout {
    companion object {
        private const val TYPING_DOTS_COUNT = 3
        private const val DURATION_TRANSLATE_ANIMATION = 400L // in milliseconds
    }

    private val animatorSet = AnimatorSet()

    /**
     * Used both as each dot's diameter and as how far a dot rises.
     */
    private val size = resources.getDimensionPixelSize(R.dimen.asapp_typing_indicator_dot_size)
    private val padding = resources.getDimensionPixelSize(R.dimen.asapp_typing_indicator_dot_spacing)

    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        setupDotsAndAnimations()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        setupDotsAndAnimations()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) :
        super(context, attrs, defStyleAttr) {
        gravity = Gravity.CENTER
        orientation = HORIZONTAL
        setupDotsAndAnimations()
    }

    /**
     * The value goes 0 to 1 to 0 over 400 ms, so a dot rises by size pixels and returns while
     * alpha goes 0.3 to 1.0 and back; e.g. at 0.5 translationY is -size/2 and alpha 0.65. Delays
     * are 0, 200 and 400 ms for indices 0 to 2.
     */
    private fun getAnimator(view: View, size: Int, index: Int): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f, 0f).apply {
            duration = DURATION_TRANSLATE_ANIMATION
            startDelay = (index * 200.0).toLong()
            interpolator = AccelerateDecelerateInterpolator()
            addUpdateListener {
                val animValue = it.animatedValue as Float
                // Move the View upwards by the dotSize
                view.translationY = -(size * animValue)
                view.alpha = animValue * 0.7f + 0.3f
            }
        }
    }

    private fun setupDotsAndAnimations() {
        // index runs 1 to 3; every dot but the last gets a right margin of padding, and the
        // animator receives index - 1 so the first dot starts without delay.
        val animators = (1..TYPING_DOTS_COUNT).map { index ->
            View(context).apply {
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(context.chatBubbleReplyTextColor)
                }
                alpha = 0.3f
            }.also { dot ->
                LinearLayout.LayoutParams(size, size).apply {
                    if (index < TYPING_DOTS_COUNT) {
                        rightMargin = padding
                    }
                    addView(dot, this)
                }
            }.let { getAnimator(it, size, index - 1) }
        }

        // The set ends when the third dot finishes, 400 ms delay plus 400 ms run, so one loop
        // lasts 800 ms.
        animatorSet.playTogether(animators)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animatorSet.start()
            }
        })
        animatorSet.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removed first because end() notifies onAnimationEnd, which would otherwise restart the
        // loop; this also keeps repeated attaches from stacking restart listeners.
        animatorSet.removeAllListeners()
        animatorSet.end()
        animatorSet.cancel()
    }
}
