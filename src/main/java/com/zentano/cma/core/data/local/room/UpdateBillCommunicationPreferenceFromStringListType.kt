/*
 * Subclasses Gson's TypeToken so that UpdateBillCommunicationPreference is available as its
 * runtime type.
 */
package com.zentano.cma.core.data.local.room

import com.google.gson.reflect.TypeToken
import com.zentano.cma.core.data.local.model.maui.getbillpay.UpdateBillCommunicationPreference

class UpdateBillCommunicationPreferenceFromStringListType : TypeToken<UpdateBillCommunicationPreference>()
