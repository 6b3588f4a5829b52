/*
 * Backs a form that creates an optimum ID: it holds the ID and display-name inputs, a rule
 * checklist for each, and a form-level error in Compose state and flows. Each edit comes in
 * through handleEvent, which trims the text, rescores every rule and then calls refreshSubmitState
 * to work out whether submitting is allowed. Losing focus on an ID that passes all its rules asks
 * ProvisioningService whether the ID exists. SubmitClicked checks for blanks and failing rules in
 * order, and only then launches the create call on the IO dispatcher. Results come back as
 * formState errors and as one-off UiEvents sent through a channel.
 */
package ssu.presentation

import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zentano.cma.R
import app.auth.errors.IdentityError
import app.auth.usecase.ProvisioningService
import app.ui.UiEvent
import app.ui.field.ErrorField
import app.ui.field.FieldState
import app.ui.field.FieldType
import app.ui.field.StandardTextFieldState
import form.FormEvent
import form.FormState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.feature_ssu.data.remote.request.CreateOptimumIdRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import validation.NameRules
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Hilt injects all four collaborators, and every coroutine runs in viewModelScope, so in-flight
 * calls are cancelled when the ViewModel is cleared.
 */
@HiltViewModel
class CreateOptimumIdViewModel @Inject constructor(
    private val stringResourcesProvider: StringResourcesProvider,
    private val orderLookUpUseCase: ProvisioningService,
    private val dbDataStore: DbDataStore,
    private val preferenceStorage: PreferenceStorage
) : ViewModel() {

    /**
     * Latches that stay DEFAULT until the input has reached the minimum length once, or until a
     * submit forces validation. Nothing here sets them back to false, so after that the LENGTH
     * rule always shows the validator's result.
     */
    private var hasMinPasswordLength = false
    private var hasMinDisplayNameLength = false
    // ─────────── OptimumId Input & Password State ─────────────────────────────
    private val _optimumIdInput = mutableStateOf(StandardTextFieldState(errorList = emptyList()))
    /**
     * Text is stored trimmed, because handleEvent trims it before writing it here.
     */
    val optimumIdInput: State<StandardTextFieldState> = _optimumIdInput

    // ─────────── Display-Name Input State ─────────────────────────────────────
    private val _displayNameInput = mutableStateOf(StandardTextFieldState())
    val displayNameInput: State<StandardTextFieldState> = _displayNameInput

    /**
     * Recomputed only by refreshSubmitState. SubmitClicked reads it as the final gate before the
     * create call.
     */
    private val _submitEnabled = MutableStateFlow(false)
    val submitEnabled: StateFlow<Boolean> = _submitEnabled

    /**
     * Set to true by SubmitClicked and cleared by Reset. Once it is set, emptying an input raises
     * that input's error flag.
     */
    private val _nameBlankFlag = MutableStateFlow(false)
    val nameBlankFlag: StateFlow<Boolean> = _nameBlankFlag

    private val _passwordErrorFlag = MutableStateFlow(false)
    val passwordErrorFlag: StateFlow<Boolean> = _passwordErrorFlag

    private val _displayNameErrorFlag = MutableStateFlow(false)
    val displayNameErrorFlag: StateFlow<Boolean> = _displayNameErrorFlag

    /**
     * Holds the last ID sent for a server check, so repeated focus loss on the same text does not
     * call the server again.
     */
    private var lastCheckedOptimumId: String? = null

    /**
     * A default Channel has no buffer, so each send suspends until the UI collects it, and
     * receiveAsFlow hands each event to a single collector.
     */
    private val eventChannel = Channel<UiEvent>()
    val eventFlow = eventChannel.receiveAsFlow()


    /**
     * Holds the activation code used in the create request. When it is still empty at submit time,
     * it is filled from dbDataStore.
     */
    var optimumIdText by mutableStateOf("")
    // ─────────── Password Rules Setup ─────────────────────────────────────────
    private val _passwordRules = MutableStateFlow(
        listOf(
            ErrorField(
                R.string.uppercase_lowercase_numbers_symbols,
                validator = (String::hasAllowedCharacters),
                type = FieldType.SPECIAL_CHAR
            ),
            ErrorField(
                R.string._4_15_character,
                validator = (String::hasValidLength),
                type = FieldType.LENGTH
            ),
        )
    )
    /**
     * These are the rules for the optimum ID input. LENGTH rules stay DEFAULT until
     * hasMinPasswordLength is set, while SPECIAL_CHAR rules are judged as soon as the value is
     * non-empty.
     */
    val passwordRules: StateFlow<List<ErrorField>> = _passwordRules

    // ─────────── Display-Name Rules Setup ─────────────────────────────────────
    private val _displayNameRules = MutableStateFlow(
        listOf(
            ErrorField(
                R.string.uppercase_lowercase_numbers_symbols,
                (String::hasAllowedCharactersInName),
                type = FieldType.SPECIAL_CHAR
            ),
            ErrorField(
                R.string._8_256_characters,
                (String::hasValidFormat),
                type = FieldType.LENGTH
            ),
            ErrorField(
                R.string.use_uppercase_and_lowercase_mixed,
                (String::hasMixedCase),
                type = FieldType.SPECIAL_CHAR
            ),
            ErrorField(
                R.string.reserved_name,
                (String::isReservedName),
                type = FieldType.SPECIAL_CHAR
            ),
        )
    )
    /**
     * The four display-name rules are scored the same way, with hasMinDisplayNameLength gating
     * only the LENGTH rule.
     */
    val displayNameRules: StateFlow<List<ErrorField>> = _displayNameRules
    // ─────────── OptimumId Form Validation for Global Error ────────────────────────────
    private val _formState = mutableStateOf(FormState())
    /**
     * The opid flag marks an error that belongs to the optimum ID, and DisplayNameChanged keeps
     * that error in place.
     */
    val formState: State<FormState> = _formState

    // ─────────── Persisted “first-time” flag via PreferenceStorage ─────────
    val createOptimumIdSeenBefore: Flow<Boolean> = preferenceStorage.createOptimumIdSeenBefore

    /**
     * Submitting is allowed only when both inputs are non-empty, every rule in both lists is VALID
     * and no form error is set. Any one of these failing disables it.
     */
    private fun refreshSubmitState() {
        _submitEnabled.value =
            optimumIdInput.value.text.length > 0 &&
                    displayNameInput.value.text.length > 0 &&
                    passwordRules.value.all { it.state == FieldState.VALID } &&
                    displayNameRules.value.all { it.state == FieldState.VALID } &&
                    formState.value.error == null
    }

    /**
     * The UI gets Submit first. On success it gets Close; on failure the form error is set, the
     * display name is reset and the UI gets Retry.
     */
    private fun submitCreateOptimumId() {
        viewModelScope.launch(Dispatchers.IO) {
            eventChannel.send(UiEvent.Submit)

            // A stored activation code is used only when none was provided, and a missing stored
            // value becomes an empty string.
            if (optimumIdText.isEmpty()) {
                optimumIdText = dbDataStore.getActivationCode() ?: ""
            }

            val optimumId = optimumIdInput.value.text
            val displayName = displayNameInput.value.text
            val activationCode = optimumIdText
            val request = CreateOptimumIdRequest(activationCode, optimumId, displayName)
            // Any response whose data is null counts as a failure.
            val response = orderLookUpUseCase.createOptimumId(request, "create optimum id")
            if (response.data != null) {
                eventChannel.send(UiEvent.Close)
            } else {
                // An unavailable ID is flagged with opid true, so later display-name edits keep
                // it. Every other failure maps to SaveOptimumIdError with opid false.
                if (response.error == IdentityError.IdUnavailableError) {
                    _formState.value = formState.value.copy(
                        error = IdentityError.IdUnavailableError,
                        errorMessage = IdentityError.IdUnavailableError.errorMessage,
                        opid = true
                    )
                } else {
                    _formState.value = formState.value.copy(
                        error = IdentityError.SaveOptimumIdError,
                        errorMessage = IdentityError.SaveOptimumIdError.errorMessage,
                        opid = false
                    )
                }
                // Reset clears only the display name and its rules, so the optimum ID text stays
                // for the retry.
                handleEvent(FormEvent.Reset)
                eventChannel.send(UiEvent.Retry)
            }
            // Runs after both success and failure, so a failure's form error turns submitting off.
            refreshSubmitState()
        }
    }

    private fun validateOptimumId(id: String) {
        // The text is recorded before the call, so another focus loss with the same ID returns
        // here while the first request is still pending.
        if (id.isBlank() || id == lastCheckedOptimumId) return
        lastCheckedOptimumId = id
        viewModelScope.launch(Dispatchers.IO) {
            val response = orderLookUpUseCase.validateOptimumId(id, "Validate optimum id")
            // The result is dropped when the call did not succeed or the user has since changed
            // the ID, so a late answer cannot flag newer text.
            if (response is Resource.Success && optimumIdInput.value.text == id) {
                val result = response.data
                // A null result counts as not existing. For example, exists true sets
                // IdUnavailableError, while null or false clears the error.
                val exists = result?.exists ?: false
                if (exists) {
                    _formState.value = formState.value.copy(
                        error = IdentityError.IdUnavailableError,
                        errorMessage = IdentityError.IdUnavailableError.errorMessage,
                        opid = true
                    )
                } else {
                    _formState.value = formState.value.copy(error = null, opid = false)
                }
            }
            refreshSubmitState()
        }
    }

    /**
     * Forces the length latch and replays the current ID through OptimumIdChanged, so the LENGTH
     * rule shows its real result instead of DEFAULT.
     */
    private fun emitPrimaryInputValidated() {
        hasMinPasswordLength = true
        handleEvent(FormEvent.OptimumIdChanged(optimumIdInput.value.text))
    }

    /**
     * Does the same for the display name: it sets its latch and replays the current text through
     * DisplayNameChanged.
     */
    private fun emitSecondaryInputValidated() {
        hasMinDisplayNameLength = true
        handleEvent(FormEvent.DisplayNameChanged(displayNameInput.value.text))
    }

    /**
     * Clears both stored values in the background, and the flow createOptimumIdSeenBefore reports
     * the change.
     */
    fun clearPreferences() {

        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.clearCreateOptimumIdSeenBefore()
            preferenceStorage.clearOrderLookUpDisplayName()
        }
    }

    fun clearSelfSetupState() {
        viewModelScope.launch(Dispatchers.IO) {
            dbDataStore.clearSelfSetupState()
        }
    }

    /**
     * Writes the seen flag asynchronously, so a read right after this call may not see it yet.
     */
    fun markCreateOptimumIdSeen() {
        viewModelScope.launch(Dispatchers.IO) {
            preferenceStorage.setCreateOptimumIdSeenBefore(true)
        }
    }


    /**
     * Runs on the caller's thread, and every branch writes its state directly.
     */
    fun handleEvent(event: FormEvent) {
        when (event) {
            is FormEvent.OptimumIdChanged -> {
                // Everything below, including the stored input text and the length check, uses the
                // trimmed value. For example, "  ab12 " becomes "ab12".
                val isValueSeeded = event.text.trim()
                // Only after a submit attempt does emptying the ID raise the error flag. Before
                // that, an empty ID just returns the rules to DEFAULT.
                if (isValueSeeded.isEmpty() && _nameBlankFlag.value) {
                    _passwordErrorFlag.value = true
                }

                _passwordRules.value = _passwordRules.value.map { field ->
                    val isFieldValid = field.validator(isValueSeeded)
                    // Typing four or more characters once sets the latch. For example, after
                    // "abcd", cutting back to "ab" shows the LENGTH validator's result instead of
                    // DEFAULT.
                    if (isValueSeeded.length >= 4) {
                        hasMinPasswordLength = true
                    }
                    field.copy(
                        state = when (field.type) {
                            // An empty value, or a value that has never reached the minimum
                            // length, shows DEFAULT so a new user is not shown an error.
                            FieldType.LENGTH -> when {
                                isValueSeeded.isEmpty() -> FieldState.DEFAULT
                                !hasMinPasswordLength -> FieldState.DEFAULT
                                isFieldValid -> FieldState.VALID
                                else -> FieldState.INVALID
                            }

                            // Character rules are judged from the first character typed, without
                            // waiting for the latch.
                            FieldType.SPECIAL_CHAR -> when {
                                isValueSeeded.isEmpty() -> FieldState.DEFAULT
                                !isFieldValid -> FieldState.INVALID
                                else -> FieldState.VALID
                            }
                        }
                    )
                }
                _optimumIdInput.value =
                    _optimumIdInput.value.copy(text = isValueSeeded)
                // Any edit to the ID clears the form error, including an unavailable-ID result
                // from the server.
                _formState.value = formState.value.copy(error = null, opid = false)
                // The empty string never matches a non-blank ID, so the next focus loss checks the
                // ID again even when the text is the same.
                lastCheckedOptimumId = ""
                refreshSubmitState()
            }

            is FormEvent.DisplayNameChanged -> {
                // The stored display name is trimmed here too, so surrounding spaces never count
                // toward its rules.
                val nameValue = event.text.trim()
                _displayNameInput.value = _displayNameInput.value.copy(text = nameValue)

                if (nameValue.isEmpty() && _nameBlankFlag.value) {
                    _displayNameErrorFlag.value = true
                }

                _displayNameRules.value = _displayNameRules.value.map { field ->
                    val isFieldValid = field.validator(nameValue)
                    // The display-name latch needs eight or more characters before its LENGTH rule
                    // leaves DEFAULT.
                    if (nameValue.length >= 8) {
                        hasMinDisplayNameLength = true
                    }
                    field.copy(
                        state = when (field.type) {
                            FieldType.LENGTH -> when {
                                nameValue.isEmpty() -> FieldState.DEFAULT
                                !hasMinDisplayNameLength -> FieldState.DEFAULT
                                isFieldValid -> FieldState.VALID
                                else -> FieldState.INVALID
                            }

                            FieldType.SPECIAL_CHAR -> when {
                                nameValue.isEmpty() -> FieldState.DEFAULT
                                !isFieldValid -> FieldState.INVALID
                                else -> FieldState.VALID
                            }
                        }
                    )
                }
                // An error that belongs to the optimum ID is kept while the display name changes
                if (!formState.value.opid) {
                    _formState.value = formState.value.copy(error = null, opid = false)
                }
                refreshSubmitState()
            }

            is FormEvent.ToggleVisibility -> {
                // This only flips the visibility flag and leaves the inputs, rules and submit
                // state unchanged.
                _formState.value = formState.value.copy(isVisible = !formState.value.isVisible)
            }

            is FormEvent.Reset -> {
                // The optimum ID input, its rules and both length latches stay as they are.
                _displayNameInput.value = _displayNameInput.value.copy(text = "")
                _displayNameRules.value =
                    _displayNameRules.value.map { it.copy(state = FieldState.DEFAULT) }
                _nameBlankFlag.value = false
                _displayNameErrorFlag.value = false
            }

            is FormEvent.SubmitClicked -> {

                // Marks that a submit was tried, so later empty inputs raise their flags. The
                // flags themselves are cleared here for the fresh attempt.
                _nameBlankFlag.value = true
                _passwordErrorFlag.value = false
                _displayNameErrorFlag.value = false

                // Blanks are checked before rules, most general case first, and each check stops
                // at its error without launching anything.
                if (optimumIdInput.value.text.isBlank() && displayNameInput.value.text.isBlank()) {
                    _formState.value = formState.value.copy(
                        error = IdentityError.CreateIdBothEmptyError,
                        errorMessage = IdentityError.CreateIdBothEmptyError.errorMessage
                    )
                    return
                }
                if (optimumIdInput.value.text.isBlank()) {

                    _formState.value = formState.value.copy(
                        error = IdentityError.OptimumIdEmptyError,
                        errorMessage = IdentityError.OptimumIdEmptyError.errorMessage
                    )
                    return
                }
                if (displayNameInput.value.text.isBlank()) {
                    _formState.value = formState.value.copy(
                        error = IdentityError.PasswordEmptyError,
                        errorMessage = IdentityError.PasswordEmptyError.errorMessage
                    )
                    return
                }
                // When both lists fail, both replays run, so each LENGTH rule leaves DEFAULT and
                // shows its actual state.
                if (passwordRules.value.any { it.state != FieldState.VALID } &&
                    displayNameRules.value.any { it.state != FieldState.VALID }
                ) {
                    emitPrimaryInputValidated()
                    emitSecondaryInputValidated()
                    return
                }

                // A submit with failing rules never reaches the network; it only brings the rule
                // results into view.
                if (passwordRules.value.any { it.state != FieldState.VALID }) {
                    emitPrimaryInputValidated()
                    return
                }

                if (displayNameRules.value.any { it.state != FieldState.VALID }) {
                    emitSecondaryInputValidated()
                    return
                }

                // Even when every rule passes, a pending form error, such as an unavailable ID,
                // still blocks the create call.
                if (submitEnabled.value) {
                    submitCreateOptimumId()
                }
            }

            is FormEvent.OptimumIdFocusLost -> {
                // The server is asked only about an ID that passes every local rule.
                val allValid = passwordRules.value.all { it.state == FieldState.VALID }
                if (allValid) validateOptimumId(optimumIdInput.value.text)
            }
        }
    }


}

// ────────── Password Validation Extensions ────────────────────────────────────────────
private fun String.hasAllowedCharacters() = NameRules.hasAllowedCharacters(this)
/**
 * Both input kinds use the same NameRules character check, through separate extension names.
 */
private fun String.hasValidLength() = NameRules.hasValidLength(this)

// ────────── Display-Name Validation Extensions ────────────────────────────────────────
private fun String.hasAllowedCharactersInName() = NameRules.hasAllowedCharacters(this)
/**
 * Used as the display name's LENGTH rule.
 */
private fun String.hasValidFormat() = NameRules.hasValidFormat(this)
/**
 * Needs at least one upper-case and one lower-case letter. For example, "abC" passes, while "abc"
 * and "123" fail.
 */
private fun String.hasMixedCase(): Boolean {
    val hasUpper = this.any { it.isUpperCase() }
    val hasLower = this.any { it.isLowerCase() }
    return hasUpper && hasLower
}

/**
 * The name is passed in lower case, so "Admin" and "admin" get the same answer. True means the
 * rule passes, that is, the name is not reserved.
 */
private fun String.isReservedName() = !NameRules.isReservedName(this.lowercase())
