/*
 * Subclasses Gson's TypeToken so that SlotsItem is available as its runtime type.
 */
package com.zentano.cma.core.data.local.room

import com.google.gson.reflect.TypeToken
import com.zentano.cma.feature_appoinment.domain.model.SlotsItem

class SlotsItemListType : TypeToken<SlotsItem>()
