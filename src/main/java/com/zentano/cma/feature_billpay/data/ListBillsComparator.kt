/*
 * Sorts elements in ascending order of BillSummaryListItem statement date, with null dates ordered
 * first by compareValues.
 */
package com.zentano.cma.feature_billpay.data

import com.zentano.cma.core.data.local.model.maui.listbillpay.BillSummaryListItem

/**
 * Orders bill summaries by statement date.
 */
class ListBillsComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // A non-BillSummaryListItem element fails the cast with ClassCastException.
        return compareValues(
            (o1 as BillSummaryListItem).statementDate,
            (o2 as BillSummaryListItem).statementDate
        )
    }
}
