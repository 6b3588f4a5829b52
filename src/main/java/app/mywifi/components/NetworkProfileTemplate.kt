/*
 * Renders a device header: a full-width, vertically padded column on a surface-coloured background
 * that shows a device image. Below the image sits the device name, which fades in only while the
 * image is drawn at 90.dp. The device type for the image comes from the detail, or from the shared
 * HomeAnimateState selection when that type is an empty string.
 */
package app.mywifi.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.ui.components.asyncDeviceImageLoader
import app.ui.components.StandardText
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.getDeviceName
import com.zentano.cma.feature_mywifi.R

@Composable
fun NetworkProfileTemplate(
    detail: DeviceDetail?,
    imageSize: Dp
) {
    Column(
        modifier = Modifier
            .background(color = ColorPalette.surfaceContainerLow)
            .fillMaxWidth()
            .padding(top = 30.dp, bottom = 30.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An empty (not null) device type falls back to the currently selected device item
        val selectedDeviceItem = when {
            // A null cmaDevType makes isEmpty() == true false, so it falls through to the elvis
            // and becomes an empty string rather than the selected item. A null detail also gives
            // an empty string.
            detail != null -> {
                if (detail.cmaDevType?.isEmpty() == true) HomeAnimateState.selectedDeviceItem
                else detail.cmaDevType ?: ""
            }

            else -> ""

        }

        // The chosen type and the placeholder drawable go to asyncDeviceImageLoader, and
        // Modifier.size makes the image a square of imageSize on each side.
        Image(
            painter = asyncDeviceImageLoader(
                deviceType = selectedDeviceItem,
                imageRes = R.drawable.network_device_placeholder,
            ),
            contentDescription = "Device Type",
            modifier = Modifier.size(imageSize)
        )
        // The device name is shown only at the 90.dp image size
        AnimatedVisibility(
            visible = imageSize == 90.dp,
            enter = fadeIn(
                animationSpec = tween(
                    durationMillis = 500,
                    delayMillis = 0,
                    easing = LinearOutSlowInEasing
                ),
                initialAlpha = 0f
            ),
            exit = fadeOut(
                animationSpec = tween(
                    durationMillis = 100,
                    delayMillis = 0,
                    easing = LinearOutSlowInEasing
                ),
                targetAlpha = 0f
            )
        ) {
            // This row exists only while visible or during its exit fade. It fades in from alpha 0
            // over 500 ms and fades out over 100 ms.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 5.dp),
                horizontalArrangement = Arrangement.Center
            ) {
                // A null detail shows an empty name instead of removing the row, so the row still
                // takes its 5.dp top padding.
                val deviceName = detail?.let { it.getDeviceName() } ?: ""
                StandardText(
                    text = deviceName, color = Color.Black, textAlign = TextAlign.Center,
                )
            }
        }
    }
}
