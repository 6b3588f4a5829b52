/*
 * Runs an extender placement screen. On start it shows a loading state and checks the device
 * identity, then requests a token and proves it with a digest of the serial number. After that it
 * polls signal quality every two seconds. Each signal reply's rssi_cat pair is mapped to too
 * close, too far or good, which sets the placement state, step flags and status text the screen
 * reads. Any failed call goes to restartPlacementFlow, which reruns the chain up to twice and then
 * sends a navigation event. onStop stops polling, logs out and clears the stored cookie.
 */
package xtend

import android.app.Application
import android.content.res.Resources
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.zentano.cma.CMAApplication
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.NetworkHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_myaccount.data.model.xtend.AuthTokenResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.IDCheckResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.SignalQualityError
import com.zentano.cma.feature_myaccount.data.model.xtend.SignalQualityResponse
import app.crypto.CryptoUtils
import encoding.HexUtils
import app.extender.ExtenderUseCase
import hashing.HashUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import app.logging.Logger
import app.navigation.NavRoute
import app.ui.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Placement type keys stored in XtendPlacementState.placementType. isPlacementChanged and
 * getLoadingMessage compare against them. PLACEMENT_LOADING is set only by initPlacementUI, so it
 * means no signal reading has been shown yet.
 */
private const val PLACEMENT_LOADING = "placement_loading"
private const val PLACEMENT_GOOD = "placement_good"
private const val PLACEMENT_TOO_CLOSE = "placement_too_close"
private const val PLACEMENT_TOO_FAR = "placement_too_far"

/**
 * onStart and onStop receive a LifecycleOwner and start or tear down the whole flow. onNavigateTo
 * and chatIntent are lateinit and must be assigned before any navigation path runs.
 */
@HiltViewModel
class XtendPlacementViewModel @Inject constructor(
    private val useCase: ExtenderUseCase,
    application: Application,
    private val preferenceStorage: PreferenceStorage,
    private val networkHelper: NetworkHelper
) : ScopedViewModel(application) {

    /**
     * Polling loop started by startTimer. It is lateinit, so cancelTimer checks isInitialized
     * before touching it.
     */
    lateinit var timerJob: Job
    /**
     * Current signal-quality request. startTimer launches a new one only when this job is no
     * longer active, so timer fetches do not pile up on a running one.
     */
    private var fetchSignalJob: Job? = null
    /**
     * Loop condition of the polling coroutine. cancelTimer clears it, so the loop also exits at
     * its next check.
     */
    var timerActive: Boolean = true
        private set

    /**
     * Navigation callback used only by onBadSpotButtonClick; restartPlacementFlow navigates
     * through navigationChannel instead.
     */
    lateinit var onNavigateTo: (String) -> Unit
    /**
     * Appended as the last path segment of both the halfway route and the error-screen route.
     */
    lateinit var chatIntent: String
    /**
     * Gate for starting the timer. The first error-free signal reply moves it from 0 to 1 and
     * starts polling, and later replies leave it at 1. The timer therefore starts once, until
     * resetSignalAttempts sets the value back to 0.
     */
    private var signalAttempts: Int = 0
    /**
     * Automatic restarts done since the last reset. Example: the first failure moves it 0 to 1,
     * the second 1 to 2, and the third failure shows retry and navigates away.
     */
    private var restartCount: Int = 0
    /**
     * Appended to the serial number before hashing in computeDigestHex.
     */
    private val hashSalt: String = "HASH_SALT_PLACEHOLDER"

    /**
     * Last Wi-Fi IPv4 read by startSignalFetch, or empty when none was available.
     */
    var ipAddress: String = ""
    /**
     * Compose state the screen reads. It holds the title, subtitle, animation resource, placement
     * type, failure attempts and iteration count.
     */
    private val placementState =
        mutableStateOf(value = XtendPlacementState())
    /**
     * Step visibility flags. updateBeforeAnimation hides them at once, and updateAnimation shows
     * them again after its delay.
     */
    private val showStepOne = mutableStateOf(value = false)
    private val showStepThree = mutableStateOf(value = false)
    private val showStepTwo = mutableStateOf(value = false)

    private val showStepFour = mutableStateOf(value = false)
    private val showIntro = mutableStateOf(value = true)
    /**
     * Status text resource id, also passed back by the screen to onBadSpotButtonClick. It switches
     * to the second too-close text only when the too-close counter is at least 2.
     */
    private val statusText =
        mutableIntStateOf(R.string.placement_too_far_statustext)
    /**
     * Set when automatic restarts are exhausted; cleared on start and on stop.
     */
    private val showRetry = mutableStateOf(value = false)
    /**
     * Guards the manual-placement navigation in restartPlacementFlow. It is cleared on stop and
     * right after that navigation is sent.
     */
    private val active = mutableStateOf(value = true)

    private val apiFailedMessage: String = "API Failed: Moving back to tips screen"
    private val resources: Resources =
        getApplication<CMAApplication>().resources
    private val tag: String = "XtendPlacementViewModel"
    var triband: Boolean = false
    /**
     * A default Channel() has no buffer, so send suspends until the screen collects from
     * navigationFlow. receiveAsFlow hands each event to only one collector.
     */
    private val navigationChannel = Channel<UiEvent>()
    val navigationFlow = navigationChannel.receiveAsFlow()

    private fun setPlacementState(placementStateValue: XtendPlacementState) {
        placementState.value = placementStateValue
    }

    private fun setStatusText(statusTextValue: Int) {
        statusText.intValue = statusTextValue
    }

    fun getStatusText(): Int = statusText.intValue

    private fun setShowStepOne(showValue: Boolean) {
        showStepOne.value = showValue
    }

    private fun setShowRetry(showValue: Boolean) {
        showRetry.value = showValue
    }

    private fun setShowIntro(showValue: Boolean) {
        showIntro.value = showValue
    }

    private fun setShowStepTwo(showValue: Boolean) {
        showStepTwo.value = showValue
    }

    private fun setShowStepThree(showValue: Boolean) {
        showStepThree.value = showValue
    }

    private fun setShowStepFour(showValue: Boolean) {
        showStepFour.value = showValue
    }

    /**
     * Second step of the chain, called by fetchIdentityCheck with its successful result. On a
     * token reply, the serial number from identityCheck is hashed and passed with the token to
     * validateToken. Any other result restarts the flow.
     */
    fun requestAuthToken(identityCheck: Resource<*>) {
        CMAAnalytics.logEvent(tag, "generateToken")
        viewModelScope.launch(Dispatchers.IO) {
            // reportError comes from hasExceededRestarts, so it is true only during the last
            // allowed attempt.
            val tokenResult: Resource<*> = useCase.generateToken(
                deviceId = "generateToken",
                reportError = hasExceededRestarts(),
                event = getLoadingMessage()
            )
            when (tokenResult) {
                is Resource.Success -> {
                    val idCheckResponse = identityCheck.data as IDCheckResponse?

                    val digest = computeDigestHex(idCheckResponse)
                    // These casts yield null when the data field is null. A null identity response
                    // makes computeDigestHex hash an empty message, and a null token makes
                    // validateToken send nothing and leave the flow where it is.
                    val tokenResponse = tokenResult.data as AuthTokenResponse?
                    validateToken(tokenResponse?.tk, digest)
                }

                else -> restartPlacementFlow()
            }
        }
    }

    fun cancelFetchSignalJob() {
        // Only an active job is cancelled; a null or finished job is left alone.
        if (fetchSignalJob?.isActive == true) {
            fetchSignalJob?.cancel()
        }
    }

    /**
     * Teardown order: polling stops first so no new fetch starts, then the session is logged out
     * and the cookie cleared. The animation flags are reset, and active is set false so a pending
     * manual-placement navigation skips its send.
     */
    override fun onStop(owner: LifecycleOwner) {
        CMAAnalytics.logEvent(tag, "onStop")
        super.onStop(owner)
        cancelTimer()
        cancelFetchSignalJob()
        logout()
        // runBlocking makes the cookie clear finish before onStop continues.
        clearCookies()
        resetAnimation()
        setShowRetry(false)
        setActive(false)
    }

    fun cancelTimer() {
        // This guard is needed because timerJob is assigned only once startTimer has run.
        if (::timerJob.isInitialized) {
            timerActive = false
            timerJob.cancel()
        }
    }

    /**
     * maintain animation behavior
     * @hasPlacementChange flag to track if there is a placement change
     * @param placementType to extract the placement
     */
    fun updateAnimation(hasPlacementChange: Boolean, placementType: String) {
        CMAAnalytics.logEvent(tag, "updateAnimation")
        // Nothing happens when hasPlacementChange is false, so repeated readings of the same
        // placement leave the running animation alone. Each branch waits 800 ms after
        // updateBeforeAnimation has hidden the previous steps. It then shows the new steps and
        // replaces the placement state.
        when (placementType) {
            PLACEMENT_TOO_FAR -> {
                if (hasPlacementChange) {
                    viewModelScope.launch(Dispatchers.Default) {
                        delay(800)
                        setShowIntro(true)
                        setShowStepTwo(true)
                        setShowStepThree(true)
                        // Too far and too close share the move animation and repeat it
                        // Int.MAX_VALUE times, so it loops. The good spot plays its own animation
                        // once.
                        showPlacementState(
                            placementTitle = R.string.xtend_placement_too_far_title,
                            placementSubTitle = R.string.placement_too_far_sub,
                            resourceId = R.raw.xtend_placement_move_animation,
                            placementType = PLACEMENT_TOO_FAR,
                            animationIteration = Int.MAX_VALUE
                        )
                    }
                }
            }

            PLACEMENT_TOO_CLOSE -> {
                if (hasPlacementChange) {
                    viewModelScope.launch(Dispatchers.Default) {
                        delay(800)
                        setShowIntro(true)
                        setShowStepTwo(true)
                        setShowStepThree(true)
                        showPlacementState(
                            placementTitle = R.string.xtend_placement_too_close_title,
                            placementSubTitle = R.string.placement_too_close_so,
                            resourceId = R.raw.xtend_placement_move_animation,
                            placementType = PLACEMENT_TOO_CLOSE,
                            animationIteration = Int.MAX_VALUE
                        )
                    }
                }
            }

            PLACEMENT_GOOD -> {
                if (hasPlacementChange) {
                    viewModelScope.launch(Dispatchers.Default) {
                        delay(800)
                        setShowStepTwo(true)
                        setShowStepOne(true)
                        // A good spot shows steps one and two but not the intro or step three.
                        // This is the opposite of what the too far and too close branches show.
                        showPlacementState(
                            placementTitle = R.string.xtend_placement_good_title,
                            placementSubTitle = R.string.placement_good_sub,
                            resourceId = R.raw.xtend_placement_good_animation,
                            placementType = PLACEMENT_GOOD,
                            animationIteration = 1
                        )
                    }
                }
            }
        }
    }

    /**
     * maintain animation behavior
     * @hasPlacementChange flag to track if there is a placement change
     * @isGoodSpot flag telling whether the current spot is a good one
     */
    fun updateBeforeAnimation(hasPlacementChange: Boolean, isGoodSpot: Boolean) {
        CMAAnalytics.logEvent(tag, "updateBeforeAnimation")
        // For a good spot the intro and step three are hidden; otherwise step one is. Step two is
        // hidden in both cases and shown again after updateAnimation's delay.
        if (hasPlacementChange) {
            when (isGoodSpot) {
                true -> {
                    setShowIntro(false)
                    setShowStepThree(false)
                    setShowStepTwo(false)
                }

                false -> {
                    setShowStepOne(false)
                    setShowStepTwo(false)
                }
            }
        }
    }

    /**
     * @return current IPV4 address
     */
    fun readWifiIpv4(): String {
        CMAAnalytics.logEvent(tag, "getIPAddress")
        // When no Wi-Fi IPv4 is available this returns an empty string, and startSignalFetch puts
        // that into the request path as it is.
        return networkHelper.getWifiIpv4() ?: ""
    }

    /**
     * Update placement state
     * @placementTitle to set the text on screen
     * @placementSubTitle to set the text on screen
     * @resourceId resource shown for the placement
     */
    fun showPlacementState(
        placementTitle: Int,
        placementSubTitle: Int,
        resourceId: Int,
        placementType: String,
        failureAttempts: Int = 0,
        animationIteration: Int
    ) {
        // The whole state object is replaced, so readers of getPlacementState see every field
        // change together. updateAnimation never passes failureAttempts, so it stays 0.
        setPlacementState(
            XtendPlacementState(
                placementTitle,
                placementSubTitle,
                resourceId,
                placementType,
                failureAttempts,
                animationIteration,
            )
        )
    }

    /**
     * Execute useCase to fetch id from API
     */
    fun fetchIdentityCheck() {
        // First step of the chain, run from onStart and from each restart. On success it stores
        // the reported MAC in AppState, or an empty string when absent, then passes the whole
        // result to requestAuthToken. Any other result restarts the flow.
        CMAAnalytics.logEvent(tag, "getIdentityCheck")
        viewModelScope.launch(Dispatchers.IO) {
            val result = useCase.checkIdentity(
                hasExceededRestarts(),
                getLoadingMessage()
            )
            when (result) {

                is Resource.Success -> {
                    val idCheckResponse = result.data as IDCheckResponse?
                    AppState.mac = idCheckResponse?.mac ?: ""
                    requestAuthToken(result)
                }

                else -> restartPlacementFlow()
            }
        }
    }

    /**
     * @signalQualityResponse current iteration response
     *
     * ** This is where all state changes for the animation and animation lifecycle are maintained:
     * 1. update animation based on placement state
     * 2. determine what placement button to show or hide.
     */
    fun updateProactiveState(signalQualityResponse: SignalQualityResponse?) {
        CMAAnalytics.logEvent(tag, "updateProactiveState $signalQualityResponse")
        // rssi_cat is a list of categories, and only its first two entries are used, as a pair. A
        // null or empty list is only logged and leaves the UI unchanged.
        val rssiCat = signalQualityResponse?.rssi_cat
        if (rssiCat.isNullOrEmpty()) {
            Logger.debug("rssi cat size is null or empty")
        } else {
            // A first value of too strong with any listed second, or good followed by too strong,
            // means too close. Weak, no signal or too weak first, with the listed seconds, means
            // too far. Good followed by a weaker or missing value means a good spot. Example:
            // ["weak", "good"] gives too far, while ["good", "weak"] gives a good spot.
            when (toRssiPair(rssiCat)) {
                Pair("too strong", "weak"),
                Pair("too strong", "no signal"),
                Pair("too strong", "--"),
                Pair("too strong", "too strong"),
                Pair("too strong", "too weak"),
                Pair("too strong", "good"),
                Pair("good", "too strong") -> {
                    Logger.debug("alb", "Bit too close")
                    // The change flag is computed once, before the placement state is replaced, so
                    // both animation steps act on the same answer.
                    val hasPlacement = isPlacementChanged(PLACEMENT_TOO_CLOSE)
                    updateBeforeAnimation(hasPlacement, false)
                    updateAnimation(
                        hasPlacementChange = hasPlacement,
                        placementType = PLACEMENT_TOO_CLOSE
                    )

                    // A too-close reading raises the shared counter from 0 to 1. Step four and the
                    // second status text appear only when the counter is 2 or more; otherwise step
                    // four is hidden and the default text is set.
                    if(AppState.proactiveTooCloseAttempt == 0) AppState.proactiveTooCloseAttempt = 1

                    if(AppState.proactiveTooCloseAttempt >= 2) {
                        setShowStepFour(true)
                        setStatusText(R.string.placement_too_close_statustext_2)
                    } else {
                        setShowStepFour(false)
                        setStatusText(R.string.placement_too_far_statustext)
                    }
                }

                // Too far and good readings clear the too-close counter, so only an unbroken run
                // of too-close readings counts toward step four.
                Pair("weak", "too strong"),
                Pair("weak", "no signal"),
                Pair("weak", "--"),
                Pair("weak", "too weak"),
                Pair("weak", "good"),
                Pair("no signal", "no signal"),
                Pair("no signal", "--"),
                Pair("no signal", "too strong"),
                Pair("no signal", "weak") -> {
                    Logger.debug("alb", "Bit too far")
                    val hasPlacement = isPlacementChanged(PLACEMENT_TOO_FAR)
                    updateBeforeAnimation(hasPlacement, false)
                    updateAnimation(
                        hasPlacementChange = hasPlacement,
                        placementType = PLACEMENT_TOO_FAR
                    )
                    setStatusText(R.string.placement_too_far_statustext)
                    resetProactiveTooCloseAttempt()
                }

                // Handled like the group above: too far placement, default status text and the
                // too-close counter cleared.
                Pair("too weak", "no signal"),
                Pair("too weak", "--"),
                Pair("too weak", "good"),
                Pair("too weak", "weak"),
                Pair("too weak", "too strong"),
                Pair("too weak", "too weak") -> {
                    Logger.debug("alb", "Bit too far")
                    val hasPlacement = isPlacementChanged(PLACEMENT_TOO_FAR)
                    updateBeforeAnimation(hasPlacement, false)
                    updateAnimation(
                        hasPlacementChange = hasPlacement,
                        placementType = PLACEMENT_TOO_FAR
                    )
                    setStatusText(R.string.placement_too_far_statustext)
                    resetProactiveTooCloseAttempt()
                }

                // A good spot leaves statusText and step four as they were and only clears the
                // too-close counter.
                Pair("good", "weak"),
                Pair("good", "no signal"),
                Pair("good", "--"),
                Pair("good", "good"),
                Pair("good", "too weak") -> {
                    Logger.debug("alb", "Good spot")
                    val hasPlacement = isPlacementChanged(PLACEMENT_GOOD)
                    updateBeforeAnimation(hasPlacement, true)
                    updateAnimation(
                        hasPlacementChange = hasPlacement,
                        placementType = PLACEMENT_GOOD
                    )
                    resetProactiveTooCloseAttempt()
                }

                else -> {
                    // Pairs not listed, such as ("weak", "weak") or any pair starting with "--",
                    // change no UI state. They only clear the too-close counter.
                    resetProactiveTooCloseAttempt()
                    Logger.debug("Please try again on different wifi")
                }
            }
        }
    }

    /**
     * Execute useCase to post request to validate token
     */
    fun validateToken(tk: String?, message: String) {
        // Third step. The proof is the hex HMAC-SHA256 that CryptoUtils.hmacSha256Hex computes
        // from tk and the digest, and it is sent with the token. On success polling starts through
        // startSignalFetch; any other result restarts the flow. With a null tk no request is made.
        CMAAnalytics.logEvent(tag, "validateToken")
        val proofString =
            tk?.let { CryptoUtils.hmacSha256Hex(it, message) }

        // Checking both values lets them be passed on as non-null Strings.
        if (tk != null && proofString != null) {
            viewModelScope.launch(Dispatchers.IO) {
                val result: Resource<*> = useCase.validateToken(
                    validateTokenAction = "validateToken",
                    token = tk,
                    proofString = proofString,
                    reportError = hasExceededRestarts(),
                    event = getLoadingMessage(),
                )
                when (result) {
                    is Resource.Success -> {
                        CMAAnalytics.logEvent(tag, "Success")
                        startSignalFetch()
                    }

                    else -> restartPlacementFlow()
                }
            }
        }
    }

    fun isActive(): Boolean = active.value
    /**
     * Order matters here. Retry is hidden and active set before the chain can fail and navigate.
     * The loading state is set before any request, so getLoadingMessage returns the token text.
     * The counters are zeroed so a new visit gets both of its restarts.
     */
    override fun onStart(owner: LifecycleOwner) {
        // don't forget to call super
        super.onStart(owner)
        setShowRetry(false)
        setActive(true)
        initPlacementUI()
        resetRestartCount()
        resetSignalAttempts()
        fetchIdentityCheck()
        CMAAnalytics.logEvent(tag, "onStart")
    }

    fun toRssiPair(rssiCat: List<String>): Pair<String, String> {
        // Precondition: rssiCat must hold at least two entries, or indexing throws.
        return rssiCat[0] to rssiCat[1]
    }

    fun isShowStepOne() = showStepOne.value
    fun isShowIntro() = showIntro.value
    fun isShowStepTwo() = showStepTwo.value
    fun isShowStepThree() = showStepThree.value

    fun getSignalAttempts(): Int {
        return signalAttempts
    }

    fun setSignalAttempts(value: Int) {
        signalAttempts = value
    }

    fun getLoadingMessage(): String {
        // This text goes as the event argument of every use case call. It is the fetching-tokens
        // string while still loading, and the getting-closer string once any placement has been
        // shown.
        return if (getPlacementState().placementType == PLACEMENT_LOADING) {
            resources.getString(R.string.fetching_tokens)
        } else resources.getString(R.string.getting_device_closer)
    }

    fun getPlacementState(): XtendPlacementState {
        return placementState.value
    }

    /**
     * Handles failed signal requests. It stops polling and zeroes signalAttempts, so the first
     * good fetch after the restart starts the timer again. It logs the message when there is one
     * and then restarts the flow.
     */
    fun handleApiError(response: Resource<*>) {
        cancelTimer()
        resetSignalAttempts()
        Logger.debug(response.message)
        response.message?.let { CMAAnalytics.logError("XtendPlacementScreen", it) }
        restartPlacementFlow()
    }

    fun showSignalError(signalQualityError: List<SignalQualityError>?) {
        // Only the first error's code is read. The caller passes a non-empty list, and a null code
        // or a code outside 1 to 7 gives "Unknown error". The text goes only to analytics before
        // the flow restarts.
        val error = when (signalQualityError?.get(0)?.errorCode) {
            1 -> "Internal error"
            2 -> "Not yet possible to retrieve measurement. Please try again"
            3 -> "Transient internal error"
            4 -> "Could not retrieve measurement.Please try again"
            5 -> "Unidentified internal error"
            6 -> "Extender placement is being executed simultaneously in more than one client"
            7 -> "Could not retrieve measurement. Please try again"
            else -> "Unknown error"
        }
        CMAAnalytics.logError("XtendPlacementScreen", error)
        restartPlacementFlow()
    }

    /**
     * Puts the screen back into the looping loading animation with the loading type, so the first
     * reading always counts as a placement change.
     */
    fun initPlacementUI() {
        CMAAnalytics.logEvent(tag, "initPlacementUI")
        setPlacementState(
            XtendPlacementState(
                resourceId = R.raw.xtend_placement_loading_animation,
                placementType = PLACEMENT_LOADING,
                failureAttempts = 0,
                animationIteration = Int.MAX_VALUE
            )
        )
        // The band check runs in the background, and startSignalFetch reads triband to choose
        // between triband and dualband.
        viewModelScope.launch(Dispatchers.IO) {
            val wifiUtils = WiFiUtils()
            triband = wifiUtils.is6EDevice(equipType = useCase.getEquipmentType())
        }
    }

    /**
     * Example: while too far is shown, another too-far reading returns false, so updateAnimation
     * leaves the looping animation running.
     */
    fun isPlacementChanged(placementType: String): Boolean {
        return getPlacementState().placementType != placementType
    }

    /**
     * True once restartCount has reached 2, which is during the last allowed attempt of the chain.
     */
    fun hasExceededRestarts() = restartCount >= 2

    fun isShowStepFour(): Boolean {
        return showStepFour.value
    }

    /**
     * execute logout api
     */
    fun logout() {
        // Runs in a new CoroutineScope, not viewModelScope, so clearing the view model does not
        // cancel it. The result is only logged.
        CoroutineScope(Dispatchers.IO).launch {
            val result: Resource<*> = useCase.logout()
            when (result) {
                is Resource.Success -> {
                    CMAAnalytics.logEvent(tag, "alb Logout successful")
                    Logger.debug("alb Logout successful")

                }
                else -> {
                    CMAAnalytics.logEvent(tag, "alb Logout failed")
                    Logger.debug("alb Logout failed")
                }
            }
        }
    }

    /**
     * Execute navigation based on user's action
     */
    fun onBadSpotButtonClick(buttonTextName: Int) {
        // buttonTextName is the status text id the screen passes back. The still-can't-find route
        // is taken only when that id is the second too-close text and the counter is at least 2.
        // Every other case goes to the halfway route with chatIntent.
        CMAAnalytics.logAction(tag, "onClickBadSpotButton")
        if(buttonTextName == R.string.placement_too_close_statustext_2 && AppState.proactiveTooCloseAttempt >= 2) {
            onNavigateTo(NavRoute.ProactiveStillCantFindToDontNeedXtender.route)
        } else {
            onNavigateTo(NavRoute.XtendHalfwayScreenToYourSmartWifiBest.route + "/" + chatIntent)
        }
    }

    /**
     * @idCheckResponse to extract serial number used in token validation parameter
     * @return hex encoded SHA digest message
     */
     fun computeDigestHex(idCheckResponse: IDCheckResponse?): String {
        // The serial number is joined with the salt; when the response or its serial number is
        // null the message is empty. The digest from HashUtils.sha is hex-encoded into the text
        // that validateToken uses with the token.
        val messageSHA = hashSalt.let {
            idCheckResponse?.serialNumber?.plus(it)
        } ?: ""
        val encodedHash = HashUtils.sha(messageSHA)
        val bytes = HexUtils.encodeHex(encodedHash)
        val hash: String = String(bytes)
        Logger.debug("Message SHA computed")
        return hash
    }


    /**
     * Reset animation to initial state
     */
    fun resetAnimation() {
        // Returns to the intro-only view shown before any reading; onStop calls it.
        CMAAnalytics.logEvent(tag, "resetAnimation")
        setShowStepOne(false)
        setShowStepThree(false)
        setShowStepTwo(false)
        setShowIntro(true)
    }

    /**
     * Also clears the flag set when restarts run out. It is called on start and after each
     * error-free signal reply, so a later failure again gets two restarts.
     */
    fun resetRestartCount() {
        restartCount = 0
        AppState.isExtendProactiveAPIFails = false
    }

    fun resetSignalAttempts() {
        signalAttempts = 0
    }

    /**
     * The counter lives in AppState, shared outside this view model. It is cleared by
     * non-too-close readings, unmatched pairs and signal errors.
     */
    fun resetProactiveTooCloseAttempt() {
        AppState.proactiveTooCloseAttempt = 0
    }

    /**
     * This function is used to handle the API fail scenarios.
     * While fewer than two restarts have happened, the flow is restarted.
     * Otherwise the retry button is shown and the user is navigated to the manual placement
     * or the proactive error screen, depending on the current placement state.
     */
    fun restartPlacementFlow() {
        // Each automatic restart logs out and reruns fetchIdentityCheck 200 ms later from the
        // first step. Once both restarts are used, retry is shown and navigation is sent after 100
        // ms.
        CMAAnalytics.logEvent(tag, "restartPlacementFlow")
        if (restartCount < 2) {
            restartCount++
            logout()
            // Call the fetchIdentityCheck() function again
            viewModelScope.launch {
                delay(200)
                fetchIdentityCheck()
            }
        } else {
            setShowRetry(true)
            CMAAnalytics.logEvent(tag, "retry for proactive placement flow exceed")
            Logger.debug("alb", "retry for proactive placement flow exceed")

            // A loading state means no reading was ever shown, so the user goes to manual
            // placement; otherwise the user goes to the error screen. Both paths set
            // isExtendProactiveAPIFails, which only resetRestartCount clears.
            if (getPlacementState().placementType == PLACEMENT_LOADING) {
                CMAAnalytics.logEvent(tag, "navigating to manual placement here")
                Logger.debug("alb", "navigating to manual placement here")
                AppState.isExtendProactiveAPIFails = true
                viewModelScope.launch(Dispatchers.Main) {
                    delay(100)
                    // Checked after the delay so a screen stopped in the meantime is not
                    // navigated. It is cleared after sending, so a later exhausted failure does
                    // not send the event again.
                    if (isActive()) {
                        navigationChannel.send(
                            UiEvent.NavigateTo(
                                NavRoute.XtendHalfwayScreenToYourSmartWifiBest.route + "/" + chatIntent
                            )
                        )
                        setActive(false)
                    }
                }
            } else {
                Logger.debug("alb", "navigating to proactive error screen")
                CMAAnalytics.logEvent(tag, "navigating to proactive error screen")
                AppState.isExtendProactiveAPIFails = true
                viewModelScope.launch(Dispatchers.Main) {
                    delay(100)
                    navigationChannel.send(
                        UiEvent.NavigateTo(
                            NavRoute.ProactivePlacementApiFailsToProactivePlacementErrorScreen.route + "/" + chatIntent
                        )
                    )
                }
            }
        }
    }

    /**
     * Polls every 2 s, and after each delay a new fetch starts only if the previous one has
     * finished. fetchSignalJob must already be set; startSignalFetch, its caller here, assigns it
     * before calling this.
     */
    fun startTimer() {
        timerActive = true
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            // The loop ends when timerActive is cleared or timerJob is cancelled while it waits in
            // delay.
            while (timerActive) {
                delay(2000)
                if (!fetchSignalJob!!.isActive) {
                    startSignalFetch()
                }
            }
        }
        timerJob.start()
    }

    fun setActive(value: Boolean) {
        active.value = value
    }

    fun clearCookies() {
        runBlocking {
            preferenceStorage.clearAlbCookie()
        }
    }

    fun startSignalFetch() {
        // The path is built from the current IPv4 and band and passed as the mac argument.
        // Example: with triband false it is
        // household/local/clients/<ip>/signal-qual&bandType=dualband. The reply is then handled on
        // the main dispatcher.
        fetchSignalJob = viewModelScope.launch(Dispatchers.IO) {
            ipAddress = readWifiIpv4()
            val freq = "&bandType=" + if (triband) "triband" else "dualband"
            val measuringEntityPath = "household/local/clients/" + ipAddress + "/signal-qual" + freq
            val result: Resource<*> = useCase.getSignalQuality(
                mac = measuringEntityPath,
                reportError = hasExceededRestarts(),
                event = getLoadingMessage()
            )
            withContext(Dispatchers.Main) {
                when (result) {
                    is Resource.Success -> {
                        CMAAnalytics.logEvent(tag, "signal quality response : ${result.data}")
                        Logger.debug("signal quality response : ${result.data} ")
                        // A success with no errors resets the restarts, applies the reading, and
                        // on the first such reply starts the 2 s timer. A reply carrying errors
                        // stops polling, zeroes signalAttempts, restarts the flow through
                        // showSignalError and clears the too-close counter.
                        if ((result.data as SignalQualityResponse?)?.errors.isNullOrEmpty()) {
                            resetRestartCount()
                            val signalQualityResponse: SignalQualityResponse? =
                                result.data as SignalQualityResponse?
                            updateProactiveState(signalQualityResponse)
                            if (signalAttempts == 0) {
                                signalAttempts++
                                startTimer()
                            }
                        } else {
                            cancelTimer()
                            resetSignalAttempts()
                            showSignalError(
                                (result.data as SignalQualityResponse?)?.errors
                            )
                            resetProactiveTooCloseAttempt()
                        }
                    }
                    else -> {
                        // Any non-success result, such as a network failure, goes through
                        // handleApiError, which stops polling and restarts.
                        CMAAnalytics.logError(tag, "handleApiError : $result")
                        handleApiError(result)
                    }
                }
            }
        }
        fetchSignalJob?.start()
    }
}
