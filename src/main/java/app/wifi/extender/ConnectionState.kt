package app.wifi.extender

/**
 * A list of network state
 */
sealed class ConnectionState {
    /**
     * Device is online
     */
    object Connected : ConnectionState() {
        /**
         * This returns the same string as Online, so toString cannot tell Connected from Online.
         * Compare by type instead.
         */
        override fun toString(): String {
            return "Online"
        }
    }

    /**
     * Device is online
     */
    object Online : ConnectionState() {
        override fun toString(): String {
            return "Online"
        }
    }

    /**
     * Device is offline
     */
    object Offline : ConnectionState() {
        override fun toString(): String {
            return "Offline"
        }
    }

    object FAILED : ConnectionState() {
        override fun toString(): String {
            return "FAILED"
        }
    }

    /**
     * Device is having workflow in progress
     */
    object Pending : ConnectionState() {
        override fun toString(): String {
            return "Pending"
        }
    }

    /**
     * Outage is detected while offline
     */
    object OfflineOutage : ConnectionState() {
        override fun toString(): String {
            return "Offline outage detected"
        }
    }

    /**
     * Outage is detected while online
     */
    object OnlineOutage : ConnectionState() {
        override fun toString(): String {
            return "Online outage detected"
        }
    }

    /**
     * Extender is down
     */
    data class ExtenderDown(
        val index: Int,
        val name: String?,
        val ssid: String?,
        val password: String?
    ) : ConnectionState() {
        /**
         * This overrides the data-class toString, so index, name, ssid and password never appear
         * in string output. Equality still uses all four.
         */
        override fun toString(): String {
            return "ExtenderDown"
        }
    }

    /**
     * Extender signal is weak
     */
    data class ExtenderWeak(
        val index: Int,
        val name: String?,
        val ssid: String?,
        val password: String?
    ) : ConnectionState() {
        /**
         * As in ExtenderDown, only the fixed label is printed, never the password.
         */
        override fun toString(): String {
            return "ExtenderWeak"
        }
    }
}
