/*
 * A sealed set of four singleton transports. Each overrides toString with a fixed upper-case name,
 * for example RocketShip prints ROCKET_SHIP.
 */
package speedtest

sealed class Transport {
    object Vespa : Transport() {
        override fun toString(): String {
            return "VESPA"
        }
    }

    object Train : Transport() {
        override fun toString(): String {
            return "TRAIN"
        }
    }

    object RocketShip : Transport() {
        override fun toString(): String {
            return "ROCKET_SHIP"
        }
    }

    object JetPlane : Transport() {
        override fun toString(): String {
            return "JET_PLANE"
        }
    }
}
