package app.ui.components

import androidx.compose.ui.text.AnnotatedString

/**
 * [buildTextWithLink] for callers that hold the whole sentence: the first [findText] in [getText]
 * becomes the link, shown as [replaceLinkText] (or as the found text when that is empty). With an
 * empty [findText], or one the sentence does not hold, the whole sentence is the link.
 */
internal fun buildTextWithLink(
    findText: String,
    getText: String,
    replaceLinkText: String,
): AnnotatedString {
    val start = if (findText.isEmpty()) -1 else getText.indexOf(findText)
    if (start < 0) {
        return buildTextWithLink(textBefore = "", hyperlinkText = getText, textAfter = "", underlined = true)
    }
    return buildTextWithLink(
        textBefore = getText.substring(0, start),
        hyperlinkText = replaceLinkText.ifEmpty { findText },
        textAfter = getText.substring(start + findText.length),
        underlined = true
    )
}
