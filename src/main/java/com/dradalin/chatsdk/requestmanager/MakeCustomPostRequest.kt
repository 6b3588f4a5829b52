/*
 * Posts a request body to the URL held by an ASAPPActionCustomPost and returns the raw response
 * body.
 */
package com.dradalin.chatsdk.requestmanager

import com.dradalin.chatsdk.actions.ASAPPActionCustomPost
import com.dradalin.chatsdk.api.CustomHttpActionApi
import okhttp3.RequestBody
import okhttp3.ResponseBody

suspend fun CustomHttpActionApi.makeCustomPostRequest(action: ASAPPActionCustomPost, body: RequestBody): ResponseBody = makeCustomHttpPostRequest(action.url, body)
