/*
 * Runs a profile deletion through the household use case on the IO dispatcher. It reports the
 * outcome as a single event on a channel-backed flow that the screen collects. A Success whose
 * body has error code 0 sends Idle. Any other result, including a null body or a non-Success
 * resource, sends Loading.
 */
package app.household.deleteprofile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.extender.HouseholdUseCase
import app.ui.ApiResult
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.DeleteProfileResponse
import com.zentano.cma.feature_mywifi.data.remote.request.DeleteProfileRequest
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DeleteProfileViewModel @Inject constructor(
    private val householdUseCase: HouseholdUseCase
) : ViewModel() {

    /**
     * Created with default capacity, so each send suspends until the screen's collector receives
     * the event; no event is dropped while a collector is active.
     */
    private val _eventFlow = Channel<ApiResult>()
    val eventFlow = _eventFlow.receiveAsFlow()
    private val TAG="DeleteProfileViewModel"

    fun deleteProfile(deleteProfileRequest: DeleteProfileRequest, uiMessage:String) {
        CMAAnalytics.logEvent(TAG,"deleteProfileById$deleteProfileRequest")
        viewModelScope.launch(Dispatchers.IO) {
            val result: Resource<DeleteProfileResponse> =
                householdUseCase.deleteProfile(deleteProfileRequest,uiMessage)
            CMAAnalytics.logEvent(TAG,"deleteProfileById-result$result")
            when (result) {
                is Resource.Success -> {
                    val response: DeleteProfileResponse? = result.data
                    // The safe call makes a null body compare as null == 0, which is false, so it
                    // takes the failure branch. A body with error 3 likewise sends Loading.
                    if (response?.error == 0) {
                        _eventFlow.send(ApiResult.Idle)
                    } else {
                        CMAAnalytics.logError(TAG,"deleteProfileById-result$result")
                        _eventFlow.send(ApiResult.Loading)
                    }
                }
                else -> {
                    CMAAnalytics.logError(TAG,"deleteProfileById-result$result")
                    _eventFlow.send(ApiResult.Loading)
                }
            }
        }
    }
}
