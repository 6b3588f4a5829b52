/*
 * Card holds one spotlight card's data, such as text, images, link, device details, priority,
 * connection status, type, button and optional nested sections. Gson fills it by the JSON keys in
 * @SerializedName, so priority is read from "priorityKey" and screenName from "GAkey", while
 * cardUniqueId and isShown are matched by their property names.
 */
package com.zentano.cma.core.data.local.model.maui.spotlightcard

import com.google.gson.annotations.SerializedName
import app.ui.components.ConnectionState
import com.zentano.cma.feature_billpay.presentation.billpay.SpotLightType
import kotlinx.serialization.Serializable

@Serializable
data class Card(
    var cardUniqueId: Int=0,
    @SerializedName("amount") val amount: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("date") val date: String? = null,
    @SerializedName("dismissible") val dismissible: Boolean? = null,
    @SerializedName("id") val id: String = "",
    @SerializedName("image") val image: String? = null,
    @SerializedName("largeImage") val largeImage: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("payNickName") val payNickName: String? = null,
    @SerializedName("tapTarget") val tapTarget: String? = null,
    @SerializedName("template") val template: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("wasDismissed") val wasDismissed: Boolean? = null,
    @SerializedName("wasViewed") val wasViewed: Boolean? = null,
    @SerializedName("cardType") val cardType: String? = null,
    @SerializedName("mainType") val mainType: String? = null,
    @SerializedName("mac") val mac: String? = "",
    @SerializedName("equipmentType") val equipmentType: String? = "",
    @SerializedName("friendlyName") val friendlyName: String? = "",
    @SerializedName("description") val description: String? = "",
    @SerializedName("priorityKey") var priority: Double? = 0.0,
    @SerializedName("status") val status: ConnectionState? = ConnectionState.OFFLINE,
    @SerializedName("type") var type: SpotLightType = SpotLightType.OUTAGE,
    @SerializedName("isBtnEnable") val isBtnEnable: Boolean = false,
    @SerializedName("isAnimateDismissVisible") val isAnimateDismissVisible: Boolean = true,
    @SerializedName("GAkey") val screenName: String = "",
    @SerializedName("errorCode") val errorCode: String? = null,
    @SerializedName("autopayFailure") val autoPayFailure: Boolean = false,
    @SerializedName("button") val button: Button = Button(),
    @SerializedName("moreInfo") var moreInfo: MoreInfo? = null,
    @SerializedName("appointment") var appointmentData: AppointmentData? = null,
    @SerializedName("banner") var banner: Banner? = null,
    @SerializedName("outageCheck") var outageCheck: OutageCheck? = null,
    var isShown: Boolean = true
)
