package com.dradalin.chatsdk

object ASAPPLog {
    /**
     * Set this property to true to display additional log messages to System.out
     */
    var usePrintLn = false

    var isVerbose = false

    /**
     * Debug messages and warnings print when usePrintLn or isVerbose (setDebugLoggingEnabled) is true,
     * errors only when usePrintLn is true.
     */
    fun d(tag: String, message: String) {
        if (usePrintLn || isVerbose) {
            println("$tag/D $message")
        }
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        if (usePrintLn) {
            // A null throwable prints as the text "null".
            println("$tag/E $message $throwable")
        }
    }

    fun w(tag: String, message: String, throwable: Throwable? = null) {
        if (usePrintLn || isVerbose) {
            println("$tag/W $message $throwable")
        }
    }

}
