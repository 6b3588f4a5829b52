package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.theme.AppDimens
import app.theme.Typography

/**
 * One time of a pause schedule: [icon] and [title], the time span from [leftClock] [leftOption]
 * to [rightClock] [rightOption], and an edit link that calls [onEdit]. [value] is the edit state
 * the card is shown in.
 */
@Composable
fun PauseTimeCard(
    title: String,
    value: String,
    leftOption: String,
    rightOption: String,
    leftClock: String,
    rightClock: String,
    icon: Painter,
    onEdit: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = AppDimens.spacingSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(painter = icon, contentDescription = title)
        Spacer(modifier = Modifier.width(AppDimens.spacingSmall))
        Column(modifier = Modifier.weight(1f)) {
            StandardText(text = title, style = Typography.subtitle)
            StandardText(text = "$leftClock $leftOption - $rightClock $rightOption", style = Typography.body)
        }
        StandardText(
            modifier = Modifier.clickable { onEdit() },
            text = "Edit",
            style = Typography.body,
        )
    }
}
