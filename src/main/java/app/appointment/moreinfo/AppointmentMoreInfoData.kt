package app.appointment.moreinfo

/**
 * Data class for Appointments More Info template.
 */
data class AppointmentMoreInfoData(
    var titleBold: String = "",
    var titleRegular: String = "",
    var lastUpdated: String = "",
    var footer: String = "",
    var primaryButtonText: String = "",
    var secondaryButtonText: String = "",
    var isChatButtonPrimary: Boolean = false,
    var chatButtonText: String = "",
    val chatIntentCode: String = "OPTAPP_CHANGEAPPT",
    val closeButton: Boolean = false,
)
