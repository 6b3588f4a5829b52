package app.ssu.ui

/**
 * Where the provision-failed screen was reached from: the activation flow, or a foreground refresh
 * of the order lookup.
 */
enum class FlowType {
    ACTIVATION,
    FOREGROUND_REFRESH
}
