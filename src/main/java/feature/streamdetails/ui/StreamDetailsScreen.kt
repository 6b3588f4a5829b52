package feature.streamdetails.ui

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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.CloseButton
import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

/**
 * A Stream box's details (route TvHomeScreenToStreamDetailsScreen/{name}/{serial}/{mac}): its picture, name and
 * status, the rename link, and the chip, serial number and MAC rows. The name comes URL-encoded from TV home and is
 * replaced by the stored router's name once the router with this MAC is read from the database.
 */
object StreamDetailsScreen {
    private const val SCREEN_NAME = "tv_stream_details"

    @Composable
    fun Render(
        streamName: String,
        serialNumber: String,
        mac: String,
        onNavigate: (String) -> Unit = {},
        onBack: () -> Unit = {},
        viewModel: StreamDetailsViewModel = hiltViewModel(),
    ) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val networkPoint = viewModel.networkPoint.collectAsState()
        val reviewDue = viewModel.appReviewFlow.collectAsState()

        DisposableEffect(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(viewModel)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(viewModel)
                viewModel.onReviewDismissed()
            }
        }
        LaunchedEffect(mac) {
            CMAAnalytics.logScreen(SCREEN_NAME)
            viewModel.loadRouterByMac(mac)
            viewModel.recordScreenView(SCREEN_NAME)
        }
        LaunchedEffect(reviewDue.value) {
            if (reviewDue.value) viewModel.requestReview(context, SCREEN_NAME)
        }

        val router = networkPoint.value.routerDetail
        val name = router?.friendlyName?.takeIf { it.isNotBlank() }
            ?: router?.cmaDisplayName?.takeIf { it.isNotBlank() }
            ?: URLDecoder.decode(streamName, StandardCharsets.UTF_8.toString())
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.onTertiary)
                .verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Spacer(modifier = Modifier.height(30.dp))
            Image(
                painter = painterResource(R.drawable.ic_tv_home_stream),
                contentDescription = stringResource(R.string.edit_network_point_stream_type),
                modifier = Modifier.size(120.dp),
            )
            Spacer(modifier = Modifier.height(12.dp))
            Text(text = name, style = Typography.textStyle2)
            Text(text = router?.status.orEmpty(), style = Typography.textStyle12)
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.my_wifi_rename),
                style = Typography.textStyle59,
                modifier = Modifier.clickable {
                    CMAAnalytics.logAction(SCREEN_NAME, "onclick-rename")
                    onNavigate(NavRoute.StreamDetailsScreenToEditNetworkPointScreen.route + "/" + mac)
                },
            )
            Spacer(modifier = Modifier.height(20.dp))
            Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
                viewModel.buildDeviceInfo(serialNumber, mac).forEach { (label, value) ->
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
            CloseButton(onClick = onBack)
        }
    }
}
