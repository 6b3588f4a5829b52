package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ColorPalette

/**
 * Draws a check icon on a circular background chosen by checked.
 */
@Composable
fun CircleCheckIcon(checked: Boolean) {
    val icon = if (checked) Icons.Filled.CheckCircle else Icons.Outlined.CheckCircle
    // Checked uses the accent tint on the base background. Unchecked uses the base tint on the inactive background.
    val tint = (if (checked) ColorPalette.accentColor else ColorPalette.baseColor).copy(alpha = 0.8f)
    val background = if (checked) ColorPalette.baseColor else ColorPalette.inactiveColor
    Icon(icon, "checkbox", Modifier.background(background, CircleShape), tint)
}
