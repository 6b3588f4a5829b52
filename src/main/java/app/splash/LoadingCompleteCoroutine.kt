/*
 * Effect body whose only action is setting the order lookup view model's deep link flow flag to
 * true.
 */
package app.splash

import kotlinx.coroutines.CoroutineScope
import ssu.presentation.OrderLookUpViewModel

internal class LoadingCompleteCoroutine(
    private val viewModel: OrderLookUpViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.setIsDeepLinkFlow(true)
    }
}
