/*
 * Draws a full-screen payment failure message in Compose, with up to four text lines, up to two
 * action buttons and an optional close control. paymentFailureTemplate maps its named screen
 * arguments onto PaymentFailureTemplate. That function picks a light or an inverted layout and
 * lays out the buttons, and it calls PaymentFailureMiddleContent to render the text lines for
 * either layout. No state is held, so every choice is worked out from the parameters on each
 * recomposition, and an empty string drops its line or button.
 */
package billpay

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.chat.button.ChatButtonTemplate
import app.navigation.NavRoute
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.CloseButton
import app.ui.components.smallBorderedButton

/**
 * Renders up to four stacked text lines and skips any line that is an empty string, so with all
 * defaults it emits nothing. mInverted switches every line to the inverted text styles. It has no
 * layout of its own, so its Text and Spacer children stack only because both callers place it
 * inside a Column.
 */
@Composable
fun PaymentFailureMiddleContent(
    firstLine: String = "",
    secondLine: String = "",
    thirdLine: String = "",
    fourthLine: String = "",
    mInverted: Boolean = false

    ) {

    // The first line gets its own style. When inverted it is followed by titleSpacingInverted
    // instead of lineSpacing, which sets it apart from the lines below.
    if (firstLine.isNotEmpty()) {
        Text(
            text = firstLine,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = if (mInverted) Typography.textStyle4 else Typography.textStyle2,
        )

        if(mInverted){
            Spacer(modifier = Modifier.height(AppDimens.titleSpacingInverted))

        }else{
            Spacer(modifier = Modifier.height(AppDimens.lineSpacing))

        }
    }

    // The second and third lines each add a lineSpacing gap after themselves, so that gap stays
    // even when every later line is empty.
    if (secondLine.isNotEmpty()) {
        Text(
            text = secondLine,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = if(mInverted) Typography.textStyle76 else Typography.textStyle66
        )

        Spacer(modifier = Modifier.height(AppDimens.lineSpacing))
    }

    if (thirdLine.isNotEmpty()) {
        Text(
            text = thirdLine,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = if(mInverted) Typography.textStyle76 else Typography.textStyle66
        )

        Spacer(modifier = Modifier.height(AppDimens.lineSpacing))
    }

    // The fourth line adds no spacer, so the text block ends right at its last line.
    if (fourthLine.isNotEmpty()) {
        Text(
            text = fourthLine,
            modifier = Modifier.padding(end = 23.dp),
            textAlign = TextAlign.Start,
            style = if(mInverted) Typography.textStyle76 else Typography.textStyle66
        )

    }
}




/**
 * The light layout is used only when both mInverted and adaptiveTemplate are false, and any other
 * mix gives the dark layout with a logo. That one condition recurs for the background, the top
 * gap, the button colors, the chat routes and the close icon. For example, mInverted=false with
 * adaptiveTemplate=true still gives the onSurfaceInverse background, a 120.dp top gap and the logo
 * row.
 */
@Composable
fun PaymentFailureTemplate(
    firstLine: String = "",
    secondLine: String = "",
    thirdLine: String = "",
    fourthLine: String = "",
    topButtonTitle: String = "",
    bottomButtonTitle: String = "",
    topAction: () -> Unit = {},
    mBodyAction: () -> Unit = {},
    enableRetry: Boolean = true,
    bottomParamAction: () -> Unit = {},
    enableTopTemplate: Boolean = false,
    isBottomButton: Boolean = false,
    mInverted: Boolean = false,
    adaptiveTemplate: Boolean = false,
    onClickNotification: (String) -> Unit = {}
) {

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(
                if (!mInverted && !adaptiveTemplate) ColorPalette.white else ColorPalette.onSurfaceInverse
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Spacer(modifier = Modifier.height(if (!mInverted && !adaptiveTemplate) 150.dp else 120.dp))

        Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp)) {
            if (!mInverted && !adaptiveTemplate) {

                // The light branch passes mInverted=false explicitly. The dark branch below passes
                // true, so adaptiveTemplate alone is enough to switch the text to the inverted
                // styles.
                Column {
                    PaymentFailureMiddleContent(
                        firstLine,
                        secondLine,
                        thirdLine,
                        fourthLine,
                        mInverted = false
                    )
                }
            } else {
                // The 32.dp logo sits in its own column, pushed down by iconTopSpacing, with the
                // text column beside it after iconContentSpacing.
                Row(modifier = Modifier.fillMaxWidth()) {
                    Column {
                        Spacer(modifier = Modifier.height(AppDimens.iconTopSpacing))

                        Image(
                            painter = painterResource(id = R.drawable.app_main_logo),
                            contentDescription = "",
                            modifier = Modifier.height(32.dp).width(32.dp)
                        )
                    }

                    Spacer(modifier = Modifier.width(AppDimens.iconContentSpacing))

                    Column {
                        PaymentFailureMiddleContent(
                            firstLine,
                            secondLine,
                            thirdLine,
                            fourthLine,
                            mInverted = true
                        )
                    }
                }
            }
        }

        // This weighted spacer takes all leftover height and pushes the buttons and close control
        // to the bottom. It can do so because the outer Column fills the screen.
        Spacer(modifier = Modifier.weight(1f))

        // A single button gets extra space above it
        if ((bottomButtonTitle.isEmpty() && topButtonTitle.isNotEmpty()) ||
            (bottomButtonTitle.isNotEmpty() && topButtonTitle.isEmpty())
        ) {
            // The condition is an exclusive-or on the two titles being empty, so this gap is
            // skipped when both buttons are shown or when neither is.
            Spacer(modifier = Modifier.height(AppDimens.lineSpacing))
        }

        Column(modifier = Modifier.padding(start = 20.dp, end = 20.dp)) {
            // With enableTopTemplate set, the top action becomes a highlighted chat button, and
            // its navigation requests go to onClickNotification. The route is empty in the light
            // layout. If the title is empty, the else branch also draws nothing, so no top button
            // appears at all.
            if (enableTopTemplate && topButtonTitle.isNotEmpty()) {

                ChatButtonTemplate(
                    text = topButtonTitle,
                    onClick = {topAction.invoke()},
                    chatIntent = "OPTAPP_PAYMENTFAILED",
                    routeName = if (!mInverted && !adaptiveTemplate) "" else NavRoute.ChatLandingScreenToHomeScreen.route,
                    onNavigateTo = onClickNotification,
                    highlighted = true
                )

                // The gap appears only when a bottom button will follow.
                if (bottomButtonTitle.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(AppDimens.lineSpacing))
                }
            } else {
                if (topButtonTitle.isNotEmpty()) {
                    // The light layout fills the top button with the primary color. The dark
                    // layout reverses it to onPrimary on onSurfaceInverse.
                    val topColors = if (!mInverted && !adaptiveTemplate) {
                        ButtonDefaults.buttonColors(
                            backgroundColor = ColorPalette.primary,
                            contentColor = ColorPalette.onPrimary
                        )
                    } else {
                        ButtonDefaults.buttonColors(
                            backgroundColor = ColorPalette.onPrimary,
                            contentColor = ColorPalette.onSurfaceInverse
                        )
                    }

                    smallBorderedButton(
                        modifier = Modifier.fillMaxWidth().padding(end = 2.dp),
                        text = topButtonTitle,
                        colors = topColors,
                        borderColor = if (!mInverted && !adaptiveTemplate) ColorPalette.primaryBorder else ColorPalette.onSurfaceInverse,
                        onClick = {topAction.invoke()}
                    )

                    if (bottomButtonTitle.isNotEmpty()) {
                        Spacer(modifier = Modifier.height(AppDimens.lineSpacing))
                    }
                }
            }

            // The bottom button follows the same split as the top one. isBottomButton selects a
            // bordered chat button, and otherwise a plain bordered button is drawn. Both forms
            // call mBodyAction and are skipped when bottomButtonTitle is empty.
            if (isBottomButton && bottomButtonTitle.isNotEmpty()) {

                ChatButtonTemplate(
                    text = bottomButtonTitle,
                    onClick = {mBodyAction.invoke()},
                    chatIntent = "OPTAPP_PAYMENTFAILED",
                    routeName = if (!mInverted && !adaptiveTemplate) "" else NavRoute.ChatLandingScreenToHomeScreen.route,
                    onNavigateTo = onClickNotification,
                    hasBorder = true
                )

            } else if (bottomButtonTitle.isNotEmpty()) {
                // In the light layout only the background color is set, so the content color comes
                // from the ButtonDefaults default.
                val bottomColors = if (!mInverted && !adaptiveTemplate) {
                    ButtonDefaults.buttonColors(
                        backgroundColor = ColorPalette.onPrimary
                    )
                } else {
                    ButtonDefaults.buttonColors(
                        backgroundColor = ColorPalette.onSurfaceInverse,
                        contentColor = ColorPalette.onPrimary
                    )
                }

                smallBorderedButton(
                    modifier = Modifier.fillMaxWidth().padding(end = 2.dp),
                    text = bottomButtonTitle,
                    colors = bottomColors,
                    borderColor = if (!mInverted && !adaptiveTemplate) ColorPalette.secondaryBorder else ColorPalette.primaryBorder,
                    onClick = {mBodyAction.invoke()},
                )
            }
        }

        // bottomSpacing separates the buttons from the close control and stays in place even when
        // enableRetry hides that control.
        Spacer(modifier = Modifier.height(AppDimens.bottomSpacing))

        // enableRetry only decides whether CloseButton is drawn. Its click calls
        // bottomParamAction, and its icon is "blue" in the light layout and "white" in the dark
        // one.
        if (enableRetry) {
            CloseButton(
                iconType = if (!mInverted && !adaptiveTemplate) "blue" else "white",
                onClick = {bottomParamAction.invoke()}
            )
        }
    }
}

/**
 * The payment failure screen as PaymentFailureScreen lays it out from PaymentFailureState: title,
 * banner, sub-content and description lines, the primary and secondary actions (drawn as chat
 * buttons when disabled for in-app use, that is when chat is the action), and the close control.
 * Scheduled and AutoPay failures use the dark layout.
 */
@Composable
fun paymentFailureTemplate(
    screenTitle: String,
    banner: String,
    subContent: String = "",
    primaryActionTitle: String,
    secondaryActionTitle: String,
    primaryRoute: String,
    secondaryRoute: String,
    onPrimaryClicked: () -> Unit,
    onSecondaryClicked: () -> Unit,
    description: String,
    onDismiss: () -> Unit,
    showClose: Boolean = true,
    primaryActionDisabled: Boolean,
    secondaryActionDisabled: Boolean,
    isSchedulePayment: Boolean,
    isMSL: Boolean,
    onAction: (String) -> Unit
) {
    // primaryActionDisabled feeds enableTopTemplate, so a disabled primary action is still drawn
    // and clickable, as a chat button that calls onPrimaryClicked. secondaryActionDisabled works
    // the same way through isBottomButton. adaptiveTemplate keeps its false default, so the dark
    // layout comes only from mInverted. For example, isSchedulePayment=false with isMSL=true gives
    // mInverted=true, which selects the logo layout and the chat route.
    PaymentFailureTemplate(
        firstLine = screenTitle,
        secondLine = banner,
        thirdLine = subContent,
        fourthLine = description,
        topButtonTitle = primaryActionTitle,
        bottomButtonTitle = secondaryActionTitle,
        topAction = onPrimaryClicked,
        mBodyAction = onSecondaryClicked,
        enableRetry = showClose,
        bottomParamAction = onDismiss,
        enableTopTemplate = primaryActionDisabled,
        isBottomButton = secondaryActionDisabled,
        mInverted = isSchedulePayment || isMSL,
        onClickNotification = onAction
    )
}
