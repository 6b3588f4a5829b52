package app.navigation2

/**
 * What the main activity asks of navigation outside any screen: back to sign-in when the session
 * ends, and the forced-upgrade page.
 */
interface AuthNavigation {
    fun navigateToLogin()

    fun openForceUpgrade()
}
