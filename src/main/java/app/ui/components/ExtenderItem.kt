package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.zentano.cma.core.util.CMAAnalytics

/**
 * The "not seeing your extender?" entry at the end of the Wi-Fi home options: a title, a line of help and the chat
 * button, which opens chat from the Wi-Fi page (analyticsTag names where it was opened from).
 */
@Composable
fun ExtenderItem(
    onNavigate: (String) -> Unit,
    title: Int,
    desc: Int,
    analyticsTag: String,
) {
    HelpWithChat(
        onNavigateTo = { route ->
            CMAAnalytics.logAction(analyticsTag, "onclick-Chat us")
            onNavigate(route)
        },
        titleId = title,
        messageId = desc,
    )
}

/** Lets a Wi-Fi home section span the whole width of the page. */
fun Modifier.decorate(): Modifier = this.fillMaxWidth()
