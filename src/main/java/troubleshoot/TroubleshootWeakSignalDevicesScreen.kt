/*
 * Shows a Compose screen listing devices with a weak wifi signal, with a fixed two-button panel at
 * the bottom. On first composition it logs the screen view and asks the view model to load the
 * devices, then renders whatever the view model's device flow currently holds. Pulling down calls
 * the view model's onRefresh, and finishRefresh runs once the refresh animation completes. One
 * scroll state is shared by the list and the bottom panel, so the panel can change its shadow when
 * the list is scrolled.
 */
package troubleshoot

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.navigation.NavRoute
import app.restart2.ContactScreenType
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.DeviceDetailsCard
import app.ui.components.PullToRefresh
import app.ui.components.BottomShadowView
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R

/**
 * Weak Signal Devices Screen composable for troubleshoot wifi feature.
 */
object TroubleshootWeakSignalDevicesScreen {

  @Composable
  fun Render(
      onNavigate: (String) -> Unit = {},
      viewModel: TroubleshootWifiHealthCheckViewModel = hiltViewModel(),
  ) {

    // A constant key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(true) {
      CMAAnalytics.logScreen("ts_healthcheck_list_devices_with_weak_signal")
    }

    // Also keyed on a constant, so the load runs once per entry. Effects start after the first
    // composition, so the first frame may show an empty list.
    LaunchedEffect(0) {
      viewModel.loadWeakSignalDevices()
    }

    // Each emission of the flow recomposes this screen, and the list below reads the latest value.
    val devices = viewModel.deviceListFlow.collectAsState()
    // Created here rather than inside the list so the same position can also be passed to the
    // bottom panel.
    val scrollState = rememberScrollState()
    // The loading status is read during composition, so a change in the view model's refresh state
    // recomposes the container.
    PullToRefresh(
        modifier = Modifier.background(ColorPalette.screenBackground),
        loadingStatus = viewModel.refreshStateView.value,
        onRefresh = {
          CMAAnalytics.logEvent(
              "ts_healthcheck_list_devices_with_weak_signal",
              "PullToRefresh")
          viewModel.onRefresh()
        },
        onAnimationCompleted = { viewModel.finishRefresh() },
        content = {
          BaseContainer(
              modifier = Modifier.background(ColorPalette.onTertiary),
              edgeColor = ColorPalette.onTertiary,
              backgroundColor = ColorPalette.onTertiary,
          ) {
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
              // With an empty list only the bottom panel is drawn: no heading and no empty-state
              // message.
              if (devices.value.isNotEmpty()) {
                // The 190.dp bottom padding equals the panel height set in DoubleButton, so the
                // last card can scroll clear of the panel.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(
                            start = AppDimens.horizontalPadding,
                            end = AppDimens.horizontalPadding,
                            bottom = 190.dp,
                        )
                        .background(ColorPalette.onTertiary)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                  Text(
                      text = stringResource(
                          R.string.th_weak_signal_heading_11bd2e0e,
                      ),
                      modifier = Modifier.padding(
                          top = AppDimens.headingTopPadding,
                          bottom = AppDimens.headingBottomPadding,
                      ),
                      textAlign = TextAlign.Left,
                      style = Typography.textStyle16,
                  )

                  // Each card gets its position and the list size; for example, the third of five
                  // devices gets index 2 and totalSize 5.
                  devices.value.forEachIndexed { index, item ->
                    DeviceDetailsCard(
                        name = NavRoute.ViewMyNetworkToDeviceDetailScreen.route,
                        onNavigateTo = onNavigate,
                        connectedDevices = item,
                        index = index,
                        totalSize = devices.value.size,
                        onClick = {},
                    )
                  }
                }
              }
            }

            // Fills the area and anchors the panel to its bottom edge.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter,
            ) {
              // Reading scrollState.value here recomposes Render whenever the scroll position
              // changes, which keeps the panel's shadow choice current.
              DoubleButton(onNavigate, scrollState.value)
            }
          }
        },
    )
  }

  /**
   * Bottom panel with the health check button and the "maybe later" button.
   */
  @Composable
  private fun DoubleButton(onNavigate: (String) -> Unit, scrollValue: Int) {
    // A value of 0 means the list is at its top, so a shadow with zero height and radius is used.
    // Any scrolled position uses the 190.dp offset instead.
    if (scrollValue == 0) {
      BottomShadowView(
          yDecal = 10.dp,
          height = 0.dp,
          radius = 0.dp,
      )
    } else {
      BottomShadowView(
          yDecal = 190.dp,
      )
    }
    // Its height must stay equal to the list's bottom padding in Render, or cards will end up
    // hidden under the panel.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(190.dp),
        shape = RoundedCornerShape(0.dp, 0.dp, 0.dp, 0.dp),
        color = Color.DarkGray,
        elevation = 30.dp,
    ) {
      Column(
          modifier = Modifier
              .fillMaxWidth()
              .background(Color.Transparent),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start,
      ) {
        Spacer(
            modifier = Modifier.height(20.dp),
        )
        standardButton(
            modifier = Modifier.padding(
                AppDimens.horizontalPadding,
                0.dp,
                AppDimens.horizontalPadding,
                0.dp,
            ),
            text = stringResource(
                R.string.th_generic_health_check_start_button_cc86634c,
            ),
            onClick = {
              onNavigate.invoke(
                  NavRoute.WifiHomeRoute.route + "/" + ContactScreenType.WIFI_HOME_SCREEN + "/false")
            },
        )
        Spacer(
            modifier = Modifier.height(20.dp),
        )
        Row(
            modifier = Modifier.padding(horizontal = AppDimens.horizontalPadding),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
          smallBorderedButton(
              modifier = Modifier.fillMaxWidth(),
              text = stringResource(
                  R.string.th_weak_signal_button_b3033854,
              ),
              onClick = {
                CMAAnalytics.logAction(
                    "ts_healthcheck_list_devices_with_weak_signal",
                    "onclick- maybe later")
                onNavigate(NavRoute.WeakSignalDevicesScreenToWifiHomeScreen.route)
              },
          )
        }
        // This spacer leaves room below the second button within the fixed 190.dp panel height.
        Spacer(
            modifier = Modifier.height(30.dp),
        )
      }
    }
  }
}
