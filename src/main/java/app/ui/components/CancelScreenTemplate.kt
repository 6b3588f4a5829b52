/*
 * Renders a white confirmation screen with a centred title above a row of two buttons: a filled
 * delete button that runs primaryCallback and a bordered cancel button that runs
 * secondaryCallback. Callers supply the title and both actions. With the defaults, the title is
 * empty and both buttons do nothing. Spacing comes from AppDimens and text styling from
 * Typography.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.theme.AppDimens
import app.theme.Typography
import app.theme.ColorPalette.white as White
import functions.Callback

@Composable
fun CancelScreen(title: String = "",
                 primaryCallback: Callback = {},
                 secondaryCallback: Callback = {},) {
    // White is set on both the container and the inner column, so the whole screen area stays
    // white.
    BaseContainer(
        modifier = Modifier
            .background(color = White)
    ) {
        val buttonWidth = 160
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            /* Header */
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AppDimens.horizontalPadding,
                        top = AppDimens.topPadding,
                        end = AppDimens.horizontalPadding,
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With the default empty title, the header row is still laid out with its padding
                // but shows no visible text.
                StandardText(
                    text = title,
                    textAlign = TextAlign.Center,
                    style = Typography.textStyle2
                )
            }

            /* Buttons */
            Row(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        start = AppDimens.horizontalPadding,
                        end = AppDimens.horizontalPadding,
                        bottom = AppDimens.bottomPadding
                    ),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Delete is the primary action. Both buttons carry weight(1f), so they split the
                // width left after the spacer equally.
                standardButtonSmall(modifier = Modifier
                    .width(buttonWidth.dp)
                    .weight(1f),
                    text = stringResource(R.string.delete),
                    onClick = primaryCallback::invoke,)
                // The gap between the buttons uses the same horizontal padding as the outer edges,
                // so the margins match.
                Spacer(modifier = Modifier.width(AppDimens.horizontalPadding))
                // Cancel is the secondary, bordered action and only invokes secondaryCallback.
                smallBorderedButton(modifier = Modifier
                    .width(buttonWidth.dp)
                    .weight(1f),
                    text = stringResource(R.string.cancel),
                    onClick = secondaryCallback::invoke,)
            }

        }
    }
}
