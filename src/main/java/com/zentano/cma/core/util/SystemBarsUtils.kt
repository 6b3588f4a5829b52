package com.zentano.cma.core.util

import android.os.Build

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Both heights must be read inside composition, because they use LocalDensity and WindowInsets.
 */
object SystemBarsUtils {
    /*
        * True on Android 15 (API level 35) or higher, where the app handles
        * the edge-to-edge display itself.
        */
    val handleEdgeToEdge = Build.VERSION.SDK_INT >= 35
    val navigationBarHeight: Dp
        @Composable
        get() {
            return if (handleEdgeToEdge) {
                val density = LocalDensity.current
                val navigationBars = WindowInsets.navigationBars
                val bottomPx = navigationBars.getBottom(density)
                // Keyed on the inset value and density, so the value is recomputed only when either
                // changes.
                remember(bottomPx, density) {
                    // The insets are in pixels and are converted to dp. For example, 63 px at
                    // density 2.625 gives 24 dp.
                    with(density) { bottomPx.toDp() }
                }
            } else {
                0.dp  // For older API versions, set bottom padding to 0.dp
            }
        }

    val statusBarHeight: Dp
        @Composable
        get() {
            return if (handleEdgeToEdge) {
                val density = LocalDensity.current
                val statusBars = WindowInsets.statusBars
                val topPx = statusBars.getTop(density)
                remember(topPx, density) {
                    with(density) { topPx.toDp() }
                }
            } else {
                0.dp  // For older API versions, set top padding to 0.dp
            }
        }
}
