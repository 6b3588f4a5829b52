/*
 * Renders an outage details panel inside a coloured container: an optional icon, up to five text
 * lines from MiddleContent, up to two action buttons and an optional close button, stacked top to
 * bottom. isColorLight drives the background, container colour mode, text styles and most button
 * colours, and in light mode it also drops the icon. Each action slot becomes a ChatButton when
 * its show flag is set and its text is non-empty, and otherwise a plain button when its text is
 * non-empty. fillHeight picks how the gap above the buttons is sized.
 */
package troubleshoot

import com.zentano.cma.R
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette.onSurfaceInverse
import app.theme.ColorPalette.onTertiary
import app.theme.ColorPalette.primaryFixed
import app.theme.ColorPalette.surfaceTint
import app.theme.ColorPalette.highlight as textHighlight
import app.ui.components.BaseContainer
import app.ui.components.ColorMode
import app.ui.components.CloseButton
import app.ui.components.smallBorderedButton
import app.ui.components.standardButton
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * More info template for outage bottom sheet
 * 
 * This template is used to show more information about an outage.
 * It is used to show additional details and actions for the outage.
 * 
 * @param title Not displayed
 * @param message The heading text to display
 * @param primaryActionText Text for the primary action button
 * @param secondaryActionText Text for the secondary action button
 * @param onPrimaryAction Callback for primary action
 * @param onSecondaryAction Callback for secondary action
 * @param showCloseButton Whether to show the close button
 * @param onClose Callback for close action
 */
@Composable
fun OutageMoreInfoTemplate(
    title: String = "",
    message: String = "",
    line1: String = "",
    line2: String = "",
    line3: String = "",
    line4: String = "",
    primaryActionText: String = "",
    secondaryActionText: String = "",
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    isColorLight: Boolean = false,
    showCloseButton: Boolean = false,
    onClose: () -> Unit = {},
    showPrimaryBtn : Boolean = false,
    showSecondaryBtn : Boolean = false,
    onChatBtnClick : (String) -> Unit = {},
    buttonDescriptionVariable : String = "OPTAPP_PAYMENTFAILED",
    fillHeight : Boolean = false
) {
    
    // The container and the inner Column get the same background colour for a given isColorLight,
    // so the two layers always match.
    BaseContainer(
        modifier = Modifier.background(if (isColorLight) onTertiary else onSurfaceInverse),
        colorMode = if (isColorLight) ColorMode.COLOR_LIGHT else ColorMode.COLOR_DARK,
        content = {
            Column(modifier = Modifier
                .fillMaxWidth()
                .background(
                    color =  if (isColorLight) onTertiary else onSurfaceInverse
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top) {
                // A fixed 120dp gap above the content, whatever the screen size or mode.
                Spacer(modifier = Modifier.height(120.dp))

                Column(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Places the icon column and the text column side by side, so the text starts
                    // to the right of the icon when the icon is present.
                    Row(modifier = Modifier.fillMaxHeight(), horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.Top) {
                        // The icon and its trailing gap exist only in dark mode, so in light mode
                        // the text column sits alone in the row.
                        if(!isColorLight){
                            Column(
                                modifier = Modifier,
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Pushes the icon down by iconTopSpacing so it lines up with the
                                // text rather than the top of the row.
                                Spacer(modifier = Modifier.height(AppDimens.iconTopSpacing))
                                // Outage icon
                                Image(
                                    painter = painterResource(id = R.drawable.ic_campaign),
                                    contentDescription = "",
                                    modifier = Modifier.height(32.dp).size(32.dp)
                                )
                            }

                            // Horizontal gap between icon and text, added only alongside the icon.
                            Spacer(modifier = Modifier.size(AppDimens.spacingLarge))
                        }

                        Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {

                            // MiddleContent skips every empty string, so with all defaults this
                            // column renders nothing.
                            MiddleContent(
                                message = message,
                                line1 = line1,
                                line2 = line2,
                                line3 = line3,
                                line4 = line4,
                                isColorLight = isColorLight
                            )
                        }
                    }
                }

                when {
                    fillHeight -> {
                        // The gap becomes a fixed share of the screen height, for example
                        // screenHeightDp 880 gives 880 / 4.4 = 200, so a 200.dp spacer.
                        val screenHeight = LocalConfiguration.current.screenHeightDp
                        val spacerHeight = (screenHeight / 4.4).dp
                        Spacer(
                            modifier = Modifier
                                .fillMaxHeight()
                                .height(spacerHeight))
                    }
                    else  -> {
                        // weight(1f) takes whatever vertical space the Column has left, pushing
                        // the buttons and close button towards the bottom.
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }

                Column(
                    modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                    verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
                ){

                    // Both conditions are needed for the chat variant. If showPrimaryBtn is true
                    // but the text is empty, control falls to the else branch, which also checks
                    // the text and so draws nothing.
                    if(showPrimaryBtn && primaryActionText.isNotEmpty()){

                        // Both ChatButtons get the same route, navigation callback and
                        // buttonDescriptionVariable as chatIntent, so the two slots differ only in
                        // text and in the callback they run.
                        ChatButton(
                            text = primaryActionText,
                            chatAction = {
                                onPrimaryAction()
                            },
                            routeName = NavRoute.ChatLandingScreenToHomeScreen.route,
                            onNavigateTo = onChatBtnClick,
                            chatIntent = buttonDescriptionVariable,
                            buttonType = ChatButtonType.STANDARD,
        )

                        // The gap is added only when a secondary button will follow, which depends
                        // on its text alone, not on which variant it takes.
                        if(secondaryActionText.isNotEmpty()){
                            Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
                        }
                    }else{
                        if(primaryActionText.isNotEmpty()){
                            // Picks the fill pair from the mode: primaryFixed on onTertiary in
                            // light mode, onTertiary on onSurfaceInverse in dark mode.
                            val borderColors = if(isColorLight){
                                ButtonDefaults.buttonColors(primaryFixed, onTertiary)
                            }else{
                                ButtonDefaults.buttonColors(onTertiary, onSurfaceInverse)
                            }
                            // The text colour also follows the mode: surfaceTint in light mode,
                            // onSurfaceInverse in dark mode.
                            standardButton(
                                modifier = Modifier.padding(end = 2.dp),
                                text = primaryActionText,
                                colors = borderColors,
                                textColor = if(isColorLight) surfaceTint else onSurfaceInverse,
                                onClick = { onPrimaryAction() }
                            )
                            if(secondaryActionText.isNotEmpty()){
                                Spacer(modifier = Modifier.height(AppDimens.spacingSmall))

                            }

                        }
                    }

                    // Mirrors the primary slot. The chat variant needs the flag and non-empty
                    // text, and the plain variant needs only non-empty text.
                    if(showSecondaryBtn && secondaryActionText.isNotEmpty()) {

                        ChatButton(
                            text = secondaryActionText,
                            chatAction = {
                                onSecondaryAction()
                            },
                            routeName = NavRoute.ChatLandingScreenToHomeScreen.route,
                            onNavigateTo = onChatBtnClick,
                            chatIntent = buttonDescriptionVariable,
                            buttonType = ChatButtonType.STANDARD,
        )
                    }else{
                        if(secondaryActionText.isNotEmpty()){

                            // Unlike the primary button, this button's colours and text colour are
                            // the same in both modes.
                            smallBorderedButton(
                                modifier = Modifier.fillMaxHeight().padding(end = 2.dp),
                                text = secondaryActionText,
                                enabled = secondaryActionText.isNotEmpty(),
                                colors = ButtonDefaults.buttonColors(onSurfaceInverse, onTertiary),
                                textColor = surfaceTint,
                                onClick = { onSecondaryAction() }
                            )
                        }
                    }
                }

                // This gap is always added, even when no close button follows.
                Spacer(modifier = Modifier.height(AppDimens.spacingMedium))


                if (showCloseButton) {
                    // The close icon type is fixed to "white" whichever colour mode is active.
                    CloseButton(
                        iconType = "white",
                        onClick = { onClose() }
                    )
                }

            }
        }
    )
}

/**
 * Renders message and line1 to line4 in order, each only when non-empty, and picks each style from
 * isColorLight except for line4. For example, with only message and line3 set, the output is the
 * message, a medium spacer, then line3 in the highlight colour.
 */
@Composable
fun MiddleContent(message: String = "",
                  line1: String = "",
                  line2: String = "",
                  line3: String = "",
                  line4: String = "",
                  isColorLight: Boolean = false) {
    // Message
    if (message.isNotEmpty()) {
        // The message uses a larger style pair than the lines below, and its 23dp end padding
        // matches the lines that follow.
        Text(
            text = message,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = if (isColorLight) AppTypography.textStyle2 else AppTypography.textStyle4

        )
        // The gap after the message is added only when the message is shown, so an empty message
        // leaves no space at the top.
        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
    }

    // Line 1
    if (line1.isNotEmpty()) {
        Text(
            text = line1,
            style = if (isColorLight) AppTypography.textStyle68 else AppTypography.textStyle74,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,

        )
        // line1 is followed by a small gap and line2 by a medium one, so the first two lines sit
        // closer together.
        Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
    }

    // Line 2
    if (line2.isNotEmpty()) {
        Text(
            text = line2,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = if (isColorLight) AppTypography.textStyle68 else AppTypography.textStyle74
        )
        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
    }

    // Line 3
    if (line3.isNotEmpty()) {
        // line3 overrides its style colour with the highlight colour and has no trailing spacer.
        // When line3 is last, nothing follows it.
        Text(
            text = line3,
            style = if (isColorLight) AppTypography.textStyle68 else AppTypography.textStyle74,
            color = textHighlight,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start
        )
    }

    // Line 4
    if (line4.isNotEmpty()) {
        // line4 brings its own leading gap, which also separates it from line3 when line3 is
        // present.
        Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
        // line4 keeps one style in both modes and has no end padding or alignment set, unlike the
        // lines above it.
        Text(
            text = line4,
            style = AppTypography.textStyle32
        )
    }
}
