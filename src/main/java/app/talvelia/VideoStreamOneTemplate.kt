/*
 * Lays out a full-screen white troubleshooting page: a centred header row with a back chevron and
 * a title, a centred description, and one button pinned to the bottom. The chevron and the title
 * go through singleClick, which drops repeated taps within a second. The bottom button passes its
 * click straight to onButtonClick. All text and callbacks come in as parameters with empty
 * defaults, so the caller supplies the content and the behaviour.
 */
package app.talvelia

import com.zentano.cma.R
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.StandardImage
import app.ui.components.standardButton

@Composable
fun TSVideoStreamOneTemplate(
    description: String = "",
    buttonText: String = "",
    onButtonClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
    onTitleClick: () -> Unit = {}
){
    BaseContainer(
        modifier = Modifier.background(ColorPalette.white)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ColorPalette.white)
                .padding(
                    start = AppDimens.paddingHorizontal,
                    top = AppDimens.paddingVertical,
                    end = AppDimens.paddingHorizontal,
                    bottom = AppDimens.paddingVertical
                )
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Center
            ) {
                StandardImage(
                    modifier = Modifier.singleClick(onBackClick),
                    painter = painterResource(R.drawable.symbol_chevron),
                    contentDescription = "back"
                )
                Text(
                    modifier = Modifier.singleClick(onTitleClick),
                    text = stringResource(R.string.video_text),
                    style = TextStyle(
                        color = ColorPalette.error,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = ThemeDefaults.buttonStyles,
                        lineHeight = 20.sp
                    )
                )
            }
            // Sits 120 dp below the header row, and the description passes through message, which
            // returns it unchanged.
            Text(
                modifier = Modifier.padding(top = 120.dp),
                text = message(description),
                textAlign = TextAlign.Center,
                style = Typography.textStyle2
            )
            // The weighted spacer takes all the vertical space left in the Column, which pushes
            // the button to the bottom edge of the padded area.
            Spacer(modifier = Modifier.weight(1f))
            standardButton(
                modifier = Modifier,
                text = buttonText,
                onClick = { onButtonClick() }
            )
        }
    }
}

private fun message(description: String): String = description

// Ignores clicks that follow the previous accepted click within one second.
private fun Modifier.singleClick(onClick: () -> Unit): Modifier = composed {
    // Remembered inside composed, so each element that uses this modifier keeps its own timestamp.
    // Starting at 0 means the first tap is always accepted, since the wall clock is far past one
    // second.
    val lastClickTime = remember { mutableLongStateOf(0L) }
    // A remembered source together with a null indication makes the clickable show no ripple or
    // other press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = null
    ) {
        val currentTimeMillis = System.currentTimeMillis()
        // With an accepted tap at 5000 ms, a tap at 5800 is ignored because 800 is not over 1000.
        // A tap at 6001 runs onClick, since 1001 is over 1000.
        if (currentTimeMillis - lastClickTime.longValue > 1000L) {
            lastClickTime.longValue = currentTimeMillis
            onClick()
        }
    }
}
