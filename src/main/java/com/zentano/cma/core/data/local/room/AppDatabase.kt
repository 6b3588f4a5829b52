/*
 * Declares the app's Room database as an abstract RoomDatabase with one abstract accessor per DAO.
 * A concrete subclass supplies each accessor. DAO implementations such as ApiRefreshStatusDao_Impl
 * and ConfigDao_Impl take a RoomDatabase in their constructor and run all their SQL through it, so
 * every DAO shares this database's connections and table invalidation. Accessors returning
 * Flow-based DAOs give callers live query results. ConfigDao returns plain values instead.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.RoomDatabase

import com.zentano.cma.core.data.local.room.maui_dao.AlertsDao
import com.zentano.cma.core.data.local.room.maui_dao.BillAccountActivityDao
import com.zentano.cma.core.data.local.room.maui_dao.BillAccountDao
import com.zentano.cma.core.data.local.room.maui_dao.BillListDao
import com.zentano.cma.core.data.local.room.maui_dao.BillPayAccountDao
import com.zentano.cma.core.data.local.room.maui_dao.FilteredListPaymentsDao
import com.zentano.cma.core.data.local.room.maui_dao.ListPaymentsDao
import com.zentano.cma.core.data.local.room.maui_dao.ListSpotLightCardsDao
import com.zentano.cma.core.data.local.room.maui_dao.MyBillDataDao
import com.zentano.cma.core.data.local.room.maui_dao.PayMethodsCardDao
import com.zentano.cma.core.data.local.room.maui_dao.PayMethodsDao
import com.zentano.cma.core.data.local.room.maui_dao.PaymentHistoryDao
import com.zentano.cma.core.data.local.room.maui_dao.UpdateBCPDao
import com.zentano.cma.core.data.local.room.ssu_dao.SelfSetupDao

@Suppress(
    "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_NULLABLE"
)

public abstract class AppDatabase : RoomDatabase() {
    public abstract fun accountDao(): AccountDao
    public abstract fun profileDao(): ProfilesDao
    public abstract fun settingDao(): SettingsDao
    public abstract fun nodesDetailDao(): NodeDetailDao
    public abstract fun routerDetailDao(): RouterDetailDao
    public abstract fun userAccountDetailDao(): UserAccountDetailDao
    public abstract fun userAccountInfoDao(): UserAccountInfoDao
    public abstract fun apiErrorDao(): ApiErrorDao
    public abstract fun clientUsageDao(): ClientUsageDao
    /**
     * Returns SelfSetupDao, the only accessor whose type comes from the ssu_dao package.
     */
    public abstract fun ssuDao(): SelfSetupDao
    /**
     * This and the following billing and payment accessors return types from the maui_dao package,
     * and several accessor names differ from their types.
     */
    public abstract fun billsDao(): BillListDao
    public abstract fun billAccountDao(): BillAccountDao
    public abstract fun billAccountActivityDao(): BillAccountActivityDao
    public abstract fun listPaymentsDao(): ListPaymentsDao
    public abstract fun billPayAccountDao(): BillPayAccountDao
    /**
     * Named billPaymentDetailsDao but returns MyBillDataDao.
     */
    public abstract fun billPaymentDetailsDao(): MyBillDataDao
    public abstract fun payMethodsCardDao(): PayMethodsCardDao
    public abstract fun updateBCPDao(): UpdateBCPDao
    public abstract fun listSpotLightCardDao(): ListSpotLightCardsDao
    public abstract fun payMethodsDao(): PayMethodsDao
    public abstract fun listFilteredPaymentsDao(): FilteredListPaymentsDao
    public abstract fun paymentHistoryDao(): PaymentHistoryDao
    public abstract fun deviceDetailDao(): DeviceDetailDao
    public abstract fun suppressMacDao(): SuppressMacDao
    public abstract fun apiRefreshStatusDao(): ApiRefreshStatusDao
    /**
     * Unlike the other accessors, its name starts with an uppercase letter, so callers must use
     * OperationalStatusDao() exactly.
     */
    public abstract fun OperationalStatusDao(): OperationalStatusDao
    /**
     * ConfigDao reads return plain values, so each call blocks until its query finishes.
     */
    public abstract fun configDao(): ConfigDao
    public abstract fun availableSlotsDao(): AvailableSlotsDao
    public abstract fun alertsDao(): AlertsDao
    public abstract fun pauseStatusDao(): PauseStatusDao
}
