/*
 * Counts the bytes a string takes when encoded as UTF-8.
 */
package com.dradalin.chatsdk.churros

import java.nio.charset.Charset

fun String.utf8CodeUnitLength(): Int =
	toByteArray(
		Charset.forName("utf-8")
	).size
