package app.navigation

/**
 * Where the home, app-loading, account and troubleshoot flows go, under the names those screens use. Each target is
 * one of the routes declared in [NavRoute], so a caller appends the same path arguments the route's screen takes.
 */
object HomeTargets {
    val Greeting: NavRoute = NavRoute.GreetingToHomeScreen
    val GreetingAutoLogin: NavRoute = NavRoute.GreetingToHomeScreenAutoLogin
    val GreetingBlocked: NavRoute = NavRoute.GreetingScreenToPastDueServiceBlockedScreen
    val GreetingAutoLoginBlocked: NavRoute = NavRoute.GreetingScreenAutoLoginToPastDueServiceBlockedScreen
    val WhatsNew: NavRoute = NavRoute.GreetingToWhatNewScreen
    val Permission: NavRoute = NavRoute.HelpUsImproveScreen
    val EmptyProfile: NavRoute = NavRoute.GreetingToMasterNickname

    /** The greeting screen reads AppState.isLoadingScreenFail and shows the loading failure. */
    val LoadingError: NavRoute = NavRoute.SplashToGreetingScreen

    val Spotlight: NavRoute = NavRoute.GreetingToHomeScreen
    val BillPay: NavRoute = NavRoute.HomeToMyBillScreen
    val QuickPay: NavRoute = NavRoute.HomeToQuickPayLandingScreen
    val AutoPay: NavRoute = NavRoute.BillingHomeScreenToAutoPayMainScreen
    val Support: NavRoute = NavRoute.HomeToAccountHomeScreen
    val BasicSupport: NavRoute = NavRoute.HomeToAccountHomeScreen
    val About: NavRoute = NavRoute.AccountHomeToAboutMyServiceScreen
    val Continue: NavRoute = NavRoute.AccountHomeScreenToLoginScreen
    val ManageHousehold: NavRoute = NavRoute.AccountHomeToManageMyHouseHoldProfileScreen
    val ProfileDetails: NavRoute = NavRoute.HouseholdProfileDetails
    val ProfileOverview: NavRoute = NavRoute.ProfileOverview
    val ManagedProfile: NavRoute = NavRoute.ManagedProfile
    val CancelPaymentConfirmation: NavRoute = NavRoute.CancelScheduledPaymentScreenToCancelConfirmationPaymentScreen

    val ToWifiHome: NavRoute = NavRoute.ToWifiHomeScreen
    val ToSpeedTest: NavRoute = NavRoute.SpeedTestStartScreen
    val ToExtenderList: NavRoute = NavRoute.ViewNetworkScreen
    /** Equipment back online after a restart from the speed test: run the test again ({isRestartFlow}/{source}). */
    val ToExtenderRestart: NavRoute = NavRoute.MoreWifiOptionsToSpeedTestScreen
    val ToExtenderTroubleshoot: NavRoute = NavRoute.TroubleshootScreenExtender
    val RestartToContactSupport: NavRoute = NavRoute.RestartDevicesToContactSupportGlobalScreen
    val RestartToManual: NavRoute = NavRoute.RestartDevicesToManualRestartScreen
    val ToTroubleshootCancelUnknownScreen: NavRoute = NavRoute.InstallXtendScreenToCancelXtendScreen
    val TroubleShootHoldScreen: NavRoute = NavRoute.PressWpsButtonOnExtenderScreenToWaitForParingToCompleteScreen
    val WaitForParingToCompleteScreenToXtendIsNowPairedScreen: NavRoute =
        NavRoute.WaitForPairingToCompleteScreenToXtendIsNowPairedScreen
    val WaitForPairingScreenExtender5: NavRoute = NavRoute.WaitForPairingToCompleteScreenToXtendFivePairingFailsFirstTime
    val WaitForPairingScreenExtender6: NavRoute = NavRoute.WaitForPairingToCompleteScreenToXtendSixPairingFailsFirstTime

    /** The three ways out of the greeting, as the permission screen picks them. */
    object NavRoutesB {
        val GreetingToHomeScreen: NavRoute = NavRoute.GreetingToHomeScreen
        val GreetingToHomeScreenAutoLogin: NavRoute = NavRoute.GreetingToHomeScreenAutoLogin
        val GreetingToWhatNewScreen: NavRoute = NavRoute.GreetingToWhatNewScreen
    }
}
