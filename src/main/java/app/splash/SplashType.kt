package app.splash

/**
 * Which splash the device shows: the system splash screen (Android 12 and newer) or the app's own
 * legacy splash, where the logo slides in.
 */
sealed class SplashType {
    object SystemSplash : SplashType()
    object LegacySplash : SplashType()
}
