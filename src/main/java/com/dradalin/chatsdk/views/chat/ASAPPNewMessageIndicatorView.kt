package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AlphaAnimation
import android.view.animation.Animation

import androidx.constraintlayout.widget.ConstraintLayout

import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.databinding.AsappNewMessageIndicatorBinding
import com.dradalin.chatsdk.utils.ASAPPUtil
import com.dradalin.chatsdk.utils.AnimationLightListener
import com.dradalin.chatsdk.utils.getButtonTextColor
import com.dradalin.chatsdk.utils.getTextStyles

internal class ASAPPNewMessageIndicatorView : ConstraintLayout {

    companion object {
        const val MAX_COUNT_TO_SHOW_NUMBER = 99
    }
    val binding = AsappNewMessageIndicatorBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        setPadding(
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_horizontal_left),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_vertical),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_horizontal_right),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_vertical)
        )
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true
        elevation = resources.getDimension(R.dimen.asapp_chat_bubble_new_message_indicator_elevation)
        background = getIndicatorBackground()
        binding.newMessageLabel.setTextColor(getButtonTextColor(context.getTextStyles().actionButton))
        binding.newMessageIcon.setColorFilter(context.getTextStyles().actionButton.textNormal)

        setOnClickListener {
            newMessageIndicatorTappedCallback?.invoke()
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setPadding(
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_horizontal_left),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_vertical),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_horizontal_right),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_vertical)
        )
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true
        elevation = resources.getDimension(R.dimen.asapp_chat_bubble_new_message_indicator_elevation)
        background = getIndicatorBackground()
        binding.newMessageLabel.setTextColor(getButtonTextColor(context.getTextStyles().actionButton))
        binding.newMessageIcon.setColorFilter(context.getTextStyles().actionButton.textNormal)

        setOnClickListener {
            newMessageIndicatorTappedCallback?.invoke()
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setPadding(
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_horizontal_left),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_vertical),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_horizontal_right),
            resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_vertical)
        )
        importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_YES
        isFocusable = true
        elevation = resources.getDimension(R.dimen.asapp_chat_bubble_new_message_indicator_elevation)
        background = getIndicatorBackground()
        binding.newMessageLabel.setTextColor(getButtonTextColor(context.getTextStyles().actionButton))
        binding.newMessageIcon.setColorFilter(context.getTextStyles().actionButton.textNormal)

        setOnClickListener {
            newMessageIndicatorTappedCallback?.invoke()
        }
    }

    private var fadeAnimation: Animation? = null

    var newMessageIndicatorTappedCallback: (() -> Unit)? = null

    private fun fadeIn() {
        fadeAnimation?.cancel()

        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 300

        animation.setAnimationListener(object : AnimationLightListener {
            override fun onAnimationStart(animation: Animation) {
                visibility = VISIBLE
            }
        })

        startAnimation(animation)
        fadeAnimation = animation
    }

    private fun fadeOut() {
        fadeAnimation?.cancel()

        val animation = AlphaAnimation(1f, 0f)
        animation.duration = 150

        animation.setAnimationListener(object : AnimationLightListener {
            override fun onAnimationEnd(animation: Animation) {
                visibility = GONE
            }
        })

        startAnimation(animation)
        fadeAnimation = animation
    }

    private fun getIndicatorBackground(): Drawable {
        val actionButtonStyles = context.getTextStyles().actionButton
        val cornerRadius = resources.getDimensionPixelSize(R.dimen.asapp_chat_bubble_new_message_indicator_radius)
        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = ASAPPUtil.getCornerRadii(
                topLeftRadius = cornerRadius,
                topRightRadius = cornerRadius,
                bottomRightRadius = cornerRadius,
                bottomLeftRadius = cornerRadius
            )
            setColor(actionButtonStyles.backgroundHighlighted)
        }

        val gradientNormal = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadii = ASAPPUtil.getCornerRadii(
                topLeftRadius = cornerRadius,
                topRightRadius = cornerRadius,
                bottomRightRadius = cornerRadius,
                bottomLeftRadius = cornerRadius
            )
            setColor(actionButtonStyles.backgroundNormal)
        }
        return RippleDrawable(
            ColorStateList.valueOf(actionButtonStyles.backgroundHighlighted),
            gradientNormal,
            background
        )
    }

    fun updateUnreadMessageCount(unreadCount: Int) {
        if (unreadCount < 1 && visibility == GONE) return

        val text = when {
            unreadCount > MAX_COUNT_TO_SHOW_NUMBER ->
                context.getString(R.string.asapp_new_mass_of_message_indicator)
            unreadCount > 1 ->
                context.getString(R.string.asapp_new_multiple_messages_indicator, unreadCount.toString())
            else ->
                context.getString(R.string.asapp_new_message_indicator)
        }

        binding.newMessageLabel.text = text
        contentDescription = context.getString(R.string.asapp_accessibility_to_button, text)

        if (unreadCount < 1) {
            fadeOut()
        } else if (unreadCount < 1 || visibility == VISIBLE) {
            // no-op. This case is here to improve readability
        } else {
            fadeIn()
        }
    }
}
