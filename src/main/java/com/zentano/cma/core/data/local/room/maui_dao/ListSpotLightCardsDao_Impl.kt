package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import billpay.CardType
import com.zentano.cma.core.data.local.model.maui.spotlightcard.Card
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryList
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * ListSpotLightCardsDao on table cma_spot_light_card; a card's type is stored by its name.
 */
public class ListSpotLightCardsDao_Impl(
    private val __db: RoomDatabase,
) : ListSpotLightCardsDao {

    private val tables = arrayOf("cma_spot_light_card")

    override fun insertListSpotLightCard(spotLightCardDataItem: List<Card>) {
        __db.insertEntities("cma_spot_light_card", spotLightCardDataItem)
    }

    override fun insertSpotLightCard(spotLightCardDataItem: Card) {
        __db.insertEntities("cma_spot_light_card", listOf(spotLightCardDataItem))
    }

    override fun deleteAll(type: CardType) {
        __db.execute("DELETE FROM cma_spot_light_card")
    }

    override fun deleteSpotLightByMac(mac: String): Int =
        __db.execute("DELETE FROM cma_spot_light_card WHERE mac = ?", mac)

    override fun deleteByType(type: CardType): Int =
        __db.execute("DELETE FROM cma_spot_light_card WHERE type = ?", type.name)

    override fun updateSpotLightCardIsShown(isShown: Int): Int =
        __db.execute("UPDATE cma_spot_light_card SET isShown = ?", isShown)

    override fun updateSpotLightCardRecordData(wasDismissed: Boolean, wasViewed: Boolean, name: String, cardUniqueId: Int): Int =
        __db.execute(
            "UPDATE cma_spot_light_card SET wasDismissed = ?, wasViewed = ? WHERE name = ? AND cardUniqueId = ?",
            wasDismissed, wasViewed, name, cardUniqueId
        )

    override fun updateSpotLightCardRecordDismissAnimated(isAnimateDismissVisible: Boolean, cardUniqueId: Int): Int =
        __db.execute("UPDATE cma_spot_light_card SET isAnimateDismissVisible = ? WHERE cardUniqueId = ?", isAnimateDismissVisible, cardUniqueId)

    override fun getAllSpotLightCardById(id: String): Flow<List<Card>> =
        __db.flowList(tables, "SELECT * FROM cma_spot_light_card WHERE id = ?", Card::class.java, id)

    override fun getAllSpotLightCards(): List<Card> =
        __db.queryList("SELECT * FROM cma_spot_light_card ORDER BY cardUniqueId", Card::class.java)

    override fun getAllSpotLightCardsByType(type: CardType): List<Card> =
        __db.queryList("SELECT * FROM cma_spot_light_card WHERE type = ?", Card::class.java, type.name)

    override fun getAllSpotLightCardsByTypeFlow(type: CardType): Flow<List<Card>> =
        __db.flowList(tables, "SELECT * FROM cma_spot_light_card WHERE type = ?", Card::class.java, type.name)

    override fun getAllSpotLightCardsByPriority(priority: Double): List<Card> =
        __db.queryList("SELECT * FROM cma_spot_light_card WHERE priority = ?", Card::class.java, priority)

    override fun getAllSpotLightRecords(): Flow<List<Card>> =
        __db.flowList(tables, "SELECT * FROM cma_spot_light_card ORDER BY priority", Card::class.java)

    override fun getAllSpotLightRecords2(): List<Card> =
        __db.queryList("SELECT * FROM cma_spot_light_card ORDER BY priority", Card::class.java)

    // Cards whose type is left out of the stored list: the thank-you card only.
    override fun cardsTobeCleared(): List<Card> =
        __db.queryList("SELECT * FROM cma_spot_light_card WHERE type = ?", Card::class.java, CardType.THANK_YOU.name)

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
