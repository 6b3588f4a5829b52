/*
 * Shows annotated text with a tappable link region and hand-drawn underlines. buildTextWithLink
 * marks the link text with a HYPERLINK_STR annotation and, optionally, a START_UNDERLINE
 * annotation, and TextWithHyperlink reads those tags back. It keeps the latest TextLayoutResult in
 * state from onTextLayout. Both the underline drawing and the tap handling read that result, so
 * neither does anything until the first layout has run.
 */
package app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

@Composable
fun TextWithHyperlink(
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    style: TextStyle,
    onClick: (() -> Unit)? = null,
    color: Color = Color.Unspecified
) {
    val textLayoutResultState = remember { mutableStateOf<TextLayoutResult?>(null) }

    Text(
        text = text,
        modifier = modifier.then(
            Modifier
                // draws an underline below every range tagged with START_UNDERLINE
                .drawBehind {
                    textLayoutResultState.value?.let { textLayoutResult ->
                        text.getStringAnnotations(START_UNDERLINE, 0, text.length).forEach {
                            // The line runs from the left edge of the range's first character to
                            // the right edge of its last. For a range 5 until 10, the boxes of
                            // characters 5 and 9 are used, and the line sits 2dp above the bottom
                            // of character 9.
                            val leftBounds = textLayoutResult.getBoundingBox(it.start)
                            val rightBounds = textLayoutResult.getBoundingBox(it.end - 1)
                            val y = rightBounds.bottom.toFloat() - 2.dp.toPx()
                            // The color parameter is used only for this 1dp line; it is not passed
                            // to Text.
                            drawLine(
                                color,
                                Offset(leftBounds.left, y),
                                Offset((rightBounds.right.toFloat()), y),
                                1.dp.toPx()
                            )
                        }
                    }
                }
                .pointerInput(text) {
                    // Keyed on text, so the gesture detector restarts when the text changes. A tap
                    // calls onClick only when the character under it lies in a HYPERLINK_STR
                    // range.
                    detectTapGestures(onTap = { tapPosition ->
                        textLayoutResultState.value?.let {
                            val offset = it.getOffsetForPosition(tapPosition)
                            val hyperlinkPosition = text.getStringAnnotations(HYPERLINK_STR, offset, offset)
                            if (hyperlinkPosition.isNotEmpty())
                                onClick?.invoke()
                        }
                    })
                }
        ),
        style = style,
        onTextLayout = { textLayoutResultState.value = it }
    )
}

/**
 * Tag names shared by buildTextWithLink and TextWithHyperlink; only the tags are matched, and the
 * annotation values are never read.
 */
internal const val HYPERLINK_STR = "special_text"
internal const val START_UNDERLINE = "underlined_text"

internal fun buildTextWithLink(
    textBefore: String,
    hyperlinkText: String,
    textAfter: String,
    color: Color = Color.Unspecified,
    bold: Boolean = false,
    underlined: Boolean = true
): AnnotatedString {
    return buildAnnotatedString {
        append(textBefore)
        // For "Read ", "terms", "." both annotations cover offsets 5 until 10, the span of
        // hyperlinkText.
        pushStringAnnotation(
            tag = HYPERLINK_STR,
            annotation = HYPERLINK_STR
        )
        if(underlined) {
            pushStringAnnotation(tag = START_UNDERLINE, annotation = START_UNDERLINE)

        }
        // An Unspecified color and a null weight leave the surrounding style's values in place.
        withStyle(
            style = SpanStyle(
                color = color,
                fontWeight = if(bold) FontWeight.Bold else null
            )
        ) { append(hyperlinkText) }
        // withStyle has already closed its own span. This pop closes the underline annotation if
        // one was pushed, otherwise the hyperlink one, and the pop below closes the hyperlink, so
        // both end before textAfter.
        pop()
        if(underlined) {
            pop()
        }
        append(textAfter)
    }
}
