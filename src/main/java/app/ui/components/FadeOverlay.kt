package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.ColorPalette

/**
 * A band of [height] that fades from transparent into the surface colour, laid over content that
 * scrolls under a footer; [start] and [end] inset it from the sides.
 */
@Composable
fun FadeOverlay(height: Dp, start: Dp = Dp.Unspecified, end: Dp = Dp.Unspecified) {
    val insets = if (start == Dp.Unspecified && end == Dp.Unspecified) Modifier
    else Modifier.padding(start = start.takeOrElse0(), end = end.takeOrElse0())
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(insets)
            .height(height)
            .background(Brush.verticalGradient(listOf(Color.Transparent, ColorPalette.surface)))
    )
}

private fun Dp.takeOrElse0(): Dp = if (this == Dp.Unspecified) Dp(0f) else this
