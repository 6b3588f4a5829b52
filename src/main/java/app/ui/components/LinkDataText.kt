package app.ui.components

/**
 * Represents a piece of text with hyperlink-like annotation data.
 */

data class LinkDataText(
    val text: String,
    val tag: String? = null,
    val annotation: String? = null,
    val isBold: Boolean? = false,
    val onClick: ((String) -> Unit)? = null
)
