/*
 * Unchecked exception carrying a Retrofit response, with the response's toString as its message.
 */
package com.dradalin.chatsdk.lib

import retrofit2.Response

internal class ResponseException(val response: Response<*>) : RuntimeException(response.toString())
