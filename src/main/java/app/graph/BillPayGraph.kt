package app.graph

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.billing.deauth.BillingDeauthTemporaryScreen
import app.navigation.NavRoute
import app.restart.TroubleShootSharedViewModel
import app.review2.SchedulePayYouAreAllSet
import billpay.AddCardInfoViewModel
import billpay.AddCardInformation
import billpay.AddCheckingAccountScreen
import billpay.AddPaymentOptionMethod
import billpay.AutoPayBillingNotificationScreen
import billpay.AutoPayEnrollmentScreen
import billpay.AutoPayLegacySettingsScreen
import billpay.AutoPayMainScreen
import billpay.AutoPayViewModel
import billpay.AutoPayTurnedOffScreen
import billpay.AutoPayYouAreAllSet
import billpay.BillPayViewModel
import billpay.BillingEnrollInAutoPay
import billpay.BillingEnrollScreen
import billpay.BillingHomeScreen
import billpay.BillingPaymentHistoryScreen
import billpay.BillingPreferencesScreen
import billpay.BillingSystemUnavailableScreen
import billpay.CancelAddingCardScreen
import billpay.CancelAutoPayScreen
import billpay.CardExpiryUpdateScreen
import billpay.CardInformationScreen
import billpay.ChoosePaymentScreen
import billpay.EditAutoPay
import billpay.EnterPaymentAmountScreen
import billpay.ErrorOnSaveMOPScreen
import billpay.HelpWithBillingDetailScreen
import billpay.HelpWithBillingScreen
import billpay.MakePaymentScreen
import billpay.MoPExpireBeforeScheduleDateScreen
import billpay.MyBillHomeScreen
import billpay.MyBillNotAvailableScreen
import billpay.NoBillHistoryAvailableScreen
import billpay.PaperlessBillingFailureDisplay
import billpay.PastDueServiceBlocked
import billpay.PaymentDatePickerScreen
import billpay.PaymentFailureScreen
import billpay.PdfViewerScreen
import billpay.QuickPayLandingScreen
import billpay.QuickPayThankYouScreen
import billpay.ScheduledPaymentCancelScreen
import billpay.ScheduledPaymentCanceledScreen
import billpay.ThankYouTurnOnAutoPayScreen
import billpay.paperless.EditPaperlessBillingScreen
import billpay.paperless.PaperlessBillingEnrollScreen
import billpay.paperless.PaperlessBillingScreen
import billpay.paperless.PaperlessYouAreAllSetScreen
import billpay.paperless.SendBillingNotificationScreen
import billpay.paperless.SuccessfullyTurnedOffPaperlessBillingScreen
import billpay.paperless.TurnOffPaperlessBillingScreen
import billpay.renderExceedMaxLimitScreen
import billpay.wallet.DeleteAutoPayInfo
import billpay.wallet.ManagePaymentScreen
import billpay.wallet.delete.DeleteAutoPayMopScreen
import billpay.wallet.delete.DeleteCardWithAutoPayNotScheduleScreen
import billpay.wallet.delete.DeleteCardWithAutoPayScheduleScreen
import billpay.wallet.delete.DeleteLegacyAutoPayScreen
import billpay.wallet.delete.DeleteMOPConfirmationScreen
import billpay.wallet.delete.DeleteMopWithSchedulePayment
import billpay.wallet.edit.EditACHScreen
import billpay.wallet.edit.EditCardScreen
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.presentation.MainActivity
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.feature_billpay.data.model.PaymentMethodItemViewData
import java.net.URLDecoder
import shared.SharedViewModel

/** Keys under which a bill pay screen hands data to the next one (see the screens that write them). */
private const val DELETE_AUTO_PAY_INFO = "delete auto pay info key"
private const val EDIT_CARD = "edit_card_mpm_key"
private const val EDIT_ACH = "edit_ach_mpm_key"
private const val SELECTED_PAYMENT_METHOD = "selected payment method"
private const val SPOT_LIGHT_CARD_DATA = "spot_light_card_data"

private fun NavGraphBuilder.screens(routes: List<NavRoute>, content: @Composable (NavBackStackEntry) -> Unit) =
    routes.forEach { route -> composable(route.route) { content(it) } }

/** One destination: the route followed by one path segment per argument name. */
private fun NavGraphBuilder.screen(route: NavRoute, vararg args: String, content: @Composable (NavBackStackEntry) -> Unit) =
    composable(route.route + args.joinToString("") { "/{$it}" }) { content(it) }

private fun NavBackStackEntry.arg(name: String): String =
    arguments?.getString(name)?.let { runCatching { URLDecoder.decode(it, "UTF-8") }.getOrDefault(it) }.orEmpty()

private fun NavBackStackEntry.flag(name: String): Boolean = arg(name).toBoolean()

/**
 * A value a screen below saved for the next one. The writers do not agree on the entry (their own,
 * the one below them or the new one), so the back stack is searched from the top.
 */
private fun handedOver(nav: NavHostController, key: String): String? =
    nav.currentBackStack.value.asReversed().firstNotNullOfOrNull { it.savedStateHandle.get<String>(key) }

/** Makes a handed-over value readable on [entry] too, for the screens that read their own entry. */
private fun copyDown(nav: NavHostController, entry: NavBackStackEntry, key: String) {
    if (entry.savedStateHandle.get<String>(key) == null) handedOver(nav, key)?.let { entry.savedStateHandle[key] = it }
}

private fun deleteAutoPayInfo(nav: NavHostController): DeleteAutoPayInfo =
    handedOver(nav, DELETE_AUTO_PAY_INFO)?.let { runCatching { AppUtil.decodeRoute<DeleteAutoPayInfo>(it) }.getOrNull() }
        ?: DeleteAutoPayInfo()

private fun payMethodHolder(nav: NavHostController, key: String): PayMethodsDataHolder? =
    handedOver(nav, key)?.let { runCatching { AppUtil.decodeRoute<PayMethodsDataHolder>(it) }.getOrNull() }

private fun selectedPaymentMethod(nav: NavHostController): PaymentMethodItemViewData? =
    nav.previousBackStackEntry?.savedStateHandle?.get<PaymentMethodItemViewData>(SELECTED_PAYMENT_METHOD)

private fun spotlightCard(nav: NavHostController): Card =
    handedOver(nav, SPOT_LIGHT_CARD_DATA)?.let { runCatching { Gson().fromJson(it.replace("@", "/"), Card::class.java) }.getOrNull() }
        ?: Card()

/**
 * A "pop to" route: goes back to the newest entry of one of [targets] when the back stack holds one,
 * otherwise shows [content] as a new screen.
 */
private fun NavGraphBuilder.popTo(
    route: NavRoute, nav: NavHostController, targets: List<String>, content: @Composable (NavBackStackEntry) -> Unit,
) = composable(route.route) { entry ->
    val target = remember {
        nav.currentBackStack.value.dropLast(1).lastOrNull { stacked ->
            val r = stacked.destination.route.orEmpty()
            targets.any { r == it || r.startsWith("$it/") }
        }
    }
    if (target == null) {
        content(entry)
    } else {
        LaunchedEffect(target) { nav.popBackStack(target.destination.id, inclusive = false) }
    }
}

@Composable
private fun mainActivity(): MainActivity = LocalContext.current as MainActivity

@Composable
private fun billPay(): BillPayViewModel = hiltViewModel(mainActivity())

@Composable
private fun addCardInfo(): AddCardInfoViewModel = hiltViewModel(mainActivity())

@Composable
private fun shared(): SharedViewModel = hiltViewModel(mainActivity())

@Composable
private fun troubleShoot(): TroubleShootSharedViewModel =
    viewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity)

/**
 * Bill pay: My Bill and billing home, Quick Pay, making and scheduling a payment, its
 * confirmation and failure, payment methods (add, edit, update expiry, delete), AutoPay, paperless
 * billing and preferences, history and bill PDFs, help, and the past-due / restoring-window screens.
 */
fun NavGraphBuilder.billPayGraph(nav: NavHostController, navigate: (String) -> Unit) {
    val saveData: (String, String, Boolean) -> Unit = { key, data, _ ->
        nav.currentBackStackEntry?.savedStateHandle?.set(key, data)
    }
    val back: (String) -> Unit = { nav.popBackStack() }

    // My Bill home and billing home
    screens(
        listOf(
            NavRoute.HomeToMyBillScreen, NavRoute.ConfirmationScreenToMyBillHomeScreen,
            NavRoute.PaymentFailureScreenToMyBillHomeScreen, NavRoute.EnterPaymentScreenToMyBillHomeScreen,
            NavRoute.CancelAddingCardScreenToMyBillHomeScreen, NavRoute.ChatLandingScreenToMyBillHomeScreen,
            NavRoute.MakePaymentScreenToMyBillHomeScreen, NavRoute.ThankYouScreenToMyBillHomeScreen,
            NavRoute.PastDueServiceToMyBillScreen, NavRoute.WhatsNewToBillingScreen,
            NavRoute.BillingSystemUnavailableScreenToViewLastBillMyBill, NavRoute.BillPayHome,
            NavRoute.DiscountFlowToDestinationScreen,
        )
    ) { MyBillHomeScreen.Render(onNavigate = navigate, navController = nav) }
    screens(
        listOf(
            NavRoute.AccountHomeScreenToBillingHomeScreen, NavRoute.ChoosePaymentScreenToBillingHomeScreen,
            NavRoute.SaveFailureScreenToBillingHomeScreen, NavRoute.CancelAddingCardScreenToBillingHomeScreen,
            NavRoute.SuccessfullyTurnedOffAutoPayToBillingHomeScreen, NavRoute.PaperlessYouAreAllSetScreenToBillingHomeScreen,
            NavRoute.SuccessfullyTurnedOffPaperlessBillingScreenToBillingHomeScreen,
            NavRoute.TurnOffPaperlessBillingScreenToBillingHomeScreen, NavRoute.EditPaperlessBillingScreenToBillingHomeScreen,
            NavRoute.BillingPdfErrorScreenToBillingMenuScreen,
        )
    ) { BillingHomeScreen.renderBillingHome(onNavigate = navigate, navController = nav) }
    // Its chat link hands over a chat topic, not a route; no chat launcher is wired here yet.
    composable(NavRoute.MyBillHomeScreenToMyBillNotAvailableScreen.route) { MyBillNotAvailableScreen(onChatClicked = {}) }

    // Quick Pay
    screens(
        listOf(
            NavRoute.HomeToQuickPayLandingScreen, NavRoute.UpdateExpirationScreenToQuickPayLandingScreen,
            NavRoute.AutoPayThankYouScreenToQuickPayLandingScreen, NavRoute.SaveFailureScreenToQuickPayScreen,
            NavRoute.PaymentMessageScreenToQuickPayCard, NavRoute.BillingSystemUnavailableScreenToViewLastBillQuickPayCard,
        )
    ) { QuickPayLandingScreen.Render(onNavigate = navigate, navController = nav) }

    // Make a payment: amount, date, method, confirmation, failure
    listOf(
        NavRoute.MyBillScreenToMakeAPaymentScreen, NavRoute.PaymentErrorScreenToMakePaymentScreen,
    ).forEach { route ->
        screen(route, "isEditPayment", "isFromAutoPay") { entry ->
            MakePaymentScreen.Render(
                onNavigate = navigate, billPayViewModel = billPay(), sharedViewModel = shared(), navController = nav,
                isEditPayment = entry.flag("isEditPayment"), isFromAutoPay = entry.flag("isFromAutoPay"),
                paymentMethodItem = selectedPaymentMethod(nav),
            )
        }
    }
    listOf(
        NavRoute.AddCheckingAccountScreenToMakeAPaymentScreen, NavRoute.UpdateExpirationScreenToMakeAPaymentScreen,
        NavRoute.CardInfoToMakePaymentScreen,
    ).forEach { route ->
        screen(route, "isEditPayment", "isFromAutoPay", "source") { entry ->
            MakePaymentScreen.Render(
                onNavigate = navigate, billPayViewModel = billPay(), sharedViewModel = shared(), navController = nav,
                isEditPayment = entry.flag("isEditPayment"), isFromAutoPay = entry.flag("isFromAutoPay"),
                paymentMethodItem = selectedPaymentMethod(nav),
            )
        }
    }
    screens(listOf(NavRoute.PaymentErrorScreenRetryToMakePaymentScreen, NavRoute.MakePayment)) { entry ->
        MakePaymentScreen.Render(
            onNavigate = navigate, billPayViewModel = billPay(), sharedViewModel = shared(), navController = nav,
            isRetryPayment = entry.destination.route == NavRoute.PaymentErrorScreenRetryToMakePaymentScreen.route,
        )
    }
    listOf(NavRoute.BillingHomeScreenEnterPaymentScreen, NavRoute.AddCheckingAccountScreenToEnterPaymentScreen).forEach { route ->
        screen(route, "isFromSummary") { entry ->
            EnterPaymentAmountScreen.Render(
                onNavigate = navigate, billPayViewModel = billPay(), navController = nav,
                isFromSummary = entry.flag("isFromSummary"), isAutoPay = billPay().hasAutoPay(),
            )
        }
    }
    screens(listOf(NavRoute.MakePaymentScreenToEnterPaymentAmountScreen, NavRoute.CardUpdateExpirationScreenToNoPaymentDueScreen)) { entry ->
        EnterPaymentAmountScreen.Render(
            onNavigate = navigate, billPayViewModel = billPay(), navController = nav,
            // Both go back to the screen below (the payment summary) once an amount is entered.
            isFromSummary = false,
            isAutoPay = billPay().hasAutoPay(),
        )
    }
    composable(NavRoute.EnterPaymentScreenToPaymentDatePickerScreen.route) {
        PaymentDatePickerScreen.render(onRoute = navigate, viewModel = billPay(), navController = nav)
    }
    screen(
        NavRoute.MakePaymentScreenToConfirmationScreen, "date", "cardIcon", "cardName", "amount", "isScheduled",
        "cardExpireDate", "notSaved", "enteredAmount", "deAuthState", "pastDueAmount", "payMethod", "totalAmountDue", "isBankEft",
    ) { entry ->
        QuickPayThankYouScreen.Render(
            amountDue = entry.arg("amount"),
            autoPayAmount = entry.arg("date"),
            index = entry.arg("cardIcon").toIntOrNull() ?: 0,
            fromAccount = entry.arg("cardExpireDate"),
            toAccount = entry.arg("cardName").replace("@", "/"),
            onNavigate = navigate,
            viewModel = billPay(),
            enabled = entry.flag("isScheduled"),
            promptVisible = entry.flag("notSaved"),
            caller = entry.arg("enteredAmount"),
            description = entry.arg("deAuthState"),
            type = entry.arg("payMethod"),
            name = entry.arg("pastDueAmount"),
            navHostController = nav,
            troubleShootSharedViewModel = troubleShoot(),
            isOneTimeRegistration = entry.arg("totalAmountDue"),
            isAutopayRegistration = entry.flag("isBankEft"),
        )
    }
    screen(NavRoute.ToPaymentFailureScreen, "info") { entry ->
        PaymentFailureScreen(onAction = navigate, paymentFailureInfo = entry.arg("info"), troubleShootSharedViewModel = troubleShoot(), navController = nav)
    }
    screen(NavRoute.QuickPaymentScreenToPaymentFailureScreen, "info", "isQuickPay", "isScheduled", "isRetry") { entry ->
        PaymentFailureScreen(onAction = navigate, paymentFailureInfo = entry.arg("info"), troubleShootSharedViewModel = troubleShoot(), navController = nav)
    }
    listOf(
        NavRoute.ChoosePaymentScreenToMopExpireBeforeScheduleDateScreen, NavRoute.PaymentPickerScreenToMopExpireBeforeScheduleDateScreen,
    ).forEach { route ->
        screen(route, "name", "date", "from") { entry ->
            MoPExpireBeforeScheduleDateScreen(
                onNavigate = navigate, selectedDate = entry.arg("date"), billPayViewModel = billPay(),
                mopDisplayName = entry.arg("name"), navController = nav, fromScreen = entry.arg("from"),
            )
        }
    }
    screen(NavRoute.MyBillHomeScreenToMopBeforeScheduleDateScreen, "name", "from") { entry ->
        MoPExpireBeforeScheduleDateScreen(
            onNavigate = navigate, billPayViewModel = billPay(), mopDisplayName = entry.arg("name"),
            navController = nav, fromScreen = entry.arg("from"),
        )
    }

    // Choose a payment method
    val choosePayment: @Composable (String, String) -> Unit = { selected, source ->
        // Back (and a method picked for AutoPay) names the screen to return to: the "screen name" the
        // screen below handed over, else the source; that is the screen below.
        val backTo = nav.previousBackStackEntry?.savedStateHandle?.get<String>("screen name")
        ChoosePaymentScreen.render(
            selectedMethodValue = selected, viewModel = hiltViewModel(),
            onNavigateTo = { route -> if (route == source || route == backTo) nav.popBackStack() else navigate(route) },
            myBillDataViewModel = billPay(), troubleShootSharedViewModel = troubleShoot(), navController = nav, source = source,
        )
    }
    listOf(
        NavRoute.EnterPaymentScreenToChoosePaymentScreen, NavRoute.EditAutoPayToChoosePaymentScreen,
        NavRoute.MopExpireBeforeScheduleDateScreenToChoosePaymentScreen,
    ).forEach { route -> screen(route, "selected", "source") { choosePayment(it.arg("selected"), it.arg("source")) } }
    screen(NavRoute.PaymentFailureScreenToChoosePaymentScreen, "selected", "source", "isFailure") {
        choosePayment(it.arg("selected"), it.arg("source"))
    }
    screen(NavRoute.ThankYouScreenEnrollInAutoPayToChoosePaymentScreen, "source", "selected") {
        choosePayment(it.arg("selected"), it.arg("source"))
    }
    listOf(
        NavRoute.BillingEnrollInAutoPayToChoosePaymentScreen, NavRoute.AutoPayChoosePayment,
        NavRoute.AutoPayEnrolmentCompleteScreenToChoosePaymentScreen,
        NavRoute.EnterPaymentScreenToChoosePaymentScreen, // AutoPay enrollment's switch sends the source alone
    ).forEach { route -> screen(route, "source") { choosePayment("", it.arg("source")) } }
    screen(NavRoute.ChoosePaymentScreen, "isEditAutoPay", "selected") {
        choosePayment(it.arg("selected"), "choose payment from edit auto pay")
    }
    composable(NavRoute.CancelAddingCardForPaymentToChoosePaymentScreen.route) { choosePayment("", "choose payment from make payment") }
    screens(listOf(NavRoute.QuickPayLandingScreenToChoosePaymentScreen, NavRoute.QuickPayCardToChoosePaymentScreen)) {
        choosePayment("", "choose payment from quick pay")
    }

    // Adding a payment method
    listOf(NavRoute.ChoosePaymentScreenToAddPaymentOptionScreen, NavRoute.ManagePaymentMethodScreenToAddPaymentOptionScreen).forEach { route ->
        screen(route, "source") { entry ->
            AddPaymentOptionMethod.Render(source = entry.arg("source"), onNavigate = navigate, navController = nav)
        }
    }
    screen(NavRoute.MyBillHomeScreenToAddPaymentOptionScreen, "isCreditCardPayment", "isMultiBillPay", "source") { entry ->
        AddPaymentOptionMethod.Render(
            isMultiBillPay = entry.flag("isMultiBillPay"), isCreditCardPayment = entry.flag("isCreditCardPayment"),
            source = entry.arg("source"), onNavigate = navigate, navController = nav,
        )
    }
    listOf(NavRoute.AddCard, NavRoute.ManagePaymentMethodScreenToAddCardScreen, NavRoute.CreditCardInfoLandingScreen).forEach { route ->
        screen(route, "isCreditCardPayment", "isMultiBillPay", "source") { entry ->
            val viewModel = addCardInfo()
            remember(entry) { viewModel.setEntryPoint(entry.arg("source")) }
            AddCardInformation.Render(
                callback = navigate, title = entry.arg("isCreditCardPayment"), flag = entry.flag("isMultiBillPay"),
                viewModel = viewModel,
            )
        }
    }
    screen(NavRoute.CreditCardInfoLandingScreenToAddCardInfoScreen, "isCreditCardPayment", "isMultiBillPay", "source") { entry ->
        CardInformationScreen.Render(
            isCreditCardPayment = entry.flag("isCreditCardPayment"), isMultiBillPay = entry.flag("isMultiBillPay"),
            entryPoint = entry.arg("source"), onNavigate = navigate, navController = nav, troubleShootSharedViewModel = troubleShoot(),
        )
    }
    screen(NavRoute.MopBeforeScheduleDateScreenToCardInfoScreen, "isCreditCardPayment", "source") { entry ->
        CardInformationScreen.Render(
            isCreditCardPayment = entry.flag("isCreditCardPayment"), entryPoint = entry.arg("source"),
            onNavigate = navigate, navController = nav, troubleShootSharedViewModel = troubleShoot(),
        )
    }
    screen(NavRoute.CardInfoScreenToAddCardInfoScreen, "showBack", "source") { entry ->
        CancelAddingCardScreen.Render(onEvent = navigate, showBack = entry.flag("showBack"), navController = nav, source = entry.arg("source"))
    }
    listOf(NavRoute.AddBankAccount, NavRoute.ManagePaymentMethodScreenToAddAchScreen).forEach { route ->
        screen(route, "isDefault", "source") { entry ->
            AddCheckingAccountScreen(
                onBack = navigate, addCardViewModel = addCardInfo(), sharedViewModel = shared(),
                troubleShootSharedViewModel = troubleShoot(), navController = nav,
                source = entry.arg("source"), isDefault = entry.flag("isDefault"),
            )
        }
    }
    listOf(NavRoute.AddCardToErrorOnSaveMopScreen, NavRoute.SaveCardErrorScreen).forEach { route ->
        screen(route, "identifyFlow") { entry ->
            ErrorOnSaveMOPScreen.Render(
                onNavigateTo = navigate, identifyFlow = entry.arg("identifyFlow").toIntOrNull() ?: 0,
                viewModel = addCardInfo(), navController = nav, troubleShootSharedViewModel = troubleShoot(),
            )
        }
    }

    // Card expiration update
    listOf(NavRoute.CardExpiryUpdateScreen, NavRoute.EditAutoPayToCardUpdateExpirationScreen).forEach { route ->
        screen(route, "payMethodName", "from") { entry ->
            CardExpiryUpdateScreen.Render(
                screenFrom = entry.arg("from"), payMethodName = entry.arg("payMethodName").replace("\$\$\$", "/"),
                onNavigate = navigate, navController = nav, troubleShootSharedViewModel = troubleShoot(),
            )
        }
    }
    screen(NavRoute.ChoosePaymentScreenToUpdateExpirationScreen, "from") { entry ->
        CardExpiryUpdateScreen.Render(
            screenFrom = entry.arg("from"), onNavigate = navigate, navController = nav, troubleShootSharedViewModel = troubleShoot(),
        )
    }
    screen(NavRoute.MopExpireBeforeScheduleDateScreenToUpdateExpirationScreen, "hasPaymentDue", "from") { entry ->
        CardExpiryUpdateScreen.Render(
            screenFrom = entry.arg("from"), onNavigate = navigate, navController = nav, troubleShootSharedViewModel = troubleShoot(),
        )
    }
    composable(NavRoute.QuickPayLandingScreenToUpdateExpirationScreen.route) {
        CardExpiryUpdateScreen.Render(
            screenFrom = "choose payment from quick pay", onNavigate = navigate, navController = nav,
            troubleShootSharedViewModel = troubleShoot(),
        )
    }
    screen(NavRoute.HomeScreenToUpdateExpirationScreen, "isScheduled", "account", "payMethodName") { entry ->
        CardExpiryUpdateScreen.Render(
            payMethodName = entry.arg("payMethodName"), onNavigate = navigate, navController = nav,
            troubleShootSharedViewModel = troubleShoot(),
        )
    }
    composable(NavRoute.CardUpdateExpirationScreenToSheduePayAllAreSetScreen.route) {
        SchedulePayYouAreAllSet.render(navigate = navigate, viewModel = hiltViewModel())
    }

    // Wallet: manage, edit, delete
    val managePayments: @Composable (NavBackStackEntry) -> Unit = {
        ManagePaymentScreen(onNavigate = navigate, navController = nav, saveCallback = saveData)
    }
    screens(listOf(NavRoute.BillingToManagePaymentMethodsScreen, NavRoute.ManagePaymentMethod), managePayments)
    popTo(
        NavRoute.PopToManagePaymentMethodScreen, nav,
        listOf(NavRoute.BillingToManagePaymentMethodsScreen.route, NavRoute.ManagePaymentMethod.route), managePayments,
    )
    composable(NavRoute.ManagePaymentScreenToEditCardScreen.route) {
        val holder = remember { payMethodHolder(nav, EDIT_CARD) }
        if (holder != null) EditCardScreen(onNavigate = navigate, payMethodsDataHolder = holder)
    }
    composable(NavRoute.ManagePaymentScreenToEditAchScreen.route) {
        val holder = remember { payMethodHolder(nav, EDIT_ACH) }
        if (holder != null) EditACHScreen(onNavigate = navigate, onKeyValue = saveData, payMethodsDataHolder = holder)
    }
    composable(NavRoute.ManagePaymentToDeleteCardWithAutoPay.route) { entry ->
        remember { copyDown(nav, entry, DELETE_AUTO_PAY_INFO) }
        DeleteCardWithAutoPayScheduleScreen(onNavigateTo = navigate, navController = nav)
    }
    composable(NavRoute.ManagePaymentToDeleteCreditCardWithNotAutoPay.route) { entry ->
        remember { copyDown(nav, entry, DELETE_AUTO_PAY_INFO) }
        DeleteCardWithAutoPayNotScheduleScreen(onNavigateTo = { route, _ -> navigate(route) }, navController = nav)
    }
    composable(NavRoute.ManagePaymentToDeleteMopConfirmationScreen.route) { entry ->
        remember { copyDown(nav, entry, DELETE_AUTO_PAY_INFO) }
        DeleteMOPConfirmationScreen(onNavigate = navigate, navController = nav)
    }
    composable(NavRoute.ManagePaymentToDeleteSchedulePaymentScreen.route) {
        DeleteMopWithSchedulePayment(navigateTo = navigate, deleteAutoPayInfo = deleteAutoPayInfo(nav), viewModel = hiltViewModel(), onSave = saveData)
    }
    composable(NavRoute.ManagePaymentToDeleteLegacyAutoPay.route) {
        DeleteLegacyAutoPayScreen(onNavigate = navigate, deleteInfo = deleteAutoPayInfo(nav), onTrackEvent = saveData)
    }
    val deleteAutoPayMop: @Composable (NavBackStackEntry) -> Unit = {
        DeleteAutoPayMopScreen(onNavigateTo = { route, _ -> navigate(route) }, info = deleteAutoPayInfo(nav))
    }
    composable(NavRoute.AutoPayAllSetScreenToDeleteAutoPayMopScreen.route, content = { deleteAutoPayMop(it) })
    popTo(
        NavRoute.PopToDeleteAutoPayConfirmation, nav,
        listOf(
            NavRoute.AutoPayAllSetScreenToDeleteAutoPayMopScreen.route, NavRoute.BillingToManagePaymentMethodsScreen.route,
            NavRoute.ManagePaymentMethod.route,
        ),
        deleteAutoPayMop,
    )

    // AutoPay
    val autoPayHome: @Composable (NavBackStackEntry) -> Unit = { entry ->
        AutoPayMainScreen.Render(
            onNavigate = navigate,
            // its "Change payment method" opens the chooser through the view model's nav controller
            autoPayViewModel = hiltViewModel<AutoPayViewModel>().also { it.setNavController(nav) },
            screenSource = if (entry.destination.route == NavRoute.DeletePaymentMethodScreenToAutoPayScreen.route) "manage_payment_method" else "",
            deleteAutoPayInfo = deleteAutoPayInfo(nav), onSaveState = saveData,
        )
    }
    screens(
        listOf(
            NavRoute.BillingHomeScreenToAutoPayScreen, NavRoute.BillingHomeScreenToAutoPayMainScreen,
            NavRoute.AutoPayYouAreAllSetScreenToAutoPayMainScreen, NavRoute.DeletePaymentMethodScreenToAutoPayScreen,
        ), autoPayHome,
    )
    listOf(NavRoute.EditAutoPay, NavRoute.HomeNotificationToEditAutoPay).forEach { route ->
        screen(route, "isFromGooglePay") { entry ->
            EditAutoPay.render(
                onNavigate = navigate, navController = nav, isFromGooglePay = entry.flag("isFromGooglePay"),
                deleteAutoPayInfo = deleteAutoPayInfo(nav), addEncryptedData = saveData,
            )
        }
    }
    screens(
        listOf(
            NavRoute.AddCheckingAccountScreenToEditAutoPayScreen,
            NavRoute.DeletePaymentMethodAutoPayScreenToEditAutoPayScreen, NavRoute.EditOptOutOfAutoPayToYeditAutoPay,
        )
    ) { entry ->
        val walletDelete = entry.destination.route == NavRoute.DeletePaymentMethodAutoPayScreenToEditAutoPayScreen.route
        EditAutoPay.render(
            onNavigate = navigate, navController = nav,
            isWalletDeleteActionEnabled = walletDelete,
            walletDeleteResetAutoPay = if (walletDelete) "manage_payment_method" else "",
            deleteAutoPayInfo = deleteAutoPayInfo(nav), addEncryptedData = saveData,
        )
    }
    // A card or bank account added, or a card's expiry updated, from Edit AutoPay's chooser: back to the page below
    // the chooser, with the method (which the form left on its entry) as the chosen one, as the chooser hands back a saved one
    screens(listOf(NavRoute.AddCreditDebitCardScreenToEditAutoPayScreen, NavRoute.CardUpdateExpirationScreenToEditAutoPay)) {
        val card = remember { selectedPaymentMethod(nav) }
        LaunchedEffect(card) {
            val chooser = nav.currentBackStack.value.last { it.destination.route.orEmpty().startsWith(NavRoute.ChoosePaymentScreen.route + "/") }
            nav.popBackStack(chooser.destination.id, inclusive = true)
            nav.currentBackStackEntry?.savedStateHandle?.set(SELECTED_PAYMENT_METHOD, card)
        }
    }
    screens(listOf(NavRoute.BillingHomeScreenToBillingEnrollInAutoPay, NavRoute.EnrollAutoPay, NavRoute.EnrollScreen)) {
        BillingEnrollInAutoPay.Render(onNavigate = navigate, navController = nav)
    }
    popTo(
        NavRoute.ExitAutoPayEnroll, nav,
        listOf(
            NavRoute.HomeToMyBillScreen.route, NavRoute.AccountHomeScreenToBillingHomeScreen.route,
            NavRoute.MyBillScreenToBillingPrefrencesScreen.route, NavRoute.AddPaymentOptionScreenToBillingPreferencesScreen.route,
        ),
    ) { MyBillHomeScreen.Render(onNavigate = navigate, navController = nav) }
    listOf(
        NavRoute.ChoosePaymentScreenToAutoPayBillingNotification, NavRoute.CardInfoScreenToAutoPayBillingNotificationsScreen,
    ).forEach { route ->
        screen(route, "amountDue", "dueDate", "displayName", "icon", "expiry") { entry ->
            AutoPayBillingNotificationScreen.Render(
                amountDue = entry.arg("amountDue"), dueDate = entry.arg("dueDate"), displayName = entry.arg("displayName"),
                icon = entry.arg("icon").toIntOrNull() ?: com.zentano.cma.feature_billpay.R.drawable.ic_bank,
                expiryOrType = entry.arg("expiry"), onNavigate = navigate,
            )
        }
    }
    screen(NavRoute.AddCheckingAccountScreenToAutoPayBillingNotification, "nickName", "source") { entry ->
        AutoPayBillingNotificationScreen.Render(displayName = entry.arg("nickName"), expiryOrType = "Checking", onNavigate = navigate)
    }
    screen(
        NavRoute.AutoPayBillingScreenToCompleteScreen,
        "amount", "dueDate", "displayName", "icon", "email", "expiryOrType", "autoPayStatus", "paperBillStatus",
    ) { entry ->
        AutoPayEnrollmentScreen.renderEnrollmentScreen(
            amount = entry.arg("amount"), subtitle = entry.arg("dueDate"), description = entry.arg("displayName"),
            dueDate = entry.arg("email"), amountDue = entry.arg("icon").toIntOrNull() ?: 0,
            paymentMethod = entry.arg("expiryOrType"), autoPayStatus = entry.flag("autoPayStatus"),
            paperBillStatus = entry.flag("paperBillStatus"), onAction = navigate,
            deleteAutoPayInfo = deleteAutoPayInfo(nav), onDelete = saveData,
        )
    }
    screen(NavRoute.CardInfoScreenToThankYouTurnOnAutoPayScreen, "amount", "date", "cardDetails", "cardIcon", "expiry") { entry ->
        ThankYouTurnOnAutoPayScreen.ThankYouTurnOnAutoPayScreenRoot(
            amount = entry.arg("amount"), transactionId = entry.arg("date"), cardDetails = entry.arg("cardDetails"),
            cardIcon = entry.arg("cardIcon").toIntOrNull() ?: 0, sourceRoute = entry.arg("expiry"),
            onNavigate = navigate, navController = nav, viewModel = addCardInfo(),
        )
    }
    screen(NavRoute.EditAutoPayToCancelAutoPayScreen, "isPaymentSourceChanged", "isFromQuickPay", "accountName") { entry ->
        CancelAutoPayScreen.Render(
            onNav = navigate, navController = nav, isPaymentSourceChanged = entry.flag("isPaymentSourceChanged"),
            isFromQuickPay = entry.flag("isFromQuickPay"), auto_pay_account_name = entry.arg("accountName"),
            info = deleteAutoPayInfo(nav), saveState = saveData,
        )
    }
    composable(NavRoute.CancelFlowEnrolledApOrPb.route) {
        CancelAutoPayScreen.Render(onNav = navigate, navController = nav, isFromQuickPay = true, info = deleteAutoPayInfo(nav), saveState = saveData)
    }
    screen(NavRoute.CancelAutoPayScreenToSuccessfullyTurnedOffAutoPay, "isDefault", "manageKey") { entry ->
        AutoPayTurnedOffScreen.Render(
            onNavigate = navigate, navController = nav, isDefault = entry.flag("isDefault"),
            manageKey = entry.arg("manageKey"), info = deleteAutoPayInfo(nav), onKeyValue = saveData,
        )
    }
    screens(
        listOf(
            NavRoute.EditAutoPayScreenToAutoPayYouAreAllSet, NavRoute.DeleteMopEditAutoPayToAutoPayYouAllSet,
            NavRoute.CardUpdateExpirationScreenToAutoPayYouAreAllSet, NavRoute.EditAutoPayToEditOptOutOfAutoPay,
        )
    ) { AutoPayYouAreAllSet.Render(onNavigate = navigate, navController = nav, troubleShootSharedViewModel = troubleShoot()) }
    composable(NavRoute.AutoPayScreenToAutoPayLegacySettingsScreen.route) { AutoPayLegacySettingsScreen.render(onValue = navigate) }
    screen(NavRoute.HomeNotificationToAutoPayLegacyExceedMaxLimitScreen, "source", "genericError") { entry ->
        renderExceedMaxLimitScreen(source = entry.arg("source"), genericError = entry.arg("genericError"))
    }
    screen(NavRoute.AutoPayToPaperlessBillingApiCallFailureDisplayBlankScreen, "autoPay") { entry ->
        PaperlessBillingFailureDisplay.Render(autoPay = entry.flag("autoPay"), onDismiss = back, viewModel = hiltViewModel())
    }
    screen(NavRoute.ToBillingEnrollScreen, "enrolled") { entry ->
        BillingEnrollScreen(
            enrolled = entry.flag("enrolled"), onNavigate = navigate, billPayViewModel = billPay(),
            card = remember { spotlightCard(nav) }, onKeyValue = saveData,
        )
    }

    // Billing preferences and paperless billing
    screens(listOf(NavRoute.MyBillScreenToBillingPrefrencesScreen, NavRoute.AddPaymentOptionScreenToBillingPreferencesScreen)) {
        BillingPreferencesScreen(onNavigate = navigate, navController = nav)
    }
    screens(listOf(NavRoute.BillingHomeScreenToPaperlessBillingScreen, NavRoute.EditPaperlessBillingScreenToPaperlessBillingScreen)) {
        PaperlessBillingScreen.Render(onEdit = navigate)
    }
    screens(
        listOf(
            NavRoute.PaperlessBilling, NavRoute.EditPaperless, NavRoute.PaperlessBillingScreenToEditPaperlessBillingScreen,
            NavRoute.BillingPreferencesToEditPaperlessBillingScreen,
        )
    ) { EditPaperlessBillingScreen.Render(onNavigate = navigate) }
    screens(
        listOf(
            NavRoute.BillingHomeScreenToPaperlessBillingEnrollScreen, NavRoute.PaperlessEnroll,
            NavRoute.BillingPreferencesToPaperlessBillingEnrollScreen,
        )
    ) { PaperlessBillingEnrollScreen.Render(onValueChanged = navigate) }
    composable(NavRoute.BillingPreferencesScreenToSendBillingNotificationScreen.route) {
        SendBillingNotificationScreen.render(onNavigate = navigate)
    }
    screen(NavRoute.SendBillingNotificationScreenToPaperlessYouAreAllSetScreen, "isEnrolled") { entry ->
        PaperlessYouAreAllSetScreen.Render(isEnrolled = entry.flag("isEnrolled"), onNavigate = navigate)
    }
    composable(NavRoute.EditPaperlessBillingScreenToTurnOffPaperlessBillingScreen.route) {
        TurnOffPaperlessBillingScreen.Render(onNavigate = navigate)
    }
    composable(NavRoute.TurnOffPaperlessBillingScreenToSuccessfullyTurnedOffPaperlessBilling.route) {
        SuccessfullyTurnedOffPaperlessBillingScreen.Render(onNavigate = navigate)
    }

    // History, bills, scheduled payments
    screens(
        listOf(
            NavRoute.BillingToBillingHistoryScreen, NavRoute.HomeToDetailsScreen, NavRoute.PaymentErrorScreenToPaymentHistoryScreen,
            NavRoute.BillingPdfErrorScreenToBillPaymentHistoryScreen, NavRoute.DeleteSchedulePaymentScreenToBillingAndPaymentHistoryScreen,
            NavRoute.ScheduledPaymentCancelConfirmScreenToBillingPaymentHistoryScreen,
        )
    ) { BillingPaymentHistoryScreen.render(onNavigate = navigate, sharedViewModel = troubleShoot()) }
    composable(NavRoute.BAndHCloseNavigation.route) {
        // Closing the history goes back to the screen it was opened from.
        LaunchedEffect(Unit) {
            nav.popBackStack()
            nav.popBackStack()
        }
    }
    listOf(NavRoute.QuickPayToNoBillHistoryAvailableScreen, NavRoute.BillPaymentHistoryToNoBillHistoryAvailableScreen).forEach { route ->
        screen(route, "statementDate") { entry ->
            NoBillHistoryAvailableScreen.Render(onMessage = navigate, statementDate = entry.arg("statementDate"))
        }
    }
    screen(NavRoute.GoToQuickPayToViewLastBillScreen, "billType", "billDate", "isLoading", "pdfState", "manBillPdfFlow") { entry ->
        PdfViewerScreen.Render(
            billType = entry.arg("billType"), billDate = entry.arg("billDate"), onNavigateTo = navigate, navController = nav,
            isLoading = entry.flag("isLoading"), pdfState = entry.arg("pdfState").toIntOrNull() ?: 0,
            manBillPdfFlow = entry.flag("manBillPdfFlow"),
        )
    }
    screen(NavRoute.GoToQuickPayToViewLastBillScreen, "billType", "billDate", "isLoading", "billUrl", "pdfState", "manBillPdfFlow") { entry ->
        PdfViewerScreen.Render(
            billType = entry.arg("billType"), billDate = entry.arg("billDate"), billUrl = entry.arg("billUrl"),
            onNavigateTo = navigate, navController = nav, isLoading = entry.flag("isLoading"),
            pdfState = entry.arg("pdfState").toIntOrNull() ?: 0, manBillPdfFlow = entry.flag("manBillPdfFlow"),
        )
    }
    screens(
        listOf(
            NavRoute.QuickPayToBillingSystemUnavailableScreen, NavRoute.MyBillToBillingSystemUnavailableScreen,
            NavRoute.BillingHomeScreenToErrorScreen,
        )
    ) { BillingSystemUnavailableScreen.Render(onNavigateTo = navigate, navController = nav, viewModel = hiltViewModel()) }
    screen(NavRoute.BillingPaymentHistoryScreenToScheduledPaymentCancelScreen, "name", "amount", "amountName", "date") { entry ->
        ScheduledPaymentCancelScreen(
            onNavigate = navigate, accountNumber = entry.arg("name").replace("@", "/"), amount = entry.arg("amount"),
            amountName = entry.arg("amountName"), paymentDate = entry.arg("date"),
        )
    }
    screen(NavRoute.ScheduledPaymentCancelScreenToScheduledPaymentCanceledScreen, "amount", "amountType") { entry ->
        ScheduledPaymentCanceledScreen(
            onOkay = navigate, amount = entry.arg("amount"), amountType = entry.arg("amountType"), viewModel = hiltViewModel(),
        )
    }

    // Help, past due and the service restoring window
    composable(NavRoute.BillingHomeScreenToHelpWithBillingScreen.route) {
        HelpWithBillingScreen.Render(onTextClick = navigate, viewModel = hiltViewModel(), navController = nav)
    }
    screen(NavRoute.HelpWithBillingScreenToDetailScreen, "screen") { entry ->
        HelpWithBillingDetailScreen.Render(screen = entry.arg("screen"), onNavigate = navigate, navController = nav, viewModel = hiltViewModel())
    }
    screens(
        listOf(
            NavRoute.ThankYouConfirmationToDeauthScreen, NavRoute.Deauth,
            // app loading's way there for a suspended (de-auth) account (HomeTargets.GreetingBlocked)
            NavRoute.GreetingScreenToPastDueServiceBlockedScreen, NavRoute.GreetingScreenAutoLoginToPastDueServiceBlockedScreen,
        )
    ) {
        PastDueServiceBlocked.Render(onNavigate = navigate)
    }
    composable(NavRoute.SplashToRestoringWindowScreen.route) { BillingDeauthTemporaryScreen(onNavigate = navigate) }
}
