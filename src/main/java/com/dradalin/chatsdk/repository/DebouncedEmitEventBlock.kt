/*
 * Wraps a plain callback so callers can invoke it as a suspend function.
 */
package com.dradalin.chatsdk.repository

internal class DebouncedEmitEventBlock(private val processEvents: () -> Unit) {
    suspend operator fun invoke() {
        processEvents()
    }
}
