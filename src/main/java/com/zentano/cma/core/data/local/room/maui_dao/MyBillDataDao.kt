/*
 * Stores MyBillData rows in cma_my_bill_data, replaced as a whole in one transaction and streamed
 * as a Flow, plus update queries that change single payment-form fields on the row whose name
 * matches.
 */
package com.zentano.cma.core.data.local.room.maui_dao

import androidx.annotation.Nullable
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.zentano.cma.core.data.local.model.maui.getbillpay.DefaultPayMethod
import com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData
import kotlinx.coroutines.flow.Flow

@Dao
interface MyBillDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllBillPaymentDetails(config: MyBillData)

    @Query("Delete from cma_my_bill_data")
    fun deleteAll()

    @Nullable
    @Query("SELECT * FROM cma_my_bill_data")
    fun getAllBillPaymentDetails(): Flow<List<MyBillData>>

    @Transaction
    fun clearAndInsertBill(config: MyBillData) {
        deleteAll()
        insertAllBillPaymentDetails(config)
    }

    @Query(
        "Update cma_my_bill_data set selectedCard = :selectedCard,enteredAmount = :enteredAmount," +
                "selectedCalenderPage = :selectedCalenderPage,selectedDate = :selectedDate where name = :name"
    )
    /**
     * Parameters bind by name, so their Kotlin order need not match the SQL; selectedCalenderPage
     * falls back to 0 when omitted. A DefaultPayMethod can only be bound through a type converter
     * registered for that type.
     */
    fun updateBillingDetail(
        selectedCard: DefaultPayMethod,
        enteredAmount: Double,
        selectedDate: String,
        selectedCalenderPage: Int = 0,
        name: String
    )

    @Query(
        "Update cma_my_bill_data set enteredAmount = :amount Where name = :name"
    )
    /**
     * Changes nothing when no row has that name, and returns no count to show it.
     */
    fun updateEnteredAmount(amount: Double, name: String)

    @Query(
        "Update cma_my_bill_data set promoDismissalActive = :promoDismissalActive Where name = :name"
    )
    fun updatePromoDismissalActive(promoDismissalActive: Boolean, name: String)

    @Query(
        "Update cma_my_bill_data set selectedDate = :selectedDate Where name = :name"
    )
    fun updateSelectedDate(selectedDate: String, name: String)

    /**
     * Yields the first row's name, or null when the table is empty; that name is the key the
     * update queries filter on.
     */
    @Query("Select name from cma_my_bill_data")
    fun getBillPaymentDetailName(): String?

    @Query("Update cma_my_bill_data set selectedCard = :selectedCard Where name = :name")
    fun updateSelectedCard(selectedCard: DefaultPayMethod, name: String)

    @Query(
        "Update cma_my_bill_data set selectedCalenderPage = :selectedCalenderPage Where name = :name"
    )
    fun updateSelectedCalenderPage(selectedCalenderPage: Int, name: String)
}
