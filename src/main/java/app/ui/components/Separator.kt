package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette

/** A 1 dp rule under a list, with topSpacing above it and the given side insets. */
@Composable
fun Separator(topSpacing: Dp, start: Dp = 20.dp, end: Dp = 20.dp) {
    Spacer(modifier = Modifier.height(topSpacing))
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = start, end = end)
            .height(1.dp)
            .background(ColorPalette.outline)
    )
}
