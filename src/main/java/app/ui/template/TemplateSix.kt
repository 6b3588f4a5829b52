/*
 * Builds a step screen with a top bar (back, progress and help), a centred title, body text,
 * optional extra content, and buttons pinned to the bottom. TemplateSix turns the plain body
 * string into an AnnotatedString and hands everything to TemplateSixScaffold. The scaffold works
 * out the back action and wraps the layout in BaseContainer. TemplateSixContent then lays out a
 * full-height column from top to bottom, with a weighted spacer between the content and the
 * buttons.
 */
package app.ui.template

import app.ui.components.renderStandardText
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.StandardText
import app.ui.components.TextWithHyperlink
import app.ui.template2.bottomVerticalButtons

/**
 * This is the entry point for callers with plain text. It passes no onBack, so the scaffold always
 * uses the system back dispatcher for back presses.
 */
@Composable
fun TemplateSix(
    showTop: Boolean = false,
    onHelpClick: () -> Unit,
    fraction: Float,
    title: String = "",
    secondaryText: String,
    onBodyLinkClick: (() -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,

    primaryBtnText: String,
    primaryBtnAction: () -> Unit,

    tertiaryText: String = "",
    onTertiaryAction: (() -> Unit)? = null,
) {
    val annotatedTitle = title
    // The AnnotatedString constructor adds no styles or annotations here. The title stays a plain
    // String because the scaffold takes one.
    val annotatedSecondaryText = AnnotatedString(secondaryText)

    TemplateSixScaffold(
        showTop = showTop,
        fraction = fraction,
        onHelpClick = onHelpClick,
        title = annotatedTitle,
        secondaryText = annotatedSecondaryText,
        onBodyLinkClick = onBodyLinkClick,
        extraContent = extraContent,
        primaryBtnText = primaryBtnText,
        primaryBtnAction = primaryBtnAction,
        tertiaryText = tertiaryText,
        onTertiaryAction = onTertiaryAction,
    )
}

/**
 * This takes secondaryText already as an AnnotatedString, so callers that need styled text can
 * call it directly. They can also supply their own onBack.
 */
@Composable
fun TemplateSixScaffold(
    showTop: Boolean = false,
    onBack: (() -> Unit)? = null,
    onHelpClick: () -> Unit,
    fraction: Float,
    title: String = "",
    secondaryText: AnnotatedString,
    onBodyLinkClick: (() -> Unit)? = null,
    extraContent: (@Composable () -> Unit)? = null,

    primaryBtnText: String,
    primaryBtnAction: () -> Unit,

    tertiaryText: String = "",
    onTertiaryAction: (() -> Unit)? = null,
) {
    // This is null when no owner is provided in the composition, and then the fallback lambda does
    // nothing on back. Keying remember on the dispatcher keeps one lambda across recompositions
    // and makes a new one only when the dispatcher changes.
    val backDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Without an explicit back action, fall back to the system back dispatcher
    val resolvedOnBack = onBack ?: remember<() -> Unit>(backDispatcher) { { backDispatcher?.onBackPressed() } }

    BaseContainer {
        TemplateSixContent(
            showTop = showTop,
            onBack = resolvedOnBack,
            fraction = fraction,
            onHelpClick = onHelpClick,
            title = title,
            secondaryText = secondaryText,
            onBodyLinkClick = onBodyLinkClick,
            extraContent = extraContent,
            primaryBtnAction = primaryBtnAction,
            primaryBtnText = primaryBtnText,
            tertiaryText = tertiaryText,
            onTertiaryAction = onTertiaryAction,
        )
    }
}

/**
 * onBack arrives non-null because the scaffold has already resolved it.
 */
@Composable
private fun TemplateSixContent(
    showTop: Boolean,
    onBack: () -> Unit,
    fraction: Float,
    onHelpClick: () -> Unit,
    title: String,
    secondaryText: AnnotatedString,
    onBodyLinkClick: (() -> Unit)?,
    extraContent: (@Composable () -> Unit)?,

    primaryBtnAction: () -> Unit,
    primaryBtnText: String,

    tertiaryText: String,
    onTertiaryAction: (() -> Unit)?,
) {
    // fillMaxSize gives the column the full height, which the weighted spacer below needs in order
    // to push the buttons down.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Top bar
        TopContentTemplate(
            onBack = onBack,
            showBack = true,
            progress = fraction,
            showProgress = true,
            onHelp = onHelpClick,
        )

        // Title
        StandardText(modifier = Modifier.padding(horizontal = 16.dp),
            text = title,
            style = Typography.textStyle16,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.height(AppDimens.titleSpacing))

        // body content

        TextWithHyperlink(modifier = Modifier.padding(horizontal = AppDimens.horizontalPadding), text = secondaryText, style = Typography.textStyle66, onClick = onBodyLinkClick
        )
        // When extraContent is null, no Box is emitted, so the weighted spacer comes straight
        // after the body text.
        if (extraContent != null) {
            Box(modifier = Modifier.padding(horizontal = AppDimens.horizontalPadding)
            ) {
                extraContent()
            }
        }

        // This takes all the height left over after the content above and the buttons, so the
        // buttons sit at the bottom however short the content is.
        Spacer(modifier = Modifier.weight(1f))
        // bottomBtn
        bottomVerticalButtons(
            onPrimaryClick = primaryBtnAction,
            primaryTitle = primaryBtnText,
            showDivider = false,

            secondaryTitle = tertiaryText,
            onSecondaryClick = onTertiaryAction,
            horizontalPadding = AppDimens.horizontalPadding,
        )
        // This keeps a fixed gap between the buttons and the bottom edge.
        Spacer(modifier = Modifier.height(AppDimens.bottomSpacing))
    }
}
