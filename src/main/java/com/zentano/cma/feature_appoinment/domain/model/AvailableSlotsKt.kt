/*
 * Stamps one name onto every date held by a ScheduleSlots value.
 */
@file:JvmName("AvailableSlotsKt")

package com.zentano.cma.feature_appoinment.domain.model

/**
 * Sets the name on each entry in place and returns that same list; a null dates list gives an
 * empty list.
 */
fun ScheduleSlots.applyNameToDates(name: String) = dates?.onEach {
    it.name = name
}.orEmpty()
