package app.home.ui

/** Coroutine body that hands [name] to the view model. */
suspend fun nameSaveJob(viewModel: EditNetworkPointViewModel, name: String) {
    // Any exception from this call propagates to the launching coroutine.
    viewModel.fetchRouterByMac(name)
}
