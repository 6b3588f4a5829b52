/*
 * Builds Coil painters that load an SVG icon for a device or equipment type, showing imageRes
 * while loading and on failure. Both functions get the icon path from IconUtil. They pass the gray
 * variant only when imageRes is the light empty card icon, and the white variant otherwise.
 */
package app.ui.components

import com.zentano.cma.R
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ImageRequest
import com.zentano.cma.core.util.IconUtil

@Composable
fun asyncDeviceImageLoader(
    deviceType: String,
    imageRes: Int = R.drawable.image_extension,
    grayScale: Boolean = false
): AsyncImagePainter{

    val context = LocalContext.current
    val imageUrl = IconUtil().getDeviceIconPath(
        context,
        deviceType,
        if(imageRes == R.drawable.light_empty_device_card_icon) IconUtil().getImageGray() else IconUtil().getImageWhite())

    // The ImageRequest is not remembered here, so each recomposition hands the painter a freshly
    // built request.
    return rememberAsyncImagePainter(
        model = ImageRequest.Builder(context)
            .data(imageUrl)
            .decoderFactory(SvgDecoder.Factory())
            .placeholder(imageRes)
            .error(imageRes)
            // the flag only switches the memory cache on or off
            .memoryCachePolicy(if (grayScale) CachePolicy.ENABLED else CachePolicy.DISABLED)
            .build()
    )

}

@Composable
fun asyncEquipImageLoader(
    equipmentType: String,
    imageRes: Int = R.drawable.image_extension
): AsyncImagePainter{

    val context = LocalContext.current
    val imageUrl = IconUtil().getEquipmentIconPath(
        context,
        equipmentType,
        if(imageRes == R.drawable.light_empty_device_card_icon) IconUtil().getImageGray() else IconUtil().getImageWhite())

    return rememberAsyncImagePainter(
        model = remember(imageUrl) {
            ImageRequest.Builder(context)
                .data(imageUrl)
                .decoderFactory(SvgDecoder.Factory())
                .placeholder(imageRes)
                .error(imageRes)
                .memoryCachePolicy(CachePolicy.DISABLED)
                .build()
        }
    )

}
