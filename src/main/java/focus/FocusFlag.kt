/*
 * Holds an Int flags value and an enabled flag that starts false.
 */
package focus

class FocusFlag(private val flags: Int) : HomeEvent {
    private var enabled: Boolean = false

    fun isEnabled() = enabled
}
