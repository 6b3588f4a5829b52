/*
 * Returns true only for a string that is neither null nor empty.
 */
package app.splash

suspend fun String?.nonEmptyCheckSuspend(): Boolean = !this.isNullOrEmpty()
