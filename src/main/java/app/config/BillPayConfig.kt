package app.config

import com.zentano.cma.core.data.local.AppState

/**
 * Whether the bill pay (MAUI) services can be called for this user: only once the MAUI bill
 * account name is known, which the app loading stores after sign-in.
 */
object BillPayConfig {
    fun isEnabled(): Boolean = AppState.billPayAccountName.isNotEmpty()
}
