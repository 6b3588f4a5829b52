/*
 * Implements the Room database for thirty tables. It supplies the open delegate Room calls when
 * the file is created, opened, migrated or checked, plus the invalidation tracker, the bulk clear
 * and one lazily built DAO object per accessor. On a new file, createAllTables builds every table
 * and stamps room_master_table with the identity hash that later opens compare against. After
 * migrations, onValidateSchema rebuilds each table's expected shape, compares it with the file and
 * stops at the first mismatch. The same thirty table names recur in the create, drop, validate,
 * tracker and clear lists, so a table added to one must be added to all.
 */
package com.zentano.cma.core.data.local.room

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

import com.zentano.cma.core.data.local.room.maui_dao.AlertsDao
import com.zentano.cma.core.data.local.room.maui_dao.AlertsDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.BillAccountActivityDao
import com.zentano.cma.core.data.local.room.maui_dao.BillAccountActivityDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.BillAccountDao
import com.zentano.cma.core.data.local.room.maui_dao.BillAccountDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.BillListDao
import com.zentano.cma.core.data.local.room.maui_dao.BillListDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.BillPayAccountDao
import com.zentano.cma.core.data.local.room.maui_dao.BillPayAccountDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.FilteredListPaymentsDao
import com.zentano.cma.core.data.local.room.maui_dao.FilteredListPaymentsDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.ListPaymentsDao
import com.zentano.cma.core.data.local.room.maui_dao.ListPaymentsDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.ListSpotLightCardsDao
import com.zentano.cma.core.data.local.room.maui_dao.ListSpotLightCardsDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.MyBillDataDao
import com.zentano.cma.core.data.local.room.maui_dao.MyBillDataDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.PayMethodsCardDao
import com.zentano.cma.core.data.local.room.maui_dao.PayMethodsCardDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.PayMethodsDao
import com.zentano.cma.core.data.local.room.maui_dao.PayMethodsDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.PaymentHistoryDao
import com.zentano.cma.core.data.local.room.maui_dao.PaymentHistoryDao_Impl
import com.zentano.cma.core.data.local.room.maui_dao.UpdateBCPDao
import com.zentano.cma.core.data.local.room.maui_dao.UpdateBCPDao_Impl
import com.zentano.cma.core.data.local.room.ssu_dao.SelfSetupDao
import com.zentano.cma.core.data.local.room.ssu_dao.SelfSetupDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete database class whose own fields only set up lazy DAO holders. Schema work happens
 * later, through the delegate from createOpenDelegate, when Room opens the file. DAO objects come
 * into being only when an accessor is first called, and each database instance gets its own set.
 */
class AppDatabase_Impl : AppDatabase() {
    /**
     * Backs accountDao(). The default mode of lazy synchronizes the first .value read, so threads
     * that race on first access still share one AccountDao_Impl. The lambda captures this but runs
     * only on that first read, after the constructor has finished. The same class's
     * getRequiredConverters() is what getRequiredTypeConverterClasses reports for AccountDao.
     */
    private val _accountDao = lazy { AccountDao_Impl(this) }

    /**
     * Backs profileDao(), whose name is singular although the field and type are plural. One
     * ProfilesDao_Impl is built on the first call, and every later call returns that same object.
     */
    private val _profilesDao = lazy { ProfilesDao_Impl(this) }

    /**
     * Backs deviceDetailDao(). It is built on first use with this database as its argument and
     * reused for the life of this AppDatabase_Impl.
     */
    private val _deviceDetailDao = lazy { DeviceDetailDao_Impl(this) }

    /**
     * Backs routerDetailDao(). Like every holder here, nothing is constructed until the accessor
     * reads .value, so a caller that never asks for it never builds it.
     */
    private val _routerDetailDao = lazy { RouterDetailDao_Impl(this) }

    /**
     * Backs nodesDetailDao(), not a method named after the field. The object built is a
     * NodeDetailDao_Impl, and the accessor returns it typed as NodeDetailDao.
     */
    private val _nodeDetailDao = lazy { NodeDetailDao_Impl(this) }

    /**
     * Backs configDao(). One ConfigDao_Impl per database instance, created on the first call.
     */
    private val _configDao = lazy { ConfigDao_Impl(this) }

    /**
     * Backs settingDao(), singular, while the type is SettingsDao. The same instance is returned
     * on every call after the first.
     */
    private val _settingsDao = lazy { SettingsDao_Impl(this) }

    /**
     * Backs userAccountInfoDao(). A UserAccountInfoDao_Impl is built lazily with this database
     * passed in.
     */
    private val _userAccountInfoDao = lazy { UserAccountInfoDao_Impl(this) }

    /**
     * Backs the accessor OperationalStatusDao(), which starts with a capital letter and shares its
     * spelling with the type it returns. Callers write db.OperationalStatusDao().
     */
    private val _operationalStatusDao = lazy { OperationalStatusDao_Impl(this) }

    /**
     * Backs pauseStatusDao(). It is created on first call and cached in this holder afterwards.
     */
    private val _pauseStatusDao = lazy { PauseStatusDao_Impl(this) }

    /**
     * Backs billPayAccountDao(). The implementation class comes from the maui_dao package imported
     * above, and is built on first use.
     */
    private val _billPayAccountDao = lazy { BillPayAccountDao_Impl(this) }

    /**
     * Backs alertsDao(). An AlertsDao_Impl from the maui_dao package is built once and then
     * reused.
     */
    private val _alertsDao = lazy { AlertsDao_Impl(this) }

    /**
     * Backs payMethodsDao(). A single PayMethodsDao_Impl is shared by all callers of this database
     * instance.
     */
    private val _payMethodsDao = lazy { PayMethodsDao_Impl(this) }

    /**
     * Backs billAccountDao(). It is constructed lazily with this database as its only argument.
     */
    private val _billAccountDao = lazy { BillAccountDao_Impl(this) }

    /**
     * Backs billAccountActivityDao(). The accessor is split over two lines, but it simply returns
     * this holder's value.
     */
    private val _billAccountActivityDao = lazy { BillAccountActivityDao_Impl(this) }

    /**
     * Backs billsDao(), a shorter name than the BillListDao type it returns.
     */
    private val _billListDao = lazy { BillListDao_Impl(this) }

    /**
     * Backs payMethodsCardDao(). The same object is returned on every call once it has been built.
     */
    private val _payMethodsCardDao = lazy { PayMethodsCardDao_Impl(this) }

    /**
     * Backs updateBCPDao(). An UpdateBCPDao_Impl is built on first access.
     */
    private val _updateBCPDao = lazy { UpdateBCPDao_Impl(this) }

    /**
     * Backs suppressMacDao(). The lazy holder defers construction until the accessor is first
     * called.
     */
    private val _suppressMacDao = lazy { SuppressMacDao_Impl(this) }

    /**
     * Backs listPaymentsDao(). ListPaymentsDao and FilteredListPaymentsDao are separate types with
     * separate holders.
     */
    private val _listPaymentsDao = lazy { ListPaymentsDao_Impl(this) }

    /**
     * Backs clientUsageDao(). One ClientUsageDao_Impl per database instance.
     */
    private val _clientUsageDao = lazy { ClientUsageDao_Impl(this) }

    /**
     * Backs userAccountDetailDao(). The field name and the accessor name agree here.
     */
    private val _userAccountDetailDao = lazy { UserAccountDetailDao_Impl(this) }

    /**
     * Backs apiErrorDao(). It is built lazily and never replaced for the life of this object.
     */
    private val _apiErrorDao = lazy { ApiErrorDao_Impl(this) }

    /**
     * Backs listFilteredPaymentsDao(). The word order differs from the field and type names,
     * FilteredListPaymentsDao.
     */
    private val _filteredListPaymentsDao = lazy { FilteredListPaymentsDao_Impl(this) }

    /**
     * Backs paymentHistoryDao(). A PaymentHistoryDao_Impl is created on first access.
     */
    private val _paymentHistoryDao = lazy { PaymentHistoryDao_Impl(this) }

    /**
     * Backs billPaymentDetailsDao(), which returns this MyBillDataDao. Accessor and type names do
     * not match.
     */
    private val _myBillDataDao = lazy { MyBillDataDao_Impl(this) }

    /**
     * Backs apiRefreshStatusDao(). It is lazily built and then cached.
     */
    private val _apiRefreshStatusDao = lazy { ApiRefreshStatusDao_Impl(this) }

    /**
     * Backs listSpotLightCardDao(), singular Card, while the type is ListSpotLightCardsDao.
     */
    private val _listSpotLightCardsDao = lazy { ListSpotLightCardsDao_Impl(this) }

    /**
     * Backs availableSlotsDao(). An AvailableSlotsDao_Impl is built on the first call.
     */
    private val _availableSlotsDao = lazy { AvailableSlotsDao_Impl(this) }

    /**
     * Backs ssuDao(). The type is SelfSetupDao from the ssu_dao package, the only DAO here
     * imported from that package.
     */
    private val _selfSetupDao = lazy { SelfSetupDao_Impl(this) }

    /**
     * Builds the delegate that Room's open logic calls into. It carries the schema version and the
     * two hashes, plus the create, drop, hook and validation callbacks below. Each call returns a
     * new anonymous object, and none of its callbacks read the lazy DAO fields.
     */
    protected override fun createOpenDelegate(): RoomOpenDelegate {
        // Room compares 451 with the version stored in the file: a lower stored version needs
        // migration steps up to 451 before the file opens. The identityHash string must equal the
        // one written into room_master_table by createAllTables. A later open reads that row back
        // and accepts it only if it equals identityHash or legacyIdentityHash; otherwise Room
        // refuses the file.
        val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(
            version = 451,
            identityHash = "d9c60403936f1e329cbbcba5b096d029",
            legacyIdentityHash = "35409fbca2b71f97ad382a982dbf7cb7",
        ) {

            // Runs on a file that has no schema yet, and again after dropAllTables when Room falls
            // back to a destructive rebuild. Every statement uses IF NOT EXISTS, so a table that
            // is already present keeps its old columns, and only a later onValidateSchema run
            // would report the difference. No table declares a foreign key, so the order of these
            // statements carries no dependency.
            public override fun createAllTables(connection: SQLiteConnection) {
                // No column here is NOT NULL. pid is declared INTEGER and is the only primary key
                // column, so SQLite makes it an alias of the rowid. Inserting a row whose pid is
                // NULL therefore gets the next free rowid, for example 5 when the largest pid is
                // 4, rather than storing NULL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_profiles` (`avatarId` INTEGER, `createdDate` TEXT, `masterBit` INTEGER, `pid` INTEGER, `profile` TEXT, `updatedDate` TEXT, PRIMARY KEY(`pid`))"
                )
                // legacy is the text key. SQLite lets a non-integer primary key hold NULL unless
                // the column says otherwise, so NOT NULL is what turns an insert with a null
                // legacy into a constraint error. name, dmca and serviceAddress may be NULL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_list_bill_accounts` (`legacy` TEXT NOT NULL, `name` TEXT, `dmca` TEXT, `serviceAddress` TEXT, PRIMARY KEY(`legacy`))"
                )
                // Keyed by name. An insert whose name is already present fails on the primary key
                // unless the statement asks for REPLACE or IGNORE. Every other column, including
                // the INTEGER isPublished, may be NULL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_alerts` (`name` TEXT NOT NULL, `description` TEXT, `title` TEXT, `priorityLevel` TEXT, `actionLabel` TEXT, `actionLink` TEXT, `accessLevel` TEXT, `isPublished` INTEGER, PRIMARY KEY(`name`))"
                )
                // Keyed by name. Only bankEftPayMethod and creditCardPayMethod may be NULL. The
                // nine columns from isAutoPay to isLegacyAutoPay must get a value on every insert,
                // so a row that lacks, for instance, an expiryDate fails with a NOT NULL
                // constraint error.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_paymethods` (`name` TEXT NOT NULL, `bankEftPayMethod` TEXT, `creditCardPayMethod` TEXT, `isAutoPay` INTEGER NOT NULL, `isDefaultPay` INTEGER NOT NULL, `icon` INTEGER NOT NULL, `displayName` TEXT NOT NULL, `expiryDate` TEXT NOT NULL, `expiryType` TEXT NOT NULL, `lastFourDigits` TEXT NOT NULL, `schedulePaymentCount` INTEGER NOT NULL, `isLegacyAutoPay` INTEGER NOT NULL, PRIMARY KEY(`name`))"
                )
                // id is the text key. billAccount and hasNewDiscount are both nullable TEXT, so a
                // row can exist with only its id set. A column called hasNewDiscount also appears
                // in cma_bill_payment_details, but nothing in the schema ties the two together.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_get_bill_accounts` (`id` TEXT NOT NULL, `billAccount` TEXT, `hasNewDiscount` TEXT, PRIMARY KEY(`id`))"
                )
                // Two columns: the id key and a nullable TEXT billAccountActivity. Each row holds
                // one text value in that column, so SQL can only compare or match it as text.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_bill_account_activity` (`id` TEXT NOT NULL, `billAccountActivity` TEXT, PRIMARY KEY(`id`))"
                )
                // The key column name comes after five nullable columns. The PRIMARY KEY clause,
                // not the column's position, decides the key, which is why validation gives name
                // primaryKeyPosition 1. payments is NOT NULL here, while the column of the same
                // name in cma_list_payments is nullable.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_list_bills` (`statementDate` TEXT, `billMonth` TEXT, `billAmountDue` TEXT, `billDueDate` TEXT, `billInserts` TEXT, `name` TEXT NOT NULL, `payments` TEXT NOT NULL, PRIMARY KEY(`name`))"
                )
                // An id key plus one nullable TEXT column, the same layout as
                // cma_bill_account_activity. The two tables share no rows and no constraints.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_pay_methods_card` (`id` TEXT NOT NULL, `payMethodsCard` TEXT, PRIMARY KEY(`id`))"
                )
                // Both columns are NOT NULL, so unlike the other two-column tables keyed by id,
                // every row here must carry an updateBcPref value; inserting NULL for it fails.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_update_bc_pref` (`id` TEXT NOT NULL, `updateBcPref` TEXT NOT NULL, PRIMARY KEY(`id`))"
                )
                // The table name is the unprefixed account. Nine columns besides id are NOT NULL:
                // the INTEGER columns hasInternet, hasVideo, hasVoice, isMaster and
                // isUserBillPayEnabled, and the TEXT columns tvPackage, speedPlan, code and
                // message. bwDown and bwUp are INTEGER but may be NULL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `account` (`id` TEXT NOT NULL, `firstName` TEXT, `homeId` TEXT, `lastName` TEXT, `region` TEXT, `map` TEXT, `username` TEXT, `users` TEXT, `hasInternet` INTEGER NOT NULL, `hasVideo` INTEGER NOT NULL, `hasVoice` INTEGER NOT NULL, `sessionId` TEXT, `isMaster` INTEGER NOT NULL, `isUserBillPayEnabled` INTEGER NOT NULL, `bwDown` INTEGER, `bwUp` INTEGER, `tvPackage` TEXT NOT NULL, `speedPlan` TEXT NOT NULL, `displayAccountNumber` TEXT, `code` TEXT NOT NULL, `message` TEXT NOT NULL, PRIMARY KEY(`id`))"
                )
                // Keyed by the mac text. Apart from mac, only pid, isShown and isStream are NOT
                // NULL. pid has no foreign key to cma_profiles, so a device row can name a pid
                // with no matching profile. isMaster is TEXT here although the account table
                // declares its isMaster as INTEGER; each table is validated only against its own
                // declaration.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_devices` (`cca2g` TEXT, `cca5g` TEXT, `cmaCategory` TEXT, `cmaDevType` TEXT, `color` TEXT, `connType` TEXT, `deviceType` TEXT, `dualBand` TEXT, `friendlyName` TEXT, `hostname` TEXT, `interfaceX` TEXT, `ip` TEXT, `isMaster` TEXT, `location` TEXT, `mac` TEXT NOT NULL, `mimo` TEXT, `pid` INTEGER NOT NULL, `profile` TEXT, `serial` TEXT, `status` TEXT, `support11v` TEXT, `techType` TEXT, `vendor` TEXT, `source` TEXT, `idle` TEXT, `targetType` TEXT, `exPlacement` TEXT, `equipType` TEXT, `equipTypeDisplay` TEXT, `cmaDisplayName` TEXT, `recDisconn` INTEGER, `recDisconnTime` INTEGER, `recTimeStamp` INTEGER, `recVisited` INTEGER, `band` TEXT, `isRecentDisconn` INTEGER, `homeQoeScore` TEXT, `isShown` INTEGER NOT NULL, `isStream` INTEGER NOT NULL, PRIMARY KEY(`mac`))"
                )
                // routerId is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting NULL takes one more
                // than the largest id the table has ever used, as recorded in sqlite_sequence.
                // After rows 1, 2 and 3, deleting row 3 and inserting again gives id 4, not 3.
                // deviceSerial is NOT NULL but not unique, so several rows can share one serial.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_routers` (`routerId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cmaDisplayName` TEXT, `cmaEquipmentType` TEXT, `cmaEquipmentTypeDisplay` TEXT, `connType` TEXT, `deviceMac` TEXT, `deviceSerial` TEXT NOT NULL, `foundOnAccount` TEXT, `friendlyName` TEXT, `placement` TEXT, `status` TEXT, `opsStatus` TEXT, `deviceType` TEXT, `cmaCategory` TEXT, `cmaDevType` TEXT, `hostname` TEXT)"
                )
                // Keyed by mac like cma_devices, but with six NOT NULL columns besides the key:
                // cmaCategory, cmaDevType, gwid, location, pid and isShown. The column is spelled
                // friendlyname in lower case here. Validation looks columns up by their exact
                // name, so that spelling has to stay as written in both places.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_nodes` (`cmaCategory` TEXT NOT NULL, `cmaDevType` TEXT NOT NULL, `createdDate` TEXT, `friendlyname` TEXT, `gwid` TEXT NOT NULL, `hostname` TEXT, `vendor` TEXT, `location` TEXT NOT NULL, `mac` TEXT NOT NULL, `nodeType` TEXT, `pid` INTEGER NOT NULL, `profile` TEXT, `updatedDate` TEXT, `isShown` INTEGER NOT NULL, PRIMARY KEY(`mac`))"
                )
                // A key and value table. configKey is the text key and value may be NULL, so a key
                // can be present while carrying no value, which is not the same as the key being
                // absent.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_config` (`configKey` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`configKey`))"
                )
                // statusId is filled by AUTOINCREMENT and is the only key, so mac is not unique:
                // two plain inserts for the same mac leave two rows. mac, isPaused and pausedBy
                // are NOT NULL; only pauseType may be left NULL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_pause_status` (`statusId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mac` TEXT NOT NULL, `isPaused` INTEGER NOT NULL, `pausedBy` TEXT NOT NULL, `pauseType` TEXT)"
                )
                // One row per extenderSuppressMac, which must be non-null and unique.
                // extenderSuppressLastChecked is nullable TEXT, so ordering or comparing it in SQL
                // works on the text, character by character.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_suppress_mac` (`extenderSuppressMac` TEXT NOT NULL, `extenderSuppressLastChecked` TEXT, PRIMARY KEY(`extenderSuppressMac`))"
                )
                // An id key with a nullable payments TEXT column. Unlike cma_list_bills, a row
                // here may have no payments value at all.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_list_payments` (`id` TEXT NOT NULL, `payments` TEXT, PRIMARY KEY(`id`))"
                )
                // All eleven columns besides the id key are NOT NULL: ten INTEGER columns and the
                // TEXT accountType. A row therefore needs every one of them set, and no column
                // here may be left empty.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `userAccountInfo` (`id` TEXT NOT NULL, `internetOnly` INTEGER NOT NULL, `hasInternet` INTEGER NOT NULL, `hasStream` INTEGER NOT NULL, `videoOnly` INTEGER NOT NULL, `accountType` TEXT NOT NULL, `billPayEnable` INTEGER NOT NULL, `isPrimaryUser` INTEGER NOT NULL, `voiceOnly` INTEGER NOT NULL, `internetAndVideoOnly` INTEGER NOT NULL, `internetAndVoiceOnly` INTEGER NOT NULL, `internetAndVoiceAndVideoOnly` INTEGER NOT NULL, PRIMARY KEY(`id`))"
                )
                // Two columns, both NOT NULL: the mac key and an INTEGER timeSpent. SQLite stores
                // INTEGER as a signed value of up to 64 bits, so large counts fit without
                // truncation.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_client_usage` (`mac` TEXT NOT NULL, `timeSpent` INTEGER NOT NULL, PRIMARY KEY(`mac`))"
                )
                // Only id is NOT NULL. Every other column, including the INTEGER columns error and
                // gatewayOnlineRouterOffline, may be NULL. The backquotes matter for desc, an SQL
                // keyword that would be a syntax error as a bare column name. The table also has a
                // column named operationalStatus, the same as the table itself.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `operationalStatus` (`id` TEXT NOT NULL, `cm` TEXT, `equipId` TEXT, `firmware` TEXT, `hwVersion` TEXT, `name` TEXT, `oltcardid` TEXT, `oltip` TEXT, `oltname` TEXT, `oltonuid` TEXT, `oltponportid` TEXT, `operationalStatus` TEXT, `error` INTEGER, `desc` TEXT, `requestId` TEXT, `opsStatus` TEXT, `router` TEXT, `gatewayOnlineRouterOffline` INTEGER, PRIMARY KEY(`id`))"
                )
                // Keyed by id. Nine columns are NOT NULL: internetOnly, tvOnly, hasStream,
                // hasVideo, hasVoice, billPayEnable and isPrimaryUser as INTEGER, plus tvPackage
                // and accountType as TEXT. The rest, among them downloadSpeedSupported and
                // uploadSpeedSupported, may be NULL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_account_details` (`id` TEXT NOT NULL, `deviceMac` TEXT, `deviceType` TEXT, `function` TEXT, `ip` TEXT, `status` TEXT, `accesstech` TEXT, `deviceSerial` TEXT, `smartwifi` TEXT, `downloadSpeedSupported` INTEGER, `uploadSpeedSupported` INTEGER, `cmaDisplayName` TEXT, `cmaEquipmentType` TEXT, `cmaEquipmentTypeDisplay` TEXT, `extenderSuppressInterval` TEXT, `internetOnly` INTEGER NOT NULL, `tvOnly` INTEGER NOT NULL, `hasStream` INTEGER NOT NULL, `hasVideo` INTEGER NOT NULL, `hasVoice` INTEGER NOT NULL, `tvPackage` TEXT NOT NULL, `accountType` TEXT NOT NULL, `billPayEnable` INTEGER NOT NULL, `isPrimaryUser` INTEGER NOT NULL, `primaryAccountName` TEXT, `secondaryAccountName` TEXT, PRIMARY KEY(`id`))"
                )
                // One row per apiName. lastFailed is INTEGER NOT NULL and apiStatus is TEXT NOT
                // NULL, so a row needs both. A second insert for the same apiName collides on the
                // key unless it replaces the row.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_api_error` (`apiName` TEXT NOT NULL, `lastFailed` INTEGER NOT NULL, `apiStatus` TEXT NOT NULL, PRIMARY KEY(`apiName`))"
                )
                // Keyed by name, with isImmediate the only other NOT NULL column. paymentAmount is
                // TEXT, so SQL ordering on it is textual: '9.00' sorts after '10.00' because the
                // character 9 follows 1.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_payment_history` (`name` TEXT NOT NULL, `billMonth` TEXT, `payMethod` TEXT, `paymentDate` TEXT, `paymentUpdateDate` TEXT, `paymentErrorCode` TEXT, `paymentErrorDescription` TEXT, `paymentPosted` TEXT, `paymentAmount` TEXT, `paymentStatus` TEXT, `paymentConfirmationNumber` TEXT, `isImmediate` INTEGER NOT NULL, PRIMARY KEY(`name`))"
                )
                // Same layout as cma_config, a settingKey text key with a nullable value, but it
                // is a separate table, so the same key text can exist in both with different
                // values.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_settings` (`settingKey` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`settingKey`))"
                )
                // The widest billing table, keyed by name. The four REAL columns totalAmountDue,
                // scheduledPaymentAmountDue, pastDueAmount and enteredAmount are NOT NULL. The
                // first three each sit beside a NOT NULL TEXT column such as totalAmountDueText,
                // and SQLite keeps each pair as two independent values. deAuthType, autoPayStatus
                // and isManualBlocked are nullable INTEGER columns.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_bill_payment_details` (`name` TEXT NOT NULL, `defaultPayMethod` TEXT NOT NULL, `dueType` TEXT, `deAuthType` INTEGER, `autoPayStatus` INTEGER, `isManualBlocked` INTEGER, `dueDate` TEXT, `currentStatementDate` TEXT, `statementDate` TEXT, `totalAmountDue` REAL NOT NULL, `totalAmountDueText` TEXT NOT NULL, `scheduledPaymentAmountDue` REAL NOT NULL, `scheduledPaymentAmountDueText` TEXT NOT NULL, `customerName` TEXT, `pastDueAmount` REAL NOT NULL, `pastDueAmountText` TEXT NOT NULL, `deAuthState` TEXT, `hasPaymentMethods` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `isPaymentMethodUpdatedFromChoosePaymentScreen` INTEGER NOT NULL, `selectedCard` TEXT NOT NULL, `enteredAmount` REAL NOT NULL, `screenName` TEXT NOT NULL, `selectedDate` TEXT NOT NULL, `totalNumberOfCards` INTEGER NOT NULL, `calenderPage` INTEGER NOT NULL, `hasDiscount` INTEGER NOT NULL, `hasNewDiscount` TEXT, `discountType` TEXT, `discountEligible` INTEGER NOT NULL, `apPbStatus` TEXT NOT NULL, `promoDismissalActive` INTEGER NOT NULL, `hasPayMethodsOtherThanAutoPay` INTEGER NOT NULL, PRIMARY KEY(`name`))"
                )
                // Keyed by paymentName, with the lower-case paymentposted as the only other NOT
                // NULL column. amount is a nullable REAL, and formatedAmount holds separate text.
                // Both names must stay spelled exactly as written for validation to match.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_filtered_list_payments` (`paymentName` TEXT NOT NULL, `paymentposted` TEXT NOT NULL, `name` TEXT, `amount` REAL, `paymentDate` TEXT, `paymentStatus` TEXT, `currencyCode` TEXT, `formatedAmount` TEXT, `paymentDateRFC` TEXT, `payMethodName` TEXT, PRIMARY KEY(`paymentName`))"
                )
                // apiName keys this table just as it keys cma_api_error, but the two tables have
                // no link, so a name can have a refresh flag without any error row, and the
                // reverse.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_api_refresh_status` (`apiName` TEXT NOT NULL, `apiShouldRefresh` INTEGER NOT NULL, PRIMARY KEY(`apiName`))"
                )
                // cardUniqueId is the AUTOINCREMENT key, and id is a separate TEXT NOT NULL column
                // with no unique constraint, so several rows can carry the same id. Besides the
                // key, eight columns are NOT NULL: id, type, isBtnEnable, isAnimateDismissVisible,
                // screenName, autoPayFailure, button and isShown. priority is a nullable REAL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_spot_light_card` (`cardUniqueId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `amount` TEXT, `body` TEXT, `date` TEXT, `dismissible` INTEGER, `id` TEXT NOT NULL, `image` TEXT, `largeImage` TEXT, `link` TEXT, `name` TEXT, `payNickName` TEXT, `tapTarget` TEXT, `template` TEXT, `title` TEXT, `wasDismissed` INTEGER, `wasViewed` INTEGER, `cardType` TEXT, `mainType` TEXT, `mac` TEXT, `equipmentType` TEXT, `friendlyName` TEXT, `description` TEXT, `priority` REAL, `status` TEXT, `type` TEXT NOT NULL, `isBtnEnable` INTEGER NOT NULL, `isAnimateDismissVisible` INTEGER NOT NULL, `screenName` TEXT NOT NULL, `errorCode` TEXT, `autoPayFailure` INTEGER NOT NULL, `button` TEXT NOT NULL, `moreInfo` TEXT, `appointmentData` TEXT, `banner` TEXT, `outageCheck` TEXT, `isShown` INTEGER NOT NULL)"
                )
                // datesId is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL. As a rowid alias
                // it still cannot store NULL: a NULL insert is given the next id. Validation
                // accordingly expects notNull false for it. Every other column here may be NULL.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_available_slots` (`datesId` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `date` TEXT, `slots` TEXT)"
                )
                // Keyed by activationCode. All six columns are NOT NULL TEXT, so a row must record
                // route, title, description, flowType and activationFlowApiState together, with no
                // gaps.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS `cma_ssu_state` (`activationCode` TEXT NOT NULL, `route` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `flowType` TEXT NOT NULL, `activationFlowApiState` TEXT NOT NULL, PRIMARY KEY(`activationCode`))"
                )
                // Room's own bookkeeping table. It is created here but listed in neither
                // dropAllTables nor clearAllTables, so the stored hash survives both a destructive
                // reset and a data clear.
                connection.execSQL(
                    "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)"
                )
                // INSERT OR REPLACE keeps exactly one row with id 42 and overwrites it rather than
                // failing when createAllTables runs on a file that already holds the row. The hash
                // text is the same string as identityHash above. If the two differed, the next
                // open would find a stored hash that matches neither identityHash nor
                // legacyIdentityHash, and Room would refuse the file.
                connection.execSQL(
                    "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd9c60403936f1e329cbbcba5b096d029')"
                )
            }

            // Drops every table in the createAllTables list, each with IF EXISTS so that a file
            // missing some tables does not stop the rest. room_master_table is not dropped. A
            // table created but left out of this list would survive a destructive reset with its
            // old columns, because createAllTables skips any table that still exists.
            public override fun dropAllTables(connection: SQLiteConnection) {
                // Same order as createAllTables. Since no table has a foreign key, dropping in
                // this order cannot fail on a reference from another table.
                connection.execSQL("DROP TABLE IF EXISTS `cma_profiles`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_list_bill_accounts`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_alerts`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_paymethods`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_get_bill_accounts`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_bill_account_activity`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_list_bills`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_pay_methods_card`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_update_bc_pref`")
                connection.execSQL("DROP TABLE IF EXISTS `account`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_devices`")
                // Dropping a table that uses AUTOINCREMENT also removes its row from
                // sqlite_sequence. After a reset, routerId and the other AUTOINCREMENT keys
                // therefore start again from 1 instead of continuing from their old highest value.
                connection.execSQL("DROP TABLE IF EXISTS `cma_routers`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_nodes`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_config`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_pause_status`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_suppress_mac`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_list_payments`")
                connection.execSQL("DROP TABLE IF EXISTS `userAccountInfo`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_client_usage`")
                connection.execSQL("DROP TABLE IF EXISTS `operationalStatus`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_account_details`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_api_error`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_payment_history`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_settings`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_bill_payment_details`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_filtered_list_payments`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_api_refresh_status`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_spot_light_card`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_available_slots`")
                connection.execSQL("DROP TABLE IF EXISTS `cma_ssu_state`")
            }

            // Hook that runs right after createAllTables on a new file. It is empty, so a new file
            // starts with empty tables and no seed rows.
            public override fun onCreate(connection: SQLiteConnection) {
            }

            // Runs each time the file is opened, after any create or migration step for that open.
            public override fun onOpen(connection: SQLiteConnection) {
                // Connects the invalidation tracker to this connection, so that writes to the
                // tables listed in createInvalidationTracker can be reported to observers.
                internalInitInvalidationTracker(connection)
            }

            // Hook that runs before migration steps are applied to this connection.
            public override fun onPreMigrate(connection: SQLiteConnection) {
                // Removes Room's FTS sync triggers, so that migration statements can alter tables
                // without those triggers firing during the change.
                dropFtsSyncTriggers(connection)
            }

            // Empty, so no statement of this class runs after the migration steps.
            public override fun onPostMigrate(connection: SQLiteConnection) {
            }

            // Builds, table by table, the TableInfo the entities expect and compares it with
            // TableInfo.read, which reports the file's actual columns and foreign keys. The first
            // table that differs returns an invalid result whose message shows Expected and Found
            // side by side, and later tables are not checked on that run. Room turns an invalid
            // result into an exception, so the file does not open with any other table shape.
            public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
                // Expected columns of cma_profiles, keyed by exact column name. The order of the
                // put calls does not matter, because the comparison is map equality. What matters
                // is that each column's name, type, notNull and primaryKeyPosition agrees with
                // what the file reports.
                val _columnsProfilesItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // primaryKeyPosition 0 marks a column outside the primary key. The type is
                // compared through SQLite type affinity, so an INTEGER expectation also matches a
                // column declared, say, as INT.
                _columnsProfilesItem.put("avatarId", TableInfo.Column(
                        name = "avatarId",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // Because defaultValue is null and createdFrom marks the column as coming from the
                // entity, the comparison does not check any DEFAULT clause the file's column might
                // have. Only name, affinity, notNull and key position decide.
                _columnsProfilesItem.put("createdDate", TableInfo.Column(
                        name = "createdDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsProfilesItem.put("masterBit", TableInfo.Column(
                        name = "masterBit",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // pid is the key at position 1, yet notNull is false, matching the CREATE text,
                // which has no NOT NULL. Adding NOT NULL in only one of the two places would make
                // validation report true against false for pid.
                _columnsProfilesItem.put("pid", TableInfo.Column(
                        name = "pid",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsProfilesItem.put("profile", TableInfo.Column(
                        name = "profile",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsProfilesItem.put("updatedDate", TableInfo.Column(
                        name = "updatedDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // Both sets are empty, so cma_profiles is expected to have no foreign keys. A
                // foreign key found on the file's table would make the two TableInfo values
                // unequal.
                val _foreignKeysProfilesItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesProfilesItem: MutableSet<TableInfo.Index> = mutableSetOf()
                // The expected shape of cma_profiles. TableInfo equality compares the table name,
                // the column map and the foreign keys, so all three must line up with the file.
                val _fkCompositesProfilesItem: TableInfo = TableInfo(
                      name = "cma_profiles",
                      columns = _columnsProfilesItem,
                      foreignKeys = _foreignKeysProfilesItem,
                      indices = _indicesProfilesItem
                    )
                val _existingProfilesItem: TableInfo = TableInfo.read(connection, "cma_profiles")
                // Any difference stops validation here; no table after cma_profiles is inspected
                // on this run.
                if (!_fkCompositesProfilesItem.equals(_existingProfilesItem)) {
                    // The message gives the table name, the entity type in parentheses, and then
                    // the expected and found TableInfo text on separate lines. This is the detail
                    // that appears in the exception Room raises for an invalid result.
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_profiles(com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem).\n Expected:\n" +
                            _fkCompositesProfilesItem + "\n Found:\n" + _existingProfilesItem)
                }
                // Expected shape of cma_list_bill_accounts. legacy is the single key column and
                // the only NOT NULL one, just as in the CREATE statement.
                val _columnsListBillAccounts: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // notNull true has to match the NOT NULL in the CREATE text. Removing it from only
                // one side makes the comparison report a difference for legacy.
                _columnsListBillAccounts.put("legacy", TableInfo.Column(
                        name = "legacy",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBillAccounts.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBillAccounts.put("dmca", TableInfo.Column(
                        name = "dmca",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBillAccounts.put("serviceAddress", TableInfo.Column(
                        name = "serviceAddress",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysListBillAccounts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesListBillAccounts: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesListBillAccounts: TableInfo = TableInfo(
                      name = "cma_list_bill_accounts",
                      columns = _columnsListBillAccounts,
                      foreignKeys = _foreignKeysListBillAccounts,
                      indices = _indicesListBillAccounts
                    )
                // Read and compared the same way as cma_profiles. Reaching this point means
                // cma_profiles already matched.
                val _existingListBillAccounts: TableInfo = TableInfo.read(connection, "cma_list_bill_accounts")
                if (!_fkCompositesListBillAccounts.equals(_existingListBillAccounts)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_list_bill_accounts(com.zentano.cma.core.data.local.model.maui.listbillpay.AccountsItem).\n Expected:\n" +
                            _fkCompositesListBillAccounts + "\n Found:\n" + _existingListBillAccounts)
                }
                // Expected shape of cma_alerts: name as the key and seven nullable columns, of
                // which isPublished is the only INTEGER one.
                val _columnsAlerts: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAlerts.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAlerts.put("description", TableInfo.Column(
                        name = "description",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAlerts.put("title", TableInfo.Column(
                        name = "title",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAlerts.put("priorityLevel", TableInfo.Column(
                        name = "priorityLevel",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAlerts.put("actionLabel", TableInfo.Column(
                        name = "actionLabel",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAlerts.put("actionLink", TableInfo.Column(
                        name = "actionLink",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAlerts.put("accessLevel", TableInfo.Column(
                        name = "accessLevel",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAlerts.put("isPublished", TableInfo.Column(
                        name = "isPublished",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysAlerts: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAlerts: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesAlerts: TableInfo = TableInfo(
                      name = "cma_alerts",
                      columns = _columnsAlerts,
                      foreignKeys = _foreignKeysAlerts,
                      indices = _indicesAlerts
                    )
                // A mismatch here reports cma_alerts even if later tables also differ, because
                // checking stops at the first failure.
                val _existingAlerts: TableInfo = TableInfo.read(connection, "cma_alerts")
                if (!_fkCompositesAlerts.equals(_existingAlerts)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_alerts(com.zentano.cma.core.data.local.model.maui.listbillpay.AlertsItem).\n Expected:\n" +
                            _fkCompositesAlerts + "\n Found:\n" + _existingAlerts)
                }
                // Expected shape of cma_paymethods: twelve columns with name as the key. The nine
                // NOT NULL columns of the CREATE statement carry notNull true here as well.
                val _columnsPayMethods: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPayMethods.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("bankEftPayMethod", TableInfo.Column(
                        name = "bankEftPayMethod",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("creditCardPayMethod", TableInfo.Column(
                        name = "creditCardPayMethod",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("isAutoPay", TableInfo.Column(
                        name = "isAutoPay",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("isDefaultPay", TableInfo.Column(
                        name = "isDefaultPay",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // icon is expected as INTEGER. Because type is compared by affinity, a file whose
                // icon column has TEXT affinity would not match.
                _columnsPayMethods.put("icon", TableInfo.Column(
                        name = "icon",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("displayName", TableInfo.Column(
                        name = "displayName",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("expiryDate", TableInfo.Column(
                        name = "expiryDate",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("expiryType", TableInfo.Column(
                        name = "expiryType",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // lastFourDigits is TEXT, so a value such as '0042' keeps its leading zeros; an
                // INTEGER column would store it as 42.
                _columnsPayMethods.put("lastFourDigits", TableInfo.Column(
                        name = "lastFourDigits",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("schedulePaymentCount", TableInfo.Column(
                        name = "schedulePaymentCount",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethods.put("isLegacyAutoPay", TableInfo.Column(
                        name = "isLegacyAutoPay",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysPayMethods: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPayMethods: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesPayMethods: TableInfo = TableInfo(
                      name = "cma_paymethods",
                      columns = _columnsPayMethods,
                      foreignKeys = _foreignKeysPayMethods,
                      indices = _indicesPayMethods
                    )
                // Reading cma_paymethods alone does not load its rows; only the column and key
                // metadata come back.
                val _existingPayMethods: TableInfo = TableInfo.read(connection, "cma_paymethods")
                if (!_fkCompositesPayMethods.equals(_existingPayMethods)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_paymethods(com.zentano.cma.core.data.local.model.maui.listbillpay.PayMethodsDataHolder).\n Expected:\n" +
                            _fkCompositesPayMethods + "\n Found:\n" + _existingPayMethods)
                }
                // Expected shape of cma_get_bill_accounts: the id key plus two nullable TEXT
                // columns, billAccount and hasNewDiscount.
                val _columnsBillAccount: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsBillAccount.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsBillAccount.put("billAccount", TableInfo.Column(
                        name = "billAccount",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsBillAccount.put("hasNewDiscount", TableInfo.Column(
                        name = "hasNewDiscount",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysBillAccount: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesBillAccount: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesBillAccount: TableInfo = TableInfo(
                      name = "cma_get_bill_accounts",
                      columns = _columnsBillAccount,
                      foreignKeys = _foreignKeysBillAccount,
                      indices = _indicesBillAccount
                    )
                val _existingBillAccount: TableInfo = TableInfo.read(connection, "cma_get_bill_accounts")
                // Equality is checked in this direction, expected against found. For a table with
                // no foreign keys, either direction gives the same result.
                if (!_fkCompositesBillAccount.equals(_existingBillAccount)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_get_bill_accounts(com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountDataHolder).\n Expected:\n" +
                            _fkCompositesBillAccount + "\n Found:\n" + _existingBillAccount)
                }
                // Expected shape of cma_bill_account_activity: two columns, the id key and the
                // nullable billAccountActivity.
                val _columnsBillAccountActivity: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsBillAccountActivity.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsBillAccountActivity.put("billAccountActivity", TableInfo.Column(
                        name = "billAccountActivity",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysBillAccountActivity: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesBillAccountActivity: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesBillAccountActivity: TableInfo = TableInfo(
                      name = "cma_bill_account_activity",
                      columns = _columnsBillAccountActivity,
                      foreignKeys = _foreignKeysBillAccountActivity,
                      indices = _indicesBillAccountActivity
                    )
                val _existingBillAccountActivity: TableInfo = TableInfo.read(connection, "cma_bill_account_activity")
                if (!_fkCompositesBillAccountActivity.equals(_existingBillAccountActivity)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_bill_account_activity(com.zentano.cma.core.data.local.model.maui.getbillpay.BillAccountActivityDataHolder).\n Expected:\n" +
                            _fkCompositesBillAccountActivity + "\n Found:\n" + _existingBillAccountActivity)
                }
                // Expected shape of cma_list_bills. name is the key even though it is the sixth
                // column put into the map, because the key comes from primaryKeyPosition, not from
                // map order.
                val _columnsListBill: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsListBill.put("statementDate", TableInfo.Column(
                        name = "statementDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBill.put("billMonth", TableInfo.Column(
                        name = "billMonth",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBill.put("billAmountDue", TableInfo.Column(
                        name = "billAmountDue",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBill.put("billDueDate", TableInfo.Column(
                        name = "billDueDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBill.put("billInserts", TableInfo.Column(
                        name = "billInserts",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListBill.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // notNull true mirrors the CREATE statement. This is the payments column that
                // differs in nullability from payments in cma_list_payments.
                _columnsListBill.put("payments", TableInfo.Column(
                        name = "payments",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysListBill: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesListBill: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesListBill: TableInfo = TableInfo(
                      name = "cma_list_bills",
                      columns = _columnsListBill,
                      foreignKeys = _foreignKeysListBill,
                      indices = _indicesListBill
                    )
                val _existingListBill: TableInfo = TableInfo.read(connection, "cma_list_bills")
                if (!_fkCompositesListBill.equals(_existingListBill)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_list_bills(com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem).\n Expected:\n" +
                            _fkCompositesListBill + "\n Found:\n" + _existingListBill)
                }
                // Expected shape of cma_pay_methods_card: the id key and the nullable
                // payMethodsCard.
                val _columnsPayMethodsCard: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPayMethodsCard.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPayMethodsCard.put("payMethodsCard", TableInfo.Column(
                        name = "payMethodsCard",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysPayMethodsCard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPayMethodsCard: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesPayMethodsCard: TableInfo = TableInfo(
                      name = "cma_pay_methods_card",
                      columns = _columnsPayMethodsCard,
                      foreignKeys = _foreignKeysPayMethodsCard,
                      indices = _indicesPayMethodsCard
                    )
                val _existingPayMethodsCard: TableInfo = TableInfo.read(connection, "cma_pay_methods_card")
                if (!_fkCompositesPayMethodsCard.equals(_existingPayMethodsCard)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_pay_methods_card(com.zentano.cma.core.data.local.model.maui.create_payment_method.PayMethodsCardDataHolder).\n Expected:\n" +
                            _fkCompositesPayMethodsCard + "\n Found:\n" + _existingPayMethodsCard)
                }
                // Expected shape of cma_update_bc_pref, with both columns expected to be NOT NULL.
                val _columnsUpdateBcPref: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsUpdateBcPref.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUpdateBcPref.put("updateBcPref", TableInfo.Column(
                        name = "updateBcPref",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysUpdateBcPref: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesUpdateBcPref: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesUpdateBcPref: TableInfo = TableInfo(
                      name = "cma_update_bc_pref",
                      columns = _columnsUpdateBcPref,
                      foreignKeys = _foreignKeysUpdateBcPref,
                      indices = _indicesUpdateBcPref
                    )
                val _existingUpdateBcPref: TableInfo = TableInfo.read(connection, "cma_update_bc_pref")
                if (!_fkCompositesUpdateBcPref.equals(_existingUpdateBcPref)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_update_bc_pref(com.zentano.cma.core.data.local.model.maui.update_bill_communication_preference.UpdateBCPDataHolder).\n Expected:\n" +
                            _fkCompositesUpdateBcPref + "\n Found:\n" + _existingUpdateBcPref)
                }
                // Expected shape of the account table: twenty-one columns, id as the key, nine
                // other NOT NULL columns and eleven nullable ones.
                val _columnsAccountTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsAccountTable.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("firstName", TableInfo.Column(
                        name = "firstName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("homeId", TableInfo.Column(
                        name = "homeId",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("lastName", TableInfo.Column(
                        name = "lastName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("region", TableInfo.Column(
                        name = "region",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("map", TableInfo.Column(
                        name = "map",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("username", TableInfo.Column(
                        name = "username",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("users", TableInfo.Column(
                        name = "users",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("hasInternet", TableInfo.Column(
                        name = "hasInternet",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("hasVideo", TableInfo.Column(
                        name = "hasVideo",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("hasVoice", TableInfo.Column(
                        name = "hasVoice",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("sessionId", TableInfo.Column(
                        name = "sessionId",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("isMaster", TableInfo.Column(
                        name = "isMaster",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("isUserBillPayEnabled", TableInfo.Column(
                        name = "isUserBillPayEnabled",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // bwDown and bwUp are the only INTEGER columns of account that are expected
                // nullable; the other five INTEGER columns are NOT NULL.
                _columnsAccountTable.put("bwDown", TableInfo.Column(
                        name = "bwDown",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("bwUp", TableInfo.Column(
                        name = "bwUp",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("tvPackage", TableInfo.Column(
                        name = "tvPackage",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("speedPlan", TableInfo.Column(
                        name = "speedPlan",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("displayAccountNumber", TableInfo.Column(
                        name = "displayAccountNumber",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("code", TableInfo.Column(
                        name = "code",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsAccountTable.put("message", TableInfo.Column(
                        name = "message",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysAccountTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesAccountTable: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesAccountTable: TableInfo = TableInfo(
                      name = "account",
                      columns = _columnsAccountTable,
                      foreignKeys = _foreignKeysAccountTable,
                      indices = _indicesAccountTable
                    )
                // The table name passed to TableInfo.read is the unprefixed account. It must match
                // the CREATE statement exactly, or the read finds nothing.
                val _existingAccountTable: TableInfo = TableInfo.read(connection, "account")
                if (!_fkCompositesAccountTable.equals(_existingAccountTable)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "account(com.zentano.cma.core.data.local.model.AccountDataHolder).\n Expected:\n" +
                            _fkCompositesAccountTable + "\n Found:\n" + _existingAccountTable)
                }
                // Expected shape of cma_devices: thirty-nine columns, with mac as the key and pid,
                // isShown and isStream as the other NOT NULL columns.
                val _columnsDeviceList: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDeviceList.put("cca2g", TableInfo.Column(
                        name = "cca2g",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("cca5g", TableInfo.Column(
                        name = "cca5g",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("cmaCategory", TableInfo.Column(
                        name = "cmaCategory",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("cmaDevType", TableInfo.Column(
                        name = "cmaDevType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("color", TableInfo.Column(
                        name = "color",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("connType", TableInfo.Column(
                        name = "connType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("deviceType", TableInfo.Column(
                        name = "deviceType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("dualBand", TableInfo.Column(
                        name = "dualBand",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("friendlyName", TableInfo.Column(
                        name = "friendlyName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("hostname", TableInfo.Column(
                        name = "hostname",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("interfaceX", TableInfo.Column(
                        name = "interfaceX",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("ip", TableInfo.Column(
                        name = "ip",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // isMaster is expected as TEXT in this table. A file column with INTEGER affinity
                // would fail here even though the same name is INTEGER in account.
                _columnsDeviceList.put("isMaster", TableInfo.Column(
                        name = "isMaster",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("location", TableInfo.Column(
                        name = "location",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // mac is the key at position 1. No other column of cma_devices has a non-zero key
                // position.
                _columnsDeviceList.put("mac", TableInfo.Column(
                        name = "mac",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("mimo", TableInfo.Column(
                        name = "mimo",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // pid is expected NOT NULL but not part of the key. Position 0 keeps it out of the
                // primary key even though it is an INTEGER column.
                _columnsDeviceList.put("pid", TableInfo.Column(
                        name = "pid",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("profile", TableInfo.Column(
                        name = "profile",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("serial", TableInfo.Column(
                        name = "serial",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("status", TableInfo.Column(
                        name = "status",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("support11v", TableInfo.Column(
                        name = "support11v",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("techType", TableInfo.Column(
                        name = "techType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("vendor", TableInfo.Column(
                        name = "vendor",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("source", TableInfo.Column(
                        name = "source",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("idle", TableInfo.Column(
                        name = "idle",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("targetType", TableInfo.Column(
                        name = "targetType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("exPlacement", TableInfo.Column(
                        name = "exPlacement",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("equipType", TableInfo.Column(
                        name = "equipType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("equipTypeDisplay", TableInfo.Column(
                        name = "equipTypeDisplay",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("cmaDisplayName", TableInfo.Column(
                        name = "cmaDisplayName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("recDisconn", TableInfo.Column(
                        name = "recDisconn",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("recDisconnTime", TableInfo.Column(
                        name = "recDisconnTime",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("recTimeStamp", TableInfo.Column(
                        name = "recTimeStamp",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("recVisited", TableInfo.Column(
                        name = "recVisited",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("band", TableInfo.Column(
                        name = "band",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("isRecentDisconn", TableInfo.Column(
                        name = "isRecentDisconn",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("homeQoeScore", TableInfo.Column(
                        name = "homeQoeScore",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("isShown", TableInfo.Column(
                        name = "isShown",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDeviceList.put("isStream", TableInfo.Column(
                        name = "isStream",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysDeviceList: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDeviceList: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesDeviceList: TableInfo = TableInfo(
                      name = "cma_devices",
                      columns = _columnsDeviceList,
                      foreignKeys = _foreignKeysDeviceList,
                      indices = _indicesDeviceList
                    )
                // Reaching this read means the ten tables before cma_devices already matched.
                val _existingDeviceList: TableInfo = TableInfo.read(connection, "cma_devices")
                if (!_fkCompositesDeviceList.equals(_existingDeviceList)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_devices(com.zentano.cma.core.data.local.model.DeviceDetail).\n Expected:\n" +
                            _fkCompositesDeviceList + "\n Found:\n" + _existingDeviceList)
                }
                val _columnsRouterDetail: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // routerId is expected notNull true because the CREATE text declares NOT NULL
                // explicitly. Compare datesId in cma_available_slots, which does not declare it.
                _columnsRouterDetail.put("routerId", TableInfo.Column(
                        name = "routerId",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("cmaDisplayName", TableInfo.Column(
                        name = "cmaDisplayName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("cmaEquipmentType", TableInfo.Column(
                        name = "cmaEquipmentType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("cmaEquipmentTypeDisplay", TableInfo.Column(
                        name = "cmaEquipmentTypeDisplay",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("connType", TableInfo.Column(
                        name = "connType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("deviceMac", TableInfo.Column(
                        name = "deviceMac",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // deviceSerial is the only NOT NULL column of cma_routers besides the key.
                _columnsRouterDetail.put("deviceSerial", TableInfo.Column(
                        name = "deviceSerial",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("foundOnAccount", TableInfo.Column(
                        name = "foundOnAccount",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("friendlyName", TableInfo.Column(
                        name = "friendlyName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("placement", TableInfo.Column(
                        name = "placement",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("status", TableInfo.Column(
                        name = "status",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("opsStatus", TableInfo.Column(
                        name = "opsStatus",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("deviceType", TableInfo.Column(
                        name = "deviceType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("cmaCategory", TableInfo.Column(
                        name = "cmaCategory",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("cmaDevType", TableInfo.Column(
                        name = "cmaDevType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsRouterDetail.put("hostname", TableInfo.Column(
                        name = "hostname",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysRouterDetail: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesRouterDetail: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesRouterDetail: TableInfo = TableInfo(
                      name = "cma_routers",
                      columns = _columnsRouterDetail,
                      foreignKeys = _foreignKeysRouterDetail,
                      indices = _indicesRouterDetail
                    )
                val _existingRouterDetail: TableInfo = TableInfo.read(connection, "cma_routers")
                if (!_fkCompositesRouterDetail.equals(_existingRouterDetail)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_routers(com.zentano.cma.core.data.local.model.RouterDetail).\n Expected:\n" +
                            _fkCompositesRouterDetail + "\n Found:\n" + _existingRouterDetail)
                }
                // Expected shape of cma_nodes: fourteen columns, with mac as the key and six other
                // NOT NULL columns.
                val _columnsNodesItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsNodesItem.put("cmaCategory", TableInfo.Column(
                        name = "cmaCategory",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("cmaDevType", TableInfo.Column(
                        name = "cmaDevType",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("createdDate", TableInfo.Column(
                        name = "createdDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // The map key and the column name are both the lower-case friendlyname. Spelling
                // it friendlyName here would not match the file's column, because map keys are
                // compared exactly.
                _columnsNodesItem.put("friendlyname", TableInfo.Column(
                        name = "friendlyname",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("gwid", TableInfo.Column(
                        name = "gwid",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("hostname", TableInfo.Column(
                        name = "hostname",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("vendor", TableInfo.Column(
                        name = "vendor",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("location", TableInfo.Column(
                        name = "location",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("mac", TableInfo.Column(
                        name = "mac",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("nodeType", TableInfo.Column(
                        name = "nodeType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("pid", TableInfo.Column(
                        name = "pid",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("profile", TableInfo.Column(
                        name = "profile",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("updatedDate", TableInfo.Column(
                        name = "updatedDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsNodesItem.put("isShown", TableInfo.Column(
                        name = "isShown",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysNodesItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesNodesItem: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesNodesItem: TableInfo = TableInfo(
                      name = "cma_nodes",
                      columns = _columnsNodesItem,
                      foreignKeys = _foreignKeysNodesItem,
                      indices = _indicesNodesItem
                    )
                val _existingNodesItem: TableInfo = TableInfo.read(connection, "cma_nodes")
                if (!_fkCompositesNodesItem.equals(_existingNodesItem)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_nodes(com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem).\n Expected:\n" +
                            _fkCompositesNodesItem + "\n Found:\n" + _existingNodesItem)
                }
                // Expected shape of cma_config: configKey as a NOT NULL key and a nullable value.
                val _columnsConfigItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsConfigItem.put("configKey", TableInfo.Column(
                        name = "configKey",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsConfigItem.put("value", TableInfo.Column(
                        name = "value",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysConfigItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesConfigItem: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesConfigItem: TableInfo = TableInfo(
                      name = "cma_config",
                      columns = _columnsConfigItem,
                      foreignKeys = _foreignKeysConfigItem,
                      indices = _indicesConfigItem
                    )
                val _existingConfigItem: TableInfo = TableInfo.read(connection, "cma_config")
                if (!_fkCompositesConfigItem.equals(_existingConfigItem)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_config(com.zentano.cma.core.data.local.model.ConfigItem).\n Expected:\n" +
                            _fkCompositesConfigItem + "\n Found:\n" + _existingConfigItem)
                }
                // Expected shape of cma_pause_status: five columns, with the AUTOINCREMENT
                // statusId as the key.
                val _columnsPauseStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
                // statusId is expected NOT NULL at key position 1, matching the explicit NOT NULL
                // in its CREATE text.
                _columnsPauseStatus.put("statusId", TableInfo.Column(
                        name = "statusId",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPauseStatus.put("mac", TableInfo.Column(
                        name = "mac",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPauseStatus.put("isPaused", TableInfo.Column(
                        name = "isPaused",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPauseStatus.put("pausedBy", TableInfo.Column(
                        name = "pausedBy",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPauseStatus.put("pauseType", TableInfo.Column(
                        name = "pauseType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysPauseStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPauseStatus: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesPauseStatus: TableInfo = TableInfo(
                      name = "cma_pause_status",
                      columns = _columnsPauseStatus,
                      foreignKeys = _foreignKeysPauseStatus,
                      indices = _indicesPauseStatus
                    )
                val _existingPauseStatus: TableInfo = TableInfo.read(connection, "cma_pause_status")
                if (!_fkCompositesPauseStatus.equals(_existingPauseStatus)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_pause_status(com.zentano.cma.core.data.local.model.PauseStatus).\n Expected:\n" +
                            _fkCompositesPauseStatus + "\n Found:\n" + _existingPauseStatus)
                }
                // Expected shape of cma_suppress_mac: the extenderSuppressMac key and a nullable
                // extenderSuppressLastChecked.
                val _columnsSuppressMacTable: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSuppressMacTable.put("extenderSuppressMac", TableInfo.Column(
                        name = "extenderSuppressMac",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsSuppressMacTable.put("extenderSuppressLastChecked", TableInfo.Column(
                        name = "extenderSuppressLastChecked",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysSuppressMacTable: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSuppressMacTable: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesSuppressMacTable: TableInfo = TableInfo(
                      name = "cma_suppress_mac",
                      columns = _columnsSuppressMacTable,
                      foreignKeys = _foreignKeysSuppressMacTable,
                      indices = _indicesSuppressMacTable
                    )
                val _existingSuppressMacTable: TableInfo = TableInfo.read(connection, "cma_suppress_mac")
                if (!_fkCompositesSuppressMacTable.equals(_existingSuppressMacTable)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_suppress_mac(com.zentano.cma.core.data.local.model.SuppressMacHolder).\n Expected:\n" +
                            _fkCompositesSuppressMacTable + "\n Found:\n" + _existingSuppressMacTable)
                }
                // Expected shape of cma_list_payments: the id key and a nullable payments column.
                val _columnsListPayments: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsListPayments.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // payments is nullable here, unlike payments in cma_list_bills. Each table is
                // compared only against its own map.
                _columnsListPayments.put("payments", TableInfo.Column(
                        name = "payments",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysListPayments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesListPayments: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesListPayments: TableInfo = TableInfo(
                      name = "cma_list_payments",
                      columns = _columnsListPayments,
                      foreignKeys = _foreignKeysListPayments,
                      indices = _indicesListPayments
                    )
                val _existingListPayments: TableInfo = TableInfo.read(connection, "cma_list_payments")
                if (!_fkCompositesListPayments.equals(_existingListPayments)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_list_payments(com.zentano.cma.core.data.local.model.maui.getbillpay.ListPaymentsDataHolder).\n Expected:\n" +
                            _fkCompositesListPayments + "\n Found:\n" + _existingListPayments)
                }
                // Expected shape of userAccountInfo: twelve columns, all NOT NULL, with id as the
                // key.
                val _columnsUserAccountInfo: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsUserAccountInfo.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("internetOnly", TableInfo.Column(
                        name = "internetOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("hasInternet", TableInfo.Column(
                        name = "hasInternet",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("hasStream", TableInfo.Column(
                        name = "hasStream",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("videoOnly", TableInfo.Column(
                        name = "videoOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("accountType", TableInfo.Column(
                        name = "accountType",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("billPayEnable", TableInfo.Column(
                        name = "billPayEnable",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("isPrimaryUser", TableInfo.Column(
                        name = "isPrimaryUser",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("voiceOnly", TableInfo.Column(
                        name = "voiceOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("internetAndVideoOnly", TableInfo.Column(
                        name = "internetAndVideoOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("internetAndVoiceOnly", TableInfo.Column(
                        name = "internetAndVoiceOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountInfo.put("internetAndVoiceAndVideoOnly", TableInfo.Column(
                        name = "internetAndVoiceAndVideoOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysUserAccountInfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesUserAccountInfo: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesUserAccountInfo: TableInfo = TableInfo(
                      name = "userAccountInfo",
                      columns = _columnsUserAccountInfo,
                      foreignKeys = _foreignKeysUserAccountInfo,
                      indices = _indicesUserAccountInfo
                    )
                // The table name userAccountInfo is camel-cased and unprefixed, and it has to
                // match the CREATE statement.
                val _existingUserAccountInfo: TableInfo = TableInfo.read(connection, "userAccountInfo")
                if (!_fkCompositesUserAccountInfo.equals(_existingUserAccountInfo)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "userAccountInfo(com.zentano.cma.core.data.local.model.UserAccountInfoDataHolder).\n Expected:\n" +
                            _fkCompositesUserAccountInfo + "\n Found:\n" + _existingUserAccountInfo)
                }
                // Expected shape of cma_client_usage: mac as the key and timeSpent, both NOT NULL.
                val _columnsClientUsage: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsClientUsage.put("mac", TableInfo.Column(
                        name = "mac",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsClientUsage.put("timeSpent", TableInfo.Column(
                        name = "timeSpent",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysClientUsage: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesClientUsage: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesClientUsage: TableInfo = TableInfo(
                      name = "cma_client_usage",
                      columns = _columnsClientUsage,
                      foreignKeys = _foreignKeysClientUsage,
                      indices = _indicesClientUsage
                    )
                val _existingClientUsage: TableInfo = TableInfo.read(connection, "cma_client_usage")
                if (!_fkCompositesClientUsage.equals(_existingClientUsage)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_client_usage(com.zentano.cma.core.data.local.model.ClientUsage).\n Expected:\n" +
                            _fkCompositesClientUsage + "\n Found:\n" + _existingClientUsage)
                }
                // Expected shape of operationalStatus: eighteen columns, of which only the id key
                // is NOT NULL.
                val _columnsOperationalStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsOperationalStatus.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("cm", TableInfo.Column(
                        name = "cm",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("equipId", TableInfo.Column(
                        name = "equipId",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("firmware", TableInfo.Column(
                        name = "firmware",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("hwVersion", TableInfo.Column(
                        name = "hwVersion",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("oltcardid", TableInfo.Column(
                        name = "oltcardid",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("oltip", TableInfo.Column(
                        name = "oltip",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("oltname", TableInfo.Column(
                        name = "oltname",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("oltonuid", TableInfo.Column(
                        name = "oltonuid",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("oltponportid", TableInfo.Column(
                        name = "oltponportid",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("operationalStatus", TableInfo.Column(
                        name = "operationalStatus",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("error", TableInfo.Column(
                        name = "error",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // The map key is the plain word desc. The backquotes are needed only in SQL text,
                // not in the names compared here.
                _columnsOperationalStatus.put("desc", TableInfo.Column(
                        name = "desc",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("requestId", TableInfo.Column(
                        name = "requestId",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("opsStatus", TableInfo.Column(
                        name = "opsStatus",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("router", TableInfo.Column(
                        name = "router",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsOperationalStatus.put("gatewayOnlineRouterOffline", TableInfo.Column(
                        name = "gatewayOnlineRouterOffline",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysOperationalStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesOperationalStatus: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesOperationalStatus: TableInfo = TableInfo(
                      name = "operationalStatus",
                      columns = _columnsOperationalStatus,
                      foreignKeys = _foreignKeysOperationalStatus,
                      indices = _indicesOperationalStatus
                    )
                val _existingOperationalStatus: TableInfo = TableInfo.read(connection, "operationalStatus")
                if (!_fkCompositesOperationalStatus.equals(_existingOperationalStatus)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "operationalStatus(com.zentano.cma.core.data.local.model.OperationalStatusDataHolder).\n Expected:\n" +
                            _fkCompositesOperationalStatus + "\n Found:\n" + _existingOperationalStatus)
                }
                // Expected shape of cma_account_details: twenty-six columns, with id as the key
                // and nine other NOT NULL columns.
                val _columnsUserAccountDetails: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsUserAccountDetails.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("deviceMac", TableInfo.Column(
                        name = "deviceMac",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("deviceType", TableInfo.Column(
                        name = "deviceType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("function", TableInfo.Column(
                        name = "function",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("ip", TableInfo.Column(
                        name = "ip",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("status", TableInfo.Column(
                        name = "status",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("accesstech", TableInfo.Column(
                        name = "accesstech",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("deviceSerial", TableInfo.Column(
                        name = "deviceSerial",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("smartwifi", TableInfo.Column(
                        name = "smartwifi",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("downloadSpeedSupported", TableInfo.Column(
                        name = "downloadSpeedSupported",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("uploadSpeedSupported", TableInfo.Column(
                        name = "uploadSpeedSupported",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("cmaDisplayName", TableInfo.Column(
                        name = "cmaDisplayName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("cmaEquipmentType", TableInfo.Column(
                        name = "cmaEquipmentType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("cmaEquipmentTypeDisplay", TableInfo.Column(
                        name = "cmaEquipmentTypeDisplay",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("extenderSuppressInterval", TableInfo.Column(
                        name = "extenderSuppressInterval",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("internetOnly", TableInfo.Column(
                        name = "internetOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("tvOnly", TableInfo.Column(
                        name = "tvOnly",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("hasStream", TableInfo.Column(
                        name = "hasStream",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("hasVideo", TableInfo.Column(
                        name = "hasVideo",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("hasVoice", TableInfo.Column(
                        name = "hasVoice",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("tvPackage", TableInfo.Column(
                        name = "tvPackage",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("accountType", TableInfo.Column(
                        name = "accountType",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("billPayEnable", TableInfo.Column(
                        name = "billPayEnable",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("isPrimaryUser", TableInfo.Column(
                        name = "isPrimaryUser",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("primaryAccountName", TableInfo.Column(
                        name = "primaryAccountName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsUserAccountDetails.put("secondaryAccountName", TableInfo.Column(
                        name = "secondaryAccountName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysUserAccountDetails: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesUserAccountDetails: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesUserAccountDetails: TableInfo = TableInfo(
                      name = "cma_account_details",
                      columns = _columnsUserAccountDetails,
                      foreignKeys = _foreignKeysUserAccountDetails,
                      indices = _indicesUserAccountDetails
                    )
                // The map variable is named for user account details, but the table read is
                // cma_account_details, the name the CREATE statement uses.
                val _existingUserAccountDetails: TableInfo = TableInfo.read(connection, "cma_account_details")
                if (!_fkCompositesUserAccountDetails.equals(_existingUserAccountDetails)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_account_details(com.zentano.cma.core.data.local.model.UserAccountDetails).\n Expected:\n" +
                            _fkCompositesUserAccountDetails + "\n Found:\n" + _existingUserAccountDetails)
                }
                // Expected shape of cma_api_error: three columns, all NOT NULL, with apiName as
                // the key.
                val _columnsApiError: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsApiError.put("apiName", TableInfo.Column(
                        name = "apiName",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsApiError.put("lastFailed", TableInfo.Column(
                        name = "lastFailed",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsApiError.put("apiStatus", TableInfo.Column(
                        name = "apiStatus",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysApiError: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesApiError: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesApiError: TableInfo = TableInfo(
                      name = "cma_api_error",
                      columns = _columnsApiError,
                      foreignKeys = _foreignKeysApiError,
                      indices = _indicesApiError
                    )
                val _existingApiError: TableInfo = TableInfo.read(connection, "cma_api_error")
                if (!_fkCompositesApiError.equals(_existingApiError)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_api_error(com.zentano.cma.core.data.local.model.ApiError).\n Expected:\n" +
                            _fkCompositesApiError + "\n Found:\n" + _existingApiError)
                }
                // Expected shape of cma_payment_history: twelve columns, with name as the key and
                // isImmediate as the other NOT NULL column.
                val _columnsPaymentHistory: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsPaymentHistory.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("billMonth", TableInfo.Column(
                        name = "billMonth",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("payMethod", TableInfo.Column(
                        name = "payMethod",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("paymentDate", TableInfo.Column(
                        name = "paymentDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("paymentUpdateDate", TableInfo.Column(
                        name = "paymentUpdateDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("paymentErrorCode", TableInfo.Column(
                        name = "paymentErrorCode",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("paymentErrorDescription", TableInfo.Column(
                        name = "paymentErrorDescription",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("paymentPosted", TableInfo.Column(
                        name = "paymentPosted",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // paymentAmount is expected as TEXT. A file that stored it with REAL affinity
                // would fail the affinity comparison.
                _columnsPaymentHistory.put("paymentAmount", TableInfo.Column(
                        name = "paymentAmount",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("paymentStatus", TableInfo.Column(
                        name = "paymentStatus",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("paymentConfirmationNumber", TableInfo.Column(
                        name = "paymentConfirmationNumber",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsPaymentHistory.put("isImmediate", TableInfo.Column(
                        name = "isImmediate",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysPaymentHistory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesPaymentHistory: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesPaymentHistory: TableInfo = TableInfo(
                      name = "cma_payment_history",
                      columns = _columnsPaymentHistory,
                      foreignKeys = _foreignKeysPaymentHistory,
                      indices = _indicesPaymentHistory
                    )
                val _existingPaymentHistory: TableInfo = TableInfo.read(connection, "cma_payment_history")
                if (!_fkCompositesPaymentHistory.equals(_existingPaymentHistory)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_payment_history(com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem).\n Expected:\n" +
                            _fkCompositesPaymentHistory + "\n Found:\n" + _existingPaymentHistory)
                }
                // Expected shape of cma_settings, identical in layout to cma_config apart from the
                // key column, settingKey.
                val _columnsSettingItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSettingItem.put("settingKey", TableInfo.Column(
                        name = "settingKey",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsSettingItem.put("value", TableInfo.Column(
                        name = "value",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysSettingItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSettingItem: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesSettingItem: TableInfo = TableInfo(
                      name = "cma_settings",
                      columns = _columnsSettingItem,
                      foreignKeys = _foreignKeysSettingItem,
                      indices = _indicesSettingItem
                    )
                val _existingSettingItem: TableInfo = TableInfo.read(connection, "cma_settings")
                if (!_fkCompositesSettingItem.equals(_existingSettingItem)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_settings(com.zentano.cma.core.data.local.model.SettingItem).\n Expected:\n" +
                            _fkCompositesSettingItem + "\n Found:\n" + _existingSettingItem)
                }
                // Expected shape of cma_bill_payment_details, the widest table here, with
                // thirty-three columns. The variable names say MyBillData, but the table name is
                // cma_bill_payment_details.
                val _columnsMyBillData: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsMyBillData.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("defaultPayMethod", TableInfo.Column(
                        name = "defaultPayMethod",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("dueType", TableInfo.Column(
                        name = "dueType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("deAuthType", TableInfo.Column(
                        name = "deAuthType",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("autoPayStatus", TableInfo.Column(
                        name = "autoPayStatus",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("isManualBlocked", TableInfo.Column(
                        name = "isManualBlocked",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("dueDate", TableInfo.Column(
                        name = "dueDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("currentStatementDate", TableInfo.Column(
                        name = "currentStatementDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("statementDate", TableInfo.Column(
                        name = "statementDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // totalAmountDue is REAL and NOT NULL. REAL is its own affinity, so an INTEGER or
                // TEXT column in the file would not match.
                _columnsMyBillData.put("totalAmountDue", TableInfo.Column(
                        name = "totalAmountDue",
                        type = "REAL",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // totalAmountDueText is a separate TEXT column. Validation checks only its
                // presence and shape, not that it agrees with totalAmountDue.
                _columnsMyBillData.put("totalAmountDueText", TableInfo.Column(
                        name = "totalAmountDueText",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("scheduledPaymentAmountDue", TableInfo.Column(
                        name = "scheduledPaymentAmountDue",
                        type = "REAL",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("scheduledPaymentAmountDueText", TableInfo.Column(
                        name = "scheduledPaymentAmountDueText",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("customerName", TableInfo.Column(
                        name = "customerName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("pastDueAmount", TableInfo.Column(
                        name = "pastDueAmount",
                        type = "REAL",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("pastDueAmountText", TableInfo.Column(
                        name = "pastDueAmountText",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("deAuthState", TableInfo.Column(
                        name = "deAuthState",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("hasPaymentMethods", TableInfo.Column(
                        name = "hasPaymentMethods",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("currencyCode", TableInfo.Column(
                        name = "currencyCode",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("isPaymentMethodUpdatedFromChoosePaymentScreen", TableInfo.Column(
                        name = "isPaymentMethodUpdatedFromChoosePaymentScreen",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("selectedCard", TableInfo.Column(
                        name = "selectedCard",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("enteredAmount", TableInfo.Column(
                        name = "enteredAmount",
                        type = "REAL",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("screenName", TableInfo.Column(
                        name = "screenName",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("selectedDate", TableInfo.Column(
                        name = "selectedDate",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("totalNumberOfCards", TableInfo.Column(
                        name = "totalNumberOfCards",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("calenderPage", TableInfo.Column(
                        name = "calenderPage",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("hasDiscount", TableInfo.Column(
                        name = "hasDiscount",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("hasNewDiscount", TableInfo.Column(
                        name = "hasNewDiscount",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("discountType", TableInfo.Column(
                        name = "discountType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("discountEligible", TableInfo.Column(
                        name = "discountEligible",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("apPbStatus", TableInfo.Column(
                        name = "apPbStatus",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("promoDismissalActive", TableInfo.Column(
                        name = "promoDismissalActive",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsMyBillData.put("hasPayMethodsOtherThanAutoPay", TableInfo.Column(
                        name = "hasPayMethodsOtherThanAutoPay",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysMyBillData: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesMyBillData: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesMyBillData: TableInfo = TableInfo(
                      name = "cma_bill_payment_details",
                      columns = _columnsMyBillData,
                      foreignKeys = _foreignKeysMyBillData,
                      indices = _indicesMyBillData
                    )
                // Passing cma_bill_payment_details to TableInfo.read means this map is compared
                // with that table, whatever the variable names say.
                val _existingMyBillData: TableInfo = TableInfo.read(connection, "cma_bill_payment_details")
                if (!_fkCompositesMyBillData.equals(_existingMyBillData)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_bill_payment_details(com.zentano.cma.core.data.local.model.maui.getbillpay.MyBillData).\n Expected:\n" +
                            _fkCompositesMyBillData + "\n Found:\n" + _existingMyBillData)
                }
                // Expected shape of cma_filtered_list_payments: ten columns, with paymentName as
                // the key and paymentposted as the other NOT NULL column.
                val _columnsListPayment: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsListPayment.put("paymentName", TableInfo.Column(
                        name = "paymentName",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // The lower-case paymentposted has to stay as written; cma_payment_history spells
                // its similar column paymentPosted, and the two names are compared separately.
                _columnsListPayment.put("paymentposted", TableInfo.Column(
                        name = "paymentposted",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListPayment.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // amount is a nullable REAL, so a row can lack a numeric amount while
                // formatedAmount still holds text.
                _columnsListPayment.put("amount", TableInfo.Column(
                        name = "amount",
                        type = "REAL",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListPayment.put("paymentDate", TableInfo.Column(
                        name = "paymentDate",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListPayment.put("paymentStatus", TableInfo.Column(
                        name = "paymentStatus",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListPayment.put("currencyCode", TableInfo.Column(
                        name = "currencyCode",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListPayment.put("formatedAmount", TableInfo.Column(
                        name = "formatedAmount",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListPayment.put("paymentDateRFC", TableInfo.Column(
                        name = "paymentDateRFC",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsListPayment.put("payMethodName", TableInfo.Column(
                        name = "payMethodName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysListPayment: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesListPayment: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesListPayment: TableInfo = TableInfo(
                      name = "cma_filtered_list_payments",
                      columns = _columnsListPayment,
                      foreignKeys = _foreignKeysListPayment,
                      indices = _indicesListPayment
                    )
                val _existingListPayment: TableInfo = TableInfo.read(connection, "cma_filtered_list_payments")
                if (!_fkCompositesListPayment.equals(_existingListPayment)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_filtered_list_payments(com.zentano.cma.core.data.local.model.maui.getbillpay.PaymentItemDataHolder).\n Expected:\n" +
                            _fkCompositesListPayment + "\n Found:\n" + _existingListPayment)
                }
                // Expected shape of cma_api_refresh_status: apiName as the key and
                // apiShouldRefresh, both NOT NULL.
                val _columnsApiRefreshStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsApiRefreshStatus.put("apiName", TableInfo.Column(
                        name = "apiName",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsApiRefreshStatus.put("apiShouldRefresh", TableInfo.Column(
                        name = "apiShouldRefresh",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysApiRefreshStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesApiRefreshStatus: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesApiRefreshStatus: TableInfo = TableInfo(
                      name = "cma_api_refresh_status",
                      columns = _columnsApiRefreshStatus,
                      foreignKeys = _foreignKeysApiRefreshStatus,
                      indices = _indicesApiRefreshStatus
                    )
                val _existingApiRefreshStatus: TableInfo = TableInfo.read(connection, "cma_api_refresh_status")
                if (!_fkCompositesApiRefreshStatus.equals(_existingApiRefreshStatus)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_api_refresh_status(com.zentano.cma.core.data.local.model.ApiRefreshStatus).\n Expected:\n" +
                            _fkCompositesApiRefreshStatus + "\n Found:\n" + _existingApiRefreshStatus)
                }
                // Expected shape of cma_spot_light_card: thirty-six columns, with cardUniqueId as
                // the AUTOINCREMENT key.
                val _columnsCard: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsCard.put("cardUniqueId", TableInfo.Column(
                        name = "cardUniqueId",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("amount", TableInfo.Column(
                        name = "amount",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("body", TableInfo.Column(
                        name = "body",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("date", TableInfo.Column(
                        name = "date",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("dismissible", TableInfo.Column(
                        name = "dismissible",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // id is expected NOT NULL with primaryKeyPosition 0, so the file must not make it
                // part of the key, and nothing here requires it to be unique.
                _columnsCard.put("id", TableInfo.Column(
                        name = "id",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("image", TableInfo.Column(
                        name = "image",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("largeImage", TableInfo.Column(
                        name = "largeImage",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("link", TableInfo.Column(
                        name = "link",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("payNickName", TableInfo.Column(
                        name = "payNickName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("tapTarget", TableInfo.Column(
                        name = "tapTarget",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("template", TableInfo.Column(
                        name = "template",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("title", TableInfo.Column(
                        name = "title",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("wasDismissed", TableInfo.Column(
                        name = "wasDismissed",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("wasViewed", TableInfo.Column(
                        name = "wasViewed",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("cardType", TableInfo.Column(
                        name = "cardType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("mainType", TableInfo.Column(
                        name = "mainType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("mac", TableInfo.Column(
                        name = "mac",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("equipmentType", TableInfo.Column(
                        name = "equipmentType",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("friendlyName", TableInfo.Column(
                        name = "friendlyName",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("description", TableInfo.Column(
                        name = "description",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                // priority is the only REAL column of this table and is nullable, so ordering by
                // priority in SQL has to deal with NULL rows.
                _columnsCard.put("priority", TableInfo.Column(
                        name = "priority",
                        type = "REAL",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("status", TableInfo.Column(
                        name = "status",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("type", TableInfo.Column(
                        name = "type",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("isBtnEnable", TableInfo.Column(
                        name = "isBtnEnable",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("isAnimateDismissVisible", TableInfo.Column(
                        name = "isAnimateDismissVisible",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("screenName", TableInfo.Column(
                        name = "screenName",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("errorCode", TableInfo.Column(
                        name = "errorCode",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("autoPayFailure", TableInfo.Column(
                        name = "autoPayFailure",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("button", TableInfo.Column(
                        name = "button",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("moreInfo", TableInfo.Column(
                        name = "moreInfo",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("appointmentData", TableInfo.Column(
                        name = "appointmentData",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("banner", TableInfo.Column(
                        name = "banner",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("outageCheck", TableInfo.Column(
                        name = "outageCheck",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsCard.put("isShown", TableInfo.Column(
                        name = "isShown",
                        type = "INTEGER",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysCard: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesCard: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesCard: TableInfo = TableInfo(
                      name = "cma_spot_light_card",
                      columns = _columnsCard,
                      foreignKeys = _foreignKeysCard,
                      indices = _indicesCard
                    )
                // Reading cma_spot_light_card happens only after twenty-seven earlier tables have
                // matched.
                val _existingCard: TableInfo = TableInfo.read(connection, "cma_spot_light_card")
                if (!_fkCompositesCard.equals(_existingCard)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_spot_light_card(com.zentano.cma.core.data.local.model.maui.spotlightcard.Card).\n Expected:\n" +
                            _fkCompositesCard + "\n Found:\n" + _existingCard)
                }
                // Expected shape of cma_available_slots: four columns, all nullable, with datesId
                // as the key.
                val _columnsDatesItem: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsDatesItem.put("datesId", TableInfo.Column(
                        name = "datesId",
                        type = "INTEGER",
                        notNull = false,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDatesItem.put("name", TableInfo.Column(
                        name = "name",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDatesItem.put("date", TableInfo.Column(
                        name = "date",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsDatesItem.put("slots", TableInfo.Column(
                        name = "slots",
                        type = "TEXT",
                        notNull = false,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysDatesItem: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesDatesItem: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesDatesItem: TableInfo = TableInfo(
                      name = "cma_available_slots",
                      columns = _columnsDatesItem,
                      foreignKeys = _foreignKeysDatesItem,
                      indices = _indicesDatesItem
                    )
                val _existingDatesItem: TableInfo = TableInfo.read(connection, "cma_available_slots")
                if (!_fkCompositesDatesItem.equals(_existingDatesItem)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_available_slots(com.zentano.cma.feature_appoinment.domain.model.DatesItem).\n Expected:\n" +
                            _fkCompositesDatesItem + "\n Found:\n" + _existingDatesItem)
                }
                // Expected shape of cma_ssu_state, the last table checked: six TEXT columns, all
                // NOT NULL, keyed by activationCode.
                val _columnsSelfSetup: MutableMap<String, TableInfo.Column> = mutableMapOf()
                _columnsSelfSetup.put("activationCode", TableInfo.Column(
                        name = "activationCode",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 1,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsSelfSetup.put("route", TableInfo.Column(
                        name = "route",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsSelfSetup.put("title", TableInfo.Column(
                        name = "title",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsSelfSetup.put("description", TableInfo.Column(
                        name = "description",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsSelfSetup.put("flowType", TableInfo.Column(
                        name = "flowType",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                _columnsSelfSetup.put("activationFlowApiState", TableInfo.Column(
                        name = "activationFlowApiState",
                        type = "TEXT",
                        notNull = true,
                        primaryKeyPosition = 0,
                        defaultValue = null,
                        createdFrom = TableInfo.CREATED_FROM_ENTITY
                    ))
                val _foreignKeysSelfSetup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
                val _indicesSelfSetup: MutableSet<TableInfo.Index> = mutableSetOf()
                val _fkCompositesSelfSetup: TableInfo = TableInfo(
                      name = "cma_ssu_state",
                      columns = _columnsSelfSetup,
                      foreignKeys = _foreignKeysSelfSetup,
                      indices = _indicesSelfSetup
                    )
                // If this read matches, every one of the thirty tables has been checked and found
                // equal.
                val _existingSelfSetup: TableInfo = TableInfo.read(connection, "cma_ssu_state")
                if (!_fkCompositesSelfSetup.equals(_existingSelfSetup)) {
                    return RoomOpenDelegate.ValidationResult(false,
                        "cma_ssu_state(com.zentano.cma.core.data.local.model.ssu.SelfSetupStateItemHolder).\n Expected:\n" +
                            _fkCompositesSelfSetup + "\n Found:\n" + _existingSelfSetup)
                }
                // Reached only when no table returned early. A valid result with a null message
                // lets Room finish opening the file.
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
        return _openDelegate
    }

    /**
     * Tells the invalidation tracker which tables exist, so that observers can name them and
     * writes to them can be reported. The thirty names must match the tables created above; an
     * observer that names a table missing from this list is rejected by the tracker.
     */
    protected override fun createInvalidationTracker(): InvalidationTracker {
        // Empty map: no table is redirected to another table for change tracking, so each name is
        // watched on its own.
        val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
        // Empty map: the schema has no views, so no view name expands into the tables behind it.
        val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
        // The database passed in is this object. The tracker is wired to connections through
        // onOpen in the open delegate.
        return InvalidationTracker(
            database = this,
            shadowTablesMap = _shadowTablesMap,
            viewTables = _viewTables,
            tableNames = *arrayOf(
                "cma_profiles",
                "cma_list_bill_accounts",
                "cma_alerts",
                "cma_paymethods",
                "cma_get_bill_accounts",
                "cma_bill_account_activity",
                "cma_list_bills",
                "cma_pay_methods_card",
                "cma_update_bc_pref",
                "account",
                "cma_devices",
                "cma_routers",
                "cma_nodes",
                "cma_config",
                "cma_pause_status",
                "cma_suppress_mac",
                "cma_list_payments",
                "userAccountInfo",
                "cma_client_usage",
                "operationalStatus",
                "cma_account_details",
                "cma_api_error",
                "cma_payment_history",
                "cma_settings",
                "cma_bill_payment_details",
                "cma_filtered_list_payments",
                "cma_api_refresh_status",
                "cma_spot_light_card",
                "cma_available_slots",
                "cma_ssu_state"
            )
        )
    }

    /**
     * Deletes every row from the thirty entity tables but keeps the tables and their columns.
     * room_master_table is not in the list, so the stored identity hash stays and the next open
     * still matches.
     */
    public override fun clearAllTables() {
        // The false argument says that no table has foreign keys, so the clear does not need to
        // turn foreign key checks off. AUTOINCREMENT counters in sqlite_sequence are not among the
        // listed tables, so new ids continue from their old highest value after a clear.
        super.performClear(false, "cma_profiles", "cma_list_bill_accounts", "cma_alerts", "cma_paymethods",
                "cma_get_bill_accounts", "cma_bill_account_activity", "cma_list_bills", "cma_pay_methods_card",
                "cma_update_bc_pref", "account", "cma_devices", "cma_routers", "cma_nodes", "cma_config",
                "cma_pause_status", "cma_suppress_mac", "cma_list_payments", "userAccountInfo", "cma_client_usage",
                "operationalStatus", "cma_account_details", "cma_api_error", "cma_payment_history", "cma_settings",
                "cma_bill_payment_details", "cma_filtered_list_payments", "cma_api_refresh_status",
                "cma_spot_light_card", "cma_available_slots", "cma_ssu_state")
    }

    /**
     * Maps each DAO interface to the converter classes its implementation needs. Room uses this
     * map to check that converters the DAOs depend on are available when the database is built,
     * and reports a missing one rather than failing inside a query.
     */
    protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
        val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
        // Each entry asks the implementation class itself for its list, so this map changes only
        // when a DAO is added or removed, not when its converters change.
        _typeConvertersMap.put(AccountDao::class, AccountDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ProfilesDao::class, ProfilesDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(DeviceDetailDao::class, DeviceDetailDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(RouterDetailDao::class, RouterDetailDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(NodeDetailDao::class, NodeDetailDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ConfigDao::class, ConfigDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SettingsDao::class, SettingsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(UserAccountInfoDao::class, UserAccountInfoDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(OperationalStatusDao::class, OperationalStatusDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PauseStatusDao::class, PauseStatusDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(BillPayAccountDao::class, BillPayAccountDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AlertsDao::class, AlertsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PayMethodsDao::class, PayMethodsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(BillAccountDao::class, BillAccountDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(BillAccountActivityDao::class, BillAccountActivityDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(BillListDao::class, BillListDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PayMethodsCardDao::class, PayMethodsCardDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(UpdateBCPDao::class, UpdateBCPDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(SuppressMacDao::class, SuppressMacDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ListPaymentsDao::class, ListPaymentsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ClientUsageDao::class, ClientUsageDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(UserAccountDetailDao::class, UserAccountDetailDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ApiErrorDao::class, ApiErrorDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(FilteredListPaymentsDao::class, FilteredListPaymentsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(PaymentHistoryDao::class, PaymentHistoryDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(MyBillDataDao::class, MyBillDataDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ApiRefreshStatusDao::class, ApiRefreshStatusDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(ListSpotLightCardsDao::class, ListSpotLightCardsDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(AvailableSlotsDao::class, AvailableSlotsDao_Impl.getRequiredConverters())
        // Thirty entries, one per DAO accessor below, ending with SelfSetupDao from the ssu_dao
        // package.
        _typeConvertersMap.put(SelfSetupDao::class, SelfSetupDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns an empty set: no auto migration spec class has to be supplied when the database is
     * built.
     */
    public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
        return _autoMigrationSpecsSet
    }

    /**
     * Returns an empty list, so no automatic migration comes from here, and the autoMigrationSpecs
     * map is never read.
     */
    public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
            List<Migration> {
        val _autoMigrations: MutableList<Migration> = mutableListOf()
        return _autoMigrations
    }

    /**
     * Returns the lazily built AccountDao_Impl. The first call constructs it and later calls
     * return the same object.
     */
    public override fun accountDao(): AccountDao = _accountDao.value

    /**
     * profileDao() returns the object held in _profilesDao.
     */
    public override fun profileDao(): ProfilesDao = _profilesDao.value

    /**
     * Returns the single DeviceDetailDao_Impl held for this database.
     */
    public override fun deviceDetailDao(): DeviceDetailDao = _deviceDetailDao.value

    /**
     * Returns the single RouterDetailDao_Impl held for this database.
     */
    public override fun routerDetailDao(): RouterDetailDao = _routerDetailDao.value

    /**
     * nodesDetailDao() returns the NodeDetailDao held in _nodeDetailDao.
     */
    public override fun nodesDetailDao(): NodeDetailDao = _nodeDetailDao.value

    /**
     * Returns the cached ConfigDao_Impl, building it on the first call.
     */
    public override fun configDao(): ConfigDao = _configDao.value

    /**
     * settingDao() returns the SettingsDao held in _settingsDao.
     */
    public override fun settingDao(): SettingsDao = _settingsDao.value

    /**
     * Returns the lazily built BillPayAccountDao_Impl.
     */
    public override fun billPayAccountDao(): BillPayAccountDao = _billPayAccountDao.value

    /**
     * Returns the lazily built AlertsDao_Impl.
     */
    public override fun alertsDao(): AlertsDao = _alertsDao.value

    /**
     * Returns the lazily built PayMethodsDao_Impl.
     */
    public override fun payMethodsDao(): PayMethodsDao = _payMethodsDao.value

    /**
     * Returns the lazily built BillAccountDao_Impl.
     */
    public override fun billAccountDao(): BillAccountDao = _billAccountDao.value

    /**
     * Returns the lazily built BillAccountActivityDao_Impl.
     */
    public override fun billAccountActivityDao(): BillAccountActivityDao =
            _billAccountActivityDao.value

    /**
     * billsDao() returns the BillListDao held in _billListDao.
     */
    public override fun billsDao(): BillListDao = _billListDao.value

    /**
     * Returns the lazily built PayMethodsCardDao_Impl.
     */
    public override fun payMethodsCardDao(): PayMethodsCardDao = _payMethodsCardDao.value

    /**
     * Returns the lazily built UpdateBCPDao_Impl.
     */
    public override fun updateBCPDao(): UpdateBCPDao = _updateBCPDao.value

    /**
     * Returns the lazily built PauseStatusDao_Impl.
     */
    public override fun pauseStatusDao(): PauseStatusDao = _pauseStatusDao.value

    /**
     * Returns the lazily built SuppressMacDao_Impl.
     */
    public override fun suppressMacDao(): SuppressMacDao = _suppressMacDao.value

    /**
     * Returns the ListPaymentsDao, which is a different object from the one
     * listFilteredPaymentsDao() returns.
     */
    public override fun listPaymentsDao(): ListPaymentsDao = _listPaymentsDao.value

    /**
     * Returns the lazily built ClientUsageDao_Impl.
     */
    public override fun clientUsageDao(): ClientUsageDao = _clientUsageDao.value

    /**
     * The accessor is spelled with a capital O, the same as its return type, and returns
     * _operationalStatusDao's value.
     */
    public override fun OperationalStatusDao(): OperationalStatusDao = _operationalStatusDao.value

    /**
     * Returns the lazily built UserAccountInfoDao_Impl.
     */
    public override fun userAccountInfoDao(): UserAccountInfoDao = _userAccountInfoDao.value

    /**
     * Returns the lazily built ApiErrorDao_Impl.
     */
    public override fun apiErrorDao(): ApiErrorDao = _apiErrorDao.value

    /**
     * listFilteredPaymentsDao() returns the FilteredListPaymentsDao held in
     * _filteredListPaymentsDao.
     */
    public override fun listFilteredPaymentsDao(): FilteredListPaymentsDao =
            _filteredListPaymentsDao.value

    /**
     * Returns the lazily built UserAccountDetailDao_Impl.
     */
    public override fun userAccountDetailDao(): UserAccountDetailDao = _userAccountDetailDao.value

    /**
     * billPaymentDetailsDao() returns the MyBillDataDao held in _myBillDataDao.
     */
    public override fun billPaymentDetailsDao(): MyBillDataDao = _myBillDataDao.value

    /**
     * Returns the lazily built PaymentHistoryDao_Impl.
     */
    public override fun paymentHistoryDao(): PaymentHistoryDao = _paymentHistoryDao.value

    /**
     * Returns the lazily built ApiRefreshStatusDao_Impl.
     */
    public override fun apiRefreshStatusDao(): ApiRefreshStatusDao = _apiRefreshStatusDao.value

    /**
     * listSpotLightCardDao() returns the ListSpotLightCardsDao held in _listSpotLightCardsDao.
     */
    public override fun listSpotLightCardDao(): ListSpotLightCardsDao =
            _listSpotLightCardsDao.value

    /**
     * Returns the lazily built AvailableSlotsDao_Impl.
     */
    public override fun availableSlotsDao(): AvailableSlotsDao = _availableSlotsDao.value

    /**
     * ssuDao() returns the SelfSetupDao held in _selfSetupDao.
     */
    public override fun ssuDao(): SelfSetupDao = _selfSetupDao.value
}
