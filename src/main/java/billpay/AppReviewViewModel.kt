/*
 * Connects the UI to the app-review manager and to preference storage. trackScreen starts a
 * per-screen timer, launchInAppReview cancels that timer, and showReview asks the manager to
 * evaluate a screen. reviewRequest is read from the manager once, and setAppRestartEnabled stores
 * a flag.
 */
package billpay

import app.auth.usecase.AppReviewManager

import android.content.Context

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zentano.cma.core.data.local.PreferenceStorage

import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AppReviewViewModel @Inject constructor(
    private val appReviewUseCase: AppReviewManager,
    private val preferenceStorage: PreferenceStorage
) : ViewModel(), DefaultLifecycleObserver {

    /**
     * Captured once when the view model is created, and only this class can reassign it.
     */
    var reviewRequest = appReviewUseCase.getRatingCondition()
        private set

    /**
     * Suspends until the manager finishes evaluating the screen, so callers must invoke it from a
     * coroutine.
     */
    suspend fun showReview(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }

    fun launchInAppReview(){
        appReviewUseCase.cancelTimer()
    }
    fun trackScreen(screenName: String) {
        // Runs in viewModelScope, so the call returns at once and its coroutine is tied to this
        // view model's lifetime.
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }

    fun setAppRestartEnabled(enabled: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(enabled)
        }
    }

}
