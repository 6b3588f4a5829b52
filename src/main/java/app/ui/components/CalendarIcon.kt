/*
 * Draws a fixed-size calendar tile from a Triple of strings, with the first value as a header and
 * the other two stacked below it. A bordered rounded Surface holds a Column. At the top of that
 * Column is a filled header band. Below the band, a column takes the remaining height and centres
 * the second and third values horizontally. The header fill and the border share
 * ColorPalette.inverseSurface.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
/**
 * Calendar tile: the first value is the header, the second and third are shown below it.
 */
@Composable
fun CalendarIcon(
    calendar: Triple<String, String, String> = Triple("", "", ""),
) {

// The tile is always 100dp by 128dp whatever the text length. The 1dp border follows the 5dp
// rounded corners.
Surface(
    modifier = Modifier.width(100.dp).height(128.dp),
    shape = RoundedCornerShape(5.dp),
    border = BorderStroke(1.dp, ColorPalette.inverseSurface)
) {
        // SpaceBetween has no free space to distribute, because the lower column fills whatever
        // height the header leaves.
        Column(
            verticalArrangement = Arrangement.SpaceBetween) {
            // The header is fixed at 38dp. Its text is white so it stands out against the
            // inverseSurface fill.
            Column(
                modifier = Modifier.fillMaxWidth().height(38.dp).background(ColorPalette.inverseSurface),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(text = calendar.first, color = Color.White, style = Typography.textStyle6)
            }

            // fillMaxHeight here takes only the height left under the header, 128 − 38 = 90dp. Top
            // arrangement keeps the values pinned under the header rather than centred in that
            // space.
            Column (modifier = Modifier.fillMaxWidth().fillMaxHeight(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally){
                // The top padding reuses AppDimens.iconSize as a gap below the header. The bottom
                // padding keeps the third value off the tile edge.
                Column(modifier = Modifier.padding(top = AppDimens.iconSize, bottom = AppDimens.bottomPadding),
                    horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(text = calendar.second, style = Typography.textStyle6)
                    Spacer(Modifier.height(AppDimens.spacerHeight))
                    // This line uses textStyle19, while the second value uses textStyle6. So the
                    // two lines below the header can look different.
                    Text(text = calendar.third, style = Typography.textStyle19)
                }
            }
           }
        }

}
