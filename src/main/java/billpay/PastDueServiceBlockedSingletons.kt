package billpay

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R

/** Content of the PastDueServiceBlocked screen. */
internal object Singletons {

    /**
     * The service-suspended message with a call button (dials customer care) and the chat button;
     * chatting marks the chat window open, so the screen signs in again on return.
     */
    val pastDueServiceBlockedLambda: @Composable () -> Unit = {
        val context = LocalContext.current
        BillPayDeAuthMessageScreen(
            title = stringResource(R.string.deauth_notification),
            showSecondaryButton = true,
            secondaryButtonText = stringResource(R.string.call_us),
            onPayNow = {
                CMAAnalytics.logAction("billing_deauth_service_suspended", "onclick-Call us")
                context.startActivity(Intent(Intent.ACTION_DIAL).apply { data = Uri.parse("tel:1-800-555-0100") })
            },
            showChatButton = true,
            chatContext = "OPTAPP_PASTDUE",
            onTertiaryClick = { AppState.isChatWindowOpen = true }
        )
    }
}
