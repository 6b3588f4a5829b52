package com.dradalin.chatsdk.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * A custom post action to its own url, through a client built for that action.
 */
interface CustomHttpActionApi {
    @POST
    suspend fun makeCustomHttpPostRequest(@Url url: String, @Body body: RequestBody): ResponseBody
}
