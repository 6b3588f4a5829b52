package app.devicedetail2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppTypography
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.showConnectedDeviceDetails as DetailList
import com.zentano.cma.core.data.local.model.deviceName
import com.zentano.cma.core.data.local.model.statusIcon
import com.zentano.cma.core.data.local.model.statusText

/**
 * A device's connection details (NavRoute.ConnectionStatus, opened by "View connection details" under its status
 * on the device details): its name and status, and the full detail list (type, connection, MAC, IP address,
 * band). It has no view model of its own and shows the device the device details' [viewModel] holds.
 */
object ConnectionStatusScreen {

    @Composable
    fun Render(viewModel: DeviceDetailViewModel) {
        val device = viewModel.getDeviceFlow().collectAsState()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.surface)
                .padding(25.dp)
        ) {
            StandardText(text = stringResource(R.string.view_connection_details), style = Typography.textStyle2)
            Spacer(modifier = Modifier.height(20.dp))
            StandardText(text = device.value.deviceDetail?.deviceName.orEmpty(), style = AppTypography.deviceName)
            Row(verticalAlignment = Alignment.CenterVertically) {
                StandardImage(modifier = Modifier.size(10.dp), painter = painterResource(device.value.statusIcon))
                Spacer(modifier = Modifier.padding(5.dp))
                StandardText(text = device.value.statusText, style = AppTypography.status)
            }
            Spacer(modifier = Modifier.height(20.dp))
            DetailList(viewModel.buildDetailMap(device.value.deviceDetail))
        }
    }
}
