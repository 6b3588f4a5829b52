/*
 * Sorts elements in ascending order of PaymentItem payment date, with null dates placed first by
 * compareValues.
 */
package com.zentano.cma.feature_billpay.data

import com.zentano.cma.core.data.local.model.maui.listbillpay.PaymentItem

/**
 * Orders payments by payment date.
 */
class UpdatedFilteredPaymentsComparator2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Any element that is not a PaymentItem throws ClassCastException here.
        return compareValues(
            (o1 as PaymentItem).paymentDate,
            (o2 as PaymentItem).paymentDate
        )
    }
}
