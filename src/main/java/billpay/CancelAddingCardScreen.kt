/*
 * Shows a confirmation screen that asks the user whether to stop adding a card, with an
 * illustration, a description and Yes / No buttons. Render stores the caller's callback and the
 * composition's back-press dispatcher in the object's fields, logs the screen view once, and draws
 * the content inside BaseContainer. Yes logs an action and passes the payment-selection route to
 * the callback, so the caller does the navigation. No logs an action and replays a system back
 * press through the stored dispatcher. Because the fields live on a singleton object, the button
 * handlers act on whatever the most recent Render call stored.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.navigation.NavHostController
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import app.ui.components.standardButton
import app.ui.components.BaseContainer
import app.ui.components.smallBorderedButton
import app.ui.components.ColorMode
import kotlinx.coroutines.delay
import app.navigation.Screen
import app.theme.AppTypography
import app.theme.ColorPalette.backgroundColor as BackgroundColor
import app.theme.AppDimens.buttonSpacing as ButtonSpacing
object CancelAddingCardScreen {
    // Last callback handed to Render
    private lateinit var onEvent: (String) -> Unit
    /**
     * Dispatcher taken from the composition during Render. It stays null when no dispatcher owner
     * is provided, and then No only logs.
     */
    private var backCallback: OnBackPressedDispatcher? = null

    /**
     * Emits a route string instead of navigating itself, so the caller decides how to move to
     * payment selection.
     */
    private fun onYesClicked(onEvent: (String) -> Unit) {
        CMAAnalytics.logAction("cancel_adding_card_screen", "onclick- yes")
        onEvent(Screen.PaymentSelection.route)
    }

    private fun onNoClicked() {
        CMAAnalytics.logAction("quickpay_error_cancel_adding_card", "onclick- No Continue")
        // The safe call skips the back press when no dispatcher was captured, instead of throwing.
        backCallback?.onBackPressed()
    }

    @Composable
    fun Render(
        onEvent: (String) -> Unit = {},
        showBack: Boolean = false,
        navController: NavHostController,
        source: String = "choose payment from make payment"
    ) {
        // This and the next assignment run on every recomposition, so the fields always hold the
        // latest composition's callback and dispatcher.
        CancelAddingCardScreen.onEvent = onEvent
        this.backCallback = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // The constant key makes this run once when the screen enters composition, not on each
        // recomposition. Leaving composition cancels it, even during the delay.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("quickpay_error_cancel_adding_card")
            delay(200L)
        }
        BaseContainer(
            colorMode = ColorMode.COLOR_LIGHT
        ) {
            renderScreen(
                onEvent = onEvent
            )
        }
    }

    @Composable
    private fun renderScreen(onEvent: (String) -> Unit) {
        ConstraintLayout(
            modifier = Modifier
                .background(BackgroundColor)
                .fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                    .background(BackgroundColor)
            ) {
                // Fixed top padding pushes the illustration and description down from the top. The
                // column scrolls so the text stays reachable on short screens.
                Image(
                    painter = painterResource(R.drawable.illustration_quickpay_erro_cadastracartao),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(top = 90.dp)
                        .width(60.dp)
                        .height(41.dp),
                    contentScale = ContentScale.Crop
                )
                Text(
                    text = stringResource(R.string.s_cancel_adding_card_screen_desc),
                    modifier = Modifier.padding(top = 20.dp),
                    style = AppTypography.descriptionText
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp, end = 20.dp, bottom = 30.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both buttons take weight 1f, so they split equally the row width left after the
            // spacer.
            smallBorderedButton(Modifier.weight(1f), "Yes", 19.dp, 19.dp) {
                onYesClicked(onEvent)
            }
            Spacer(modifier = Modifier.width(ButtonSpacing))
            standardButton(
                Modifier
                    .width(160.dp)
                    .height(60.dp)
                    .weight(1f),
                stringResource(R.string.no_continue),
                19.dp,
                19.dp
            ) {
                onNoClicked()
            }
        }
    }
}
