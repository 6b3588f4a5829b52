package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/**
 * Holds every text and span style, each built once when the object initializes. Each style is its own object even
 * where the arguments match, so editing one entry never changes another. The font family of every style comes from
 * ThemeDefaults.buttonStyles.
 */
object Typography {
    /** Size 38, line height 41, weight Bold, color from error. */
    val textStyle1 = TextStyle(color = ColorPalette.error, fontSize = 38.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 41.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 28, line height 32, weight Bold, color from error. */
    val textStyle2 = TextStyle(color = ColorPalette.error, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 32.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 28, line height 32, weight 590, color from error. */
    val textStyle3 = TextStyle(color = ColorPalette.error, fontSize = 28.sp, fontWeight = FontWeight(590), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 32.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 28, line height 32, weight Bold, color from surfaceTint. Otherwise it matches
     * textStyle2.
     */
    val textStyle4 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 28.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 32.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 20, weight Bold, color from error. */
    val textStyle5 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 18, line height 23, weight Bold, color from error. The arguments are identical to
     * textStyle15 and textStyle46.
     */
    val textStyle6 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 18, line height 20, weight Normal, color from error. The arguments are identical to
     * textStyle50.
     */
    val textStyle7 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    val textStyle8 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 18.sp, fontWeight = FontWeight(550), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 20, weight Medium, color from error. */
    val textStyle9 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 20, weight Medium, color from surfaceTint. */
    val textStyle10 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 23, weight 550, color from error. */
    val textStyle11 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight(550), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 18, weight Normal. This is the only style colored from secondary. */
    val textStyle12 = TextStyle(color = ColorPalette.secondary, fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 23, weight Medium, color from error. */
    val textStyle13 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 23, weight Medium, color from surfaceTint. */
    val textStyle14 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 18.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle6 and textStyle46. */
    val textStyle15 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 24, line height 29, weight Bold, color from error. */
    val textStyle16 = TextStyle(color = ColorPalette.error, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 29.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 24, line height 29, weight 590, color from error. */
    val textStyle17 = TextStyle(color = ColorPalette.error, fontSize = 24.sp, fontWeight = FontWeight(590), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 29.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 48, line height 54, weight Bold, color from error. */
    val textStyle18 = TextStyle(color = ColorPalette.error, fontSize = 48.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 54.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 48 with no line height or platform argument, color from onSurfaceVariant. */
    val textStyle19 = TextStyle(color = ColorPalette.onSurfaceVariant, fontSize = 48.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles)
    /** Size 35, line height 54, weight Bold, color from error, with no platform argument. */
    val textStyle20 = TextStyle(color = ColorPalette.error, fontSize = 35.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 54.sp)
    /** Size 42, line height 54, weight Medium, color from tertiary. */
    val textStyle21 = TextStyle(color = ColorPalette.tertiary, fontSize = 42.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 54.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 42, line height 54, weight Medium, color from error. */
    val textStyle22 = TextStyle(color = ColorPalette.error, fontSize = 42.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 54.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 24, line height 29, weight Bold, color from surfaceTint. */
    val textStyle23 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 24.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 29.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 24, line height 29, weight Medium, color from error. */
    val textStyle24 = TextStyle(color = ColorPalette.error, fontSize = 24.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 29.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    val textStyle25 = TextStyle(color = ColorPalette.error, fontSize = 22.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 29.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight Medium, color from error. */
    val textStyle26 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight 550, color from error. */
    val textStyle27 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight(550), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight Medium, color from surfaceTint. */
    val textStyle28 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight Bold, color from error. */
    val textStyle29 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 18, weight Bold, color from error. */
    val textStyle30 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 22, weight Bold, color from error. */
    val textStyle31 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight Bold, color from surfaceTint. */
    val textStyle32 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight 590, color from surfaceTint. */
    val textStyle33 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 20.sp, fontWeight = FontWeight(590), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight Normal, color from error. */
    val textStyle34 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 36, line height 40.5, weight SemiBold, color from error. */
    val textStyle35 = TextStyle(color = ColorPalette.error, fontSize = 36.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 40.5.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 18, line height 23, weight Normal, color from error. The arguments are identical to
     * textStyle49.
     */
    val textStyle36 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 28, weight Normal, color from error. */
    val textStyle37 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 28.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    val textStyle38 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight(530), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 28.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 28, weight Bold, color from error. */
    val textStyle39 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 28.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 16, line height 20, weight Normal, color from error. The arguments are identical to
     * textStyle53.
     */
    val textStyle40 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 20, weight 600, color from error. */
    val textStyle41 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight(600), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 20, weight 400, color from error. */
    val textStyle42 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight(400), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 16, line height 20, weight Bold, color from error. The arguments are identical to
     * textStyle51.
     */
    val textStyle43 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 15, line height 18, weight Normal, color from error. The arguments are identical to
     * textStyle75.
     */
    val textStyle44 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 17.25, weight SemiBold, color from error. */
    val textStyle45 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 17.25.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle6 and textStyle15. */
    val textStyle46 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 23, weight SemiBold, color from error. */
    val textStyle47 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 18, weight SemiBold, color from error, with alignment set. */
    val textStyle48 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, textAlign = TextAlign.Center, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle36. */
    val textStyle49 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle7. */
    val textStyle50 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16 with no line height, weight Normal, color from error. */
    val paragraphStyle1 = SpanStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles)
    /** Size 16 with no line height, weight Bold, color from primary. */
    val paragraphStyle2 = SpanStyle(color = ColorPalette.primary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles)
    /** This style has the same arguments as textStyle43. */
    val textStyle51 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 18, line height 22, weight Bold, color from error. The arguments are identical to
     * textStyle69.
     */
    val textStyle52 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle40. */
    val textStyle53 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 18, line height 22, weight Normal, color from error. The arguments are identical to
     * textStyle66.
     */
    val textStyle54 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 20, weight Normal, color from error. */
    val textStyle55 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 14, line height 16, weight Normal, color from error. */
    val textStyle56 = TextStyle(color = ColorPalette.error, fontSize = 14.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 16.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 20, weight SemiBold, color from error. */
    val textStyle57 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 20, weight 590, color from error. */
    val textStyle58 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight(590), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 20, weight Bold. This is the only style colored from onPrimary. */
    val textStyle59 = TextStyle(color = ColorPalette.onPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 13, line height 18, weight 550, color from error, with alignment set. */
    val textStyle60 = TextStyle(color = ColorPalette.error, fontSize = 13.sp, fontWeight = FontWeight(550), fontFamily = ThemeDefaults.buttonStyles, textAlign = TextAlign.Center, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 15, line height 18, weight Medium, color from error. The arguments are identical to
     * textStyle85.
     */
    val textStyle61 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Size 11, line height 16, weight Normal, color from outline. This is the smallest size in
     * the file.
     */
    val textStyle62 = TextStyle(color = ColorPalette.outline, fontSize = 11.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 16.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 20, weight Normal, color from inversePrimary. */
    val textStyle63 = TextStyle(color = ColorPalette.inversePrimary, fontSize = 16.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 14, line height 16, weight Medium, color from error. */
    val textStyle64 = TextStyle(color = ColorPalette.error, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 16.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 14, line height 16, weight Medium, color from inversePrimary. */
    val textStyle65 = TextStyle(color = ColorPalette.inversePrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 16.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle54. */
    val textStyle66 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 22, weight SemiBold, color from error. */
    val textStyle67 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 22, weight 530, color from error. */
    val textStyle68 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight(530), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle52. */
    val textStyle69 = TextStyle(color = ColorPalette.error, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 22, weight Bold, color from outline. */
    val textStyle70 = TextStyle(color = ColorPalette.outline, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 24, weight Bold, color from error. */
    val textStyle71 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 24.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 23, weight SemiBold, color from outline. */
    val textStyle72 = TextStyle(color = ColorPalette.outline, fontSize = 20.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 24, weight Normal, color from error. */
    val textStyle73 = TextStyle(color = ColorPalette.error, fontSize = 20.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 24.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 22, weight 530, color from surfaceTint. */
    val textStyle74 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 18.sp, fontWeight = FontWeight(530), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 22.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle44. */
    val textStyle75 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 13.65, line height 16.4, weight Normal, color from error. */
    val textStyle76 = TextStyle(color = ColorPalette.error, fontSize = 13.65.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 16.4.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 18, weight Normal, color from surfaceTint. */
    val textStyle77 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 15.sp, fontWeight = FontWeight.Normal, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 18, weight 530, color from surfaceTint. */
    val textStyle78 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 15.sp, fontWeight = FontWeight(530), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 26, weight Medium, color from error. */
    val textStyle79 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 26.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 16, line height 26, weight Bold, color from error. */
    val textStyle80 = TextStyle(color = ColorPalette.error, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 26.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 18, weight Medium, color from surfaceTint. */
    val textStyle81 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 18, weight Bold, color from error. */
    val textStyle82 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 12, line height 12.11, weight Bold, color from surfaceTint. */
    val textStyle83 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 12.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 12.11.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 15, line height 18, weight Bold, color from outline. */
    val textStyle84 = TextStyle(color = ColorPalette.outline, fontSize = 15.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** This style has the same arguments as textStyle61. */
    val textStyle85 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /**
     * Same size, weight and color as textStyle61, but built with PlatformTextStyle(includeFontPadding = false) and the baseline-shift
     * argument.
     */
    val textStyle86 = TextStyle(color = ColorPalette.error, fontSize = 15.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, baselineShift = BaselineShift.Superscript, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = false))
    /** Size 20, line height 25, weight Medium, color from onTertiary. */
    val textStyle87 = TextStyle(color = ColorPalette.onTertiary, fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 25.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 20, line height 20, weight Medium, color from surfaceTint. */
    val textStyle88 = TextStyle(color = ColorPalette.surfaceTint, fontSize = 20.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 20.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 12, line height 17, weight Medium, color from onTertiary. */
    val textStyle89 = TextStyle(color = ColorPalette.onTertiary, fontSize = 12.sp, fontWeight = FontWeight.Medium, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 17.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 12, line height 18, weight SemiBold, color from onTertiary. */
    val textStyle90 = TextStyle(color = ColorPalette.onTertiary, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 18.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 22, line height 23, weight Bold, color from error. */
    val textStyle91 = TextStyle(color = ColorPalette.error, fontSize = 22.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 33, line height 35, weight Bold, color from error. */
    val textStyle92 = TextStyle(color = ColorPalette.error, fontSize = 33.sp, fontWeight = FontWeight.Bold, fontFamily = ThemeDefaults.buttonStyles, lineHeight = 35.sp, platformStyle = PlatformTextStyle(includeFontPadding = true))
    /** Size 18, line height 23, weight 590, color from a fixed literal, with no platform argument. */
    val textStyle93 = TextStyle(color = Color(0xFF2760F0), fontSize = 18.sp, fontWeight = FontWeight(590), fontFamily = ThemeDefaults.buttonStyles, lineHeight = 23.sp)

    // Roles that screens use, pointed at the styles above.
    val headline = textStyle2
    val h3 = textStyle2
    val greeting = textStyle2
    val titleLarge = textStyle2
    val compactHeadline = textStyle16
    val heading = textStyle16
    val header = textStyle16
    val headlineStyle = textStyle16
    val screenTitle = textStyle16
    val screenTitleStyle = textStyle16
    val pageTitle = textStyle16
    val errorTitle = textStyle16
    val resultTitle = textStyle16
    val statusTitle = textStyle16
    val title = textStyle29
    val titleStyle = textStyle29
    val titleText = textStyle29
    val titleTextStyle = textStyle29
    val sectionTitle = textStyle29
    val panelTitle = textStyle29
    val headerTextStyle = textStyle29
    val titleSmall = textStyle29
    val headlineSmall = textStyle29
    val h4Bold = textStyle29
    val body = textStyle66
    val body1 = textStyle66
    @get:JvmName("getBodyTextAlias")
    val BodyText = textStyle66
    val bodyStyle = textStyle66
    val bodyText = textStyle66
    val bodyTextStyle = textStyle66
    val bodyRegular = textStyle66
    val bodyMedium = textStyle66
    val bodyCentered = textStyle66.copy(textAlign = TextAlign.Center)
    val compactBody = textStyle66
    val messageStyle = textStyle66
    val resultMessage = textStyle66
    val errorBody = textStyle66
    val descriptionTextStyle = textStyle66
    val statusSubtitle = textStyle66
    val statusTextStyle = textStyle66
    val subtitle = textStyle66
    val subtitleStyle = textStyle66
    val subtitleTextStyle = textStyle66
    val listItem = textStyle66
    val itemValue = textStyle66
    val inputText = textStyle66
    val optionTextStyle = textStyle66
    val noteText = textStyle66
    val helpTextStyle = textStyle66
    val helpTipStyle = textStyle66
    val mivoRoStyle = textStyle66
    val billHomeStyle = textStyle66
    val accountHomeStyle = textStyle66
    val billNotAvailableStyle = textStyle66
    val chatButtonStyle = textStyle66
    val textStyle = textStyle66
    val Nunito20sp = textStyle37
    val bodyLarge = textStyle37
    val bodySecondary = textStyle44
    val secondaryTextStyle = textStyle44
    val bodySmall = textStyle44
    val helperText = textStyle44
    val caption = textStyle44
    @get:JvmName("getCaptionAlias")
    val Caption = textStyle44
    val captionStyle = textStyle44
    val captionTextStyle = textStyle44
    val footnote = textStyle56
    val footerText = textStyle56
    val Small = textStyle56
    val NunitoMedium14sp00 = textStyle64
    val banner = textStyle64
    val label = textStyle64
    val cardLabel = textStyle64
    val errorText = textStyle56.copy(color = ColorPalette.alert)
    val bodyEmphasized = textStyle67
    val labelLarge = textStyle67
    val buttonStyle = textStyle67
    val buttonLabel = textStyle67
    val actionLabel = textStyle67
    val panelAction = textStyle67
    val headerActionText = textStyle67
    val checkboxLabel = textStyle67
    val autoPayLabel = textStyle67
    val optionLabelText = textStyle67
    val itemTitle = textStyle67
    val deviceNameStyle = textStyle67
    val textStyleDeviceName = textStyle67
    val DeviceStyle2 = textStyle67
    val profileNameStyle = textStyle67
    val NunitoMedium16sp = textStyle57
    val link = textStyle93
    @get:JvmName("getLinkTextAlias")
    val LinkText = textStyle93
    val linkText = textStyle93
    val linkTextStyle = textStyle93
    val linkStyle = textStyle93
    val headerLink = textStyle93
    val BodyTextAction = textStyle93
    val AmountText = textStyle1
    val speedValue = textStyle92
    val speedValueLarge = textStyle18
    val speedUnit = textStyle26
    val speedUnitLarge = textStyle26
    val subtitleSpanStyle = paragraphStyle1
    val detailsSpanStyle = paragraphStyle2
    val headlineLarge = textStyle2
    val headlineMedium = textStyle16
    val boldTitle = textStyle29
    val titleBold = textStyle29
    val titleWithImage = textStyle29
    val titleWithoutImage = textStyle16
    val messageTitle = textStyle29
    val streamDetailName = textStyle29
    val sectionLabel = textStyle67
    val streamName = textStyle67
    val profileName = textStyle67
    val deviceName = textStyle67
    val priceText = textStyle67
    val bodyBold = textStyle69
    val buttonText = textStyle69
    val buttonTextEmphasis = textStyle69
    val buttonTextStyle = textStyle69
    val pauseButtonText = textStyle69
    val outageButton = textStyle69
    val deAuthButtonText = textStyle69
    val chatButton = textStyle69
    val actionText = textStyle69
    val tinyButtonText = textStyle64
    val pageCountText = textStyle64
    val statusBadge = textStyle64
    val statusLabel = textStyle64
    val status = textStyle64
    val statusStyle = textStyle64
    val dayText = textStyle64
    val streamLabel = textStyle44
    val itemDescription = textStyle44
    val subtitleWithImage = textStyle66
    val subtitleWithoutImage = textStyle66
    val fieldValue = textStyle66
    val infoMessage = textStyle66
    val outageMessage = textStyle66
    val messageText = textStyle66
    val messageBody = textStyle66
    val regularBody = textStyle66
    val descriptionText = textStyle66
    val errorMessage = errorText
    val chatLink = textStyle93
    val chatLinkEmphasized = textStyle93.copy(fontWeight = FontWeight.Bold)
}
