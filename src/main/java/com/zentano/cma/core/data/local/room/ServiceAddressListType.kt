/*
 * Subclasses Gson's TypeToken so that ServiceAddress is available as its runtime type.
 */
package com.zentano.cma.core.data.local.room

import com.google.gson.reflect.TypeToken
import com.zentano.cma.core.data.local.model.maui.listbillpay.ServiceAddress

class ServiceAddressListType : TypeToken<ServiceAddress>()
