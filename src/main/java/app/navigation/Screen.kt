package app.navigation

/**
 * Targets of the add-profile, TV and payment screens under the names those screens use. Each is one of the routes
 * declared in [NavRoute], so a caller appends the same path arguments the route's screen takes.
 */
object Screen {
    val AddProfileNext: NavRoute = NavRoute.AddProfileDevicesToAutoPauseInternetScreen
    val AddProfileDone: NavRoute = NavRoute.BrataVioToSuccess
    val SpotlightCard: NavRoute = NavRoute.SpotlightToSpotlightPromoScreen
    val StreamDevice: NavRoute = NavRoute.TvHomeScreenToStreamDetailsScreen
    val InstallStream: NavRoute = NavRoute.TvHomeScreenToOpenYourStreamBoxScreen
    val BillPay: NavRoute = NavRoute.HomeToMyBillScreen
    val MyBill: NavRoute = NavRoute.HomeToMyBillScreen
    val PayNow: NavRoute = NavRoute.MyBillScreenToMakeAPaymentScreen
    val PaymentSelection: NavRoute = NavRoute.CancelAddingCardForPaymentToChoosePaymentScreen
    val ChoosePaymentMethod: NavRoute = NavRoute.EnterPaymentScreenToChoosePaymentScreen
    val ChoosePaymentDate: NavRoute = NavRoute.EnterPaymentScreenToPaymentDatePickerScreen
    val EditPaymentAmount: NavRoute = NavRoute.MakePaymentScreenToEnterPaymentAmountScreen
    val ManagePaymentMethod: NavRoute = NavRoute.BillingToManagePaymentMethodsScreen
}
