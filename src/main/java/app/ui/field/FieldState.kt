package app.ui.field

/**
 * Result of one validation rule of a field: not checked yet, passed, or failed.
 */
enum class FieldState {
    DEFAULT,
    VALID,
    INVALID
}
