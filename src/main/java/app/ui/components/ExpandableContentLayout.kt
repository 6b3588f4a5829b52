package app.ui.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A rename screen's layout: the [header] and under it the [overlay] (the options), scrolling together, with the
 * [footer] (the buttons) over the bottom. While [expanded] (a custom name is typed) the space under the options
 * grows by [radius] dp, over 300 ms, so that the field can scroll above the keyboard and the footer.
 */
@Composable
fun ExpandableContentLayout(
    expanded: Boolean,
    header: @Composable () -> Unit,
    overlay: @Composable () -> Unit,
    footer: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    radius: Int = 0,
) {
    val extraSpace by animateDpAsState(if (expanded) radius.dp else 0.dp, tween(300))
    Box(modifier = Modifier.fillMaxSize().then(modifier), contentAlignment = Alignment.BottomCenter) {
        Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
            header()
            overlay()
            Spacer(modifier = Modifier.fillMaxWidth().height(125.dp + extraSpace))
        }
        footer()
    }
}
