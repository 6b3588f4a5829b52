/*
 * Loads a stored network point by MAC address from the local database, lets the user pick or type
 * a room name for it, and saves that name as the device's friendly name through WifiUseCase.
 * fetchRouterByMac must run first so that networkPointFlow holds the real point. onDropdownAction
 * then validates selectedRoom, resolves roomIndex to a preset and calls updateFriendlyName. The
 * save outcome goes out on navigationFlow, and the screen feeds ApiResult values back through
 * onEvent, which sets the final loading, success or failure flags in uiStateFlow.
 */
package app.home.ui

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.NetworkPoint
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import app.mywifi.components.ValidationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import app.validation.NameRules
import app.wifi.WifiUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.zentano.cma.R

@HiltViewModel
class EditNetworkPointViewModel @Inject constructor(
    application: Application,
    private val wifiUseCase: WifiUseCase,
    private val stringResourcesProvider: StringResourcesProvider,
    private val dbDataStore: DbDataStore
) : ScopedViewModel(application) {

    private val logTag = "EditNetworkPointViewModel"
    /**
     * Starts as a placeholder built from default RouterDetail and DeviceDetail, so collectors see
     * it until fetchRouterByMac emits a stored record.
     */
    private val _networkPointState = MutableStateFlow(
        NetworkPoint(RouterDetail(),
            DeviceDetail()
        )
    )
    val networkPointFlow = _networkPointState.asStateFlow()

    /**
     * Default rendezvous channel: each send suspends until the screen receives it, and
     * receiveAsFlow delivers each event to one collector only.
     */
    private val _eventChannel = Channel<UiEvent>()
    val eventFlow = _eventChannel.receiveAsFlow()

    private val _uiState = mutableStateOf(ApiState())
    val uiStateFlow: State<ApiState> = _uiState

    private val _navigationChannel = Channel<ApiResult>()
    val navigationFlow = _navigationChannel.receiveAsFlow()

    /**
     * The JVM names keep the delegated property's generated accessors from clashing with the
     * explicit getDropdownExpanded and setDropdownExpanded methods below.
     */
    @get:JvmName("dropdownExpandedState") @set:JvmName("dropdownExpandedState")
    private var dropdownExpanded by mutableStateOf(false)
    private var deviceTypeState by mutableStateOf("")

    /**
     * Positions 0 to 5 are preset names; position 6, "+Custom", means the name comes from whatever
     * the user typed into selectedRoom.
     */
    val roomOptions = listOf("Basement", "Bedroom","Kitchen", "Office","Laundry room","Living room", "+Custom")
    var selectedRoom = ""
    private var roomIndex = 0
    fun getDropdownExpanded(): Boolean = dropdownExpanded
    fun setDropdownExpanded(value: Boolean) {
        dropdownExpanded = value
    }
   fun getDeviceType(): String = deviceTypeState
    fun setDeviceType(value: String) {
        deviceTypeState = value
    }
    /**
     * Shows "Router" when the stored smartwifi value is "none" in any letter case; otherwise the
     * loaded router's deviceType, or an empty string when it has none.
     */
    val displayedDeviceType: String
       get() = if (getDeviceType().equals("none", true)) "Router" else _networkPointState.value.routerDetail?.deviceType ?: ""
    fun fetchRouterByMac(mac: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val accountDetail = dbDataStore.getAccountDetails()
            // With no account details this stores the text "null", which displayedDeviceType
            // treats as an ordinary value.
            setDeviceType(accountDetail?.smartwifi.toString())
            // A MAC containing a dash and longer than four characters loses its first four
            // characters and is lowercased, so "abc-AA:BB" becomes "aa:bb"; any other value is
            // looked up unchanged.
            dbDataStore.getRouterByMac(if (mac.contains("-") && mac.length > 4) mac.drop(4).lowercase() else mac)
                .distinctUntilChanged()
                .collect { point ->
                    if (point != null) {
                        // Identical repeated records are filtered upstream and null results are
                        // ignored, so the last non-null point stays in the state; exceptions here
                        // are reported to analytics rather than ending the collection.
                        try {
                            CMAAnalytics.logEvent(logTag ,"getRouterByMac${point}")
                            Timber.d("getRouterByMac${point}")
                            _networkPointState.emit(point)
                        }catch ( e : Exception) {
                            CMAAnalytics.logException(e)
                        }
                    }
                }
        }
    }

    fun onEvent(event: ApiResult) {
        CMAAnalytics.logEvent(logTag,"event:${event}")
        Timber.d("event::${event}")
        // Only TimedOut and Empty change state here; every other ApiResult is ignored.
        when (event) {
            is ApiResult.TimedOut -> {
                CMAAnalytics.logEvent(logTag,"EditNetworkPointEvent.OnSaveSuccess")
                Timber.d("EditNetworkPointEvent.OnSaveSuccess")
                viewModelScope.launch(context = Dispatchers.IO) {
                    // Because the channel is rendezvous, the success flags below are set only
                    // after the screen has received the dismiss event.
                    _eventChannel.send(UiEvent.Dismiss)
                    _uiState.value = _uiState.value.copy(isLoading = false, isSaveSuccess = true, isPostSave = true)
                }
            }
            is ApiResult.Empty -> {
                CMAAnalytics.logError(logTag,"EditNetworkPointEvent.OnSaveFailure")
                viewModelScope.launch(context = Dispatchers.IO) {
                    // Both branches clear isLoading, which updateFriendlyName sets and does not
                    // reset itself.
                    _uiState.value = _uiState.value.copy(isLoading = false, isSaveFailed = true, isPostSave = true)
                }
            }
            else -> Unit
        }
    }

    fun setRoomIndex(index: Int) {
        roomIndex = index
    }
    fun updateFriendlyName(friendlyName: String, networkPoint: NetworkPoint) {
        CMAAnalytics.logEvent(logTag,"setNode Response - updateFriendlyName is called..!")
        Timber.d("setNode Response - updateFriendlyName is called..!")
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = true)
            // A point without router details or MAC is sent with an empty MAC; the saved-title
            // string is resolved here and passed along with the name.
            val result = wifiUseCase.updateFriendlyName(friendlyName, networkPoint.routerDetail?.deviceMac ?: "", stringResourcesProvider.getString(R.string.edit_network_point_saved_title))
            if (result is Resource.Success) {
                CMAAnalytics.logEvent(logTag,"setNode Response - Response..Success!")
                Timber.d("setNode Response - Response..Success!")
                // isLoading stays true at this point; a later onEvent call from the screen clears
                // it.
                _uiState.value = _uiState.value.copy(isSaveSuccess = true)
                _navigationChannel.send(ApiResult.Cancelled)
            }else {
                CMAAnalytics.logError(logTag, "updateFriendlyName:Error")
                Timber.d("updateFriendlyName:Error")
                // On failure uiState is left unchanged, so only the navigation result carries the
                // error.
                _navigationChannel.send(ApiResult.Empty)
            }
        }
    }
     fun onDropdownAction() {
        CMAAnalytics.logEvent(logTag,"event:--$selectedRoom")
        Timber.d("event:--$selectedRoom")
        // A blank name opens the dropdown and saves nothing; any validation state other than
        // NetworkNameBlank or NoStatus does neither.
        if (NameRules.blankNetworkName(selectedRoom) == ValidationState.NetworkNameBlank) setDropdownExpanded(true)
        if (NameRules.blankNetworkName(selectedRoom) == ValidationState.NoStatus) {
            setDropdownExpanded(false)
            // The last option ("+Custom") keeps the name typed by the user
            if (roomIndex < 6) {
                // Example: roomIndex 2 overwrites selectedRoom with "Kitchen", so the chosen
                // preset also stays in selectedRoom for later calls.
                selectedRoom = roomOptions[roomIndex]
            }
            // Saves against whatever point networkPointFlow currently holds, which is the
            // placeholder if fetchRouterByMac has not emitted yet.
            updateFriendlyName(selectedRoom, networkPointFlow.value)
        }
    }
}
