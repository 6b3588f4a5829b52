package app.work.impl

import androidx.work.DirectExecutor as i_2
import androidx.work.ListenableWorker as x_2
import androidx.work.Logger as y_2
import futures.ObservableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlinx.coroutines.suspendCancellableCoroutine

val TAG = y_2.i("WorkerWrapper")

/**
 * Blocks until the future completes, retrying after each interrupt; the interrupt flag is restored
 * afterwards so callers still see it.
 */
private fun <T> Future<T>.awaitResult(): T {
  var isInterrupted = false
  try {
    while (true) {
      try {
        return this.get()
      } catch (e: InterruptedException) {
        isInterrupted = true
      }
    }
  } finally {
    if (isInterrupted) {
      Thread.currentThread().interrupt()
    }
  }
}

/**
 * Rethrowing the cause lets callers catch the worker's own exception instead of the
 * ExecutionException wrapper.
 */
private fun ExecutionException.unwrapExecutionCause(): Throwable {
  val cause = this.cause!!
  return cause
}

/**
 * Suspends until [future] completes and returns its result. Cancelling the caller stops [worker]
 * when the cancellation carries a stop reason, and cancels [future].
 */
suspend fun <T> awaitFuture(
  future: ObservableFuture<T>,
  worker: x_2
): T {
  // First, if it's done we don't have to use the executor:
  try {
    if (future.isDone) {
      return future.awaitResult()
    }
  } catch (exception: ExecutionException) {
    throw exception.unwrapExecutionCause()
  }

  return suspendCancellableCoroutine { continuation ->
    // Otherwise, resume from a listener once the future completes.
    val listener = FutureListener(future, continuation)
    future.addListener(listener, i_2)

    continuation.invokeOnCancellation {
      // Only a WorkerStoppedException carries a stop reason; other cancellations skip stop but
      // still cancel the future.
      if (it is WorkerStoppedException) {
        worker.stop(it.reason)
      }
      // false means a task that is already running is not interrupted.
      future.cancel(false)
    }
  }
}
