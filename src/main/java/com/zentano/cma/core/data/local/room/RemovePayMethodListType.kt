/*
 * Subclasses Gson's TypeToken so that RemovePayMethod is available as its runtime type.
 */
package com.zentano.cma.core.data.local.room

import com.google.gson.reflect.TypeToken
import com.zentano.cma.core.data.local.model.maui.remove_payment_method.RemovePayMethod

class RemovePayMethodListType : TypeToken<RemovePayMethod>()
