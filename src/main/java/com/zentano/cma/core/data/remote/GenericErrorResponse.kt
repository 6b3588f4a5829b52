/*
 * Base error with a code and a message, both empty by default and overridable in subclasses.
 */
package com.zentano.cma.core.data.remote

open class GenericErrorResponse(
    open var code: String = "",
    open var message: String = ""
) {

}
