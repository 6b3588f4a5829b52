package app.ui.template

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

/**
 * [TemplateSixScaffold] for callers that name its parts after the screen they fill: the action
 * item is the top bar's back action, the description's link runs [onPrimaryButtonClick], and the
 * two bottom buttons are the primary and the tertiary one. [demoAccountDetails], when given, is
 * shown under the description.
 */
@Composable
fun OptimumTemplateSixScaffold(
    showActionView: Boolean = false,
    onActionItemClick: (() -> Unit)? = null,
    onHelpClick: () -> Unit,
    welcomeTitle: String = "",
    topDescription: AnnotatedString,
    demoAccountDetails: (@Composable () -> Unit)? = null,
    onPrimaryButtonClick: (() -> Unit)? = null,
    bottomPrimaryBtnTitle: String,
    onBottomPrimaryButtonClick: () -> Unit,
    bottomSecondaryBtnTitle: String = "",
    onBottomSecondaryButtonClick: (() -> Unit)? = null,
    progressValue: Float,
) {
    TemplateSixScaffold(
        showTop = showActionView,
        onBack = onActionItemClick,
        onHelpClick = onHelpClick,
        fraction = progressValue,
        title = welcomeTitle,
        secondaryText = topDescription,
        onBodyLinkClick = onPrimaryButtonClick,
        extraContent = demoAccountDetails,
        primaryBtnText = bottomPrimaryBtnTitle,
        primaryBtnAction = onBottomPrimaryButtonClick,
        tertiaryText = bottomSecondaryBtnTitle,
        onTertiaryAction = onBottomSecondaryButtonClick,
    )
}
