/*
 * Two composables show or hide content with AnimatedVisibility, sliding it vertically from below
 * the final position when visible becomes true. The first animates only entry, sliding from one
 * full content height down over 250 ms. The second pairs a faster half-height slide with a fade on
 * entry, and a full-height slide with a shorter fade on exit.
 */
package app.animations

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable

@Composable
fun VerticalSlideInAnimationNonFade(
    content: @Composable (() -> Unit),
    visible: Boolean = false,
) {
    // No exit transition is passed, so hiding falls back to AnimatedVisibility's default exit.
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(
            initialOffsetY = { it },
            animationSpec = tween(250)
        )
    ) {
        content()
    }
}


@Composable
fun VerticalSlideInSlideOutAnimation(
    sheetContent: @Composable () -> Unit,
    visible: Boolean = false,
) {
    // Starting at half the height means 400 px content begins 200 px lower and rises over 300 ms.
    val baseIn = slideInVertically(
        initialOffsetY = { it / 2 },
        animationSpec = tween(300)
    )
    val enterAnimation = baseIn + fadeIn()

    val baseOut = slideOutVertically(
        targetOffsetY = { it },
        animationSpec = tween(300)
    )
    // The fade finishes at 200 ms while the slide runs to 300 ms, so the sheet is fully
    // transparent for its last 100 ms of travel.
    val exitAnimation = baseOut + fadeOut(tween(200))

    AnimatedVisibility(
        visible = visible,
        enter = enterAnimation,
        exit = exitAnimation,
    ) {
        sheetContent()
    }
}
