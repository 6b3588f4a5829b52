/*
 * Runs suspend calls with shared error handling and builds the coroutine scope and flow objects
 * the SDK uses. The two network wrappers run a body and pass timeout, HTTP and I/O failures to a
 * callback: one returns the callback's fallback value, the other rethrows after notifying it.
 * Cancellation is rethrown untouched by both wrappers and by the retry helper.
 */
package com.dradalin.chatsdk.utils

import com.dradalin.chatsdk.ASAPPLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.plus
import retrofit2.HttpException
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.CancellationException

object CoroutineHelper {

    const val MILLIS_IN_A_SECOND = 1000L

    private const val BUFFER_CAPACITY = 4

    suspend fun <T> callNetworkWithRecovery(
        bodyCallback: suspend () -> T,
        exceptionCallBack: suspend (Exception) -> T
    ): T {
        return try {
            bodyCallback()
        } catch (e: CancellationException) {
            throw e
        } catch (e: SocketTimeoutException) {
            exceptionCallBack(e)
        } catch (e: HttpException) {
            exceptionCallBack(e)
        } catch (e: IOException) {
            exceptionCallBack(e)
        }
    }

    suspend fun <T> callNetworkWithThrow(
        bodyCallback: suspend () -> T,
        exceptionCallBack: suspend (Exception) -> Unit
    ): T {
        // Notifies the callback, then rethrows the original exception
        suspend fun handleException(e: Exception): Nothing {
            exceptionCallBack(e)
            throw e
        }

        return try {
            bodyCallback()
        } catch (e: CancellationException) {
            throw e
        } catch (e: SocketTimeoutException) {
            handleException(e)
        } catch (e: HttpException) {
            handleException(e)
        } catch (e: IOException) {
            handleException(e)
        }
    }

    suspend fun <T> callWithRetries(
        maxRetries: Int,
        callback: suspend () -> T
    ): T {
        var retries = 0
        var exception: Exception
        // The postfix increment compares before counting, so a maxRetries of 2 gives three
        // attempts (0<2, 1<2, then 2<2 stops), and zero or a negative value gives one attempt;
        // attempts run back to back with no delay.
        do {
            try {
                return callback()
            } catch (e: Exception) {
                exception = e
            }

            // Cancellation ends the loop at once instead of being retried.
            if (exception is CancellationException) {
                throw exception
            }
        } while (retries++ < maxRetries)

        throw exception
    }

    fun createMainScope(tag: String): CoroutineScope {
        // Logs uncaught failures from coroutines launched in the scope, and MainScope's supervisor
        // job keeps one child's failure from cancelling its siblings.
        val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
            ASAPPLog.w(tag, "(CoroutineExceptionHandler)", exception)
        }
        return MainScope() + CoroutineName("ASAPP-$tag") + coroutineExceptionHandler
    }

    fun <T> createMutableSharedFlow(bufferCapacity: Int = BUFFER_CAPACITY): MutableSharedFlow<T> {
        // With no replay, collectors only see values emitted after they subscribe; the extra
        // buffer lets tryEmit accept that many pending values before slow collectors make it
        // return false.
        return MutableSharedFlow<T>(
            replay = 0,
            extraBufferCapacity = bufferCapacity
        )
    }
}
