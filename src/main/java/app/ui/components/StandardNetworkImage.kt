/*
 * Shows an image that Coil loads asynchronously from a URL. An SVG decoder factory is attached so
 * that SVG sources decode as well as ordinary bitmaps, and the caller's modifier sizes and places
 * the image.
 */
package app.ui.components

import coil.decode.SvgDecoder
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest

@Composable
fun StandardNetworkImage(
    modifier: Modifier,
    url: String,
) {
    // Create an ImageRequest for the url
    val context = LocalContext.current
    val imageRequest = ImageRequest.Builder(context)
        .data(url)
        .decoderFactory(SvgDecoder.Factory())
        .build()
    Image(
        painter = rememberAsyncImagePainter(
            model = imageRequest
        ),
        contentDescription = "",
        modifier = modifier
    )
}
