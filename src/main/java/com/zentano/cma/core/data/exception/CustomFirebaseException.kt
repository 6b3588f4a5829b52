/*
 * Declares an Exception subtype whose only state is the message passed in.
 */
package com.zentano.cma.core.data.exception

class CustomFirebaseException(message: String) : Exception(message)
