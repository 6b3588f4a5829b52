/*
 * Reports through a callback when the share of this Box's window-space area left after clipping by
 * every ancestor's bounds crosses a threshold. Each layout pass intersects the Box's rectangle
 * with each ancestor's rectangle. A derived area ratio then drives an effect that fires the
 * callback only on a crossing. With lifecycle observation on, the ratio stays zero unless the
 * owner is started.
 */
package com.zentano.cma.core.util

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

@Composable
fun VisibilityTracker(
    threshold: Float = 1.0f,
    onVisibilityChanged: (Boolean) -> Unit,
    observeLifecycle: Boolean = true,
    content: @Composable () -> Unit
) {
    // The negative corners give zero width and height, so the rect counts as empty and the ratio
    // is 0 until the first layout.
    var elementRect by remember { mutableStateOf(Rect(-1f, -1f, -1f, -1f)) }
    var visibleRect by remember { mutableStateOf(Rect.Zero) }
    var isLifecycleStarted by remember { mutableStateOf(false) }
    // Share of the element's area that is not clipped by its ancestors
    val visibleRatio by
        remember {
            derivedStateOf {
                if (observeLifecycle && !isLifecycleStarted) return@derivedStateOf 0f
                // Guards the division below against a zero-area element.
                if (elementRect.isEmpty) return@derivedStateOf 0f
                val visibleArea = visibleRect.width * visibleRect.height
                val totalArea = elementRect.width * elementRect.height
                // For example, a 100x200 element with 100x100 left visible gives 0.5.
                visibleArea / totalArea
            }
        }

    Box(
        modifier =
            Modifier.onGloballyPositioned { layoutCoordinates ->
                elementRect = layoutCoordinates.toRect()
                var rect = elementRect
                var currentParent: LayoutCoordinates? = layoutCoordinates.parentLayoutCoordinates
                while (currentParent != null) {
                    // For example, an element spanning y 900 to 1100 inside a parent spanning 0 to
                    // 1000 is cut to 900 to 1000.
                    rect = rect.intersect(currentParent.toRect())
                    currentParent = currentParent.parentLayoutCoordinates
                }
                visibleRect = rect
            },
        contentAlignment = Alignment.TopStart,
        propagateMinConstraints = false,
    ) {
        content()
    }

    // Starting at 0 means no false callback when the element first appears below a positive
    // threshold.
    var lastVisibleRatio by remember { mutableFloatStateOf(0f) }

    LaunchedEffect(visibleRatio) {
        val wasVisible = lastVisibleRatio >= threshold
        val isVisible = visibleRatio >= threshold
        // For example, with threshold 1.0, going from 0.5 to 1.0 reports true, and 1.0 to 0.8
        // reports false.
        if (isVisible != wasVisible) {
            onVisibilityChanged(isVisible)
        }
        lastVisibleRatio = visibleRatio
    }

    if (observeLifecycle) {
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on the owner, so a new owner drops the old observer first.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    isLifecycleStarted = true
                } else if (event == Lifecycle.Event.ON_STOP) {
                    isLifecycleStarted = false
                }
            }

            // Adding replays events up to the current state, so an already started owner sets the
            // flag at once.
            lifecycleOwner.lifecycle.addObserver(observer)

            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
    }
}

/**
 * Uses window position plus pixel size, so all rectangles share one coordinate space.
 */
fun LayoutCoordinates.toRect(): Rect {
    val offset = this.positionInWindow()
    return Rect(offset.x, offset.y, offset.x + this.size.width, offset.y + this.size.height)
}
