package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import coil.compose.rememberAsyncImagePainter

/** A spinner centred in the space it is given; nothing is drawn while [enable] is false. */
@Composable
fun Loader(enable: Boolean = true) {
    if (!enable) return
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = ColorPalette.progressColor)
    }
}

/** A spinner over the whole screen, with [text] under it when there is any. */
@Composable
fun FullScreenLoader(text: String = "") {
    Column(
        modifier = Modifier.fillMaxSize().background(ColorPalette.screenBackground),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = ColorPalette.progressColor)
        if (text.isNotEmpty()) {
            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
            StandardText(text = text, textAlign = TextAlign.Center)
        }
    }
}

/** An icon image from a painter. */
@Composable
fun AppIcon(
    painter: Painter,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
) {
    androidx.compose.foundation.Image(
        painter = painter, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale,
    )
}

/** One dot per page, the current page's dot filled. */
@Composable
fun PageIndicator(pageCount: Int, currentPage: Int, modifier: Modifier = Modifier) {
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(AppDimens.spacingSmall)) {
        repeat(pageCount) { page ->
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(if (page == currentPage) ColorPalette.accent else ColorPalette.divider, CircleShape)
            )
        }
    }
}

/** The painter of the image at [url], showing [placeholder] while it loads or when it fails. */
@Composable
fun AsyncImageLoader(url: String, placeholder: Int): Painter {
    val fallback = androidx.compose.ui.res.painterResource(placeholder)
    return rememberAsyncImagePainter(model = url, placeholder = fallback, error = fallback)
}
