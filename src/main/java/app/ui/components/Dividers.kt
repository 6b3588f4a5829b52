package app.ui.components

import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette

/** The 1 dp line between two rows of a list (promo rows, bullet items). */
@Composable
fun ItemDivider(modifier: Modifier = Modifier) {
    Divider(modifier = modifier, color = ColorPalette.divider, thickness = 1.dp)
}

/** The 1 dp line between two devices of a device list; callers inset it under the name column. */
@Composable
fun ListDivider(modifier: Modifier = Modifier) {
    Divider(modifier = modifier, color = ColorPalette.shadow, thickness = 1.dp)
}
