package app.ui.template

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.TextWithHyperlink

/**
 * The top of the Optimum templates: the bar with the back arrow and the help link, then the brand
 * logo in a box that takes [iconHeight] (a fraction) of the screen's height.
 */
object OptimumTopContentTemplate {

    @Composable
    fun renderTemplate(
        showBackButton: Boolean = true,
        onBackButtonClick: () -> Unit = {},
        showRintentecterIcon: Boolean = true,
        iconHeight: Float = 0.1f,
        showCloseButton: Boolean = true,
        onHelpClick: () -> Unit = {},
    ) {
        TopContentTemplate(
            showBack = showBackButton,
            onBack = onBackButtonClick,
            showProgress = false,
            showHelp = showCloseButton,
            onHelp = onHelpClick,
        )
        if (showRintentecterIcon) {
            Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(iconHeight)) {
                LogoTemplate()
            }
        }
    }
}

/**
 * The middle of the Optimum templates: an optional image and title, the main text, the support
 * text, a text with a link, and any extra items the screen adds, one under the other.
 */
@Composable
fun TemplateText(
    showTitle: Boolean = false,
    showImage: Boolean = false,
    title: String = "",
    image: Int = 0,
    imagePlace: ImageDisplayStyle = ImageDisplayStyle.CIRCLE,
    showSupportText: Boolean = true,
    primaryText: String,
    primaryTextStyle: TextStyle = Typography.textStyle29,
    secondaryText: String = "",
    secondaryTextStyle: TextStyle = Typography.textStyle66,
    altText: AnnotatedString? = null,
    onBodyTextClick: (() -> Unit)? = null,
    customContentItems: List<@Composable () -> Unit>? = null,
) {
    // OptimumTemplateThree, the only caller, draws these texts on ColorPalette.white, where the
    // yellow of the numbered styles cannot be read; they take the dark text colour instead.
    val textColor = ColorPalette.onSurfaceVariant
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = AppDimens.horizontalPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (showImage && image != 0) {
            val shape = when (imagePlace) {
                ImageDisplayStyle.CIRCLE -> Modifier.size(200.dp).clip(CircleShape)
                ImageDisplayStyle.RECTANGLE -> Modifier.fillMaxWidth().height(200.dp)
                ImageDisplayStyle.ROUNDED_RECTANGLE -> Modifier.fillMaxWidth().clip(RoundedCornerShape(20.dp))
            }
            Image(
                painter = painterResource(id = image),
                contentDescription = title,
                modifier = shape,
                contentScale = ContentScale.Crop,
            )
            Spacer(modifier = Modifier.height(AppDimens.spacingLarge))
        }
        if (showTitle && title.isNotEmpty()) {
            Text(text = title, modifier = Modifier.fillMaxWidth(), color = textColor, textAlign = TextAlign.Center, style = Typography.textStyle37)
            Spacer(modifier = Modifier.height(AppDimens.spacingSmall))
        }
        Text(text = primaryText, modifier = Modifier.fillMaxWidth(), color = textColor, textAlign = TextAlign.Center, style = primaryTextStyle)
        if (showSupportText && secondaryText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
            Text(text = secondaryText, modifier = Modifier.fillMaxWidth(), color = textColor, textAlign = TextAlign.Center, style = secondaryTextStyle)
        }
        if (altText != null && altText.isNotEmpty()) {
            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
            TextWithHyperlink(text = altText, style = secondaryTextStyle.copy(color = textColor), onClick = onBodyTextClick)
        }
        customContentItems?.forEach { item ->
            Spacer(modifier = Modifier.height(AppDimens.spacingMedium))
            item()
        }
    }
}
