package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppDimens
import app.theme.ColorPalette

/**
 * A screen's frame: its [content], a [banner] message across the top while there is one (a tap on
 * its text calls [onBannerAction], on the close mark [onBannerDismiss]), and a spinner over it all
 * while [isLoading].
 */
@Composable
fun BaseScreen(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    banner: String? = null,
    onBannerDismiss: () -> Unit = {},
    onBannerAction: () -> Unit = {},
    content: @Composable () -> Unit,
) {
    Box(modifier = Modifier.fillMaxSize().then(modifier)) {
        content()
        if (!banner.isNullOrEmpty()) {
            Row(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .fillMaxWidth()
                    .background(ColorPalette.errorFixed)
                    .padding(
                        horizontal = AppDimens.bannerHorizontalPadding,
                        vertical = AppDimens.bannerVerticalPadding
                    ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                StandardText(
                    modifier = Modifier.weight(1f).clickable { onBannerAction() },
                    text = banner,
                    color = Color.White
                )
                StandardText(
                    modifier = Modifier.padding(start = AppDimens.bannerTextPadding).clickable { onBannerDismiss() },
                    text = "\u2715",
                    color = Color.White
                )
            }
        }
        if (isLoading) {
            Loader()
        }
    }
}
