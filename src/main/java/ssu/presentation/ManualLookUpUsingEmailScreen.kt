/*
 * Shows an email-entry lookup screen inside an offline wrapper, sending the lowercased email to
 * the view model and moving an ExpandState index to match the lookup's progress. Local Compose
 * state holds the typed email, a validation-error flag and a flag that switches the template to a
 * read-only info row while a lookup runs. Effects reset view-model state on entry, log analytics,
 * map loading, success and failure to expand indices, and hand navigation events to
 * OrderLookUpCollector. On back, the app process ends when exitAppOnBack is set; otherwise the nav
 * stack is popped.
 */
package ssu.presentation

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import app.navigation.NavRoute
import app.theme.ColorPalette
import app.ui.components.ExpandState
import app.ui.template.OptimumLoginTemplate
import androidx.compose.material3.Text
import androidx.compose.ui.text.input.ImeAction
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorConfig
import com.zentano.cma.core.util.InputFieldConfig
import com.zentano.cma.core.util.InputType
import com.zentano.cma.feature_ssu.R
import kotlinx.coroutines.delay
import app.logging.Logger
import kotlin.system.exitProcess

@Composable
fun ManualLookUpUsingEmailScreen(
    onNavigate: (String) -> Unit = {},
    viewModel: OrderLookUpViewModel,
    exitAppOnBack: Boolean = false,
    isDeepLinkFlow: Boolean = false,
    navController: NavHostController,
    networkViewModel: NetworkViewModel,
) {
    val focusManager = LocalFocusManager.current
    // Read once per composition; this snapshot is the key for the effect below that maps states to
    // expand indices.
    val uiState = viewModel.uiState.value
    val expandState = remember { ExpandState() }
    // Despite the name, this holds the view model's error message, which the template shows only
    // when it is non-empty and the last save failed.
    val email = viewModel.getErrorMessage()

    val emailState = remember { mutableStateOf("") }
    val emailErrorState = remember { mutableStateOf(false) }
    val focusEmailError = remember { mutableStateOf(false) }

    val context = LocalContext.current
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    val networkState by networkViewModel.networkState.collectAsStateWithLifecycle()

    // Runs on every recomposition, so whenever the info row is off the index is forced back to 4,
    // overriding the -1 set by the entry effect on later passes.
    if (!focusEmailError.value) {
        expandState.setIndex(4)
    }

    // The on-screen back arrow calls the same dispatcher, so when this handler is the active
    // callback both paths end here.
    BackHandler {
        Logger.log("BackHandler BACK PRESSED")
        if (exitAppOnBack) {
            exitProcess(0)
        } else {
            navController.popBackStack()
        }

    }

    // The manual-form screen name is logged only when neither exitAppOnBack nor isDeepLinkFlow is
    // set; any other combination logs the not-found-from-link name.
    LaunchedEffect(Unit) {
        if (!exitAppOnBack && !isDeepLinkFlow) {
            CMAAnalytics.logScreen("ssu_orderlookup_manual_form")
        } else {
            CMAAnalytics.logScreen("ssu_order_not_found_using_qr_sms_email_link")
        }
    }

    // Keyed on the flag, so it logs each time the flag turns true, not on repeated failures while
    // it stays true.
    LaunchedEffect(emailErrorState.value) {
        if (emailErrorState.value) {
            CMAAnalytics.logScreen("ssu_orderlookup_manual_email_validation_error_state")
        }
    }

    // Clears the view model's deep-link flag on entry, while the isDeepLinkFlow parameter still
    // selects the texts and analytics here.
    LaunchedEffect(Unit) {
        viewModel.setIsDeepLinkFlow(false)
    }

    // Runs once when the screen enters composition, clearing leftover state from an earlier lookup
    // before any new submission.
    LaunchedEffect(key1 = true) {
        viewModel.resetUiState()
        focusEmailError.value = false
        emailErrorState.value = false
        expandState.setIndex(-1)
        expandState.setAlpha(1f)
    }

    // Cases are checked in order, so loading wins if several flags are set. If uiState changes
    // during the 500 ms delay, this effect is cancelled and index 4 is never set.
    LaunchedEffect(uiState) {
        when {
            uiState.isLoading -> {
                expandState.setIndex(0)
                focusEmailError.value = true
            }

            uiState.isSaveSuccess -> expandState.setIndex(2)
            uiState.isSaveFailed -> {
                delay(500)
                expandState.setIndex(4)
                focusEmailError.value = false
            }
        }
    }


    // Collects for as long as the screen stays composed. emailState is passed so the collector can
    // use the typed email.
    LaunchedEffect(true) {
        viewModel.orderLookUpEvents.collect(
            OrderLookUpCollector(
                viewModel,
                onNavigate,
                exitAppOnBack,
                emailState,
                navController,
            )
        )
    }

    // Both texts fall back to the QR or link variants whenever either exitAppOnBack or
    // isDeepLinkFlow is true.
    val primaryText = if (!exitAppOnBack && !isDeepLinkFlow) stringResource(R.string.email_not_found_using_orderlookup_supporttext) else stringResource(
        R.string.gt_desc_support_email_not_found_qr_code
    )
    val secondaryText = if (!exitAppOnBack && !isDeepLinkFlow) stringResource(R.string.email_not_found_using_orderlookup_secondary_support_text) else stringResource(
        R.string.gt_desc_secondary_support_email_not_found_qr_code
    )

    NetworkOfflineScreen(isOnline = networkState) {
        OptimumLoginTemplate(
            showCenterImage = true,
            centerImageResId = R.drawable.ic_envelops,
            showTitle = true,
            title = stringResource(R.string.screen_header_email_not_found),
            subtitle = primaryText,
            footerContent = { Text(text = secondaryText) },
            errorConfig = if (!email.isNullOrEmpty() && uiState.isSaveFailed) ErrorConfig(email.toString(), true) else null,
            showInfoItems = focusEmailError.value,
            infoItems = if (focusEmailError.value) listOf(
                stringResource(R.string.email_address_hint) to emailState.value
            ) else emptyList(),
            inputFields = listOf(
                InputFieldConfig(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Go,
                    keyboardActions = KeyboardActions(
                        onGo = {
                            focusManager.clearFocus()
                            val emailValue = emailState.value.lowercase()
                            if (viewModel.submitEmailLookup(emailValue)) {
                                // An accepted email moves the index to 0 at once, before any
                                // loading state arrives from the view model.
                                emailErrorState.value = false
                                expandState.setIndex(0)
                            } else {
                                // The input field receives this same state object through
                                // showEmailError, so setting it shows the field's error.
                                emailErrorState.value = true
                            }
                        }
                    ),
                    label = "Email",
                    inputFieldType = InputType.EMAIL,
                    value = emailState.value,
                    onValueChange = { emailState.value = it },
                    updatedEmailText = emailState,
                    showEmailError = emailErrorState
                )
            ),
            bottomText = stringResource(R.string.bt_email_not_found_using_orderlookup),
            onBottomTextClick = {
                onNavigate(NavRoute.ManualLookUpUsingEmailScreenToNewLoginScreen.route)
            },
            onButtonClick = {
                focusManager.clearFocus()
                val emailValue = emailState.value.lowercase()
                if (viewModel.submitEmailLookup(emailValue)) {
                    // Same outcome as the keyboard Go action, so the button and the keyboard
                    // submit the email the same way.
                    emailErrorState.value = false
                    expandState.setIndex(0)
                } else {
                    emailErrorState.value = true
                }
            },
            expandState = expandState,
            buttonText = stringResource(R.string.bt_email_not_found_continue),
            showBottomText = !exitAppOnBack && !isDeepLinkFlow,
            onBackClick = {
                backDispatcher?.onBackPressed()
            },
            showBack = true,
            backgroundColor = ColorPalette.onTertiary,
            onEmailChange = { viewModel.resetSelfSetupStatus() }
        )
    }
}
