/*
 * Display text held either as an Android string resource id or as a literal string.
 */
package app.ui

sealed class UiText {
    data class StringResource(val id: Int) : UiText()
    data class Dynamic(val text: String) : UiText()

    companion object

}
