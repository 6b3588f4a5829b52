package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.ui.components.BaseContainer
import billpay.wallet.DeleteAutoPayInfo
import com.google.gson.Gson
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import timber.log.Timber

object EditAutoPay {

    /**
     * Kept on the object so onBackClick can reach it when clicked; every recomposition of render
     * assigns it again.
     */
    private var backDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun render(
        onNavigate: (String) -> Unit = {},
        viewModel: AutoPayViewModel = hiltViewModel(),
        navController: NavHostController,
        isFromGooglePay: Boolean = false,
        isWalletDeleteActionEnabled:Boolean = false,
        walletDeleteResetAutoPay:String = "",
        deleteAutoPayInfo: DeleteAutoPayInfo = DeleteAutoPayInfo("","","",false),
        addEncryptedData:(String, String,Boolean) ->Unit = {_,_,_  ->}
    ) {
        val context = LocalContext.current
        // These lines run on every recomposition, not once; the loaded-from state marks the
        // AutoPay view model as opened from edit AutoPay.
        AppState.isQuickPayFlow = true
        viewModel.setNavController(navController)

        backDispatcher =
            LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        viewModel.autoPayState.value.autoPayViewModelLoadedFrom.value = AutoPayViewModelLoadedFrom.EditAutoPay
        val lifecycleOwner = LocalLifecycleOwner.current
        LaunchedEffect(true) {
            viewModel.setPaperBillOptIn(isFromGooglePay)
            CMAAnalytics.logScreen("edit_autopay")
            delay(200)
        }

        @Composable
        fun renderContent() {
            // The remember keys make each lambda be rebuilt only when one of the listed inputs
            // changes.
            val onUpdateCardClick = remember(viewModel, onNavigate) {
                {
                    if (viewModel.autoPayState.value.autoPayAccountName.value.isNotEmpty()) {
                        CMAAnalytics.logAction("edit_autopay", "onclick-EditAutoPayToCardUpdateExpirationScreen")
                        onNavigate(
                            NavRoute.EditAutoPayToCardUpdateExpirationScreen.route + "/" +
                                    viewModel.autoPayState.value.autoPayAccountName.value.replace("/", "\$\$\$") +"/card expired from edit auto pay"
                        )
                    }
                }
            }

            val onBackClick = remember(walletDeleteResetAutoPay, onNavigate) {
                {
                    CMAAnalytics.logAction("edit_autopay", "onclick-Back Action")
                    // When the screen was reached from manage payment method, back returns there
                    // instead of using the system back dispatcher.
                    if (walletDeleteResetAutoPay == "manage_payment_method") {
                        onNavigate(NavRoute.PopToManagePaymentMethodScreen.route)
                    } else {
                        backDispatcher?.onBackPressed()
                    }
                }
            }

            val onSaveClick = remember(walletDeleteResetAutoPay, onNavigate) {
                {
                    CMAAnalytics.logAction("edit_autopay", "onclick-Save")
                    if (walletDeleteResetAutoPay == "manage_payment_method") {
                        onNavigate(NavRoute.PopToManagePaymentMethodScreen.route)
                    } else {
                        onNavigate(NavRoute.EditAutoPayToEditOptOutOfAutoPay.route)
                    }
                }
            }

            val onDeleteCard = remember(deleteAutoPayInfo, viewModel) {
                {
                    var isWalletDelete = false
                    // An empty card name, as in the default DeleteAutoPayInfo, means the payment
                    // chooser opens outside the wallet-delete flow.
                    if (deleteAutoPayInfo.cardName.isNotEmpty()) {
                        viewModel.setFailureMopDisplayName(deleteAutoPayInfo.cardName)
                        isWalletDelete = true
                    }
                    viewModel.launchChoosePaymentScreen(isEditAutoPayFromManageDeletePayment = isWalletDelete)
                }
            }

            val onDeleteAutoPay = remember(addEncryptedData, viewModel, walletDeleteResetAutoPay, onNavigate, isFromGooglePay, isWalletDeleteActionEnabled) {
                {
                    // Copy of the auto-pay info whose JSON has every "/" replaced by "@$@"
                    val gson = Gson()
                    // The round trip builds a new object, so the slash escaping applies only to
                    // the stored copy and viewModel.autoPayInfo keeps its original text.
                    val deleteAutoPay = gson.fromJson(Gson().toJson(viewModel.autoPayInfo).replace("/", "@\$@"), DeleteAutoPayInfo::class.java)
                    addEncryptedData("delete auto pay info key", Json.encodeToString(DeleteAutoPayInfo.serializer(), deleteAutoPay),true)
                    if(walletDeleteResetAutoPay.isNotEmpty()) {
                        onNavigate(NavRoute.EditAutoPayToCancelAutoPayScreen.route + "/" + isFromGooglePay + "/" + isWalletDeleteActionEnabled + "/${walletDeleteResetAutoPay}")
                    }else{
                        onNavigate(NavRoute.EditAutoPayToCancelAutoPayScreen.route + "/" + isFromGooglePay + "/" + isWalletDeleteActionEnabled + "/{source}")
                    }
                }
            }

            editAutoPayTemplate(
                onUpdateCardClick = onUpdateCardClick,
                onBackClick = onBackClick,
                onSaveClick = onSaveClick,
                onDeleteCard = onDeleteCard,
                onDeleteAutoPay = onDeleteAutoPay,
                viewModel = viewModel,
                onNavigate = onNavigate,
                walletDeleteResetAutoPay = walletDeleteResetAutoPay,
                deleteAutoPayInfo = deleteAutoPayInfo,
                addEncryptedData = addEncryptedData
            )
        }

        // Collection restarts only if the flow instance changes; a false value does nothing.
        LaunchedEffect(viewModel.appReviewFlag) {
            viewModel.appReviewFlag.collect { timerCompleted ->
                Timber.tag("PReview").d("timerCompleted.collect %s ", timerCompleted)
                if (timerCompleted) {
                    viewModel.callQualtricsPopUp(context,"autopay_home_page")
                }
            }
        }

        // Keyed on lifecycleOwner, so a new owner removes the old observer in onDispose before the
        // new one is added, and a gone owner never drives the view model.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if(event == Lifecycle.Event.ON_START) {
                    viewModel.onStart(lifecycleOwner)
                } else if (event == Lifecycle.Event.ON_STOP) {
                    // On stop the survey timer is cancelled, so the survey is not shown while the
                    // screen is in the background.
                    viewModel.onPause(lifecycleOwner)
                    viewModel.cancelQualtricsTimer()
                    Timber.tag("PReview").d("EditAutoPay : $event")
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                CMAAnalytics.logEvent("edit_autopay","OnDispose")
                lifecycleOwner.lifecycle.removeObserver(observer)
            }
        }

        BaseContainer {
            renderContent()
        }
    }

}
