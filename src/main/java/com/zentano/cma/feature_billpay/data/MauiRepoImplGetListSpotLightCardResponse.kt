/*
 * Stores a spotlight-card response locally: it saves whether Google ads are enabled, copies the
 * promo dismissal flag onto the first saved bill-payment record, writes the cards to the database
 * grouped by type, and keeps the last ETR in preferences. It returns null when the response has no
 * cards, or when the first ETR card has no ETR value, and Unit otherwise. The ad and promo updates
 * run before either early return.
 */
package com.zentano.cma.feature_billpay.data

import androidx.annotation.WorkerThread
import billpay.CardType
import com.zentano.cma.core.data.local.model.maui.spotlightcard.ListSpotLightCardsResponse
import com.zentano.cma.core.data.local.model.maui.spotlightcard.updateCardType
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import app.logging.Logger

@ExperimentalCoroutinesApi
@WorkerThread
internal suspend fun MauiRepoImpl.getListSpotLightCardResponse(body: ListSpotLightCardsResponse): Unit? {
    //Display Google Ads
    if (body.googleAdEligible == true) {
        Logger.tag("GoogleNativeAds").log("googleAd is configured")
        preferenceStorage.isGoogleAdEnabled(true)
    } else {
        // A null googleAdEligible also lands here and disables ads.
        Logger.tag("GoogleNativeAds").log("googleAd is not configured")
        preferenceStorage.isGoogleAdEnabled(false)
    }
    //update the promo dismissal flag
    db.getAllBillPaymentDetails().first().let {
        if (it.isNotEmpty()) {
            db.updatePromoDismissalActive(
                promoDismissalActive = body.promoDismissalActive ?: false,
                name = it[0].name
            )
        }
    }
    // insert the cards list into DB
    val cardsList = body.cards ?: return null
    // Cards of any type other than these four are not inserted.
    cardsList.let { cards ->
        val updatedCardType = cards.updateCardType()
        db.insertlistSpotLightCards(
            updatedCardType.filter { it.type == CardType.BILL_PAY },
            CardType.BILL_PAY
        )
        db.insertlistSpotLightCards(
            updatedCardType.filter { it.type == CardType.OUTAGE },
            CardType.OUTAGE
        )
        db.insertlistSpotLightCards(
            updatedCardType.filter { it.type == CardType.PROMO },
            CardType.PROMO
        )
        db.insertlistSpotLightCards(
            updatedCardType.filter { it.type == CardType.APPOINTMENT },
            CardType.APPOINTMENT
        )
        // ETR cards are found by id on the raw list, not the type-updated one.
        val etrCardList = cards.filter { it.id.contains("etr") }
        if (etrCardList.isNotEmpty()) {
            etrCardList.first().let {
                // A missing or empty ETR leaves the stored value unchanged.
                val lastETR = it.moreInfo?.etr ?: return null
                if (lastETR.isNotEmpty()) {
                    preferenceStorage.setLastETR(lastETR)
                }
            }
        } else {
            preferenceStorage.setLastETR("")
        }
    }
    return Unit
}
