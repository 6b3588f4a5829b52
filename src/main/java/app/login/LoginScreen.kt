package app.login

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import app.auth.errors.AccountStatusError
import app.navigation.NavRoute
import app.ui.asString
import app.ui.components.ExpandState
import app.ui.template.OptimumLoginTemplate
import com.zentano.cma.R
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorConfig
import com.zentano.cma.core.util.InputFieldConfig
import com.zentano.cma.core.util.InputType

/**
 * The sign-in screen that the *_to_login_screen and *_new_login_screen routes lead to: ID and
 * password on OptimumLoginTemplate, driven by LoginViewModel. A successful sign-in goes on to the
 * greeting; the temp-password, locked-by-status and business-account answers show LoginTempScreen.
 * The new-login variant also offers the self-setup panel.
 */
object LoginScreen {

    /** expandState index while a sign-in is running; NavigationEventCollector navigates on it. */
    private const val SIGN_IN_INDEX = 3

    @Composable
    fun Render(
        onNavigate: (String) -> Unit = {},
        viewModel: LoginViewModel = hiltViewModel(),
        showSelfSetup: Boolean = false
    ) {
        val uiState = viewModel.uiState.value
        val username = viewModel.username.value
        val password = viewModel.password.value
        val expandState = remember { ExpandState() }
        val focusManager = LocalFocusManager.current
        val lifecycleOwner = LocalLifecycleOwner.current

        DisposableEffect(lifecycleOwner) {
            CMAAnalytics.logScreen("authentication_sign_in")
            lifecycleOwner.lifecycle.addObserver(viewModel)
            val observerDisposable = LifecycleObserverDisposable(lifecycleOwner, viewModel)
            val screenDisposable = LoginScreenDisposable()
            onDispose {
                observerDisposable.dispose()
                screenDisposable.dispose()
            }
        }

        LaunchedEffect(Unit) {
            viewModel.updateTitle(username.text)
            viewModel.navigationEvents.collect(NavigationEventCollector(expandState, onNavigate))
        }

        // A failed attempt ends the sign-in state, so the footer and self-setup panel come back.
        LaunchedEffect(uiState.loginError) {
            if (uiState.loginError != null) expandState.index = -1
        }

        val accountStatusError = uiState.loginError as? AccountStatusError
        if (accountStatusError != null) {
            LoginTempScreen(
                screenType = accountStatusError.errorCode,
                onButtonClick = {
                    // Only the active temp password's button just closes; the others act first.
                    if (accountStatusError != AccountStatusError.ActiveTempPasswordError) {
                        viewModel.onEvent(LoginAction.Submit)
                    }
                    viewModel.onEvent(LoginAction.Idle)
                },
                onCloseClick = { viewModel.onEvent(LoginAction.Idle) }
            )
            return
        }

        val errorMessage = uiState.loginErrorMessage.asString()
        val submit = {
            focusManager.clearFocus()
            expandState.index = SIGN_IN_INDEX
            viewModel.onEvent(LoginAction.Close)
        }
        OptimumLoginTemplate(
            showLogo = true,
            titleResId = viewModel.getTitleResId(),
            errorConfig = ErrorConfig(errorMessage = errorMessage, isVisible = uiState.loginError != null),
            inputFields = listOf(
                InputFieldConfig(
                    value = username.text,
                    onValueChange = { viewModel.onEvent(LoginAction.EnteredUsername(it)) },
                    label = stringResource(R.string.title_account_id),
                    keyboardType = KeyboardType.Text,
                    imeAction = ImeAction.Next,
                    error = if (username.error != null) errorMessage else "",
                    inputFieldType = InputType.STANDARD
                ),
                InputFieldConfig(
                    value = password.text,
                    onValueChange = { viewModel.onEvent(LoginAction.EnteredPassword(it)) },
                    label = stringResource(R.string.label_password),
                    keyboardType = KeyboardType.Password,
                    imeAction = ImeAction.Go,
                    isPasswordVisible = uiState.isPasswordVisible,
                    onPasswordToggleClick = { viewModel.onEvent(LoginAction.Refresh) },
                    error = if (password.error != null) errorMessage else "",
                    keyboardActions = KeyboardActions(onGo = { submit() }),
                    inputFieldType = InputType.PASSWORD
                )
            ),
            buttonText = stringResource(R.string.sign_in_btn),
            onButtonClick = submit,
            expandState = expandState,
            showSelfSetup = showSelfSetup,
            onSelfSetupClick = {
                viewModel.onEvent(LoginAction.NavigateTo(NavRoute.NewLoginScreenToManualLookUpUsingQrCodeScreen.route))
            }
        )
    }
}
