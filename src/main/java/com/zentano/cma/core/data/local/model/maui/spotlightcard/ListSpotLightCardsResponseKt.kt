/*
 * Extension helpers that turn Card data into display text, request entries, JSON and type labels,
 * each working only on its receiver. updateCardType changes the cards it is given in place and
 * hands back the same list.
 */
@file:JvmName("ListSpotLightCardsResponseKt")

package com.zentano.cma.core.data.local.model.maui.spotlightcard

import app.appointment.moreinfo.AppointmentMoreInfoData
import billpay.CardType
import com.google.gson.Gson
import com.zentano.cma.core.util.DateNTimeUtil

/**
 * Empty string when appointmentData or its arrivalWindowStart is null; otherwise DateNTimeUtil
 * formats the start.
 */
fun Card.getAppointDisplayName(): String {
    return this.appointmentData?.arrivalWindowStart?.let {
        DateNTimeUtil.getDateForAppointment(
            it
        )
    }
        ?: ""
}

fun MoreInfo.getAppointmentMoreInfoData(): AppointmentMoreInfoData {
    val appointmentMoreInfoData = AppointmentMoreInfoData()
    // Set titleBold, titleRegular, lastUpdated, and footer
    this.titleBold?.let {
        appointmentMoreInfoData.titleBold = it
    }
    this.titleRegular?.let {
        appointmentMoreInfoData.titleRegular = it
    }
    this.lastUpdated?.let {
        appointmentMoreInfoData.lastUpdated = it
    }
    this.footer?.let {
        appointmentMoreInfoData.footer = it
    }

    // Set button data
    val buttons = this.buttons
    if (buttons != null && buttons.isNotEmpty()) {
        val firstButton = buttons.first()
        appointmentMoreInfoData.primaryButtonText = firstButton.label.orEmpty()
        appointmentMoreInfoData.chatButtonText = firstButton.label.orEmpty()
        // The first label fills both primary and chat text; chat counts as primary only for the
        // exact action "chat_reschedule".
        appointmentMoreInfoData.isChatButtonPrimary = firstButton.action == "chat_reschedule"

        // A second button sets the secondary text; buttons after the second are ignored.
        if (buttons.size > 1) {
            val secondButton = buttons[1]
            appointmentMoreInfoData.secondaryButtonText = secondButton.label.orEmpty()
        }
    }
    return appointmentMoreInfoData
}

/**
 * Exact Double comparison: true only if some card's priority equals 0.0, 1.1 or 2.1, so 1.15 does
 * not count.
 */
val List<Card>.isOutageOrNetworkDown: Boolean
    get() = this.firstOrNull { it.priority == 0.0 || it.priority == 1.1 } != null || this.any { it.priority == 2.1 }

fun Button.showLinkIcon(): Boolean {
    // A null clickthroughURL also yields false, since null is not equal to false.
    return clickthroughURL?.contains("/inapp/chat") == false
}


fun List<Card>.toCards(): List<Cards> {
    // One Cards entry per input card, in the same order; empty input gives an empty list.
    return mutableListOf<Cards>().apply {
        if (this@toCards.isNotEmpty()) {
            for (card in this@toCards) {
                // A null wasDismissed counts as not dismissed. Every card is reported as viewed.
                card.wasDismissed?.let {
                    add(Cards(id = card.id, wasDismissed = it, wasViewed = true, name = card.name))
                } ?: add(Cards(id = card.id, wasDismissed = false, wasViewed = true, name = card.name))
            }
        }
    }
}

fun Card.toJson(): String {
    val gson = Gson()
    // Every slash in the JSON becomes "@", so "a/b" is emitted as "a@b".
    return gson.toJsonTree(this).toString().replace("/", "@")
}

fun List<Card>.updateCardType(): List<Card> {
    this.forEach { card ->
        card.priority?.toDouble()?.let { priority ->
            when {
                // Worked cases: 1.1 gives OUTAGE, 1.3 and 5.0 give APPOINTMENT, and boundaries
                // such as 2.0, 3.0 or 6.0 fall to THANK_YOU; a null priority leaves type
                // unchanged.
                priority > 1.0 && priority <= 1.2 -> card.type = CardType.OUTAGE
                priority == 1.3 || priority == 5.0 -> card.type = CardType.APPOINTMENT
                priority > 2.0 && priority < 3.0 -> card.type = CardType.NETWORK
                priority > 3.0 && priority < 4.0 -> card.type = CardType.BILL_PAY
                priority > 4.0 && priority < 5.0 -> card.type = CardType.SELF_INSTALL
                priority > 5.0 && priority < 6.0 -> card.type = CardType.PROMO
                else -> {
                    card.type = CardType.THANK_YOU
                }
            }

        }
    }
    return this@updateCardType
}
