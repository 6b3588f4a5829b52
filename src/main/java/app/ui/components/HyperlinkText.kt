package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import app.theme.Typography

/**
 * Text with a link span: onClick gets the character offset tapped, and the caller checks whether it
 * falls on its link annotation. linkText names the link for accessibility.
 */
@Composable
fun HyperlinkText(text: AnnotatedString, modifier: Modifier = Modifier, linkText: String, onClick: (Int) -> Unit) {
    ClickableText(
        text = text,
        modifier = modifier.semantics { contentDescription = linkText },
        style = Typography.bodyStyle,
        onClick = onClick
    )
}

/** A transparent layer over the screen that dismisses it when tapped. */
@Composable
fun DismissOverlay(onDismiss: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Transparent)
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onDismiss)
    )
}
