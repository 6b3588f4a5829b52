/*
 * Maps a PDF load state to a route string and hands it to the callback. Success builds a
 * view-last-bill path, Loading and Idle use fixed routes, and EmptyDataFailure appends the next
 * statement date.
 */
package billpay

import app.navigation.NavRoute.GoToQuickPayToViewLastBillScreen
import app.navigation.NavRoute.QuickPayToNoBillHistoryAvailableScreen
import app.navigation.NavRoute.AddCardToErrorOnSaveMopScreen
import app.navigation.NavRoute.MyBillToBillingSystemUnavailableScreen
import com.zentano.cma.feature_myaccount.data.model.profile_pause.encodeProfileName
import kotlinx.coroutines.flow.FlowCollector

class RouteEmitter(private val onRoute: (String) -> Unit) : FlowCollector<PdfLoadState> {
    override suspend fun emit(value: PdfLoadState) { handleBillingState(value) }

    fun handleBillingState(state: PdfLoadState) {
        when (state) {
            is PdfLoadState.Success -> {
                // Segments go in a fixed order: the PDF name passed through encodeProfileName, the
                // statement date, haspaymentDue, the literal 7, then
                // isPastDueServiceManualBlocked, joined by string conversion with "/" between
                // them.
                val path =
                    GoToQuickPayToViewLastBillScreen.route + "/" + state.billPdfName.encodeProfileName() + "/" + state.billStatementDate + "/" + state.haspaymentDue + "/7/" + state.isPastDueServiceManualBlocked
                onRoute(path)
            }

            is PdfLoadState.Loading -> onRoute(AddCardToErrorOnSaveMopScreen.route + "/5")
            is PdfLoadState.EmptyDataFailure -> onRoute(QuickPayToNoBillHistoryAvailableScreen.route + "/" + state.nextStatementDate)
            is PdfLoadState.Idle                    -> onRoute(MyBillToBillingSystemUnavailableScreen.route)
        }
    }
}
