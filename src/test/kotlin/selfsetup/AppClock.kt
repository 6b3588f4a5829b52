@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package selfsetup

import android.os.SystemClock
import java.util.concurrent.locks.LockSupport

/**
 * The delays of the app's background coroutines (Dispatchers.Default and IO, as in SSUForegroundService's polling)
 * run on kotlinx's own clock, which is real time. While [onAppClock] runs they follow the app's clock instead (the
 * SystemClock that AppDriver.settle moves by clockStep), as the main looper's delays do: minutes of polling at the
 * app's own intervals pass while the test settles.
 */
private object AppClock : kotlinx.coroutines.AbstractTimeSource() {
    override fun currentTimeMillis() = System.currentTimeMillis()
    override fun nanoTime() = SystemClock.uptimeMillis() * 1_000_000
    override fun wrapTask(block: Runnable) = block
    override fun trackTask() {}
    override fun unTrackTask() {}
    override fun registerTimeLoopThread() {}
    override fun unregisterTimeLoopThread() {}
    // a short real wait, then the due delays are looked at again against the moved clock
    override fun parkNanos(blocker: Any, nanos: Long) = LockSupport.parkNanos(blocker, minOf(nanos, 2_000_000L))
    override fun unpark(thread: Thread) = LockSupport.unpark(thread)
}

internal fun onAppClock(block: () -> Unit) {
    // Each clock gets a fresh executor: a delay queued on one clock would hold back the delays queued after it on the
    // other (the executor never lets its queue's time go back). What is dropped belongs to apps that have ended.
    kotlinx.coroutines.mockTimeSource(AppClock)
    kotlinx.coroutines.DefaultExecutor.shutdownForTests(1000)
    try {
        block()
    } finally {
        kotlinx.coroutines.mockTimeSource(null)
        kotlinx.coroutines.DefaultExecutor.shutdownForTests(1000)
    }
}
