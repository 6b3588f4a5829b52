/*
 * Backs a screen that assigns network devices to a profile. initBrataVio starts coroutines that
 * copy the stored nodes, the profile, the gateway status and the outage cards into Compose state
 * and flows, and assignDevices saves the selection through householdUseCase. Saving sets
 * isProcessing, and each of those collectors cancels itself at its next emission while the flag is
 * true, so the lists being edited stop changing under the save. The save result passes through a
 * rendezvous channel to onEvent, which maps it onto apiState and, on failure, the banner. A
 * timeout result, a Confirmed event or onStop clears isProcessing again.
 */
package app.bratavio

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import billpay.CardType
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import app.wifi.extender.ConnectionState
import app.extender.HouseholdUseCase
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import network.NetworkStatus
import timber.log.Timber
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import com.zentano.cma.feature_mywifi.data.model.view_network.NodeDevices
import androidx.compose.runtime.derivedStateOf
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import state.AssignDevicesEvent
import state.AssignDevicesUiState
import status.PauseStatus
import app.auth.usecase.AppLoadingUseCase.LoadingStep
import app.wifi.WifiStatusManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BrataVioViewModel @Inject constructor(
    private val householdUseCase: HouseholdUseCase,
    private val dbDataStore: DbDataStore,
    private val updateWiFiUseCase: WifiStatusManager,

    ) : ViewModel(), DefaultLifecycleObserver {
    private val _profileChannel =
        Channel<ProfileNode>()
    val profileFlow = _profileChannel.receiveAsFlow()

    private val _nodeChannel =
        Channel<UiEvent>()
    val nodeFlow = _nodeChannel.receiveAsFlow()

    private val _eventState = Channel<ApiResult>()
    val eventFlow = _eventState.receiveAsFlow()

    private val _apiState = mutableStateOf(ApiState())
    val apiState: State<ApiState> = _apiState

    /**
     * A StateFlow keeps only the latest network status and starts at Idle, so a late collector
     * still sees the current value.
     */
    private val _sideEffectChannel = MutableStateFlow<NetworkStatus>(NetworkStatus.Idle)
    val sideEffects = _sideEffectChannel.asStateFlow()

    private val _hasDevices = mutableStateOf(false)
    val hasDevices: State<Boolean> = _hasDevices

    private val _isDeviceAdding = mutableStateOf(false)
    val isDeviceAdding: State<Boolean> = _isDeviceAdding

    private val _refreshStatus = mutableStateOf(LoadingStep.NOT_STARTED)
    val refreshStatus: State<LoadingStep> = _refreshStatus

    /**
     * Passed unchanged to setNode with every save and stays empty until a caller sets it.
     */
    var selectedId = ""

    private val TAG = "BrataVioViewModel"

    private val _profileNodeFlow = MutableStateFlow(
        ProfileNode(ProfileItem(), emptyList())
    )
    val profileNodeFlow = _profileNodeFlow.asStateFlow()

    /**
     * Backs isProcessing. The collectors started by initBrataVio read it on every emission.
     */
    private val processing = mutableStateOf(false)
    var isProcessing: Boolean
        get() = processing.value
        set(value) {
            processing.value = value
        }

    /**
     * The current selection. The nodes collector seeds it with the profile's devices, and callers
     * may change it afterwards.
     */
    val selectedDevices = mutableStateListOf<NodeWithProfile>()
    /**
     * The profile's devices as first seen after initBrataVio. Being non-empty also marks that
     * seeding has already happened.
     */
    val candidateDevices = mutableStateListOf<NodeWithProfile>()

    /**
     * Kept so a later initBrataVio can cancel the old nodes collector before clearing the lists;
     * otherwise the old collector could re-seed them with the previous pid.
     */
    private var nodesJob: Job? = null

    private val nodesMutable = mutableStateOf(emptyList<NodeDevices>())
    var nodes: List<NodeDevices>
        get() = nodesMutable.value
        set(value) {
            nodesMutable.value = value
        }

    /**
     * True from the start of onAddDeviceRefresh until resetStatus sets DONE. NOT_STARTED and DONE
     * both count as inactive.
     */
    val isRefreshActive
        get() = _refreshStatus.value == LoadingStep.STARTED || _refreshStatus.value == LoadingStep.ALMOST_DONE

    private fun observeNetworkPoint() {
        viewModelScope.launch(Dispatchers.IO) {
            val networkPoint = dbDataStore.getGateway()
            try {
                networkPoint.distinctUntilChanged().collect {
                    when {
                        // The first emission after isProcessing turns true ends this collector for
                        // good. Only a new initBrataVio call starts it again.
                        isProcessing -> this.cancel()
                        // With no router status yet, the last emitted status is left as it is.
                        it == null || it.routerDetail == null || it.routerDetail?.status == null -> Unit
                        (it.routerDetail?.status == ConnectionState.Failed.toString())
                                || (it.routerDetail?.status == ConnectionState.Offline.toString()) ->
                            _sideEffectChannel.emit(NetworkStatus.Failed)

                        else -> if (it.networkPointDetail == null) _sideEffectChannel.emit(NetworkStatus.Pending)
                        else _sideEffectChannel.emit(NetworkStatus.Idle)
                    }
                }
            } catch (e: CancellationException) {
                // CancellationException is itself an Exception, so without this rethrow the branch
                // below would swallow cancellation, including the this.cancel() above, and report
                // Idle.
                throw e
            } catch (e: Exception) {
                CMAAnalytics.logException(e)
                // The collector has ended by this point, so the status rests at Idle until
                // initBrataVio starts a new one.
                _sideEffectChannel.emit(NetworkStatus.Idle)
            }


        }

    }

    private fun checkOutage() {

        CMAAnalytics.logEvent(TAG, "checkOutage")
        //observe outage cards
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getAllSpotLightCardsByTypeFlow(CardType.OUTAGE).distinctUntilChanged().collect {
                when {
                    processing.value -> this.cancel()
                    else -> {
                        // True while at least one outage card is stored, false when none are.
                        _hasDevices.value = it.isNotEmpty()
                    }
                }
            }

        }
    }

    fun initBrataVio(pid: Int) {
        CMAAnalytics.logEvent(TAG, "initBrataVio ::$pid")
        nodesJob?.cancel()
        // Clearing both lists makes the next nodes emission seed them again for the new pid.
        selectedDevices.clear()
        candidateDevices.clear()
        nodesJob = viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getAllNodesAsFlow().distinctUntilChanged().map { withProfiles(it) }.collect {
                when {
                    processing.value -> this.cancel()
                    else -> {
                        // Seeding happens only while candidateDevices is empty. For example, with
                        // nodes A (pid 3), B (pid 5) and C (pid 3) and pid 3, both lists become
                        // [A, C] and later emissions leave them alone. A profile with no devices
                        // keeps the list empty, so every emission re-sorts nodes.
                        if (candidateDevices.isEmpty()) {
                            val selected = it.filter { it.nodeItem.pid == pid }
                            candidateDevices.addAll(selected)
                            selectedDevices.addAll(selected)

                            nodes = WiFiUtils().getSortedNodes(it, pid)
                        }

                        Timber.d("initBrataVio::${it.size}::${nodes.size}")

                    }
                }


            }

        }

        viewModelScope.launch(Dispatchers.IO) {
            // catch logs an error from the profile query and lets the flow complete, so the
            // collector below simply ends.
            val nodeProfile = dbDataStore.getProfilesDetailById(pid).catch { e ->
                CMAAnalytics.logException(e)

            }
            nodeProfile.distinctUntilChanged().collect {
                when {
                    processing.value -> this.cancel()
                    else -> {
                        try {
                            // Only a profile with the requested pid is published. A null value or
                            // another pid leaves the previous value in place.
                            if (it?.profileItem?.pid == pid) {
                                _profileNodeFlow.emit(it)
                            }

                        } catch (e: Exception) {
                            CMAAnalytics.logException(e)
                        }
                    }
                }


            }
        }
        // Each call starts new collectors and ends the earlier nodes collector. Other earlier ones
        // keep running until isProcessing cancels them.
        observeNetworkPoint()
        checkOutage()
    }


    /**
     * The refresh ends at ALMOST_DONE, not DONE. resetStatus must follow to finish the status and
     * clear isDeviceAdding.
     */
    fun onAddDeviceRefresh() {
        CMAAnalytics.logEvent(TAG, "onAddDeviceRefresh")
        viewModelScope.launch(Dispatchers.IO) {
            _isDeviceAdding.value = true
            _refreshStatus.value = LoadingStep.STARTED
            updateWiFiUseCase.refreshWifiStatus()
            householdUseCase.getNodes()
            //Update Pause status
            if (WiFiUtils().isPauseSupported())
                householdUseCase.getInternetPause()

            _refreshStatus.value = LoadingStep.ALMOST_DONE

        }
    }

    fun onEvent(event: ApiResult) {
        CMAAnalytics.logEvent(TAG, "onEventBrataVio ::$event")
        when (event) {
            is ApiResult.TimedOut -> {
                // A timeout clears both outcomes and lifts isProcessing so the collectors can run
                // again; isLoading is not touched here.
                _apiState.value = apiState.value.copy(
                    isSaveFailed = false,
                    isSaveSuccess = false
                )
                isProcessing = false
            }

            is ApiResult.Cancelled -> {
                // addDevicesToProfile sends Cancelled after a successful setNode, so here it marks
                // the save as succeeded.
                _apiState.value = apiState.value.copy(
                    isLoading = false,
                    isSaveSuccess = true
                )
            }

            is ApiResult.Empty -> {
                // Empty is sent for any result of setNode other than Success, so it marks the save
                // as failed and raises the banner.
                _apiState.value = apiState.value.copy(
                    isLoading = false,
                    isSaveFailed = true
                )
                banner.value = SAVE_FAILED_BANNER
            }

            else -> {}
        }


    }

    /*reset loading after a short delay*/
    fun resetStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            // isDeviceAdding drops at once, while the status waits 500 ms before reaching DONE, so
            // isRefreshActive stays true for that time.
            _isDeviceAdding.value = false
            delay(500L)
            _refreshStatus.value = LoadingStep.DONE

        }
    }

    fun addDevicesToProfile(pid: Int) {
        CMAAnalytics.logEvent(TAG, "addDevicesToProfile ::$pid")
        viewModelScope.launch(Dispatchers.IO) {
            _apiState.value = apiState.value.copy(
                isLoading = true
            )
            // Both lists are joined without removing duplicates. With candidates [A, B] and
            // selection [B, C] the result is [A, B, B, C]. If there were no candidates, the list
            // is empty.
            val candidateNodes = when {
                candidateDevices.isNotEmpty() -> candidateDevices + selectedDevices
                else -> emptyList()
            }
            //update loading state
            isProcessing = true

            when (householdUseCase.setNode(selectedDevices, pid, candidateNodes, selectedId)) {
                is Resource.Success -> {
                    //Update Pause status
                    if (WiFiUtils().isPauseSupported())
                        householdUseCase.getInternetPause()
                    // The channel has no buffer, so send suspends until a receiver takes the
                    // result; assignDevices provides that receiver.
                    _eventState.send(ApiResult.Cancelled)
                }

                else -> {
                    _eventState.send(ApiResult.Empty)

                }
            }


        }

    }


    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        CMAAnalytics.logEvent(TAG, "onStop:${isProcessing}")
        // Clears isProcessing so collectors started by a later initBrataVio call are not
        // cancelled on their first emission.
        isProcessing = false
    }



    /** The nodes, each with the profile its pid names (null for a node of no profile). */
    private suspend fun withProfiles(nodes: List<NodesItem>): List<NodeWithProfile> {
        // The profiles are read again for each new node list. A node whose pid matches no profile
        // is paired with null.
        val profiles = dbDataStore.getAllProfiles()
        return nodes.map { node -> NodeWithProfile(node, profiles.firstOrNull { it.pid == node.pid }) }
    }

    // The assign-devices screen reads the state above under these names.

    /** Every device on the network, the groups of [nodes] flattened in their order. */
    val allDevices: List<NodeWithProfile>
        get() = nodes.flatMap { it.list }

    /** The devices grouped as the screen lists them, with the group title. */
    val nodeDevices: List<NodeDevices>
        get() = nodes

    /** The devices the profile had when the screen opened. */
    val assignedDevices: List<NodeWithProfile>
        get() = candidateDevices

    val profileNode: StateFlow<ProfileNode> get() = profileNodeFlow

    val isLoading: State<Boolean> get() = isDeviceAdding

    /**
     * Recomputes whenever _refreshStatus changes, because isRefreshActive reads that state.
     */
    val isStatusLoading: State<Boolean> = derivedStateOf { isRefreshActive }

    /** Saved once the backend has taken the new device list of the profile. */
    val uiState: State<AssignDevicesUiState> = derivedStateOf {
        // The three apiState flags are copied across one to one.
        AssignDevicesUiState(
            isSaving = apiState.value.isLoading,
            isSaved = apiState.value.isSaveSuccess,
            isSaveFailed = apiState.value.isSaveFailed
        )
    }

    /**
     * Starts at Loaded, and only refreshPauseStatus changes it.
     */
    private val _pauseStatus = MutableStateFlow<PauseStatus>(PauseStatus.Loaded)
    val pauseStatus: StateFlow<PauseStatus> = _pauseStatus.asStateFlow()

    /** A message shown over the screen (a failed save), or null. */
    val banner = mutableStateOf<String?>(null)

    var isLightStatusBar = true

    private var title = ""
    private var backPressed = false
    /**
     * Remembered so that onBannerAction retries the profile of the last save.
     */
    private var lastPid = 0

    fun setTitle(value: String) {
        title = value
    }

    fun setBackPressed(value: Boolean) {
        backPressed = value
    }

    fun dismissBanner() {
        banner.value = null
    }

    /** The banner's action saves the selection again. */
    fun onBannerAction() {
        dismissBanner()
        // Dismissing first means a second failure sets the banner again rather than leaving the
        // old one in place.
        assignDevices(lastPid)
    }

    /**
     * Saves the selected devices to the profile. No screen collects eventFlow here, so the result
     * it carries is taken and applied to the state in place.
     */
    fun assignDevices(pid: Int) {
        lastPid = pid
        addDevicesToProfile(pid)
        // first() takes one result from the channel and then stops collecting. The send in
        // addDevicesToProfile waits for this receiver, so the order in which the two coroutines
        // start does not matter.
        viewModelScope.launch {
            // The ApiResult overload of onEvent is the one chosen here, by the type of the value.
            onEvent(eventFlow.first())
        }
    }

    /** Fetches the profiles' pause status shown in the header, where pausing is supported. */
    fun refreshPauseStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            if (WiFiUtils().isPauseSupported()) {
                // Loading is shown only around the call. Where pausing is unsupported, the status
                // keeps its current value.
                _pauseStatus.value = PauseStatus.Loading
                householdUseCase.getInternetPause()
                _pauseStatus.value = PauseStatus.Loaded
            }
        }
    }

    fun onEvent(event: AssignDevicesEvent) {
        // Logged under its own event name, apart from the ApiResult overload.
        CMAAnalytics.logEvent(TAG, "onEventAssignDevices ::$event")
        when (event) {
            // The saved state has been seen: the collectors may resume.
            is AssignDevicesEvent.Confirmed -> isProcessing = false
        }
    }

    private companion object {
        /**
         * Set on the banner when an Empty result arrives in onEvent.
         */
        const val SAVE_FAILED_BANNER = "We couldn't save your changes. Please try again."
    }
}
