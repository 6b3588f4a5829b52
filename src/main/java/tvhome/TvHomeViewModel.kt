/*
 * Holds the state for the TV home screen, built from DbDataStore: the account's TV package name,
 * the gateway router and stream routers, a spotlight outage card, and a load status taken from the
 * "get_all_nodes" API error records. Each loader launches its own IO coroutine in viewModelScope.
 * Package and spotlight loaders read once, while the router and node-status loaders keep
 * collecting until the view model is cleared. Node-status collection starts at construction, and
 * the other loaders wait for the UI to call them. App review calls go to AppReviewManager, and the
 * outage flags are Compose state exposed through internetOutage and tvOutage.
 */
package tvhome

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.SpotLightUtil
import network.ScreenLoadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TvHomeViewModel @Inject constructor(
    private val dbDataStore: DbDataStore,
    private val appReviewUseCase: AppReviewManager,
    private val preferenceStorage: PreferenceStorage,
) : ViewModel(), DefaultLifecycleObserver {
    private var tag: String = "TvHomeViewModel"
    private val _connectionStatus =
        MutableStateFlow<ScreenLoadStatus>(ScreenLoadStatus.Loading)
    private val _routers = MutableStateFlow<List<RouterDetail?>>(emptyList())

    /**
     * Stays the initial value if getAccountDetails returns null.
     */
    private val _tvPackageName = MutableStateFlow("Premier TV")
    val tvPackageNameFlow: StateFlow<String> = _tvPackageName.asStateFlow()
    private val _routerDetail = MutableStateFlow<RouterDetail>(RouterDetail())
    /**
     * Taken once from AppReviewManager when the view model is built.
     */
    var appReviewFlow = appReviewUseCase.getRatingCondition()
        private set

    /**
     * Compose state rather than a flow, so composables reading internetOutage or tvOutage
     * recompose when the setters run.
     */
    private val _tvOutageCard = mutableStateOf(false)
    private val _internetOutageCard = mutableStateOf(false)

    private val _spotlightCard = MutableStateFlow<Card>(Card())
    val spotlightCardFlow: StateFlow<Card> = _spotlightCard.asStateFlow()

    val routerDetailFlow: StateFlow<RouterDetail> = _routerDetail.asStateFlow()

    val routersFlow: StateFlow<List<RouterDetail?>> = _routers.asStateFlow()

    val connectionStatus: StateFlow<ScreenLoadStatus> = _connectionStatus.asStateFlow()

    val internetOutage: Boolean get() = _internetOutageCard.value
    val tvOutage: Boolean get() = _tvOutageCard.value

    /**
     * Starting here lets connectionStatus leave Loading as soon as an error record for the call
     * exists.
     */
    init {
        checkNodesStatus()
    }

    fun setAppRestartEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enabled)
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        CMAAnalytics.logEvent(tag, "onStart")
    }

    fun setInternetOutage(isAvailable: Boolean) {
        _internetOutageCard.value = isAvailable
    }

    fun setTvOutage(isAvailable: Boolean) {
        _tvOutageCard.value = isAvailable
    }

    /**
     * Suspends the caller until evaluateScreen returns, so it must run inside a coroutine.
     */
    suspend fun showAppReview(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    fun requestAppReview() {
        appReviewUseCase.cancelTimer()
    }

    fun recordScreenView(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    fun loadTvPackage() {
        CMAAnalytics.logEvent(tag, "getPackageName")
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getAccountDetails()?.also {
                _tvPackageName.emit(it.tvPackage)
            }
        }
    }

    fun loadStreamRouters() {
        CMAAnalytics.logEvent(tag, "getStream")
        viewModelScope.launch(Dispatchers.IO) {
            // distinctUntilChanged drops repeated equal lists, and each call to this method starts
            // another collector that lives as long as viewModelScope.
            dbDataStore.getAllRouters().distinctUntilChanged().collect { routerList ->
                try {
                    // A null or empty list leaves the previously emitted gateway and stream values
                    // untouched.
                    if (!routerList.isNullOrEmpty()) {
                        val gatewayDetails =
                            routerList.filter { it?.deviceType.equals("Gateway") }
                        if (gatewayDetails.isNotEmpty()) {
                            // Only the first gateway is used, for example [Stream A, Gateway B,
                            // Gateway C] emits B.
                            gatewayDetails.first()?.let { _routerDetail.emit(it) }
                        }

                        val streamDetails =
                            routerList.filter { it?.deviceType.equals("Stream") && it != null && !it.deviceMac.isNullOrEmpty() }
                        _routers.emit(streamDetails)
                    }
                } catch (ex: NullPointerException) {
                    CMAAnalytics.logException(ex)
                }
            }
        }
    }

    fun loadSpotlightCards() {
        viewModelScope.launch(Dispatchers.IO) {
            // first() reads only the current stored value, so later spotlight changes are not
            // picked up until this is called again.
            val card =
                dbDataStore.getBillingnSpotLightCard().first()
            // Show the TV outage card, or else the Internet outage card
            card?.also {
                val tvSpotLightCard = SpotLightUtil.getOutage(it.filterNotNull(), "TV", "outage_detected")
                val internetSpotLightCard = SpotLightUtil.getOutage(it.filterNotNull(),"Internet", "outage_detected")
                // A TV outage takes precedence: if both lists are non-empty, the first TV card is
                // emitted, tvOutage becomes true and internetOutage keeps its earlier value.
                if(tvSpotLightCard.isEmpty()){
                    if(internetSpotLightCard.isNotEmpty()){
                        _spotlightCard.emit(internetSpotLightCard.first())
                        // The argument is true here, since this branch runs only for a non-empty
                        // list.
                        setInternetOutage(internetSpotLightCard.isNotEmpty())
                    }
                } else {
                    _spotlightCard.emit(tvSpotLightCard.first())
                    setTvOutage(tvSpotLightCard.isNotEmpty())
                }


            }
        }
    }

    fun checkNodesStatus() {
        CMAAnalytics.logEvent(tag, "getAllNodesStatus")
        viewModelScope.launch(Dispatchers.IO) {
            // Only the first record's apiStatus counts: "in_progress" maps to Loading and any
            // other status to Completed, while an empty list changes nothing.
            dbDataStore.getApiError("get_all_nodes")
                .distinctUntilChanged()
                .collect { value: List<ApiError> ->
                    value.let {
                        if (it.isNotEmpty()) {
                            when (it.first().apiStatus) {
                                "in_progress" -> {
                                    _connectionStatus.emit(ScreenLoadStatus.Loading)
                                }

                                else -> {
                                    _connectionStatus.emit(ScreenLoadStatus.Completed)
                                }
                            }
                        }
                    }
                }
        }
    }
}
