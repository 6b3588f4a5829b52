package com.google.android.gms.ads.nativead;

public interface b_2 {

    interface a_2 {
    }

    /**
     * Callback that receives the b_2 instance it concerns.
     */
    interface b_3 {
        void a(b_2 customTemplateAd);
    }

    NativeAd.a_2 a(String str);

    CharSequence c(String str);

    void b();

}
