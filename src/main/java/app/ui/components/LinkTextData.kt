package app.ui.components

/**
 * 文本中的链接标注
 */
data class LinkTextData(
    val text: String,
    val tag: String? = null,
    val annotation: String? = null,
    val isBold: Boolean? = false,
    val constants: String? = null,
    val onClick: ((String) -> Unit)? = null,
    val displayText: String = text
)
