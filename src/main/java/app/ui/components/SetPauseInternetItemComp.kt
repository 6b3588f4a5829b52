package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.Typography

/** One suggested pause schedule on the set-pause-schedules card: its icon with the text beside it. */
@Composable
fun SetPauseInternetItemComp(text: String, icon: Painter) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(40.dp))
        Spacer(modifier = Modifier.width(12.dp))
        StandardText(text = text, textAlign = TextAlign.Left, style = Typography.textStyle66)
    }
}
