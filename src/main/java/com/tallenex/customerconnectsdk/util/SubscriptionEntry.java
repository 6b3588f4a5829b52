package com.tallenex.customerconnectsdk.util;

import android.telephony.SubscriptionInfo;

import com.tallenex.customerconnectsdk.model.CarrierInfo;

/**
 * Pairs one active subscription with the carrier resolved for it in getSubscriptionCarriers; both
 * fields are fixed at construction.
 */
public class SubscriptionEntry {
    private final SubscriptionInfo subscriptionInfo;
    private final CarrierInfo carrier;

    public SubscriptionEntry(SubscriptionInfo subscriptionInfo, CarrierInfo carrier) {
        this.subscriptionInfo = subscriptionInfo;
        this.carrier = carrier;
    }

    public CarrierInfo getCarrier() {
        return this.carrier;
    }

    public SubscriptionInfo getSubscriptionInfo() {
        return subscriptionInfo;
    }
}
