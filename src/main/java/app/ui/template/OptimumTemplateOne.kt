/*
 * Lays out a full-screen Compose template: an icon, a centred title, three stacked title/subtitle
 * pairs, an optional tappable link line, then a bottom group with one button that is always shown,
 * an optional second button and an optional close button. All content arrives as parameters and
 * every string defaults to empty, so callers show or hide sections by passing or leaving out text.
 * The function declares no state of its own and only calls the callbacks from the buttons and the
 * link.
 */
package app.ui.template

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.BaseContainer
import app.ui.components.TitleWithSubtitle
import app.ui.components.StandardText
import app.ui.components.CloseButton
import app.ui.components.SecondaryButton
import app.ui.components.standardButton
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.R

/**
 * With only defaults, the screen shows the icon, the pairs and a first button with empty text,
 * hides the second button because primaryLabel is empty, and shows the close button.
 */
@Composable
fun OptimumTemplateOne(
    iconResId: Int = R.drawable.ic_template_one_icon,
    title: String = "",
    topSpacing: Dp = 25.dp,
    subtitle: String = "",
    subtitleHeading: String = "",
    subtitleHeading1: String = "",
    subtitleBody: String = "",
    subtitleBody1: String = "",
    subtitle1: String = "",
    subtitle2: String = "",
    optionalSubtitle1: String = "",
    primaryAction: () -> Unit = {},
    primaryLabel: String = "",
    secondaryAction: () -> Unit = {},
    showCloseButton: Boolean = true,
    closeAction: () -> Unit = {},
    bottomContent: () -> Unit = {},
) {

    BaseContainer(
        modifier = Modifier.background(color = ColorPalette.surfaceVariant),
    ) {

        // Modifiers apply in order, so the onTertiary background and full size apply inside
        // whatever AppUtil.paddingModifier adds.
        Column(
            modifier = Modifier
                .then(AppUtil.paddingModifier)
                .background(color = ColorPalette.onTertiary)
                .fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))

            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                contentAlignment = Alignment.Center,
            ) {
                Image(
                    painter = painterResource(id = iconResId),
                    contentDescription = "",
                    modifier = Modifier,
                )
            }

            Spacer(modifier = Modifier.height(AppDimens.itemSpacing))

            StandardText(
                text = title,
                textAlign = TextAlign.Center,
                style = Typography.textStyle2,
            )

            // Unlike the fixed AppDimens gaps, this one is set by the caller and defaults to
            // 25.dp.
            Spacer(modifier = Modifier.height(topSpacing))

            // Arguments are positional and the names do not match their roles: the pairs are
            // (subtitle, subtitleHeading), (subtitleHeading1, subtitleBody) and (subtitleBody1,
            // subtitle1).
            TitleWithSubtitle(subtitle, subtitleHeading)

            Spacer(modifier = Modifier.height(AppDimens.pairSpacing))

            TitleWithSubtitle(subtitleHeading1, subtitleBody)

            Spacer(modifier = Modifier.height(AppDimens.pairSpacing))

            TitleWithSubtitle(subtitleBody1, subtitle1)

            // When subtitle2 is empty, both the link and the spacer above it are skipped, so no
            // extra gap is left.
            if (subtitle2.isNotEmpty()) {
                Spacer(modifier = Modifier.height(AppDimens.pairSpacing))

                // Clickable text that ignores repeated taps within a short interval
                StandardText(
                    modifier = Modifier.composed {
                        // composed builds the modifier while each element is composed, giving
                        // every usage its own instance; bottomContent serves as the link's tap
                        // handler.
                        SingleClickModifier(bottomContent).applyClickGuard(this)
                    },
                    text = subtitle2,
                    color = ColorPalette.linkColor,
                    textAlign = TextAlign.Center,
                    style = Typography.linkTextStyle,
                )
            }

            // Takes up all leftover height in the full-size Column, which pushes the buttons to
            // the bottom.
            Spacer(modifier = Modifier.weight(1f))

            // The fully qualified Material 2 ButtonDefaults keeps it apart from the imported
            // Material 3 ButtonDefaults used by SecondaryButton.
            standardButton(
                modifier = Modifier.padding(end = 2.dp),
                text = optionalSubtitle1,
                colors = androidx.compose.material.ButtonDefaults.buttonColors(
                    ColorPalette.buttonContainerColor,
                    ColorPalette.onTertiary,
                ),
                textColor = ColorPalette.buttonTextColor,
                onClick = { primaryAction() },
            )

            Spacer(modifier = Modifier.height(AppDimens.itemSpacing))

            // The button appears whenever primaryLabel is set, but its enabled state follows
            // optionalSubtitle1, the text of the button above.
            if (primaryLabel.isNotEmpty()) {
                // Only enabled when the primary button has a label
                SecondaryButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(end = 2.dp),
                    text = primaryLabel,
                    colors = ButtonDefaults.buttonColors(ColorPalette.onTertiary),
                    textColor = ColorPalette.secondaryButtonTextColor,
                    enabled = optionalSubtitle1.isNotEmpty(),
                    onClick = { secondaryAction() },
                )
            }

            Spacer(modifier = Modifier.height(AppDimens.sectionSpacing))

            // Hidden only when the caller passes false; the default is true.
            if (showCloseButton) {
                CloseButton(onClick = { closeAction() })
            }
        }
    }
}
