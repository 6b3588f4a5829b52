package troubleshoot

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.theme.ThemeDefaults
import app.ui.components.CloseButton
import app.ui.components.standardButton
import com.zentano.cma.R

/**
 * A panel that rises from the bottom of the troubleshoot screens: back and cancel on top, an
 * optional title, the header and text, the caller's step list, the main action and a close button.
 */
@Composable
fun TroubleshootBottomSheet(
    bottomSheetContent: @Composable () -> Unit = {},
    title: String = "",
    header: String = "",
    contentText: String = "",
    shouldShowSecondaryCta: Boolean = true,
    secondaryButtonClicked: () -> Unit = {},
    shouldShowPrimaryButton: Boolean = true,
    isPrimaryButtonEnable: Boolean = true,
    primaryButtonClicked: () -> Unit = {},
    info1Text: String = "",
    info1ClickListener: () -> Unit = {},
    closeButtonClicked: () -> Unit = {},
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.scrim),
        contentAlignment = Alignment.BottomCenter
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorPalette.white, RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp))
                .padding(start = AppDimens.spacingMedium, top = AppDimens.spacingLarge, end = AppDimens.spacingMedium)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (shouldShowSecondaryCta) {
                    Image(
                        painter = painterResource(R.drawable.ic_template_back),
                        contentDescription = "back",
                        modifier = Modifier.composed { SingleClickModifier(secondaryButtonClicked).invoke(this) }
                    )
                } else {
                    Spacer(Modifier.size(1.dp))
                }
                if (shouldShowPrimaryButton) {
                    Text(
                        text = stringResource(R.string.common_cancel_button),
                        modifier = if (isPrimaryButtonEnable) Modifier.composed { SingleClickModifier(primaryButtonClicked).invoke(this) } else Modifier,
                        style = TextStyle(
                            color = ColorPalette.error,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Medium,
                            fontFamily = ThemeDefaults.buttonStyles,
                            lineHeight = 20.sp
                        )
                    )
                }
            }
            Column(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .verticalScroll(rememberScrollState())
            ) {
                if (title.isNotEmpty()) {
                    Spacer(Modifier.height(AppDimens.spacingMedium))
                    Text(text = title, style = AppTypography.bodyMedium)
                }
                Spacer(Modifier.height(AppDimens.spacingMedium))
                Text(text = header, style = AppTypography.headlineLarge)
                if (contentText.isNotEmpty()) {
                    Spacer(Modifier.height(AppDimens.spacingMedium))
                    Text(text = contentText, style = AppTypography.bodyLarge)
                }
                bottomSheetContent()
            }
            if (info1Text.isNotEmpty()) {
                Spacer(Modifier.height(AppDimens.spacingLarge))
                standardButton(Modifier, info1Text, onClick = info1ClickListener)
            }
            CloseButton(onClick = closeButtonClicked)
        }
    }
}
