/*
 * Exposes as Compose state whether the order has neither a phone number nor extenders or streams,
 * combining two view-model flows. The state reads false until both flows emit.
 */
package ssu.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun rememberInternetServiceOnly(
    sharedViewModel: OrderLookUpViewModel
): State<Boolean> {
    // Remembering per view model keeps the combined flow from being rebuilt on each recomposition;
    // distinctUntilChanged drops repeated equal results.
    val isInternetServiceOnlyFlow = remember(sharedViewModel) {
        combine(
            sharedViewModel.phoneNumberFlow,
            sharedViewModel.hasExtendersOrStreamsFlow
        ) { hasPhone, hasExtenders ->
            !hasPhone && !hasExtenders
        }.distinctUntilChanged()
    }
    return isInternetServiceOnlyFlow.collectAsStateWithLifecycle(initialValue = false)
}
