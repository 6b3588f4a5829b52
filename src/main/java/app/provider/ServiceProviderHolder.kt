package app.provider

/**
 * The app's one service provider, registered with app.util.ServiceRegistry at start.
 */
class ServiceProviderHolder private constructor() {
    companion object {
        private val instance = ServiceProviderHolder()

        @JvmStatic
        fun getInstance(): ServiceProviderHolder = instance
    }
}
