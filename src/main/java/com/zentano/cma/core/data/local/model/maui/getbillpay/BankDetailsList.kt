/*
 * A named ArrayList subtype that keeps the BankDetails element type available at runtime.
 */
package com.zentano.cma.core.data.local.model.maui.getbillpay

class BankDetailsList : ArrayList<BankDetails>()
