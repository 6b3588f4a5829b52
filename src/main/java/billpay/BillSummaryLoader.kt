/*
 * Opens the screen for a bill position from the first snapshot of the stored bill list: its last
 * entry routes either to an error screen, via a sentinel name, or to that bill's PDF. With no
 * bills, the no-history screen gets a statement date taken from the quick-pay state.
 */
package billpay

import app.billpay.util.BillPayFormatter
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.first
import app.logging.Logger

internal suspend fun QuickPayViewModel.loadBillSummary(position: Int) {
    val bills = billPayUseCase.getListBillsFromDb().first()
    if (bills.isNotEmpty()) {
        val bill = bills.last()
        Logger.tree.log("getListBillsFromDB isEmpty ${bill.name}")
        when (bill.name) {
            "errorData" -> callViewMyBillErrorScreen()
            "server error" -> callLaunchBillingSystemUnavailableScreen()
            else -> {
                val statementDate = bill.statementDate ?: ""
                // For example "x/bills/7" becomes "x/billpdfs/7"; a null statement date becomes
                // empty.
                callOpenPdfScreen(bill.name.replace("bills", "billpdfs"), statementDate, position)
            }
        }
    } else {
        CMAAnalytics.logEvent(getLogTag(), "getListBillsFromDBAndSetData no data")
        var statementDate = ""
        if (getQuickPayState().hasNoPaymentDue) {
            statementDate = billPayActivity?.nextStatementDate.orEmpty()
            if (statementDate.isNotEmpty()) {
                setStatementDate(
                    BillPayFormatter.formatDateFromMillis(
                        BillPayFormatter.parseEndOfDayMillis(statementDate)
                    ).toString()
                )
            }
        } else {
            setStatementDate("emptyStatementDate")
        }
        Logger.tree.log("There is no data to show..!" + getStatementDate())
        // Uses the stored date, so an empty nextStatementDate leaves the earlier stored value in
        // place.
        callNavigateToNoBillHistoryScreen(statementDate = getStatementDate())
        Logger.tree.log("There is no data to show..!")
    }
}
