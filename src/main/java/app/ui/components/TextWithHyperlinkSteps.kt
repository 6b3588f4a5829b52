package app.ui.components

import androidx.compose.ui.text.AnnotatedString

/**
 * Text builders that go with [TextWithHyperlink].
 */
object TextWithHyperlink {

    /**
     * Three steps, one a line: the first step is the link (for example "Open the Wi-Fi settings
     * on your device."), the two after it plain text.
     */
    fun buildTextWithLink(
        topFirstDecription: String,
        topSecondDecription: String,
        topThirdDecription: String,
    ): AnnotatedString = app.ui.components.buildTextWithLink(
        textBefore = "",
        hyperlinkText = topFirstDecription,
        textAfter = "\n" + topSecondDecription + "\n" + topThirdDecription
    )
}
