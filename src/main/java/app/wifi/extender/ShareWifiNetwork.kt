/*
 * Lays out a full-width column, centred horizontally and packed to the top, showing the network
 * name, then the password, then a QR code generated from those same two values, then a close
 * button. Spacers of fixed theme sizes separate each item. Back presses and the close button go to
 * separate callbacks, so the caller decides what each one does; the composable keeps no state of
 * its own.
 */
package app.wifi.extender

import app.ui.components.StandardText
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.GenerateQRCodeImage
import app.ui.components.CloseButton
import app.ui.components.renderStandardText
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.navigationBarPadding

/**
 * Shows the network name, the password and a QR code for sharing the Wi-Fi network.
 *
 * @param onDismiss Called when the close button is clicked
 * @param onConfirm Called on back press
 */
@Composable
fun ShareWifiNetwork(
    ssid: String = "",
    password: String = "",
    qrCode: String = "",
    qrTitle: String = "",
    qrContentDescription: String = "",
    onDismiss: () -> Unit = {},
    onConfirm: () -> Unit = {}
) {
    // The handler is always enabled, so back presses call onConfirm rather than the default back
    // navigation.
    BackHandler(true) {
        onConfirm()
    }
    Column(
        modifier = Modifier
            .then(AppUtil.paddingModifier)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
        renderStandardText(
            text = ssid,
            textAlign = TextAlign.Center,
            style = Typography.textStyle2
        )
        Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
        renderStandardText(
            text = password,
            textAlign = TextAlign.Center,
            style = Typography.textStyle66
        )
        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
        // The image is built from the same ssid and password shown above, so the text and the code
        // always show the same values.
        GenerateQRCodeImage(
            ssid = ssid,
            password = password
        )
        Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
        CloseButton { onDismiss() }
        // A trailing spacer of navigationBarPadding height sits below the close button.
        Spacer(modifier = Modifier.height(navigationBarPadding))
    }
}
