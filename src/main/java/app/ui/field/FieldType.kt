package app.ui.field

/**
 * Kind of validation rule: a length rule, or a rule on the characters used.
 */
enum class FieldType {
    LENGTH,
    SPECIAL_CHAR
}
