/*
 * Every factory method below returns a new Card built from literals and the constants above. The
 * content is fixed except where an argument feeds it: the appointment card copies fields from its
 * Appointment, and the extender card picks its title and image from the equipment type. The three
 * filter methods walk a card list in order and return a new ArrayList of the matches, without
 * changing the input. getOutage can return one card several times. Priorities set here run from
 * 0.0 for the outage card to 6.0 for the thank-you card, and the dead spot and stream cards share
 * 4.2.
 */
package com.zentano.cma.core.util

import billpay.CardType
import com.zentano.cma.core.data.local.model.maui.spotlightcard.AppointmentData
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Banner
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Button
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Links
import com.zentano.cma.core.data.local.model.maui.spotlightcard.ListData
import com.zentano.cma.core.data.local.model.maui.spotlightcard.MoreInfo
import com.zentano.cma.feature_appoinment.domain.model.Appointment
import com.zentano.cma.feature_appoinment.domain.model.TechStatus

import java.util.ArrayList

/**
 * Builds fixed fallback spotlight cards and filters cards for outage handling. The constants are
 * written into Card.tapTarget, template and Button fields, so their exact text matters.
 */
object SpotLightUtil {

    /**
     * Its text differs from SL_BLACK_WHITE ("blackandwhite") in both case and word order, so the
     * two never compare equal; of the cards here, only the thank-you card uses it.
     */
    const val SL_BG_WBL: String = "WhiteAndBlack"

    //Background Type
    const val SL_ENERGY_MIDLIGHT_BLUE: String = "energyblue_midnightblue"
    const val SL_MIDLIGHT_ENERGY_BLUE: String = "midnightblue_energyblue"

    const val SL_PROMO_ONE: String = "promo1"
    const val SL_PROMO_TWO: String = "promo2"

    const val SL_PROMO_THREE: String = "promo3"

    //Spotlight Card Tooltip type
    const val TT_OUTAGE: String = "outage"

    const val TT_MORE_INFO: String = "moreinfo"

    const val TT_MOREINFO_PROMO: String = "moreinfopromo"

    const val TT_APP_B_PROMO: String = "appbpromo"

    const val TT_BILLING_PAYMENT_HISTORY: String = "billingandpayment"

    const val TT_AUTO_PAY_LANDING: String = "autopaylanding"

    const val TT_EDIT_AUTO_PAY: String = "editautopay"

    const val TT_WALLET: String = "wallet"

    const val TT_UPDATE_EXPIRATION: String = "updateexpiration"

    const val TT_LEGACY_AUTOPAY: String = "legacyautopay"
    const val TT_AUTOPAY_FAILURE: String = "autopayfailure"
    const val TT_PAYMENT_FAILURE: String = "paymentfailure"

    const val TT_MY_BILL: String = "mybill"

    const val TT_NONE: String = "none"

    const val TT_APPOINTMENT: String = "appt_moreinfo"

    const val ALERT_CALENDAR: String = "dynamic_date_client"
    const val BILLING_DISCOUNT_3: String = "billingDiscount3"
    const val BILLING_DISCOUNT_1: String = "billingDiscount1"
    const val BILLING_DISCOUNT_2: String = "billingDiscount2"
    const val BILLING_UNAVAILABLE: String = "billing_unavailable"
    const val SL_MIDNIGHT_BLUE_BILLING_UNAVAILABLE: String = "midnightblue_billing_unavailable"
    const val TT_OUTAGE_CLEARED: String = "outage_cleared"
    const val SL_BLACK_WHITE: String = "blackandwhite"
    const val SL_MIDNIGHT_BLUE: String = "midnightblue"
    const val THANK_YOU_SCHEDULE: String = "payment2"
    const val THANK_YOU_AUTO_PAY: String = "autopay3"
    const val SL_MIDNIGHT_BLUE_ORANGE: String = "midnightblue_orange"
    const val RECENTLY_CLEARED_1P: String = "recently_cleared_1p"
    const val RECENTLY_CLEARED_2P3P: String = "recently_cleared_2p3p"
    /**
     * Holds the same text as SL_MIDNIGHT_BLUE, so the two compare equal wherever either is
     * checked.
     */
    const val BT_MIDNIGHT_BLUE: String = "midnightblue"
    const val BT_WHITE: String = "white"
    /**
     * Used as Button.template; getDeadSpotCard passes the same "orange" literal directly.
     */
    const val BT_ORANGE: String = "orange"
    const val TT_EXTENDER_INSTALL: String = "extender_install"
    const val TT_EXTENDER_FIX: String = "tt_extender_fix"
    const val TT_OPTIMUM_STREAM: String = "optimum_stream"
    const val TT_DEADSPOT:String="deadspot"

    /**
     * Shares its template and id "outage1" with getOutageClearedCard, so tapTarget TT_OUTAGE is
     * the field that tells the two apart.
     */
    fun getOutageCard(): Card {
        return Card(
            tapTarget = TT_OUTAGE, template = SL_MIDNIGHT_BLUE_ORANGE,
            image = "ex/ic_outage_detected", button = Button(label = "More info"),
            title = "There's an outage in your area", description = "We are sorry about the inconvenience.",
            priority = 0.0, type = CardType.OUTAGE,
            dismissible = true,
            screenName = "homepagecard_outage",
            id = "outage1"
        )
    }

    /**
     * Priority and description are left to Card's defaults, whereas getOutageCard sets 0.0 and a
     * description.
     */
    fun getOutageClearedCard(): Card {
        return Card(
            tapTarget = TT_OUTAGE_CLEARED, template = SL_MIDNIGHT_BLUE_ORANGE,
            image = "ex/ic_outage_cleared", button = Button(label = "More info"),
            title = "The outage in your area has been cleared",
            type = CardType.OUTAGE,
            dismissible = true,
            screenName = "homepagecard_outage_cleared",
            id = "outage1"
        )
    }

    /**
     * No Button is set and isBtnEnable is false; with tapTarget TT_NONE this card has no action
     * target, unlike the other cards built here.
     */
    fun getThankYouCard(): Card {
        return Card(
            tapTarget = TT_NONE,
            template = SL_BG_WBL,
            image = "ex/thanyou_heart_error_handling",
            title = "Thank you for being a customer",
            description = "We wouldn\u2019t be here without you!",
            priority = 6.0,
            type = CardType.THANK_YOU,
            isBtnEnable = false,
            screenName = "homepagecard_thankyou",
            id = "thankYou1"
        )
    }

    /**
     * appointment.description becomes the card description and appointment.name the body. Null
     * arrival window or timezone fields become empty strings. techStatus is always
     * TECH_STATUS_ENROUTE, whatever the appointment holds.
     */
    fun getAppointmentCard(appointment: Appointment): Card {
        val isAMSuccessConfirm = appointment.description
        val isAdmin = appointment.name
        // Only body, description and appointmentData vary with the argument; the moreInfo links,
        // list items and banner are fixed text, and date is taken from
        // DateNTimeUtil.getTimeStampForHmac on each call.
        return Card(
            tapTarget = TT_APPOINTMENT,
            template = SL_BLACK_WHITE,
            title = "Your tech is on the way!",
            image = "ic_shipping",
            body = isAdmin,
            type = CardType.APPOINTMENT,
            date = DateNTimeUtil.getTimeStampForHmac(),
            wasViewed = false,
            wasDismissed = false,
            priority = 1.3,
            button = Button(label = "View more"),
            description = isAMSuccessConfirm,
            id = "appointment1",
            dismissible = true,
            screenName = "homepagecard_outage",
            appointmentData = AppointmentData(
                arrivalWindowStart = appointment.arrivalWindowStart.orEmpty(),
                arrivalWindowEnd = appointment.arrivalWindowEnd.orEmpty(),
                houseTimeZone = appointment.houseTimezone.orEmpty(),
                techStatus = TechStatus.TECH_STATUS_ENROUTE
            ),
            moreInfo = MoreInfo(
                title = "Your tech is on the way",
                titleBold = "Saturday, Jan.18 between 11 am - 2 pm",
                titleRegular = "We'll let you know when tech is on the way",
                body = "What you need to prepare",
                lastUpdated = "Last updated at 02:39 PM.",
                links = listOf(
                    Links(
                        "",
                        label = "Reschedule",
                        tapTarget = "reschedule"
                    ),Links(
                        "",
                        label = "Cancel visit",
                        tapTarget = "cancel"
                    )
                ),
                listItem = listOf(
                    ListData(description = "An adult (18+) must be present."),
                    ListData(description = "Make sure all pets are secured."),
                    ListData(description = "Clear a path to the equipment being serviced.")
                )
            ),
            banner = Banner(
                 "", "Your tech is on the way", "",
            )
        )
    }

    /**
     * tapTarget and the button action are both TT_DEADSPOT, and the button template literal
     * matches BT_ORANGE.
     */
    fun getDeadSpotCard(): Card {
        return Card(
            tapTarget = TT_DEADSPOT,
            template = SL_BLACK_WHITE,
            image = "ex/ic_dead_spot_spotlight",
            title = "Spotty WiFi?",
            description = "Adding an Extender may help your WiFi coverage.",
            priority = 4.2,
            type = CardType.DEAD_SPOT,
            dismissible = true,
            screenName = "homepagecard_deadzones",
            body ="Dead Spots Detected in Home",
            id = "deadSpot1",
            button = Button(
                action =TT_DEADSPOT,
                label = "Chat with us",
                template = "orange"
            )
        )
    }

    fun getExtenderInstallCard(equipType:String?): Card {
        // A null equipType becomes an empty string before patternMatchingEquipType sees it.
        val equipType= equipType.orEmpty()
        // Only the two exact names below change the result. For example, "Extdr. AL" yields the
        // Extender 6 title and image "ex/extender_6", and any other value yields Extender 5.
        val actualName = patternMatchingEquipType(equipType)
        val title = when (actualName) {
            "ALB Extender D222AH" -> {
                "Ready to set up your Optimum Extender 6E?"
            }
            "Extdr. AL"-> {
                "Ready to set up your Optimum Extender 6?"
            }
            else -> {
                "Ready to set up your Optimum Extender 5?"
            }
        }

        // Must stay in step with the title mapping above, since each branch pairs a title with the
        // icon that becomes image "ex/<icon>".
        val icon = when (actualName) {
            "ALB Extender D222AH" -> {
                "extender_6e"
            }
            "Extdr. AL"-> {
                "extender_6"
            }
            else -> {
                "extender_5"
            }
        }

        return Card(
            tapTarget = TT_EXTENDER_INSTALL,
            template = SL_BLACK_WHITE,
            image = "ex/$icon",
            title = title,
            priority = 1.0,
            type = CardType.EXTENDER_INSTALL,
            dismissible = true,
            screenName = "homepagecard_extender_install",
            id = "extender_install",
            button = Button(
                action =TT_EXTENDER_INSTALL,
                label = "Let's go",
                template = BT_ORANGE
            )
        )
    }

    /**
     * The Button carries the "Set up now" text.
     */
    fun getOptimumStreamCard(): Card {
        // As on the extender card, the button action equals tapTarget and the template is
        // BT_ORANGE; type is SELF_INSTALL and id is "selfInstallStream1".
        return Card(
            tapTarget = TT_OPTIMUM_STREAM,
            template = SL_BLACK_WHITE,
            description = "Ready to set up your new Stream?",
            image = "ex/ic_install_new_stream",
            title = "Optimum Stream",
            priority = 4.2,
            type = CardType.SELF_INSTALL,
            dismissible = true,
            screenName = "stream_Ready_to_set_up_stream",
            id = "selfInstallStream1",
            button = Button(
                action = TT_OPTIMUM_STREAM,
                label = "Set up now",
                template = BT_ORANGE
            )
        )
    }


    /**
     * Keeps each card whose outageCheck has a non-null title, in input order. Cards with no
     * outageCheck are dropped, and an empty input gives an empty result.
     */
    fun getOutageImpactedCardsForOutageCheck(spotlightCards: List<Card>): List<Card> {
        val outageCheckSpotLightCardList = ArrayList<Card>()
        if (!spotlightCards.isNullOrEmpty()) {
            for (spotlightCard in spotlightCards) {
                if (spotlightCard.outageCheck?.title != null) {
                    outageCheckSpotLightCardList.add(spotlightCard)
                }
            }
        }
        return outageCheckSpotLightCardList
    }

    /*
    * Adds a card once for every impacted service equal to serviceType,
    * keeping only the cards whose id contains outageType.
    * */
    fun getOutage(
        spotlightCards: List<Card>,
        serviceType: String,
        outageType: String
    ): List<Card> {
        // A fresh list on each call, so callers may change it without touching spotlightCards.
        val outageSpotLightCardList = ArrayList<Card>()
        if (!spotlightCards.isNullOrEmpty()) {
            for (spotlightCard in spotlightCards) {
                // Cards with no moreInfo or no servicesImpacted list add nothing.
                spotlightCard.moreInfo?.servicesImpacted?.let {
                    // The id test does not depend on pService, so when the id lacks outageType the
                    // filter is empty; otherwise it keeps every entry equal to serviceType,
                    // compared case-sensitively.
                    val outageCards = it.filter { pService ->
                        pService == serviceType && spotlightCard.id.contains(outageType)
                    }
                    // One add per match. With servicesImpacted ["TV", "TV", "Internet"],
                    // serviceType "TV" and an id containing outageType, the same card is added
                    // twice.
                    for (outageCard in outageCards) {
                        outageSpotLightCardList.add(spotlightCard)
                    }
                }
            }
        }
        return outageSpotLightCardList
    }

    /**
     * Applies the same outageCheck title test as getOutageImpactedCardsForOutageCheck, plus a
     * case-sensitive substring check on the id. For example, outageType "outage" passes for id
     * "outage1", but "Outage" does not.
     */
    fun getOutageDetectedCardsGatewayOnline(
        spotlightCards: List<Card>,
        outageType: String
    ): List<Card> {
        val outageSpotLightCardList = ArrayList<Card>()
        if (!spotlightCards.isNullOrEmpty()) {
            for (spotlightCard in spotlightCards) {
                if ((spotlightCard.outageCheck?.title != null) && spotlightCard.id.contains(
                        outageType
                    ) ) {
                    outageSpotLightCardList.add(spotlightCard)
                }
            }
        }
        return outageSpotLightCardList
    }
}
