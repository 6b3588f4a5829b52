package com.zentano.cma.core.data.remote

/**
 * The hosts the app calls, read in this one place. A system property points them elsewhere (a
 * test or the start command points them at the stand-in backend on this machine):
 * cma.api.url for the app's REST API, cma.gateway.url for the gateway's local web API,
 * cma.portal.url for the portal the bill PDFs download from, or cma.server.url for all. Without one,
 * the given hosts apply.
 */
object ServerConfig {

    private fun setting(name: String, default: String): String =
        System.getProperty(name) ?: System.getProperty("cma.server.url") ?: default

    /** Base URL of the REST API (sign-in, account, gateway cloud, bill pay, self-setup). */
    val apiBaseUrl: String
        get() = setting("cma.api.url", "https://api.example")

    /** Base URL of the gateway's local web API (XtenderApi). */
    val gatewayBaseUrl: String
        get() = setting("cma.gateway.url", "http://192.168.1.1")

    /** Base URL of the portal the bill PDFs download from (PdfViewerViewModel.downloadPdf). */
    val portalBaseUrl: String
        get() = setting("cma.portal.url", "https://portal.example")

    /** The chat SDK's host (ASAPPConfig.apiHostName): cma.server.url when set, else the configured asapp_host. */
    fun chatHost(configured: String): String = System.getProperty("cma.server.url") ?: configured
}
