/*
 * Builds a help paragraph with a bold lead, a plain body and a tappable link, and shows it in a
 * text composable that draws its own underline under the link. AddContent builds an
 * AnnotatedString in which the link span carries a "hyperLink" string annotation, with an optional
 * 13sp inline placeholder. It passes that string to StandardClickableTextWithIcon, which keeps the
 * latest TextLayoutResult in remembered state. Taps are turned into character offsets through that
 * result, and AddContent opens the url when the offset falls on the annotation. On each layout,
 * getTextRangeBoxes splits the link's range into one rectangle per line, and drawBehind paints the
 * underline bars from them.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.ResolvedTextDirection
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withAnnotation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.logging.Logger
import app.theme.AppDimens
import app.theme.AppFonts
import app.theme.ColorPalette
@Composable
fun AddContent(startTextWithBold: String, text: String, linkText: String = "", url: String = "", showImage: Boolean = false, showIcon: Boolean = false ) {
    // The "imageId" key must match the appendInlineContent("imageId") call below. It reserves a
    // 13sp square, vertically centred on the text, whose content comes from the shared
    // helpWithBillLambda.
    val inlineContent = mapOf(
        "imageId" to InlineTextContent(
            Placeholder(
                width = 13.sp,
                height = 13.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter
            ),
            HelpWithBillContentSingletons.instance.helpWithBillLambda
        )
    )

    // Read here during composition because the tap lambda runs later, outside composition, where
    // LocalContext cannot be read.
    val context = LocalContext.current

    val annotatedString = buildAnnotatedString {
        withStyle(ParagraphStyle(lineHeight = 23.sp)) {
            withStyle(
                SpanStyle(
                    color = ColorPalette.textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = AppFonts.fontFamily
                )
            ) {
                append(startTextWithBold)
            }
            withStyle(
                SpanStyle(
                    color = ColorPalette.textColor,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Normal,
                    fontFamily = AppFonts.fontFamily
                )
            ) {
                append(text)
            }
            // Only the tag and the range are read later, never the annotation value. Everything
            // appended inside this block, including the optional image and " .", becomes part of
            // the tappable and underlined range.
            withAnnotation(
                tag = "hyperLink",
                annotation = "ignored"
            ) {
                withStyle(
                    SpanStyle(
                        color = ColorPalette.linkColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = AppFonts.fontFamily
                    )
                ) {
                    append(linkText)
                    // With showImage, the link range grows by four characters: a space, the
                    // placeholder character, a space and a period.
                    if(showImage) {
                        append(" ")
                        appendInlineContent("imageId")
                        append(" .")
                    }
                }
            }
        }
    }

    Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))
    Row {
        // The icon and its spacer are added only when showIcon is set, so without them the text
        // starts at the Row's left edge.
        if(showIcon) {
            // Square coloured box shown in front of the text
            Column(
                modifier = Modifier
                    .width(AppDimens.iconSize)
                    .height(AppDimens.iconSize)
                    .background(ColorPalette.textColor, RoundedCornerShape(AppDimens.cornerRadius))
                    .padding(
                        start = AppDimens.paddingMedium,
                        top = AppDimens.paddingSmall,
                        end = AppDimens.paddingSmall,
                        bottom = AppDimens.paddingMedium
                    ),
                verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.Top),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {}
            Spacer(modifier = Modifier.width(AppDimens.paddingSmall))
        }

        // The tap handler must query this same string, because the offsets reported by the click
        // callback index into it.
        val layoutInput = annotatedString

        // The -10dp offset moves the drawn text and its tap area up without changing the space the
        // Row reserves for it.
        StandardClickableTextWithIcon(
            text = layoutInput,
            modifier = Modifier.offset(x = 0.dp, y = (-10).dp).padding(0.dp),
            linkText = linkText,
            inlineContent = inlineContent
        ) {
            // A start and end both equal to the tapped offset return only annotations covering
            // that character. Taps on the bold lead or the body find none and do nothing.
            val annotation =
                layoutInput.getStringAnnotations("hyperLink", it, it)
                    .firstOrNull()
            if (annotation != null) {
                openCustomTab(context, url)
            }
        }
    }
}

@Composable
fun StandardClickableTextWithIcon(
    text: AnnotatedString,
    modifier: Modifier = Modifier,
    linkText: String,
    style: TextStyle = TextStyle.Default,
    softWrap: Boolean = true,
    overflow: TextOverflow = TextOverflow.Clip,
    inlineContent: Map<String, InlineTextContent>,
    maxLines: Int = Int.MAX_VALUE,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    onClick: (offset: Int) -> Unit
) {
    // Null until the first layout pass, so any tap that arrives before layout is ignored.
    val layoutResult: MutableState<TextLayoutResult?> = remember {
        mutableStateOf(null)
    }
    // drawBehind reads this state, so assigning a new lambda in onTextLayout triggers a redraw
    // with the new underline geometry.
    var underlineCallback by remember { mutableStateOf<DrawScope.() -> Unit>({}) }

    val annotatedString = text

    BasicText(
        modifier = modifier
            .pointerInput(onClick) {
                detectTapGestures { tapPos ->
                    layoutResult.value?.let { clickableText ->
                        val position = clickableText.getOffsetForPosition(tapPos)
                        onClick(position)
                    }
                }
            }
            .drawBehind { underlineCallback(this) },
        text = annotatedString,
        style = style,
        onTextLayout = {
            val layoutInput = it.layoutInput.text
            Logger.log("layoutInputText:$layoutInput")
            val annotations = layoutInput.getStringAnnotations("hyperLink", 0, layoutInput.length)
            if (annotations.isNotEmpty()) {
                // Only the first "hyperLink" annotation is underlined; any later ones are ignored
                // here.
                val annotation = annotations.first()
                Logger.log("annotation:${annotation.item}")
                // Boxes are computed once per layout and captured by the lambda, so drawing does
                // no text measurement.
                val boxes = it.getTextRangeBoxes(annotation.start, annotation.end)
                // Draws a thin bar under every line of the link
                underlineCallback = {
                    boxes.forEach { line ->
                        val underline = line.copy(top = line.bottom - 2.sp.toPx())
                        drawRect(
                            color = ColorPalette.underlineColor,
                            topLeft = underline.topLeft,
                            size = underline.size.copy(height = 3f)
                        )
                    }
                }
            } else {
                // Clears the previous underline so a stale bar is not drawn after the text loses
                // its link.
                underlineCallback = {}
            }
            layoutResult.value = it
            onTextLayout(it)
        },
        overflow = overflow,
        softWrap = softWrap,
        maxLines = maxLines,
        inlineContent = inlineContent,
    )
}

/**
 * Returns one rectangle per visual line covered by the character range from start to end. An empty
 * range gives an empty list. When mergeFullLines is set and the range exactly covers two or more
 * whole lines, it returns a single full-width box instead. AddContent's path uses the default,
 * false.
 */
fun TextLayoutResult.getTextRangeBoxes(start: Int, end: Int, mergeFullLines: Boolean = false): List<Rect> {

    if (start == end) {
        return emptyList()
    }

    val startLine = getLineForOffset(start)
    val endLine = getLineForOffset(end)

    // The merge applies only if the range spans more than one line, begins at its first line's
    // start and ends at the visible end of its last line.
    if (mergeFullLines &&
        endLine != startLine &&
        getLineStart(startLine) == start &&
        multiParagraph.getLineEnd(endLine, visibleEnd = true) == end
    ) {
        // Whole lines are covered: a single box across the full layout width
        return listOf(
            Rect(
                left = 0f,
                top = getLineTop(startLine),
                right = size.width.toFloat(),
                bottom = getLineBottom(endLine),
            )
        )
    }

    // The direction is taken from the paragraph holding the text's last character and is used for
    // every line.
    val isLtr = multiParagraph.getParagraphDirection(layoutInput.text.lastIndex) == ResolvedTextDirection.Ltr

    val boxes = ArrayList<Rect>(endLine - startLine + 1)
    for (line in startLine..endLine) {
        boxes.add(
            Rect(
                left = if (line == startLine) getHorizontalPosition(start, isLtr) else getLineLeft(line),
                top = getLineTop(line),
                right = if (line == endLine) getHorizontalPosition(end, isLtr) else getLineRight(line),
                bottom = getLineBottom(line),
            )
        )
    }
    // The boxes are in layout coordinates, top line first, which matches the DrawScope used by
    // drawBehind.
    return boxes
}
