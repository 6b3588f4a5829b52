package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

/**
 * @param modifier modify class for painter
 * @param painter [Painter] associated with the Image
 * @param contentDescription for accessibility
 * @param alignment alignment of the image
 * @param contentScale scaling for the content
 */
@Composable
fun StandardImageBitmap(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String = "",
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.FillWidth,
) {
    // Alpha is fixed at 1.0 and no color filter is passed, so callers cannot change either one.
    Image(
        painter,
        contentDescription,
        modifier,
        alignment,
        contentScale,
        1.0f,
        null,
    )
}
