/*
 * Kinds of document description, each carrying the string value it maps to.
 */
package com.dradalin.chatsdk.models

internal enum class DocumentDescription(val value: String) {
    EMPTY(""),
    IMAGE("image"),
    DOCUMENT("document")
}
