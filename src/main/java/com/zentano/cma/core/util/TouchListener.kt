/*
 * Attached to a View as its touch listener, it checks each MotionEvent for
 * FLAG_WINDOW_IS_OBSCURED. When the flag is set it logs the event.
 */
package com.zentano.cma.core.util

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

import app.logging.Logger

class TouchListener : View.OnTouchListener {
    // Consumes touches delivered while another window obscures this one.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(
        v: View,
        event: MotionEvent,
    ): Boolean =
        if ((event.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0
        ) {
            Logger.log(
                "Obscured overlay detected , exiting from application.....!",
            )
            true
        } else {
            // Returning false lets the view's own touch handling run for unobscured events.
            false
        }
}
