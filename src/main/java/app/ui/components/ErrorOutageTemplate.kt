/*
 * Draws a full-screen outage message with a title and a bordered action button centred over a
 * fixed background image, placed 109 dp below the top, with an optional close button at the
 * bottom. Every argument has a default, so callers pass only what differs. The action button calls
 * onAction and the close button calls onDismiss.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.R
import app.theme.AppDimens
import app.theme.AppFonts
import app.theme.ColorPalette
import app.theme.Typography
@Composable
fun ErrorOutageTemplate(
    title: String = "",
    buttonText: String = "",
    onAction: () -> Unit = {},
    showClose: Boolean = false,
    onDismiss: () -> Unit = {},
) {
    Column(
        Modifier.fillMaxSize().background(ColorPalette.onSurfaceInverse),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(109.dp))
        // A fixed 273 by 273 dp square; with sizeToIntrinsics off, the drawable is scaled to fit
        // the square and does not affect its size, and the children are centred both ways.
        Column(
            Modifier.width(273.dp).height(273.dp).paint(
                painterResource(R.drawable.error_outage_background),
                sizeToIntrinsics = false,
                contentScale = ContentScale.Fit,
            ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        )
        {
            // The fixed 200 dp width makes long titles wrap inside the image instead of spreading
            // across the full 273 dp.
            Text(
                modifier = Modifier.width(200.dp),
                text = title,
                textAlign = TextAlign.Center,
                style = TextStyle(
                    color = ColorPalette.onBackground,
                    fontSize = 22.sp,
                    fontWeight = FontWeight(550),
                    fontFamily = AppFonts.fontFamily,
                    lineHeight = 26.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = true),
                ),
            )
            Spacer(Modifier.height(AppDimens.spacing))
            // The button's background and content colors both match the screen background, so its
            // visible outline and label come only from borderStroke and textColor.
            tinyBorderedButton(
                style = Typography.textStyle57,
                text = buttonText,
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = ColorPalette.onSurfaceInverse,
                    contentColor = ColorPalette.onSurfaceInverse,
                ),
                borderStroke = BorderStroke(1.dp, ColorPalette.onTertiary),
                textColor = ColorPalette.onTertiary,
                onClick = { onAction() },
            )
        }
        // This weighted spacer takes all leftover height and pushes the close button to the bottom
        // edge; without it the button would sit just under the image.
        Spacer(Modifier.weight(1f))
        // When showClose is false, nothing follows the spacer, and the content above keeps the
        // same position.
        if (showClose) CloseButton(iconType = "white", onClick = { onDismiss() })
    }
}
