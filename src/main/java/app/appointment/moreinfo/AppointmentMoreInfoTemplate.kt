package app.appointment.moreinfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import app.ui.components.CloseButton
import app.ui.components.PrimaryButton
import app.ui.components.SecondaryButton
import app.theme.AppTypography
import app.theme.AppDimens.contentPadding
import app.theme.AppDimens.spacingMedium as lastUpdatedBottomSpacing
import app.theme.AppDimens.spacingSmall as lastUpdatedTopSpacing
import app.theme.ColorPalette.buttonBackground as primaryButtonColor
import app.theme.ColorPalette.buttonText as primaryButtonTextColor
import app.theme.ColorPalette.secondaryBackground as secondaryButtonColor
import app.theme.ColorPalette.secondaryButtonTextColor
import app.theme.AppDimens.sectionSpacing
import app.theme.AppDimens.topSpacing
/**
 * Appointment More Info Component.
 *
 * @param titleBold Bold title text (optional).
 * @param titleRegular Regular title text .
 * @param footer footer text (optional).
 * @param primaryButtonText Button text.
 * @param secondaryButtonText secondary Button text.
 * @param primaryClick Lambda function triggered when primary button is clicked.
 * @param secondaryClick Lambda function triggered when secondary button is clicked.
 * @param isChatButtonPrimary Whether the chat button is shown in place of the primary button.
 * @param lastUpdated last updated text (optional).
 * @param chatButtonText  chat button text (optional).
 * @param chatIntentCode  intent code for the chat button (optional).
 * @param closeButton  is close button enabled.
 * @param closeClick  close button callback
 * @param chatClick  chat button callback
 */
@Composable
fun AppointmentMoreInfoTemplate(
    titleBold: String = "",
    titleRegular: String = "",
    lastUpdated: String = "",
    footer: String = "",
    primaryButtonText: String = "",
    secondaryButtonText: String = "",
    primaryClick: () -> Unit = {},
    secondaryClick: () -> Unit = {},
    isChatButtonPrimary: Boolean = false,
    chatButtonText: String = "",
    chatIntentCode: String = "OPTAPP_CHANGEAPPT",
    closeButton: Boolean = false,
    closeClick: () -> Unit = {},
    chatClick: () -> Unit = {},
) {

    // fillMaxHeight gives the weighted spacer below a bounded height to fill.
    Column(
        modifier = Modifier
            .fillMaxHeight()
            .padding(
                start = contentPadding,
                end = contentPadding
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The bold title is always drawn, even when titleBold is empty.
        Spacer(modifier = Modifier.height(topSpacing))
        // Title
        Text(
            text = titleBold,
            textAlign = TextAlign.Left,
            style = AppTypography.titleBold
        )
        // Each optional block brings its own top spacer, so an empty string leaves no gap.
        if (titleRegular.isNotEmpty()) {
            Spacer(modifier = Modifier.height(contentPadding))
            Text(
                text = titleRegular,
                textAlign = TextAlign.Left,
                style = AppTypography.bodyRegular
            )
        }

        if (footer.isNotEmpty()) {
            Spacer(modifier = Modifier.height(sectionSpacing))
            Text(
                text = footer,
                textAlign = TextAlign.Left,
                style = AppTypography.bodyRegular
            )
        }
        // This weighted spacer takes all leftover height, so the last-updated text and the buttons
        // sit at the bottom of the screen. It only has room to grow because the Column fills the
        // maximum height.
        Spacer(modifier = Modifier.weight(1f))

        if (lastUpdated.isNotEmpty()) {
            Spacer(modifier = Modifier.height(lastUpdatedTopSpacing))
            Text(
                text = lastUpdated,
                textAlign = TextAlign.Left,
                style = AppTypography.caption
            )
            Spacer(modifier = Modifier.height(lastUpdatedBottomSpacing))
        }

        // The chat button replaces the primary button only when the flag is set and its text is
        // non-empty. If the flag is set but the chat text is empty, the primary button is shown
        // instead, or nothing when its text is empty too.
        if (isChatButtonPrimary && chatButtonText.isNotEmpty()) {
            ChatButton(
                buttonType = ChatButtonType.STANDARD_CHAT_BUTTON,
                chatIntent = chatIntentCode,
                chatAction = {
                    chatClick.invoke()
                },
                text = chatButtonText
            )
        } else if (primaryButtonText.isNotEmpty()) {
            PrimaryButton(
                modifier = Modifier.padding(end = 2.dp),
                text = primaryButtonText,
                colors = ButtonDefaults.buttonColors(
                    containerColor = primaryButtonColor,
                    contentColor = secondaryButtonColor
                ),
                textColor = primaryButtonTextColor,
                onClick = {
                    primaryClick.invoke()
                },
            )
        }

        // This gap is added even when there is no secondary button.
        Spacer(modifier = Modifier.height(contentPadding))
        if (secondaryButtonText.isNotEmpty()) {
            // showBorder follows primaryButtonText alone, so it is still true when the chat button
            // is shown in place of the primary button.
            SecondaryButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(end = 2.dp),
                text = secondaryButtonText,
                colors = ButtonDefaults.buttonColors(containerColor = secondaryButtonColor),
                textColor = secondaryButtonTextColor,
                onClick = { secondaryClick.invoke() },
                showBorder = primaryButtonText.isNotEmpty()
            )
        }

        // This gap is added even when the close button is hidden.
        Spacer(modifier = Modifier.height(sectionSpacing))
        if (closeButton) {
            CloseButton(
                onClick = { closeClick.invoke() }
            )
        }
    }
}
