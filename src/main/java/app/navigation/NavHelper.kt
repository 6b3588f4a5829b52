package app.navigation

import androidx.navigation.NavController

object NavHelper {
    /**
     * Hands [onResult] each value that a later screen leaves under [key] in the current entry's saved state. The
     * value is cleared once delivered, so each result is acted on once. Returns at once; delivery follows the
     * entry's lifecycle.
     */
    fun observeResult(navController: NavController, key: String, onResult: (String) -> Unit) {
        val entry = navController.currentBackStackEntry ?: return
        val handle = entry.savedStateHandle
        handle.getLiveData<String>(key).observe(entry) { value ->
            if (value != null) {
                handle.set<String>(key, null)
                onResult(value)
            }
        }
    }
}
