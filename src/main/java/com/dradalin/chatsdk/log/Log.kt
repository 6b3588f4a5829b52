/*
 * Forwards messages to the injected sinks under the current tag. Debug and warning output is
 * dropped unless isVerbose is true, falling back to ASAPPLog.isVerbose when it is null. Errors
 * always go through.
 */
package com.dradalin.chatsdk.log

import com.dradalin.chatsdk.ASAPPLog

internal class Log(
    var tag: String = "",
    var isVerbose: Boolean? = null,
    private val d: (tag: String, String) -> Unit,
    private val w: (tag: String, String, Throwable?) -> Unit,
    private val e: (tag: String, String, Throwable?) -> Unit,
) {

    fun d(message: String) {
        if (isVerbose ?: ASAPPLog.isVerbose) d(tag, message)
    }

    fun e(message: String, throwable: Throwable? = null) = e(tag, message, throwable)

    fun w(message: String, throwable: Throwable? = null) {
        if (isVerbose ?: ASAPPLog.isVerbose) w(tag, message, throwable)
    }
}
