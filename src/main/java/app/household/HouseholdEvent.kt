package app.household

/**
 * What the user does on the household profile name screens.
 */
sealed class HouseholdEvent {
    /** The nickname field now holds [nickname]. */
    data class NicknameChanged(val nickname: String) : HouseholdEvent()
}
