/*
 * Maps each order lookup response to the account first name with its first letter capitalized; a
 * null response, account or name becomes an empty string.
 */
package ssu.presentation

import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import kotlinx.coroutines.flow.FlowCollector

class FirstNameCollector(private val collector: FlowCollector<String>) : FlowCollector<OrderLookUpResponse?> {
    override suspend fun emit(value: OrderLookUpResponse?) {
        collector.emit(AppUtil.capitalizeFirstLetter(value?.account?.firstName ?: ""))
    }
}
