package billpay

/**
 * What a tap on a home spotlight card (or its notification) leads to. HomeViewModel sets it from
 * the tapped card and handleStatus turns it into a navigation event or a follow-up action.
 */
sealed class HomeStatus {
    data object Expired : HomeStatus()
    data object CardExpired : HomeStatus()
    data object ResolveCardExpired : HomeStatus()
    data object Gigabit : HomeStatus()
    data object ResolveGigabit : HomeStatus()
    data object ViewDetails : HomeStatus()
    data object ViewBill : HomeStatus()
    data object Offline : HomeStatus()
    data object StreamTv : HomeStatus()
    data object ModemOffline : HomeStatus()
    data object ResolveModemOffline : HomeStatus()
    data object Troubleshooting : HomeStatus()
    data object PaymentFailure : HomeStatus()
    data object AutoPaymentFailure : HomeStatus()
    data object CardFailure : HomeStatus()
    data object ResolveCardFailure : HomeStatus()
    data object Outage : HomeStatus()
    data object OverduePayMustPay : HomeStatus()
    data object Appointment : HomeStatus()
    data object SpotlightPromo : HomeStatus()
    data object InstallScheduled : HomeStatus()
}
