package state

/** The pause-schedule screen's state: [isLoading] while the schedule being set awaits confirmation. */
data class SchedulePauseUiState(
    val isLoading: Boolean = true
)

/** What the user does on the pause-schedule screen. */
sealed class SchedulePauseAction {
    /** The user confirmed the schedule shown. */
    data object Confirm : SchedulePauseAction()
}
