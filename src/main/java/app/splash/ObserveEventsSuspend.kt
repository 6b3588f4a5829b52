/*
 * Forwards navigation routes from the splash event flow to the callback until collection stops.
 */
package app.splash

suspend fun observeEvents(
    viewModel: SplashViewModel,
    callback: (String) -> Unit
) = viewModel.eventFlow.collect(EventForwarder(callback))
