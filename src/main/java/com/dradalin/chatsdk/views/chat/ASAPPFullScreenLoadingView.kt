package com.dradalin.chatsdk.views.chat

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout

import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.databinding.AsappFullScreenLoadingBinding
import com.dradalin.chatsdk.utils.AccessibilityUtil
import com.dradalin.chatsdk.utils.AnimationLightListener
import com.dradalin.chatsdk.utils.getFullScreenBackground
import com.dradalin.chatsdk.utils.primaryColor

internal class ASAPPFullScreenLoadingView : RelativeLayout {

    val binding = AsappFullScreenLoadingBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context) : super(context) {
        binding.fullScreenContainer.background = context.getFullScreenBackground()
        binding.loadingSpinnerView.indeterminateTintList = ColorStateList.valueOf(context.primaryColor)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding.fullScreenContainer.background = context.getFullScreenBackground()
        binding.loadingSpinnerView.indeterminateTintList = ColorStateList.valueOf(context.primaryColor)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding.fullScreenContainer.background = context.getFullScreenBackground()
        binding.loadingSpinnerView.indeterminateTintList = ColorStateList.valueOf(context.primaryColor)
    }

    fun fadeOut() {
        if (visibility == View.GONE) return

        val animation = AnimationUtils.loadAnimation(context, R.anim.asapp_animation_fade_out)
        animation.fillAfter = false
        animation.startOffset = 50
        animation.setAnimationListener(object : AnimationLightListener {
            override fun onAnimationEnd(animation: Animation) {
                visibility = View.GONE
            }
        })
        startAnimation(animation)
    }

    fun show() {
        visibility = View.VISIBLE
        isFocusable = true
        AccessibilityUtil.makeViewAccessible(this, context.getString(R.string.asapp_loading))
    }
}
