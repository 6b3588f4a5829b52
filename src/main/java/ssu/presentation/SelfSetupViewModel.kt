/*
 * Saves the current self-setup screen and flow type to the local data store. The save is keyed by
 * the stored activation code, so it only happens once such a code exists.
 */
package ssu.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder
import com.zentano.cma.core.data.local.model.ssu.SetupFlowType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SelfSetupViewModel @Inject constructor(private val dbDataStore: DbDataStore) : ViewModel() {

    /**
     * Persist the current SSU screen name and flow type, if an activation code is stored.
     */
    fun pushSetupState(screenName: String, flowType: SetupFlowType = SetupFlowType.OTHER_SCREEN) {
        // This is fire-and-forget on the IO dispatcher within viewModelScope. The caller cannot
        // wait for the write, and the write is cancelled if the view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // Without a stored activation code, the coroutine ends and nothing is written.
            val activationCode = dbDataStore.getActivationCode() ?: return@launch
            dbDataStore.updateSelfSetupState(
                SelfSetupStateItemHolder(
                    activationCode = activationCode,
                    route = screenName,
                    flowType = flowType
                )
            )
        }
    }

}
