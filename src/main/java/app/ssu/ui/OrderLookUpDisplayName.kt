/*
 * Account number and internet, video and voice display names, each nullable.
 */
package app.ssu.ui

data class OrderLookUpDisplayName(
    val accountNumber: String?,
    val internetDisplayName: String?,
    val videoDisplayName: String?,
    val voiceDisplayName: String?
)
