/*
 * Holds the texts and links for a one-button troubleshooting screen, all empty by default.
 */
package app.talvelia

data class StreamOneState(
    val cancelButtonLink: String = "",
    val headerText: String = "",
    val primaryBtnTxt: String = "",
    val primaryBtnLink: String = "",
    val googleAnalyticsTxt: String = ""
)
