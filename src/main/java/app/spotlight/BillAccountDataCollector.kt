/*
 * Takes each emitted list of bill account holders and, using only the first, sets the view model's
 * autopay and has-bill-account flags and may record a payment method name in AppState; an empty
 * list leaves everything unchanged.
 */
package app.spotlight

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder
import kotlinx.coroutines.flow.FlowCollector

/**
 * BillAccountDataCollector observes bill account data and
 * updates autopay and bill indicators accordingly.
 */
class BillAccountDataCollector(private val viewModel: HomeViewModel) : FlowCollector<List<BillAccountDataHolder>> {

    override suspend fun emit(value: List<BillAccountDataHolder>) {
        updateBillAccountState(value)
    }

    suspend fun updateBillAccountState(billAccountList: List<BillAccountDataHolder>) {
        if (billAccountList.isNotEmpty()) {
            val billAccountDataHolder = billAccountList.first()
            val autoPay = billAccountDataHolder.billAccount?.billAccount?.autoPay

            // Any one non-empty field among pay day, days in advance, cap currency or fixed
            // currency means autopay; a null autoPay yields false.
            val isAutoPay =
                !autoPay?.payDayOfMonth.isNullOrEmpty() ||
                        !autoPay?.payDaysInAdvanced.isNullOrEmpty() ||
                        !autoPay?.capAmount?.currencyCode.isNullOrEmpty() ||
                        !autoPay?.fixAmount?.currencyCode.isNullOrEmpty()

            viewModel.autoPayEnabledState.value = isAutoPay

            val billAccount = billAccountDataHolder.billAccount?.billAccount
            viewModel.hasBillAccount.value =
                billAccount?.let {
                    it.manualBlockIndicator || it.classCodeIndicator
                } ?: false

            if (AppState.accountInfo.billPayEnable && autoPay != null) {
                val payMethod = autoPay.payMethod
                // A null payMethod or name stores the text "null", because toString is called on a
                // nullable value.
                AppState.listPaymentMethodName = payMethod?.name.toString()
            }
        }
    }
}
