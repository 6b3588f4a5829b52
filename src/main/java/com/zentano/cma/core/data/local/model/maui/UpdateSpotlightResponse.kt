/*
 * Carries a spotlight card update parsed by Gson, whose annotations bind each JSON key to a
 * private nullable field; callers read and change it only through the getter and setter pairs
 * below.
 */
package com.zentano.cma.core.data.local.model.maui

import com.google.gson.annotations.SerializedName
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Button
import com.zentano.cma.core.data.local.model.maui.spotlightcard.MoreInfo

/**
 * Every parameter has a default, so a no-argument constructor exists and keys missing from the
 * JSON keep these values, leaving button and moreInfo as empty objects rather than null.
 */
data class  UpdateSpotlightResponse(
    @SerializedName("id")
    private var id: String? = null,

    @SerializedName("button")
    private var button: Button? = Button(),

    @SerializedName("dismissible")
    private var dismissible: Boolean? = null,

    @SerializedName("wasDismissed")
    private var wasDismissed: Boolean? = null,

    @SerializedName("wasViewed")
    private var wasViewed: Boolean? = null,

    @SerializedName("date")
    private var date: String? = null,

    @SerializedName("name")
    private var name: String? = null,

    @SerializedName("moreInfo")
    private var moreInfo: MoreInfo? = MoreInfo()
){
    fun getButton(): Button? = button

    fun getDate(): String? = date

    /**
     * dismissible, wasDismissed, wasViewed, date, id and name default to null, so callers must
     * handle null.
     */
    fun getDismissible(): Boolean? = dismissible

    fun getId(): String? = id

    fun getMoreInfo(): MoreInfo? = moreInfo

    fun getName(): String? = name

    fun getWasDismissed(): Boolean? = wasDismissed

    fun getWasViewed(): Boolean? = wasViewed

    /**
     * Setters change this instance in place, so its data-class equals and hashCode results change
     * with them.
     */
    fun setButton(button: Button?) {
        this.button = button
    }
    fun setDate(date: String?) {
        this.date = date
    }
    fun setDismissible(dismissible: Boolean?) {
        this.dismissible = dismissible
    }
    fun setId(id: String?) {
        this.id = id
    }
    fun setMoreInfo(moreInfo: MoreInfo?) {
        this.moreInfo = moreInfo
    }
    fun setName(name: String?) {
        this.name = name
    }
    fun setWasDismissed(wasDismissed: Boolean?) {
        this.wasDismissed = wasDismissed
    }
    fun setWasViewed(wasViewed: Boolean?) {
        this.wasViewed = wasViewed
    }

}
