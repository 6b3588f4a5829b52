package editdevice

/**
 * What the edit device screen sends to [EditDeviceViewModel.onEvent], and what the view model sends back about a
 * save.
 */
sealed class EditDeviceEvent {
    /** Save the device's new name with the category and type picked (empty keeps the stored one), by MAC. */
    data class SaveClicked(
        val friendlyName: String,
        val type: String,
        val subtype: String,
        val category: String,
    ) : EditDeviceEvent()

    /** The name field changed. */
    data class UpdateFriendlyName(val friendlyName: String) : EditDeviceEvent()

    /** Try the save again, from the error dialog. */
    data object Save : EditDeviceEvent()

    data object OnSaveSuccess : EditDeviceEvent()

    data object OnSaveFailure : EditDeviceEvent()
}
