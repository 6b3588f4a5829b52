/*
 * Supplies current milliseconds through a replaceable function that defaults to the system clock.
 */
package app.lifecycle

object Clock {
    private object SystemTimeSource : () -> Long {
        override fun invoke(): Long = System.currentTimeMillis()
    }

    private var currentTime: () -> Long = SystemTimeSource

    fun currentMillis(): Long = currentTime.invoke()
}
