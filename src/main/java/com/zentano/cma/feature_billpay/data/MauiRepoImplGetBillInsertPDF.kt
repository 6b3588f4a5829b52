/*
 * Declares getBillInsertPDF as a suspending MauiRepoImpl extension whose block runs on
 * Dispatchers.IO.
 */
package com.zentano.cma.feature_billpay.data

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MauiRepoImpl.getBillInsertPDF() {
    withContext(Dispatchers.IO) { }
}
