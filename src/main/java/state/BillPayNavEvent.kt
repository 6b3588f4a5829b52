package state

/** A route the bill-pay view model asks its screen to open. */
sealed class BillPayNavEvent {
    data class Navigate(val route: String) : BillPayNavEvent()
}
