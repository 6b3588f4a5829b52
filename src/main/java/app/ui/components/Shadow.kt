/*
 * One modifier installs PointerClickHandler for pointer input. The other paints a solid,
 * optionally blurred rectangle of the content's size behind the content, shifted by the given
 * offsets.
 */
package app.ui.components

import android.graphics.BlurMaskFilter
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.pointerClickHandler(): Modifier {
    // The Unit key keeps the same input coroutine running across recompositions instead of
    // restarting it.
    return pointerInput(Unit, PointerClickHandler)
}

fun Modifier.shadow(
    shadowColor: Color = Color.Black,
    offsetX: Dp = 0.dp,
    offsetY: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
): Modifier {
    return this.then(
        Modifier.drawBehind { drawBlurShadow(blurRadius, shadowColor, offsetX, offsetY, this) }
    )
}


private fun drawBlurShadow(
    blurRadius: Dp,
    shadowColor: Color,
    offsetX: Dp,
    offsetY: Dp,
    drawScope: DrawScope
) {
    val drawContext = drawScope.drawContext
    val canvas = drawContext.canvas
    val libraryPaint = Paint()
    // The mask filter and color are set on the framework paint behind libraryPaint, so drawing
    // with libraryPaint uses them.
    val frameworkPaint = libraryPaint.asFrameworkPaint()
    // A zero radius leaves the rectangle sharp, because the framework blur filter needs a positive
    // radius.
    if (blurRadius != 0.dp) {
        frameworkPaint.maskFilter = BlurMaskFilter(with(drawScope) { blurRadius.toPx() }, BlurMaskFilter.Blur.NORMAL)
    }
    frameworkPaint.setColor(shadowColor.toArgb())

    val leftPx = with(drawScope) { offsetX.toPx() }
    val topPx = with(drawScope) { offsetY.toPx() }
    // For content of 100 by 40 px with offsets of 4 and 6 px, the rectangle spans from (4, 6) to
    // (104, 46).
    canvas.drawRect(
        left = leftPx,
        top = topPx,
        right = drawScope.size.width + leftPx,
        bottom = drawScope.size.height + topPx,
        paint = libraryPaint
    )
}

/** The same pointer handler, called in function form on [modifier]. */
@JvmName("pointerClickHandlerOf")
fun pointerClickHandler(modifier: Modifier): Modifier = modifier.pointerClickHandler()
