/*
 * Shows the paperless billing notice as a Compose screen whose content fades in about 200 ms after
 * it first appears. On entry it logs the screen, asks the view model to check its timer, and opens
 * a popup whenever the view model's review-status flow emits true. Lifecycle start and stop events
 * are forwarded to the view model for as long as the screen stays composed. The edit icon passes a
 * navigation route to onEdit through a one-second click debounce, and the close button logs the
 * tap and then triggers system back handling.
 */
package billpay.paperless

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.CloseButton
import billpay.BillPayViewModel
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.delay
import timber.log.Timber

object PaperlessBillingScreen {

    @Composable
    fun Render(
        onEdit: (String) -> Unit = {},
        viewModel: BillPayViewModel = hiltViewModel(
            viewModelStoreOwner = LocalContext.current as MainActivity
        )
    ) {
        // Starts false, so the content block is hidden on first composition and only fades in once
        // the entry effect flips it to true.
        var toggledOff by remember { mutableStateOf(false) }

        // Both helpers read and write the same remembered state, so reading through isToggledOff()
        // still makes the screen recompose when the value changes.
        fun isToggledOff(): Boolean = toggledOff
        fun setToggledOff(value: Boolean) { toggledOff = value }

        // The constant key runs this once per entry into composition. If the screen leaves within
        // the 200 ms delay, the coroutine is cancelled and neither the timer check nor the reveal
        // happens.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("paperlessbilling_notification")
            delay(200)
            viewModel.checkQualtricsTimer("paperlessbilling_notification")
            setToggledOff(!isToggledOff())
        }

        // This can be null when no dispatcher owner is provided, and the close button's safe call
        // then does nothing.
        val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current
        val context = LocalContext.current

        val timerCompleted = viewModel.appReviewStatus
        // collect suspends until the screen leaves composition, so this coroutine keeps listening.
        // Every true emission shows the popup again, and false values are only logged.
        LaunchedEffect(timerCompleted) {
            viewModel.appReviewStatus.collect {
                Timber.tag("PReview").d("timerCompleted.collect %s ", it)
                if (it) {
                    viewModel.showQualtricsPopUp(
                        context,
                        "paperlessbilling_notification"
                    )
                }
            }
        }

        // Adding the observer to a lifecycle that has already started replays ON_START at once, so
        // viewModel.onStart runs on registration. A new lifecycleOwner disposes the old observer
        // and registers a fresh one.
        DisposableEffect(lifecycleOwner) {

            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_START) {
                    viewModel.onStart(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.onStop(lifecycleOwner)
                    // Each ON_STOP cancels the timer after stopping the view model, and the popup
                    // is still only shown from the flow collector above.
                    viewModel.cancelQualtricsTimer()
                    Timber.tag("PReview").d("PaperlessBillingScreen : %s ", event)
                }
            }

            lifecycleOwner.lifecycle.addObserver(observer)

            // Removing the observer here keeps the view model from getting lifecycle callbacks
            // after the screen has left composition.
            onDispose {
                CMAAnalytics.logEvent("paperlessbilling_notification", "OnDispose")

                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        Column(
            Modifier
                .fillMaxSize()
                .padding(horizontal = AppDimens.screenPadding)
                .background(ColorPalette.white)
        ) {
            // Both the fade-in and the fade-out run for 400 ms with linear easing, starting from
            // or ending at alpha 0.
            AnimatedVisibility(
                isToggledOff(),
                enter = fadeIn(animationSpec = tween(400, easing = LinearEasing), 0f),
                exit = fadeOut(animationSpec = tween(400, easing = LinearEasing), 0f)
            ) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f)
                ) {

                    Row(
                        Modifier.padding(top = 30.dp),
                        Arrangement.Start,
                        Alignment.CenterVertically
                    ) {
                        Text(
                            text = stringResource(id = R.string.paperless_label),
                            style = Typography.textStyle2,
                            textAlign = TextAlign.Left,
                            modifier = Modifier
                        )
                        // The weighted spacer takes the row's free width, which pushes the edit
                        // icon to the far end.
                        Spacer(
                            Modifier.weight(1f)
                        )
                        Image(
                            painterResource(R.drawable.ic_edit),
                            "edit paperless",
                            modifier = Modifier.debouncedClick {
                                // The route string is passed to onEdit, so the navigation itself
                                // is left to the caller.
                                onEdit(NavRoute.PaperlessBilling.route)
                            }
                        )

                    }
                    Spacer(modifier = Modifier.height(AppDimens.itemSpacing))

                    Text(
                        stringResource(R.string.paperless_description),
                        style = Typography.textStyle66,
                        textAlign = TextAlign.Left,
                        modifier = Modifier
                    )
                    // Reads accountName from the view model when the screen is composed.
                    Text(
                        viewModel.accountName,
                        style = Typography.textStyle70,
                        textAlign = TextAlign.Left,
                        modifier = Modifier
                    )


                }

            }
            Column(
                Modifier.fillMaxWidth()
            ) {
                Spacer(
                    Modifier.weight(1f)
                )
                CloseButton {
                    // The tap is logged before the back dispatch, so it is recorded even when the
                    // dispatcher is null.
                    CMAAnalytics.logAction( "paperlessbilling_notification", "onclick-CloseButton")
                    backDispatcher?.onBackPressed()
                }
            }
        }

    }

    // Clickable without ripple that ignores clicks within one second of the last handled one.
    private fun Modifier.debouncedClick(
        onClick: () -> Unit
    ): Modifier = composed {
        // Zero means the first click always passes, because current epoch milliseconds are far
        // above 1000. Remembering this inside composed keeps a separate timestamp for each use
        // site.
        var lastClickTime by remember { mutableLongStateOf(0L) }
        clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            onClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 1000) {

                    // The timestamp moves only on accepted clicks, so dropped clicks do not extend
                    // the window.
                    lastClickTime = currentTime
                    CMAAnalytics.logAction("paperlessbilling_notification", "onclick-Edit")

                    onClick()
                }
            }
        )
    }
}
