/*
 * Holds the login screen's form state and turns user actions into login calls, analytics events
 * and navigation. The screen reads Compose `State` holders for the form, username, password and
 * title, and sends every `LoginAction` through `onEvent`. A `Close` action runs
 * `loginUseCase.login` in `viewModelScope` and copies any returned error onto the fields and the
 * form. On success it sends a navigation event through a channel. Lifecycle callbacks turn app
 * restart off, reset the form after an external URL was opened and reload the remote config when
 * it is empty. `displayErrorMessage` acts at most once per instance, on either a logout path or a
 * clearing path.
 */
package app.login

import android.app.Application
import android.text.TextUtils
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.HomeAnimateState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.ErrorHandler
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import app.auth.errors.AccountStatusError
import app.auth.errors.IdentityError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.ui.field.StandardTextFieldState
import timber.log.Timber
import app.ui.UiEvent
import app.ui.UiText
import app.auth.usecase.LoginUseCase
import com.zentano.cma.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Analytics screen name that is logged when both fields first hold text; see
 * `isFormFilledLoggingDone`.
 */
private const val TEXT_FILLED_IN = "authentication_sign_in_filled_in"

@HiltViewModel
class LoginViewModel @Inject constructor(
    application: Application,
    private val loginUseCase: LoginUseCase,
    private val preferenceStorage: PreferenceStorage,
    private val stringResourcesProvider: StringResourcesProvider
) : ScopedViewModel(application) {

    /**
     * Latch for the "filled in" event. It is set after one log while both fields are non-empty and
     * cleared when either field becomes empty, so filling, emptying and refilling the form logs
     * the event twice.
     */
    private var isFormFilledLoggingDone: Boolean = false

     /**
      * Mutable backing state; the screen sees it only through `uiState`, whose setter is private.
      */
     private val _uiState = mutableStateOf(LoginState())
     var uiState: State<LoginState> = _uiState
         private set
     /**
      * Username text is stored trimmed on both update paths, so a whitespace-only entry becomes
      * the empty string.
      */
     private val _username = mutableStateOf(StandardTextFieldState())
     val username: State<StandardTextFieldState> = _username
     private val _password = mutableStateOf(StandardTextFieldState())
     val password: State<StandardTextFieldState> = _password

    /**
     * Set from outside through `setLogoutPending` and cleared when a `Close` action starts with an
     * error on screen; `displayErrorMessage` reads it to choose its logout path.
     */
    private var logoutPending = false
    /**
     * `Channel()` with no capacity is a rendezvous channel, so each `send` suspends until a
     * collector takes the event. `receiveAsFlow` gives each event to only one collector.
     */
    private val _navigationChannel = Channel<UiEvent>()
    val navigationEvents: Flow<UiEvent> = _navigationChannel.receiveAsFlow()

    /**
     * Resource id of the screen title; it starts as the plain login title and changes only through
     * `updateTitle`.
     */
    private val _titleResId = mutableStateOf(R.string.title_login)
    private fun setTitleResId(value: Int) {
        _titleResId.value = value
    }
    fun getTitleResId(): Int {
        return _titleResId.value
    }

    private val tag = "LoginViewModel"
    private var isInteractive = true
    /**
     * Set in `displayErrorMessage` and never cleared in this class, so every later call returns at
     * once.
     */
    private var errorShown = false

    fun isInteractive(): Boolean {
        return isInteractive
    }

    fun setInteractive(value: Boolean) {
        isInteractive = value
    }

    /**
     * Picks the title by priority: a non-empty `optimumId` wins over an expired session. For
     * example, "" with an expired session gives the "login without account id" message, while
     * "abc" gives the account-id title whatever the session state.
     */
    fun updateTitle(optimumId: String) {
        val title = when {
            optimumId.isNotEmpty() -> {
                R.string.title_account_id
            }
            AppState.isMauiSessionExpired -> {
                R.string.msg_login_without_account_id_message
            }
            else -> {
                R.string.title_login
            }
        }
        setTitleResId(title)
    }

    /**
     * Single entry point for screen actions; each `LoginAction` subtype maps to one branch below.
     */
    fun onEvent(event: LoginAction) {
        when (event) {
            is LoginAction.EnteredUsername -> {
                // Trimmed on entry, so "  bob " is stored as "bob".
                _username.value = _username.value.copy(
                    text = event.username.trim()
                )
                // Any non-blank username clears the field errors on both username and password and
                // the form-level error, so typing removes stale messages at once.
                if(_username.value.text.isNotBlank()) {
                    _username.value = _username.value.copy(
                        error = null
                    )
                    _password.value = _password.value.copy(
                        error = null
                    )
                    _uiState.value = _uiState.value.copy(
                        loginError = null
                    )
                }
                if(_username.value.error != null || _uiState.value.loginError != null) { if(_username.value.text.trim().isNotBlank()) {
                    _username.value = _username.value.copy(error = null)

                    when (_uiState.value.loginError) {
                        IdentityError.FieldBothEmptyError -> {
                            if (_password.value.text.isNotBlank()) {
                                _uiState.value = _uiState.value.copy(
                                    loginError = null
                                )
                            }
                        }

                        IdentityError.CredentialsError -> {
                            CMAAnalytics.logError(tag, "AuthError.CredentialsError")
                            _password.value = _password.value.copy(error = null)
                            _uiState.value = _uiState.value.copy(
                                loginError = null
                            )
                        }

                        else -> {
                            _uiState.value = _uiState.value.copy(
                                loginError = null
                            )
                        }
                    }
                }
                }
                // `TextUtils.isEmpty` is true only for null or zero length. Because the username
                // is trimmed, spaces alone do not count, but a password of spaces does count as
                // filled.
                if(!TextUtils.isEmpty(_username.value.text) && !TextUtils.isEmpty(_password.value.text))
                {
                    if(!isFormFilledLoggingDone)
                    {
                        CMAAnalytics.logScreen(TEXT_FILLED_IN)
                        isFormFilledLoggingDone = true
                    }
                }
                else
                {
                    isFormFilledLoggingDone = false
                }
            }

            is LoginAction.EnteredPassword -> {
                // Unlike the username, the password is stored exactly as typed, so leading and
                // trailing spaces reach `login`.
                _password.value = _password.value.copy(
                    text = event.password
                )
                if(_password.value.text.isNotBlank()) {
                    _username.value = _username.value.copy(
                        error = null
                    )
                    _password.value = _password.value.copy(
                        error = null
                    )
                    _uiState.value = _uiState.value.copy(
                        loginError = null
                    )
                }
                if(_password.value.error != null || _uiState.value.loginError != null) { if(_password.value.text.isNotBlank()) {
                    _password.value = _password.value.copy(error = null)

                    when (_uiState.value.loginError) {
                        IdentityError.FieldBothEmptyError -> {
                            if (_username.value.text.isNotBlank()) {
                                _uiState.value = _uiState.value.copy(
                                    loginError = null
                                )
                            }
                        }
                        IdentityError.CredentialsError -> {
                            _username.value = _username.value.copy(error = null)
                            _uiState.value = _uiState.value.copy(
                                loginError = null
                            )
                        }
                        else -> {
                            _uiState.value = _uiState.value.copy(
                                loginError = null
                            )
                        }
                    }
                }
                }
                if(!TextUtils.isEmpty(_username.value.text) && !TextUtils.isEmpty(_password.value.text))
                {
                    if(!isFormFilledLoggingDone)
                    {
                        CMAAnalytics.logScreen(TEXT_FILLED_IN)
                        isFormFilledLoggingDone = true
                    }
                }
                else
                {
                    isFormFilledLoggingDone = false
                }
            }

            is LoginAction.Cancel -> {
                // Marks that an external URL is open. `onResume` checks this flag and resets the
                // form when the user comes back.
                _uiState.value = _uiState.value.copy(isUrlOpen = true)
            }

            is LoginAction.Submit -> {
                CMAAnalytics.logAction(
                    "hard_paved_status_reset_password",
                    "onclick-reset password-hard paved"
                )
                _uiState.value = _uiState.value.copy(isUrlOpen = true)
            }
            is LoginAction.Refresh ->{
                // Flips password visibility; each `Refresh` inverts the current value.
                _uiState.value = uiState.value.copy(
                    isPasswordVisible = !uiState.value.isPasswordVisible,
                )
            }
            is LoginAction.Idle ->{
                // Only account-status errors are dismissed here. Identity errors such as
                // `CredentialsError` stay on screen.
                if(_uiState.value.loginError is AccountStatusError) {
                    _uiState.value = _uiState.value.copy(
                        loginError = null,
                        isUrlOpen = false
                    )
                    _username.value = username.value.copy(
                        error = null
                    )
                    _password.value = password.value.copy(
                        error = null
                    )
                }
            }
            is LoginAction.Close -> {
                // The login runs in `viewModelScope`, so it is cancelled if the ViewModel is
                // cleared before `login` returns.
                viewModelScope.launch {
                    // A previous error is cleared before the new attempt. Clearing `logoutPending`
                    // as well makes a later `displayErrorMessage` take its clearing path instead
                    // of logging out.
                    if (_uiState.value.loginError != null) {
                        setLogoutPending(false)
                        _uiState.value = _uiState.value.copy(loginError = null)
                    }

                    // `isLoading` is true only while the suspending `login` call is in flight and
                    // is set back as soon as it returns.
                    _uiState.value = _uiState.value.copy(isLoading = true)

                    val result = loginUseCase.login(
                        _username.value.text,
                        _password.value.text
                    )

                    _uiState.value = _uiState.value.copy(isLoading = false)

                    if (result.loginError != null) {
                        CMAAnalytics.logError(tag, "AuthTempError.IsForcedUpgrade 1 ENDDDD....")
                        Timber.tag("Upgrade").d("AuthTempError.IsForcedUpgrade 1 ENDDDD....")
                        // The username text is kept for account-status, password-empty,
                        // credentials and API-failure errors and wiped for the rest, such as
                        // `FieldBothEmptyError`. `ApiFailError` and `CredentialsError` put no
                        // error on the field, so they show only the form-level message.
                        _username.value = _username.value.copy(
                            text = if (result.loginError is AccountStatusError || result.loginError is IdentityError.PasswordEmptyError
                                || result.loginError is IdentityError.CredentialsError
                                || result.loginError is IdentityError.ApiFailError
                            ) {
                                _username.value.text
                            } else {
                                ""
                            }
                            , error = if (result.loginError is IdentityError.ApiFailError || result.loginError is IdentityError.CredentialsError) {
                                null
                            } else {
                                result.loginError
                            }
                        )

                        // The password is kept only for `OptimumIdEmptyError`. For example, a
                        // `CredentialsError` keeps "bob" in the username but empties the password.
                        _password.value = _password.value.copy(
                            text = if (result.loginError is IdentityError.OptimumIdEmptyError) {
                                _password.value.text
                            } else {
                                ""
                            }
                            , error = if (result.loginError is IdentityError.ApiFailError || result.loginError is IdentityError.CredentialsError) {
                                null
                            } else {
                                result.loginError
                            }
                        )

                        // The form-level error and its message come straight from the use case
                        // result and drive the on-screen error.
                        _uiState.value = _uiState.value.copy(
                            loginError = result.loginError,
                            loginErrorMessage = result.loginErrorMessage,
                        )

                        // For credential errors, the analytics screen is chosen by comparing the
                        // message with a `StringResource` built from each known id. If none
                        // matches, no screen is logged.
                        if (result.loginError is IdentityError.CredentialsError) {
                            if(_uiState.value.loginErrorMessage == UiText.StringResource(R.string.msg_auth_error_account_locked_msg))
                            {
                                CMAAnalytics.logScreen("authentication_error_account_locked_after_2_more_attempts\n")
                            }
                            else if(_uiState.value.loginErrorMessage == UiText.StringResource(R.string.msg_auth_error_account_locked_permanent_msg))
                            {
                                CMAAnalytics.logScreen("after_6_attempts")
                                CMAAnalytics.logError("after_6_attempts",stringResourcesProvider.getString(R.string.msg_auth_error_account_locked_permanent_msg))
                            }
                            else if(_uiState.value.loginErrorMessage == UiText.StringResource(R.string.msg_auth_error_account_locked_temp_msg)){
                                CMAAnalytics.logScreen("after_6_attempts")
                            }
                            else if(_uiState.value.loginErrorMessage == UiText.StringResource(R.string.msg_auth_error_incorrect_id_or_pw_msg))
                            {
                                CMAAnalytics.logScreen("authentication_error_incorrect_id_or_password")
                            }
                        }
                        else if (result.loginError is IdentityError.FieldBothEmptyError){
                            CMAAnalytics.logScreen("authentication_error_enter_id_and_password")
                        }
                        else if (result.loginError is IdentityError.OptimumIdEmptyError){
                            CMAAnalytics.logScreen("authentication_error_no_id")
                        }
                        else if (result.loginError is IdentityError.PasswordEmptyError){
                            CMAAnalytics.logScreen("authentication_error_no_password")
                        }
                        else if (result.loginError is IdentityError.VpnConnectedError){
                            CMAAnalytics.logScreen("vpn_error_login")
                        }
                    }

                    // `result.result` may be null. Both null and `Loading` leave the state as the
                    // error block above set it.
                    when (result.result) {
                        is Resource.Success -> {
                            // Success marks the form ready, records the post-login metric and
                            // sends `Cancel`. Because the channel is a rendezvous channel, this
                            // coroutine waits until the screen collects the event.
                            _uiState.value = _uiState.value.copy(isLoginReady = true)
                            ClientErrorReportingHelper.updateMetric("home_load_after_login")
                            _navigationChannel.send( UiEvent.Cancel)
                        }
                        is Resource.Error -> {
                            // A temporary-password error first clears field errors and `isUrlOpen`
                            // through `resetForm`. The next statement then sets the form error
                            // again, so only the field errors stay cleared.
                            if (
                                result.loginError is AccountStatusError.ActiveTempPasswordError ||
                                result.loginError == AccountStatusError.ExpiredTempPasswordError) {
                                resetForm()
                            }
                            _uiState.value = _uiState.value.copy(
                                loginError = result.loginError,
                                loginErrorMessage = result.loginErrorMessage,
                            )
                        }

                        is Resource.Loading -> {
                        }
                        null -> {}
                    }
                    // Logged for every outcome, including a null result.
                    CMAAnalytics.logEvent(tag, "login ${result.result}")
                    Timber.d("login",result.result)
                }
            }

            is LoginAction.NavigateTo -> {
                CMAAnalytics.logEvent(tag, "CMAAD-1679 - LoginEvent.NavigateTo")
                // The event is sent on `Dispatchers.Default`. The launched coroutine stays
                // suspended until a collector receives the route.
                viewModelScope.launch(Dispatchers.Default) {
                    _navigationChannel.send(UiEvent.NavigateTo(event.route))
                }
            }

            is LoginAction.Retry -> { resetForm() ; CMAAnalytics.logClick("link_text", "authentication_forgot_id")}

            is LoginAction.Back -> {resetForm();CMAAnalytics.logClick("link_text", "authentication_forgot_password")}

            is LoginAction.Submitting-> { resetForm(); CMAAnalytics.logClick("link_text", "authentication_create_id")}

        }
    }

    /**
     * Updates only the trimmed text. Unlike `EnteredUsername`, it clears no errors and sends no
     * analytics.
     */
    fun onUsernameChanged(newUsername: String) {
        _username.value = _username.value.copy(
            text = newUsername.trim()
        )
    }

    /**
     * Writes the preference in a launched coroutine, so callers return before the value is stored.
     */
    fun setAppRestartEnabled(appRestartEnabled: Boolean) {
        viewModelScope.launch {
            preferenceStorage.enableAppRestart(appRestartEnabled)
        }
    }

    /**
     * Whether a new ID and password may be offered to the device's password manager (one-tap
     * save), as the remote config's "one_tap_save_enabled" flag says; off when the flag is absent.
     */
    fun isOneTapSaveEnabled(): Boolean =
        ConfigState.getConfigItemByKey("one_tap_save_enabled").ifEmpty { "false" }.toBoolean()

    /**
     * Read by `displayErrorMessage`. `Close` resets it to false when an error was showing.
     */
    fun setLogoutPending(value: Boolean) {
        logoutPending = value
    }

    /**
     * Clears the form-level error, the field errors and the open-URL flag, but keeps the text in
     * both fields.
     */
    fun resetForm() {
        _uiState.value = uiState.value.copy(
            loginError = null,
            isUrlOpen = false
        )
        _username.value = username.value.copy(
            error = null
        )
        _password.value = password.value.copy(
            error = null
        )
    }

    /**
     * App restart is turned off each time the login screen starts.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        setAppRestartEnabled(false)
    }

    /**
     * Resuming after an external URL was opened clears the errors left from before it opened.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        CMAAnalytics.logEvent(tag, "onResume")
        if (_uiState.value.isUrlOpen) {
            resetForm()
        }

        // An empty config map means remote config was never loaded or was lost, so it is requested
        // again in the UI scope.
        if (ConfigState.configItem.isEmpty()) {
            getUiScope().launch {
                loginUseCase.reInitiateConfig()
            }
        }
    }

    /**
     * Acts only on its first call. The logout path shows an API-failure message, refills the
     * username from storage, empties the password and then clears stored login and shared state.
     * The other path clears the error and both fields.
     */
    fun displayErrorMessage() {
        if (errorShown) return
        errorShown = true
        CMAAnalytics.logEvent(tag, "displayErrorMessage ${_uiState.value}")
        if (logoutPending) {
            // The message comes from `ErrorHandler` using the `errorCode` of `ApiFailError`, so it
            // matches the message a failed API call would show.
            _uiState.value = _uiState.value.copy(
                loginError = IdentityError.ApiFailError,
                loginErrorMessage = ErrorHandler.getErrorMessage((IdentityError.ApiFailError).errorCode),
                )
            viewModelScope.launch {
                // The stored user name is read before `preferenceStorage.logout()` is called; a
                // null stored name becomes "".
                _username.value = username.value.copy(
                    text = preferenceStorage.userName.first() ?: ""
                )
                _password.value = password.value.copy(
                    text = ""
                )
                preferenceStorage.logout()
                AppState.clear()
                HomeAnimateState.clear()
            }
        } else {
            // Without a pending logout, the form is emptied and its error and open-URL flag are
            // cleared, so the user starts from a blank form.
            _uiState.value = _uiState.value.copy(
                loginError = null,
                isUrlOpen = false,
            )
            _username.value = username.value.copy(
                text = ""
            )
            _password.value = password.value.copy(
                text = ""
            )
        }
    }
}
