/*
 * Sets a month-year billMonth in place on each payment that has a status and returns those same
 * items; null payments give an empty list.
 */
package com.zentano.cma.core.data.local.model.maui.consolidated_details

import com.zentano.cma.core.data.local.model.maui.payment_history.PaymentHistoryItem
import com.zentano.cma.core.util.DateNTimeUtil

fun BillDetails.addBillMonth():List<PaymentHistoryItem?>{
	val newList = mutableListOf<PaymentHistoryItem>()
	payments?.forEach{ item ->
		item.apply {
			paymentStatus?.let {
				// Cancelled payments use the update date, others the payment date.
				billMonth = DateNTimeUtil.getMonthYearFormat(if(it == "PAYMENT_STATUS_CANCELLED"){
					paymentUpdateDate?:""
				} else {
					paymentDate?:""
				})
				newList.add(this)
			}
		}
	}
	return newList
}
