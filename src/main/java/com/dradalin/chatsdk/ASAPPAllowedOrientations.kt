package com.dradalin.chatsdk

/**
 * Limits screen orientations; the two values differ only on tablets.
 */
enum class ASAPPAllowedOrientations {
    /**
     * Permit only portrait on all screen sizes
     */
    PORTRAIT_LOCK,

    /**
     * Permit portrait on all screen sizes, and permit landscape on tablets.
     */
    TABLET_LANDSCAPE_ALLOWED
}
