/*
 * Backs a device detail screen: it streams one device's stored record and profile into a state
 * flow, loads the profile list, and runs the change of a device's profile owner. A save goes from
 * handleProfileEvent through the rendezvous channel behind nodeEventsFlow and saveEvents, which
 * turns each result into a success or error UI event. onUiEvent then feeds the banner's end back
 * into handleNodeEvent, which sets the global AppState flag, the assignment state and the final
 * ApiState flags. Lifecycle callbacks reset isDeviceAssignmentUpdated to false, and only
 * handleNodeEvent and clearDeviceAssignment set it true.
 */
package app.devicedetail

import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import app.devicedetail2.DeviceDetailAssignmentState
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.SaveEvent
import app.ui.UiEvent
import app.wifi.WifiStatusManager
import app.wifi.WifiUseCase
import app.wifi.extender.ProfileState
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.data.local.model.DeviceWithProfile
import com.zentano.cma.core.data.local.model.isPaused
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toDeviceDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class DeviceDetailViewModel @Inject constructor(
    application: Application, private val wifiUseCase: WifiUseCase,
    private val updateWiFiUseCase: WifiStatusManager,
    private val dbDataStore: DbDataStore,
) : ScopedViewModel(application), DefaultLifecycleObserver {

    /**
     * Starts with an empty DeviceWithProfile so collectors of deviceDetailState have a value
     * before loadDeviceDetail emits; only loadDeviceDetail writes it.
     */
    private val _deviceDetailStateFlow: MutableStateFlow<DeviceWithProfile> = MutableStateFlow(
        DeviceWithProfile(
            DeviceDetail(), ProfileItem(), emptyList()
        )
    )
    /**
     * Holds the last successfully loaded profile list; a failed load in fetchNodes leaves it
     * unchanged.
     */
    private val _deviceProfileListFlow: MutableStateFlow<List<ProfileItem>> = MutableStateFlow(emptyList())
    val profiles: StateFlow<List<ProfileItem>> = _deviceProfileListFlow.asStateFlow()
    /**
     * Compose state of the save progress: handleProfileEvent sets isLoading, handleNodeEvent sets
     * the final flags and clearUiFlags clears two of them.
     */
    private val mutableStateFlow: MutableState<ApiState> = mutableStateOf(ApiState())
    val uiState: State<ApiState> = mutableStateFlow
    /**
     * Rendezvous channel: each send in handleProfileEvent suspends until a collector of
     * nodeEventsFlow or saveEvents takes the value, and receiveAsFlow hands each value to only one
     * collector.
     */
    private val updateApiEvent: Channel<ApiResult> = Channel()
    val nodeEventsFlow: Flow<ApiResult> = updateApiEvent.receiveAsFlow()

    /**
     * Also rendezvous, so the sends in saveEvents and handleNodeEvent wait until getEventsFlow is
     * being collected.
     */
    private val eventChannel = Channel<UiEvent>()
    private val eventFlow = eventChannel.receiveAsFlow()

    private val mutableFlowLoginState: MutableState<Boolean> =
        mutableStateOf(value = false)
    private val flowLoginState: State<Boolean> = mutableFlowLoginState
    private val assignmentMutableState: MutableState<DeviceDetailAssignmentState> =
        mutableStateOf(
            value = DeviceDetailAssignmentState()
        )
    val assignmentState: State<DeviceDetailAssignmentState> = assignmentMutableState
    val deviceDetailState: StateFlow<DeviceWithProfile> = _deviceDetailStateFlow.asStateFlow()
    /**
     * Throws ClassCastException if the application is not a CMAApplication; supplies the
     * owner-change error text and the home profile name.
     */
    private val resources: Resources = (application as CMAApplication).resources
    private val TAG: String = "DeviceDetailViewModel"

    /**
     * Leaves isSaveFailed and isPostSave as they are, so a failed save stays marked across
     * onStart.
     */
    fun clearUiFlags() {
        mutableStateFlow.value = mutableStateFlow.value.copy(
            isLoading = false, isSaveSuccess = false
        )
    }

    /**
     * Resets the update flag before the base class runs its onCreate.
     */
    override fun onCreate(owner: LifecycleOwner) {
        assignmentMutableState.value =
            assignmentState.value.copy(isDeviceAssignmentUpdated = false)
        super<ScopedViewModel>.onCreate(owner)
    }

    /**
     * Suspends while the stored device flow is open. collectLatest cancels the block of the
     * previous emission, which also stops the fallback node collection when a stored device later
     * appears for the MAC.
     */
    suspend fun loadDeviceDetail(deviceMac: String) {
        dbDataStore.getDeviceWithProfile(deviceMac)
            .distinctUntilChanged().collectLatest {
                try {
                    // A null row and a row without deviceDetail both take the node fallback.
                    if (it?.deviceDetail != null) {
                        _deviceDetailStateFlow.emit(it)
                        Timber.d("Device Detail Updated")
                        Timber.d("Device Detail Updated:isPaused:%s", it.isPaused())
                    } else {
                        // No stored device for this MAC: fall back to the node entry
                        dbDataStore.getNodeWithProfileByMAC(deviceMac)
                            .distinctUntilChanged()
                            .collect {
                                // The node entry is turned into a DeviceDetail with an empty list,
                                // so the screen shows the node through the same state flow.
                                _deviceDetailStateFlow.emit(
                                    DeviceWithProfile(
                                        deviceDetail = it.nodeItem.toDeviceDetail(),
                                        profileItem = it.profileItem,
                                        emptyList()
                                    )
                                )
                            }
                    }
                } catch (e: CancellationException) {
                    // Rethrown so cancellation from collectLatest or the caller's scope stops the
                    // work instead of being logged; other exceptions are logged and the next
                    // emission is still handled.
                    throw e
                } catch (e: Exception) {
                    CMAAnalytics.logException(e)
                }
            }
    }

    fun getEventsFlow(): Flow<UiEvent> = eventFlow

    /**
     * The outcome of each owner change (see [handleProfileEvent]). Each is also told to the UI events as
     * ShowSuccess or ShowError, which drive the status banner.
     */
    val saveEvents: Flow<SaveEvent> = nodeEventsFlow.map { result ->
        if (result is ApiResult.Cancelled) {
            eventChannel.send(UiEvent.ShowSuccess)
            SaveEvent.Success
        } else {
            // The text is read at map time, so every result other than Cancelled, TimedOut
            // included, shows the same owner-change error.
            eventChannel.send(UiEvent.ShowError(resources.getString(R.string.change_owner_error)))
            SaveEvent.Failure
        }
    }

    /**
     * The status banner's end: dismissed after a success, the change is done (see [handleNodeEvent]: TimedOut);
     * an error ends it as failed (Empty).
     */
    fun onUiEvent(event: UiEvent) {
        if (event is UiEvent.DismissBanner) {
            handleNodeEvent(ApiResult.TimedOut)
        } else if (event is UiEvent.ShowError) {
            handleNodeEvent(ApiResult.Empty)
        }
    }

    /**
     * Launches its own coroutine and returns at once; if loadProfile does not succeed the list is
     * kept, and a Success with null data empties it.
     */
    fun fetchNodes() {
        viewModelScope.launch(Dispatchers.Main) {
            assignmentMutableState.value =
                assignmentState.value.copy(isDeviceAssignmentUpdated = false)
            val loadProfile = wifiUseCase.loadProfile()
            if (loadProfile is Resource.Success) _deviceProfileListFlow.emit(loadProfile.data ?: emptyList())
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        clearUiFlags()
        assignmentMutableState.value = assignmentState.value.copy()
        // fetchNodes starts a further coroutine, so the profile load completes after onStart has
        // returned.
        viewModelScope.launch(Dispatchers.Main) {
            assignmentMutableState.value =
                assignmentState.value.copy(isDeviceAssignmentUpdated = false)
            fetchNodes()
        }
        super<ScopedViewModel>.onStart(owner)
    }

    /**
     * Only SaveProfile events act. Example: assignProfileDevice returns data with error 0 and
     * pause is unsupported, so isSaveSuccess turns true and Cancelled is sent; error 3, a
     * non-Success resource or a non-Success checkInternetPause sends Empty. A Success with null
     * data sends nothing. isLoading is cleared later by handleNodeEvent, not here.
     */
    fun handleProfileEvent(event: ProfileState) {
        if (event is ProfileState.SaveProfile) {
            assignmentMutableState.value =
                assignmentState.value.copy(isDeviceAssignmentUpdated = false)
            viewModelScope.launch(Dispatchers.Main) {
                mutableStateFlow.value = uiState.value.copy(isLoading = true)
                when (val setResult =
                    wifiUseCase.assignProfileDevice(event.pid, event.deviceMac, resources.getString(R.string.home_profile))) {
                    is Resource.Success -> {
                        setResult.data?.also {
                            if (it.error == 0) {
                                CMAAnalytics.logEvent(TAG, "Event Save Profile $event")
                                // A new WiFiUtils is created on each save to ask whether pause is
                                // supported.
                                if (WiFiUtils().isPauseSupported()) {
                                    // When pause is supported, the save counts as done only after
                                    // checkInternetPause succeeds. Any other result sends
                                    // Empty.
                                    when (updateWiFiUseCase.checkInternetPause()) {
                                        is Resource.Success<*> -> {
                                            // Logic to handle success from checkInternetPause
                                            mutableStateFlow.value =
                                                uiState.value.copy(isSaveSuccess = true)
                                            updateApiEvent.send(ApiResult.Cancelled)
                                        }

                                        else -> {
                                            updateApiEvent.send(ApiResult.Empty)
                                        }
                                    }
                                } else {
                                    mutableStateFlow.value =
                                        uiState.value.copy(isSaveSuccess = true)
                                    updateApiEvent.send(ApiResult.Cancelled)
                                }
                            } else {
                                updateApiEvent.send(ApiResult.Empty)
                            }
                        }
                    }

                    else -> {
                        updateApiEvent.send(ApiResult.Empty)
                    }
                }
            }
        }
    }

    /**
     * Only TimedOut and Empty act; other results are ignored. The IO block finishes before the
     * final flags are set, and its send of Dismiss waits for a collector of getEventsFlow, so
     * isPostSave turns true only after the UI has taken the Dismiss event.
     */
    fun handleNodeEvent(event: ApiResult) {
        if (event is ApiResult.TimedOut) {
            viewModelScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    CMAAnalytics.logEvent(TAG, "EventSetNode Success $event")
                    // Global flag shared through AppState: true after a completed change, set
                    // false by clearDeviceAssignment.
                    AppState.isDeviceAsignment = true
                    eventChannel.send(UiEvent.Dismiss)
                    assignmentMutableState.value =
                        assignmentState.value.copy(isDeviceAssignmentUpdated = true)
                }
                mutableStateFlow.value = uiState.value.copy(
                    isLoading = false,
                    isSaveSuccess = true,
                    isPostSave = true
                )
            }
        } else if (event is ApiResult.Empty) {
            viewModelScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    CMAAnalytics.logEvent(TAG, "EventSetNode Failure $event")
                    // Marks the assignment as updated even on failure, with the global flag false.
                    clearDeviceAssignment()
                }
                mutableStateFlow.value = uiState.value.copy(
                    isLoading = false,
                    isSaveFailed = true,
                    isPostSave = true
                )
            }
        }

    }

    /**
     * Sets the global flag false but marks the assignment state updated, the same signal
     * handleNodeEvent gives on success, so readers must check AppState.isDeviceAsignment to tell
     * the two outcomes apart.
     */
    fun clearDeviceAssignment() {
        AppState.isDeviceAsignment = false
        assignmentMutableState.value =
            assignmentState.value.copy(isDeviceAssignmentUpdated = true)
    }

    override fun onResume(owner: LifecycleOwner) {
        super<ScopedViewModel>.onResume(owner)
        CMAAnalytics.logEvent(TAG, "onResume")
    }

    /**
     * The flag is set false in a launched coroutine on Main, so the reset lands after onPause and
     * the base onPause have returned.
     */
    override fun onPause(owner: LifecycleOwner) {
        assignmentMutableState.value = assignmentState.value.copy()
        viewModelScope.launch(Dispatchers.Main) {
            assignmentMutableState.value =
                assignmentState.value.copy(isDeviceAssignmentUpdated = false)
        }
        super<ScopedViewModel>.onPause(owner)
    }
}
