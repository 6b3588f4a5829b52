/*
 * Holds an error message with a visibility flag that defaults to hidden.
 */
package com.zentano.cma.core.util

data class ErrorConfig(val errorMessage: String, val isVisible: Boolean = false)
