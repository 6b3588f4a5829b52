/*
 * Gson model of the operational status reply: OLT and equipment details, cm and router parts,
 * status strings and error fields. Most properties are vars, so they can be changed after parsing.
 */
package com.zentano.cma.feature_mywifi.data.model.lightspeed

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, which gives a no-argument constructor, so keys absent from the
 * JSON keep their defaults (error stays 0). gatewayOnlineRouterOffline has no SerializedName, so
 * it is matched by its property name.
 */
data class GetOperationalStatusResponse(
    @SerializedName("cm")
    val cm: Cm? = null,
    @SerializedName("equipId")
    var equipId: String? = null,
    @SerializedName("firmware")
    var firmware: String? = null,

    @SerializedName("hwVersion")
    var hwVersion: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("oltcardid")
    var oltcardid: String? = null,

    @SerializedName("oltip")
    var oltip: String? = null,

    @SerializedName("oltname")
    var oltname: String? = null,

    @SerializedName("oltonuid")
    var oltonuid: String? = null,

    @SerializedName("oltponportid")
    var oltponportid: String? = null,

    @SerializedName("operationalStatus")
    var operationalStatus: String? = null,

    @SerializedName("error")
    val error: Int? = 0,
    @SerializedName("desc")
    val desc: String? = null,
    @SerializedName("request_id")
    var requestId: String? = null,
    @SerializedName("opsStatus")
    var opsStatus: String? = null,
    @SerializedName("router")
    val router: Router? = null,
    var gatewayOnlineRouterOffline: Boolean? = null
)
