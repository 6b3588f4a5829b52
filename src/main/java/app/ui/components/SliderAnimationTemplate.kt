/*
 * Shows caller-supplied content in a surface that slides in from the right and back out as a
 * visibility predicate changes. A full-width outer box holds an inner full-height box pinned to
 * the bottom centre, and AnimatedVisibility inside it wraps the surface.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppDimens
import app.theme.ColorPalette
@Composable
fun SliderAnimationTemplate(
    showSlider: () -> Boolean,
    color: Color = ColorPalette.onTertiary,
    content: @Composable () -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = Modifier
                    .fillMaxHeight()
                    .align(Alignment.BottomCenter),
            contentAlignment = Alignment.BottomCenter
        ) {
            // showSlider is read each time this function recomposes, so the panel animates
            // whenever a recomposition sees a new result; entry starts one full content width to
            // the right and fades in while sliding, exit slides the same distance right without
            // fading, and both slides take 200 ms.
            AnimatedVisibility(
                modifier = Modifier.fillMaxHeight(),
                visible = showSlider.invoke(),
                enter = slideInHorizontally(
                    animationSpec = tween(200),
                    initialOffsetX = { it }
                ) + fadeIn(),
                exit = slideOutHorizontally(
                    animationSpec = tween(200),
                    targetOffsetX = { it }
                )
            ) {
                    // Only the top two corners are rounded, so the panel's bottom edge stays
                    // square against the bottom of its container.
                    Surface(
                        shape = RoundedCornerShape(
                            topStart = AppDimens.cornerRadius,
                            topEnd = AppDimens.cornerRadius
                        ),
                        color = color
                    ) {
                        content()
                    }
            }
        }
    }
}
