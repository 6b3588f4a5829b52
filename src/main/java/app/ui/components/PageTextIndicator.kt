package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.theme.AppTypography

/** The page shown as text ("2/5") on a dark pill over a document, with the given inner padding. */
@Composable
fun PageIndicator(modifier: Modifier, text: String, horizontalPadding: Dp, verticalPadding: Dp) {
    Box(
        modifier = modifier.background(Color.Black.copy(alpha = 0.6f), RoundedCornerShape(50)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = horizontalPadding, vertical = verticalPadding),
            color = Color.White,
            style = AppTypography.regularBody
        )
    }
}
