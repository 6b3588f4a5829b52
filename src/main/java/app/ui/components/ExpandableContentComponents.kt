package app.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

/**
 * A wrapper to expand or shrink collapsing content with nested content
 *
 * @param expanded flag for if the nested content is expanded
 * @param content the nested composable content
 */
@Composable
fun ExpandableContent(
    expanded: Boolean,
    content: @Composable () -> Unit,
) {
    // Both transitions are remembered without keys, so they are built only once for this
    // composable.
    val enter =
        remember {
            // Grows from the top edge over 300 ms while fading in from 0.3 alpha, so the content
            // never starts fully invisible.
            expandVertically(
                tween(300),
                expandFrom = Alignment.Top,
            ).plus(
                fadeIn(
                    tween(300),
                    initialAlpha = 0.3f,
                ),
            )
        }
    val exitTransition =
        remember {
            // Shrinks toward the top over 300 ms while fading to fully transparent.
            shrinkVertically(
                tween(300),
                Alignment.Top,
            ).plus(
                fadeOut(
                    tween(300),
                    targetAlpha = 0.0f,
                ),
            )
        }
    AnimatedVisibility(
        expanded,
        enter = enter,
        exit = exitTransition,
    ) {
        content()
    }
}
