package widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.runtime.Composable

/** Shows [content] sliding up and fading in while [visible], fading out when it turns false. */
@Composable
fun AnimatedPopup(content: @Composable () -> Unit, visible: Boolean) {
    AnimatedVisibility(
        visible = visible,
        enter = slideInVertically(tween(600)) { it / 4 } + fadeIn(tween(600)),
        exit = fadeOut(tween(400)),
    ) {
        content()
    }
}
