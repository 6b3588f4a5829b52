package state

/** The assign-devices screen's save state: saving, saved, or failed. */
data class AssignDevicesUiState(
    val isSaving: Boolean = false,
    val isSaved: Boolean = false,
    val isSaveFailed: Boolean = false
)

/** What the user does on the assign-devices screen. */
sealed class AssignDevicesEvent {
    /** The user confirmed the saved selection and leaves the screen. */
    data object Confirmed : AssignDevicesEvent()
}
