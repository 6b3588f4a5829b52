/*
 * Draws a full-screen extender outage notice with centered title and message text, plus a close
 * button pinned to the bottom. Pressing close logs the action, then picks a navigation route from
 * the connection status held in the shared troubleshoot view model and hands that route to the
 * caller's onClose callback. The screen keeps no state of its own, so the shared view model must
 * already carry troubleshoot data for a status-specific route.
 */
package troubleshoot

import com.zentano.cma.R
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.StandardText
import app.ui.components.CloseButton
import app.restart2.ConnectionStatus
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
object TroubleshootExtenderOutageScreen {

    @Composable
    fun render(
        onClose: (String) -> Unit = {},
        sharedViewModel: TroubleShootSharedViewModel,
    ) {
        // The Box lets the second Column align to its bottom edge while the first Column fills the
        // screen above it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.onTertiary),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = AppDimens.verticalPadding,
                        start = AppDimens.horizontalPadding,
                        end = AppDimens.horizontalPadding
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {

                StandardText(
                    modifier = Modifier.padding(top = 5.dp),
                    text = stringResource(R.string.extender_outage_title),
                    color = ColorPalette.error,
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle2,
                )

                Spacer(modifier = Modifier.height(20.dp))

                StandardText(
                    color = ColorPalette.error,
                    text = stringResource(R.string.extender_outage_message),
                    textAlign = TextAlign.Center,
                )
            }

            // Box stacks its children, so this Column overlays the first one and is aligned to the
            // bottom center to place the close button there.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(bottom = 0.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                CloseButton(
                    onClick = { onCloseClicked(onClose, sharedViewModel) }
                )

            }

        }
    }

    private fun onCloseClicked(
        onClose: (String) -> Unit,
        sharedViewModel: TroubleShootSharedViewModel,
    ) {
        CMAAnalytics.logAction(
            "TroubleshootExtenderOutageScreen",
            "Close Button"
        )
        // Null when the shared view model has no troubleshoot data, which falls through to the
        // else branch below.
        val connectionStatus = sharedViewModel.troubleShootData?.connectionStatus

        // Route to navigate to depends on the last known connection status
        val onCloser = when (connectionStatus) {
            is ConnectionStatus.Unknown,
            ConnectionStatus.Connected -> NavRoute.TroubleshootScreenToHome.route

            is ConnectionStatus.Disconnected -> NavRoute.RestartDevicesToNetworkPointDetail.route

            else -> NavRoute.ToWifiHomeScreen.route
        }
        onClose(onCloser)
    }
}
