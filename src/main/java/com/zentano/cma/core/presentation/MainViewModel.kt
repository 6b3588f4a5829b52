/*
 * Keeps app-wide state for the main screen. It watches the stored api_error_403 rows for a
 * forced-upgrade status. It also moves cached network data between AppState and storage across
 * pause and resume. loadInitialData starts the watch and the restore once. onAppPaused writes
 * wlanDetail, deviceModel and homeqoeScoreResponse as JSON to PreferenceStorage. onAppResumed
 * reads those back together with account info, operational status and the bill account name from
 * DbDataStore. Failures in the background work are logged to CMAAnalytics instead of being thrown.
 */
package com.zentano.cma.core.presentation

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Event
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.HomeQoe
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
    private val dataStore: DbDataStore
) : ViewModel() {


    /**
     * This is Compose state, so composables that read it through isForceUpgradeShown recompose
     * when the watch sets it to true.
     */
    private val _forceUpgradeShown = mutableStateOf(false)

    private var _selfSetupState: MutableStateFlow<SelfSetupStateItemHolder> =
        MutableStateFlow(SelfSetupStateItemHolder())


    private val _eventChannel = Channel<Event>()
    private val _eventFlow = _eventChannel.receiveAsFlow()

    /**
     * Holds the running forced-upgrade watch. It stays null until the first checkForcedUpgrade
     * call, and loadInitialData relies on that to run only once.
     */
    private var forcedUpgradeCheck: Job? = null

    // Called from the activity's composition: the first call starts the forced-upgrade watch and
    // restores the saved state, later calls do nothing.
    fun loadInitialData() {
        if (forcedUpgradeCheck != null) return
        checkForcedUpgrade()
        restoreAppState()
    }

    fun onAppPaused() = saveAppState()

    fun onAppResumed() = restoreAppState()

    // The api_error_403 watch is started again, so a forced-upgrade row written while paused is seen.
    fun runResumeChecks() = checkForcedUpgrade()

    fun isForceUpdateRequired(): Boolean = isForceUpgradeShown()

    fun checkForcedUpgrade() {
        // Each call launches a new collector, so the previous one is cancelled first to keep a
        // single watch alive.
        forcedUpgradeCheck?.cancel()
        forcedUpgradeCheck = viewModelScope.launch(Dispatchers.IO) {
            try {
                // distinctUntilChanged drops an emission equal to the previous list, and conflate
                // keeps only the newest one while collection lags. The collect runs until the job
                // or viewModelScope is cancelled.
                dataStore.getApiError("api_error_403").distinctUntilChanged().conflate().collect {
                    if (it.isNotEmpty()) {
                        // Only the first row is checked, and the comparison ignores case. An empty
                        // list or any other status leaves the flag unchanged, so the watch never
                        // resets it to false.
                        if (it[0].apiStatus.equals("0-8", true)) {
                            _forceUpgradeShown.value = true
                            Timber.tag("ForcedUpgrade")
                                .d("ON_START, isForceUpgradeShown : %s", isForceUpgradeShown())
                        }
                    }
                }

            } catch (e: java.lang.Exception) {
                CMAAnalytics.logException(e)
            }

        }
    }

    fun isForceUpgradeShown(): Boolean {
        return _forceUpgradeShown.value

    }

    suspend fun logout() {
        preferenceStorage.logout()
    }


    fun updateAppRatingTimer() {
        viewModelScope.launch {
            Timber.tag("PReview").d(
                "saveCurrentTimeForQualtrics %s ",
                DateNTimeUtil.getCurrentUTCTimeInMills().toString()
            )
            // The stored time comes from a second clock read, so it can differ slightly from the
            // logged value.
            preferenceStorage.setTimerforQualtrics(DateNTimeUtil.getCurrentUTCTimeInMills().toString())
            preferenceStorage.isAppRatingAllowed(false)

        }
    }


    /**
     * Lets callers set or clear the flag directly, since the watch only ever sets it to true.
     */
    fun setForceUpgradeShown(status:Boolean) {
        _forceUpgradeShown.value = status
    }


    // Loads the cached account, network and billing data back into AppState.
    fun restoreAppState() {
        // This is a new scope not tied to viewModelScope, so the load keeps running after the
        // ViewModel is cleared.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var value: Any? = null
                value = dataStore.getUserAccountInfo()
                // If the store returns null or another type, this cast throws. The catch then logs
                // it, and every later step is skipped.
                AppState.accountInfo = value as UserAccountInfo

                value = dataStore.getOperationalStatus()
                AppState.operationalStatusResponse.value =
                    value as GetOperationalStatusResponse

                value = preferenceStorage.wlanDetail.first() as String?
                var objvalue: WlanDetail? =
                    AppUtil.getObjetFromJsonString(value, WlanDetail::class.java)
                // When the stored JSON yields no object, the current value is kept instead of
                // being replaced with null.
                AppState.wlanDetail.value = objvalue ?: AppState.wlanDetail.value


                value = preferenceStorage.deviceModel.first()
                var objDevice: DeviceModel? =
                    AppUtil.getObjetFromJsonString(value, DeviceModel::class.java)
                AppState.deviceModel = objDevice ?: AppState.deviceModel

                value = preferenceStorage.homeQoe.first()
                // TypeToken keeps the HomeQoe element type of the list, which a plain class
                // literal cannot carry.
                val listHomeQoeType = object : TypeToken<List<HomeQoe>>() {}.type
                var objhomeqoe: List<HomeQoe>? = null
                objhomeqoe = AppUtil.getObjectListFromJsonString(value, listHomeQoeType)


                AppState.homeqoeScoreResponse = objhomeqoe ?: AppState.homeqoeScoreResponse


                val billAccountName = dataStore.getBillAccountName()
                // An empty name leaves the previous billPayAccountName in place.
                if (billAccountName.length > 0) AppState.billPayAccountName = billAccountName


            } catch (e: Exception) {
                CMAAnalytics.logException(e)
            }
        }
    }


    // Persists the current network state from AppState as JSON.
    fun saveAppState() {
        // This uses the same detached IO scope, so a save and a restore launched close together
        // run in no set order.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                var value: Any? = null

                value = AppState.wlanDetail.value
                // A null wlanDetail makes this cast throw, which skips saving deviceModel and
                // homeQoe as well.
                preferenceStorage.setWlanDetail(AppUtil.getJSONStringFromObject(value as WlanDetail))

                value = AppState.deviceModel
                preferenceStorage.setDeviceModel(AppUtil.getJSONStringFromObject(value as DeviceModel))

                var objhomeqoe: List<HomeQoe>? = AppState.homeqoeScoreResponse
                preferenceStorage.setHomeQoe(AppUtil.getJSONStringFromObject(objhomeqoe as List<HomeQoe>))


            } catch (e: java.lang.Exception) {
                CMAAnalytics.logException(e)

            }
        }
    }


}
