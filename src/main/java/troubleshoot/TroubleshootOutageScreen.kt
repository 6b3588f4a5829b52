/*
 * Shows the outage troubleshooting step as a looping animation with a heading and a subtitle, then
 * routes onward once the view model reports a result. On entry, a disposable effect asks the view
 * model to load the outage image and mark the current troubleshoot screen. On exit, it logs the
 * dispose and calls onStop with the lifecycle owner. Separate one-shot effects reveal the
 * subtitle, start the operational status fetch and collect outageFlow. Each collected event waits
 * ten seconds and then hands a route string to onText, so the caller does the actual navigation.
 */
package troubleshoot

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.model.maui.spotlightcard.toJson
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.R
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

object TroubleshootOutageScreen {

    /**
     * This flag lives on the singleton object rather than in composition state, so every use of
     * the screen shares it. It is reset to false on each entry and set to true when a settings
     * event arrives.
     */
    private var checked = false;

    // no-op default callbacks
    private fun ignoreString(text: String) {}
    private fun ignoreEntry(key: String, value: String, flag: Boolean) {}

    /**
     * The two view model calls run as soon as the caller's DisposableEffect starts for a given
     * key. The returned result holds back the logging and onStop until the effect leaves the
     * composition or the lifecycle owner changes.
     */
    private fun createDisposableEffect(viewModel: TroubleshootViewModel, lifecycleOwner: LifecycleOwner, disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        // When the effect enters the composition, we'll load an images
        viewModel.loadTroubleshootImage(TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_OUTAGE)
        viewModel.updateTroubleshootScreen(TroubleshootViewModel.TroubleshootScreenType.TROUBLESHOOT_OUTAGE)
        checked = false
        // When leaving the composition, we'll log it and stop observing the lifecycle owner
        return object : DisposableEffectResult {
            override fun dispose() {
                CMAAnalytics.logEvent("troubleshoot_outage_screen", "onDispose")
                viewModel.onStop(lifecycleOwner)
            }
        }
    }

    private fun onCloseClicked(dispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction("troubleshoot_outage_screen", "onClick-CloseAction")
        dispatcher?.onBackPressed()
    }

    public fun setChecked(value: Boolean): Unit {
        checked = value
    }

    /*
    * outage troubleshoot screen: waits for the outage result and navigates after a delay
    * */
    @Composable
    fun renderScreen(
        onText: (String) -> Unit = { ignoreString(it) },
        viewModel: TroubleshootViewModel = hiltViewModel<TroubleshootViewModel>(),
        onEntry: (String, String, Boolean) -> Unit = { key, value, flag -> ignoreEntry(key, value, flag) }
    ) {
        val isText2Visible = remember { mutableStateOf(false) }
        val showOptionButton = remember { mutableStateOf(false) }
        val cardState = viewModel.spotlightCardFlow.collectAsState()
        // dispatcher to handle back action
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        // Get the lifecycle owner
        val lifecycleOwner = LocalLifecycleOwner.current
        // This is assigned on every composition pass of this screen, not only the first.
        HomeAnimateState.isFromMoreOption = false
        // load the outage image and send the outage event, stop observing on dispose
        DisposableEffect(lifecycleOwner) {
            createDisposableEffect(viewModel, lifecycleOwner, this)
        }
        // make second text visible
        LaunchedEffect(Unit) {
            isText2Visible.value = true
        }
        // fetch the operational status
        LaunchedEffect(0) {
            // These effects have constant keys, so each one starts once when the screen enters the
            // composition and is cancelled when it leaves.
            viewModel.fetchOperationalStatus()
        }
        /*
        * listen coroutine flows and perform action according to the data changes
        * */
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("troubleshoot_outage_screen")
            // collect suspends through each delay, so a later event is handled only after the
            // previous ten-second wait and its onText call finish.
            viewModel.outageFlow.collect { event ->
                when (event) {
                    is TroubleshootEvent.CloseEvent -> {
                        if (viewModel.outageDetected){
                            delay(10.seconds)
                            // cardState is read after the wait, so the spotlight card sent as JSON
                            // is whatever the flow holds at that moment, not its value at first
                            // composition.
                            onEntry("spot_light_card_data", cardState.value.toJson(), true)
                            onText(NavRoute.TroubleShootOutageScreenToOutageCheckScreen.route)
                        } else {
                            delay(10.seconds)
                            onText(NavRoute.TroubleShootScreenToTroubleShootNoOutageFoundScreen.route)
                        }
                    }

                    is TroubleshootEvent.OpenSettingsEvent -> {
                        setChecked(true)
                        delay(10.seconds)
                        onText(NavRoute.TroubleShootOutageScreenToTroubleShootDifficultiesScreen.route)
                    }
                }
            }
        }
        val text1 = stringResource(R.string.outage_heading)
        // This is empty on the first frame; the first LaunchedEffect then sets the flag, which
        // recomposes with the error_text2 string.
        val maintext = if(isText2Visible.value) stringResource(R.string.error_text2) else ""
        TroubleShootTemplate(
            useLottie = true,
            // raw resource id of the animation
            lottieRes = R.raw.troubleshoot_outage_animation,
            lottieIterations = Int.MAX_VALUE,
            subtitle = maintext,
            title = text1,
            onFooterClick = { onCloseClicked(dispatcher) },
            showFooterButton = false,
            showTopAction = false,
            showBack = false,
        )
    }
}
