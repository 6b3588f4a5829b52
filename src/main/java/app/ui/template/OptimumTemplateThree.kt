/*
 * Builds a full-screen white page as one horizontally centered column: an optional fixed-height
 * spacer, an optional top bar, a text and image block, then a button area pushed to the bottom.
 * Most parameters pass straight through to the shared template pieces, so this function mainly
 * sets their order, visibility and back handling. The top bar's back action and the footer link
 * both call the system back dispatcher, while help navigates through onNavigate with the help
 * route.
 */
package app.ui.template

import com.zentano.cma.R
import androidx.compose.ui.res.stringResource
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.navigation.NavRoute
import app.ui.components.BaseContainer
import app.ui.template2.bottomContentTemplate

/**
 * Only primaryText and primaryBtnText are required; every other parameter has a default, e.g.
 * topContentHeight 0.1f becomes the top bar's iconHeight.
 */
@Composable
fun OptimumTemplateThree(
    onNavigate: (String) -> Unit = {},
    showBackButton: Boolean = true,
    showTopIcon: Boolean = true,
    topContentHeight: Float = 0.1f,
    showTopClose: Boolean = true,
    middleImageRes: Int = 0,
    showMiddleImage: Boolean = false,
    showMiddleText: Boolean = true,
    middleTitle: String = "",
    middleImageStyle: ImageDisplayStyle = ImageDisplayStyle.CIRCLE,
    showMiddleSubtitle: Boolean = true,
    primaryText: String,
    primaryTextStyle: TextStyle = Typography.textStyle29,
    secondaryText: String = "",
    secondaryTextStyle: TextStyle = Typography.textStyle66,
    altText: AnnotatedString? = null,
    onBodyTextClick: (() -> Unit)? = null,
    extraItems: List<@Composable () -> Unit>? = null,
    primaryBtnText: String,
    onPrimaryClick: () -> Unit = {},
    secondaryBtnText: String = "",
    onSecondaryClick: (() -> Unit)? = null,
    showFooter: Boolean = false,
    showTopContent: Boolean = true,
    showSpacer: Boolean = false,
    spacerHeight: Dp = 0.dp
){
    // Taken from the composition local; when no owner is provided this is null, and the safe calls
    // below turn both back actions into no-ops.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher

    BaseContainer(
        modifier = Modifier.background(ColorPalette.white)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // spacerHeight only takes effect when showSpacer is true; the 0.dp default leaves no
            // gap even if the flag is set.
            if (showSpacer) {
                Spacer(modifier = Modifier.height(spacerHeight))
            }
            // When false, the top bar is not composed at all, so its back, close and help handlers
            // are never attached.
            if (showTopContent) {
                OptimumTopContentTemplate.renderTemplate(
                    showBackButton = showBackButton,
                    onBackButtonClick = { backDispatcher?.onBackPressed() },
                    showRintentecterIcon = showTopIcon,
                    iconHeight = topContentHeight,
                    showCloseButton = showTopClose,
                    onHelpClick = { onNavigate(NavRoute.Help.route) }
                )
            }
            TemplateText(
                showTitle = showMiddleText,
                showImage = showMiddleImage,
                title = middleTitle,
                image = middleImageRes,
                imagePlace = middleImageStyle,
                showSupportText = showMiddleSubtitle,
                primaryText = primaryText,
                primaryTextStyle = primaryTextStyle,
                secondaryText = secondaryText,
                secondaryTextStyle = secondaryTextStyle,
                altText = altText,
                onBodyTextClick = onBodyTextClick,
                customContentItems = extraItems
            )
            // Absorbs all vertical space left after the items above, which keeps the buttons below
            // at the bottom of the column; weight is available here only because this call is
            // inside the Column's scope.
            Spacer(modifier = Modifier.weight(1f))
            // Buttons are always stacked vertically; the footer link gets the go-back string only
            // when showFooter is true, otherwise an empty title, while its click handler is passed
            // either way.
            bottomContentTemplate(
                showVerticalButtons = true,
                primaryTitle = primaryBtnText,
                onPrimaryClick = onPrimaryClick,
                secondaryTitle = secondaryBtnText,
                onSecondaryClick = onSecondaryClick,
                linkTitle = if (showFooter) stringResource(R.string.go_back) else "",
                onLinkClick = {backDispatcher?.onBackPressed() },
                horizontalPadding = AppDimens.horizontalPadding
            )
        }

    }
}
