/*
 * Draws a tooltip card in Jetpack Compose. A pointer triangle, painted on a canvas, sits above a
 * rounded box that holds the tooltip text, a bordered section of faded placeholder bars, a row of
 * three colored labels and a row of hints. Tooltip is the entry point and composes
 * TriangleWithRoundedCorner, AddBlankBox, AddLabel and AddHint. The key-active flags it receives
 * choose each label's color and whether its hint appears. No state is kept, so every recomposition
 * rebuilds the layout from the parameters alone.
 */
package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.theme.ColorPalette
import app.theme.Typography
import app.theme.AppDimens.hintWidth
import app.theme.AppDimens.spaceMedium
import app.theme.AppDimens.spaceSmall
import app.theme.AppDimens.cornerRadius as tooltipCornerRadius
import app.theme.AppDimens.spacingMedium as tooltipPadding
import app.theme.AppDimens.spacingMedium as tooltipSectionBottomPadding
import app.theme.AppDimens.spacingSmall as tooltipSectionTopPadding
import app.theme.AppDimens.spacingMedium as tooltipSpacing
/** Faded placeholder bar; a width of 0.dp makes it fill the available width. **/
@Composable
fun AddBlankBox(modifier: Modifier, paddingX: Dp, paddingY: Dp) {
   // Only a width of exactly 0.dp switches to fillMaxWidth; any other value, even a tiny one,
   // becomes a fixed width. In both branches alpha is applied before background, so the
   // outlineVariant fill is drawn at 30% opacity.
   if (paddingX == 0.dp) Row(modifier = modifier
      .alpha(0.3f)
      .fillMaxWidth()
      .height(paddingY)
      .background(color = ColorPalette.outlineVariant)) {}
   else Row(modifier = modifier
      .alpha(0.3f)
      .width(paddingX)
      .height(paddingY)
      .background(color = ColorPalette.outlineVariant)) {}
}

@Composable
fun AddHint(id: Int, active: Boolean, hintText: String) {
   // An id of 2 gives a 126.dp column and any other id gives 106.dp. This width is used only in
   // the active branch.
   val width = if (id == 2) 126.dp else 106.dp
   // When inactive, an empty column of hintWidth is still laid out, so the parent SpaceBetween row
   // keeps a slot for this hint instead of shifting the others.
   if (active) {
      Column(modifier = Modifier.width(width),
             verticalArrangement = Arrangement.spacedBy(0.dp, Alignment.CenterVertically),
             horizontalAlignment = Alignment.CenterHorizontally
      ) {
         Image(painter = painterResource(id = R.drawable.hint_down_svgrepo_com), contentDescription = "")
         Text(text = hintText, color = ColorPalette.onSurfaceInverse, textAlign = TextAlign.Center, style = Typography.textStyle82)
      }
   } else {
      Column(modifier = Modifier.width(width = hintWidth),
             verticalArrangement = Arrangement.spacedBy(1.dp, Alignment.CenterVertically),
             horizontalAlignment = Alignment.CenterHorizontally
      ) {

      }
   }
}


@Composable
fun AddLabel(id: Int, labelText: String, sectionColor: Color) {
   Column(modifier = Modifier,
          verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Bottom),
          horizontalAlignment = Alignment.CenterHorizontally
   ) {
      Row(verticalAlignment = Alignment.Bottom) {
         // (1..id).count() equals id for id of 1 or more and 0 for id of 0 or less, because the
         // range is then empty. For example, id = 2 draws two bars, each followed by a spaceMedium
         // gap, before the text.
         repeat((1..id).count()) {
            // The Row aligns children to the bottom, so the 3.dp bottom padding raises each bar
            // slightly above the text baseline edge.
            AddBlankBox(modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 3.dp),
                        paddingX = 6.6755.dp,
                        paddingY = 10.01324.dp)
            Spacer(Modifier.width(spaceMedium))
         }
         Text(text = labelText, color = sectionColor, style = Typography.textStyle90)
      }
   }
}

@Composable
fun Tooltip(tooltipCollapsed: Boolean, toolTipText: String, label1: String, key1Active: Boolean, label1Hint: String, label2: String, label2Hint: String, key2Active: Boolean, label3: String) {
   Column(modifier = Modifier) {
      // The 8.dp top gap is added only when the tooltip is expanded.
      if (!tooltipCollapsed)  Spacer(modifier = Modifier.height(8.dp))
      // The triangle is composed before the box, so it sits directly above the card and points up
      // at it.
      TriangleWithRoundedCorner()

      Box(modifier = Modifier
         .background(color = ColorPalette.onSecondaryFixed, shape = RoundedCornerShape(size = tooltipCornerRadius))
         .fillMaxWidth()) {
         Column(modifier = Modifier
            .fillMaxWidth()
            .padding(tooltipPadding, tooltipPadding, tooltipPadding, tooltipPadding)) {
            Text(text = toolTipText,
                 color = ColorPalette.onSurfaceInverse,
                 style = Typography.textStyle6,
            )
            Spacer(Modifier.height(spaceSmall))

            Column(modifier = Modifier
               .border(1.dp, ColorPalette.tooltipBorder)
               .fillMaxWidth()
               .background(color = ColorPalette.tooltipSectionBackground)) {
               Column(modifier = Modifier
                  .fillMaxWidth()
                  .padding(tooltipSpacing, tooltipSectionTopPadding, tooltipSpacing, tooltipSectionBottomPadding)) {
                  // The first bar has a fixed width, while the next two pass 0.dp and so stretch
                  // across the section's full inner width.
                  AddBlankBox(modifier = Modifier, paddingX = 88.45033.dp, paddingY = 16.68874.dp)
                  Spacer(Modifier.height(tooltipSpacing))
                  AddBlankBox(modifier = Modifier, paddingX = 0.dp, paddingY = 10.01324.dp)
                  Spacer(Modifier.height(spaceMedium))
                  AddBlankBox(modifier = Modifier, paddingX = 0.dp, paddingY = 10.01324.dp)
                  Spacer(Modifier.height(tooltipSpacing))
               }

               Row(modifier = Modifier
                  .fillMaxWidth()
                  .padding(tooltipSpacing, 0.dp, tooltipSpacing, tooltipSectionBottomPadding),
                   horizontalArrangement = Arrangement.SpaceBetween) {
                  // An active key colors its label surfaceContainer, otherwise outlineVariant. The
                  // third label is always outlineVariant. The ids 1, 2 and 2 draw one, two and two
                  // leading bars.
                  AddLabel(id = 1, label1, if (key1Active) ColorPalette.surfaceContainer else
                     ColorPalette.outlineVariant)
                  AddLabel(id = 2, label2, if (key2Active) ColorPalette.surfaceContainer else
                     ColorPalette.outlineVariant)
                  AddLabel(id = 2, label3, ColorPalette.outlineVariant)

               }
            }

            // hints are pulled up slightly towards the labels above them
            Row(modifier = Modifier
               .fillMaxWidth()
               .padding(0.dp, 0.dp, tooltipSpacing, 0.dp)
               .offset(0.dp, (-7).dp),
                horizontalArrangement = Arrangement.SpaceBetween) {
               // Hint ids match the label ids, so the second hint gets the wider 126.dp column.
               // The third hint is always inactive and only reserves space.
               AddHint(1, key1Active, label1Hint)
               AddHint(2, key2Active, label2Hint)
               AddHint(2, false, "")
            }
         }
      }
   }
}

@Composable
fun TriangleWithRoundedCorner() {
   // The end padding of 8.dp together with TopEnd alignment places the pointer near the right edge
   // of the card.
   Box(modifier = Modifier
      .fillMaxWidth()
      .height(20.dp)
      .padding(0.dp, 0.dp, 8.dp, 0.dp),
       contentAlignment = Alignment.TopEnd) {
      Canvas(modifier = Modifier
         .width(36.dp)
         .height(40.dp)
         .aspectRatio(1f)) { drawTriangle() }
   }
}
/**
 * The vertices come from the canvas's measured size. With a 100 by 50 px size, the path runs from
 * (50, 0) to (99, 49), then moves left by the full width to (-1, 49) and closes back to the top.
 */
private fun DrawScope.drawTriangle() {
   Rect(Offset.Zero, size)
   val trianglePath = Path().apply {
      moveTo(size.width / 2, 0f) // Top vertex
      lineTo(size.width - 1f, size.height - 1f) // Bottom-right vertex
      relativeLineTo(-size.width, 0f) // Bottom-left vertex
      close()
   }
   // The drawing goes through the underlying canvas with a Paint, because the corner path effect
   // is set on that Paint rather than passed through the DrawScope helpers.
   val canvas = drawContext.canvas
   val outline = Outline.Generic(trianglePath)
   // the corner path effect rounds the triangle's corners
   val paint = Paint().apply {
      color = ColorPalette.onSecondaryFixed
      // The 10.dp radius is converted to pixels using the DrawScope's density, and it rounds each
      // vertex of the filled triangle.
      pathEffect = PathEffect.cornerPathEffect(10.dp.toPx())
   }
   canvas.drawOutline(outline, paint)
   }
