/*
 * Declares storage for appointment DatesItem slots. In clearAndInsert, the delete must run before
 * the insert so that only the new list remains stored.
 */
package com.zentano.cma.core.data.local.room

import com.zentano.cma.feature_appoinment.domain.model.DatesItem

import kotlinx.coroutines.flow.Flow

interface AvailableSlotsDao  {
    fun insertAvailableSlots(datesItem : List<DatesItem>)

    fun deleteAllAvailableSlots()

    // Replaces all stored slots with the given ones
    fun clearAndInsert(appointments: List<DatesItem>) {
        deleteAllAvailableSlots()
        insertAvailableSlots(appointments)
    }

    fun getAvailableSlots(name: String):  Flow<List<DatesItem>>
}
