/*
 * Exposes the billing deauth countdown to the UI. As a lifecycle observer, it asks the use case to
 * check and start the service-restoration countdown each time the owner starts, unless one is
 * already ticking. It hands out the use case's shared screen-state flow, which turns true when the
 * countdown finishes.
 */
package app.billing.deauth

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.PreferenceStorage
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class BillingDeauthViewModel @Inject constructor(
    private val preferenceStorage: PreferenceStorage,
    private val billingDeauthTemporaryUseCase: BillingDeauthTemporaryUseCase
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Taken once at construction; it is the use case's own flow, so updates from the timer reach
     * collectors here.
     */
    private var screenState = billingDeauthTemporaryUseCase.getScreenState()

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Skips the check while ticks are arriving, so returning to the screen does not start a
        // second countdown.
        if (!billingDeauthTemporaryUseCase.isTimerRunning()) {
            Timber.tag("runScreenStateTimer")
                .i("if !billingDeauthTemporaryUseCase.isTimerRunning")
            billingDeauthTemporaryUseCase.checkServiceRestoration()
            return
        }
        Timber.tag("runScreenStateTimer").i("else !billingDeauthTemporaryUseCase.isTimerRunning")
    }

    /**
     * This only stops the countdown; the running flag keeps its last value, and onStart reads that
     * flag.
     */
    fun cancelTimerInBackground() {
        viewModelScope.launch {
            billingDeauthTemporaryUseCase.cancelTimer()
        }
    }

    fun getScreenState(): MutableStateFlow<Boolean> {
        return screenState
    }

}
