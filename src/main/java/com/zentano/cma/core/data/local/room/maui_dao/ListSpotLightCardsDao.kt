/*
 * Keeps spotlight cards in cma_spotlight_card_list. Two transactional writers rebuild the table:
 * clearAndInsert merges what it reads back with a new batch of one type, and insertThankYouCard
 * swaps in a single thank-you card. The other queries update display flags or read cards by id,
 * type, priority or in full, as blocking lists or Flows.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import billpay.CardType
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.util.SpotLightUtil
import kotlinx.coroutines.flow.Flow

@Dao
interface ListSpotLightCardsDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertListSpotLightCard(spotLightCardDataItem: List<Card>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSpotLightCard(spotLightCardDataItem: Card)

    /**
     * With no argument the default deletes thank-you cards only, which is how clearAndInsert uses
     * it.
     */
    @Query("DELETE FROM cma_spotlight_card_list where type = :type")
    fun deleteAll(type: CardType = CardType.THANK_YOU)

    @Query("DELETE FROM cma_spotlight_card_list where mac = :mac")
    fun deleteSpotLightByMac(mac: String): Int

    @Query("DELETE FROM cma_spotlight_card_list where type = :type")
    fun deleteByType(type: CardType): Int

    // Keeps the stored cards other than thank-you cards and cards of the given type, adds the new ones and re-inserts all.
    @Transaction
    fun clearAndInsert(spotLightCardDataItem: List<Card>?, spotLightType: CardType) {
        val updatedList = mutableListOf<Card>()

        // The read happens before any delete, so kept cards are in memory before the deletes below
        // and come back with the insert; getAllSpotLightCards returns at most one row.
        val preTransactionList = getAllSpotLightCards()
            .filterNot { it.type == CardType.THANK_YOU }
            .filterNot { it.type == spotLightType }
        updatedList.addAll(preTransactionList)

        // A null list only re-inserts the kept cards, while the deletes still clear thank-you
        // cards and cards of spotLightType.
        if (spotLightCardDataItem != null) {
            updatedList.addAll(spotLightCardDataItem)
        }
        // Every card, kept or new, gets cardUniqueId 0 before the insert, so no card is written
        // back with the id it was read with.
        updatedList.forEach { it.cardUniqueId = 0 }

        // Thank-you cards and cards of the given type are deleted here. The
        // re-insert then replaces any stored row that clashes on a unique key.
        deleteAll()
        deleteByType(spotLightType)
        insertListSpotLightCard(updatedList)
    }

    @Transaction
    fun insertThankYouCard() {
        // Deleting and inserting in the same transaction keeps observers from seeing a state with
        // no thank-you card, and leaves no earlier thank-you row behind.
        deleteByType(CardType.THANK_YOU)

        val thankYouCard = SpotLightUtil.getThankYouCard()
        thankYouCard.cardUniqueId = 0
        thankYouCard.isShown = true
        insertSpotLightCard(thankYouCard)
    }

    /**
     * No WHERE clause: every stored card gets the same isShown value, such as 0 or 1; the result
     * is the number of rows updated.
     */
    @Query("Update cma_spotlight_card_list set isShown = :isShown")
    fun updateSpotLightCardIsShown(isShown: Int): Int

    @Query(
        "Update cma_spotlight_card_list set wasDismissed =:wasDismissed, wasViewed =:wasViewed" +
                " where name = :name and cardUniqueId = :cardUniqueId"
    )
    /**
     * Only a row matching both name and cardUniqueId changes; Room stores the two Booleans as 1 or
     * 0, and a result of 0 means no row matched.
     */
    fun updateSpotLightCardRecordData(
        wasDismissed: Boolean, wasViewed: Boolean, name: String, cardUniqueId: Int
    ): Int

    /**
     * Matches on cardUniqueId alone, so every row with that id is updated.
     */
    @Query("Update cma_spotlight_card_list set isAnimateDismissVisible =:isAnimateDismissVisible where cardUniqueId = :cardUniqueId")
    fun updateSpotLightCardRecordDismissAnimated(isAnimateDismissVisible: Boolean, cardUniqueId: Int): Int

    @Query("Select * from cma_spotlight_card_list where id = :id")
    fun getAllSpotLightCardById(id: String): Flow<List<Card>>

    /**
     * Although it returns a List, limit 1 means at most one card: the first row whose uniqueOrder
     * is 0.
     */
    @Query("Select * from cma_spotlight_card_list where uniqueOrder = 0 limit 1")
    fun getAllSpotLightCards(): List<Card>

    @Query("Select * from cma_spotlight_card_list where type = :type limit 1")
    fun getAllSpotLightCardsByType(type: CardType): List<Card>

    /**
     * Flow form of the type lookup above, re-queried whenever cma_spotlight_card_list changes; it
     * still holds at most one card.
     */
    @Query("Select * from cma_spotlight_card_list where type = :type limit 1")
    fun getAllSpotLightCardsByTypeFlow(type: CardType): Flow<List<Card>>

    @Query("Select * from cma_spotlight_card_list where priority = :priority limit 1")
    fun getAllSpotLightCardsByPriority(priority: Double): List<Card>

    @Query("Select * from cma_spotlight_card_list")
    fun getAllSpotLightRecords(): Flow<List<Card>>

    @Query("Select * from cma_spotlight_card_list")
    fun getAllSpotLightRecords2(): List<Card>

    /**
     * Reads promo rows from cmapromo_callcards into Card objects, exposing promoCategoryServerDesc
     * under the uniqueOrder column and sorting on it.
     */
    @Query(
        "Select * from (Select " +
                " pC.productID,\n" +
                " pC.promoCallAction,\n" +
                " pC.promoCode,\n" +
                " pC.promoTypeCode,\n" +
                " pC.promoPriority,\n" +
                " pC.promoDescription,\n" +
                " pC.promoCategoryType,\n" +
                " pC.promoCategoryServerDesc as uniqueOrder,\n" +
                " pC.promoDimensionRatio,\n" +
                " pC.promoImagePath,\n" +
                " pC.title,\n" +
                " pC.promoDetailTitle,\n" +
                " pC.infoSubject,\n" +
                " pC.getStarted,\n" +
                " pC.promoDetailDescription,\n" +
                " pC.promoTriggerRenderTime,\n" +
                " pC.promoTriggerType,\n" +
                " pC.promoMainImageName,\n" +
                " pC.promoLogoImageName,\n" +
                " pC.promoActiveStatus,\n" +
                " pC.promoImageUrl,\n" +
                " pC.promoInnerImageUrl,\n" +
                " pC.promoLogoImageUrl,\n" +
                " pC.promoUrlCount " +
                " from cmapromo_callcards pC) " +
                "left join cma_spotlight_card_list sL on pC.type = sL.type order by uniqueOrder "
    )
    fun cardsTobeCleared(): List<Card>
}
