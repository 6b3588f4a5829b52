package app.cache.networkpoint

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.mywifi.components.ConnectedDevicesSheet
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.PullToRefresh
import app.ui.components.asyncEquipImageLoader
import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.getDisplayName
import com.zentano.cma.core.util.CMAAnalytics

/**
 * A network point's details (gateway, extender or Stream box, by MAC): its picture, name and status, the rename
 * link, model, MAC, IP and band, and the devices connected to it. Pulling down refreshes the Wi-Fi status.
 */
object NetworkPointScreen {
    private const val SCREEN_NAME = "wifi_network_point_details"

    @Composable
    fun Render(
        mac: String,
        onNavigate: (String) -> Unit,
        viewModel: NetworkPointViewModel = hiltViewModel(),
    ) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val networkPoint = viewModel.getNetworkPointState().collectAsState()
        val devices = viewModel.getConnectedDevices().collectAsState()
        val reviewDue = viewModel.getAppReviewState().collectAsState()

        DisposableEffect(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(viewModel)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(viewModel)
                viewModel.requestAppReview()
            }
        }
        LaunchedEffect(mac) {
            CMAAnalytics.logScreen(SCREEN_NAME)
            viewModel.loadRouterByMac(mac)
            viewModel.logScreenView(SCREEN_NAME)
        }
        LaunchedEffect(reviewDue.value) {
            if (reviewDue.value) viewModel.evaluateScreen(context, SCREEN_NAME)
        }

        PullToRefresh(
            loadingStatus = viewModel.statusFlowValue.value,
            onRefresh = { viewModel.refresh() },
            onAnimationCompleted = { viewModel.resetRefreshing() },
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ColorPalette.onTertiary)
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                val point = networkPoint.value
                Spacer(modifier = Modifier.height(30.dp))
                Image(
                    painter = asyncEquipImageLoader(point.routerDetail?.cmaEquipmentType ?: ""),
                    contentDescription = null,
                    modifier = Modifier.size(120.dp),
                )
                Spacer(modifier = Modifier.height(12.dp))
                Text(text = point.getDisplayName(), style = Typography.textStyle2)
                Text(text = point.routerDetail?.status.orEmpty(), style = Typography.textStyle12)
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = stringResource(R.string.my_wifi_rename),
                    style = Typography.textStyle59,
                    modifier = Modifier.clickable {
                        CMAAnalytics.logAction(SCREEN_NAME, "onclick-rename")
                        onNavigate(NavRoute.NetworkPointScreenToEditNetworkPoint.route + "/" + mac)
                    },
                )
                Spacer(modifier = Modifier.height(20.dp))
                Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
                    viewModel.buildDetailMap(point).forEach { (label, value) ->
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
                            horizontalArrangement = Arrangement.SpaceBetween,
                        ) {
                            Text(text = label, style = Typography.textStyle12)
                            Text(text = value, style = Typography.textStyle46)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                ConnectedDevicesSheet(
                    deviceList = devices.value,
                    onNavigate = onNavigate,
                    onClick = {},
                )
            }
        }
    }
}
