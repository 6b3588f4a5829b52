/*
 * Renders a full-screen page with a close icon, a heading, a description and a two-part link line,
 * all inside a light BaseContainer. The view model's onResume and onPause are tied to the
 * composable's time in composition, and it logs a screen view once on entry. Closing is driven by
 * the back dispatcher after a one-second click debounce. Every analytics call picks between two
 * event names from the view model's is6EDevice flag.
 */
package xtend

import com.zentano.cma.R
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.LinkText
import app.ui.components.LinkTextData
import app.ui.components.StandardImage
import app.ui.components.StandardText
import app.ui.components.isEdgeToEdgeSupported
import com.zentano.cma.core.util.CMAAnalytics

object XtendDontNeedExtender {
    /**
     * Draws the page and wires analytics and view model lifecycle calls. The view model is
     * resolved through Hilt unless a caller passes one in.
     */
    @Composable
    fun Render(onBackEvent: (String) -> Unit = {}, pressWpsViewModel: ExtendViewModel = hiltViewModel()) {
        val lifeCycleOwner = LocalLifecycleOwner.current
        val onBackProvider = LocalOnBackPressedDispatcherOwner.current
        // Null when no dispatcher owner is provided, in which case the close click still logs but
        // the safe call on it does nothing.
        val backDispatcher = onBackProvider?.onBackPressedDispatcher

        // Keyed on the lifecycle owner, so onResume runs on entry and again whenever the owner
        // changes. Compose disposes the old effect first, which calls onPause for the previous
        // owner before onResume for the new one.
        DisposableEffect(lifeCycleOwner) {
            pressWpsViewModel.onResume(lifeCycleOwner!!)
            onDispose {
                // is6EDevice is read at dispose time, so the logged name reflects the flag's value
                // when the page leaves, not when it was entered.
                CMAAnalytics.logEvent(if (pressWpsViewModel.is6EDevice) "extender6e_proactive_placement_return_extender" else "extender6_proactive_placement_return_extender", "OnDispose")
                pressWpsViewModel.onPause(lifeCycleOwner)
            }
        }

        // The constant key means the screen is logged once per entry into composition, never on
        // recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(if (pressWpsViewModel.is6EDevice) "extender6e_proactive_placement_return_extender" else "extender6_proactive_placement_return_extender")
        }

        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            // With a single child, SpaceBetween places that child at the top.
            Column(
                modifier = Modifier.fillMaxSize().background(ColorPalette.white),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {

                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    // The top gap is paddingMedium on edge-to-edge devices and paddingSmall
                    // otherwise.
                    Spacer(
                        modifier = Modifier.height(
                            if (isEdgeToEdgeSupported()) {
                                AppDimens.paddingMedium
                            } else {
                                AppDimens.paddingSmall
                            }
                        )
                    )


                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {

                        // The click handler lives inside composed so that the remembered timestamp
                        // and interaction source belong to this modifier instance and survive
                        // recomposition.
                        Box(
                            modifier = Modifier
                                .padding(AppDimens.paddingMedium)
                                .composed {
                                    // Starts at 0, so the first click always passes the check
                                    // because any real clock reading minus 0 exceeds 1000.
                                    val lastClickTime = remember { mutableLongStateOf(0L) }
                                    val interactionSource = remember { MutableInteractionSource() }
                                    // A null indication means no ripple or press visual is drawn
                                    // on the icon.
                                    clickable(interactionSource = interactionSource, indication = null) {
                                        // Ignore repeated clicks within one second
                                        val currentTimeMillis = System.currentTimeMillis()
                                        // The gap must be strictly over 1000 ms. A click at 5000
                                        // is accepted and recorded. One at 5600 gives 600 and is
                                        // dropped without updating the timestamp. One at 6001
                                        // gives 1001 and is accepted.
                                        if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                                            lastClickTime.longValue = currentTimeMillis
                                            CMAAnalytics.logAction(
                                                if (pressWpsViewModel.is6EDevice) {
                                                    "extender6e_proactive_placement_return_extender"
                                                } else {
                                                    "extender6_proactive_placement_return_extender"
                                                },
                                                "onclick-BackAction"
                                            )
                                            // Sends the close through the activity's back handling
                                            // rather than any callback passed to Render.
                                            backDispatcher?.onBackPressed()
                                        }
                                    }
                                },
                            contentAlignment = Alignment.Center
                        ){
                            StandardImage(
                                painter = painterResource(R.drawable.x_icon)
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(AppDimens.paddingMedium))

                    // The heading and the description below share the same side padding, colour
                    // and centring, and differ only in string and text style.
                    StandardText(text = stringResource(id = R.string.dont_need_extender1),modifier = Modifier.padding(start = AppDimens.paddingMedium, end = AppDimens.paddingMedium).fillMaxWidth(),
                        color = ColorPalette.error,
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle39)

                    Spacer(modifier = Modifier.height(AppDimens.paddingMedium))

                    StandardText(text = stringResource(id = R.string.dont_need_extender_desc1),modifier = Modifier.padding(start = AppDimens.paddingMedium, end = AppDimens.paddingMedium).fillMaxWidth(),
                        color = ColorPalette.error,
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle49)

                    // A larger gap separates the text block from the link line.
                    Spacer(modifier = Modifier.height(AppDimens.spacingLarge))

                    Column(
                        modifier = Modifier
                            .padding(start = AppDimens.paddingLarge, end = AppDimens.paddingLarge)
                            .fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {

                        // Two segments are joined. The first carries only text. The second adds a
                        // tag string, the view model's returnOption as its annotation, and a
                        // positional false as a fourth argument.
                        LinkText(

                            linkTextData = listOf(
                                LinkTextData(
                                    text = stringResource(id = R.string.go_back)
                                ),
                                LinkTextData(
                                    text = stringResource(id = R.string.start_zigzag),
                                    tag = stringResource(id = R.string.start_zigzag_tag),
                                    annotation = pressWpsViewModel.returnOption,
                                    false
                                )
                            )
                        )
                    }
                }
            }
        }
    }
}
