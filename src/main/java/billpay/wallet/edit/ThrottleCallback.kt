package billpay.wallet.edit

import compose.TimestampState

class ThrottleCallback(val timestampState: TimestampState): () -> Unit {
    // Stores the current time once more than a second has passed since the stored one.
    fun throttle() {
        val currentTimestamp = System.currentTimeMillis()
        // The comparison is strict, so a call exactly 1000 ms later leaves the stored time
        // unchanged.
        if (currentTimestamp - timestampState.timestamp > 1000) {
            timestampState.timestamp = currentTimestamp
        }
    }

    override operator fun invoke() {
        throttle()
    }
}
