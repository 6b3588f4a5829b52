/*
 * Shows the saved payment methods of the bill-pay wallet and turns the view model's events into
 * navigation. ManagePaymentScreen collects the payments state and renders either
 * ManagePaymentTemplate, when the list has items, or NoPaymentMethods, when it is empty. Two
 * collectors, started once when the screen enters composition, react to view-model events. Delete
 * events store a serialized DeleteAutoPayInfo in the previous back stack entry and then navigate
 * to a delete route chosen by event type. Edit events serialize the holder, pass it to
 * saveCallback under a card or ACH key, and then navigate to the matching edit screen.
 */
package billpay.wallet

import com.zentano.cma.feature_billpay.R
import app.ui.components.renderStandardText
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.CloseButton
import app.ui.components.StandardText
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.google.gson.Gson
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import androidx.compose.foundation.interaction.MutableInteractionSource

/**
 * Wires the view model to navigation: onNavigate receives full route strings, and saveCallback
 * receives a key, a JSON payload and a flag before each edit navigation.
 */
@Composable
fun ManagePaymentScreen(
    onNavigate: (String) -> Unit = { },
    navController: NavController,
    viewModel: ManagePaymentViewModel = hiltViewModel(),
    saveCallback: (String, String, Boolean) -> Unit = { _, _, _ -> },
) {
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current
    // The owner can be absent, so the dispatcher is nullable and the back action then does
    // nothing.
    val backPressDispatcher = backDispatcher?.onBackPressedDispatcher
    // Each emission of payments recomposes the screen; an empty list switches the content to
    // NoPaymentMethods.
    val payMethods by viewModel.payments.collectAsState()

    // Single unified collector for all delete flow events
    LaunchedEffect(true) {
        // The constant key starts this collector once, so recompositions do not restart it; it is
        // cancelled when the screen leaves composition.
        viewModel.listPayments.collect { event ->
            val route = when (event) {
                is PayMethodEvent.AutoPayWithDate -> NavRoute.ManagePaymentToDeleteCardWithAutoPay
                is PayMethodEvent.AutoPayNotSet -> NavRoute.ManagePaymentToDeleteCreditCardWithNotAutoPay
                is PayMethodEvent.Default -> NavRoute.ManagePaymentToDeleteMopConfirmationScreen
                is PayMethodEvent.Scheduled -> NavRoute.ManagePaymentToDeleteSchedulePaymentScreen
                is PayMethodEvent.LegacyAutoPay -> NavRoute.ManagePaymentToDeleteLegacyAutoPay
                // Removal results are for the delete screens.
                else -> return@collect
            }

            // The payload goes to the previous entry's savedStateHandle, not the current one, and
            // is written before navigating so the delete screen can read it. If there is no
            // previous entry, nothing is stored, but navigation still happens.
            navController.previousBackStackEntry?.savedStateHandle?.set(
                "delete auto pay info key",
                run {
                    // Round trip through Gson with "/" escaped, so the JSON is safe as a route argument
                    val gson = Gson()
                    // The replacement works on the whole JSON text. A "/" can only occur inside
                    // string values, so a value such as "a/b" becomes "a@$@b" (the backslash only
                    // escapes the dollar sign for Kotlin). Gson then parses the text back into a
                    // DeleteAutoPayInfo.
                    val json = Gson().toJson(event.info).replace("/", "@\$@")
                    // Re-encodes with kotlinx.serialization, so DeleteAutoPayInfo must be
                    // serializable by that library.
                    Json.encodeToString<DeleteAutoPayInfo>(gson.fromJson(json, DeleteAutoPayInfo::class.java))
                },
            )
            // Navigation comes last, after the payload is in place.
            onNavigate.invoke(route.route)
        }
    }

    // Observer for pay method actions (quick pay or bill pay)
    LaunchedEffect(true) {
        // Only quick-pay and bill-pay events are handled. Both branches assign jsonData and route,
        // and the shared navigation call after the when relies on that.
        viewModel.payMethods.collect { internalEvent ->
            val jsonData: String
            val route: String

            when (internalEvent) {
                is HomeEvent.QuickPayEvent -> {
                    val gson = Gson()
                    // Uses the same "/" replacement and Gson round trip as the delete payload,
                    // here producing a PayMethodsDataHolder.
                    val json = Gson().toJson(internalEvent.holder).replace("/", "@\$@")
                    jsonData = Json.encodeToString<PayMethodsDataHolder>(
                        gson.fromJson(json, PayMethodsDataHolder::class.java))
                    route = NavRoute.ManagePaymentScreenToEditCardScreen.route
                    // The card edit flow uses its own key; the ACH branch below uses a different
                    // key, so the two payloads never overwrite each other.
                    saveCallback.invoke("edit_card_mpm_key", jsonData, true)
                }
                is HomeEvent.BillPayEvent -> {
                    val gson = Gson()
                    val json = Gson().toJson(internalEvent.holder).replace("/", "@\$@")
                    jsonData = Json.encodeToString<PayMethodsDataHolder>(
                        gson.fromJson(json, PayMethodsDataHolder::class.java))
                    route = NavRoute.ManagePaymentScreenToEditAchScreen.route
                    saveCallback.invoke("edit_ach_mpm_key", jsonData, true)
                }
            }

            // Navigates only after saveCallback has received the payload.
            onNavigate.invoke(route)
        }
    }

    // Main content
    BaseContainer(
        modifier = Modifier
            .background(ColorPalette.surfaceSubtle),
        colorMode = ColorMode.COLOR_LIGHT,
    ) {
        // Payment list, or a fallback when there are no payment methods
        if (payMethods.isNotEmpty()) {
            val title = stringResource(R.string.manage_methods)

            // The edit icon calls handlePayMethodType and the delete icon calls
            // handlePayMethodAction, each with the row's holder.
            ManagePaymentTemplate(
                title = title,
                paymentMethods = payMethods,
                selectPayMethod = viewModel::handlePayMethodType,
                selectCardMethod = viewModel::handlePayMethodAction,
                onBackAction = { backPressDispatcher?.onBackPressed() },
                manageMethod = {
                    onNavigate(
                        NavRoute.ManagePaymentMethodScreenToAddPaymentOptionScreen.route + "/manage_payment_method")
                },
            )
        } else {
            NoPaymentMethods(
                addACH = { onNavigate(
                    NavRoute.ManagePaymentMethodScreenToAddAchScreen.route + "/false/manage_payment_method") },
                addCard = {
                    AppState.isFromAddCardFlow = true
                    onNavigate(
                        NavRoute.ManagePaymentMethodScreenToAddCardScreen.route + "/false/false/manage_payment_method")
                },
            )
        }
    }
}

@Composable
fun NoPaymentMethods(
    addACH: () -> Unit,
    addCard: () -> Unit,
) {
    // Nullable for the same reason as in ManagePaymentScreen; the close button then does nothing.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    LaunchedEffect(true) {
        // Logged once per entry into composition, because the effect key never changes.
        CMAAnalytics.logScreen("billing_no_mop_saved")
    }
    // SpaceBetween with three children places the empty column at the top, the prompt in the
    // middle and the close button at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.surfaceSubtle),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        // This empty column only takes the top slot of SpaceBetween.
        Column { }
        Column(
            modifier = Modifier
                .padding(start = AppDimens.defaultSpacing, end = AppDimens.defaultSpacing)
                .fillMaxWidth(),
        ) {
            Text(
                text = stringResource(R.string.what_account_would_you_like),
                style = Typography.DeviceStyle2
            )

            Spacer(modifier = Modifier.height(AppDimens.defaultSpacing))

            Text(
                text = stringResource(R.string.choose_one_payment_method_to_add),
                style = Typography.BodyText
            )
            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
            Column {
                // Order is fixed: ACH first, card second, each with its own icon and label.
                PaymentMethodType(
                    addACH,
                    R.drawable.vector_payby_ach,
                    stringResource(R.string.ach_account)
                )
                Spacer(modifier = Modifier.height(AppDimens.defaultSpacing))
                PaymentMethodType(
                    addCard,
                    R.drawable.vector_payby_bankcard,
                    stringResource(R.string.credit_debit_card)
                )
            }
        }
        // Closing goes through the system back dispatcher, so it behaves like a back press.
        CloseButton(onClick = {
            dispatcher?.onBackPressed()
        })
    }

}

@Composable
fun PaymentMethodType(
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    paymentType: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(80.dp)
            .background(ColorPalette.cardBackground, RoundedCornerShape(15.dp))
            .composed {
                // Remembered inside composed, so each element that uses this modifier keeps its
                // own timestamp across recompositions. Starting at 0 lets the first click always
                // pass.
                val lastClickTimeMs = remember { mutableLongStateOf(0L) }
                // An explicit source with a null indication removes the ripple while keeping the
                // row clickable.
                val interactionSource = remember { MutableInteractionSource() }

                Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null, // Disable ripple
                    onClick = {
                        // Ignore clicks that come within a second of the last handled one
                        val now = System.currentTimeMillis()
                        if (now - lastClickTimeMs.longValue > 1000L) {
                            lastClickTimeMs.longValue = now
                            onClick()
                        }
                    }
                )
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(icon),
            contentDescription = "",
            modifier = Modifier.padding(start = 20.dp)
        )
        Spacer(modifier = Modifier.width(AppDimens.iconSpacing))
        // The label comes in already resolved by the caller.
        renderStandardText(
            text = paymentType,
            style = Typography.BodyTextAction,
        )
    }
}

/**
 * The saved payment methods: each row shows the method's icon, name and last digits or expiry, and
 * offers edit (selectPayMethod) and delete (selectCardMethod); AutoPay and default methods are
 * marked. Below the list, adding a method (manageMethod) and the close control.
 */
@Composable
fun ManagePaymentTemplate(
    title: String,
    paymentMethods: List<PayMethodsDataHolder>,
    selectPayMethod: (PayMethodsDataHolder) -> Unit,
    selectCardMethod: (PayMethodsDataHolder) -> Unit,
    onBackAction: () -> Unit,
    manageMethod: () -> Unit,
) {
    LaunchedEffect(true) {
        // Logged once when the list first enters composition, not on each recomposition.
        CMAAnalytics.logScreen("billing_manage_payment_methods")
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.surfaceSubtle)
    ) {
        // weight(1f) gives this column all height left over after the close button, which keeps
        // the button at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = AppDimens.defaultSpacing, end = AppDimens.defaultSpacing)
        ) {
            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
            Text(text = title, style = Typography.DeviceStyle2)
            Spacer(modifier = Modifier.height(AppDimens.defaultSpacing))
            // Builds one card row per holder, in list order.
            paymentMethods.forEach { method ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp)
                        .background(ColorPalette.cardBackground, RoundedCornerShape(15.dp))
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Image(painter = painterResource(method.icon), contentDescription = "", modifier = Modifier.width(47.dp).height(32.dp))
                    Spacer(modifier = Modifier.width(AppDimens.iconSpacing))
                    Column(modifier = Modifier.weight(1f)) {
                        Text(text = method.displayName, style = Typography.BodyTextAction)
                        // Empty parts are dropped before joining. Both set gives "1234 X", only
                        // digits gives "1234", and both empty gives "", which hides the line.
                        val detail = listOf(method.lastFourDigits, method.expiryDate).filter { it.isNotEmpty() }.joinToString(" ")
                        if (detail.isNotEmpty()) Text(text = detail, style = Typography.BodyText)
                        // The AutoPay label appears only when the holder's isAutoPay is true.
                        if (method.isAutoPay) Text(text = stringResource(R.string.autopay), style = Typography.BodyText)
                    }
                    // The click captures this row's holder, so edit acts on the row that was
                    // tapped.
                    Image(
                        painter = painterResource(R.drawable.ic_edit),
                        contentDescription = "edit",
                        modifier = Modifier.padding(8.dp).clickable { selectPayMethod(method) }
                    )
                    // Delete also captures the row's holder and passes it to selectCardMethod.
                    Image(
                        painter = painterResource(R.drawable.ic_delete),
                        contentDescription = "delete",
                        modifier = Modifier.padding(8.dp).clickable { selectCardMethod(method) }
                    )
                }
            }
            Spacer(modifier = Modifier.height(AppDimens.defaultSpacing))
            // The whole row, icon and text, is the click target for adding a method.
            Row(
                modifier = Modifier.clickable { manageMethod() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(painter = painterResource(R.drawable.icon_new_pay_method), contentDescription = "", modifier = Modifier.width(25.dp).height(25.dp))
                Spacer(modifier = Modifier.width(10.dp))
                Text(text = stringResource(R.string.addNewPayment), color = ColorPalette.primary, style = Typography.BodyTextAction)
            }
        }
        // The caller decides what closing does; ManagePaymentScreen passes a back press.
        CloseButton(onClick = onBackAction)
    }
}
