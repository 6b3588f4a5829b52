/*
 * Renders an account details screen. Its content fades in shortly after first composition and is
 * filled from AccountHomeViewModel's accountUiState and billAccountsState. On entry it logs the
 * screen to analytics and to the view model. While the screen is shown, a lifecycle observer calls
 * dismissReview on each ON_STOP, and every true value from timerCompleted records the screen again
 * through the context overload. The close button logs an action and then triggers the system back
 * dispatcher.
 */
package accounthome

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.CloseButton
import app.theme.ColorPalette
import app.theme.Dimens
import app.theme.Typography
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_myaccount.R
import kotlinx.coroutines.delay
import app.logging.Logger

object AboutScreen {
    @Composable
    fun render(viewModel: AccountHomeViewModel = hiltViewModel()) {
        // This is null when no dispatcher owner is provided, in which case the close button only
        // logs.
        val backPress = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val context = LocalContext.current
        // The bill accounts list is read only for the first entry's account number, and each new
        // emission recomposes the screen.
        val accountsItem by viewModel.billAccountsState.collectAsState()
        // This starts false so the details are hidden at first, which lets the effect below make
        // AnimatedVisibility play its fade-in.
        var isShowDetails by remember { mutableStateOf(false) }
        // Because the key is the constant true, this runs once each time the screen enters
        // composition, not on recomposition. The 200 ms delay makes the details appear after the
        // screen itself.
        LaunchedEffect(true) {
            delay(200)
            // The effect runs once and the flag starts false, so this toggle always turns it to
            // true.
            isShowDetails = isShowDetails.not()
            CMAAnalytics.logScreen("myaccount_about_my_examplenet")
            viewModel.recordScreen("myaccount_about_my_examplenet")
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // The effect is keyed on the lifecycle owner, so if the owner changes, the old observer is
        // removed and a new one is attached to the new lifecycle.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    // ON_STOP fires when the screen's lifecycle stops, for example when the app
                    // goes to the background.
                    viewModel.dismissReview()
                    Logger.tag("PReview").log("AboutScreen : %s ", event)
                }
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose {
                lifecycleOwner.lifecycle.removeObserver(observer) // Clean up observer
            }
        }
        // The key is the flow instance, so collection restarts only if the view model exposes a
        // different flow. It is cancelled when the screen leaves composition.
        LaunchedEffect(viewModel.timerCompleted) {
            viewModel.timerCompleted.collect {
                Logger.tag("PReview").log("timerCompleted.collect %s ", it)
                if (it) {
                    // Only true emissions record the screen; false values are just logged.
                    viewModel.recordScreen(context, "myaccount_about_my_examplenet")
                }
            }
        }
        val accountUIState by viewModel.accountUiState.collectAsState()
        BaseContainer(colorMode = ColorMode.COLOR_LIGHT) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = Dimens.horizontalPadding)
                    .background(ColorPalette.onTertiary)
            ) {
                // Both the fade-in and the fade-out run for 400 ms with linear easing.
                AnimatedVisibility(
                    visible = isShowDetails,
                    enter = fadeIn(tween(400, easing = LinearEasing)),
                    exit = fadeOut(tween(400, easing = LinearEasing)),
                ) {
                    Column(
                        modifier = Modifier.fillMaxWidth().weight(1f)
                    ) {
                        Spacer(modifier = Modifier.height(30.dp))
                        Text(stringResource(R.string.suc_about_header), style = Typography.h4Bold)
                        Spacer(modifier = Modifier.height(24.dp))
                        showAboutItem(stringResource(R.string.suc_about_plan), accountUIState.title)
                        Spacer(modifier = Modifier.height(18.dp))
                        showAboutItem(stringResource(R.string.suc_about_group_name), accountUIState.subtitle)
                        Spacer(modifier = Modifier.height(18.dp))
                        // The master account row and its trailing spacer appear only when there is
                        // at least one bill account. If the first account's displayAccountNumber
                        // is null, an empty value is shown.
                        if (accountsItem.isNotEmpty()) {
                            showAboutItem(
                                stringResource(R.string.suc_about_master_account),
                                accountsItem.first().legacy.displayAccountNumber ?: ""
                            )
                            Spacer(modifier = Modifier.height(18.dp))
                        }
                        showAboutItem(
                            stringResource(R.string.suc_about_service_handled),
                            accountUIState.footer
                        )
                    }
                }
                Column(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    Spacer(modifier = Modifier.weight(1f))
                    // The action is logged before navigating back, so it is recorded even when
                    // backPress is null.
                    CloseButton {
                        CMAAnalytics.logAction("myaccount_about_my_examplenet", "onclick-CloseButton")
                        backPress?.onBackPressed()
                    }
                }
            }
        }
    }
}
