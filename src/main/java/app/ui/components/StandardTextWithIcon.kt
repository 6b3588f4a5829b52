/*
 * Shows a validation message as a 15 dp icon followed by text, with the icon and the text color
 * both picked from errorField.state. A VALID state shows a check icon with ValidColor, INVALID
 * shows a warning icon with InvalidColor, and any other state shows a description icon with
 * NeutralColor.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppTypography
import app.theme.ColorPalette.alert as InvalidColor
import app.theme.ColorPalette.secondaryText as NeutralColor
import app.theme.ColorPalette.online as ValidColor
import app.ui.field.ErrorField
import app.ui.field.FieldState

@Composable
fun StandardTextWithIcon(
    modifier: Modifier = Modifier,
    spacing: Dp = 5.dp,
    errorField: ErrorField
) {
    // The when yields a Pair, which is split into the text color and the drawable id.
    val (iconColor, endIcon) =
        when (errorField.state) {
            FieldState.VALID -> ValidColor to R.drawable.ic_check_circle
            FieldState.INVALID -> InvalidColor to R.drawable.ic_warning
            else -> NeutralColor to R.drawable.ic_text_description
        }
    // The caller's modifier is chained after an empty Modifier, so it applies to the whole row.
    Row(modifier = Modifier.then(modifier)) {
        // The 3 dp top padding lowers the icon toward the first text line.
        Box(modifier = Modifier.padding(top = 3.dp)) {
            Image(
                painter = painterResource(endIcon),
                contentDescription = "error alert",
                modifier = Modifier.width(15.dp).height(15.dp)
            )
        }
        Spacer(modifier = Modifier.width(spacing))
        // The chosen color goes only to the text. errorField.text is a string resource id,
        // resolved here.
        StandardText(
            text = stringResource(errorField.text),
            color = iconColor,
            textAlign = TextAlign.Left,
            style = AppTypography.messageText
        )
    }
}
