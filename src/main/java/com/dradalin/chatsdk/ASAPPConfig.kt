package com.dradalin.chatsdk

/**
 * The configuration for the Chat SDK that is exposed
 * for external consumption.
 *
 * @property [appId] The app id.
 * @property [apiHostName] The host name that should be used.
 * @property [clientSecret] The client secret.
 * @property [supportedLanguages] A list that will determine which languages
 * you support.
 * @property [regionCode] The code representation of the region where the app resides.
 * @property [useUnsafeConnections] Set this to true to allow unsafe connections.
 */
data class ASAPPConfig @JvmOverloads constructor(
        val appId: String,
        val apiHostName: String,
        val clientSecret: String,
        val supportedLanguages: List<String> = listOf(),
        val regionCode: String = "US",
        val useUnsafeConnections: Boolean = false,
        val enableSDKCrashlytics: Boolean = false
) {
    /**
     * https unless the host is given as "http://host[:port]" (a plain local test server); then http
     * and ws.
     */
    val urlScheme = if (apiHostName.startsWith("http://")) "http" else "https"

    internal val webSocketScheme = if (urlScheme == "http") "ws" else "wss"

    internal val hostName = apiHostName.removePrefix("http://")

    /**
     * Derived from appId; for example, appId "x" gives "x_CUSTOMER_ACCOUNT_ID".
     */
    internal val customerIdentifierType = "${appId}_CUSTOMER_ACCOUNT_ID"

    /**
     * Not a constructor parameter, so equals, hashCode and copy ignore it, and copy starts from a
     * fresh default.
     */
    internal var styleConfig =
            ASAPPStyleConfig()

    /**
     * Leaves out clientSecret, so logging this config does not print it.
     */
    override fun toString(): String {
        return "<${ASAPPConfig::class.java.simpleName}> " +
                "[apiHostName=$apiHostName, " +
                "appId=$appId, " +
                "regionCode=$regionCode"
    }
}
