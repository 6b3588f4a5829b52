/*
 * Holds the state for the household profile list and the profile pager it opens. At construction
 * it collects the stored profile nodes on a background dispatcher and sorts each non-null list by
 * pid into ProfileNodeJson. `profiles` re-exposes that list as plain ProfileItem lists from the
 * moment the view model exists. The list screen writes the scroll position, the selected profile
 * and the avatar position into Compose state before it opens a profile, and the pager reads them
 * back. The screen's app-review timer is started, evaluated and cancelled through the review
 * manager.
 */
package app.household

import android.content.Context
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import app.extender.HouseholdUseCase
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import androidx.compose.ui.geometry.Offset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.channels.Channel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class HouseholdProfilesViewModel @Inject constructor (
        householdUseCase: HouseholdUseCase,
        private val dbDataStore: DbDataStore,
        private val appReviewUseCase: AppReviewManager
    ) : ViewModel() {


    private val _screenName = mutableStateOf("")
    private val _isLoading = mutableStateOf<Boolean>(false)

    /**
     * This is a plain var, not Compose state, so changing it does not trigger recomposition.
     */
    var currentTab: Int = 0

    private val _selectedTab = mutableIntStateOf(0)
    private val _scrollPosition = mutableIntStateOf(0)
    private val _pendingNavIndex = mutableIntStateOf(0)
    private val _profileItem = mutableStateOf(ProfileItem())
    /**
     * Both profileId and setProfilePosition write this one state, so each overwrites the value the
     * other stored.
     */
    private val _profileId = mutableStateOf(Offset.Zero)

    private val TAG = "MyHouseHoldProfilesViewModel"
    /**
     * Starts as an empty list, so profiles reads empty until the first database emission arrives.
     */
    private val _ProfileNodeJson = MutableStateFlow<List<ProfileNode>?>(listOf())
    val ProfileNodeJson: StateFlow<List<ProfileNode>?> = _ProfileNodeJson.asStateFlow()

    private val _profileData = mutableStateOf(HouseholdProfileData(navigationTarget = NavigationTarget.NormalFlow))

    var scrollPosition: Int
        get() = _scrollPosition.intValue
        set(value) {
            _scrollPosition.intValue = value
        }
    var profileItem: ProfileItem
        get() = _profileItem.value
        set(value) {
            _profileItem.value = value
        }
    /**
     * Stores the Long as the Offset's packed bits, so a Long set here reads back unchanged, and an
     * Offset set by setProfilePosition reads back as its packed Long.
     */
    var profileId: Long
        get() = _profileId.value.packedValue
        set(value) {
            _profileId.value = Offset(value)
        }


    /**
     * Nothing shown writes _screenName, so nameErrorState below is validated once from this value
     * at construction and is not recomputed.
     */
    val screenName: String
        get() = _screenName.value

    // Derived
    val nameErrorState = mutableStateOf<HouseholdResult>(toNameError(householdUseCase.validateProfileName(screenName)))
    /**
     * Taken once from the review manager at construction, and getTimerFlow returns this same
     * object.
     */
    val appReviewFlow = appReviewUseCase.getRatingCondition()


    init {
        CMAAnalytics.logEvent(TAG, "init")
        // The outer launch only starts the inner one, so collection runs on Dispatchers.Default
        // and stops when viewModelScope is cancelled.
        viewModelScope.launch(Dispatchers.Default) {
            viewModelScope.launch(Dispatchers.Default) {
                // Null emissions are skipped, which leaves the previous sorted list in place.
                dbDataStore.getProfileWithNode().collect { data ->
                    data?.let { obj ->
                        _ProfileNodeJson.emit(obj.sortedWith(ProfileIdComparator()))
                    }
                }
            }
        }
    }


    /**
     * Logs the result first, then returns a copy of the same variant tagged PERSON_NAME. A failure
     * keeps its message.
     */
    private fun toNameError(result: HouseholdResult) = CMAAnalytics.logEvent(TAG, "setErrorData$result").let {
        when (result) {
            is HouseholdResult.HouseholdSuccess -> HouseholdResult.HouseholdSuccess(
                HouseholdResult.HouseholdFieldType.PERSON_NAME
            )
            is HouseholdResult.HouseholdFailure -> HouseholdResult.HouseholdFailure(
                HouseholdResult.HouseholdFieldType.PERSON_NAME, result.message
            )
        }
    }


    private fun setProfileData(data: HouseholdProfileData) {
        _profileData.value = data
    }

    fun setPendingIndex(index: Int) {
        _pendingNavIndex.intValue = index
    }

    fun updateProfileData(data: HouseholdProfileData) {
        setProfileData(data)
    }

     /**
      * This is a suspend function, so the caller must supply a coroutine. Unlike loadProfiles, it
      * does not launch one itself.
      */
     suspend fun requestAppReview(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context,screenName)
    }

    fun resetReviewState() {
        appReviewUseCase.cancelTimer()
    }

    /**
     * Only starts the review timer for the given screen name. The profile list itself comes from
     * the collector started in init, whether or not this is called.
     */
    fun loadProfiles(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    fun setLoading(loading: Boolean) {
        _isLoading.value = loading
    }

    /**
     * Sorts in ascending pid order. Because sortedWith is stable, nodes that share a pid keep the
     * order the data store gave them.
     */
    class ProfileIdComparator : Comparator<ProfileNode> {
        override fun compare(a: ProfileNode, b: ProfileNode): Int {
            return compareValues(a.profileItem.pid, b.profileItem.pid)
        }
    }


    // The household list reads and sets the state above under these names.

    /** The household's profiles, ordered by pid. */
    val profiles: StateFlow<List<ProfileItem>> = ProfileNodeJson
        .map { nodes -> nodes.orEmpty().map { it.profileItem } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val errorState get() = nameErrorState

    /**
     * With receiveAsFlow, each message goes to only one collector and is consumed once.
     */
    private val _events = Channel<String>()
    /** Short messages for the user, shown as toasts. */
    val events = _events.receiveAsFlow()

    /**
     * Uses the screenName property rather than a name supplied by the caller.
     */
    fun loadProfiles() = loadProfiles(screenName)

    fun onScreenStop() = resetReviewState()

    private var navRoute: NavRoute? = null

    fun getSelectedIndex() = _selectedTab.intValue

    /** The list position the household list was scrolled to when a profile was opened. */
    fun getListOffset() = scrollPosition

    fun setNavRoute(route: NavRoute) {
        navRoute = route
    }

    /** The page the profile pager opens on: the opened profile's place in the list. */
    fun getPagerState() = scrollPosition

    /** Reports when the screen's review timer has run out. */
    fun getTimerFlow() = appReviewFlow

    /** Selects a profile; the profile pager then opens on its page. */
    fun setSelectedProfile(item: ProfileItem) {
        profileItem = item
        // For example, with pids [3, 5, 9], selecting pid 5 sets page 1, while selecting pid 7
        // finds nothing (-1) and falls back to page 0.
        AppState.profilePagerState = profiles.value.indexOfFirst { it.pid == item.pid }.coerceAtLeast(0)
    }

    /** Marks the add-person flow as adding a new profile (read by the add-person screens). */
    fun setNewProfile(value: Boolean) {
        // Writes the shared AppState rather than this view model's state, so the flag stays set
        // for other screens until something changes it.
        AppState.isProfileAdd = value
    }

    /** Where the tapped profile's avatar sits on screen, for the opening animation. */
    fun setProfilePosition(position: Offset) {
        // Overwrites the same state that profileId reads.
        _profileId.value = position
    }
}
