/*
 * Lays text out in two subcomposition passes so the middle of a string that is too wide is
 * replaced by a run of ellipsis characters, and both ends stay visible. MiddleEllipseText first
 * measures the text plus one extra ellipsis character under unbounded constraints and captures its
 * TextLayoutResult through onTextLayout. computeEllipsedText then reads per-character bounding
 * boxes from that result to decide how many characters to keep from each end. The second pass
 * composes and measures the shortened string under the real constraints.
 * MeasureDynamicWidthForView uses the same subcompose pattern to measure one composable's width
 * without placing it, then passes that width to another composable.
 */
package app.ui.components

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

/**
 * Layout that measures [viewToMeasure]'s width without placing it and feeds
 * that width (as [Dp]) to [content].
 */
@Composable
fun MeasureDynamicWidthForView(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (widthWithMe: Dp) -> Unit
) {
    SubcomposeLayout { constraints ->
        measureViewWidth(viewToMeasure, content, constraints)
    }
}

private fun SubcomposeMeasureScope.measureViewWidth(
    viewToMeasure: @Composable () -> Unit,
    content: @Composable (widthWithMe: Dp) -> Unit,
    constraints: Constraints
): MeasureResult {
    // Only the first measurable of viewToMeasure is read, and it is measured with unbounded
    // Constraints() to get its natural width. It is never placed, so it is never drawn.
    val menuPlaceable = subcompose("viewToMeasure", viewToMeasure)[0].measure(Constraints())
    // Pixels are converted to a Dp float using this scope's density; renderWidthContent turns the
    // float back into Dp.
    val widthWithMe = menuPlaceable.width.toDp().value
    val contentMeasurable = subcompose("content") {
        renderWidthContent(content, widthWithMe)
    }[0]
    // The content is measured against the incoming constraints, and the layout takes the content's
    // size.
    val placeable = contentMeasurable.measure(constraints)
    return layout(placeable.width, placeable.height) {
        placeChild(placeable)
    }
}

@Composable
private fun renderWidthContent(content: @Composable (Dp) -> Unit, widthWithMe: Float) {
    content(widthWithMe.dp)
}

private fun Placeable.PlacementScope.placeChild(placeable: Placeable) {
    placeable.place(0, 0)
}

/**
 * A Text composable that replaces the middle of overflowing text with
 * [maxLines] copies of [ellipsisChar] (default: three dots).
 */
@Composable
fun MiddleEllipseText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    softWrap: Boolean = true,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    style: TextStyle = LocalTextStyle.current,
    ellipsisChar: Char = '.',
    maxLines: Int = 3
) {
    // This is a plain local, not remembered, so it starts as null on each composition. The first
    // pass's onTextLayout callback fills it during measurement.
    var layoutResult: TextLayoutResult? = null
    // maxLines is used as the count of ellipsis characters; for example, '.' with 3 gives "...".
    val replacement = ellipsisChar.toString().repeat(maxLines)

    SubcomposeLayout(modifier = modifier) { constraints ->
        // 1) Measure the text plus one ellipsis character without constraints to capture its layout.
        subcompose("MiddleEllipsisText_calculate") {
            drawEllipseText(
                text, ellipsisChar, color, fontSize, fontStyle, fontWeight, fontFamily,
                letterSpacing, textDecoration, textAlign, lineHeight, softWrap, style,
                store = { layoutResult = it }
            )
        }[0].measure(Constraints())

        // If the first pass produced no layout result, nothing is shown and the layout is 0x0.
        if (layoutResult == null) {
            return@SubcomposeLayout layout(0, 0) { }
        }

        // 2) Now render the actually-truncated text and measure within the real constraints.
        val applyMeasurable = subcompose("MiddleEllipsisText_apply") {
            computeEllipsedText(
                layoutResult!!, text, replacement, color, fontSize, fontStyle, fontWeight,
                fontFamily, letterSpacing, textDecoration, textAlign, lineHeight, softWrap,
                onTextLayout, style, constraints, maxLines
            )
        }[0].measure(constraints)

        // The layout is sized to the shortened text. The first-pass text is measured but never
        // placed, so only the shortened text is drawn.
        layout(applyMeasurable.width, applyMeasurable.height) {
            applyMeasurable.place(0, 0)
        }
    }
}

@Composable
private fun drawEllipseText(
    text: String,
    ellipsisChar: Char,
    color: Color,
    fontSize: TextUnit,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: TextUnit,
    softWrap: Boolean,
    style: TextStyle,
    store: (TextLayoutResult) -> Unit
) {
    // The extra character at index text.length lets computeEllipsedText read the width of one
    // ellipsis character from this same layout.
    Text(
        text = text + ellipsisChar,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        softWrap = softWrap,
        onTextLayout = { store(it) },
        style = style
    )
}

@Composable
private fun computeEllipsedText(
    layoutResult: TextLayoutResult,
    text: String,
    replacement: String,
    color: Color,
    fontSize: TextUnit,
    fontStyle: FontStyle?,
    fontWeight: FontWeight?,
    fontFamily: FontFamily?,
    letterSpacing: TextUnit,
    textDecoration: TextDecoration?,
    textAlign: TextAlign?,
    lineHeight: TextUnit,
    softWrap: Boolean,
    onTextLayout: (TextLayoutResult) -> Unit,
    style: TextStyle,
    constraints: Constraints,
    maxLines: Int
) {
    // The shortened text is recomputed only when the text, replacement, first-pass layout or
    // maximum width changes.
    val displayText = remember(text, replacement, layoutResult, constraints.maxWidth) {
        // Empty text has no last character to measure, so it is returned unchanged.
        if (text == "") return@remember text
        val lastIndex = text.lastIndex

        // If the full text fits inside the available width, leave it alone.
        val lastCharBounds = layoutResult.getBoundingBox(lastIndex)
        // If the last real character's right edge is within maxWidth, the whole text fits and no
        // shortening happens.
        if (lastCharBounds.right <= constraints.maxWidth.toFloat()) return@remember text

        // The measured text ends with one extra ellipsis character; its width sizes the replacement.
        val ellipsisCharBounds = layoutResult.getBoundingBox(lastIndex + 1)
        val ellipsisCharWidth = ellipsisCharBounds.right - ellipsisCharBounds.left
        val totalRequired = ellipsisCharWidth * maxLines
        val maxAllowed = constraints.maxWidth.toFloat()
        // This is the width budget shared by the kept characters on both sides. For example,
        // maxWidth 100 with ellipsis width 5 and maxLines 3 reserves 15 for the replacement and
        // leaves 85 for the text.
        val leftAllowed = maxAllowed - totalRequired

        val leftChars = mutableListOf<Char>()
        val rightChars = mutableListOf<Char>()
        var leftUsed = 0f
        var rightUsed = 0f
        var leftIdx = 0
        var rightIdx = 0

        // Take characters alternately from both ends, keeping the two sides balanced.
        for (step in 0 until lastIndex) {
            val leftBounds = layoutResult.getBoundingBox(leftIdx)
            val rightBounds = layoutResult.getBoundingBox(lastIndex - rightIdx)
            when {
                // On a tie, the left side is tried first. When the sides differ and the lighter
                // side's next character does not fit, the loop stops rather than adding to the
                // heavier side.
                leftUsed <= rightUsed &&
                    leftUsed + (leftBounds.right - leftBounds.left) + rightUsed <= leftAllowed -> {
                    leftChars.add(text[leftIdx])
                    leftUsed += leftBounds.right - leftBounds.left
                    leftIdx++
                }
                leftUsed >= rightUsed &&
                    leftUsed + rightUsed + (rightBounds.right - rightBounds.left) <= leftAllowed -> {
                    // Right-side characters are gathered from the end backwards, so they are
                    // reversed when joined below.
                    rightChars.add(text[lastIndex - rightIdx])
                    rightUsed += rightBounds.right - rightBounds.left
                    rightIdx++
                }
                else -> break
            }
        }

        leftChars.joinToString(separator = "") +
            replacement +
            rightChars.asReversed().joinToString(separator = "")
    }

    // onTextLayout receives the layout of this shortened text, not the first-pass layout.
    Text(
        text = displayText,
        color = color,
        fontSize = fontSize,
        fontStyle = fontStyle,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        letterSpacing = letterSpacing,
        textDecoration = textDecoration,
        textAlign = textAlign,
        lineHeight = lineHeight,
        softWrap = softWrap,
        onTextLayout = onTextLayout,
        style = style
    )
}
