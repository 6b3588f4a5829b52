package app.spotlight

import com.zentano.cma.core.data.local.AppState
import kotlinx.coroutines.flow.FlowCollector

/**
 * SignOutCollector observes the sign-out flag.
 * On the first sign-out it marks the action, keeps only the last card
 * and clears the payment and autopay flags.
 */
class SignOutCollector(private val viewModel: HomeViewModel) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        onSignOutChanged(value)
    }

    suspend fun onSignOutChanged(signOut: Boolean) {
        if (signOut) {
            // AppState.signOutAction is global, so only the first true value does this work and
            // later ones change nothing.
            if (!AppState.signOutAction) {
                AppState.signOutAction = true
                viewModel.cancelScope()
                // The emptiness check guards last(), which throws on an empty list.
                if (viewModel.cardsFlow.value.isNotEmpty()) {
                    viewModel.cardsFlow.value = listOf(viewModel.cardsFlow.value.last())
                }
                viewModel.listPaymentsState.value = false
                viewModel.autoPayState.value = false
            }
        }
    }
}
