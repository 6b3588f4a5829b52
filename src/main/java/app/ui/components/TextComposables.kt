/*
 * Exposes a composable string slot whose private renderer currently draws nothing.
 */
package app.ui.components

import androidx.compose.runtime.Composable

object TextComposables {
    val textContent: @Composable (String) -> Unit = { drawPlaceholderText(it) }

    @Composable private fun drawPlaceholderText(it: String) {
        // Placeholder for text content.
    }
}
