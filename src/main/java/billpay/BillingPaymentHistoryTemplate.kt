package billpay

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.billpay.util.BillPayFormatter
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import com.zentano.cma.R
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem
import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.ErrorHandler

/**
 * The rows of the billing and payment history: a scheduled payment (tap to cancel it), and a
 * statement with its bill, its inserts and the payments made against it. A failed payment shows
 * why (onErrorModalAction) and offers to pay again (onNavigateToPayment).
 */
object BillingPaymentHistoryTemplate {

    @Composable
    fun scheduledPaymentCard(
        paymentHistoryItem: PaymentHistoryItem,
        billData: MyBillData,
        onScheduledPaymentCardClick: () -> Unit
    ) {
        // AutoPay pays the whole amount due, so its row shows that amount.
        val amount = if (paymentHistoryItem.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT") {
            billData.totalAmountDue
        } else {
            paymentHistoryItem.paymentAmount?.amount ?: 0.0
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onScheduledPaymentCardClick)
                .padding(AppDimens.defaultPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = DateNTimeUtil.getMonthDayFormat(paymentHistoryItem.paymentDate ?: "", true),
                    style = Typography.bodyRegular
                )
                Text(
                    text = BillPayFormatter.getNameAfterSlash(paymentHistoryItem.payMethod?.name.orEmpty()),
                    color = ColorPalette.secondaryText,
                    style = Typography.bodyRegular
                )
            }
            Text(
                text = BillPayFormatter.formatCurrency(amount, paymentHistoryItem.paymentAmount?.currencyCode ?: billData.currencyCode),
                style = Typography.bodyRegular
            )
        }
    }

    @Composable
    fun billItemCard(
        itemDTO: BillSummaryListItem,
        first: Boolean,
        billData: MyBillData,
        onViewMyBillClick: (String, String) -> Unit,
        onViewBillAlertClick: (String, String, String) -> Unit,
        onNavigateToPayment: (PaymentFailureInfo) -> Unit,
        onErrorModalAction: (PaymentHistoryItem) -> ErrorHandler.PaymentHistoryErrorData,
    ) {
        val statementDate = itemDTO.statementDate.orEmpty()
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = AppDimens.defaultPadding)) {
            Spacer(modifier = Modifier.height(AppDimens.defaultPadding))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = DateNTimeUtil.getMonthDayFormat(statementDate, !first),
                    modifier = Modifier.weight(1f),
                    style = Typography.sectionTitle
                )
                itemDTO.billAmountDue?.amount?.let {
                    Text(text = BillPayFormatter.formatCurrency(it, itemDTO.billAmountDue.currencyCode ?: "USD"), style = Typography.bodyRegular)
                }
            }
            Text(
                text = stringResource(R.string.view_my_bill),
                modifier = Modifier
                    .padding(top = 6.dp)
                    .clickable { onViewMyBillClick(itemDTO.name, statementDate) },
                color = ColorPalette.linkColor,
                style = Typography.bodyRegular
            )
            itemDTO.billInserts.orEmpty().forEach { insert ->
                val title = insert.alertText ?: insert.description ?: ""
                if (!insert.name.isNullOrEmpty() && title.isNotEmpty()) {
                    Text(
                        text = title,
                        modifier = Modifier
                            .padding(top = 6.dp)
                            .clickable { onViewBillAlertClick(insert.name, statementDate, title) },
                        color = ColorPalette.linkColor,
                        style = Typography.bodyRegular
                    )
                }
            }
            itemDTO.payments.forEach { payment ->
                paymentRow(payment, billData, onNavigateToPayment, onErrorModalAction)
            }
        }
    }

    @Composable
    private fun paymentRow(
        payment: PaymentHistoryItem,
        billData: MyBillData,
        onNavigateToPayment: (PaymentFailureInfo) -> Unit,
        onErrorModalAction: (PaymentHistoryItem) -> ErrorHandler.PaymentHistoryErrorData,
    ) {
        var errorData by remember { mutableStateOf<ErrorHandler.PaymentHistoryErrorData?>(null) }
        val failed = payment.paymentStatus == "PAYMENT_STATUS_FAILURE"
        Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = DateNTimeUtil.getMonthDayFormat(payment.paymentDate ?: "", true),
                    modifier = Modifier.weight(1f),
                    color = if (failed) ColorPalette.error else ColorPalette.secondaryText,
                    style = Typography.bodyRegular
                )
                Text(
                    text = BillPayFormatter.formatCurrency(payment.paymentAmount?.amount ?: 0.0, payment.paymentAmount?.currencyCode ?: "USD"),
                    color = if (failed) ColorPalette.error else ColorPalette.secondaryText,
                    style = Typography.bodyRegular
                )
            }
            if (failed) {
                val data = errorData
                if (data == null) {
                    Text(
                        text = stringResource(R.string.payment_failed_apt),
                        modifier = Modifier.clickable { errorData = onErrorModalAction(payment) },
                        color = ColorPalette.linkColor,
                        style = Typography.bodyRegular
                    )
                } else {
                    Text(text = data.title, color = ColorPalette.error, style = Typography.bodyRegular)
                    if (data.description.isNotEmpty()) {
                        Text(text = data.description, style = Typography.bodyRegular)
                    }
                    if (data.isMoreInfo) {
                        Text(
                            text = stringResource(R.string.try_again),
                            modifier = Modifier.clickable {
                                onNavigateToPayment(
                                    PaymentFailureInfo(
                                        nickName = BillPayFormatter.getNameAfterSlash(payment.payMethod?.name.orEmpty()),
                                        lastFourDigits = (payment.payMethod?.creditCardPayMethod?.maskedCreditCardNumber
                                            ?: payment.payMethod?.bankEftPayMethod?.maskedBankAccountNumber).orEmpty().takeLast(4),
                                        amount = (payment.paymentAmount?.amount ?: 0.0).toString(),
                                        date = payment.paymentDate.orEmpty(),
                                        errorType = ErrorHandler.mapPaymentErrorCode(payment.paymentErrorCode),
                                        isBank = payment.payMethod?.bankEftPayMethod != null,
                                        hasPaymentMethods = billData.hasPaymentMethods,
                                        isNoPaymentDue = billData.dueType == "NO_PAYMENT_DUE",
                                        totalNumOfSavedCards = billData.totalNumberOfCards,
                                        selectedDate = billData.selectedDate,
                                        paymentType = if (payment.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT") {
                                            ErrorHandler.PaymentType.AUTO_PAY
                                        } else {
                                            ErrorHandler.PaymentType.OTP
                                        },
                                        autoPayFailure = payment.paymentPosted == "PAYMENT_POSTED_AUTO_PAYMENT",
                                        isFromPaymentHistory = true
                                    )
                                )
                            },
                            color = ColorPalette.linkColor,
                            style = Typography.bodyRegular
                        )
                    }
                }
            }
        }
    }
}
