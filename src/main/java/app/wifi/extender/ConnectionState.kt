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

    object Failed : ConnectionState() {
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
        val count: Int,
        val deviceNames: String?,
        val deviceEquipType: String?,
        val deviceMac: String?
    ) : ConnectionState() {
        /**
         * This overrides the data-class toString, so count, names, equipment types and MACs never
         * appear in string output. Equality still uses all four.
         */
        override fun toString(): String {
            return "ExtenderDown"
        }
    }

    /**
     * Extender signal is weak
     */
    data class ExtenderWeak(
        val count: Int,
        val deviceNames: String?,
        val deviceEquipType: String?,
        val deviceMac: String?
    ) : ConnectionState() {
        /**
         * As in ExtenderDown, only the fixed label is printed.
         */
        override fun toString(): String {
            return "ExtenderWeak"
        }
    }
}
