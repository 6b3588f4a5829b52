package app.navigation

/**
 * The quick-pay routes that may be reopened after the bill-pay session is renewed; any other route falls back to
 * the bill screen.
 */
object ReAuthRoutes {
    val routes: Collection<String> = listOf(
        NavRoute.HomeToQuickPayLandingScreen,
        NavRoute.QuickPayLandingScreenToChoosePaymentScreen,
        NavRoute.QuickPayCardToChoosePaymentScreen,
        NavRoute.UpdateExpirationScreenToQuickPayLandingScreen,
        NavRoute.AutoPayThankYouScreenToQuickPayLandingScreen,
    ).map { it.route }
}
