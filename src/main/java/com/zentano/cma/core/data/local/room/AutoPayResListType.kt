/*
 * Subclasses Gson's TypeToken so that AutoPayRes is available as its runtime type.
 */
package com.zentano.cma.core.data.local.room

import com.google.gson.reflect.TypeToken
import com.zentano.cma.core.data.local.model.maui.autopay.AutoPayRes

class AutoPayResListType : TypeToken<AutoPayRes>()
