/*
 * Draws a full-width, 1dp-tall dashed horizontal rule in the outline variant colour, and lets the
 * caller add further modifiers after the default size.
 */
package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
@Composable
fun DottedLineSeparator(
    modifier: Modifier = Modifier
) {
    val dashWidth = 10f
    val gapWidth = 10f
    // Dashes and gaps are 10 pixels each, not dp, so on denser screens they appear shorter. A
    // phase of 0 starts the line with a dash at the left edge.
    val pathEffect = PathEffect.dashPathEffect(floatArrayOf(dashWidth, gapWidth), 0f)

    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .then(modifier)
    ) {
        drawLine(
            color = ColorPalette.outlineVariant,
            start = Offset(0f, 0f),
            end = Offset(size.width, 0f),
            pathEffect = pathEffect
        )
    }
}
