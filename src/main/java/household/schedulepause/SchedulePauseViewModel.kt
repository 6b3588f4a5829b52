package household.schedulepause

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import state.SchedulePauseAction
import state.SchedulePauseUiState

/** The pause-schedule screen: the profile it schedules, read from the local store, and the confirm step. */
@HiltViewModel
class SchedulePauseViewModel @Inject constructor(
    private val dbDataStore: DbDataStore
) : ViewModel() {

    private val TAG = "SchedulePauseViewModel"

    private val _profileNode = MutableStateFlow(ProfileNode(ProfileItem()))
    val profileNode: StateFlow<ProfileNode> = _profileNode.asStateFlow()

    private var profileJob: Job? = null

    private val _uiState = mutableStateOf(SchedulePauseUiState())
    val uiState: State<SchedulePauseUiState> = _uiState

    /** Follows the profile [pid] and its devices; a profile that is not stored leaves the last one shown. */
    fun loadProfileNode(pid: Int) {
        CMAAnalytics.logEvent(TAG, "loadProfileNode::$pid")
        profileJob?.cancel()
        profileJob = viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.getProfilesDetailById(pid).collect { node ->
                if (node != null) _profileNode.value = node
            }
        }
    }

    fun onAction(action: SchedulePauseAction) {
        CMAAnalytics.logEvent(TAG, "onAction::$action")
        when (action) {
            is SchedulePauseAction.Confirm -> _uiState.value = _uiState.value.copy(isLoading = false)
        }
    }
}
