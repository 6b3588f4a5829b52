package app.spotlight

/**
 * Loads the profiles and their device count, then checks the gateway status.
 */
internal fun HomeStartupTask(profiles: ProfilesViewModel, viewModel: HomeViewModel) {
    // The order is fixed: profiles, then device count, then the gateway status check.
    profiles.loadProfiles()
    profiles.loadDeviceCount()
    viewModel.checkGatewayStatus()
}
