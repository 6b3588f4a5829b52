package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme.AppTypography
import app.theme.ColorPalette

/**
 * A picture of the card being entered: the number with all but the last four digits hidden, the
 * name on the card and its expiry (MM/YY).
 */
@Composable
fun CardPreview(
    modifier: Modifier = Modifier,
    cardNumber: String = "",
    nameOnCard: String = "",
    expiry: String = "",
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(ColorPalette.primary, RoundedCornerShape(16.dp))
            .padding(20.dp),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        val digits = cardNumber.filter { it.isDigit() }
        Text(
            text = if (digits.isEmpty()) "•••• •••• •••• ••••" else "•••• •••• •••• " + digits.takeLast(4),
            color = Color.White,
            style = AppTypography.headline
        )
        Text(text = nameOnCard.uppercase(), color = Color.White, style = AppTypography.bodyRegular)
        Text(
            text = if (expiry.length >= 4) expiry.take(2) + "/" + expiry.substring(2, 4) else expiry,
            color = Color.White,
            style = AppTypography.bodyRegular
        )
    }
}
