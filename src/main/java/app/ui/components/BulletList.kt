/*
 * Composables that draw arrays as vertical lists: BulletList and PromoBullets put a small round
 * dot beside each string, and PromoList shows description and price rows with dividers between
 * them. BulletList fixes its text style and dot color and can put a profile name into each item.
 * PromoBullets takes spacing, text style and dot color from the caller. All three emit one row per
 * element, and an empty array draws nothing.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ThemeDefaults.buttonStyles as AppFontFamily
import app.theme.AppTypography
import app.theme.ColorPalette.accent as BulletColor
import app.theme.AppDimens.spacingSmall as BulletSpacing
import app.theme.AppDimens.spacingSmall as BulletTopPadding
import app.theme.AppDimens.itemSpacing as ItemSpacing
import app.theme.AppDimens.spacingSmall as PromoRowSpacing
import com.zentano.cma.core.data.local.model.maui.spotlightcard.ListData

/**
 * Each occurrence of "xx_profile_name" in an item is replaced, because String.replace swaps every
 * match. A blank profileName leaves the items as given.
 */
@Composable
fun BulletList(
    bulletList: Array<String>,
    profileName: String = "",
    isLarge: Boolean = false
) {
    bulletList.forEach {
        // The lambda parameter is read-only, so the item is copied into a var before the
        // replacement.
        var bulletItem = it
        // Fill in the profile name placeholder when a name is given
        if (profileName.isNotBlank()) {
            bulletItem = bulletItem.replace("xx_profile_name", profileName)
        }
        Row(verticalAlignment = Alignment.Top) {
            // The dot is pushed down by BulletTopPadding so that it sits beside the first text
            // line. It is clipped before the background is drawn, so the fill is round and not
            // square.
            Box(
                modifier =
                    Modifier
                        .padding(top = BulletTopPadding)
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(BulletColor)
            )
            Text(
                text = bulletItem,
                modifier = Modifier.padding(start = 10.dp),
                style =
                    TextStyle(
                        color = BulletColor,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        fontFamily = AppFontFamily,
                        lineHeight = (if (isLarge) 26 else 24).sp
                    )
            )
        }
        // This spacer follows every item, the last one included, so the list ends with a trailing
        // gap.
        Spacer(modifier = Modifier.height(BulletSpacing))
    }
}

/**
 * The layout matches BulletList, but the text is shown as given. The color tints only the dot,
 * because the text draws with textStyle.
 */
@Composable
fun PromoBullets(
    bulletList: Array<String>,
    spacing: Dp = ItemSpacing,
    textStyle: TextStyle = AppTypography.bodyText,
    color: Color = BulletColor
) {
    bulletList.forEach { bullet ->
        Row(verticalAlignment = Alignment.Top) {
            Box(
                modifier =
                    Modifier
                        .padding(top = BulletTopPadding)
                        .size(6.dp)
                        .clip(CircleShape)
                        .background(color)
            )

            Text(
                text = bullet,
                modifier = Modifier.padding(start = 10.dp),
                style = textStyle
            )
        }
        Spacer(modifier = Modifier.height(spacing))
    }
}

@Composable
fun PromoList(promoList: Array<ListData>) {
    var index = 0
    // For an array of size 3, items at index 0 and 1 get a divider and the item at index 2 does
    // not.
    promoList.forEach { listData ->
        Row(modifier = Modifier.fillMaxWidth()) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start
                ) {
                    // A null description or price is skipped. When both are present they sit side
                    // by side from the start edge, with no gap between them.
                    listData.description?.let {
                        Text(
                            text = it,
                            style = AppTypography.bodyText
                        )
                    }
                    listData.price?.let { Text(text = it, style = AppTypography.priceText) }
                }
                Spacer(modifier = Modifier.height(PromoRowSpacing))
                // No divider after the last item
                if (index != promoList.size - 1) {
                    ItemDivider()
                }
                Spacer(modifier = Modifier.height(ItemSpacing))
            }
        }
        // The index is incremented after the divider check, so that check sees the position of the
        // current item.
        index++
    }
}
