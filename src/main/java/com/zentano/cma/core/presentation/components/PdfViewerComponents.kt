package com.zentano.cma.core.presentation.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.theme.ColorPalette
import app.ui.components.CloseButton
import com.zentano.cma.core.util.statusBarPadding

/** The strip behind the status bar at the top of a full-screen page, with the page's own content. */
@Composable
fun HeaderContainer(content: @Composable () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(statusBarPadding)
            .background(ColorPalette.white)
    ) {
        content()
    }
}

/** A 24 dp icon. */
@Composable
fun IconImage(modifier: Modifier, painter: Painter, contentDescription: String) {
    Image(painter = painter, contentDescription = contentDescription, modifier = modifier.size(24.dp))
}

/** The close control at the bottom of a full-screen page; taps do nothing while not enabled. */
@Composable
fun BottomCloseButton(enabled: Boolean = true, onClick: () -> Unit) {
    CloseButton(onClick = { if (enabled) onClick() })
}
