/*
 * Decides once, when the ViewModel is created, whether an internet outage is reported. It reads
 * the stored spotlight cards of the outage type, filters them for an internet outage, and exposes
 * the result as read-only Compose state that screens check.
 */
package app.wifi.moreoptions

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import billpay.CardType
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.SpotLightUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class SpeedTestViewModel @Inject constructor(private val dbDataStore: DbDataStore) :
    ViewModel(),
    DefaultLifecycleObserver {

    private val mutableOutageStatus = mutableStateOf(false)
    val outageStatus: State<Boolean> = mutableOutageStatus

    init {
        checkOutageStatus()
    }

    private fun checkOutageStatus() {
        viewModelScope.launch(Dispatchers.IO) {
            // first() takes only the list stored at that moment, so later card changes do not
            // update the status for the rest of this ViewModel's life.
            val outageList = dbDataStore.getAllSpotLightCardsByTypeFlow(CardType.OUTAGE).first()
            val outage = SpotLightUtil.getOutage(
                outageList,
                "Internet",
                "outage_detected"
            )
            // True only when getOutage returns something non-empty for the Internet filter.
            // Otherwise it stays false, the same as before the query ran.
            mutableOutageStatus.value = outage.isNotEmpty()
        }
    }
}
