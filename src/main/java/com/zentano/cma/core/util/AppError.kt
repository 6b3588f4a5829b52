/*
 * Base error whose message is looked up lazily through ErrorHandler from the errorCode that
 * subclasses override.
 */
package com.zentano.cma.core.util

import app.ui.UiText

open class AppError : Error() {

    open val errorCode = ""

    val errorMessage: UiText by lazy { ErrorHandler.getErrorMessage(errorCode) }
}
