/*
 * Hosts the autopay home screen. Render gives the view model the caller's source and autopay info,
 * logs the screen, checks the survey timer and draws editAutoPayTemplate in preview mode. A
 * lifecycle observer passes start, resume and stop to the view model, and cancels the timer on
 * stop. A collector on appReviewFlag shows the popup when the flag is true. The back and delete
 * actions go through private helpers, which use the dispatcher taken during composition and the
 * screen source.
 */
package billpay

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.navigation.NavRoute
import billpay.wallet.DeleteAutoPayInfo
import com.google.gson.Gson
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.delay
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber

object AutoPayMainScreen {

    /**
     * This lives on a singleton object, so it holds the dispatcher from the latest composition of
     * any Render. It stays null when no owner is provided, and back presses then do nothing.
     */
    private var backPressedDispatcher: OnBackPressedDispatcher? = null

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        autoPayViewModel: AutoPayViewModel = hiltViewModel(),
        screenSource: String = "",
        deleteAutoPayInfo: DeleteAutoPayInfo =
            DeleteAutoPayInfo(),
        onSaveState: (String, String, Boolean) -> Unit = { _, _, _ -> }
    ) {
        val context = LocalContext.current

        // This is reassigned on every recomposition, so onBackPressed always uses the current
        // owner's dispatcher.
        backPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

        // The key never changes, so this runs once while Render stays in composition. Source and
        // info are set before the screen is logged, and the timer check waits 200 ms after that.
        LaunchedEffect(true) {
            autoPayViewModel.setSource(screenSource)
            autoPayViewModel.setAutoPayInfo(deleteAutoPayInfo)
            CMAAnalytics.logScreen("autopay_home_page")
            delay(200L)
            autoPayViewModel.checkQualtricsTimer("autopay_home_page")
        }

        // Collection restarts only if the view model exposes a different flow instance. Every
        // value is logged, but only true opens the popup.
        LaunchedEffect(autoPayViewModel.appReviewFlag) {
            autoPayViewModel.appReviewFlag.collect{
                Timber.tag("PReview").d("timerCompleted.collect %s ", it)
                if (it) {
                    autoPayViewModel.callQualtricsPopUp(context, "autopay_home_page")
                }
            }
        }

        val lifecycleOwner = LocalLifecycleOwner.current
        // The observer is registered again when lifecycleOwner changes, and onDispose removes it
        // so it does not outlive this composition.
        DisposableEffect(lifecycleOwner) {
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                when (event) {
                    Lifecycle.Event.ON_START -> autoPayViewModel.onStart(lifecycleOwner)
                    Lifecycle.Event.ON_RESUME -> autoPayViewModel.onResume(lifecycleOwner)
                    Lifecycle.Event.ON_STOP  -> {
                        autoPayViewModel.onStop(lifecycleOwner)
                        autoPayViewModel.cancelQualtricsTimer()
                        Timber.tag("PReview").d("AutoPayMainScreen : ON_STOP")
                    }
                    else -> {}
                }
            }
            lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
            onDispose {
                CMAAnalytics.logEvent("autopay_home_page", "OnDispose")
                lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
            }
        }

        editAutoPayTemplate(
            isPreviewApi = true,
            onBackPress = { onBackPressed() },
            onDeleteAutoPay = { deleteAutoPay(screenSource, onSaveState, deleteAutoPayInfo, onNavigate) },
            onNavigate = onNavigate,
            viewModel = autoPayViewModel,
            )
    }

    private fun onBackPressed(){
        backPressedDispatcher?.onBackPressed()
    }

    private fun deleteAutoPay(
        screenSource: String,
        onSaveState: (String, String, Boolean) -> Unit,
        deleteAutoPayInfo: DeleteAutoPayInfo,
        onNavigate: (String) -> Unit
    ) {
        // Only the "manage_payment_method" source saves state before navigating. Every other
        // value, including the default empty string, goes to the opt-out route.
        if(screenSource == "manage_payment_method"){
            // The Gson text has each "/" replaced by "@$@" across the whole JSON, keys included.
            // It is then parsed back and re-encoded with kotlinx Json. For example, a field value
            // "a/b" is saved as "a@$@b".
            val jsonSaveStateString = Gson().toJson(deleteAutoPayInfo).replace("/", "@\$@")
            val jsonSaveState = Gson().fromJson(jsonSaveStateString, DeleteAutoPayInfo::class.java)
            onSaveState(
                "delete auto pay info key", Json.encodeToString(jsonSaveState), true
            )
            onNavigate(NavRoute.DeletePaymentMethodAutoPayScreenToEditAutoPayScreen.route)
        }else{
            onNavigate(NavRoute.EditOptOutOfAutoPayToYeditAutoPay.route)
        }
    }
}
