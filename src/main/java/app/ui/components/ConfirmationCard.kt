package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.ColorPalette

/** A card at the bottom of a confirmation screen: a title with a primary and a secondary action. */
@Composable
fun ConfirmationCard(
    show: Boolean,
    title: String,
    primaryButtonText: String,
    onPrimaryClick: () -> Unit,
    secondaryButtonText: String,
    onSecondaryClick: () -> Unit,
) {
    if (!show) return
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(ColorPalette.panelBackground, RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Text(text = title, style = AppTypography.panelTitle, color = ColorPalette.textPrimary)
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            PrimaryButton(modifier = Modifier.weight(1f), text = primaryButtonText, onClick = onPrimaryClick)
            SecondaryButton(modifier = Modifier.weight(1f), text = secondaryButtonText, onClick = onSecondaryClick)
        }
    }
}
