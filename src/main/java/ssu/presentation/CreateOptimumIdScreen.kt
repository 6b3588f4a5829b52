/*
 * Renders the id-creation form by feeding two text inputs and their rule lists from
 * CreateOptimumIdViewModel into OptimumLoginTemplate, and sends edits, focus loss, visibility
 * toggles and submits back as FormEvents. The view model's event flow moves a shared ExpandState
 * through AuthStateCollector. When that state reaches step 3, the dialog state is shown and
 * SaveNewOptimumIDWithOneTap hands the credentials to launchOneTapSignIn, whose outcome returns as
 * the strings "success" or "failure". On "success" the screen clears preferences and setup state,
 * then navigates to login with the id appended. A lifecycle observer, analytics screen logs and a
 * conditional back handler run alongside.
 */
package ssu.presentation

import com.zentano.cma.feature_ssu.R
import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.auth.errors.HomeEvent
import app.logging.Logger
import app.login.LoginViewModel
import app.login.rememberHomeEvent
import app.navigation.NavRoute
import app.theme.Typography
import app.theme.AppDimens.textFieldSpacing as inputFieldSpacing
import app.theme.AppDimens.screenTopPadding
import app.ui.asString
import app.ui.components.ExpandState
import app.ui.field.FieldState
import app.auth.errors.IdentityError
import form.FormEvent
import app.ui.template.OptimumLoginTemplate
import androidx.compose.material3.Text
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SavePasswordRequest
import com.google.android.gms.auth.api.identity.SignInPassword
import com.google.android.gms.common.api.ApiException
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ErrorConfig
import com.zentano.cma.core.util.InputFieldConfig
import com.zentano.cma.core.util.InputType

@Composable
fun CreateOptimumId(
	onNavigateTo: (String) -> Unit,
	viewModel: CreateOptimumIdViewModel = hiltViewModel(),
	loginViewModel: LoginViewModel = hiltViewModel(),
	sharedViewModel: OrderLookUpViewModel,
	networkViewModel: NetworkViewModel,
	selfSetupViewModel: SelfSetupViewModel = hiltViewModel()
) {
	// optimumId reads optimumIdInput and password reads displayNameInput; their .text feeds the
	// fields, the info rows and the one-tap save.
	val optimumId by viewModel.optimumIdInput
	val password by viewModel.displayNameInput
	// One instance is shared by AuthStateCollector and the template, so a step set from the event
	// flow reaches both the UI and the step-3 effect below.
	val expandState = remember { ExpandState() }
	val focusManager = LocalFocusManager.current
	val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
	val formState by viewModel.formState
	// Each rule list drives both the matching error flag below and that field's errorList.
	val optimumIdRules by viewModel.passwordRules.collectAsStateWithLifecycle()
	val passwordRules by viewModel.displayNameRules.collectAsStateWithLifecycle()
	// These three flags gate the empty-field error, so an empty field shows no error until the
	// flows turn true.
	val isSubmitted by viewModel.nameBlankFlag.collectAsStateWithLifecycle()
	val isOptimumIdBlank by viewModel.passwordErrorFlag.collectAsStateWithLifecycle()
	val isPasswordBlank by viewModel.displayNameErrorFlag.collectAsStateWithLifecycle()
	// A field shows its error when it was left empty on submit, or when a typed value breaks a rule.
	val isOptimumIdError = (isSubmitted && optimumId.text.isEmpty() && isOptimumIdBlank) ||
		(optimumId.text.isNotEmpty() && optimumIdRules.any { it.state == FieldState.INVALID })
	// Example: after submit with the password empty and isPasswordBlank true, the error shows;
	// once text is typed, only an INVALID rule keeps it.
	val isPasswordError = (isSubmitted && password.text.isEmpty() && isPasswordBlank) ||
		(password.text.isNotEmpty() && passwordRules.any { it.state == FieldState.INVALID })
	val dialogState = rememberHomeEvent()
	// Saveable, so it survives configuration change; once set it stays true, and together with
	// dialogState.isVisible it gates the one-tap composable.
	var oneTapRequested by rememberSaveable { mutableStateOf(false) }
	// Set only by the bottom-text action, so leaving for login that way skips
	// markCreateOptimumIdSeen on the stop that follows.
	var isNavigatingAway by rememberSaveable { mutableStateOf(false) }
	val sharedOptimumId by sharedViewModel.scannedCode.collectAsStateWithLifecycle()
	val lifecycleOwner = LocalLifecycleOwner.current
	val isConnected by networkViewModel.networkState.collectAsStateWithLifecycle()
	val isInternetOnly by rememberInternetServiceOnly(sharedViewModel)
	// Back presses are intercepted only while isInternetOnly is true, sending the user to the
	// Wi-Fi step instead of the default back navigation.
	BackHandler(enabled = isInternetOnly) {
		onNavigateTo(NavRoute.CreateServiceIdScreenBackToConnectToWifi.route)
	}
	// Also keyed on sharedOptimumId, so a new scanned code disposes the old observer and registers
	// one that captures the new value.
	DisposableEffect(lifecycleOwner, sharedOptimumId) {
		val observer = LifecycleEventObserver { _, event ->
			when (event) {
				Lifecycle.Event.ON_START -> {
					AppState.isLoadingScreenFail = false
					loginViewModel.onCreate(lifecycleOwner)
					// A non-null scanned code overwrites the id field on every start, while null
					// leaves the typed text alone.
					val s1 = sharedOptimumId
					if (s1 != null) {
						viewModel.optimumIdText = s1
					}
				}
				Lifecycle.Event.ON_STOP -> {
					// The observer reads the saved flag at stop time, not when it was created.
					if (!isNavigatingAway) {
						viewModel.markCreateOptimumIdSeen()
					}
				}
				else -> {}
			}
		}
		lifecycleOwner.lifecycle.addObserver(observer)
		// The returned result removes this observer when a key changes or the screen leaves
		// composition; without it, each re-key would stack another observer.
		LifecycleObserverDisposable(lifecycleOwner, observer)
	}
	// Restarts whenever the step changes; only step 3 shows the dialog and latches
	// oneTapRequested.
	LaunchedEffect(expandState.index) {
		if (expandState.index == 3) {
			dialogState.show()
			oneTapRequested = true
		}
	}
	LaunchedEffect(Unit) {
		// collect suspends for as long as the screen is composed, mapping Close to step 2, Submit
		// to 0 and Retry to 4, while other events leave the step unchanged.
		viewModel.eventFlow.collect(AuthStateCollector(expandState))
	}
	// Logs one of two screen names, and logs again if isInternetOnly flips.
	LaunchedEffect(isInternetOnly) {
		if (isInternetOnly) {
			CMAAnalytics.logScreen("ssu_internet_only_setup_complete_create_optimum_id")
		} else {
			CMAAnalytics.logScreen("ssu_create_optimum_id")
		}
	}
	LaunchedEffect(Unit) {
		// Records this route as the current setup step on entering composition; the refresh
		// handler's callback repeats the same call.
		selfSetupViewModel.pushSetupState(NavRoute.ToServiceIdCreateScreen.route)
	}
	// Runs each time the error changes; the three empty-field errors share one analytics name, and
	// null or any other error logs nothing.
	LaunchedEffect(formState.error) {
		when (formState.error) {
			IdentityError.IdUnavailableError -> CMAAnalytics.logScreen("ssu_optimum_id_already_exists_error_state")
			IdentityError.SaveOptimumIdError -> CMAAnalytics.logScreen("ssu_optimum_id_unable_to_save_id_error_state")
			IdentityError.CreateIdBothEmptyError, IdentityError.OptimumIdEmptyError, IdentityError.PasswordEmptyError -> CMAAnalytics.logScreen("ssu_optimum_id_blank_field_error_state")
			else -> {}
		}
	}
	// isConnected is handed only to NetworkOfflineScreen; the form itself never reads it.
	NetworkOfflineScreen(isConnected) {
		SSURefreshHandler(
			sharedViewModel,
			onNavigateTo,
			{ selfSetupViewModel.pushSetupState(NavRoute.ToServiceIdCreateScreen.route) }
		) {
			val description = stringResource(R.string.create_id_description)
			// The error banner appears whenever formState.error is non-null, and its text falls
			// back to an empty string when errorMessage is null.
			OptimumLoginTemplate(
				showTitle = true,
				title = stringResource(R.string.create_id_title),
				titleSpacing = screenTopPadding,
				subtitle = if (isInternetOnly) stringResource(R.string.create_id_subtitle_internet_only) else stringResource(R.string.create_id_subtitle),
				footerContent = { Text(text = description, style = Typography.bodyText) },
				fieldSpacing = inputFieldSpacing,
				errorConfig = if (formState.error != null) ErrorConfig(formState.errorMessage?.asString().orEmpty(), true) else null,
				infoItems = listOf(
					stringResource(R.string.create_id_id_label) to optimumId.text,
					stringResource(R.string.create_id_password_label) to password.text
				),
				inputFields = listOf(
					InputFieldConfig(
						optimumId.text,
						{ text -> viewModel.handleEvent(FormEvent.OptimumIdChanged(text)) },
						stringResource(R.string.create_id_id_label),
						KeyboardType.Text,
						ImeAction.Next,
						error = if (isOptimumIdError) stringResource(R.string.create_id_id_error) else "",
						inputFieldType = InputType.STANDARD,
						errorList = optimumIdRules,
						onFocusLeft = { viewModel.handleEvent(FormEvent.OptimumIdFocusLost) }
					),
					InputFieldConfig(
						password.text,
						{ text -> viewModel.handleEvent(FormEvent.DisplayNameChanged(text)) },
						stringResource(R.string.create_id_password_label),
						KeyboardType.Password,
						ImeAction.Go,
						formState.isVisible,
						{ _ -> viewModel.handleEvent(FormEvent.ToggleVisibility) },
						if (isPasswordError) stringResource(R.string.create_id_password_error) else "",
						KeyboardActions(onGo = {
							focusManager.clearFocus()
							viewModel.handleEvent(FormEvent.SubmitClicked)
						}),
						inputFieldType = InputType.PASSWORD,
						errorList = passwordRules
					)
				),
				showInputFields = true,
				buttonText = stringResource(R.string.create_id_primary_button),
				bottomText = stringResource(R.string.create_id_secondary_button),
				showHeaderLink = true,
				headerLinkText = "Help",
				onHeaderLinkClick = { onNavigateTo(NavRoute.CreateServiceIdScreenToHelpScreen.route) },
				onButtonClick = {
					focusManager.clearFocus()
					viewModel.handleEvent(FormEvent.SubmitClicked)
				},
				onBottomTextClick = {
					isNavigatingAway = true
					viewModel.clearSelfSetupState()
					onNavigateTo(NavRoute.SplashToNewLoginScreen.route)
				},
				expandState = expandState,
				showBottomText = true,
				showBack = true,
				onBackClick = { backDispatcher?.onBackPressed() }
			)
			// oneTapRequested alone stays true after dismissal, so dialog visibility is what
			// removes this composable and its launcher once the dialog closes.
			if (oneTapRequested && dialogState.isVisible) {
				SaveNewOptimumIDWithOneTap(optimumId.text, password.text, dialogState, { result ->
					Logger.log("ONE_TAP_SIGNIN SaveCredsWithOneTap success: $result")
					// Only the exact string "success" navigates, so "failure" leaves the user on
					// the form; for id abc the route becomes the base route + "/abc".
					if (result == "success") {
						viewModel.clearPreferences()
						viewModel.clearSelfSetupState()
						onNavigateTo(NavRoute.CreateServiceIdScreenToNewLoginScreen.route + "/" + optimumId.text)
					}
				}, loginViewModel)
			}
		}
	}
}

/** Offers to store the new credentials through the one-tap password saving dialog. */
@Composable
private fun SaveNewOptimumIDWithOneTap(
	optimumId: String,
	password: String,
	dialogState: HomeEvent,
	onResult: (String) -> Unit,
	loginViewModel: LoginViewModel
) {
	// The cast throws if the composition's context is not an Activity.
	val activity = LocalContext.current as Activity
	// The launcher and effects are created once; this lets them call the latest onResult rather
	// than the first one passed.
	val currentOnResult by rememberUpdatedState(onResult)
	// Turns false through OneTapStateDisposable when this composable leaves composition, and every
	// async callback below returns early once it does.
	val isActive = remember { mutableStateOf(true) }
	DisposableEffect(Unit) {
		OneTapStateDisposable(isActive)
	}
	val launcher = rememberLauncherForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
		if (!isActive.value) {
			return@rememberLauncherForActivityResult
		}
		try {
			Logger.log("ONE_TAP_SIGNIN result.resultCode ${result.resultCode}")
			// -1 is Activity.RESULT_OK, and in that case success is reported only if both values
			// are non-empty. Any other code also reports "success", so both branches can lead to
			// navigation.
			if (result.resultCode == -1) {
				if (optimumId.isNotEmpty() && password.isNotEmpty()) {
					currentOnResult("success")
				}
				dialogState.onDismiss()
			} else {
				Logger.log("ONE_TAP_SIGNIN - Dialog Closed.")
				currentOnResult("success")
				dialogState.onDismiss()
			}
		} catch (e: ApiException) {
			Logger.log("ONE_TAP_SIGNIN Exception - ${e.message}")
			// Each status code logs its own label and reports "failure"; only the 16 branch also
			// turns off app restart through loginViewModel.
			when (e.statusCode) {
				7 -> {
					Logger.log("ONE_TAP_SIGNIN Exception - NETWORK_ERROR")
					currentOnResult("failure")
					dialogState.onDismiss()
				}
				16 -> {
					loginViewModel.setAppRestartEnabled(false)
					Logger.log("ONE_TAP_SIGNIN Exception - CANCELED")
					currentOnResult("failure")
					dialogState.onDismiss()
				}
				else -> {
					Logger.log("ONE_TAP_SIGNIN Exception - else condition")
					currentOnResult("failure")
					dialogState.onDismiss()
				}
			}
		}
	}
	// Keyed on dialog visibility, so it runs on entering composition and again on each visibility
	// change, unless disposal has already cleared isActive.
	LaunchedEffect(dialogState.isVisible) {
		if (!isActive.value) {
			return@LaunchedEffect
		}
		// Launches the save request only when both values are non-empty and the view model allows
		// one-tap saving; otherwise it reports "success" straight away without calling onDismiss.
		if (optimumId.isNotEmpty() && password.isNotEmpty() && loginViewModel.isOneTapSaveEnabled()) {
			Logger.log("ONE_TAP_SIGNIN - state opened.")
			launchOneTapSignIn(
				optimumId,
				password,
				activity,
				{ isActive.value },
				{ request -> launcher.launch(request) },
				{ _ ->
					Logger.log("ONE_TAP_SIGNIN - onError")
					// Errors while obtaining the dialog still report "success", so navigation goes
					// ahead without saving.
					currentOnResult("success")
					dialogState.onDismiss()
				}
			)
		} else {
			currentOnResult("success")
		}
	}
}

/** Asks the credential saving client to store the id and password, then hands the dialog request on. */
private fun launchOneTapSignIn(
	optimumId: String,
	password: String,
	activity: Activity,
	isActive: () -> Boolean,
	onIntentReady: (IntentSenderRequest) -> Unit,
	onError: (String) -> Unit
) {
	// The id becomes the credential's identifier and the password its secret.
	val signInPassword = SignInPassword(optimumId, password)
	val request = SavePasswordRequest.builder().setSignInPassword(signInPassword).build()
	// The request is asynchronous, so each listener first checks isActive before touching the
	// launcher or the callbacks.
	Identity.getCredentialSavingClient(activity).savePassword(request)
		.addOnSuccessListener { result ->
			if (!isActive()) {
				return@addOnSuccessListener
			}
			try {
				// Any exception while building the request from the result's pending intent goes
				// to onError with its message.
				val intentSender = result.pendingIntent.intentSender
				onIntentReady(IntentSenderRequest.Builder(intentSender).build())
			} catch (e: Exception) {
				onError(e.message.toString())
				Logger.log("ONE_TAP_SIGNIN catch - ${e.message}")
			}
		}
		.addOnFailureListener { e ->
			if (!isActive()) {
				return@addOnFailureListener
			}
			// This listener passes the literal "failure", but the onError given by the caller
			// ignores its argument and reports "success".
			onError("failure")
			Logger.log("ONE_TAP_SIGNIN failure - ${e.message}")
		}
}
