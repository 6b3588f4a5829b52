/*
 * Renders the screen for adding a payment card: a header row with a back arrow and a cancel label,
 * a card image and a title, then a scan button and an outlined card-information button. Render
 * stores the back dispatcher in the object's fields on each composition, and the private action
 * classes read it from there when tapped, so no tap handler here can go back before Render has
 * composed. The back and cancel handlers share a one-second tap filter, while the card-information
 * handler passes its four screen values to the view model for navigation.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.standardButton
import app.ui.components.StandardText
import kotlinx.coroutines.delay
import app.logging.Logger
import app.theme.ColorPalette.accent as AccentColor
import app.theme.AppTypography
import app.theme.ColorPalette.borderColor as BorderColor
import app.theme.ColorPalette.screenBackground as ScreenBackground
object AddCardInformation {

    /**
     * Set from the composition local on each Render and read by both click handlers. It stays null
     * when no dispatcher owner is present, and the handlers' safe call then does nothing.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null
    private var callback: ((String) -> Unit)? = null

    @Composable
    fun Render(
        callback: (String) -> Unit = {},
        title: String = "0.00",
        flag: Boolean = false,
        first: String = "$0.0",
        second: String = "$01 jan",
        viewModel: AddCardInfoViewModel = hiltViewModel()
    ) {
        // Both assignments run again on every recomposition, so the most recent callback passed in
        // replaces the earlier one.
        this.callback = callback
        viewModel.setNavigationCallback(callback)

        // Analytics screen loading
        LaunchedEffect(key1 = true) {
            // The effect is keyed on a constant, so this screen view is logged once each time
            // Render enters the composition and not on recompositions.
            CMAAnalytics.logScreen("quickpay_add_credit_or_debit_card")
            delay(200)
        }

        // Back dispatcher
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // Neither Column is given constraints, so both are laid out from the top of the screen.
        // The second Column is drawn over the first.
        ConstraintLayout(modifier = Modifier.fillMaxSize()) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .padding(horizontal = 20.dp)
                    .background(ScreenBackground)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ScreenBackground)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(2131231060),
                            contentDescription = "",
                            modifier = Modifier
                                .padding(top = 30.dp)
                                .width(12.dp)
                                .height(20.dp)
                                .composed {
                                    // Each composed clickable remembers its own timestamp, so the
                                    // back arrow and the cancel label are filtered separately. A
                                    // tap on one does not block the other.
                                    val lastClick = remember { mutableLongStateOf(0L) }
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = BackClickAction(lastClick)::onBackClick
                                    )
                                },
                            contentScale = ContentScale.Crop
                        )
                        // The weighted spacer takes all leftover width in the row, which pushes
                        // the cancel label to the far end opposite the back arrow.
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxWidth()
                                .background(AccentColor)
                        )
                        StandardText(
                            modifier = Modifier
                                .padding(top = 15.dp)
                                .composed {
                                    val lastClick = remember { mutableLongStateOf(0L) }
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = CancelClickAction(lastClick)::onCancelClick
                                    )
                                },
                            text = stringResource(2131951974),
                            style = AppTypography.actionText
                        )
                    }
                    Image(
                        painter = painterResource(2131231136),
                        contentDescription = "",
                        modifier = Modifier
                            .padding(top = 40.dp)
                            .width(60.dp)
                            .height(40.dp),
                        contentScale = ContentScale.Crop
                    )
                    // The flag is read from shared app state during composition. The title only
                    // changes if something else triggers a recomposition after the flag changes.
                    // The else branch uses the same string resource as the outlined button's
                    // label.
                    val headerText = if (AppState.isFromAddCardFlow) {
                        stringResource(2131951686)
                    } else {
                        stringResource(2131952834)
                    }
                    StandardText(
                        modifier = Modifier.padding(top = 20.dp),
                        text = headerText,
                        textAlign = TextAlign.Left,
                        style = AppTypography.titleText
                    )
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 400dp top padding places the buttons below the header content, which is
                // drawn in the overlapping Column above.
                standardButton(
                    text = stringResource(2131952982),
                    modifier = Modifier.padding(start = 20.dp, top = 400.dp, end = 20.dp),
                    onClick = remember { ScanCardAction::onScanClick }
                )
                Button(
                    onClick = remember(title, flag, first, second, viewModel) {
                        CardInfoAction(title, flag, first, second, viewModel)::onCardInfoClick
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 20.dp, top = 20.dp, end = 20.dp, bottom = 30.dp),
                    shape = RoundedCornerShape(72),
                    border = BorderStroke(1.dp, BorderColor),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = AccentColor)
                ) {
                    StandardText(text = stringResource(2131952834))
                }
            }
        }
    }

    /**
     * Holds the screen values fixed at remember time so that the click hands them to the view
     * model unchanged.
     */
    private class CardInfoAction(
        private val title: String,
        private val flag: Boolean,
        private val first: String,
        private val second: String,
        private val viewModel: AddCardInfoViewModel
    ) {

        fun onCardInfoClick() {
            CMAAnalytics.logAction(
                "quickpay_add_credit_or_debit_card",
                "onclick-CardInformationScreen"
            )
            // The log line lists the values in the order they are passed on to the view model.
            Logger.log("CardInformationScreen $title $flag $first $second")
            viewModel.navigateToCardInformationScreen(
                title, flag, first, second
            )
        }
    }

    /**
     * Stateless, so a single object is enough and its method reference stays stable.
     */
    private object ScanCardAction {

        fun onScanClick() {
            CMAAnalytics.logAction(
                "quickpay_add_credit_or_debit_card",
                "onclick-Scan my card"
            )
        }
    }

    // Ignores taps that come within a second of the last handled one
    private class BackClickAction(private val lastClick: MutableLongState) {

        /**
         * The first tap always passes because the stored time starts at 0. For example, after a
         * tap handled at 5000 ms, a tap at 5800 ms is ignored because 800 is not greater than
         * 1000, and a tap at 6001 ms is handled. The comparison is strict, so a gap of exactly
         * 1000 ms is ignored.
         */
        fun onBackClick() {
            val now = System.currentTimeMillis()
            if (now - lastClick.longValue > 1000) {
                // The time is stored before the back press runs, so taps that arrive while
                // navigation is in progress fall inside the window.
                lastClick.longValue = now
                CMAAnalytics.logAction(
                    "quickpay_add_credit_or_debit_card",
                    "onclick-back arrow"
                )
                // The dispatcher comes from the object's field, not from this instance, so the
                // value the last Render stored is the one used.
                backPressedDispatcher?.onBackPressed()
            }
        }
    }

    // Ignores taps that come within a second of the last handled one
    private class CancelClickAction(private val lastClick: MutableLongState) {

        /**
         * Same filter and timing as the back arrow, with a different analytics label. Here too, a
         * gap of exactly 1000 ms counts as too soon.
         */
        fun onCancelClick() {
            val now = System.currentTimeMillis()
            if (now - lastClick.longValue > 1000) {
                lastClick.longValue = now
                CMAAnalytics.logAction(
                    "quickpay_add_credit_or_debit_card",
                    "onclick-cancel"
                )
                // Cancel leaves the screen through the same back dispatcher as the arrow, so both
                // follow whatever back handling is registered with it.
                backPressedDispatcher?.onBackPressed()
            }
        }
    }
}
