/*
 * Five mutable Boolean flags for loading, save and cancel status, all false by default.
 */
package app.ui

data class ApiState(
    var isLoading: Boolean = false,
    var isSaveFailed: Boolean = false,
    var isSaveSuccess: Boolean = false,
    var isPostSave: Boolean = false,
    var isCancelled: Boolean = false
)
