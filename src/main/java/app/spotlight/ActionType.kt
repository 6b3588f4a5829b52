package app.spotlight

/**
 * Sealed class to represent user action types.
 */
sealed class ActionType {
    /**
     * Stateless singletons with no payload; match them with is or identity.
     */
    object RefreshAction : ActionType()
    object DismissAction : ActionType()
    object ResetAction : ActionType()
    object SubmitAction : ActionType()
}
