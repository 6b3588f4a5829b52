package app.extenders

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.PullToRefresh
import app.wifi.extender.ConnectionState
import app.wifi.extender.ShareWifiNetwork
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Wi-Fi home ("view my network"): the network name with edit and share links, the gateway's status circle with the
 * extenders under it, the status card and the options list. Share opens the network's QR code over the page; a
 * press outside it closes it again.
 */
object WifiHomeScreen {
    private const val SCREEN_NAME = "wifi_mywifi"

    @Composable
    fun Render(
        onNavigateTo: (String) -> Unit,
        sharedViewModel: TroubleShootSharedViewModel,
        setSaveState: (String, String, Boolean) -> Unit,
        viewModel: ExtenderViewModel = hiltViewModel(),
    ) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val scope = rememberCoroutineScope()

        val wifiStatus = viewModel.connectionState.collectAsState()
        val extenders = viewModel.sortedDevices.collectAsState()
        val gateway = viewModel.gatewayFlow.collectAsState()
        val devices = viewModel.devices.collectAsState()
        val networkStatus = viewModel.networkStatus.collectAsState()
        val outageCard = viewModel.outageCard.collectAsState()
        val wlanDetail = viewModel.wlanDetail.collectAsState()
        val shareExpanded = remember { mutableStateOf(false) }
        val backPressState = remember { mutableStateOf(true) }
        val reviewName = remember { Ref.ObjectRef<String>().apply { element = SCREEN_NAME } }

        // The view model refreshes the router state on every start and shows the sheet again after a stop.
        DisposableEffect(lifecycleOwner) {
            lifecycleOwner.lifecycle.addObserver(viewModel)
            LifecycleObserverDisposable(lifecycleOwner, viewModel)
        }
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(SCREEN_NAME)
            viewModel.startAppReviewTimer(SCREEN_NAME)
            viewModel.appReviewFlow.collect(TimerCompletedCollector(viewModel, context, reviewName))
        }
        LaunchedEffect(wifiStatus.value, extenders.value, block = StateSyncEffect(wifiStatus, extenders))
        LaunchedEffect(shareExpanded.value, block = ShareQrLogEffect(shareExpanded))

        BackHandler(enabled = shareExpanded.value) { setExpandedState(shareExpanded, false) }
        BackHandler(enabled = !shareExpanded.value && !backPressState.value) {
            scope.launch { ResetNavigateDelay(backDispatcher).invoke(this) }
        }

        Box(modifier = Modifier.fillMaxSize().background(ColorPalette.surface)) {
            PullToRefresh(
                loadingStatus = viewModel.refreshState.value,
                onRefresh = { viewModel.onRefresh() },
                onAnimationCompleted = { viewModel.finishRefresh() },
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState()),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    NetworkNameHeader(
                        ssid = wlanDetail.value.ssid2g.orEmpty(),
                        onNavigateTo = onNavigateTo,
                        shareExpanded = shareExpanded,
                    )
                    Box(contentAlignment = Alignment.TopCenter) {
                        WifiStatusDisplay(
                            onNavigate = onNavigateTo,
                            wifiStatus = wifiStatus.value,
                            networkPoint = gateway.value,
                            gatewayDetail = gateway.value.routerDetail?.deviceMac,
                            viewModel = viewModel,
                            deviceModel = AppState.deviceModel,
                        )
                        if (viewModel.isConnectionStatusVisible) {
                            ExtendersDisplay(
                                onNavigateTo = onNavigateTo,
                                viewModel = viewModel,
                                extenderList = extenders.value,
                                alpha = 1f,
                                backPressState = backPressState,
                                screenName = SCREEN_NAME,
                                itemPosition = {},
                            )
                        }
                    }
                    showViewNetworkOptions(
                        userMac = AppState.deviceModel.deviceMac.orEmpty(),
                        deviceList = devices.value,
                        onNavigateTo = onNavigateTo,
                        networkStatus = networkStatus.value,
                        wifiStatus = wifiStatus.value,
                        sharedViewModel = sharedViewModel,
                        deviceModel = AppState.deviceModel,
                        setSaveState = setSaveState,
                        outageCard = outageCard.value,
                        cmaExpensiveAlertThreshold = viewModel.downloadSpeed.value,
                    )
                }
            }
            if (shareExpanded.value) {
                // A press anywhere on the dimmed page closes the share sheet.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.scrim)
                        .pointerInput(Unit, PointerCollectHandler(shareExpanded)),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Column(modifier = Modifier.fillMaxWidth().background(ColorPalette.onTertiary)) {
                        val ssid = wlanDetail.value.ssid2g.orEmpty()
                        val password = wlanDetail.value.password2g.orEmpty()
                        ShareWifiNetwork(
                            ssid = ssid,
                            password = password,
                            qrTitle = stringResource(R.string.share_wifi_qr_title),
                            qrContentDescription = stringResource(R.string.share_wifi_qr_title),
                            onDismiss = { setExpandedState(shareExpanded, false) },
                            onConfirm = { setExpandedState(shareExpanded, false) },
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun NetworkNameHeader(
        ssid: String,
        onNavigateTo: (String) -> Unit,
        shareExpanded: MutableState<Boolean>,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 20.dp, top = 30.dp, end = 20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Text(text = stringResource(R.string.label_network_name), style = Typography.bodySmall)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = ssid, style = Typography.textStyle2)
            Spacer(modifier = Modifier.height(10.dp))
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.my_wifi_edit),
                    style = Typography.textStyle59,
                    modifier = ThrottledClickModifier(true, onNavigateTo)
                        .invoke(Modifier, currentComposer, 0),
                )
                Spacer(modifier = Modifier.width(24.dp))
                Text(
                    text = stringResource(R.string.my_wifi_share),
                    style = Typography.textStyle59,
                    modifier = Modifier.pointerInput(Unit, PointerSetFlagHandler(shareExpanded)),
                )
            }
        }
    }
}

/** Logs the Wi-Fi home screen with the status and the number of extenders it shows. */
internal fun logWifiHomeScreen(wifiStatus: ConnectionState?, extenders: List<NetworkPoint>) {
    CMAAnalytics.logEvent("wifi_mywifi", "status $wifiStatus extenders ${extenders.size}")
}

internal fun getWifiStatus(state: State<*>): ConnectionState? = state.value as? ConnectionState

internal fun getExtenders(state: State<*>): List<NetworkPoint> =
    (state.value as? List<*>)?.filterIsInstance<NetworkPoint>() ?: emptyList()

internal fun isExpandedState(state: MutableState<Boolean>): Boolean = state.value

internal fun setExpandedState(state: MutableState<Boolean>, expanded: Boolean) {
    state.value = expanded
}

/** The edit link leads to the edit Wi-Fi name and password screen. */
@Suppress("UNCHECKED_CAST")
internal fun onEditWifiClick(callback: Function1<*, *>) {
    CMAAnalytics.logAction("wifi_mywifi", "onclick-edit wifi")
    (callback as (String) -> Unit).invoke(NavRoute.WifiHomeToEditWifiScreen.route)
}
