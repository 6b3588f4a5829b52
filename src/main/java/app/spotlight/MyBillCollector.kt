package app.spotlight

import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import kotlinx.coroutines.flow.FlowCollector

/**
 * MyBillCollector handles the updated list of [MyBillData]
 * and passes the first item to the ViewModel's bill data.
 * Only updates when the list is not empty.
 */
class MyBillCollector(private val viewModel: HomeViewModel) : FlowCollector<List<MyBillData>> {
    override suspend fun emit(value: List<MyBillData>) {
        onMyBillList(value)
    }

    suspend fun onMyBillList(myBills: List<MyBillData>) {
        // An empty list leaves the current bill data unchanged; only the first item is ever used.
        if (myBills.isNotEmpty())
        {
            viewModel.setBillData(myBills.first())
        }
    }
}
