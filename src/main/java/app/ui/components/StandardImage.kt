/*
 * Wraps Image with defaults for alignment, scaling and description, so callers need pass only a
 * painter.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

@Composable
fun StandardImage(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String? = "",
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit
) {
    // Every argument is forwarded unchanged, so the caller's modifier lands directly on the Image.
    Image(
        painter = painter,
        contentDescription = contentDescription,
        modifier = modifier,
        alignment = alignment,
        contentScale = contentScale
    )
}
