/*
 * Reacts to reschedule API results collected from a flow. Every result is logged, but only
 * Cancelled and Empty do more. Both send the appointment card, re-encoded as JSON, to onData under
 * "appointment_data". Cancelled then enables dragging of the bottom sheet. Empty re-enables
 * swiping, also sends retry data built from the current slot and date selections, carries the
 * IS_FLOW_FROM_ACCOUNT flag forward and navigates to the error route.
 */
package appointment.reschedule

import androidx.navigation.NavHostController
import androidx.compose.runtime.MutableState
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_appoinment.domain.model.RescheduleAppointmentData
import com.zentano.cma.feature_appoinment.domain.model.SlotsItem
import app.ui.components.ExtendedBottomSheetState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json
import app.navigation.HomeTargets
import app.navigation.NavRoute
import app.ui.ApiResult

internal class ApiEventCollector(
    private val onData: (String, String, Boolean) -> Unit,
    private val card: Card,
    private val sheetState: ExtendedBottomSheetState,
    private val navController: NavHostController,
    private val onNavigate: (String) -> Unit,
    private val selectedSlot: MutableState<SlotsItem?>,
    private val selectedDateString: MutableState<String>,
) : FlowCollector<ApiResult> {
    suspend fun handleApiEvent(apiEvent: ApiResult) {
        // Logs each incoming result by its string form before any branching, so results that are
        // otherwise ignored still appear in analytics.
        CMAAnalytics.logEvent("RescheduleAppointment", "apiEvent-$apiEvent")
        // "/" is replaced by "@$@" in the Gson round trip before JSON encoding.
        if (apiEvent is ApiResult.Cancelled) {
            // The card is turned into JSON text by Gson, slashes are rewritten, and the text is
            // parsed back into a Card and encoded with kotlinx.serialization; JSON syntax has no
            // slashes outside strings, so only string values change.
            onData(
                "appointment_data",
                Json.encodeToString(
                    Card.serializer(),
                    Gson().fromJson(Gson().toJson(card).replace("/", "@\$@"), Card::class.java)
                ),
                true
            )
            sheetState.setDragging(true)
        } else if (apiEvent is ApiResult.Empty) {
            // Swiping is turned back on before the data hand-off and the navigation below.
            sheetState.setSwipeEnabled(true)
            onData(
                "appointment_data",
                Json.encodeToString(
                    Card.serializer(),
                    Gson().fromJson(Gson().toJson(card).replace("/", "@\$@"), Card::class.java)
                ),
                true
            )
            // Retry data is sent only when the card has appointment data; a null name becomes an
            // empty string.
            card.appointmentData?.let {
                onData(
                    "appointment_retry_data",
                    Json.encodeToString(
                        RescheduleAppointmentData.serializer(),
                        Gson().fromJson(
                            Gson().toJson(
                                RescheduleAppointmentData(
                                    it.name.orEmpty(),
                                    getSelectedSlot(selectedSlot),
                                    getSelectedDateString(selectedDateString)
                                )
                            ).replace("/", "@\$@"),
                            RescheduleAppointmentData::class.java
                        )
                    ),
                    true
                )
            }
            // Reads the flag from the entry below this screen and writes it to this screen's own
            // entry, using false when it is missing, so the next screen finds it on its previous
            // entry, the way RescheduleSuccessScreen reads it.
            val homeEntry = navController.previousBackStackEntry?.savedStateHandle?.get<Boolean>(
                "IS_FLOW_FROM_ACCOUNT"
            )
            navController.currentBackStackEntry?.savedStateHandle
                ?.set("IS_FLOW_FROM_ACCOUNT", homeEntry ?: false)
            // Navigation comes last, after both data writes and the flag copy.
            onNavigate(NavRoute.RescheduleAppointmentScreenToErrorScreen.route)
        }
    }

    /**
     * Lets an instance be passed directly to Flow.collect.
     */
    override suspend fun emit(value: ApiResult) { handleApiEvent(value) }
}
