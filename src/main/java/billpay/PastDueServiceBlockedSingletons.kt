package billpay

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.NavRoute
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_billpay.R

/** Content of the PastDueServiceBlocked screen. */
internal object Singletons {

    /**
     * The service-suspended message with its "Pay now" (to My Bill, through the screen's own navigation, which
     * PastDueServiceBlocked keeps for this content) and the chat button; chatting marks the chat window open, so
     * the screen signs in again on return.
     */
    val pastDueServiceBlockedLambda: @Composable () -> Unit = {
        BillPayDeAuthMessageScreen(
            title = stringResource(R.string.deauth_notification),
            onPayNow = {
                CMAAnalytics.logAction("billing_deauth_service_suspended", "onclick-Pay now")
                PastDueServiceBlocked.getOnNavigate()?.invoke(NavRoute.PastDueServiceToMyBillScreen.route)
            },
            showChatButton = true,
            chatContext = "OPTAPP_PASTDUE",
            onTertiaryClick = { AppState.isChatWindowOpen = true }
        )
    }
}
