package validation

/**
 * Rules for a new sign-in ID and its password: allowed characters, lengths and reserved names.
 */
object NameRules {
    private val allowedCharacters = Regex("^[\\x21-\\x7E]+$")
    private val reservedNames = setOf("password", "admin", "administrator", "root", "guest", "optimum")

    /** Letters, digits and symbols only; no spaces or other characters. */
    fun hasAllowedCharacters(text: String): Boolean = allowedCharacters.matches(text)

    /** A sign-in ID has 4 to 15 characters. */
    fun hasValidLength(text: String): Boolean = text.length in 4..15

    /** A password has 8 to 256 characters. */
    fun hasValidFormat(text: String): Boolean = text.length in 8..256

    /** True when the (lower-case) text is one of the reserved names. */
    fun isReservedName(text: String): Boolean = text in reservedNames
}
