/*
 * Turns any action into a simulated click on the full-screen view's action button, then counts the
 * button metric for the view's current type.
 */
package com.dradalin.chatsdk.views.chat

import android.view.View
import com.dradalin.chatsdk.actions.ASAPPAction

internal class FullScreenViewActionHandler(
    private val onClickListener: View.OnClickListener,
    private val fullScreenView: FullScreenView,
) : (ASAPPAction) -> Unit {
    override fun invoke(action: ASAPPAction) {
        onClickListener.onClick(fullScreenView.actionButton)
        fullScreenView.sdkMetricsManager.count(fullScreenView.currentViewType.buttonMetric)
    }
}
