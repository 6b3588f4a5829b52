package com.dradalin.chatsdk.utils

import android.view.animation.Animation

/**
 * An AnimationListener whose callbacks all default to doing nothing.
 */
interface AnimationLightListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {}

    override fun onAnimationRepeat(animation: Animation) {}
}
