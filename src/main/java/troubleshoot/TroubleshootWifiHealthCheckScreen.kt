package troubleshoot

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.restart2.ScreenRoute
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.CloseButton
import app.ui.components.ColorMode
import app.ui.components.HorizontalPagerEquipment
import app.ui.components.SecondaryButton
import app.ui.components.StandardText
import app.ui.components.showErrorScreenTemplate
import app.ui.components.standardButton
import com.zentano.cma.R
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics

/**
 * Wi-Fi health check (route TroubleShootToWifiHealthCheckScreen/{chatIntent}): loads the gateway
 * and extender nodes when started, shows them in the equipment pager with a status line, then
 * offers "Let's fix this" when equipment is offline or weak, or goes on to the dead-zone check.
 */
object TroubleshootWifiHealthCheckScreen {

    @Composable
    fun Render(
        chatIntent: String = "",
        onNavigate: (String) -> Unit = {},
        sharedViewModel: TroubleShootSharedViewModel,
        viewModel: TroubleshootWifiHealthCheckViewModel = hiltViewModel(LocalActivity.current as MainActivity),
    ) {
        val loaded = remember { mutableStateOf(false) }
        val showError = remember { mutableStateOf(false) }
        val lifecycleOwner = LocalLifecycleOwner.current
        DisposableEffect(lifecycleOwner) {
            viewModel.onStart(lifecycleOwner)
            onDispose { viewModel.onStop(lifecycleOwner) }
        }
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("ts_healthcheck_network_equipment")
            viewModel.statusFlowView.collect { option ->
                when (option) {
                    is SealedOption.OptionSecond -> { showError.value = false; loaded.value = true }
                    else -> showError.value = true
                }
            }
        }

        if (showError.value) {
            showErrorScreenTemplate(
                { onNavigate(NavRoute.TroubleshootStartScreen.route) },
                stringResource(id = R.string.speed_test_error_title),
                stringResource(id = R.string.common_try_again_message)
            )
            return
        }

        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            Column(
                modifier = Modifier
                    .padding(horizontal = Dimens.screenHorizontalPadding)
                    .fillMaxSize()
                    .background(ColorPalette.screenBackground),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(Modifier.height(72.dp))
                if (loaded.value) {
                    HorizontalPagerEquipment(modifier = Modifier.fillMaxWidth(), viewModel = viewModel)
                    Spacer(Modifier.height(30.dp))
                    StandardText(
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                        text = viewModel.getEquipmentStatusMsg(sharedViewModel),
                        textAlign = TextAlign.Center,
                        style = Typography.bodyEmphasized
                    )
                } else {
                    StandardText(
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                        text = stringResource(id = R.string.ts_checking_equipment),
                        textAlign = TextAlign.Center,
                        style = Typography.body
                    )
                }
                Spacer(Modifier.weight(0.8f).fillMaxWidth())
                if (loaded.value && viewModel.hasDeadZone()) {
                    standardButton(text = stringResource(id = R.string.ts_lets_fix_this), onClick = {
                        CMAAnalytics.logAction("ts_healthcheck_network_equipment", "onClick-lets fix this")
                        viewModel.navigateLetsFix(onNavigate, sharedViewModel, chatIntent)
                    })
                    Spacer(Modifier.height(20.dp))
                    SecondaryButton(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(id = R.string.maybe_later),
                        onClick = { viewModel.navigateMaybeLater(onNavigate) }
                    )
                } else if (loaded.value) {
                    standardButton(text = stringResource(id = R.string.next), onClick = {
                        CMAAnalytics.logAction("ts_healthcheck_network_equipment", "onClick-next")
                        onNavigate(NavRoute.WifiHealthCheckScreenToCheckDeadZoneScreen.route + "/" + chatIntent)
                    })
                }
                Spacer(Modifier.height(30.dp))
                CloseButton(onClick = { onNavigate(ScreenRoute.exitRoute()) })
                Spacer(Modifier.height(30.dp))
            }
        }
    }
}
