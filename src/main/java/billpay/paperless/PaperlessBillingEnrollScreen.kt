/*
 * Shows the paperless-billing enrollment prompt as a full-height column: an illustration, a title
 * and a note, then a primary button and a close button pushed to the bottom. The screen never
 * navigates on its own. The primary button hands a route string to the caller's onValueChanged
 * callback, and the close button goes back through the activity's back dispatcher. The screen view
 * and each button tap are logged to analytics under the same screen key.
 */
package billpay.paperless

import com.zentano.cma.feature_billpay.R
import app.theme.ColorPalette
import app.theme.AppDimens
import app.navigation.NavRoute
import app.ui.components.billPayButton
import app.ui.components.CloseButton
import app.ui.components.AppIcon
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import billpay.BillPayViewModel
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.CMAAnalytics

object PaperlessBillingEnrollScreen {
    /**
     * The default view model is looked up with the current context cast to MainActivity, so when
     * no view model is passed this must be composed inside that activity or the cast throws.
     */
    @Composable
    fun Render(onValueChanged: (String) -> Unit = { }, viewModel: BillPayViewModel = hiltViewModel(LocalContext.current as MainActivity)) {

        // The constant key makes this run once when the screen enters composition, not on every
        // recomposition, so each visit logs a single screen view.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("paperlessbilling_enroll")
        }

        // This is null when no dispatcher owner is provided, and the close button then does
        // nothing.
        val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val lifecycleOwner = LocalLifecycleOwner.current

        // Padding comes before background, so the white fill is drawn only inside the horizontal
        // margins.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = AppDimens.medium)
                .background(ColorPalette.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            AppIcon(
                painter = painterResource(id = R.drawable.ic_paperless_billing),
                contentDescription = "Paperless billing",
                modifier = Modifier.padding(
                    top = 60.dp
                )
            )

            androidx.compose.material.Text(
                text = stringResource(id = R.string.paperless_billing_banner_title_new),
                modifier = Modifier
                    .padding(
                        top = AppDimens.large,
                    ),
                textAlign = TextAlign.Center,
                style = app.theme.Typography.textStyle2
            )

            Text(
                text = stringResource(id = R.string.paperless_billing_enroll_note_detail),
                modifier = Modifier
                    .padding(
                        top = AppDimens.medium,
                    ),
                textAlign = TextAlign.Center,
                style = app.theme.Typography.textStyle37
            )

            // The weighted spacer takes up all leftover height, which pushes both buttons to the
            // bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            billPayButton(text = stringResource(id = R.string.lets_do_it) ){
                CMAAnalytics.logAction("paperlessbilling_enroll", "onclick-Let's do it")
                // The caller's callback receives the route and decides how to navigate.
                onValueChanged(NavRoute.BillingPreferencesScreenToSendBillingNotificationScreen.route)
            }

            Spacer(modifier = Modifier.height(AppDimens.medium))
            CloseButton {
                CMAAnalytics.logAction("paperlessbilling_enroll", "onclick-CloseButton")
                onBackPressedDispatcher?.onBackPressed()
            }
        }

    }
}
