package app.navigation

/**
 * Where the links on the contact-support screen lead. Each is one of the routes declared in [NavRoute].
 */
object NavigationLink {
    val ContactSupportScreenToScreen: NavRoute = NavRoute.ChatLandingScreenToHomeScreen
    val ContactSupportScreenToXtendStartedScreen: NavRoute = NavRoute.ContactSupportScreenToXtendStartedScreen
}
