package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The actions a billing preference card offers: up to two buttons and an on/off choice. */
data class ButtonState(
    val firstButtonText: String = "",
    val secondButtonText: String = "",
    val showRadioButton: Boolean = false,
    val isRadioSelected: Boolean = false,
)

/** The buttons of a billing preference card; an empty text hides its button. */
@Composable
fun PreferenceButtons(
    buttonState: ButtonState,
    onClickFirstButton: () -> Unit,
    onClickSecondButton: () -> Unit,
    onClickRadioButton: () -> Unit,
    buttonHeight: Dp = 30.dp,
) {
    Row(
        modifier = Modifier.height(buttonHeight),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (buttonState.showRadioButton) {
            RadioButton(selected = buttonState.isRadioSelected, onClick = onClickRadioButton)
        }
        if (buttonState.firstButtonText.isNotEmpty()) {
            tinyButton(buttonState.firstButtonText) { onClickFirstButton() }
        }
        if (buttonState.secondButtonText.isNotEmpty()) {
            tinyButton(buttonState.secondButtonText) { onClickSecondButton() }
        }
    }
}
