/*
 * Shows annotated text that reports the character offset of each tap and draws a bar under the
 * first span tagged "hyperLink". StandardClickableText keeps the latest TextLayoutResult and a
 * drawing lambda in Compose state, and onLayoutChanged fills both after each layout. Until the
 * first layout, taps are ignored and drawBehind draws nothing. The tap handler turns a pointer
 * position into an offset through the stored layout, and the drawing lambda paints a thin bar
 * along the bottom of each box that the link's range covers.
 */
package app.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette.surfaceHover
import app.logging.Logger

@Composable
fun StandardClickableText(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    linkText: String,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (Int) -> Unit,
) {
    // Stays null until the first onTextLayout call. The tap handler reads it at tap time, so it
    // always uses the newest layout.
    var layoutResult by remember { mutableStateOf<TextLayoutResult?>(null) }

    // Keyed on onClick, so the gesture handler restarts and picks up a new callback when onClick
    // changes.
    val pressIndicator =
        Modifier
            .pointerInput(
                onClick,
                remember(onClick) {
                    PointerInputEventHandler {
                        // getOffsetForPosition gives the character offset nearest the tapped
                        // point, even when the tap lands between glyphs.
                        detectTapGestures(
                            onTap = { pos ->
                                layoutResult?.let { layoutResult ->
                                    onClick(layoutResult.getOffsetForPosition(pos))
                                }
                            },
                        )
                    }
                },
            )

    // Starts as a no-op so nothing is drawn before layout. Replacing it from onLayoutChanged
    // invalidates the drawBehind pass that reads it.
    var onDrawLinkRects by remember { mutableStateOf<DrawScope.() -> Unit>({}) }

    BasicText(
        text,
        modifier =
            modifier.then(
                pressIndicator,
            ).then(
                Modifier.drawBehind(
                    onDraw = { onDrawLinkRects(this) },
                ),
            ),
        style = style,
        onTextLayout =
            remember(onTextLayout) {
                { result: TextLayoutResult ->
                    onLayoutChanged(
                        result,
                        onUpdateResult = { layoutResult = it },
                        onTextLayout,
                        onUpdateOnDrawLinkRects = {
                            onDrawLinkRects = it
                        },
                    )
                }
            },
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
    )
}

/**
 * Handles layout changed for [StandardClickableText]
 *
 * @param layoutResult result of new text layout
 * @param onUpdateResult callback for when new text layout result is determined
 * @param onTextLayout callback for after onUpdateResult is called
 * @param onUpdateOnDrawLinkRects callback for updating the drawing lambda necessary for indicating
 * where the link text is
 */
private fun onLayoutChanged(
    layoutResult: TextLayoutResult,
    onUpdateResult: (TextLayoutResult) -> Unit,
    onTextLayout: (TextLayoutResult) -> Unit,
    onUpdateOnDrawLinkRects: (DrawScope.() -> Unit) -> Unit,
) {
    val currentInputText = layoutResult.layoutInput.text
    Logger.log("layoutInputText:$currentInputText")

    // Searches the whole laid-out text for annotations tagged "hyperLink".
    val mLink = currentInputText.getStringAnnotations("hyperLink", 0, currentInputText.length)

    if (mLink.isNotEmpty()) {
        // Only the first match gets the bar. Any later hyperLink spans are left unmarked.
        val annotation = mLink.first()
        Logger.log("annotation:${annotation.item}")
        // Computed once per layout and captured by the drawing lambda, so drawing does no text
        // measuring.
        val mLinkRange = layoutResult.getTextRangeBoxes(annotation.start, annotation.end)

        onUpdateOnDrawLinkRects {
            mLinkRange.forEach { textRectangle ->

                val srcRect = textRectangle.copy(top = textRectangle.bottom - 2.dp.toPx())
                // The bar keeps the box's width and is 3 px tall, starting 2 dp above the box
                // bottom. For example, with a bottom of 100 px at density 2, it covers y 96 to 99.
                srcRect.size.copy(height = 3f).let { dstOffset ->
                    drawRect(
                        color = surfaceHover,
                        topLeft = srcRect.topLeft,
                        size = dstOffset,
                    )
                }
            }
        }
    } else {
        // Clears the previous bar so it does not remain after the text loses its link.
        onUpdateOnDrawLinkRects {}
    }

    // Internal state is updated before the caller's callback.
    onUpdateResult(layoutResult)
    onTextLayout(layoutResult)
}
