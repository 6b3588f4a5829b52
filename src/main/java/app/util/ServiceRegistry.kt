package app.util

/**
 * Process-wide registry of the service providers registered at start.
 */
class ServiceRegistry private constructor() {
    private val providers = mutableListOf<Any>()

    fun register(provider: Any) {
        if (provider !in providers) providers += provider
    }

    companion object {
        private val instance = ServiceRegistry()

        @JvmStatic
        fun getInstance(): ServiceRegistry = instance
    }
}
