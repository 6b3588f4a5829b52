package app.theme

// Other names under which screens reach the theme objects.
typealias AppTypography = Typography
typealias appTypography = Typography
typealias TextStyles = Typography
typealias AppTextStyles = Typography
typealias Dimens = AppDimens
typealias AppFonts = ThemeDefaults
