/*
 * Defines the app's Material theme: a dark color scheme built from ColorPalette, plus a set of
 * standalone bold or medium text styles that all use the font family from
 * ThemeDefaults.buttonStyles. applyTheme wraps content in MaterialTheme with that color scheme,
 * ThemeDefaults.typography and ThemeShapes.shapes. The text styles declared in Theme are not part
 * of that MaterialTheme typography.
 */
package app.theme

import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Only four slots are set; every other color keeps the darkColors default.
 */
private val colorScheme = darkColors(
    primary = ColorPalette.primary,
    primaryVariant = ColorPalette.secondary,
    secondary = ColorPalette.tertiary,
    background = ColorPalette.background
)

object Theme {
    // headline, subtitle and body share 38 sp text on a 41 sp line and differ only in color.
    val headline = TextStyle(
        // font type, size, style
        color = ColorPalette.surfaceContainerLowestDim,
        fontFamily = ThemeDefaults.buttonStyles,
        fontWeight = FontWeight.Bold,
        fontSize = 38.sp,
        lineHeight = 41.sp,
    )

    val subtitle = TextStyle(
        // font type, size, style
        color = ColorPalette.surfaceContainerHighest,
        fontFamily = ThemeDefaults.buttonStyles,
        fontWeight = FontWeight.Bold,
        fontSize = 38.sp,
        lineHeight = 41.sp,
    )
    val body = TextStyle(
        // font type, size, style
        color = ColorPalette.surfaceContainerHighest,
        fontFamily = ThemeDefaults.buttonStyles,
        fontWeight = FontWeight.Bold,
        fontSize = 38.sp,
        lineHeight = 41.sp,
    )
    // caption and label use 28 sp on a 32 sp line; overline below drops to Medium weight at 20 sp
    // on 23 sp.
    val caption = TextStyle(
        // font type, size, style
        color = ColorPalette.surfaceContainerHighest,
        fontFamily = ThemeDefaults.buttonStyles,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        lineHeight = 32.sp,
    )
    val label = TextStyle(
        // font type, size, style
        color = ColorPalette.surfaceContainerLowestDim,
        fontFamily = ThemeDefaults.buttonStyles,
        fontWeight = FontWeight.Bold,
        fontSize = 28.sp,
        lineHeight = 32.sp,
    )
    val overline = TextStyle(
        // font type, size, style
        color = ColorPalette.surfaceContainerLowestDim,
        fontFamily = ThemeDefaults.buttonStyles,
        fontWeight = FontWeight.Medium,
        fontSize = 20.sp,
        lineHeight = 23.sp,
    )

    @Composable
    fun applyTheme(content: @Composable () -> Unit) {
        MaterialTheme(
            colors = colorScheme,
            typography = ThemeDefaults.typography,
            shapes = ThemeShapes.shapes,
            content = content
        )
    }
}
