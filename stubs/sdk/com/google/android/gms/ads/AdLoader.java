// Stand-in for the Google Mobile Ads SDK (not served by Maven Central). There is no ad server here, so
// every request ends as the real SDK ends one that gets no ad: onAdFailedToLoad with ERROR_CODE_NO_FILL.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeCustomFormatAd;

public final class AdLoader {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final String adUnitId;
    private final AdListener listener;
    private boolean loading;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.listener = builder.listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdManagerAdRequest request) {
        loading = true;
        // Callbacks arrive on the main thread, after the call returns, as with the real SDK.
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public static final class Builder {
        private final String adUnitId;
        private AdListener listener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder forCustomFormatAd(String customFormatId,
                NativeCustomFormatAd.OnCustomFormatAdLoadedListener onLoaded,
                NativeCustomFormatAd.OnCustomClickListener onClick) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
