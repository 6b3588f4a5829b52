package ssu.presentation

/**
 * Outcome of the self-setup foreground check: services ready, a provisioning problem, or nothing
 * to do.
 */
enum class ProvisionProblem {
    SERVICES_ARE_READY,
    PROVISION_PROBLEM,
    STAY_ON_SCREEN
}
