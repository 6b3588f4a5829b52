package billpaytests

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.gson.JsonObject
import harness.AppDriver

/** Signs in, waits for home's bill card and opens My Bill through its "Pay now". */
internal fun signInToMyBill(): AppDriver = AppDriver().apply {
    signIn()
    waitFor(greeting)
    waitFor("Pay now", 30000)
    tap("Pay now")
    waitFor("Make a payment")
}

/**
 * The same with the backend's state changed by [seed] first, My Bill opened through home's bottom row (with
 * AutoPay on or a payment scheduled, home shows no "Pay now" card).
 */
internal fun signInToMyBill(seed: (JsonObject) -> Unit): AppDriver = AppDriver().signInToMyBill(seed)

/** The same on a driver made already (one driver per test). */
internal fun AppDriver.signInToMyBill(seed: (JsonObject) -> Unit): AppDriver = apply {
    backend.edit(seed)
    signIn()
    waitFor(greeting)
    waitFor("Bill pay")
    // My Bill and the wallet show the bill account that home loads
    val end = System.currentTimeMillis() + 30000
    while (System.currentTimeMillis() < end && backend.requests().none { it.startsWith("GET /api/maui/billAccount ") }) settle(300)
    settle(2000)
    tap("Bill pay")
    waitFor("Make a payment")
}

/** Taps the icon described [icon] ("edit", "delete") in the wallet row of the saved method [method]. */
internal fun AppDriver.tapWalletIcon(method: String, icon: String) {
    fun views(v: View): List<View> = listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()
    fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { walk(it) }
    val all = views(activity.window.decorView).filterIsInstance<ViewRootForTest>().flatMap { walk(it.semanticsOwner.rootSemanticsNode) }
    val row = all.indexOfFirst { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == method } == true }
    check(row >= 0) { "no '$method' in the wallet: ${texts()}" }
    val node = all.drop(row + 1).first { n ->
        n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(icon) == true && n.config.contains(SemanticsActions.OnClick)
    }
    node.config[SemanticsActions.OnClick].action?.invoke()
    settle()
}

/** Fills the card form (Add card information) with a Mastercard ending 4444, expiring 09/30, named [nickname], and sends it. */
internal fun AppDriver.addCardThroughTheForm(nickname: String) {
    tap("Add card information")
    type("Name on card", "Jamie Smith")
    type("Card number", "5555555555554444")
    type("Expiration date", "0930")
    type("Billing address", "12 Maple Ave")
    type("City", "Hicksville")
    type("State", "NY")
    type("ZIP code", "11801")
    type("Nickname", nickname)
    tap("Continue")
}

/** Saves the AutoPay page ("You're all set with AutoPay") and returns the PUT autoPay it sent. */
internal fun AppDriver.saveAutoPay(): String {
    tap("Save")
    waitFor("You're all set with AutoPay")
    return backend.requests().single { it.startsWith("PUT /api/maui/autoPay") }
}
