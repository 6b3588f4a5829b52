package app.wifi.editwifi

/**
 * What the edit Wi-Fi screen sends to its view model (field changes, save, the result sheet shown or dismissed) and
 * what the view model sends back once (save succeeded, save error, nothing to save so go back).
 */
sealed class EditWifiEvent {
    data class Ssid2gChanged(val text: String) : EditWifiEvent()
    data class Password2gChanged(val text: String) : EditWifiEvent()
    data class Ssid5gChanged(val text: String) : EditWifiEvent()
    data class Password5gChanged(val text: String) : EditWifiEvent()
    object SaveClicked : EditWifiEvent()
    object SaveSucceeded : EditWifiEvent()
    object ShowSaveError : EditWifiEvent()
    object SuccessComplete : EditWifiEvent()
    object FailureComplete : EditWifiEvent()
    object NavigateBack : EditWifiEvent()
}

/**
 * The edit Wi-Fi screen's state: a save running (the sheet is expanded), its result, and whether the 5 GHz band
 * stands apart from the 2.4 GHz one.
 */
data class EditWifiUiState(
    val is2gPrimary: Boolean = false,
    val is5gSupported: Boolean = true,
    val isSaving: Boolean = false,
    val isSaveSucceeded: Boolean = false,
    val isSaveFailed: Boolean = false,
    val isSaveComplete: Boolean = false,
)
