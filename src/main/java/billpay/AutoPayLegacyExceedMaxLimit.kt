/*
 * Shows the screen telling a customer that this month's bill exceeds the maximum they set for Auto
 * Pay. The button opens a web page in a custom tab, and closing the screen goes back. The link,
 * button label and body text come from config, and each falls back to built-in text when its key
 * returns an empty value. Both click handlers log an analytics action before they act.
 */
package billpay

import android.content.Context
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import app.theme.ColorPalette
import app.ui.components.openUrlInCustomTab
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R

@Composable
fun renderExceedMaxLimitScreen(
    source: String = "home_notification_legacy_exceed_max_limit",
    genericError: String = ""
) {
    // This is written on every composition, before the template is drawn.
    AppState.isQuickPayFlow = true
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    val grandFatheredLink = getLink()

    val buttonText = ConfigState.getConfigItemByKey("max_limit_exceeded_button").ifEmpty {
        "Go to Contoso website"
    }

    val text = ConfigState.getConfigItemByKey("max_limit_exceeded_text").ifEmpty {
        "Please update your Auto Pay settings on the Contoso website"
    }

    // Only the default source gets the string-resource title. Any other source shows genericError
    // as the title, exactly as passed: a caller passing source "x" and genericError "Payment
    // failed" sees "Payment failed".
    val title = if (source == "home_notification_legacy_exceed_max_limit") {
        stringResource(R.string.you_receive_your_bill_this_month)
    } else {
        genericError
    }

    BillPayMessageTemplate(
        title = title,
        subtitle = text,
        showButton = true,
        buttonText = buttonText,
        onFirstAction = { openGrandfatherLink(context, grandFatheredLink) },
        onClose = { navigateBack(dispatcher) },
        showTertiary = true,
        showChatButton = false,
        subtitleSize = ColorPalette.errorFixed
    )
}

/**
 * The built-in URL is used only when the config lookup returns an empty value.
 */
private fun getLink(): String {
    return ConfigState.getConfigItemByKey("grandfathered_link").ifEmpty {
        "https://www.contoso.example/pay-bill/automatic-payments"
    }
}

private fun openGrandfatherLink(context: Context, link: String?) {
    CMAAnalytics.logAction(
        "auto_pay_legacy_exceed_max_limit_screen",
        "onclick-Your bill this month exceeds the max limit you set for Auto Pay"
    )
    openUrlInCustomTab(context, link ?: "")
}

private fun navigateBack(dispatcher: OnBackPressedDispatcher?) {
    CMAAnalytics.logAction(
        "auto_pay_legacy_exceed_max_limit_screen",
        "onclick-Close"
    )
    // When no dispatcher owner exists, the click is still logged but nothing is navigated.
    dispatcher?.onBackPressed()
}
