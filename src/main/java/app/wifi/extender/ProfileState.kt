package app.wifi.extender

/**
 * SaveProfile is the only case, so an exhaustive when needs just one branch.
 */
sealed class ProfileState {
    /**
     * Request to save a profile for the given profile id and device MAC address
     */
    data class SaveProfile(
        val pid: Int,
        val deviceMac: String,
    ) : ProfileState()
}
