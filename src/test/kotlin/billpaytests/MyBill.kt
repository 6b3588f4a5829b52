package billpaytests

import harness.AppDriver

/** Signs in, waits for home's bill card and opens My Bill through its "Pay now". */
internal fun signInToMyBill(): AppDriver = AppDriver().apply {
    signIn()
    waitFor("Good morning")
    waitFor("Pay now", 30000)
    tap("Pay now")
    waitFor("Make a payment")
}
