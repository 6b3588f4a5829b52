/*
 * Holds the string and drawable resource ids, two action tags and display flags for one
 * troubleshooting screen, defaulting to a restart-devices step with an animation.
 */
package com.zentano.cma.feature_mywifi.data.model.troubleshoot

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.zentano.cma.feature_mywifi.R

/**
 * Every field has a default, so callers pass only what differs, and copy() can derive variants
 * from one base state.
 */
data class TroubleshootScreenState(
    @StringRes val header: Int = R.string.troubleshooting_actions,
    @StringRes val contentText: Int = R.string.TAKE_FOLLOWING,
    @StringRes val actionText1: Int = R.string.RESTART_ALL_DEVICES,
    @StringRes val actionText2: Int = R.string.RUN_AGAIN,
    val action1GaTag: String = "",
    val action2GaTag: String = "",
    @DrawableRes val dynamicImage: Int = R.drawable.ic_restart_devices,
    val isAnimation: Boolean = true,
    val isCustomContent: Boolean = false,
    val isBackButtonActive: Boolean = false
)
