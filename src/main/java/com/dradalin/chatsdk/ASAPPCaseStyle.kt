/*
 * Lists the case styles that text can be shown in.
 */
package com.dradalin.chatsdk

enum class ASAPPCaseStyle {
    UPPER,
    START,
    ORIGINAL
}
