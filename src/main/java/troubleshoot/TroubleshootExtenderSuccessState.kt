/*
 * Plain holder for two button labels and an edit flag, which default to empty strings and false.
 */
package troubleshoot

data class TroubleshootExtenderSuccessState(
    val firstBtnText: String = "",
    val secondBtnText: String = "",
    val isEdit: Boolean = false
)
