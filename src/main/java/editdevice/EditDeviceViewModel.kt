/*
 * Backs the device edit screen: it holds the device being edited, the friendly name text and its
 * error message, and the loading and success flags as observable state. loadDeviceDetails fills
 * the device and name from the local database, and falls back to node records when no device
 * detail exists for the MAC. A SaveClicked event validates the name, sets loading, and runs the
 * update in the background. The outcome is sent through a channel as OnSaveSuccess or
 * OnSaveFailure, and it changes the flags only once it comes back through onEvent, for example
 * when saveResult is collected.
 */
package editdevice

import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.mywifi.components.EditWiFiTextFieldState as EditTextFieldState
import app.wifi.WifiUseCase
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.getDeviceName
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toDeviceDetail
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel class for EditDeviceScreen
 *
 * @property application Instance of [Application] class
 * @property wifiUseCase WifiUseCase
 * */
@HiltViewModel
class EditDeviceViewModel @Inject constructor(
    application: Application,
    private val wifiUseCase: WifiUseCase,
    private val dbDataStore: DbDataStore
) : ScopedViewModel(application) {
    private val TAG: String = "EditDeviceViewModel"
    val personalComputerTypes = listOf("Tablet", "Phone", "Desktop", "Laptop", "Watch")
    val gamingTypes = listOf("Game")
    val entertainmentTypes = listOf("Streaming", "TV")
    val homeTypes = listOf("Light bulb", "Thermostat", "Printer", "Bike", "Speaker", "Vacuum")
    val securityTypes = listOf("Camera", "Door bell", "Door lock", "Alarm", "Smart plug")
    val otherTypes = listOf("Unknown")
    /**
     * Starts as a placeholder built from default DeviceDetail and ProfileItem objects, and stays
     * that way until loadDeviceDetails emits a real record.
     */
    private val deviceState =
        MutableStateFlow(
            DeviceWithProfile(DeviceDetail(), ProfileItem(), emptyList())
        )
    /**
     * Channel() with no capacity is a rendezvous channel, so the send in a save coroutine suspends
     * until a collector takes the event. receiveAsFlow hands each event to only one collector, so
     * events and saveResult compete for the same events.
     */
    private val eventFlow = Channel<EditDeviceEvent>()
    val events = eventFlow.receiveAsFlow()

    private val _friendlyNameFlow = mutableStateOf(EditTextFieldState())
    val friendlyNameFlow: State<EditTextFieldState> = _friendlyNameFlow

    private val _uiStateFlow = mutableStateOf(EditDeviceState())
    val uiStateFlow: State<EditDeviceState> = _uiStateFlow

    /**
     * An empty string means the current name is valid; SaveClicked reads it right after validation
     * to decide whether to save.
     */
    private val _friendlyNameErrorFlow: MutableState<String> = mutableStateOf("")
    val friendlyNameErrorFlow: State<String> = _friendlyNameErrorFlow

    val deviceWithProfile = deviceState.asStateFlow()

    /**
     * The outcome of each save, true when it succeeded. Each save event is handed back to [onEvent] first, so the
     * loading and success flags follow it.
     */
    val saveResult: Flow<Boolean> = events.map { event ->
        onEvent(event)
        // Emits false for OnSaveFailure and for any other event that arrives, so true appears only
        // after a successful update.
        event is EditDeviceEvent.OnSaveSuccess
    }

    private val resources: Resources =  getApplication<CMAApplication>().getResources()

    /**
     * A method that validates the friendly name and sets the error message
     * @param friendlyName [String] The new friendly name entered by the user
     * */
    private fun validateFriendlyName(friendlyName: String) {
        // The checks run in order and stop at the first failure. An empty name reports only the
        // empty message. For " Bob", the empty check passes and the leading-space check sets the
        // error. "Bob" passes every check and clears the error.
        if (friendlyName.isEmpty()) {
            _friendlyNameErrorFlow.value = resources.getString(R.string.frienfly_name_cannot_be_empty)
            return
        }
        if(friendlyName.startsWith(" ")) {
            _friendlyNameErrorFlow.value = resources.getString(R.string.name_cannot_begin_with_a_space)
            return
        }
        if(friendlyName.endsWith(" ")) {
            _friendlyNameErrorFlow.value = resources.getString(R.string.name_cannot_begin_with_a_space)
            return
        }
        _friendlyNameErrorFlow.value = ""
    }

    /**
     * clears the loading and save success flags
     * */
    private fun clearSaveState() {
        CMAAnalytics.logEvent(TAG,"clearBtnState")
        _uiStateFlow.value = _uiStateFlow.value.copy(
            isLoading = false,
            isSaveSuccess = false
        )
    }

    /**
     * Handle user events received from the UI and perform the requested tasks
     * @param [event]
     * */
    fun onEvent(event: EditDeviceEvent) {
        CMAAnalytics.logEvent(TAG,"onEvent  $event")
        when (event) {
            is EditDeviceEvent.SaveClicked -> {
                validateFriendlyName(event.friendlyName)
                // Validation writes its result into _friendlyNameErrorFlow rather than returning
                // it, so the error has to be read back here.
                if (_friendlyNameErrorFlow.value.isEmpty()) {
                    _uiStateFlow.value =
                        _uiStateFlow.value.copy(
                            isLoading = true,
                            isSaveSuccess = false
                        )
                    // The update runs on the Default dispatcher after a fixed 800 ms delay.
                    // SaveClicked itself never clears isLoading; only a later OnSaveSuccess or
                    // OnSaveFailure passed to onEvent does that.
                    viewModelScope.launch(Dispatchers.Default) {
                        delay(800)
                        val result = wifiUseCase.updateConnectedDevice(
                            event.friendlyName,
                            event.type,
                            event.subtype,
                            event.category,
                            resources.getString(R.string.upnp_event_action_data))

                        // Any result that is not Resource.Success is sent as a failure.
                        if (result is Resource.Success) {
                            eventFlow.send(EditDeviceEvent.OnSaveSuccess)
                        } else {
                            eventFlow.send(EditDeviceEvent.OnSaveFailure)
                        }
                    }
                }
            }

            is EditDeviceEvent.OnSaveSuccess -> {
                CMAAnalytics.logEvent(TAG, "EditNetworkPointEvent.OnSaveSuccess")
                Logger.log("EditNetworkPointEvent.OnSaveSuccess")
                _uiStateFlow.value = _uiStateFlow.value.copy(
                    isLoading = false,
                    isSaveSuccess = true
                )
            }

            is EditDeviceEvent.UpdateFriendlyName -> {
                // The text is stored first and then validated, so the error message follows every
                // edit, including an edit to an empty value.
                _friendlyNameFlow.value = _friendlyNameFlow.value.copy(text = event.friendlyName)
                CMAAnalytics.logEvent(TAG, "EditDeviceEvent.UpdateFriendlyName")
                validateFriendlyName(event.friendlyName)
            }

            is EditDeviceEvent.OnSaveFailure -> {
                CMAAnalytics.logEvent(TAG, "EditDeviceEvent.OnSaveFailure")
                // Only loading is cleared here. isSaveSuccess stays false because SaveClicked set
                // it to false before the update started.
                _uiStateFlow.value = _uiStateFlow.value.copy(
                    isLoading = false
                )
            }

            else -> {}
        }
    }

    /**
     * Each start of the lifecycle owner drops an earlier success flag and name error, so a new
     * visit begins with neither.
     */
    override fun onStart(owner: LifecycleOwner) {
        clearSaveState()
        _friendlyNameErrorFlow.value = ""
    }

    override fun onCleared() {
        CMAAnalytics.logEvent(TAG, "onCleared")
        // Clears loading before the base class cleanup runs.
        _uiStateFlow.value = _uiStateFlow.value.copy(isLoading = false)
        super.onCleared()
    }

    /**
     * loads the device details using the mac address in the cached database
     * @param mac [String] mac address of the device
     * */
    suspend fun loadDeviceDetails(mac: String) {
        CMAAnalytics.logEvent(TAG, "getDeviceDetails")
        // Suspends for as long as the database flow keeps emitting. collectLatest cancels the
        // block for the previous value when a new one arrives, and distinctUntilChanged skips
        // values equal to the last one.
        _uiStateFlow.value = _uiStateFlow.value.copy(
            isLoading = false
        )
        //get deviceDetail from dbDataStore
        dbDataStore.getDeviceWithProfile(mac).distinctUntilChanged()
            .collectLatest {
                try {
                    // A null record, or one with no deviceDetail, falls through to a node lookup
                    // with the same MAC.
                    if(it?.deviceDetail!=null) {
                        deviceState.emit(it)
                        _friendlyNameFlow.value = _friendlyNameFlow.value.copy(text = it.deviceDetail.getDeviceName())
                    } else {
                        //this could be a node details
                        dbDataStore.getNodeWithProfileByMAC(mac).distinctUntilChanged().collect { nodeProfileItem ->
                            val profileMapped = DeviceWithProfile(nodeProfileItem.nodeItem.toDeviceDetail(), nodeProfileItem.profileItem, emptyList())
                            // The node's item is converted to a DeviceDetail and paired with its
                            // profile and an empty list, so observers see the same
                            // DeviceWithProfile shape as for a device.
                            deviceState.emit(profileMapped)
                            _friendlyNameFlow.value = _friendlyNameFlow.value.copy(text = nodeProfileItem.nodeItem.toDeviceDetail().getDeviceName())
                        }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so that collectLatest can still cancel the nested node collection;
                    // the general catch below would otherwise swallow it.
                    throw e
                } catch (e: Exception) {
                    // Other failures are logged and dropped for this value only, and the outer
                    // collection keeps waiting for the next database emission.
                    CMAAnalytics.logException(e)
                }
            }
    }
}
