/*
 * Holds screen-facing state for in-app review prompts. Review timing and evaluation go to
 * AppReviewManager, while the account's first name is read from DbDataStore into Compose state
 * that getScreenName exposes.
 */
package app.review2

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.logging.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AppReviewViewModel @Inject constructor(
    private val dbDataStore: DbDataStore,
    private val appReviewUseCase: AppReviewManager
) : ViewModel() {
    private var screenName = mutableStateOf("")
    /**
     * Fetched once when the ViewModel is created, and returned as is by getReviewPrompt.
     */
    private var reviewPrompt = appReviewUseCase.getRatingCondition()
    suspend fun requestAppReview(context: Context, screenName: String) {
        appReviewUseCase.evaluateScreen(context, screenName)
    }
    fun resetReview() {
        appReviewUseCase.cancelTimer()
    }
    fun recordScreenView(screenName: String) {
        // Runs in viewModelScope, so the timer start is cancelled if the ViewModel is cleared
        // first.
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }
    fun loadAccountFirstName() {
        Logger.log("get Account from DB")
        viewModelScope.launch(Dispatchers.IO) {
            // A missing account leaves the stored name unchanged, and a null first name stores an
            // empty string.
            dbDataStore.getAccount()?.let { account: MyAccountModel ->
                val name = account.firstName
                setScreenName(name ?: "")
            }
            Logger.log("get Account from DB:end")
        }
    }

    fun getReviewPrompt() = reviewPrompt
    fun getScreenName(): String = screenName.value
    fun setScreenName(currentName: String) {
        screenName.value = currentName
    }
}
