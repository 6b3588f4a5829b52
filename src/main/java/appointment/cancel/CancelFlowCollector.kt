/*
 * Reacts to cancel results from the view model's flow. A Cancelled result flips a sheet flag. An
 * Empty result enables swiping, stores the card and retry data through onSaveData, and navigates
 * to the error screen.
 */
package appointment.cancel

import app.navigation.NavRoute
import androidx.navigation.NavController
import app.ui.ApiResult
import app.ui.components.ExtendedBottomSheetState
import com.google.gson.Gson
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.feature_appoinment.domain.model.RescheduleAppointmentData
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

class CancelFlowCollector(
    private val wss: ExtendedBottomSheetState,
    private val onSaveData: (String, String, Boolean) -> Unit,
    private val card: Card,
    private val navController: NavController,
    private val onNavigate: (String) -> Unit
) : FlowCollector<ApiResult> {
    /**
     * Only Cancelled and Empty are handled. Every other ApiResult is ignored.
     */
    override suspend fun emit(value: ApiResult) {
        when (value) {
            is ApiResult.Cancelled -> {
                wss.isDragging = true
            }

            is ApiResult.Empty -> {
                wss.isSwipeEnabled = true

                // Round-trip through Gson with "/" replaced by "@$@" before encoding
                onSaveData(
                    "appointment_data",
                    Json.encodeToString(
                        Card.serializer(), Gson().run {
                            // Replacing every "/" in Gson's JSON means slashes inside string
                            // values come back as the marker. The rebuilt Card is then re-encoded
                            // with Card.serializer(). Both saves pass true as the third argument.
                            fromJson(
                                Gson().toJson(card).replace("/", "@\$@"),
                                Card::class.java
                            )
                        }
                    )
                    , true
                )
                // Saved only when the card has appointmentData. A null name becomes "", and the
                // other two fields are fixed at null and "".
                card.appointmentData?.let {
                    onSaveData(
                        "appointment_retry_data",
                        Json.encodeToString(
                            RescheduleAppointmentData.serializer(), Gson().run {
                                fromJson(
                                    Gson().toJson(RescheduleAppointmentData(it.name ?: "", null, "")).replace("/", "@\$@"),
                                    RescheduleAppointmentData::class.java
                                )
                            }
                        ), true
                    )
                }
                // Mirrors the screen's done callback: the account-flow flag moves to the current
                // entry, defaulting to false, before the error route is opened.
                val flowFromAccount =
                    navController.previousBackStackEntry
                        ?.savedStateHandle?.get<Boolean>("IS_FLOW_FROM_ACCOUNT")
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    "IS_FLOW_FROM_ACCOUNT",
                    flowFromAccount ?: false
                )
                onNavigate(NavRoute.AppointmentCancelConfirmationToErrorScreen.route)
            }

            else -> {}
        }
    }
}
