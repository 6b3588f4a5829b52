/*
 * Backs the Wi-Fi edit screen, holding one text-field state for each 2.4 GHz and 5 GHz SSID and
 * password. Each keystroke event filters out disallowed characters and stores a validation state.
 * The save event turns the fields into a WlanDetail, compares it with the last saved detail
 * mirrored from AppState, and calls SetWlanInfoUseCase only when something differs. Results go
 * back to the screen as one-shot events on a channel. The screen answers with SuccessComplete or
 * FailureComplete to set the final UI flags. A failed save is retried once unless it is an
 * unauthorized-access error.
 */
package app.wifi.editwifi

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.usecase.AppReviewManager
import app.mywifi.components.EditWiFiTextFieldState as EditTextFieldState
import app.mywifi.components.ValidationState
import app.validation.NameRules
import app.wifi.SetWlanInfoUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.regex.Pattern
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class EditWifiViewModel @Inject constructor(
    private val setWlanInfoUseCase: SetWlanInfoUseCase,
    private val appReviewUseCase: AppReviewManager
) : ViewModel() {

    /**
     * Counts automatic retries of the current save. It is cleared on success and when the error is
     * finally shown, so the next save starts with a fresh retry.
     */
    private var retryCount = 0
    private val MAX_RETRY_COUNT = 1

    /**
     * Any single character matching this class is removed from typed SSIDs. The password pattern
     * below is applied the same way, one character at a time.
     */
    private val invalidSsidPattern: Pattern = Pattern.compile("[\\\\~@#\$%^&*+\\[\\]={};:|'\"<>,?]")
    private val invalidPasswordPattern: Pattern = Pattern.compile("[\\\\$&]")

    /**
     * Holds the values of the latest save attempt that got past canSave. On success it becomes the
     * new AppState Wi-Fi detail.
     */
    var draftWlanDetail = WlanDetail()

    private val _ssid2gState = mutableStateOf(EditTextFieldState())
    val ssid2gState: State<EditTextFieldState> = _ssid2gState

    private val _password2gState = mutableStateOf(EditTextFieldState())
    val password2gState: State<EditTextFieldState> = _password2gState

    private val _ssid5gState = mutableStateOf(EditTextFieldState())
    val ssid5gState: State<EditTextFieldState> = _ssid5gState

    private val _password5gState = mutableStateOf(EditTextFieldState())
    val password5gState: State<EditTextFieldState> = _password5gState

    private val _uiState = mutableStateOf(EditWifiUiState())
    val uiStateFlow: State<EditWifiUiState> = _uiState

    /**
     * With the default capacity, send suspends until the screen collects the event, so each event
     * reaches one collector exactly once.
     */
    private val _eventChannel = Channel<EditWifiEvent>()
    val events = _eventChannel.receiveAsFlow()

    /**
     * Kept current by the AppState collector in init. It is the baseline that decides whether a
     * save has anything to change.
     */
    private var savedWlanDetail = WlanDetail()

    var sourceId = ""

    /** The failure text the screen shows, handed over by the screen. */
    private var errorMessage = ""

    fun setErrorMessage(message: String) {
        errorMessage = message
    }

    private val logTag = "EditWifiViewModel"

    val appReviewState = appReviewUseCase.getRatingCondition()

    init {
        CMAAnalytics.logEvent(logTag, "init")
        viewModelScope.launch {
            // This collect never returns, so it needs its own coroutine, separate from the field
            // setup below.
            AppState.wlanDetail.collect {
                savedWlanDetail = it
            }

        }

        // Seeds the four text fields from the saved detail, using "" where a value is null.
        viewModelScope.launch {
            _ssid2gState.value = _ssid2gState.value.copy(
                text = savedWlanDetail.ssid2g ?: ""
            )
            _password2gState.value = _password2gState.value.copy(
                text = savedWlanDetail.password2g ?: ""
            )
            _ssid5gState.value = _ssid5gState.value.copy(
                text = savedWlanDetail.ssid5g ?: ""
            )
            _password5gState.value = _password5gState.value.copy(
                text = savedWlanDetail.password5g ?: ""
            )
            _uiState.value = _uiState.value.copy(
            )
            // 5 GHz support is off only when the device's accesstech equals "legacy", ignoring
            // case.
            _uiState.value = _uiState.value.copy(
                is5gSupported = !AppState.deviceModel.accesstech.equals("legacy",true)
            )
            Timber.d( "ssid2gState init: "+ _ssid2gState.value.text)
        }

    }

    /**
     * SSIDs must have no validation status. Passwords may also be at MinimumMatch. Any other state
     * on any of the four fields blocks saving.
     */
    fun canSave(): Boolean {
        return (ssid2gState.value.fieldState == ValidationState.NoStatus
                && (password2gState.value.fieldState == ValidationState.NoStatus
                || password2gState.value.fieldState == ValidationState.MinimumMatch)
                && ssid5gState.value.fieldState == ValidationState.NoStatus
                && (password5gState.value.fieldState == ValidationState.NoStatus
                || password5gState.value.fieldState == ValidationState.MinimumMatch)
                )
    }

    fun onEvent(event: EditWifiEvent) {
        CMAAnalytics.logEvent(logTag, "onEvent $event")
        when (event) {
            is EditWifiEvent.SaveClicked -> {
                if (canSave()) {
                    // Runs on the IO dispatcher because the use case call below is a suspending
                    // network save.
                    viewModelScope.launch(Dispatchers.IO) {
                        val ssid2g = ssid2gState.value.text
                        val password2g = password2gState.value.text
                        // When 2.4 GHz is primary, both bands get the 2.4 GHz SSID and password.
                        // For example, ssid2g "Home" with ssid5g "Home5" saves "Home" for both.
                        val ssid5g = if (_uiState.value.is2gPrimary) ssid2gState.value.text else ssid5gState.value.text
                        val password5g = if (_uiState.value.is2gPrimary) password2gState.value.text else password5gState.value.text
                        // Channel and security settings are not edited here, so they are carried
                        // over from the saved detail.
                        val autoChannel2G = savedWlanDetail.autoChannel2g ?: ""
                        val autoChannel5G = savedWlanDetail.autoChannel5g ?: ""
                        val securityKeyMode2g = savedWlanDetail.securityType2g ?: ""
                        val securityKeyMode5g = savedWlanDetail.securityType5g ?: ""

                        draftWlanDetail = WlanDetail(autoChannel2G, autoChannel5G, password2g,
                            password5g, securityKeyMode2g, securityKeyMode5g, ssid2g, ssid5g
                        )

                        // Nothing changed, so leave without a network call and without showing the
                        // saving state. A null channel or security value counts as the "" above.
                        if (draftWlanDetail == savedWlanDetail.copy(autoChannel2g = autoChannel2G, autoChannel5g = autoChannel5G,
                                securityType2g = securityKeyMode2g, securityType5g = securityKeyMode5g)) {
                            _eventChannel.send(EditWifiEvent.NavigateBack)
                            return@launch
                        }

                        // Set only after the no-change check, so an unchanged form never shows the
                        // saving state.
                        _uiState.value = _uiState.value.copy(
                            isSaving = true,
                        )

                        when (val result = setWlanInfoUseCase.updateWlanInfo(draftWlanDetail,sourceId)) {

                            is Resource.Success -> {
                                CMAAnalytics.logEvent(logTag, "onEvent Success")
                                resetRetryCount()
                                _eventChannel.send(EditWifiEvent.SaveSucceeded)
                                // Publishing the new detail makes the init collector update
                                // savedWlanDetail. A second save with the same values then takes
                                // the no-change path.
                                AppState.wlanDetail.value = draftWlanDetail
                            }

                            is Resource.Error -> {

                                // A null error message is passed on as "", which handleError
                                // treats as retryable.
                                handleError(result.message ?: "")
                                CMAAnalytics.logError(logTag, "OnSaveFailure")
                            }

                            else -> return@launch
                        }
                    }
                }

            }

            is EditWifiEvent.SuccessComplete -> {
                CMAAnalytics.logEvent(logTag, "SuccessComplete")
                // SuccessComplete and FailureComplete come from the screen after it has handled
                // the result events. They clear isSaving and set the final flags.
                _uiState.value =
                    _uiState.value.copy(
                        isSaving = false,
                        isSaveSucceeded = true,
                        isSaveComplete = true
                    )
            }

            is EditWifiEvent.FailureComplete -> {
                CMAAnalytics.logEvent(logTag, "FailureComplete")
                _uiState.value =
                    _uiState.value.copy(
                        isSaving = false,
                        isSaveFailed = true,
                        isSaveComplete = true
                    )
            }

            is EditWifiEvent.NavigateBack, is EditWifiEvent.SaveSucceeded, is EditWifiEvent.ShowSaveError -> {

            }

            is EditWifiEvent.Ssid2gChanged -> {
                // The stored text is the filtered input, but the validation state below is
                // computed from the unfiltered event text.
                val sanitized = event.text.filterNot { char ->
                    invalidSsidPattern.toRegex().containsMatchIn(char.toString())
                }
                _ssid2gState.value = _ssid2gState.value.copy(
                    text = sanitized,
                    fieldState = NameRules.ssidCheck(event.text)
                )
            }

            is EditWifiEvent.Password2gChanged -> {
                // Password input is filtered twice: first the characters matching the password
                // pattern, then every whitespace character.
                val sanitized = event.text.filterNot { char ->
                    invalidPasswordPattern.toRegex().containsMatchIn(char.toString())
                }.filterNot { char ->
                    char.isWhitespace()
                }

                // Update the text in case some symbols were filtered out
                _password2gState.value = _password2gState.value.copy(
                    text = sanitized,
                    fieldState = NameRules.passwordCheck( event.text, _password2gState.value.fieldState)
                )
            }

            is EditWifiEvent.Ssid5gChanged -> {
                val sanitized = event.text.filterNot { char ->
                    invalidSsidPattern.toRegex().containsMatchIn(char.toString())
                }
                _ssid5gState.value = _ssid5gState.value.copy(
                    text =  sanitized,
                    fieldState = NameRules.ssidCheck(event.text)
                )
            }

            is EditWifiEvent.Password5gChanged -> {
                val sanitized = event.text.filterNot { char ->
                    invalidPasswordPattern.toRegex().containsMatchIn(char.toString())
                }.filterNot { char ->
                    char.isWhitespace()
                }

                // Update the text in case some symbols were filtered out
                _password5gState.value = _password5gState.value.copy(
                    text =sanitized,
                    fieldState = NameRules.passwordCheck( event.text, _password5gState.value.fieldState)
                )
            }
        }
    }
    fun resetRetryCount() {
        retryCount = 0
    }
    fun handleError(message: String) {
        // With MAX_RETRY_COUNT at 1, a save is retried at most once. The first error raises
        // retryCount from 0 to 1 and re-sends SaveClicked, which runs canSave and the no-change
        // check again. A second error finds 1 not below 1, resets the count and shows the error.
        // An "unauthorized_access" message goes straight to the error.
        if (retryCount < MAX_RETRY_COUNT && message != "unauthorized_access") {
            retryCount++
              onEvent(EditWifiEvent.SaveClicked)
            // Retry the save operation
        } else {
            resetRetryCount()
            // handleError itself is not suspending, so the channel send needs its own coroutine.
            viewModelScope.launch {
                _eventChannel.send(EditWifiEvent.ShowSaveError)
            }
        }
    }


    /**
     * Screen views and timers are passed straight to the app review manager, which decides on its
     * own when the rating condition is met.
     */
    suspend fun logScreenView(context: Context, screenName: String)
    {
        appReviewUseCase.evaluateScreen(context,screenName)
    }

    fun onScreenExited() {
        appReviewUseCase.cancelTimer()
    }

    fun onScreenEntered(screenName: String) {
        viewModelScope.launch {
            appReviewUseCase.startTimerForScreen(screenName)
        }
    }
}
