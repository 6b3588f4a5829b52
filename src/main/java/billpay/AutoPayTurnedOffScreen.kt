/*
 * Shows a confirmation that autopay was turned off, with a single Okay button. The Okay button and
 * the system back gesture both go to handleAutoPayAction, which picks the next route from
 * manageKey, info.cardName and isDefault. Before that, for the manage-payment-method case with a
 * card, it hands a JSON copy of info to onKeyValue. Render also logs the screen once and shows an
 * in-app review whenever the view model's reviewRequest emits true. A lifecycle observer, added
 * when the effect starts and removed on dispose, calls onStop and launchInAppReview on the view
 * model at ON_STOP.
 */
package billpay

import app.navigation.NavRoute as Routes
import app.ui.components.BaseContainer
import app.ui.components.billPayButton
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import billpay.wallet.DeleteAutoPayInfo
import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import androidx.navigation.NavController
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.compose.material3.Text
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.serialization.json.Json
import app.logging.Logger

/**
 * Being an object, its field is shared by every Render call rather than held per composition.
 */
object AutoPayTurnedOffScreen {
    /**
     * Overwritten on each composition of Render with the current owner's dispatcher, or null when
     * no dispatcher owner is provided.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null
    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        navController: NavController,        isDefault: Boolean = false,
        appReviewViewModel: AppReviewViewModel = hiltViewModel(),
        manageKey: String = "",
        info: DeleteAutoPayInfo = DeleteAutoPayInfo("", "", "", false),
        onKeyValue: (String, String, Boolean) -> Unit = { key, value, flag -> }
    ) {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        val key = manageKey

        // A constant key makes this run once when Render enters composition, not on every
        // recomposition.
        LaunchedEffect(key1 = true) {
            CMAAnalytics.logScreen("autopay_turned_off")
            appReviewViewModel.trackScreen("autopay_turned_off")
        }

        // Use global storage to handle back navigation
        val onBackDispatcherOwner = LocalOnBackPressedDispatcherOwner.current
        // Assigned during composition itself, so it runs again on every recomposition.
        backPressedDispatcher = onBackDispatcherOwner?.onBackPressedDispatcher

        // collect suspends for as long as the flow stays active. The effect is cancelled and
        // restarted only if the reviewRequest instance changes. A false emission is logged but
        // shows nothing.
        LaunchedEffect(appReviewViewModel.reviewRequest) {
            appReviewViewModel.reviewRequest.collect { timerCompleted ->
                Logger.tag("PReview").log("timerCompleted.collect %s ", timerCompleted)
                if(timerCompleted) {
                    appReviewViewModel.showReview(context, "autopay_turned_off")
                }
            }
        }
        // Keyed on lifecycleOwner, so a new owner disposes the old observer before the new one is
        // attached.
        DisposableEffect(lifecycleOwner) {
            observeLifecycle(lifecycleOwner, appReviewViewModel, this)
        }

        // Back uses the same routing as Okay but skips the Okay click analytics logged in
        // onOkayClicked.
        BackHandler {
            handleAutoPayAction(key, info, onKeyValue, onNavigate, isDefault)
        }
        BaseContainer {
            // The same key, info and callbacks given to BackHandler are passed on, so both exits
            // lead to the same route.
            renderContent(key, info, onKeyValue, onNavigate, isDefault)
        }

    }
    @Composable
    private fun renderContent(
        manageKey: String,
        info: DeleteAutoPayInfo,
        onKeyValue: (String, String, Boolean) -> Unit,
        onNavigate: (String) -> Unit,
        isDefault: Boolean
    ) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = AppDimens.screenPadding)
                .background(ColorPalette.white),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.autopay_turn_off),
                modifier = Modifier.padding(top =35.dp),
                style = Typography.textStyle2,
                textAlign = TextAlign.Center
            )
            Text(
                text = stringResource(R.string.we_are_sorry_to_see_you_go_your_autopay_has_been_successfully_turned_off),
                modifier = Modifier.padding(top = 20.dp),
                style = Typography.textStyle37,
                textAlign = TextAlign.Center
            )
            // A weight of 1f takes all leftover height in the Column, which pushes the button and
            // bottom spacing to the bottom of the screen.
            Spacer(modifier = Modifier.weight(weight = 1f))
            billPayButton(
                text = stringResource(R.string.okay) ,
                onClick = {
                    onOkayClicked(manageKey, info, onKeyValue, onNavigate, isDefault)
                },
            )
            Spacer(modifier = Modifier.height(AppDimens.bottomSpacing))
        }
    }
    private fun onOkayClicked(
        manageKey: String,
        info: DeleteAutoPayInfo,
        onKeyValue: (String, String, Boolean) -> Unit,
        onNavigate: (String) -> Unit,
        isDefault: Boolean
    ) {
        // Logged before navigation, so it is recorded even though the route change leaves this
        // screen.
        CMAAnalytics.logAction("SuccessfullyTurnedOffAutoPay", "onclick-okay")
        handleAutoPayAction(manageKey, info, onKeyValue, onNavigate, isDefault)

    }
    /**
     * Observes lifecycle events and updates review state accordingly.
     */
    private fun observeLifecycle(
        owner: LifecycleOwner,
        appReviewViewModel: AppReviewViewModel,
        disposableEffectScope: DisposableEffectScope
    ): DisposableEffectResult {
        // Only ON_STOP is acted on; every other lifecycle event is ignored.
        val observer =
            LifecycleEventObserver { _, event ->
                if (event ==
                    Lifecycle.Event.ON_STOP
                ) {
                    appReviewViewModel.onStop(owner)
                    appReviewViewModel.launchInAppReview()
                    Logger.tag("PReview").log("HelpWithBillingDetailScreen : %s ", event)
                }
            }
        owner.lifecycle.addObserver(observer)
        // The returned result is what DisposableEffect calls on dispose. Removing the observer
        // there keeps it from outliving this composition.
        return object : DisposableEffectResult {
            override fun dispose() {
                CMAAnalytics.logEvent("help_with_billing", "OnDispose")
                owner.lifecycle.removeObserver(observer)
            }
        }
    }

    private fun handleAutoPayAction(
        manageKey: String,
        info: DeleteAutoPayInfo,
        onKeyValue: (String, String, Boolean) -> Unit,
        onNavigate: (String) -> Unit,
        isDefault: Boolean
    ) {
        // Both checks must pass. For example, manageKey "manage_payment_method" with an empty
        // cardName falls to the else branch, and with isDefault false it pops back to the manage
        // payment method screen.
        if (manageKey == "manage_payment_method" && info.cardName.length > 0) {
            val json = Json
            val gson = Gson()
            // Round-trip through Gson, escaping slashes before parsing back
            val paymentInfo = gson.fromJson(
                Gson().toJson(info).replace("/", "@$@"),
                DeleteAutoPayInfo::class.java
            )

            // The modified copy is re-encoded with kotlinx.serialization's default Json before it
            // is passed under a fixed key.
            onKeyValue(
                "delete auto pay info key",
                json.encodeToString(DeleteAutoPayInfo.serializer(), paymentInfo),
                true
            )
            onNavigate(Routes.AutoPayAllSetScreenToDeleteAutoPayMopScreen.route)

        } else {
            // isDefault is checked before manageKey, so a default case always goes to the home
            // route whatever the key is.
            if (isDefault)
            {
                onNavigate(Routes.SuccessfullyTurnedOffAutoPayToHomeScreen.route)
            }
            else {
                if (manageKey == "manage_payment_method")
                {
                    onNavigate(Routes.PopToManagePaymentMethodScreen.route)
                }
                else
                {
                    // Covers any manageKey other than "manage_payment_method", including the empty
                    // default.
                    onNavigate(Routes.SuccessfullyTurnedOffAutoPayToBillingHomeScreen.route)
                }

            }

        }

    }

}
