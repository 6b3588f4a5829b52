package com.dradalin.chatsdk.repository.session

/**
 * Thrown when authentication ends without a valid session.
 */
object NoSessionException : Exception("No valid session") {
    private fun readResolve(): Any = NoSessionException
}
