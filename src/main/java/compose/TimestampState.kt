package compose

/**
 * Holds the time (epoch ms) of the last accepted click, for the wallet's edit throttle.
 */
class TimestampState(var timestamp: Long = 0L)
