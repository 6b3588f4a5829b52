package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette

/**
 * The full-width button whose [ExpandState] tells it when the action it started is running: while
 * the index is 0 to 2 (set by the screen when the action starts or is retried) it shows a spinner
 * and takes no taps; at -1 (not started) and 4 (done) it shows its label. Taps within a second of
 * the last one are ignored.
 */
object ButtonFullWidth {
    private const val EXPAND_MILLIS = 1000L

    @Composable
    fun render(
        expandState: ExpandState,
        modifier: Modifier = Modifier,
        title: String,
        cornerRadius: Dp = 72.dp,
        buttonHeight: Dp = AppDimens.button,
        onClick: () -> Unit,
    ) {
        val busy = expandState.index in 0..2
        // The success step (2) expands the button; once expanded (3) the screen goes on (e.g. create ID's save dialog).
        LaunchedEffect(expandState.index) {
            if (expandState.index == 2) {
                delay(EXPAND_MILLIS)
                expandState.index = 3
            }
        }
        var clickedTime by remember { mutableLongStateOf(0L) }
        Button(
            onClick = {
                val now = System.currentTimeMillis()
                if (!busy && now - clickedTime > 1000L) {
                    clickedTime = now
                    onClick()
                }
            },
            modifier = Modifier.fillMaxWidth().height(buttonHeight).then(modifier),
            shape = RoundedCornerShape(cornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = ColorPalette.buttonBackground,
                contentColor = ColorPalette.buttonText,
            ),
        ) {
            if (busy) {
                CircularProgressIndicator(modifier = Modifier.size(24.dp), color = ColorPalette.buttonText)
            } else {
                Text(text = title, color = ColorPalette.buttonText, textAlign = TextAlign.Center, style = AppTypography.buttonText)
            }
        }
    }
}

/** [ButtonFullWidth.render] for callers that name the label and height. */
@Composable
fun ButtonFullWidth(
    expandState: ExpandState,
    buttonLabel: String,
    buttonHeight: Dp = AppDimens.button,
    onClick: () -> Unit,
) {
    ButtonFullWidth.render(expandState = expandState, title = buttonLabel, buttonHeight = buttonHeight, onClick = onClick)
}
