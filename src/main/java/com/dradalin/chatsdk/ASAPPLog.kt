package com.dradalin.chatsdk

object ASAPPLog {
    /**
     * Set this property to true to display additional log messages to System.out
     */
    var usePrintLn = false

    var isVerbose = false

    /**
     * Every level prints only when usePrintLn is true. isVerbose is not checked here.
     */
    fun d(tag: String, message: String) {
        if (usePrintLn) {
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
        if (usePrintLn) {
            println("$tag/W $message $throwable")
        }
    }

}
