/*
 * Shows a screen telling the user that no bill is available yet, with a greeting, an optional
 * statement date and a Done button that goes back. Render logs the screen view, asks the view
 * model to load the account first name, and collects the view model's review prompt so that a true
 * value requests an in-app review. A lifecycle observer resets the review state on ON_STOP and is
 * removed when the composition is disposed. The layout is drawn by content, which reads the screen
 * name from the same view model and gives the back dispatcher to the button.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.review2.AppReviewViewModel
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.billPayButton
import com.zentano.cma.core.util.CMAAnalytics
import timber.log.Timber

object NoBillHistoryAvailableScreen {
    @Composable
    fun Render(onMessage: (String) -> Unit = {}, statementDate: String = "", viewModel: AppReviewViewModel = hiltViewModel()) {
        // This is null when no back dispatcher owner is provided, and then the Done button does
        // nothing because of the safe call.
        val dispatcherOnBack = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // The key is a constant, so this runs once each time the screen enters composition and not
        // on every recomposition.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("quickpay_view_my_bill_new_customer")
            viewModel.recordScreenView(
                "quickpay_view_my_bill_new_customer",
            )
            viewModel.loadAccountFirstName()
        }
        // The key is whatever getReviewPrompt returns during composition, so if a later call
        // returns an object that is not equal to the current key, the running collect is cancelled
        // and a new one starts.
        LaunchedEffect(viewModel.getReviewPrompt()) {
            viewModel.getReviewPrompt().collect { timerCompleted ->
                Timber.tag("PReview")
                    .i("timerCompleted.collect %s ", timerCompleted)
                // Only true emissions request a review; false values are just logged, and the same
                // screen name used for analytics is passed along.
                if (timerCompleted)
                    viewModel.requestAppReview(context, "quickpay_view_my_bill_new_customer")
            }
        }
        // Keyed on lifecycleOwner, so a new owner disposes this effect, which removes the observer
        // from the old lifecycle before it is added to the new one.
        DisposableEffect(lifecycleOwner) {
            // Resets the review state once the screen is no longer visible
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    viewModel.resetReview()
                    Timber.tag("PReview").i("NoBillHistoryAvailableScreen : %s ", event)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            // Removing the observer here stops ON_STOP from reaching the view model after the
            // screen has left composition.
            onDispose {
                CMAAnalytics.logEvent("myaccount_billing", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }
        BaseContainer(
            modifier = Modifier.background(ColorPalette.white),
        ) {
            content(viewModel, statementDate, dispatcherOnBack)
        }
    }

    @Composable
    private fun content(viewModel: AppReviewViewModel, statementDate: String, dispatcherOnBack: OnBackPressedDispatcher?) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.white),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = AppDimens.defaultPadding)
                    .background(ColorPalette.white),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This box and the one below each have weight 0.5, so the column's height is split
                // evenly between the logo and the text area.
                Box(
                    modifier = Modifier
                        .weight(0.5f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_cma_newlogo),
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                    )
                }
                Box(
                    modifier = Modifier
                        .weight(0.5f)
                        .fillMaxWidth()
                        .padding(bottom = 30.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(ColorPalette.white),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.keyHelloAccountName, viewModel.getScreenName()),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle2,
                        )
                        // Both the "emptyStatementDate" marker and an empty string fall back to
                        // the title without a date; any other value is put into
                        // no_bill_title_with_date.
                        Text(
                            text = if (statementDate != "emptyStatementDate" && statementDate.isNotEmpty())
                                stringResource(R.string.no_bill_title_with_date, statementDate) else stringResource(R.string.no_bill_title),
                            modifier = Modifier.padding(top = AppDimens.defaultPadding),
                            textAlign = TextAlign.Center,
                            style = Typography.textStyle66,
                        )
                        // Weight 1 takes the space left in the inner column, so the button sits at
                        // the bottom of the lower half, above its 30 dp bottom padding.
                        Spacer(modifier = Modifier.weight(1f))
                        // The click goes through the back dispatcher, so Done behaves like the
                        // system back action.
                        billPayButton(
                            text = stringResource(R.string.done),
                            onClick = {
                                dispatcherOnBack?.onBackPressed()
                            },
                        )
                    }
                }
            }
        }
    }
}
