/*
 * Shows a waiting screen with a greeting built from the name in viewModel.installerNameFlow, two
 * text links and a panel that slides in after a short delay. All navigation goes out through the
 * onNavigate callback as NavRoute route strings. One remembered flag, sliderAnimation, drives both
 * the slider's visibility and the container's background colour, so the two change together. Each
 * text link keeps its own last-click timestamp, so a tap within one second of that link's last
 * accepted tap is dropped. The whole layout is wrapped in NetworkOfflineScreen, which receives the
 * collected network state as isOnline.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.StandardText
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.SliderAnimationTemplate
import app.ui.components.standardButton
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay

@Composable
fun OrderLookUpTooEarlyScreen(
    onNavigate: (String) -> Unit = { },
    viewModel: OrderLookUpViewModel,
    networkViewModel: NetworkViewModel
) {
    val onBackPressDispatcher =
        LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val context = LocalContext.current
    // Collected with collectAsStateWithLifecycle, so the flow is only collected while the
    // lifecycle is at least STARTED. Each new name recomposes the greeting text.
    val customerName by viewModel.installerNameFlow.collectAsStateWithLifecycle()

    // A plain remember keeps this flag across recompositions but not across configuration changes.
    // After those it starts false again, and the 400 ms effect below runs again.
    val sliderAnimation = remember {
        mutableStateOf(false)
    }
    // This value is passed unchanged as isOnline to NetworkOfflineScreen.
    val networkState by networkViewModel.networkState.collectAsStateWithLifecycle()

    // Log for analytics
    LaunchedEffect(Unit) {
        // The Unit key means the screen is logged once each time it enters composition, not on
        // every recomposition.
        CMAAnalytics.logScreen("ssu_orderlookup_too_early")
    }

    // Start animation after 400ms
    LaunchedEffect(true) {
        // The flag is set false before the delay so the slider starts hidden. If the screen leaves
        // composition within 400 ms, the coroutine is cancelled and the flag never becomes true.
        sliderAnimation.value = false
        delay(400)
        sliderAnimation.value = true
    }

    NetworkOfflineScreen(
        isOnline = networkState
    ) {
        // The background stays white until the slider flag turns true. It then switches to
        // surfaceContainerLow, the same colour given to SliderAnimationTemplate below.
        BaseContainer(
            edgeColor = ColorPalette.white,
            backgroundColor = if (sliderAnimation.value) ColorPalette.surfaceContainerLow else ColorPalette.white,
            isEdgeToEdge = false,
            colorMode = ColorMode.COLOR_LIGHT,
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.white),
                    contentAlignment = Alignment.Center
                ) {
                    // ───────── MAIN CONTENT ─────────
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .padding(horizontal = AppDimens.screenPadding,
                                vertical = 24.dp)
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ssu_brand_logo),
                            contentDescription = "BRAND_LOGO"
                        )
                        Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                        // customerName is passed as the format argument of the string resource, so
                        // the greeting updates when the collected name changes.
                        StandardText(
                            text = stringResource(R.string.we_re_just_getting_ready_for, customerName),
                            style = Typography.textStyle2,
                            textAlign = TextAlign.Center
                        )

                        Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

                        StandardText(
                            text = stringResource(R.string.we_ll_send_you),
                            style = Typography.textStyle73,
                            textAlign = TextAlign.Center
                        )

                        Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

                        Text(
                            text = stringResource(R.string.order_look_up_details),
                            modifier = Modifier.composed {
                                // This timestamp is remembered inside composed, so it belongs to
                                // this link alone. The second link below keeps a separate one.
                                // Starting at 0L lets the first tap always pass, because the
                                // current epoch time is far above 1000.
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                // indication = null turns off the press ripple. The remembered
                                // interaction source keeps one instance across recompositions.
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true
                                ) {
                                    // Ignore clicks within a second of the last one
                                    val now = System.currentTimeMillis()
                                    // A worked case: a tap at 5000 ms navigates and stores 5000,
                                    // and a tap at 5800 gives 800, which is ignored. Ignored taps
                                    // do not update the timestamp, so a tap at 6001 (difference
                                    // 1001) passes. Because the test is strictly greater than
                                    // 1000, a tap exactly 1000 ms later is still dropped.
                                    if (now - lastClickTime.longValue > 1000L) {
                                        lastClickTime.longValue = now
                                        // Navigation happens only after the timestamp is stored,
                                        // so a second tap in the same frame already sees the new
                                        // time.
                                        onNavigate(NavRoute.YouAreTooEarlyScreenToOrderLookUpDetailsScreen.route)
                                    }
                                }
                            },
                            color = ColorPalette.surfaceContainer,
                            style = Typography.textStyle52
                        )

                        Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

                        Text(
                            text = stringResource(R.string.manual_lookup_using_qr_code),
                            modifier = Modifier.composed {
                                // This is the same one-second guard with its own counter. A tap
                                // here is not blocked by a recent tap on the details link above.
                                val lastClickTime = remember { mutableLongStateOf(0L) }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true
                                ) {
                                    // Ignore clicks within a second of the last one
                                    val now = System.currentTimeMillis()
                                    if (now - lastClickTime.longValue > 1000L) {
                                        lastClickTime.longValue = now
                                        // This route differs from the one above; otherwise the two
                                        // links behave the same.
                                        onNavigate(NavRoute.YouAreTooEarlyScreenToManualLookupUsingQrCodeScreen.route)
                                    }
                                }
                            },
                            color = ColorPalette.surfaceContainer,
                            style = Typography.textStyle52
                        )
                    }

                    // ───────── SLIDER CONTENT ─────────
                    SliderAnimationTemplate(
                        showSlider = { sliderAnimation.value },
                        color = ColorPalette.surfaceContainerLow,
                        content = {
                            Column(
                                modifier = Modifier.fillMaxHeight(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The bottom padding is zero, and fillMaxHeight makes the inner
                                // column take the slider's full height. The trailing spacer below
                                // sets the gap under the button.
                                Column(
                                    modifier = Modifier
                                        .padding(
                                            start = AppDimens.screenPadding,
                                            end = AppDimens.screenPadding,
                                            top = AppDimens.spacingMedium,
                                            bottom = 0.dp
                                        )
                                        .fillMaxHeight()
                                ) {
                                    // This header sits inside the slider, so it only appears once
                                    // showSlider reads true after the delay.
                                    StandardText(
                                        text = stringResource(R.string.help_me_prep_header),
                                        color = ColorPalette.surfaceTint,
                                        style = Typography.textStyle16,
                                        textAlign = TextAlign.Center
                                    )

                                    Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                                    // The button hands its click straight to onNavigate with the
                                    // help-me-prep route. Unlike the two text links, no timestamp
                                    // check is applied here.
                                    standardButton(
                                        text = stringResource(R.string.help_me_prep_btn_title)
                                    ) {
                                        onNavigate(NavRoute.YouAreTooEarlyScreenToHelpMePrepPage.route)
                                    }

                                    // The extra-large spacer keeps the button clear of the
                                    // slider's bottom edge.
                                    Spacer(modifier = Modifier.height(AppDimens.spacingXLarge))
                                }
                            }
                        }
                    )
                }
            }
        )
    }
}
