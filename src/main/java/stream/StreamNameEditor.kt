package stream

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.StandardText

/**
 * The head of a Stream device's rename screen, where a network point shows its picture: the device's name over
 * its type. [editable] makes it tappable ([onEdit]); [compact] draws it without the top padding.
 */
@Composable
fun StreamNameEditor(
    modifier: Modifier = Modifier,
    name: String,
    deviceType: String,
    editable: Boolean,
    compact: Boolean,
    onEdit: () -> Unit,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (compact) 0.dp else 40.dp)
            .clickable(enabled = editable, onClick = onEdit),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        StandardText(text = name, color = ColorPalette.white, textAlign = TextAlign.Center, style = Typography.title)
        StandardText(
            modifier = Modifier.padding(top = 8.dp),
            text = deviceType,
            color = ColorPalette.white,
            textAlign = TextAlign.Center,
            style = Typography.caption
        )
    }
}
