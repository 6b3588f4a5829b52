package app.ui

/** The outcome of a save, as a screen collects it once the request has returned. */
sealed class SaveEvent {
    object Success : SaveEvent()
    object Failure : SaveEvent()
}
