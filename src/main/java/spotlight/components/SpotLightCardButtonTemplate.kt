/*
 * Draws one of three 30dp-high action buttons, picked by a theme string, and hands each click to
 * the caller's lambda. The white and orange themes differ only in their colors. The midnight-blue
 * theme uses a bordered button with a fixed width.
 */
package spotlight.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.smallBorderedButton
import app.ui.components.tinyButton
import app.theme.AppTypography
import app.theme.ColorPalette
@Composable
fun SpotLightCardButtonTemplate(
    theme: String = "white",
    text: String = "",
    onClickAction: () -> Unit = { },
) {
    // The theme is lowercased before matching, so "MidnightBlue" hits the third branch. Any other
    // value, such as "blue", has no branch, so nothing is drawn.
    when (theme.lowercase()) {
        "white" -> {
            // The height is fixed at 30dp and the width is left to tinyButton; midnight-blue text
            // sits on the white background.
            tinyButton(
                text = text,
                modifier = Modifier.height(30.dp),
                colors = ButtonDefaults.buttonColors(ColorPalette.whiteButtonBackground),
                textColor = ColorPalette.midnightBlue,
                onClick = { onClickAction.invoke() },
            )
        }

        "orange" -> {
            // This has the same shape as the white branch, with light text on the orange
            // background.
            tinyButton(
                text = text,
                modifier = Modifier.height(30.dp),
                colors = ButtonDefaults.buttonColors(ColorPalette.orangeButtonBackground),
                textColor = ColorPalette.lightText,
                onClick = { onClickAction.invoke() },
            )
        }

        "midnightblue" -> {
            // The second buttonColors argument sets the content color. The 1dp border uses that
            // same onTertiary color, and the button is fixed at 100dp by 30dp.
            smallBorderedButton(
                text = text,
                style = AppTypography.buttonTextStyle,
                textColor = ColorPalette.lightText,
                colors = ButtonDefaults.buttonColors(ColorPalette.midnightBlue, ColorPalette.onTertiary),
                buttonHeight = 30.dp,
                borderWidth = 1.dp,
                borderColor = ColorPalette.onTertiary,
                modifier = Modifier.width(100.dp),
                onClick = { onClickAction.invoke() },
            )
        }
    }
}
