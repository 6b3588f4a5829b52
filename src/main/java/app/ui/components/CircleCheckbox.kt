package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CheckCircle
/**
 * A circular checkbox drawn as an icon button.
 */
@Composable
fun CircleCheckbox(
    checked: Boolean,
    enabled: Boolean = true,
    onChecked: () -> Unit
) {

    // No state is kept here. The caller has to flip checked inside onChecked, or the icon never
    // changes.
    val icon =
        if (checked)
            Icons.Filled.CheckCircle
        else
            Icons.Outlined.CheckCircle

    // The same 80% opacity applies in both states.
    val checkedTintColor = if (checked) {
        ColorPalette.surfaceContainerLow
    } else {
        ColorPalette.onTertiary
    }.copy(alpha = .80f)

    // The background is clipped to a circle behind the icon.
    val checkedBackgroundColor = if (checked) {
        ColorPalette.onTertiary
    } else {
        ColorPalette.transparentWhite
    }

    IconButton(
        onClick = { onChecked() },
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
        enabled = enabled
    ) {
        Icon(
            imageVector = icon,
            contentDescription = "checkbox",
            modifier = Modifier.background(checkedBackgroundColor, CircleShape),
            tint = checkedTintColor
        )
    }
}
