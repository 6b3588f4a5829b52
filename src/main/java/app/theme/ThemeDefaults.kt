package app.theme

import androidx.compose.material.Typography as MaterialTypography
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zentano.cma.R

object ThemeDefaults {
    /**
     * This must stay above typography. Initializers run in textual order, and every style below reads buttonStyles,
     * so swapping the two would hand them null.
     */
    val buttonStyles = FontFamily(
        Font(R.font.theme_font_regular, FontWeight.Normal),
        Font(R.font.theme_font_medium, FontWeight.Medium),
        Font(R.font.theme_font_bold, FontWeight.Bold),
        Font(R.font.theme_font_semibold, FontWeight.SemiBold),
    )

    val fontFamily = buttonStyles

    val lato = FontFamily(Font(R.font.lato_bold, FontWeight.Bold))

    /**
     * Each slot's name decides which text role it fills; subtitle2 and overline keep the Material defaults. Reading
     * ColorPalette here also triggers that object's initialization first.
     */
    val typography = MaterialTypography(
        h1 = style(48, FontWeight.Bold),
        h2 = style(38, FontWeight.Normal),
        h3 = style(28, FontWeight.Bold),
        h4 = style(24, FontWeight.Normal),
        h5 = style(20, FontWeight.Normal),
        h6 = style(18, FontWeight.Bold),
        subtitle1 = style(18, FontWeight.Normal),
        body1 = style(20, FontWeight.Normal),
        body2 = style(16, FontWeight.Normal),
        button = TextStyle(
            color = ColorPalette.surfaceContainerHighest, fontSize = 18.sp, fontWeight = FontWeight.Bold,
            fontFamily = buttonStyles, platformStyle = PlatformTextStyle(includeFontPadding = true)
        ),
        caption = style(12, FontWeight.Normal),
    )

    private fun style(size: Int, weight: FontWeight) = TextStyle(
        color = ColorPalette.onSurfaceVariant, fontSize = size.sp, fontWeight = weight, fontFamily = buttonStyles,
        platformStyle = PlatformTextStyle(includeFontPadding = true)
    )
}
