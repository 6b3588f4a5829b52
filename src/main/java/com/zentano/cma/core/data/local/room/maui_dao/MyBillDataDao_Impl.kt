package com.zentano.cma.core.data.local.room.maui_dao

import androidx.room.RoomDatabase
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import com.zentano.cma.core.data.local.room.execute
import com.zentano.cma.core.data.local.room.flowList
import com.zentano.cma.core.data.local.room.insertEntities
import com.zentano.cma.core.data.local.room.queryColumn
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * MyBillDataDao on table cma_bill_payment_details.
 */
public class MyBillDataDao_Impl(
    private val __db: RoomDatabase,
) : MyBillDataDao {

    override fun insertAllBillPaymentDetails(config: MyBillData) {
        __db.insertEntities("cma_bill_payment_details", listOf(config))
    }

    override fun deleteAll() {
        __db.execute("DELETE FROM cma_bill_payment_details")
    }

    override fun getAllBillPaymentDetails(): Flow<List<MyBillData>> =
        __db.flowList(arrayOf("cma_bill_payment_details"), "SELECT * FROM cma_bill_payment_details", MyBillData::class.java)

    override fun updateBillingDetail(
        selectedCard: DefaultPayMethod,
        enteredAmount: Double,
        selectedDate: String,
        selectedCalenderPage: Int,
        name: String
    ) {
        __db.execute(
            "UPDATE cma_bill_payment_details SET selectedCard = ?, enteredAmount = ?, calenderPage = ?, selectedDate = ? WHERE name = ?",
            selectedCard, enteredAmount, selectedCalenderPage, selectedDate, name
        )
    }

    override fun updateEnteredAmount(amount: Double, name: String) {
        __db.execute("UPDATE cma_bill_payment_details SET enteredAmount = ? WHERE name = ?", amount, name)
    }

    override fun updatePromoDismissalActive(promoDismissalActive: Boolean, name: String) {
        __db.execute("UPDATE cma_bill_payment_details SET promoDismissalActive = ? WHERE name = ?", promoDismissalActive, name)
    }

    override fun updateSelectedDate(selectedDate: String, name: String) {
        __db.execute("UPDATE cma_bill_payment_details SET selectedDate = ? WHERE name = ?", selectedDate, name)
    }

    override fun getBillPaymentDetailName(): String? =
        __db.queryColumn("SELECT name FROM cma_bill_payment_details", String::class.java).firstOrNull()

    override fun updateSelectedCard(selectedCard: DefaultPayMethod, name: String) {
        __db.execute("UPDATE cma_bill_payment_details SET selectedCard = ? WHERE name = ?", selectedCard, name)
    }

    override fun updateSelectedCalenderPage(selectedCalenderPage: Int, name: String) {
        __db.execute("UPDATE cma_bill_payment_details SET calenderPage = ? WHERE name = ?", selectedCalenderPage, name)
    }

    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
