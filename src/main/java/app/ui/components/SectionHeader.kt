package app.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography

/** A section's title over a divider. */
@Composable
fun SectionHeader(title: String) {
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = AppDimens.spacingMedium)) {
        StandardText(text = title, style = Typography.sectionTitle)
        Divider(modifier = Modifier.padding(top = AppDimens.spacingSmall), color = ColorPalette.divider, thickness = 1.dp)
    }
}
