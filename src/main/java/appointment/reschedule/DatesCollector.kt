/*
 * Turns each emitted page index into the selected date by looking up that item in the current
 * dates list and writing its date into selectedDateValue.
 */
package appointment.reschedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import kotlinx.coroutines.flow.FlowCollector

internal class DatesCollector(
    private val datesItems: State<List<DatesItem>>,
    private val selectedDateValue: MutableState<String>,
) : FlowCollector<Int> {
    suspend fun collectDate(index: Int) {
        if (getDatesItems(datesItems).isNotEmpty()) {
            // The index must lie within the list, because only emptiness is checked; a null date
            // leaves the selection unchanged.
            getDatesItems(datesItems)[index].date?.let {
                setSelectedDateValue(selectedDateValue, it)
            }
        }
    }

    override suspend fun emit(value: Int) { collectDate(value) }
}
