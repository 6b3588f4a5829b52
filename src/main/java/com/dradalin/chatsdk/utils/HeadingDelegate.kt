/*
 * Marks the host view as an accessibility heading, setting the flag on its node info after the
 * default delegate fills that info in.
 */
package com.dradalin.chatsdk.utils

import android.annotation.SuppressLint
import android.view.View

import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal class HeadingDelegate : AccessibilityDelegateCompat() {
    @SuppressLint("InlinedApi")
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        // Runs first so the default node setup cannot overwrite the heading flag set below.
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.isHeading = true
    }
}
