/*
 * Orders payment items by paymentDate in natural ascending order, with any null date sorting
 * first.
 */
package billpay

import com.zentano.cma.core.data.local.model.maui.listbillpay.PaymentItem
import java.util.Comparator

class PaymentDateComparator : Comparator<PaymentItem> {
    override fun compare(o1: PaymentItem, o2: PaymentItem): Int {
        return compareValues(o1.paymentDate, o2.paymentDate)
    }
}
