/*
 * Holds the text of an outage info screen; each field defaults empty.
 */
package troubleshoot

data class OutageMoreInfoState(
    val headerText: String = "",
    val contentText: String = "",
    val subContentText: String = "",
    val descriptionText: String = "",
    val primaryButtonText: String = ""
)
