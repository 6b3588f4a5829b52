/*
 * Draws a screen that offers two ways to add a payment method, a bank account or a card, under a
 * header with a back arrow and a text action. Every tap goes through singleClick, which drops taps
 * that come within a second of the last accepted one. Moving forward or to the header's target
 * goes through the onNavigate callback, with route strings built from the two flags and source.
 * The back arrow instead uses the dispatcher kept in the object's field. Before leaving, the card
 * option copies a value between back-stack entries and sets flags on AppState.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.StandardText
import app.navigation.NavRoute
import app.theme.ColorPalette.divider as HeaderSpacerColor
import app.theme.ColorPalette.cardBackground as OptionBackground
import app.theme.AppDimens.iconSpacing as OptionIconSpacing
import app.theme.ColorPalette.screenBackground as ScreenBackground
import app.theme.Typography
object AddPaymentOptionMethod {
    /**
     * Because the holder is an object, this field is shared by every Render call and is
     * overwritten on each recomposition. It stays null when no dispatcher owner is provided, and
     * then the back arrow only logs.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun Render(
        isMultiBillPay: Boolean = false,
        isCreditCardPayment: Boolean = false,
        source: String = "choose payment from make payment",
        onNavigate: (String) -> Unit = {},
        navController: NavController,
    ) {
        // The same name is used for the screen log and for the back-arrow action log, so both
        // events group under one screen.
        val screenName = "billing_add_payment_method"
        navController.previousBackStackEntry?.savedStateHandle
            ?.get<String>("choose payment screen key")?.toString()
        // This is read from the composition local each time Render runs, so it follows whichever
        // owner currently hosts the screen.
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // With the constant key true, the effect runs once each time Render enters composition and
        // not on recomposition. If the screen leaves and comes back, the screen is logged again.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen(screenName)
        }

        BaseContainer(
            modifier = Modifier.background(ScreenBackground),
            colorMode = ColorMode.COLOR_LIGHT,
        ) {
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .fillMaxSize()
                    .background(ScreenBackground),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ScreenBackground),
                ) {
                    Row(
                        modifier = Modifier
                            .padding(start = 20.dp, top = 30.dp, end = 20.dp, bottom = 20.dp)
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The back arrow logs the tap first, then asks the stored dispatcher to
                        // handle a back press.
                        Image(
                            painter = painterResource(2131231060),
                            contentDescription = "",
                            modifier = Modifier
                                .width(11.8.dp)
                                .height(20.dp)
                                .singleClick {
                                    CMAAnalytics.logAction(screenName, "onclick-back arrow")
                                    backPressedDispatcher?.onBackPressed()
                                },
                            contentScale = ContentScale.Crop,
                        )
                        // The weight of 1f takes up all free width in the row, which pins the
                        // header action to the right edge.
                        Spacer(
                            modifier = Modifier
                                .weight(1f)
                                .background(HeaderSpacerColor)
                        )
                        StandardText(
                            modifier = Modifier.singleClick {
                                // Exact string matches pick the target. "manage_payment_method"
                                // leads to ManagePaymentMethod and "choose payment from enroll
                                // auto pay" leads to EnrollAutoPay. Any other value, including the
                                // default source, leads to MakePayment.
                                if (source == "manage_payment_method") {
                                    onNavigate(NavRoute.ManagePaymentMethod.route)
                                } else if (source == "choose payment from enroll auto pay") {
                                    onNavigate(NavRoute.EnrollAutoPay.route)
                                } else {
                                    onNavigate(NavRoute.MakePayment.route)
                                }
                            },
                            text = stringResource(2131951974),
                            style = Typography.headerActionText,
                        )
                    }
                }

                // The title sits below the header. The top padding of 77dp sets the gap, because
                // the header column has no fixed height.
                Text(
                    text = stringResource(2131951637),
                    modifier = Modifier.padding(start = 20.dp, top = 77.dp, end = 59.dp),
                    style = Typography.titleText,
                )
                // The 40dp spacer separates the title from the option cards.
                Spacer(modifier = Modifier.height(40.dp))

                // Both option cards share the 20dp side padding, so their edges line up with the
                // header.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                        .padding(start = 20.dp, end = 20.dp),
                ) {
                    // The bank-account card is an 80dp-high rounded card, and the whole card is
                    // the tap target.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .background(OptionBackground, RoundedCornerShape(15.dp))
                            .singleClick {
                                // The route passes the multi-bill flag and the source, appended as
                                // they are. For example, with isMultiBillPay true and the default
                                // source, the result is AddBankAccount.route + "/true/choose
                                // payment from make payment".
                                onNavigate(NavRoute.AddBankAccount.route + "/" + isMultiBillPay + "/" + source)
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(2131231114),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 20.dp),
                        )
                        Spacer(modifier = Modifier.width(OptionIconSpacing))
                        StandardText(
                            text = stringResource(2131952032),
                            style = Typography.optionLabelText,
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))

                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .background(OptionBackground, RoundedCornerShape(15.dp))
                            .singleClick {
                                // Pass the payment method name on to the next screen.
                                navController.currentBackStackEntry?.savedStateHandle?.set(
                                    "payment method name",
                                    navController.previousBackStackEntry?.savedStateHandle
                                        ?.get<String>("payment method name")?.toString() ?: "",
                                )
                                // The flow marker is set only for these three make-payment
                                // sources. Every other source leaves
                                // AppState.identifyChoosePaymentFlow at whatever value it already
                                // had.
                                if (source == "choose payment from make payment" ||
                                    source == "choose payment from make payment failure" ||
                                    source == "selected schedule date from make payment"
                                ) {
                                    AppState.identifyChoosePaymentFlow = 5
                                }
                                // This is set for every source, and before onNavigate, so the
                                // add-card screen can read it when it starts.
                                AppState.isFromAddCardFlow = true
                                // The segment order is card flag, multi-bill flag, then source.
                                // For example, false, true and "manage_payment_method" give
                                // AddCard.route + "/false/true/manage_payment_method".
                                onNavigate(
                                    NavRoute.AddCard.route + "/" + isCreditCardPayment + "/" +
                                        isMultiBillPay + "/" + source
                                )
                            },
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Image(
                            painter = painterResource(2131231137),
                            contentDescription = "",
                            modifier = Modifier.padding(start = 20.dp),
                        )
                        Spacer(modifier = Modifier.width(OptionIconSpacing))
                        Text(
                            text = stringResource(2131952099),
                            style = Typography.optionLabelText,
                        )
                    }
                }
            }
        }
    }

    // Ignores clicks that come within a second of the last handled one.
    private fun Modifier.singleClick(onClick: () -> Unit): Modifier = composed {
        // Because this is remembered inside composed, each modified element keeps its own timer.
        // Starting at 0 means the first tap always passes, since the current epoch time is far
        // above 1000 ms.
        val lastClickTime = remember { mutableLongStateOf(0L) }
        // A dedicated source combined with a null indication means taps show no ripple or other
        // visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        clickable(interactionSource = interactionSource, indication = null) {
            val currentTimeMillis = System.currentTimeMillis()
            // The test is strictly greater than, and dropped taps do not move the timer. For
            // example, if the last accepted tap was at 10,000 ms, taps at 10,900 and 11,000 are
            // ignored and a tap at 11,001 runs.
            if (currentTimeMillis - lastClickTime.longValue > 1000L) {
                // The time is stored before onClick runs, so a tap that arrives while onClick is
                // still working is measured against this tap.
                lastClickTime.longValue = currentTimeMillis
                onClick()
            }
        }
    }
}
