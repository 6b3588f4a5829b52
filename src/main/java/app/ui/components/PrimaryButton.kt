package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.ColorPalette

/**
 * The filled call-to-action button: full width, 60 dp high, fully rounded. Taps within a second of the last one are
 * ignored, so a double tap acts once.
 */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = ColorPalette.buttonBackground,
        contentColor = ColorPalette.buttonText,
    ),
    textColor: Color = ColorPalette.buttonText,
    borderColor: Color = Color.Transparent,
    textStyle: TextStyle = AppTypography.buttonText,
    horizontalPadding: Dp = 0.dp,
    verticalPadding: Dp = 0.dp,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    AppButton(
        modifier, text, colors, textColor, BorderStroke(2.dp, borderColor), textStyle,
        PaddingValues(start = horizontalPadding, top = verticalPadding + paddingTop, end = horizontalPadding,
            bottom = verticalPadding + paddingBottom),
        enabled, onClick,
    )
}

/**
 * The outlined button that goes with [PrimaryButton]; [showBorder] false drops the outline when it stands alone.
 */
@Composable
fun SecondaryButton(
    modifier: Modifier = Modifier,
    text: String,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = ColorPalette.secondaryBackground,
        contentColor = ColorPalette.secondaryButtonText,
    ),
    textColor: Color = ColorPalette.secondaryButtonText,
    borderColor: Color = ColorPalette.secondaryBorder,
    textStyle: TextStyle = AppTypography.buttonText,
    showBorder: Boolean = true,
    horizontalPadding: Dp = 0.dp,
    verticalPadding: Dp = 0.dp,
    paddingTop: Dp = 0.dp,
    paddingBottom: Dp = 0.dp,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    AppButton(
        modifier, text, colors, textColor, BorderStroke(2.dp, if (showBorder) borderColor else Color.Transparent),
        textStyle,
        PaddingValues(start = horizontalPadding, top = verticalPadding + paddingTop, end = horizontalPadding,
            bottom = verticalPadding + paddingBottom),
        enabled, onClick,
    )
}

/** A [SecondaryButton] whose outline shows only when [outlined]. */
@Composable
fun BorderedButton(
    modifier: Modifier = Modifier,
    text: String,
    outlined: Boolean = true,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        containerColor = ColorPalette.secondaryBackground,
        contentColor = ColorPalette.secondaryButtonText,
    ),
    textColor: Color = ColorPalette.secondaryButtonText,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    SecondaryButton(
        modifier = modifier, text = text, colors = colors, textColor = textColor, showBorder = outlined,
        enabled = enabled, onClick = onClick,
    )
}

@Composable
private fun AppButton(
    modifier: Modifier,
    text: String,
    colors: ButtonColors,
    textColor: Color,
    border: BorderStroke,
    textStyle: TextStyle,
    outerPadding: PaddingValues,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    var clickedTime by remember { mutableLongStateOf(0L) }
    Button(
        onClick = {
            val now = System.currentTimeMillis()
            if (now - clickedTime > 1000L) {
                clickedTime = now
                onClick()
            }
        },
        modifier = Modifier.padding(outerPadding).fillMaxWidth().height(60.dp).then(modifier),
        enabled = enabled,
        shape = RoundedCornerShape(72.dp),
        colors = colors,
        border = border,
        contentPadding = PaddingValues(horizontal = 20.dp),
    ) {
        Text(text = text, color = textColor, textAlign = TextAlign.Center, style = textStyle)
    }
}
