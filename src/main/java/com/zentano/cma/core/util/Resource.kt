package com.zentano.cma.core.util

import okhttp3.Headers
import okhttp3.Response

/**
 * Result of a repository call. An Error keeps the raw HTTP response (passed as code or raw) for
 * client-error reporting, the response headers when the caller passes them, and the error type
 * the repository mapped from the error body.
 */
sealed class Resource<T>(
    val data: T? = null,
    val message: String? = null,
    val response: Response? = null,
    val headers: Headers? = null
) {
    class Success<T>(data: T?) : Resource<T>(data)

    class Error<T>(
        message: String?,
        data: T? = null,
        code: Response? = null,
        headers: Headers? = null,
        raw: Response? = null,
        val errorType: ErrorHandler.ErrorType? = null
    ) : Resource<T>(data, message, code ?: raw, headers)

    class Loading<T>(val isLoading: Boolean = true, data: T? = null) : Resource<T>(data)
}
