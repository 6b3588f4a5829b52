package image.loader

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import coil.request.ImageRequest
import coil.size.Scale
import coil.size.SizeResolver

private val ZeroSize: Constraints = Constraints.fixed(0, 0)

private val DefaultSizeResolver: SizeResolver = SizeResolver(coil.size.Size.ORIGINAL)

/**
 * Both the width and the height of the packed value must be at least 0.5.
 */
fun Long.isValidSize(): Boolean {
    return Size(this).width >= 0.5 && Size(this).height >= 0.5
}

/**
 * Returns an image request object from the provided [data] object.
 *
 * @param data The data to load. It is passed to the request builder to create a new request.
 *  If the data is already a request, it is returned directly from this function.
 */
@Composable
internal fun rememberImageRequest(data: Any?): ImageRequest = when (data) {
    is ImageRequest -> data // Prioritize a request object directly.
    else -> {
        val context = LocalContext.current
        // Keyed on context and data, so a new request is built only when either changes.
        remember(context, data) { ImageRequest.Builder(context).data(data).build() }
    }
}

internal fun ContentScale.toCoilContentScale(): Scale {
    // Only Fit and Inside map to FIT; all others become FILL.
    return if (this == ContentScale.Fit || this == ContentScale.Inside) Scale.FIT else Scale.FILL
}
