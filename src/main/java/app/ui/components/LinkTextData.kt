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
) {
    /**
     * A link shown as [text] and tagged [highlightText], opening [url]; [urlKey] names the config value that gives
     * the URL when [url] is empty.
     */
    constructor(text: String, highlightText: String, url: String, urlKey: String) :
        this(text = url, tag = urlKey, annotation = highlightText, displayText = text)
}
