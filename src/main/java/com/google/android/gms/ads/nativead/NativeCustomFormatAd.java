package com.google.android.gms.ads.nativead;

public interface NativeCustomFormatAd {

    interface OnCustomClickListener {
    }

    /**
     * Callback that receives the NativeCustomFormatAd instance it concerns.
     */
    interface OnCustomFormatAdLoadedListener {
        void onCustomFormatAdLoaded(NativeCustomFormatAd customTemplateAd);
    }

    NativeAd.Image getImage(String str);

    CharSequence getText(String str);

    void performClick(String str);

    void recordImpression();

}
