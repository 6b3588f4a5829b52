package com.zentano.cma.core.data.local.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zentano.cma.core.data.local.model.UserAccountDetails

/**
 * Interface for accessing and manipulating user account details.
 *
 * This interface provides methods for inserting, updating, and querying user account details
 * in the Room database.
 */
@Dao
interface UserAccountDetailDao {

    /**
     * Inserts a user account detail record.
     * If a record with the same primary key already exists, the existing record will be replaced.
     *
     * @param accountDetail The `UserAccountDetails` entity to insert into the table.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setAccount(accountDetail: UserAccountDetails)

    /**
     * Retrieves the user account details for the given id.
     *
     * @param id The id of the account record, "account" by default.
     * @return The UserAccountDetails entity associated with the provided id, or null if not found.
     */
    @Query("SELECT * FROM cma_user_account_details where comcastUserId = :id")
    fun getAccountDetail(id: String = "account"): UserAccountDetails?

    /**
     * Retrieves the primary account name for the given id.
     *
     * @param id The id of the account record, "account" by default.
     * @return The primary account name associated with the provided id, or null if not found.
     */
    @Query("SELECT accountPrimaryName FROM cma_user_account_details where comcastUserId = :id")
    fun getPrimaryAccountName(id: String = "account"): String?

    /**
     * Updates the primary and secondary account names for the given id.
     *
     * @param id The id of the account record, "account" by default.
     * @param primary The new primary account name.
     * @param secondary The new secondary account name.
     */
    @Query("UPDATE cma_user_account_details SET accountPrimaryName = :primary, accountSecondaryName = :secondary where comcastUserId = :id")
    fun setAccountName(id: String = "account", primary: String, secondary: String)

}
