/*
 * Drives the order-lookup and self-setup screens: it looks up an order by activation code or email
 * through ProvisioningService, keeps the response in a StateFlow, and derives the installer name,
 * equipment state, gateway model and welcome text from it. Lookup results reach the UI as one-shot
 * ApiResult events on channels, and while a foreground refresh runs they go to a separate channel.
 * Display names, the extender/stream flag and phone details are written to PreferenceStorage on
 * the IO dispatcher, and clearSelfSetup wipes both in-memory state and those stores. Callers mark
 * backgrounding with onAppBackgrounded so that onAppForegrounded triggers a refresh, and call
 * onForegroundRefreshComplete once the refresh result is handled.
 */
package ssu.presentation

import android.app.Application
import android.net.Uri
import android.util.Patterns
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.ProvisioningService
import app.navigation.NavRoute
import app.ssu.ui.EquipmentUiState
import app.ssu.ui.FlowType
import app.ssu.ui.HomeEvent
import app.ssu.ui.LookupResult
import app.ssu.ui.OrderLookUpDisplayName
import app.ssu.ui.OrderLookUpUiState
import app.ssu.ui.SetupResourceResolver
import app.ssu.ui.isUpdateDone
import app.ui.ApiResult
import app.ui.ApiState
import com.zentano.cma.R
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_ssu.data.remote.request.OrderLookUpRequest
import com.zentano.cma.feature_ssu.data.remote.response.ClientState
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

/**
 * Hilt builds it with the Application, which this class uses only for string resources, the
 * provisioning service for network calls, and the two local stores.
 */
@HiltViewModel
class OrderLookUpViewModel @Inject constructor(
    private val application: Application,
    private val orderLookUpUseCase: ProvisioningService,
    private val dbDataStore: DbDataStore,
    val preferenceStorage: PreferenceStorage
) : ViewModel() {

    /**
     * Progress of order lookups: performOrderLookUp sets isLoading and then isSaveSuccess, while
     * handleError clears isLoading and, for lookups, sets isSaveFailed.
     */
    private val _uiState = mutableStateOf(ApiState())
    val uiState: State<ApiState> = _uiState

    /**
     * Separate progress for refreshClientState, so a client-state fetch leaves the lookup flags in
     * uiState untouched.
     */
    private val _loadingState = mutableStateOf(ApiState())
    val loadingState: State<ApiState> = _loadingState
    /**
     * Holds the error type of the last failed order lookup only, since client-state errors do not
     * set it; resetState clears it.
     */
    private val _activationErrorType = mutableStateOf<ErrorHandler.ErrorType?>(null)
    val errorTypeFlow: State<ErrorHandler.ErrorType?> = _activationErrorType
    /**
     * Rendezvous channel: send in dispatchEvent suspends until a collector receives, so the lookup
     * coroutine waits for the screen to take Cancelled or Empty. receiveAsFlow hands each event to
     * one collector only.
     */
    private val _orderLookUpEventChannel = Channel<ApiResult>()
    val orderLookUpEvents = _orderLookUpEventChannel.receiveAsFlow()
    /**
     * Capacity 1, so one event raised during a foreground refresh is held until a collector
     * arrives; a second send suspends until the first is taken.
     */
    private val _apiEventChannel = Channel<ApiResult>(1)
    val apiEvents = _apiEventChannel.receiveAsFlow()
    /**
     * Events from refreshClientState: Cancelled on success, and Empty after an error through
     * handleError.
     */
    private val _clientStateEventChannel = Channel<ApiResult>()
    val clientStateEvents = _clientStateEventChannel.receiveAsFlow()

    /**
     * Last successful lookup response; most derived flows below map from it, so setting it back to
     * null returns them to their defaults.
     */
    private val _orderLookUpResponseFlow = MutableStateFlow<OrderLookUpResponse?>(null)
    val orderLookUpResponseFlow = _orderLookUpResponseFlow.asStateFlow()
    private val _clientState = MutableStateFlow<ClientState?>(null)
    val clientState = _clientState.asStateFlow()

    private val _selfSetupStatus = MutableStateFlow(OrderLookUpUiState())
    private val selfSetupStatus = _selfSetupStatus.asStateFlow()

    /**
     * Read through getErrorMessage. handleError first sets it to an empty string, and only the
     * non-deep-link ORDER_NOT_FOUND case replaces that with the server message.
     */
    private val _errorMessage =mutableStateOf<String?>(null)

    /**
     * Display names decoded from stored JSON. WhileSubscribed(5000) keeps the upstream alive five
     * seconds after the last collector leaves, and the value is null until the store emits.
     */
    val orderLookUpDisplayNameFlow = preferenceStorage.getOrderLookUpDisplayName()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)

    /**
     * Installer name from the response, or an empty string when there is no response or no name.
     */
    val installerNameFlow = _orderLookUpResponseFlow.map {
        it?.hiName ?: ""
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), "")

    private val serviceSummaryFlow = _orderLookUpResponseFlow.map {
        it?.jobSummary ?: ""
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), "")

    /**
     * Null until the preference store first emits, so collectors can tell an unknown value from
     * false.
     */
    val isFirstLaunchFlow = preferenceStorage.isFirstLaunchFlow
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000L), null)

    /**
     * When true, an ORDER_NOT_FOUND error is only logged, with no error message set and no
     * analytics screen logged.
     */
    private var isDeepLinkFlow = false

    /**
     * Equipment counts derived from the response by SetupResourceResolver. getTimeoutSeconds,
     * isWicEligible and buildWelcomeMessage read it with first(), which can return the initial
     * EquipmentUiState when no other collector has kept it active.
     */
    val screenTimeoutFlow = _orderLookUpResponseFlow.map {
        SetupResourceResolver.getEquipmentUiState(it)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000L),
        EquipmentUiState()
    )

     /**
      * Stored flag written by updateHasExtendersOrStreams; false until the store emits.
      */
     val hasExtendersOrStreamsFlow: StateFlow<Boolean> = preferenceStorage.hasExtendersOrStreams
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = false
        )

    /**
     * True only when the stored phone number passes AppUtil.isValidUsPhoneNumber; the number
     * itself is not exposed here.
     */
    val phoneNumberFlow: StateFlow<Boolean> = preferenceStorage.phoneNumber
        .map { number -> AppUtil.isValidUsPhoneNumber(number) }
        .stateIn(
            scope = viewModelScope,
            started = SharingStarted.WhileSubscribed(5000L),
            initialValue = false
        )

    /**
     * Activation code in use. It is set from QR scans, client state, lookup responses and the
     * database, and computeSelfSetupResult and resolveActivationCode prefer it over the response's
     * code.
     */
    private val _scannedCode = MutableStateFlow<String?>(null)
    val scannedCode = _scannedCode.asStateFlow()

    private val _foregroundRefreshChannel = Channel<Unit>()
    private val foregroundRefreshFlow  = _foregroundRefreshChannel.receiveAsFlow()
    /**
     * True while a foreground refresh runs; while it is set, dispatchEvent routes to apiEvents
     * instead of orderLookUpEvents.
     */
    private val _refreshingFlow = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> =_refreshingFlow.asStateFlow()
    /**
     * No replay and no buffer: emit in handleQrScan suspends until active collectors receive, and
     * a result emitted with no collector is dropped.
     */
    private val _scanResults = MutableSharedFlow<LookupResult>()
    val scanResults = _scanResults.asSharedFlow()

    // ── Gateway model ─────────────────────────────────────────────────────────
    private val _gatewayModelFlow = MutableStateFlow<String?>(null)
    /**
     * Gateway model from the last successful lookup: an empty string when the response has no
     * gateway, and null before any lookup.
     */
    val gatewayModelFlow = _gatewayModelFlow.asStateFlow()
    val isSelfInstall = MutableStateFlow(false)
    val isLoadingPhone = MutableStateFlow(false)


    /**
     * Returns the in-memory state fields to their initial values, including the background flag
     * and refresh state. Persisted preferences are cleared only by clearSelfSetup.
     */
    private fun resetState() {
        _uiState.value = ApiState()
        _loadingState.value = ApiState()
        _activationErrorType.value = null
        setErrorMessage(null)
        _orderLookUpResponseFlow.value = null
        _clientState.value = null
        _selfSetupStatus.value = OrderLookUpUiState()
        _scannedCode.value = null
        _gatewayModelFlow.value = null
        isDeepLinkFlow = false
        _refreshingFlow.value = false
        wasAppBackgrounded = false
        isSelfInstall.value = false

        isLoadingPhone.value = false


    }

    /**
     * Picks the code for a refresh in priority order: the non-blank request code, then the scanned
     * code, then the code on the last response, then the code stored in the database, read on IO.
     * A blank value at any step falls through to the next, and null comes back when all are blank
     * or missing. Example: a null request code, a blank scanned code and a response code present
     * give the response code.
     */
    private suspend fun resolveActivationCode(requestCode: String?): String? {
        if (!requestCode.isNullOrBlank()) return requestCode
        _scannedCode.value?.takeIf { it.isNotBlank() }?.let { return it }
        _orderLookUpResponseFlow.value?.activationCode?.takeIf { it.isNotBlank() }?.let { return it }
        return withContext(Dispatchers.IO) {
            dbDataStore.getActivationCode()?.takeIf { it.isNotBlank() }
        }
    }

    /**
     * Persists display names only when the response carries a non-empty account number that
     * differs from the stored one, so repeated lookups of the same account skip the write. The
     * write is launched on IO and may finish after the caller has moved on.
     */
    private fun saveDisplayNameFromResponse(orderLookUpResponse: OrderLookUpResponse?) {
        val incomingAcct = orderLookUpResponse?.account?.number
        if (orderLookUpResponse != null && !incomingAcct.isNullOrEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val existing = preferenceStorage.getOrderLookUpDisplayName().first()
                if (incomingAcct != existing?.accountNumber) {
                    val orderLookUpDisplayName = OrderLookUpDisplayName(
                        accountNumber = incomingAcct,
                        internetDisplayName = orderLookUpResponse.internetService?.displayName,
                        videoDisplayName = orderLookUpResponse.videoService?.displayName,
                        voiceDisplayName = orderLookUpResponse.voiceService?.displayName
                    )
                    // Stored as JSON text, which the PreferenceStorage extension at the end of
                    // this file decodes back.
                    preferenceStorage.saveOrderLookUpDisplayName(
                        AppUtil.getJSONStringFromObject(orderLookUpDisplayName)
                    )
                }
            }
        }
    }

    /**
     * Routing depends on _refreshingFlow at send time: during a foreground refresh the event goes
     * to apiEvents, otherwise to orderLookUpEvents, and either send can suspend until received.
     */
    private suspend fun dispatchEvent(event: ApiResult) {
        if (_refreshingFlow.value) _apiEventChannel.send(event)
        else _orderLookUpEventChannel.send(event)
    }

    // ── Error handling ────────────────────────────────────────────────────────

    private fun setErrorMessage(error: String?) {
        _errorMessage.value = error
    }
    /**
     * Handles a failed call for either API. It clears the message and applies the per-type rules,
     * then updates uiState: lookups record the error type and set isSaveFailed, while client-state
     * failures only stop loading. After a 500 ms pause it sends Empty on the channel that belongs
     * to that API.
     */
    private suspend fun handleError(response: Resource.Error<*>, apiType: ApiType) {
        Timber.d("response.errorType: ${response.errorType}, ${response.data}")
        // An empty string, not null, marks that an error happened even when no message is shown.
        setErrorMessage("")
        when (response.errorType) {
            ErrorHandler.ErrorType.ORDER_NOT_FOUND -> {
                if(isDeepLinkFlow){
                    Timber.d("isDeepLinkFlow: $isDeepLinkFlow, ${response.data}")
                }else{
                    Timber.d("isDeepLinkFlow: $isDeepLinkFlow, ${response.data}")
                    setErrorMessage(response.message)
                    CMAAnalytics.logScreen("ssu_orderlookup_order_not_found_using_email_address")
                    Timber.tag("Error Message").d("Error Message ${getErrorMessage()}")
                }
            }
            // These two types change nothing in this branch; for lookups, the shared steps below
            // still mark the request as failed.
            ErrorHandler.ErrorType.MULTIPLE_ORDERS_FOUND,
            ErrorHandler.ErrorType.ORDER_LOOKUP_ERROR -> {
            }
            else -> {
                // Any other error type sets isSaveFailed, even for a client-state call.
                _uiState.value = _uiState.value.copy(isSaveFailed = true)
            }
        }
        if (apiType == ApiType.ORDER_LOOKUP) {
            _activationErrorType.value = response.errorType
            _uiState.value = _uiState.value.copy(isLoading = false, isSaveFailed = true)
        } else {
            _uiState.value = _uiState.value.copy(isLoading = false)
        }
        delay(500L)
        when (apiType) {
            ApiType.ORDER_LOOKUP -> dispatchEvent(ApiResult.Empty)
            ApiType.GET_CLIENT_STATE -> _clientStateEventChannel.send(ApiResult.Empty)
        }
    }

    fun setIsDeepLinkFlow (fromDeepLink: Boolean){
        isDeepLinkFlow = fromDeepLink
    }

    fun isDeepLinkFlow() = isDeepLinkFlow

    /**
     * Returns the digits that follow activationCode= anywhere in the text, or null. Example: text
     * ending in ?activationCode=12345&x=1 gives 12345, and activationCode=12a gives 12, because
     * matching stops at the first non-digit.
     */
    fun extractActivationCode(code: String): String? {
        val regex = Regex("activationCode=([0-9]+)")
        return regex.find(code)?.groups?.get(1)?.value
    }

    /**
     * Builds the greeting from the response's first name (default customer, first letter
     * capitalized) and the stored internet display name. When a video display name exists and the
     * equipment has at least one stream, it uses the streaming string with the video name added.
     */
    suspend fun buildWelcomeMessage(): String {
        val equipmentState = screenTimeoutFlow.first()
        val displayName = preferenceStorage.getOrderLookUpDisplayName().first()

        val isVideoDisplayName = !displayName?.videoDisplayName.isNullOrEmpty()
        val showStreaming = isVideoDisplayName && equipmentState.streamCount > 0
        val rawName = orderLookUpResponseFlow.value?.account?.firstName ?: "customer"
        val name = AppUtil.capitalizeFirstLetter(rawName)
        val internetServiceName =
            displayName?.internetDisplayName
                ?.replaceFirstChar { it.uppercase() } ?: ""

        return if (showStreaming) {
            application.getString(R.string.orderlookup_welcome_with_streaming,
                name, internetServiceName, displayName?.videoDisplayName)
        } else {
            application.getString(R.string.orderlookup_welcome,
                name, internetServiceName)
        }
    }

        /**
         * Runs SavePhoneDetailsEffect on the IO dispatcher with this view model and returns before
         * it completes.
         */
        fun savePhoneNumber(phoneNumber: String?, phoneStatus: String) {
        viewModelScope.launch(Dispatchers.IO) {
            SavePhoneDetailsEffect(phoneNumber, this@OrderLookUpViewModel, phoneStatus)
        }
    }

    /**
     * Reads the live response rather than _gatewayModelFlow, so it returns an empty string before
     * any lookup where the flow holds null.
     */
    fun getGatewayModel(): String {
        val gatewayModel =
            _orderLookUpResponseFlow.value?.internetService?.equipment?.firstOrNull { it.isGateway }?.model
        return gatewayModel ?: ""
    }

    fun getErrorMessage() = _errorMessage.value

    /**
     * The region defaults to east when the response or its region is missing, and
     * SetupResourceResolver then maps it to a support config slug.
     */
    fun getRegionSlug(): String {
        val region = _orderLookUpResponseFlow.value?.account?.region ?: "east"
        return SetupResourceResolver().getSupportConfigForRegion(region)
    }

    /**
     * Ends a foreground refresh: later events go to orderLookUpEvents again, and the background
     * flag is cleared.
     */
    fun onForegroundRefreshComplete() {
        Timber.d("TechnicalDifficulty: Foreground refresh complete")
        wasAppBackgrounded = false
        _refreshingFlow.value = false
    }

    fun onRetryRefresh() = onForegroundRefreshComplete()

    fun resetUiState() {
        _uiState.value = ApiState()
    }

    /**
     * Clears three stored values but keeps the extender flag, the phone details and the database
     * self-setup state, which clearSelfSetup also removes.
     */
    fun clearActivationPreferences() {
        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.clearCreateOptimumIdSeenBefore()
            preferenceStorage.clearOrderLookUpDisplayName()
            preferenceStorage.clearLocalActivatedActivationCode()
        }
    }

    /**
     * The in-memory reset happens at once, while stored data is cleared afterwards on IO, so a
     * read right after the call may still see old preferences.
     */
    fun clearSelfSetup() {
        resetState()
        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.clearCreateOptimumIdSeenBefore()
            preferenceStorage.clearOrderLookUpDisplayName()
            preferenceStorage.clearLocalActivatedActivationCode()
            preferenceStorage.clearHasExtendersOrStreams()
            preferenceStorage.clearPhoneNumber()
            preferenceStorage.clearPhoneStatus()
            dbDataStore.clearSelfSetupState()
        }
    }

    /**
     * Clears only the error fields of the status and the failure flag, leaving the loading and
     * success flags as they are.
     */
    fun resetSelfSetupStatus() {
        _selfSetupStatus.update { it.copy(errorCode = null, errorMessage = null) }
        _uiState.value = _uiState.value.copy(isSaveFailed = false)
    }

    /**
     * Maps a self-setup result to a route with its argument appended; STAY_ON_SCREEN yields null,
     * so no navigation happens.
     */
    fun getNavigationRoute(result: ProvisionProblem): String? = when (result) {
        ProvisionProblem.SERVICES_ARE_READY -> "${NavRoute.ToActivationScreen.route}/${HomeEvent.SERVICES_ARE_READY}"
        ProvisionProblem.PROVISION_PROBLEM -> "${NavRoute.ProvisionFailedGatewayNotOnone.route}/${FlowType.FOREGROUND_REFRESH}"
        ProvisionProblem.STAY_ON_SCREEN -> null
    }

    /**
     * Sets the seen-before flag to true when a locally activated code is stored, and to false
     * otherwise.
     */
    fun updateCreateOptimumIdSeen(){
        viewModelScope.launch(Dispatchers.IO) {
            val activationCode =
                preferenceStorage.localActivatedActivationCode.first()
            preferenceStorage.setCreateOptimumIdSeenBefore(! activationCode.isNullOrEmpty())
        }
    }

    /**
     * Example: with 2 extenders and no config loaded this gives 30, and with no extenders or
     * streams it gives 15. When ConfigState.ssuConfigData is loaded, its values are used instead.
     */
    suspend fun getTimeoutSeconds(): Int{
        val screenTimeout = screenTimeoutFlow.first()
        val config = ConfigState.ssuConfigData
        return if (screenTimeout.extenderCount > 0 || screenTimeout.streamCount > 0) {
            config?.maxStartScreenTime ?: 30
        } else {
            config?.gwInstallTime ?: 15
        }
    }

    /**
     * Decides where self-setup goes after a refresh. It stays on screen when there is no response,
     * when the response is not activated, or when neither the scan nor the response holds a code.
     * Otherwise it asks for the CPE status and reports services ready only for a successful result
     * that isUpdateDone accepts; an error result gives PROVISION_PROBLEM. Phone details are saved
     * or cleared along the way.
     */
    suspend fun computeSelfSetupResult(): ProvisionProblem {
        val lookUpResponse = _orderLookUpResponseFlow.value ?: return ProvisionProblem.STAY_ON_SCREEN
        if (!lookUpResponse.isActivated) return ProvisionProblem.STAY_ON_SCREEN
        val code = _scannedCode.value ?: lookUpResponse.activationCode ?: return ProvisionProblem.STAY_ON_SCREEN

        val cpeResult = orderLookUpUseCase.getCpeStatus(
            code,
            "OrderLookupSharedViewModel.selfSetupForegroundRefresh"
        )

        val cpeIsUpdateDone = cpeResult is Resource.Success && isUpdateDone(cpeResult.data)

        // With a voice service, the phone number is saved with a status chosen by
        // hasVoiceActivationError; without one, the stored phone details are cleared.
        lookUpResponse.voiceService?. let { voiceService ->
            val phoneStatus=if(!lookUpResponse.hasVoiceActivationError) "provisioning_successful" else "provisioning_fail"
            savePhoneNumber(voiceService.phoneNumber,phoneStatus)
        } ?: run {
            preferenceStorage.clearPhoneNumber()
            preferenceStorage.clearPhoneStatus()
        }
        return if (cpeIsUpdateDone) ProvisionProblem.SERVICES_ARE_READY else ProvisionProblem.PROVISION_PROBLEM
    }

    /**
     * Fetches client state only on first launch, and clears the flag after the fetch returns, so a
     * failed fetch is not retried on a later launch.
     */
    suspend fun checkFirstLaunch() {
        val isFirstLaunch = preferenceStorage.isFirstLaunchFlow.first()
        if (isFirstLaunch) {
            refreshClientState()
            preferenceStorage.setFirstLaunch(false)
        }
    }

    suspend fun hasLocalActivation(): Boolean {
        val activationCode = preferenceStorage.localActivatedActivationCode.first()
        return !activationCode.isNullOrBlank()
    }

    /**
     * An order is new only when its installation type is missing or new and its order type matches
     * one of three codes, ignoring case. Example: installationType NEW with orderType wic gives
     * true, while any other installation type gives false whatever the order type.
     */
    suspend fun isNewOrderType(): Boolean {
        val response = orderLookUpResponseFlow.first()
        val installationType = response?.installationType
        val orderType = response?.orderType ?: ""
        val newOrderTypes = setOf("DS", "WIC", "SELF_INSTALL_AGENT")
        return if (installationType == null || installationType.equals("new", ignoreCase = true)) {
            newOrderTypes.any { it.equals(orderType, ignoreCase = true) }
        } else {
            false
        }
    }

    /**
     * True only for order type WIC, ignoring case, with at least one extender.
     */
    suspend fun isWicEligible(): Boolean {
        val screenTimeout = screenTimeoutFlow.first()
        val response = orderLookUpResponseFlow.first()
        val orderType = response?.orderType ?: ""
        return orderType.equals("WIC", ignoreCase = true) && screenTimeout.extenderCount > 0
    }

    /**
     * Fetches client state on IO with an empty argument. On success it stores the state, takes the
     * activation code from it, which may replace a scanned code with null, and sends Cancelled; on
     * error it stops loading and hands over to handleError.
     */
    suspend fun refreshClientState() {
        withContext(Dispatchers.IO) {
            _loadingState.value = _loadingState.value.copy(isLoading = true, isSaveFailed = false, isSaveSuccess = false)
            val result = orderLookUpUseCase.getClientState("")
            if (result is Resource.Success) {
                _loadingState.value = _loadingState.value.copy(isLoading = false, isSaveSuccess = true)
                _clientState.value = result.data
                _scannedCode.value = result.data?.state?.data?.ssu?.activationCode
                Timber.d("activationCode: $_scannedCode")
                _clientStateEventChannel.send(ApiResult.Cancelled)
            } else if (result is Resource.Error) {
                _loadingState.value = _loadingState.value.copy(isLoading = false)
                handleError(result, ApiType.GET_CLIENT_STATE)
            }
        }
    }

    /**
     * Does nothing when a code is already held; otherwise it loads the code from the database,
     * which may set null.
     */
    fun loadActivationCode() {
        if (!_scannedCode.value.isNullOrEmpty()) return
        viewModelScope.launch(Dispatchers.IO) {
            val activationCode = dbDataStore.getActivationCode()
            _scannedCode.value = activationCode
        }
    }

    fun submitActivationCode(activationCode: String) {
        performOrderLookUp(OrderLookUpRequest(activationCode = activationCode), uiMessage = "QRCodeScanned/Kill and Launch")
    }

    /**
     * Returns false without a request for an empty or malformed email; true only means the lookup
     * was started.
     */
    fun submitEmailLookup(email: String): Boolean {
        if (email.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) return false
        performOrderLookUp(OrderLookUpRequest(emailAddress = email), uiMessage = "Email")
        return true
    }

    /**
     * Set by onAppBackgrounded and consumed by onAppForegrounded, so only a return from the
     * background triggers a refresh.
     */
    private var wasAppBackgrounded = false

    fun onQrCodeScanned(code: String) {
        _scannedCode.value = extractActivationCode(code)
    }

    fun onAppBackgrounded() {
        Timber.d("TechnicalDifficulty: App backgrounded")
        wasAppBackgrounded = true
    }

    /**
     * Clears the flag before refreshing, so a second foreground event without backgrounding in
     * between does nothing.
     */
    fun onAppForegrounded(apiRequest: OrderLookUpRequest) {
        if (wasAppBackgrounded) {
            Timber.d("TechnicalDifficulty: App foregrounded refreshing status")
            wasAppBackgrounded = false
            refreshOnForeground(apiRequest)
        } else {
            Timber.d("TechnicalDifficulty: First launch - skip refresh")
        }
    }

    /**
     * Accepts only values that parse as a URI whose host contains a fixed fragment, then extracts
     * the digit code; empty results emit Idle. performOrderLookUp only launches a coroutine, so
     * Success means the lookup was started, not that it succeeded.
     */
    fun handleQrScan(rawValue: String) = viewModelScope.launch {
        val code = runCatching { Uri.parse(rawValue) }
            .getOrNull()
            ?.takeIf { it.host?.contains("optimum") == true }
            ?.let { extractActivationCode(rawValue) }

        Timber.tag("QRScanner").d("Scanned: $rawValue, Extracted code: $code")
        if (code.isNullOrBlank()) {
            _scanResults.emit(LookupResult.Idle)
            return@launch
        }

        try {
            submitActivationCode(code)
            _scanResults.emit(LookupResult.Success(code))
        } catch (e: Exception) {
            _scanResults.emit(LookupResult.Idle)
        }
    }

    /**
     * Runs on IO. It marks loading and calls the service. On success it shows success, waits 1.5
     * s, stores the response, code and gateway model, saves the display names and the extender
     * flag, then dispatches Cancelled. Errors go to handleError, and other Resource states send no
     * event.
     */
    fun performOrderLookUp(orderLookUpRequest: OrderLookUpRequest, uiMessage: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _uiState.value = _uiState.value.copy(isLoading = true, isSaveFailed = false, isSaveSuccess = false)
            when (val result = orderLookUpUseCase.orderLookUp(orderLookUpRequest, uiMessage)) {
                is Resource.Success -> {
                    _uiState.value = _uiState.value.copy(isLoading = false, isSaveSuccess = true)
                    delay(1500)
                    val response = result.data
                    _orderLookUpResponseFlow.value = response
                    // Replaces any scanned code, with null when the response carries none.
                    _scannedCode.value = response?.activationCode
                    val gw = response?.internetService?.equipment?.firstOrNull { it.isGateway }?.model
                    _gatewayModelFlow.value = gw ?: ""
                    saveDisplayNameFromResponse(response)
                    updateHasExtendersOrStreams(response)
                    dispatchEvent(ApiResult.Cancelled)
                }
                is Resource.Error -> {
                    handleError(result, ApiType.ORDER_LOOKUP)
                }
                else -> Unit
            }
        }
    }

    /**
     * Writes the flag only when the response lists equipment; an empty or missing list keeps the
     * stored value rather than writing false.
     */
    private fun updateHasExtendersOrStreams(orderResponse: OrderLookUpResponse?) {
        val equipmentList = orderResponse?.internetService?.equipment ?: emptyList()
        if (equipmentList.isEmpty()) return
        val hasExtendersOrStreams = equipmentList.any { it.isExtender || it.isStream }
        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.setHasExtendersOrStreams(hasExtendersOrStreams)
        }
    }

    /**
     * Sets refreshing first, so the lookup's events go to apiEvents, then resolves a code and runs
     * the lookup with it. When no code resolves, the request is sent unchanged.
     */
    fun refreshOnForeground(apiRequest: OrderLookUpRequest) {
        _refreshingFlow.value = true
        viewModelScope.launch {
            val resolvedCode = resolveActivationCode(apiRequest.activationCode)
            val finalRequest = if (!resolvedCode.isNullOrBlank()) {
                _scannedCode.value = resolvedCode
                apiRequest.copy(activationCode = resolvedCode)
            } else apiRequest

            performOrderLookUp(finalRequest, uiMessage = "App foreground refresh")
        }
    }
}

/** The display names saved by saveDisplayNameFromResponse, read back from their stored JSON. */
private fun PreferenceStorage.getOrderLookUpDisplayName(): Flow<OrderLookUpDisplayName?> =
    orderLookUpDisplayName.map { json ->
        json?.takeIf { it.isNotBlank() }?.let { Gson().fromJson(it, OrderLookUpDisplayName::class.java) }
    }
