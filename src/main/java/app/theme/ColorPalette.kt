package app.theme

import androidx.compose.ui.graphics.Color

/**
 * Holder for the theme colors. Each value is fixed once when the object initializes, so repeated reads always return
 * the same color and callers can compare or cache it freely. The names after the palette are the roles that screens
 * ask for, each pointed at one palette color.
 */
object ColorPalette {
    val surfaceTint = Color(0xFFEEEEEE)
    val primaryContainer = Color(0xFF6200EE)
    val secondaryContainer = Color(0xFF3700B3)
    val tertiaryContainer = Color(0xFF03DAC5)
    val inverseSurface = Color(0xFF2760F0)
    val inverseOnSurface = Color(0xFF2760F0)
    val scrim = Color(0x0D2760F0)
    val outlineVariant = Color(0xFF002864)
    val surfaceBright = Color(0xFFFFFFFF)
    val errorContainer = Color(0xFFF0F0F3)
    val onErrorContainer = Color(0xFFF2F1F0)
    val onPrimaryContainer = Color(0xFF989696)
    val onSecondaryContainer = Color(0x80989696)
    val onTertiaryContainer = Color(0xE6989696)
    val shadow = Color(0xFFCCCCCC)
    val onSurfaceVariant = Color(0xFF191919)
    val onBackground = Color(0x80191919)
    val surfaceDim = Color(0xFF717171)
    val onSurface = Color(0xFFF0F0F3)
    val surfaceContainerLow = Color(0xFFEA002A)
    val surfaceContainerLowest = Color(0xFF2760F0)
    val surfaceContainerHigh = Color(0xC62760F0)
    val surfaceContainerHighest = Color(0xFFFFFFFF)
    val surfaceContainer = Color(0xFFF66608)
    val background = Color(0xFF000000)
    val onPrimary = Color(0xFF717171)
    val primaryFixed = Color(0x4C989696)
    val primaryFixedDim = Color(0x1F000000)
    val surfaceVariant = Color(0xFFE5E5E5)
    val onPrimaryFixed = Color(0xFFFFFFFF)
    val onPrimaryFixedVariant = Color(0xFFFFFFFF)
    val onSecondaryFixed = Color(0xFFF8F8F8)
    val onError = Color(0xFF002864)
    val onSurfaceInverse = Color(0xFF2760F0)
    val outline = Color(0xFF989696)
    val outlineInverse = Color(0xFFF33557)
    val surfaceContainerLowestDim = Color(0xFFD6001A)
    val surfaceMuted = Color(0xFFF66608)
    val surfaceSubtle = Color(0xFFF66608)
    val transparentWhite = Color(0x00FFFFFF)
    val onTertiary = Color(0xFFEA002A)
    val error = Color(0xFFFFCE00)
    val tertiaryFixed = Color(0xFF272727)
    val surfaceContainerDim = Color(0xFF717171)
    val primary = Color(0x80717171)
    val onSecondary = Color(0xFF333333)
    val secondaryFixed = Color(0xFFF4F4F4)
    val tertiary = Color(0xFF757575)
    val scrimTint = Color(0x66FFFFFF)
    val surfaceHover = Color(0xFFC20A0A)
    val surfacePressed = Color(0xFF00DDEE)
    val surfaceSelected = Color(0xFFC1DDEE)
    val surfaceDisabled = Color(0xFF252525)
    val onSurfaceDisabled = Color(0xFF005C2A)
    val onTertiaryFixed = Color(0xFFA2C8E7)
    val onSecondaryFixedVariant = Color(0xFF173268)

    // Roles that screens use, pointed at the palette above.
    val secondary = secondaryContainer
    val inversePrimary = onPrimaryFixed
    val white = surfaceContainerHighest
    @get:JvmName("getWhiteAlias")
    val White = white
    val WhiteSmoke = secondaryFixed
    val surface = background
    @get:JvmName("getBackgroundAlias")
    val Background = background
    val backgroundColor = background
    val screenBackground = background
    val splashBackground = background
    val darkBackground = background
    val containerBackground = background
    val menuBackground = background
    val bottomBarBackground = background
    val surfaceDefault = background
    val secondaryBackground = background
    val navigationBar = background
    val statusBar = background
    @get:JvmName("getSurfaceContainerAlias")
    val SurfaceContainer = surfaceContainer
    @get:JvmName("getOutlineVariantAlias")
    val OutlineVariant = outlineVariant
    val cardBackground = tertiaryFixed
    val panelBackground = tertiaryFixed
    val animationBackground = tertiaryFixed
    val avatarBackground = tertiaryFixed
    val circleBackground = tertiaryFixed
    val numberBackground = tertiaryFixed
    val tooltipSectionBackground = tertiaryFixed
    val textPrimary = surfaceContainerHighest
    @get:JvmName("getTextPrimaryAlias")
    val TextPrimary = textPrimary
    val textColor = textPrimary
    val titleText = textPrimary
    val headerText = textPrimary
    val sectionTitle = textPrimary
    val accountNumberText = textPrimary
    val activeDeviceText = textPrimary
    val onStatus = textPrimary
    val buttonContent = textPrimary
    val buttonText = textPrimary
    val buttonTextColor = textPrimary
    val baseColor = surfaceContainerHighest
    val secondaryText = outline
    val textSecondary = outline
    val lightText = outline
    val label = outline
    val accent = inverseSurface
    val accentColor = accent
    val link = accent
    val linkColor = accent
    val linkText = accent
    val primaryAction = accent
    val progressColor = accent
    val cursor = accent
    val focusedBorder = accent
    val selectedBorder = accent
    val primaryBorder = accent
    val secondaryButtonText = accent
    val secondaryButtonTextColor = accent
    val buttonBackground = accent
    val buttonContainer = accent
    val buttonContainerColor = accent
    val buttonBorder = accent
    val midnightBlue = outlineVariant
    val secondaryBorder = outline
    val whiteButtonBackground = white
    val orangeButtonBackground = surfaceContainer
    val alert = surfaceContainerLowestDim
    val errorRed = alert
    val errorText = alert
    val errorBorder = alert
    val border = outline
    val borderColor = outline
    val cardBorder = outline
    val unselectedBorder = outline
    val unfocusedBorder = outline
    val tooltipBorder = outline
    val divider = surfaceDim
    val dividerColor = divider
    val dividerGrey = divider
    val railDivider = divider
    val underlineColor = divider
    val disabled = surfaceDisabled
    val inactiveColor = surfaceDim
    val highlight = surfaceSelected
    val online = onSurfaceDisabled
    val paused = surfaceContainer
    val pausedBackground = surfaceDisabled
    val onBackgroundDim = onBackground
    val errorFixed = surfaceContainerHigh
    val onErrorFixed = error
    val onSurfaceInverseDim = scrim
}
