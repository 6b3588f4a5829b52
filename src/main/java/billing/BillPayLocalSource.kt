package billing

import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountX
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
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

    fun fetch(onReady: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            billAccount = db.getBillAccountsList().firstOrNull()?.billAccount?.billAccount
            withContext(Dispatchers.Main) { onReady() }
        }
    }

    fun runWhenReady(onReady: () -> Unit) = fetch(onReady)

    // The account may take the discount for a default pay method.
    fun isEnabled(): Boolean = billAccount?.discountEligible == true

    fun hasDiscount(): Boolean = billAccount?.hasDiscount == true

    // The pay-method type the discount is for ("ach" or card).
    fun getPayMethodName(): String = billAccount?.discountType ?: ""
}
