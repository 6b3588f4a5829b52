package ssu.presentation

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.ProvisioningService
import app.logging.Logger
import app.navigation.NavRoute
import app.ssu.ui.ActivationScreenState
import app.ssu.ui.ActivationStep
import app.ssu.ui.AnimationBehavior
import app.ssu.ui.modelImageRes
import app.ui.ApiResult
import app.ui.UiEvent
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ssu.ActivationFlowApiState
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_ssu.R
import com.zentano.cma.feature_ssu.data.remote.response.WifiCredentials
import com.zentano.cma.feature_ssu.presentation.SSUForegroundService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * Drives the activation screen. The polling itself runs in SSUForegroundService; this view model
 * starts it with the step the screen opened on and turns each "API_RESULT" broadcast into the
 * next ActivationStep. Once services are ready, the Wi-Fi credentials are fetched for the connect
 * screen.
 */
@HiltViewModel
class ActivationViewModel @Inject constructor(
    private val application: Application,
    private val orderLookUpUseCase: ProvisioningService,
    private val preferenceStorage: PreferenceStorage
) : ViewModel() {

    var uiState by mutableStateOf(ActivationScreenState())
        private set

    /** Set by the first updateStatus, so a screen that starts again does not restart the polling. */
    var isStarted = false
        private set

    @set:JvmName("updateInternetPending")
    var isInternetPending by mutableStateOf(false)
        private set
    @set:JvmName("updateConnectionIssuePending")
    var isConnectionIssuePending by mutableStateOf(false)
        private set
    var isSettingUpServicesPending by mutableStateOf(false)
        private set

    private val uiEventChannel = Channel<UiEvent>()
    val uiEvents = uiEventChannel.receiveAsFlow()

    private val wifiStatusChannel = Channel<ApiResult>()
    val wifiStatus = wifiStatusChannel.receiveAsFlow()

    private var activationCode = ""
    private var preProvisioningStatus: String? = null
    private var gatewayModel = ""
    private var isPaused = false
    private var updateRequiredShown = false

    /** A step that arrived while the screen was paused; it is shown on the next resume. */
    private var pendingStep: ActivationStep? = null

    private val apiResultReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val data = intent?.getStringExtra("data") ?: return
            onApiResult(
                data,
                intent.getStringExtra("phoneNumber").orEmpty(),
                intent.getStringExtra("phoneStatus").orEmpty()
            )
        }
    }

    init {
        ContextCompat.registerReceiver(
            application,
            apiResultReceiver,
            IntentFilter("API_RESULT"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onCleared() {
        application.unregisterReceiver(apiResultReceiver)
        super.onCleared()
    }

    /** The activation code of the order being set up. */
    fun setPrimaryValue(code: String) {
        activationCode = code
    }

    /** The pre-provisioning status handed to the screen through its saved state. */
    fun setSecondaryValue(status: String?) {
        preProvisioningStatus = status
    }

    /** The gateway model of the order, which picks the gateway picture. */
    fun setActivationCode(model: String) {
        gatewayModel = model
    }

    fun setPaused(paused: Boolean) {
        isPaused = paused
    }

    fun setInternetPending(pending: Boolean) {
        isInternetPending = pending
    }

    fun setConnectionIssuePending(pending: Boolean) {
        isConnectionIssuePending = pending
    }

    fun setSettingUpPending(pending: Boolean) {
        isSettingUpServicesPending = pending
    }

    fun refreshOnResume() {
        isPaused = false
        pendingStep?.let {
            pendingStep = null
            showStep(it)
        }
    }

    fun onScreenDisposed() {
        isPaused = false
    }

    /**
     * Shows the step named by the route and starts the polling that belongs to it: the firmware
     * check before provisioning, or, when pre-provisioning already succeeded, the provisioning
     * check. A screen name that is not an ActivationStep starts from the firmware check.
     */
    fun updateStatus(screenName: String, preProvStatus: String?) {
        isStarted = true
        val step = ActivationStep.entries.firstOrNull { it.name == screenName }
            ?: ActivationStep.CHECK_SYSTEM_UPDATE_SCREEN
        showStep(step)
        when (step) {
            ActivationStep.SERVICES_ARE_READY -> Unit
            ActivationStep.SETTING_UP_YOUR_SERVICES -> {
                val preProvDone = preProvStatus == ActivationFlowApiState.PRE_PROV_SUCCESS.toString() ||
                        preProvStatus == ActivationFlowApiState.PROV_COMPLETED.toString()
                startPolling(firstTime = "false", preProv = if (preProvDone) "success" else "")
            }
            else -> startPolling(firstTime = "true", preProv = "")
        }
    }

    private fun startPolling(firstTime: String, preProv: String) {
        if (activationCode.isEmpty()) return
        val intent = Intent(application, SSUForegroundService::class.java)
            .putExtra("activationCode", activationCode)
            .putExtra("firstTime", firstTime)
            .putExtra("preProv", preProv)
        ContextCompat.startForegroundService(application, intent)
    }

    private fun stopPolling() {
        application.stopService(Intent(application, SSUForegroundService::class.java))
    }

    /** Maps one broadcast of SSUForegroundService to the next step. */
    private fun onApiResult(data: String, phoneNumber: String, phoneStatus: String) {
        Logger.tag("Provision").log("ActivationViewModel received: $data")
        when (data) {
            "updateNotFound" -> showThenContinue(ActivationStep.SYSTEM_UP_TO_DATE)
            "restarting" -> showStep(ActivationStep.REBOOTING_GATEWAY)
            "gateway Online" -> showThenContinue(ActivationStep.GATEWAY_REBOOTED)
            "skipCPE" -> showStep(ActivationStep.CONNECTING_GATEWAY_TO_ACCOUNT)
            "gatewayConnected" -> {
                showStep(ActivationStep.GATEWAY_CONNECTED_TO_ACCOUNT)
                isSettingUpServicesPending = true
            }
            "CM PROV COMPLETE", "CHECK PROV COMPLETE" -> {
                if (phoneStatus.isNotEmpty()) savePhoneInfo(phoneNumber, phoneStatus)
                showStep(ActivationStep.SETTING_UP_YOUR_SERVICES)
            }
            "Services Ready" -> {
                stopPolling()
                viewModelScope.launch(Dispatchers.IO) {
                    preferenceStorage.setLocalActivatedActivationCode(activationCode)
                }
                showStep(ActivationStep.SERVICES_ARE_READY)
                isInternetPending = true
            }
            "start prov failed" -> {
                stopPolling()
                isConnectionIssuePending = true
                viewModelScope.launch { uiEventChannel.send(UiEvent.NavigateTo(NavRoute.ProblemWithProvisionActivation.route)) }
            }
            // Failed polls are retried by the service; an empty state means still in progress.
            "", "Failure", "CPE Failure" -> Unit
            // Any other firmware status means an update is needed and then being installed.
            else -> {
                if (!updateRequiredShown) {
                    updateRequiredShown = true
                    showStep(ActivationStep.SYSTEM_UPDATE_REQUIRED_SCREEN)
                } else {
                    showStep(ActivationStep.INSTALLING_UPDATE)
                }
            }
        }
    }

    /** Shows a finished firmware step for a moment, then the connecting step the service is on. */
    private fun showThenContinue(step: ActivationStep) {
        showStep(step)
        viewModelScope.launch {
            delay(3000)
            if (uiState.screenName == step.name) showStep(ActivationStep.CONNECTING_GATEWAY_TO_ACCOUNT)
        }
    }

    private fun savePhoneInfo(phoneNumber: String, phoneStatus: String) {
        viewModelScope.launch(Dispatchers.IO) {
            if (phoneNumber.isNotEmpty()) preferenceStorage.savePhoneNumber(phoneNumber)
            preferenceStorage.savePhoneStatus(phoneStatus)
        }
    }

    private fun showStep(step: ActivationStep) {
        if (isPaused) {
            pendingStep = step
            return
        }
        val gatewayImage = modelImageRes(gatewayModel)
        val progress = (6 + step.ordinal) / 16f
        uiState = when (step) {
            ActivationStep.CHECK_SYSTEM_UPDATE_SCREEN -> ActivationScreenState(
                progress = progress,
                primaryText = "Checking for system updates",
                secondaryText = "This can take a few minutes. Keep your gateway plugged in.",
                footerText = "We'll notify you when your gateway is ready.",
                screenName = step.name
            )
            ActivationStep.SYSTEM_UP_TO_DATE -> ActivationScreenState(
                progress = progress,
                imageID = gatewayImage,
                primaryText = "Your system is up to date",
                animationBehavior = AnimationBehavior.PLAY_ONCE,
                screenName = step.name
            )
            ActivationStep.SYSTEM_UPDATE_REQUIRED_SCREEN -> ActivationScreenState(
                progress = progress,
                imageID = gatewayImage,
                primaryText = "A system update is required",
                secondaryText = "Your gateway is downloading the latest update.",
                footerText = "We'll notify you when the update is done.",
                screenName = step.name
            )
            ActivationStep.INSTALLING_UPDATE -> ActivationScreenState(
                progress = progress,
                primaryText = "Installing update",
                secondaryText = "Don't unplug your gateway while the update installs.",
                footerText = "We'll notify you when the update is done.",
                screenName = step.name
            )
            ActivationStep.REBOOTING_GATEWAY -> ActivationScreenState(
                progress = progress,
                primaryText = "Restarting your gateway",
                secondaryText = "Your gateway restarts to finish the update.",
                screenName = step.name
            )
            ActivationStep.GATEWAY_REBOOTED -> ActivationScreenState(
                progress = progress,
                imageID = gatewayImage,
                primaryText = "Your gateway restarted",
                animationBehavior = AnimationBehavior.PLAY_ONCE,
                screenName = step.name
            )
            ActivationStep.CONNECTING_GATEWAY_TO_ACCOUNT -> ActivationScreenState(
                progress = progress,
                primaryText = "Connecting your gateway to your account",
                secondaryText = "This can take a few minutes.",
                footerText = "We'll notify you when your gateway is connected.",
                screenName = step.name
            )
            ActivationStep.GATEWAY_CONNECTED_TO_ACCOUNT -> ActivationScreenState(
                progress = progress,
                imageID = gatewayImage,
                primaryText = "Your gateway is connected to your account",
                animationBehavior = AnimationBehavior.PLAY_ONCE,
                screenName = step.name
            )
            ActivationStep.SETTING_UP_YOUR_SERVICES -> ActivationScreenState(
                progress = progress,
                primaryText = "Setting up your services",
                secondaryText = "This can take up to 15 minutes.",
                footerText = "We'll notify you when your services are ready.",
                screenName = step.name
            )
            ActivationStep.SERVICES_ARE_READY -> ActivationScreenState(
                progress = progress,
                imageID = R.drawable.ic_image_container_intro,
                primaryText = "Your services are ready",
                secondaryText = "Connect your devices to your new Wi-Fi network.",
                primaryBtnText = "Connect to Wi-Fi",
                primaryBtnAction = { fetchWifiCredentials() },
                animationBehavior = AnimationBehavior.PLAY_ONCE,
                screenName = step.name
            )
        }
    }

    /** Sends the gateway's home Wi-Fi to the screen, or Empty when there is none to show. */
    private fun fetchWifiCredentials() {
        viewModelScope.launch(Dispatchers.IO) {
            val result = orderLookUpUseCase.getWifiCredentials(activationCode, "ActivationViewModel.getWifiCredentials")
            val homeWifi = if (result is Resource.Success<*>) (result.data as? WifiCredentials)?.homeWifi else null
            wifiStatusChannel.send(if (homeWifi != null) ApiResult.DataReceived(homeWifi) else ApiResult.Empty)
        }
    }
}
