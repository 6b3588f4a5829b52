package com.dradalin.chatsdk.api.model

import com.google.gson.annotations.SerializedName

/**
 * Every customer request body carries the company id; subclasses add their "Params".
 */
open class BaseRequestBody(
    @SerializedName("CompanyId") val companyId: Long
)

/**
 * Every request's params carry the customer context built by UserManager.createContext.
 */
open class BaseRequestParams(
    @SerializedName("Context") val context: Map<String, Any?>?
)
