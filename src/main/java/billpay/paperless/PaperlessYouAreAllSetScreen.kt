/*
 * Renders the confirmation screen shown after paperless-billing enrollment, taking its text and
 * display conditions from a BillPayViewModel obtained with the MainActivity as owner, so the
 * current context must be a MainActivity or the cast throws. A lifecycle observer passes start and
 * stop events to the view model and cancels the Qualtrics timer on stop. One effect starts that
 * timer and logs the screen, and another collects the review-status flow and shows the Qualtrics
 * pop-up when it emits true. The back press and the Okay button both navigate to the discount-flow
 * destination route.
 */
package billpay.paperless

import android.text.SpannableStringBuilder
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.talvelia.toAnnotatedString
import billpay.BillPayViewModel
import billpay.CardWithLinkText
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import app.ui.components.BaseContainer
import app.ui.components.billPayButton
import app.ui.components.AppIcon
import app.logging.Logger
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
object PaperlessYouAreAllSetScreen {
    /**
     * Main render function
     */
    @Composable
    fun Render(
        isEnrolled: Boolean,
        onNavigate: (String) -> Unit = {},
        viewModel: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity)
    ) {
        val context = LocalContext.current
        val backPressed = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // Keyed on lifecycleOwner, so a new owner removes the old observer and registers a fresh
        // one. Without the removal in onDispose, a stale observer would keep calling onStart and
        // onStop on the shared view model.
        DisposableEffect(lifecycleOwner) {
            val observe = LifecycleEventObserver { _, event ->
                if (Lifecycle.Event.ON_START == event) {
                    viewModel.onStart(lifecycleOwner)
                }
                if (Lifecycle.Event.ON_STOP == event) {
                    viewModel.onStop(lifecycleOwner)
                    // Stopping the screen also stops the pending Qualtrics countdown, so the
                    // pop-up is not raised while the screen is in the background.
                    viewModel.cancelQualtricsTimer()
                    Logger.tag("PReview").log("PaperlessYouAreAllSetScreen : %s ", event)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observe)
            onDispose {
                CMAAnalytics.logEvent("help_with_billing", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observe)
            }
        }

        // Read on every recomposition. The same key feeds the timer, the screen log and the
        // pop-up, so all three use the same value for a given isEnrolled.
        val successMessageKey = viewModel.getSuccessMessageKey(isEnrolled)

        val openGooglePlayStore = viewModel.getAppReviewStatus()
        // Keyed on the flow returned during composition, so collection restarts only when
        // getAppReviewStatus returns a different object. Each true emission shows the pop-up, and
        // false emissions are only logged.
        LaunchedEffect(openGooglePlayStore) {
            viewModel.getAppReviewStatus().collect { timerCompleted ->
                Logger.tag("PReview").log("timerCompleted.collect %s ", timerCompleted)
                if (timerCompleted) {
                    viewModel.showQualtricsPopUp(context, successMessageKey)
                }
            }
        }

        // Back press
        BackHandler {
            CMAAnalytics.logAction(screenName = "paperlessbilling_enroll_success", action = "onBack-Clicked")
            onNavigate(NavRoute.DiscountFlowToDestinationScreen.route)
        }

        // A constant key runs this block once when the screen enters composition, not on
        // recompositions, so the timer check and the screen log happen once per visit.
        LaunchedEffect(true) {
            viewModel.checkQualtricsTimer(successMessageKey)
            CMAAnalytics.logScreen(successMessageKey)
        }

        BaseContainer {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppDimens.contentPadding)
                    .background(ColorPalette.white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Places the check icon and the title on one line, with the title offset 16dp from
                // the icon.
                Row(
                    modifier = Modifier.padding(top = 30.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppIcon(
                        painter = painterResource(R.drawable.ic_round_check_24),
                        contentDescription = "check blue"
                    )

                    Text(
                        stringResource(R.string.you_are_all_set),
                        modifier = Modifier.padding(start = 16.dp),
                        textAlign = TextAlign.Center,
                        style = Typography.textStyle2
                    )
                }

                // Payment status message
                val result = viewModel.buildPaymentStatusMessage(isEnrolled)
                // result.first holds HTML markup. It is flattened to a String and parsed in
                // compact mode, where block elements are separated by single newlines. The parsed
                // text is then converted for the Compose Text below.
                val htmlText = SpannableStringBuilder(result.first).toString()
                val annotatedString = HtmlCompat.fromHtml(htmlText, HtmlCompat.FROM_HTML_MODE_COMPACT)
                // result.second is shown as plain text above the HTML-derived message.
                Text(
                    text = result.second,
                    modifier = Modifier.padding(top = 15.dp),
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle37,
                )
                Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
                Text(
                    text = annotatedString.toAnnotatedString(),
                    modifier = Modifier,
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle66
                )

                // Auto-pay switch payment section
                if (viewModel.isAutoPayOn() && viewModel.isNotBankAccount() && isEnrolled) {
                    Spacer(modifier = Modifier.height(AppDimens.contentPadding))

                    CardWithLinkText {
                        CMAAnalytics.logAction(screenName = "switch_payment_method", action = "onclick-switch payment method")
                        CMAAnalytics.logClick(linkParam = "link_text", linkEvent = "switch_payment_method")
                        // Adds a path segment to the route as an argument, so the choose-payment
                        // screen receives this text as its entry context.
                        onNavigate(NavRoute.AutoPayEnrolmentCompleteScreenToChoosePaymentScreen.route + "/choose payment from auto pay mop switch")
                    }
                }

                // Takes up the Column's remaining height, which pushes the Okay button to the
                // bottom of the container.
                Spacer(modifier = Modifier.weight(1f))

                // Okay button
                billPayButton(
                    text = stringResource(R.string.ok),
                    onClick = {
                        CMAAnalytics.logAction(screenName = "paperlessbilling_enroll_success", action = "onclick-Okay")
                        onNavigate(NavRoute.DiscountFlowToDestinationScreen.route)
                    }
                )

                Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
            }
        }
    }
}
