/*
 * Backs the avatar picker and profile creation screen with Compose state and coroutine flows.
 * getAvatars(pid, name) loads stored profiles into mAvatarState, then updateAvatars builds a
 * deduplicated, avatarId-sorted avatar list that is published through getAvatars(). A parallel
 * coroutine fills avatarList from stored nodes. createProfile sends the profile request and
 * reports the outcome as an ApiResult on mAvatarChannel, read through getAvatarFlow, and onEvent
 * turns those results into uiState flags.
 */
package cylatra

import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extender.HouseholdUseCase
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_myaccount.data.model.household.AvatarModel
import com.zentano.cma.feature_myaccount.data.model.household.getIconAvatar
import com.zentano.cma.feature_myaccount.data.model.household.getLetterAvatar
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SetProfileResponse
import com.zentano.cma.feature_mywifi.data.remote.request.SetProfileRequest
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/**
 * [ViewModel] responsible for avatar selection within the "Add Person" flow.
 *
 * Manages:
 * - Avatar list loading and updating
 * - Profile creation via [HouseholdUseCase.setProfile]
 *
 * @property householdUseCase use case for profile operations.
 * @property dbDataStore local data store holding profiles and nodes.
 */
@HiltViewModel
class CylaTraViewModel @Inject constructor(
    private val householdUseCase: HouseholdUseCase,
    private val dbDataStore: DbDataStore
) : ViewModel() {
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()

    private val TAG = "CylaTraViewModel"

    /**
     * Rendezvous channel: each send in createProfile suspends until a collector of getAvatarFlow
     * takes the value, and with receiveAsFlow each result reaches only one collector.
     */
    private val mAvatarChannel = Channel<ApiResult>()
    private val mAvatarFlow = mAvatarChannel.receiveAsFlow()
    /**
     * Compose state for the save flow; every update copies the current ApiState, so flags not
     * named keep their values.
     */
    private val _uiState = mutableStateOf(ApiState())
    val uiState: State<ApiState> = _uiState

    /**
     * Avatars derived from stored nodes, one per distinct pid; filled by getAvatars(pid, name) and
     * read through getAvatarList.
     */
    private val avatarList = mutableStateOf<List<AvatarModel>>(listOf())

    fun setAvatarList(list: List<AvatarModel>) {
        avatarList.value = list
    }

    fun getAvatarList(): List<AvatarModel> {
        return avatarList.value
    }

    /**
     * Raw profiles from the data store; updateAvatars reads its current value, so it has to be
     * loaded first, as getAvatars(pid, name) does.
     */
    private val mAvatarState = MutableStateFlow<List<ProfileItem>>(listOf())
    private val mAvatarListFlow = mAvatarState.asStateFlow()

    /**
     * Merged, sorted picker list; it stays empty until updateAvatars or updateFirstUseAvatar
     * emits.
     */
    private val mProfileState = MutableStateFlow<List<AvatarModel>>(listOf())
    private val mProfileListFlow: StateFlow<List<AvatarModel>> = mProfileState.asStateFlow()
    fun getAvatars(): StateFlow<List<AvatarModel>> =
        mProfileListFlow

    /**
     * Cancelled, which createProfile sends after a successful request, marks success; TimedOut
     * marks success plus isPostSave; Empty marks failure. Each of these clears isLoading, and any
     * other result is ignored.
     */
    fun onEvent(event: ApiResult) {
        CMAAnalytics.logEvent(TAG, "onEventAddProfile")
        when (event) {
            is ApiResult.Cancelled->{
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isSaveSuccess = true)
            }
            is ApiResult.TimedOut->{
                viewModelScope.launch(Dispatchers.Default) {
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            isSaveSuccess = true,
                            isPostSave = true)
                }
            }
            is ApiResult.Empty->{
                _uiState.value = _uiState.value.copy(
                    isLoading = false,
                    isSaveFailed = true)
            }
            else -> {}
        }
    }


    fun getSelectedIndex(): Int {
        return _selectedIndex.intValue
    }

    fun setSelectedIndex(index: Int) {
        _selectedIndex.intValue = index
    }

    /**
     * Starts at 0; createProfile stores the first returned profile's pid here.
     */
    private val _selectedIndex = mutableIntStateOf(0)

    fun setStartMillis(millis: Offset) {
        _startMillis.value = millis
    }

    private val _startMillis: MutableState<Offset> = mutableStateOf(Offset.Zero)

    fun setEndMillis(millis: Offset) {
        _endMillis.value = millis
    }

    private val _endMillis: MutableState<Offset> = mutableStateOf(Offset.Zero)

    fun getAvatarFlow(): Flow<ApiResult> {
        return mAvatarFlow
    }


    /**
     * Returns the position of the first avatar with the given id. It returns 0 when avatarId is 0,
     * when the list is empty, or when nothing matches; a miss makes first throw
     * NoSuchElementException, which is logged and swallowed. Example: ids [3, 5, 7] with avatarId
     * 5 give 1, and avatarId 9 gives 0.
     */
    fun indexOfAvatar(avatarId: Int, avatarList: MutableList<AvatarModel>): Int {
        var position = 0
        if (avatarId != 0 && avatarList.isNotEmpty()) {
            try {
                position =
                    avatarList.indexOf(avatarList.first { avatarModel -> avatarModel.avatarId == avatarId })
            } catch (ex: Exception) {
                CMAAnalytics.logException(ex)
            }
        }
        return position
    }

    // Update Avatars
    fun updateAvatars(pid : Int,name : String) {
        CMAAnalytics.logEvent(TAG, "updateAvatars$pid$name")
        val icons = ArrayList(getIconAvatar())
        val avatars = ArrayList<AvatarModel>()
        mAvatarListFlow.value.forEach {
            Timber.d("profile:${it.avatarId}::${it.profile}")
            CMAAnalytics.logEvent(TAG, "profile:${it.avatarId}::${it.profile}")
            // A stored profile without an avatarId falls back to avatar 1.
            avatars.add(IconUtil().getAvatar(it.avatarId?:1))
        }

        icons.addAll(avatars.toList())
        // A pid of 0 adds nothing; any other pid adds IconUtil's avatar for that id.
        if (pid != 0) {
            icons.add(IconUtil().getAvatar(pid))
        }
        if(name.isNotEmpty()) {
            // The letter avatar uses the name's first character, lowercased, so "Ana" and "ana"
            // both give the avatar for 'a'.
            icons.add(getLetterAvatar(name.lowercase().first()))
        }

        viewModelScope.launch(Dispatchers.Default) {
            // distinct drops entries equal to an earlier one before the list is sorted by
            // avatarId; the emit runs on Dispatchers.Default.
            mProfileState.emit(icons.distinct().sortedWith(AvatarListComparator()))
        }


    }

    // Update Avatars
   fun updateFirstUseAvatar(name : String) {
       CMAAnalytics.logEvent(TAG, "updateFirstUseAvatar::$name")
       val icons = ArrayList(getIconAvatar())
       if(name.isNotEmpty()) {
           icons.add(getLetterAvatar(name.lowercase().first()))
       }
       viewModelScope.launch(Dispatchers.Default) {
           mProfileState.emit(icons.distinct().sortedWith(FirstUseAvatarComparator()))
       }

    }

    /**
     * Sets isLoading, then sends the request on a background coroutine only when the name is
     * non-empty; with an empty name nothing is sent on mAvatarChannel. avatarId is sent as a
     * string, and a pid of 0 is sent as null.
     */
    fun createProfile(pid: Int,name: String,avatarId: Int, screenName: String, uiMessage: String) {
        CMAAnalytics.logEvent(screenName, "createProfile")
        _uiState.value = _uiState.value.copy(isLoading = true)
        if(name.isNotEmpty()) {
            val setProfileRequest = SetProfileRequest(avatarId.toString(), name, if(pid == 0){null} else{pid})
            viewModelScope.launch(Dispatchers.Default) {
                val resource = householdUseCase.setProfile(setProfileRequest,screenName,uiMessage)

                when (resource) {
                    is Resource.Success -> {
                        (resource.data as? SetProfileResponse)?.profileItems?.let {
                            if(it.isNotEmpty()) {
                                // Stores the first returned profile's pid, or 0 if that pid is
                                // null.
                                setSelectedIndex(it.first().pid?:0)
                            }else{
                                mAvatarChannel.send(ApiResult.Empty)
                            }
                        }
                        // Sent on every Success, whether or not the response held profiles.
                        mAvatarChannel.send(ApiResult.Cancelled)

                    }
                    is Resource.Error -> {
                        // Errors become Empty, which onEvent turns into isSaveFailed.
                        mAvatarChannel.send(ApiResult.Empty)

                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Starts two independent coroutines and returns at once, so the closing log line runs before
     * either of them finishes.
     */
    fun getAvatars(pid: Int,name: String) {
        Timber.d("getProfiles")
        CMAAnalytics.logEvent(TAG,"getProfiles$pid$name")
        viewModelScope.launch(Dispatchers.Default) {
            // A null result from getAllProfiles is stored as an empty list, so no profile avatars
            // are merged.
            dbDataStore.getAllProfiles()?.let {
                mAvatarState.emit(it)
            } ?: mAvatarState.emit(listOf())
            // Runs after the emit in the same coroutine, so the merge reads the freshly loaded
            // profiles.
            updateAvatars(pid,name)
        }
        viewModelScope.launch(Dispatchers.Default) {
            // Runs in parallel with the profile load; repeated node pids collapse through
            // distinct.
            dbDataStore.getAllNodes().let { nodes ->
                // As in updateAvatars, a profile id stands for its avatar.
                setAvatarList(nodes.map { IconUtil().getAvatar(it.pid) }.distinct())
            }
        }
        Timber.d("getProfiles:end")

    }

}
