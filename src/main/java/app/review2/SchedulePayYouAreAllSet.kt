/*
 * Shows the confirmation screen after a scheduled payment, with a check icon, a heading, a message
 * and an OK button inside a light-mode BaseContainer. On entry it logs the screen to both
 * analytics sinks. While composed it collects the view model's review flow and calls showReview on
 * each true value. A lifecycle observer also launches the in-app review whenever the host
 * lifecycle stops. OK logs an action and passes the home route to the navigate callback.
 */
package app.review2

import app.R
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.billPayButton
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import billpay.AppReviewViewModel
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import timber.log.Timber

object SchedulePayYouAreAllSet {
    // Stored on every composition; not read elsewhere in this screen.
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render(navigate: (String) -> Unit = ::accept, viewModel: AppReviewViewModel = viewModel()) {
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // The key is the constant true, so this runs once when the screen enters composition and
        // is not restarted on recomposition.
        LaunchedEffect(true) {
            // The same screen name is passed to showReview and logAction below, so a rename must
            // change every copy.
            val screenName =
                "Mybill_Makeapayment_schedulepayment_yourscheduledpaymenthasbeenupdated"
            CMAAnalytics.logScreen(screenName)
            viewModel.trackScreen(screenName)
            delay(200)
        }

        // Shows the in-app review once the view model reports its timer as completed.
        LaunchedEffect(viewModel.reviewRequest) {
            // collect suspends for as long as the effect lives. A false value is logged and
            // otherwise ignored.
            viewModel.reviewRequest.collect { completed ->
                Timber.tag("PReview").i("timerCompleted.collect %s ", completed)
                if (completed) {
                    viewModel.showReview(
                        context,
                        "Mybill_Makeapayment_schedulepayment_yourscheduledpaymenthasbeenupdated"
                    )
                }
            }
        }

        // Keyed on lifecycleOwner, so a new owner causes the old observer to be removed through
        // onDispose before one is added to the new owner.
        DisposableEffect(lifecycleOwner) {
            observeLifecycle(lifecycleOwner, viewModel)
        }

        BaseContainer(colorMode = ColorMode.COLOR_LIGHT,
            content = { renderContent(navigate) })
    }

    // Launches the in-app review when the screen is stopped; the observer is removed on dispose.
    private fun DisposableEffectScope.observeLifecycle(
        lifecycleOwner: LifecycleOwner,
        viewModel: AppReviewViewModel
    ): DisposableEffectResult {
        // Only ON_STOP acts, and it does so every time the owner stops while this screen is
        // composed, not just the first time.
        val lifecycleObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP) {
                viewModel.launchInAppReview()
                Timber.tag("PReview").i("ShedulePayYouAreAllSet : %s ", event)
            }
        }
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        // The DisposableEffect block must end with onDispose. Removing the observer here stops a
        // screen that has left composition from launching reviews.
        return onDispose {
            lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        }
    }

    @Composable
    private fun renderContent(navigate: (String) -> Unit) {
        // Padding is applied before background, so the white fill covers only the area inside the
        // horizontal padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppDimens.standardSpacing)
                .background(ColorPalette.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.padding(top = AppDimens.largeSpacing),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Image(
                    painter = painterResource(R.drawable.check_alone_blue),
                    contentDescription = "check blue"
                )
                Text(
                    modifier = Modifier.padding(start = AppDimens.smallSpacing),
                    text = stringResource(id = R.string.are_you_all_set),
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle2
                )
            }

            Text(
                modifier = Modifier.padding(top = AppDimens.standardSpacing),
                text = stringResource(id = R.string.schedule_pay_you_are_all_set),
                textAlign = TextAlign.Center,
                style = Typography.textStyle37
            )

            // The weighted Spacer takes the Column's leftover height and pushes the OK button and
            // bottom gap down, as far as the height BaseContainer allows.
            Spacer(modifier = Modifier.weight(1f))
            billPayButton(
                text = stringResource(id = R.string.ok),
                onClick = {
                    onOkClick(navigate)
                }
            )
            Spacer(modifier = Modifier.height(AppDimens.largeSpacing))
        }
    }

    /**
     * The action is logged before navigate is called, so the click is recorded whatever the
     * callback does.
     */
    private fun onOkClick(navigate: (String) -> Unit) {
        CMAAnalytics.logAction(
            "Mybill_Makeapayment_schedulepayment_yourscheduledpaymenthasbeenupdated",
            "onclick-okay"
        )
        navigate(NavRoute.SheduePayYouAreAllSetScreenToHomeScreen.route)
    }

    /**
     * This is the default for navigate; it ignores the route it receives.
     */
    private fun accept(it: String) {}
}
