/*
 * Shows a screen for legacy Auto Pay customers, built from a message template, that fades in a
 * short time after it is composed. The Continue button opens the Auto Pay settings page in a
 * custom tab. The template's close action and the separate close button both go back through the
 * back-press dispatcher. The link and the message come from config, with built-in fallbacks. The
 * screen view is logged once when the launch effect starts, and each click logs its own action
 * before acting.
 */
package billpay

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.theme.ColorPalette
import app.ui.components.openUrlInCustomTab
import app.ui.components.CloseButton
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R
import kotlinx.coroutines.delay

/**
 * render is the entry point. The private functions are the click handlers that render passes into
 * the template and the close button.
 */
object AutoPayLegacySettingsScreen {

    @Composable
    fun render(onValue: (String) -> Unit = {}) {
        // This is written on every composition of render.
        AppState.isQuickPayFlow = true
        val context = LocalContext.current
        val keyboardController = LocalSoftwareKeyboardController.current
        val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
        val configLink = ConfigState.getConfigItemByKey("grandfathered_link")
        // This follows the same fallback rule as ifEmpty below: an empty config value selects the
        // built-in URL.
        val link = if (configLink.isEmpty()) "https://www.contoso.example/pay-bill/automatic-payments" else configLink
        val message = ConfigState.getConfigItemByKey("grandfathered_text")
                .ifEmpty { "View your Auto Pay settings on the Contoso website" }
        // The state is remembered across recompositions, so the flip below sticks and the content
        // stays visible.
        val isVisible = remember { mutableStateOf(false) }
        // Log the screen, then flip visibility after a short delay so the content fades in.
        LaunchedEffect(true) {
            CMAAnalytics.logScreen("autopay_legacycustomer")
            delay(200)
            // The state starts false, so this sets it to true. The effect key is the constant
            // true, so the effect runs once each time render enters composition. That means the
            // screen is logged once and the content is revealed once.
            isVisible.value = isVisible.value != true
        }

        Column(
            modifier = Modifier.fillMaxSize().background(ColorPalette.onTertiary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The content stays hidden until the flip. The fade is a 400 ms linear ramp from alpha
            // 0, so after the 200 ms delay the content is fully shown about 600 ms after the
            // screen is composed.
            AnimatedVisibility(
                visible = isVisible.value == true,
                enter = fadeIn(animationSpec = tween(400, easing = LinearEasing), initialAlpha = 0f),
                exit = fadeOut(animationSpec = tween(400, easing = LinearEasing), targetAlpha = 0f)
            ) {
                // This column is weighted to fill the leftover height, so the close-button column
                // is placed below the message.
                Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    BillPayMessageTemplate(
                        title = message,
                        buttonText = stringResource(R.string.continue_text),
                        showButton = true,
                        onFirstAction = { navigateToLegacyAutoPayPaymentSettings(context, link) },
                        onClose = { closeScreen(dispatcher) },
                        showTertiary = true,
                        showChatButton = false,
                        titleSize = ColorPalette.onTertiary,
                        subtitleSize = ColorPalette.error
                    )
                }
                Column(modifier = Modifier.fillMaxWidth()) {
                    Spacer(modifier = Modifier.weight(1f))
                    // The close button goes back just like the template's close action and logs
                    // the same action name.
                    CloseButton(onClick = { closeScreenWithSheet(dispatcher) })
                }
            }
        }
    }

    /**
     * The action is logged first, then the resolved link (the config value or the fallback) is
     * opened.
     */
    private fun navigateToLegacyAutoPayPaymentSettings(context: Context, link: String) {
        CMAAnalytics.logAction(
            "autopay_legacycustomer",
            "onclick-Continue"
        )
        openUrlInCustomTab(context, link)
    }

    private fun closeScreen(onBackDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(
            "autopay_legacycustomer",
            "onclick-Close"
        )
        // When no dispatcher owner is present, the click is only logged.
        onBackDispatcher?.onBackPressed()
    }

    private fun closeScreenWithSheet(onBackDispatcher: OnBackPressedDispatcher?) {
        CMAAnalytics.logAction(
            "autopay_legacycustomer",
            "onclick-Close"
        )
        onBackDispatcher?.onBackPressed()
    }
}
