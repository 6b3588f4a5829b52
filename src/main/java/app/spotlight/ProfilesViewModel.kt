/*
 * Exposes profiles and device count from the local store as state flows. Each load call launches
 * an IO coroutine on viewModelScope that collects a database flow through a collector class. That
 * collector writes into the internal mutable states, and the public flows are read-only views of
 * them.
 */
package app.spotlight

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ProfilesViewModel @Inject constructor(private val db: DbDataStore) : ViewModel() {
    val logTag = "ProfilesViewModel"

    /**
     * Internal so the collectors in this package can emit into it; starts empty.
     */
    internal val _profilesState = MutableStateFlow<List<ProfileNode>>(listOf())
    val profiles = _profilesState.asStateFlow()

    internal val _deviceCountState = MutableStateFlow(0)
    private val deviceCount = _deviceCountState.asStateFlow()

    fun getDeviceCount(): StateFlow<Int> = deviceCount

    fun loadDeviceCount() {
        viewModelScope.launch(Dispatchers.IO) {
            CMAAnalytics.logEvent(logTag, "getDeviceCount")
            // Each call starts a new collection, so calling twice runs two collectors.
            db.getDeviceCount().filterNotNull()
                .collect(DeviceCountCollector(this@ProfilesViewModel))
        }
    }

    fun loadProfiles() {
        viewModelScope.launch(Dispatchers.IO) {
            CMAAnalytics.logEvent(logTag, "getProfiles")
            db.getProfileWithNode().collect(ProfilesCollector(this@ProfilesViewModel))
        }
    }
}
