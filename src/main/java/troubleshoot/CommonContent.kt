package troubleshoot

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import app.theme.AppDimens
import app.theme.AppTypography
import app.theme.ColorPalette
import app.ui.components.Loader
import app.ui.components.standardButton
import com.zentano.cma.R
import com.zentano.cma.core.util.ChatButton
import com.zentano.cma.core.util.ChatButtonType

/**
 * The body of the troubleshoot info pages: a back arrow, a title, up to three lines of text, the
 * main button, and a chat button opened under [screenName]. [maxWidth] is the least height the
 * body takes, so the buttons stay at its bottom.
 */
@Composable
fun CommonContent(
    maxWidth: Dp,
    title: String,
    desc1: String = "",
    desc2: String = "",
    desc3: String = "",
    firstBtn: String = "",
    onCardButtonClick: () -> Unit = {},
    onActionButtonClick: () -> Unit = {},
    onDismiss: () -> Unit = {},
    isShowProgressBar: Boolean = false,
    screenName: String = "",
    isBackButtonTopRow: Boolean = true,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = maxWidth)
            .background(ColorPalette.white)
            .padding(horizontal = AppDimens.spacingMedium, vertical = AppDimens.spacingLarge)
    ) {
        if (isBackButtonTopRow) {
            Image(
                painter = painterResource(R.drawable.ic_template_back),
                contentDescription = "back",
                modifier = Modifier.composed { SingleClickModifier(onDismiss).invoke(this) }
            )
            Spacer(Modifier.height(AppDimens.spacingMedium))
        }
        Text(text = title, style = AppTypography.headlineLarge)
        listOf(desc1, desc2, desc3).filter { it.isNotEmpty() }.forEach { line ->
            Spacer(Modifier.height(AppDimens.spacingMedium))
            Text(text = line, style = AppTypography.bodyLarge)
        }
        if (isShowProgressBar) {
            Loader()
        }
        Spacer(Modifier.height(AppDimens.spacingLarge))
        if (firstBtn.isNotEmpty()) {
            standardButton(Modifier, firstBtn, onClick = onCardButtonClick)
            Spacer(Modifier.height(AppDimens.spacingMedium))
        }
        ChatButton(
            buttonType = ChatButtonType.STANDARD,
            chatIntent = screenName,
            chatAction = onActionButtonClick,
        )
    }
}
