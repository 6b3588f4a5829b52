package com.zentano.cma.feature_billpay.presentation.billpay

/** The spotlight card kind under the name the card model imports; one enum, billpay.CardType. */
typealias SpotLightType = billpay.CardType
