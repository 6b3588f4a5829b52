/*
 * Closed set of deep-link targets; Home renders as the string "home".
 */
package com.zentano.cma.core.util

sealed class DeepLinkScreen {
    object Home : DeepLinkScreen() {
        override fun toString(): String {
            return "home"
        }
    }
}
