/*
 * Draws the rounded top of a bottom sheet: bottomSheetHeader wraps a white, elevated surface
 * around bottomSheetHeaderContent. That inner function shows either the caller's content or a
 * padded title, followed by an optional divider, and every option passes straight through from the
 * public function to the private one.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape
import app.theme.Typography
/**
 * By default it shows header in textStyle24 with a divider below it, and content is ignored unless
 * customContent is true.
 */
@Composable
fun bottomSheetHeader(
    header: String,
    textStyle: TextStyle = Typography.textStyle24,
    showDivider: Boolean = true,
    customContent: Boolean = false,
    content: @Composable () -> Unit = {}
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only the two top corners are rounded, at 16 dp, and the bottom edge stays square.
        Surface(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 0.dp)
                .fillMaxWidth(),
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp, bottomStart = 0.dp, bottomEnd = 0.dp),
            color = Color.White,
            elevation = 10.dp
        ) {
            bottomSheetHeaderContent(customContent, content, header, textStyle, showDivider)
        }
    }
}

@Composable
private fun bottomSheetHeaderContent(
    customContent: Boolean,
    content: @Composable (() -> Unit),
    header: String,
    textStyle: TextStyle,
    showDivider: Boolean
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // customContent replaces the whole body, so when it is true, header and textStyle are not
        // used at all.
        if (customContent) {
            content()
        } else {
            Text(
                text = header,
                style = textStyle,
                modifier = Modifier
                        .padding(start = 20.dp, end = 20.dp, top = 15.dp, bottom = 24.dp)
            )
        }

        // The divider does not depend on customContent, so custom content still gets a 1 dp light
        // gray rule unless showDivider is false.
        if (showDivider) {
            Divider(
                thickness = 1.dp,
                color = Color.LightGray
            )
        }
    }
}
