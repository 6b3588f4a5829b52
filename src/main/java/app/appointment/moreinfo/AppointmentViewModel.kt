/*
 * Holds the screen state for viewing, cancelling and rescheduling one appointment, and for
 * choosing new slots. On creation it starts watching stored API errors. loadAvailableSlots watches
 * the stored slots for a name. Both streams pass through the collector classes, which write into
 * this class's internal state flows. Cancel and reschedule each run a use-case call, set the
 * loading flags and uiState, then send a one-shot ApiResult on uiFlow and, on success, refresh
 * spotlight cards through refreshMauui. Rescheduling also sends the updated appointment as a JSON
 * string on the event flow before that result.
 */
package app.appointment.moreinfo

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope

import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent

import appointment.usecase.AppointmentUseCase

import billing.BillPayUseCase

import app.schedule.TimeUtils

import com.google.gson.Gson
import com.zentano.cma.core.data.local.CalendarDataSource
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_appoinment.domain.model.Appointment
import com.zentano.cma.feature_appoinment.domain.model.RescheduleAppointmentData
import com.zentano.cma.feature_appoinment.domain.model.RescheduleResponse
import com.zentano.cma.feature_appoinment.domain.model.SlotsItem
import com.zentano.cma.feature_appoinment.domain.model.DatesItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.Dispatchers
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AppointmentViewModel @Inject constructor(
    private val dbDataStore: DbDataStore,
    private val appointmentUseCase: AppointmentUseCase,
    private val billPayUseCase: BillPayUseCase,
    private val scope: CoroutineScope
) : ViewModel(), DefaultLifecycleObserver {

    private val TAG = "AppointmentViewModel"

    /**
     * Plain loading flag read by isLoading; it is kept alongside uiState.isLoading, and the action
     * methods set both.
     */
    private val _isLoading = mutableStateOf(false)

    /**
     * Internal so LoadSlotsCollector can write to it; it holds a default ApiError until a stored
     * error arrives.
     */
    internal val _apiErrorStateFlow = MutableStateFlow(ApiError())
    private var apiErrorStateFlow: StateFlow<ApiError> = _apiErrorStateFlow.asStateFlow()

    /**
     * Internal so AvailableSlotsCollector can write to it; it stays empty until a non-empty slot
     * list is collected.
     */
    internal val _availableSlotsStateFlow = MutableStateFlow(emptyList<DatesItem>())
    var availableSlotsStateFlow: StateFlow<List<DatesItem>> = _availableSlotsStateFlow.asStateFlow()
        private set

    /**
     * Unbuffered channel: each send suspends until a collector of getEventFlow receives it, and
     * each event reaches only one collector.
     */
    private val _eventChannel = Channel<UiEvent>()
    private val eventFlow = _eventChannel.receiveAsFlow()

    private val _uiStateChannel = mutableStateOf(ApiState())
    val uiState: State<ApiState> = _uiStateChannel

    /**
     * Also unbuffered, so sending a result suspends the calling coroutine until the screen
     * collects it.
     */
    private val _uiChannel = Channel<ApiResult>()
    val uiFlow = _uiChannel.receiveAsFlow()

    private val _nameMonth = mutableStateOf("")

    private val _rescheduleDataState = mutableStateOf(RescheduleAppointmentData())

    private fun getCalendarDataSource(): CalendarDataSource {
        return CalendarDataSource()
    }

    /**
     * Built once with today's date as the selected date; each getCalendarDataSource call creates a
     * new instance.
     */
    private val _calendarDataSource =
        mutableStateOf(getCalendarDataSource().getData(lastSelectedDate = getCalendarDataSource().today))

    init {
        CMAAnalytics.logEvent(TAG, "init")
        getAvailableSlots()
    }


    /**
     * Runs on the IO dispatcher inside viewModelScope, so collection stops when the ViewModel is
     * cleared; nulls are dropped before they reach the collector.
     */
    private fun getAvailableSlots() {
        CMAAnalytics.logEvent(TAG, "listAvailableSlotsStatus-db")
        viewModelScope.launch(Dispatchers.IO) {
            val resourceData = dbDataStore.getApiError("list_available_slot")
            resourceData.filterNotNull()
                .collect(LoadSlotsCollector(this@AppointmentViewModel))
        }
    }

    private fun refreshMauui() {
        scope.launch { billPayUseCase.refreshSpotLightCards() }
    }

    /**
     * Collects on the injected scope, not viewModelScope; repeated equal lists and nulls are
     * skipped, and every call starts another collection.
     */
    fun loadAvailableSlots(name: String) {
        CMAAnalytics.logEvent(TAG, "getAvailableSlots-db")
        scope.launch {
                val sdata = dbDataStore.getAvailableSlots(name)
                sdata.distinctUntilChanged().filterNotNull()
                    .collect(AvailableSlotsCollector(this@AppointmentViewModel))
            }

    }

    fun getEventFlow() = eventFlow

    fun getMonthName() = _nameMonth.value

    fun getRescheduleData() = _rescheduleDataState.value

    fun getApiError() : StateFlow<ApiError>{
        return apiErrorStateFlow
    }

    fun isLoading(): Boolean {
        return _isLoading.value
    }

    /**
     * Returns false when the card has no appointment, or when its arrival start or house time zone
     * is null or empty; otherwise the answer comes from TimeUtils.isTimeShifted.
     */
    fun hasValidArrivalWindow(cardData: Card): Boolean {
        val appt = cardData.appointmentData ?: return false
        val arrivalWindow = appt.arrivalWindowStart
        if (arrivalWindow.isNullOrEmpty()) return false
        val houseTimeZone = appt.houseTimeZone
        if (houseTimeZone.isNullOrEmpty()) return false
        return TimeUtils.isTimeShifted(arrivalWindow, houseTimeZone)
    }

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    fun onMonthChanged(month: String) {
        CMAAnalytics.logEvent(TAG, "setMonthName")
        setMonthName(month)
    }

    fun setMonthName(nameMonth: String) {
        this._nameMonth.value = nameMonth
    }

    fun setRescheduleData(data: RescheduleAppointmentData) {
        _rescheduleDataState.value = data
    }

    /**
     * A null id does nothing: the loading state does not change and no result is sent. Any result
     * other than Resource.Success is treated as a failure.
     */
    fun cancelAppointment(appointmentId: String?) {
        CMAAnalytics.logEvent(TAG, "cancelAppointment")
        appointmentId?.let {
            viewModelScope.launch {
                setLoading(true)
                _uiStateChannel.value = _uiStateChannel.value.copy(isLoading = true)
                CMAAnalytics.logEvent(TAG, "cancelAppointment-init")
                val result = appointmentUseCase.cancelAppointment(appointmentId)
                CMAAnalytics.logEvent(TAG, "cancelAppointment-call-complete")
                when (result) {
                    is com.zentano.cma.core.util.Resource.Success -> {
                        setLoading(false)
                        CMAAnalytics.logEvent(TAG, "cancelAppointment-call-success")
                        _uiStateChannel.value = _uiStateChannel.value.copy(
                            isSaveSuccess = true
                        )
                        // The send suspends until the screen takes Cancelled, so the card refresh
                        // starts only after that.
                        _uiChannel.send(ApiResult.Cancelled)
                        refreshMauui()
                    }

                    else -> {
                        setLoading(false)
                        CMAAnalytics.logEvent(TAG, "cancelAppointment-call-failed")
                        _uiStateChannel.value = _uiStateChannel.value.copy(isLoading = false, isSaveFailed = true)
                        _uiChannel.send(ApiResult.Empty)
                    }
                }
            }
        }
    }

    fun fetchSlots(name: String) {
        CMAAnalytics.logEvent(TAG, "fetchSlots")
        // Requests 28 days of slots from the current UTC date, and skips the call if that date is
        // null; the use case's return value is not read here.
        val numberOfDays = 28

        scope.launch {
            val fromDate = DateNTimeUtil.getCurrentDateInUTC()
            if (fromDate != null) {
                CMAAnalytics.logEvent(TAG, "fetchSlots-init")
                appointmentUseCase.listAvailableSlots(name, numberOfDays, fromDate, "")
                CMAAnalytics.logEvent(TAG, "fetchSlots-completed")
            }
        }
    }

    fun rescheduleAppointment(
        name: String,
        slot: SlotsItem,
        date: String
    ) {
        CMAAnalytics.logEvent(TAG, "rescheduleAppointment")
        scope.launch {
            setLoading(true)
            _uiStateChannel.value = _uiStateChannel.value.copy(isLoading = true)
            CMAAnalytics.logEvent(TAG, "rescheduleAppointment-init")
           // A slot without an id is sent as 0.
           val result = appointmentUseCase.rescheduleAppointment(name,
                    slot.id ?:0,
                    date,
                    "")
            CMAAnalytics.logEvent(TAG, "rescheduleAppointment-complete")
           when (result) {
                is com.zentano.cma.core.util.Resource.Success -> {
                    CMAAnalytics.logEvent(TAG, "rescheduleAppointment-success")
                    setLoading(false)
                    _uiStateChannel.value = _uiStateChannel.value.copy(
                        isSaveSuccess = true
                    )
                    // Success with null data skips the event but still sends Cancelled.
                    result.data?.let {
                        val rescheduleData = it as RescheduleResponse
                        // The returned appointment takes the chosen slot's description as its
                        // arrival window. A missing appointment becomes null and passes through
                        // the conversions below as null.
                        val appointmentData = rescheduleData.appointment?.copy(arrivalWindowSlot = slot.timeDesc)

                        val gson = Gson()
                        var to_json = Gson().toJson(appointmentData)
                        // Every slash in the Gson text is replaced by a marker sequence before the
                        // text is parsed back into an Appointment and re-encoded with kotlinx
                        // serialization.
                        val cleaned_json = to_json.replace("/","@\$@")
                        val aa_obj: Appointment? = gson.fromJson(cleaned_json, Appointment::class.java)
                        val d = Json.encodeToString(aa_obj)
                        // This send suspends until the event is received, so Cancelled on uiFlow
                        // follows only after the screen has taken the saved data.
                        _eventChannel.send(UiEvent.SetSaveState("appointment_rsh_data", d))

                    }
                    // Success is reported as Cancelled, the same result the cancel path sends.
                    _uiChannel.send(ApiResult.Cancelled)
                    refreshMauui()
                }

                else -> {
                    CMAAnalytics.logEvent(TAG, "rescheduleAppointment-failure")
                    setLoading(false)
                    _uiStateChannel.value = _uiStateChannel.value.copy(isLoading = false, isSaveFailed = true)
                    _uiChannel.send(ApiResult.Empty)
                }
            }
        }
    }
}
