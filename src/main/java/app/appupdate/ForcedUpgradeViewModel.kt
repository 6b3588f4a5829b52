/*
 * Clears the stored api_error_403 entry through DbDataStore on a background coroutine, optionally
 * after a one-second wait. It is used by the forced-upgrade screen.
 */
package app.appupdate

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.presentation.ScopedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ForcedUpgradeViewModel @Inject constructor(
        application: Application,
        private val dataStore: DbDataStore,
) : ScopedViewModel(application) {


    fun scheduleApiErrorClear(withDelay: Boolean = true) {
        // The coroutine runs on Dispatchers.IO in viewModelScope and survives the caller's
        // composition. Render passes the default true and gets a 1000 ms wait, while openPlayStore
        // passes false.
        viewModelScope.launch(Dispatchers.IO) {
            Timber.tag("ForcedUpgrade")
                    .i("ON_START, clearApiError 403....")
            if (withDelay)
                delay(1000)
            dataStore.clearApiError("api_error_403")
            cancel()
        }
    }

}
