package appointment.reschedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zentano.cma.feature_appoinment.domain.model.DatesItem
import com.zentano.cma.feature_appoinment.domain.model.SlotsItem

// Reads and writes of the reschedule screen's remembered states, shared by its collectors.

internal fun getSelectedSlot(selectedSlot: MutableState<SlotsItem?>): SlotsItem? = selectedSlot.value

internal fun getDatesItems(datesItems: State<List<DatesItem>>): List<DatesItem> = datesItems.value

internal fun getSelectedDateString(selectedDateString: MutableState<String>): String = selectedDateString.value

internal fun setSelectedDateValue(selectedDateValue: MutableState<String>, value: String) {
    selectedDateValue.value = value
}
