/*
 * Draws the large spotlight card as a fixed-size rounded Surface, and the whole card is wired to
 * onSecondaryAction through singleClick. The body is picked in a set order: a native ad when
 * showNativeAd is set, the AppointmentSpotlight view for CardType.APPOINTMENT, and otherwise a
 * built-in layout. That layout has an image, a title, an optional subtitle, an 80 dp action strip
 * at the bottom and an optional info icon in the corner. onPrimaryAction goes to the button or
 * description link, and onTertiaryAction goes to the info icon or the appointment image.
 */
package home.spotlight.templateone

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ads.RegionalNativeAd
import app.appointment.moreinfo.AppointmentSpotlight
import app.theme.AppDimens
import app.theme.ColorPalette
import app.theme.Typography
import app.ui.components.ShowNativeAdView
import app.ui.components.StandardText
import app.ui.components.tinyButton
import billpay.CardType
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Button
import app.ui.components.singleClick
import com.zentano.cma.core.util.spotlightCardHeightLarge
import com.zentano.cma.core.util.spotlightCardWidthLarge
import spotlight.components.StandardSpotlightImage

/**
 * imageInfo is never read here; it is passed unchanged to StandardSpotlightImage or, as calData,
 * to AppointmentSpotlight. variant and button.alignment only tune spacing and arrangement in the
 * built-in layout.
 */
@Composable
fun SpotlightCardLargeTemplateOne(
    variant: String = "",
    isHighlighted: Boolean = false,
    title: String = "",
    subtitle: String = "",
    showInfoIcon: Boolean = false,
    hideInfoIcon: Boolean = false,
    showTinyButton: Boolean = true,
    onPrimaryAction: () -> Unit = {},
    onSecondaryAction: () -> Unit = {},
    onTertiaryAction: () -> Unit = {},
    buttonText: String = "",
    description: String = "",
    showNativeAd: Boolean = false,
    regionalNativeAd: RegionalNativeAd? = null,
    button: Button = Button(),
    cardType: CardType = CardType.OUTAGE,
    image: String,
    imageInfo: Triple<String, String, String> = Triple("", "", ""),
) {
    // Width and height come from shared size constants, so every large template card has the same
    // footprint whichever of the three bodies is drawn inside it.
    Surface(
        modifier = Modifier
            .width(spotlightCardWidthLarge)
            .height(spotlightCardHeightLarge)
            .singleClick(onSecondaryAction),
        shape = RoundedCornerShape(10.dp),
    ) {
        // The ad check comes before the cardType check, so an APPOINTMENT card with showNativeAd
        // set still shows the ad. regionalNativeAd may be null and is passed on as it is.
        if (showNativeAd) {
            ShowNativeAdView(regionalAd = regionalNativeAd, isLarge = true)
        } else if (cardType == CardType.APPOINTMENT) {
            // description becomes the appointment link text, and the info-icon rule (shown and not
            // hidden) decides whether the appointment view is clickable.
            AppointmentSpotlight(
                image = image,
                calData = imageInfo,
                headerTxt = title,
                contentTxt = subtitle,
                link = description,
                clickable = showInfoIcon && !hideInfoIcon,
                onLinkClick = { onPrimaryAction() },
                onImageClick = { onTertiaryAction() },
            )
        } else {
            // contentAlignment TopEnd matters only for the info icon, the second child of this
            // Box, which is placed at the top-right corner over the content.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .background(
                            color =
                                if (isHighlighted) {
                                    ColorPalette.onTertiary
                                } else {
                                    ColorPalette.errorFixed
                                },
                        ).padding(
                            horizontal = AppDimens.contentPadding,
                            vertical = AppDimens.contentPadding,
                        ),
                contentAlignment = Alignment.TopEnd,
            ) {
                // This Box layers the content column and the action strip. BottomCenter pins the
                // 80 dp action strip to the bottom edge while the content column fills the whole
                // area.
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    // The 80 dp bottom padding matches the action strip height so that text never
                    // runs under the button. For example, with showTinyButton false and
                    // description empty, the padding is 0 and the column uses the full height.
                    Column(
                        modifier =
                            Modifier
                                .fillMaxSize()
                                .padding(
                                    bottom = if (showTinyButton || description.isNotEmpty()) 80.dp else 0.dp,
                                ),
                        verticalArrangement =
                            if (button.alignment != "baseline") {
                                // Any alignment other than exactly "baseline", including an empty
                                // one, gives SpaceBetween, which pushes the image to the top and
                                // the text to the bottom. "baseline" gives SpaceAround instead.
                                Arrangement.SpaceBetween
                            } else {
                                Arrangement.SpaceAround
                            },
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // The image is capped at 120 dp so that the title and subtitle keep room
                        // on the fixed-height card.
                        StandardSpotlightImage(
                            Modifier.heightIn(max = 120.dp),
                            image,
                            imageInfo,
                        )

                        // The when branches are checked in order, so cardType wins over variant.
                        // For example, a NETWORK card with variant "payment2" gets 25 dp, not 44
                        // dp, and an unlisted variant falls to 40 dp.
                        Spacer(
                            modifier =
                                Modifier.height(
                                    when {
                                        cardType == CardType.NETWORK ||
                                            cardType == CardType.DEAD_SPOT ||
                                            cardType == CardType.SELF_INSTALL -> 25.dp
                                        variant == "billing_unavailable" || variant == "autopay3" -> 15.dp
                                        variant == "payment2" -> 44.dp
                                        else -> 40.dp
                                    },
                                ),
                        )

                        // The title and subtitle share one color rule and swap colors together
                        // with isHighlighted.
                        Text(
                            text = title,
                            modifier = Modifier.fillMaxWidth(),
                            color = if (isHighlighted) ColorPalette.error else ColorPalette.surfaceTint,
                            textAlign = TextAlign.Center,
                            maxLines = 3,
                            style = Typography.textStyle16,
                        )

                        // The spacer is placed inside the check so that an empty subtitle leaves
                        // no stray gap under the title.
                        if (subtitle.isNotEmpty()) {
                            Spacer(modifier = Modifier.height(AppDimens.textSpacing))
                            Text(
                                text = subtitle,
                                modifier = Modifier.fillMaxWidth(),
                                color = if (isHighlighted) ColorPalette.error else ColorPalette.surfaceTint,
                                textAlign = TextAlign.Center,
                                maxLines = 2,
                                style = Typography.textStyle15,
                            )
                        }
                    }

                    // This uses the same condition as the bottom padding above, so the reserved
                    // space and the strip appear and disappear together.
                    if (showTinyButton || description.isNotEmpty()) {
                        Column(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .height(80.dp),
                            verticalArrangement = Arrangement.SpaceAround,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // For a non-baseline alignment, the weighted spacer takes up the
                            // strip's spare height and pushes the button or link to its bottom.
                            // For "baseline", a fixed buttonSpacing gap keeps the button near the
                            // top of the strip.
                            if (button.alignment != "baseline") {
                                Spacer(
                                    modifier = Modifier.weight(1f),
                                )
                            } else {
                                Spacer(modifier = Modifier.height(AppDimens.buttonSpacing))
                            }

                            // The button takes precedence: description is shown only when
                            // showTinyButton is false, so the two never appear together.
                            if (showTinyButton) {
                                val tinyButtonModifier =
                                    Modifier
                                        .height(30.dp)
                                tinyButton(
                                    text = buttonText,
                                    modifier = tinyButtonModifier,
                                    onClick = { onPrimaryAction() },
                                )
                            } else {
                                // The description is drawn as a tappable link that calls the same
                                // onPrimaryAction as the button.
                                if (description.isNotEmpty()) {
                                    Spacer(modifier = Modifier.height(AppDimens.textSpacing))
                                    StandardText(
                                        modifier =
                                            Modifier.singleClick(onPrimaryAction),
                                        text = description,
                                        color = ColorPalette.secondary,
                                        textAlign = TextAlign.Center,
                                        style = Typography.textStyle37,
                                    )
                                }
                            }
                        }
                    }
                }

                // The icon appears only when showInfoIcon is true and hideInfoIcon is false, which
                // is the same rule that makes the appointment view clickable.
                if (showInfoIcon && !hideInfoIcon) {
                    Image(
                        painter = painterResource(2131231126),
                        contentDescription = "",
                        modifier =
                            Modifier
                                .size(16.dp)
                                .singleClick(onTertiaryAction),
                    )
                }
            }
        }
    }
}
