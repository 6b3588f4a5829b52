package billing

import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Discount facts of the stored bill account for the billing screens. The account is read from
 * the database off the main thread; the callback then runs on the main thread.
 */
class BillPayLocalSource(
    private val db: DbDataStore
) {
    private var billAccount: BillAccountX? = null
    private var billingDueDate = ""

    fun fetch(onReady: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            billAccount = db.getBillAccountsList().firstOrNull()?.billAccount?.billAccount
            billingDueDate = db.getAllBillPaymentDetails().first().firstOrNull()?.dueDate.orEmpty()
            withContext(Dispatchers.Main) { onReady() }
        }
    }

    fun onReady(onReady: () -> Unit) = fetch(onReady)

    fun refreshDiscountEligibility(onReady: () -> Unit) = fetch(onReady)

    fun isDiscountEligible(): Boolean = isEnabled()

    // AutoPay is on: the discount applies once paperless billing is on too.
    fun isDiscountEnabled(): Boolean = billAccount?.autoPay != null

    // The due date of the current bill (ISO date-time), "" before it is known.
    fun getBillingDueDate(): String = billingDueDate

    /**
     * The slider the AutoPay confirmation offers: the AutoPay-and-paperless offer while the
     * account may still earn the discount, none when it has it, the flow manages payment methods,
     * or the account is not eligible.
     */
    fun observe(onSliderType: (String) -> Unit, source: String, hasDiscountFlag: Boolean) {
        fetch {
            val paperless = billAccount?.billCommunicationPreferences?.paperBillIndicator == false
            val offer = source != "manage_payment_method" && isEnabled() && !hasDiscount() && !hasDiscountFlag &&
                !(isDiscountEnabled() && paperless)
            onSliderType(if (offer) "auto_pay_slider_ap_pb" else "auto_pay_slider_none")
        }
    }

    fun runWhenReady(onReady: () -> Unit) = fetch(onReady)

    // The account may take the discount for a default pay method.
    fun isEnabled(): Boolean = billAccount?.discountEligible == true

    fun hasDiscount(): Boolean = billAccount?.hasDiscount == true

    // The pay-method type the discount is for ("ach" or card).
    fun getPayMethodName(): String = billAccount?.discountType ?: ""
}
