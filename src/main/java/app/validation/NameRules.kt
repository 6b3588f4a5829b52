package app.validation

import app.mywifi.components.ValidationState

/**
 * The rules a typed name or password is checked against: Wi-Fi network names and passwords on the edit Wi-Fi
 * screen, device and network point names, household profile names.
 */
object NameRules {
    /** Characters a network name can't hold (the edit screen also drops them as they are typed). */
    private val illegalNameCharacters = Regex("[\\\\~@#$%^&*+\\[\\]={};:|'\"<>,?]")
    private val illegalPasswordCharacters = Regex("[\\\\$&]")
    private const val PASSWORD_MINIMUM = 8

    fun startsWithNumber(name: String): Boolean = name.firstOrNull()?.isDigit() == true

    fun startsWithSpecialCharacter(name: String): Boolean =
        name.firstOrNull()?.let { !it.isLetterOrDigit() && !it.isWhitespace() } == true

    /** A network name: not blank, no space at either end, none of the illegal characters. */
    fun ssidCheck(name: String): ValidationState = when {
        name.isBlank() -> ValidationState.NetworkNameBlank
        name.first().isWhitespace() || name.last().isWhitespace() -> ValidationState.NameStartEndSpace
        illegalNameCharacters.containsMatchIn(name) -> ValidationState.NameIllegal
        else -> ValidationState.NoStatus
    }

    /**
     * A password: no space at either end, none of the illegal characters, at least 8 characters. Once it has been
     * too short, reaching the minimum reads MinimumMatch, so the field can show that the length is now met.
     */
    fun passwordCheck(password: String, previous: ValidationState): ValidationState = when {
        password.isNotEmpty() && (password.first().isWhitespace() || password.last().isWhitespace()) ->
            ValidationState.PasswordStartEndSpace
        illegalPasswordCharacters.containsMatchIn(password) -> ValidationState.NameIllegal
        password.length < PASSWORD_MINIMUM -> ValidationState.MinimumNotMatch
        previous == ValidationState.MinimumNotMatch || previous == ValidationState.MinimumMatch ->
            ValidationState.MinimumMatch
        else -> ValidationState.NoStatus
    }

    /** Only whether a name was given at all. */
    fun blankNetworkName(name: String): ValidationState =
        if (name.isBlank()) ValidationState.NetworkNameBlank else ValidationState.NoStatus

    /** A device or network point name, checked like a network name. */
    fun validate(name: String): ValidationState = ssidCheck(name)
}
