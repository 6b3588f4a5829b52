package com.dradalin.chatsdk.components.style

/**
 * A component view that adjusts itself once its component style has been applied.
 */
interface ComponentStyleInterface {
    fun onViewStyleUpdated()
}
