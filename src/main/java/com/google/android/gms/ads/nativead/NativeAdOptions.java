/*
 * Holds nine native-ad option values that are set through a mutable Builder and then frozen. Each
 * Builder setter stores its argument and returns the builder so calls can be chained. build()
 * copies every builder field into final fields of a new instance, and the outer accessors return
 * those fields. Builder and outer field letters don't all match: builder e becomes outer d, and
 * builder d becomes outer e.
 */
package com.google.android.gms.ads.nativead;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    private final boolean a;
    private final int b;
    private final boolean c;
    private final int d;
    private final VideoOptions e;
    private final boolean f;
    private final boolean g;
    private final int h;
    private final int i;

    public static final class Builder {
        private boolean a;
        private int b;
        private boolean c;
        private int e;
        private VideoOptions d;
        private boolean f;
        private boolean g;
        private int h;
        private int i;

        /**
         * Defaults: the value set by c() and the one set by q() start at 1, the other ints at 0,
         * and the booleans at false. d is not assigned, so the VideoOptions stays null unless h()
         * is called.
         */
        public Builder() {
            this.a = false;
            this.b = 0;
            this.c = false;
            this.e = 1;
            this.f = false;
            this.g = false;
            this.h = 0;
            this.i = 1;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }

        public Builder g(boolean imagesAsUrls) {
            this.a = imagesAsUrls;
            return this;
        }

        public Builder d(int imageAspectRatio) {
            this.b = imageAspectRatio;
            return this;
        }

        /**
         * The int argument goes into h and the boolean into g. On the built object, f() returns
         * the int and g() returns the boolean.
         */
        public Builder b(int mediaOrientation, boolean customMuteEnabled) {
            this.g = customMuteEnabled;
            this.h = mediaOrientation;
            return this;
        }

        public Builder c(int mediaAspectRatio) {
            this.e = mediaAspectRatio;
            return this;
        }

        public Builder h(VideoOptions videoOptions) {
            this.d = videoOptions;
            return this;
        }

        public Builder e(boolean requestMultipleImages) {
            this.f = requestMultipleImages;
            return this;
        }

        public Builder f(boolean startMuted) {
            this.c = startMuted;
            return this;
        }

        public final Builder q(int adChoicesPlacement) {
            this.i = adChoicesPlacement;
            return this;
        }
    }

    /**
     * Values are copied once, so changing the builder after build() does not change this instance.
     */
    private NativeAdOptions(Builder builder) {
        this.a = builder.a;
        this.b = builder.b;
        this.c = builder.c;
        this.d = builder.e;
        this.e = builder.d;
        this.f = builder.f;
        this.g = builder.g;
        this.h = builder.h;
        this.i = builder.i;
    }

    /**
     * Returns the value passed to Builder.c, or 1 if c() was never called.
     */
    public int a() {
        return this.d;
    }

    public int b() {
        return this.b;
    }

    /**
     * Returns null when Builder.h was never called.
     */
    public VideoOptions c() {
        return this.e;
    }

    public boolean d() {
        return this.c;
    }

    public boolean e() {
        return this.a;
    }

    public final int f() {
        return this.h;
    }

    public final boolean g() {
        return this.g;
    }

    public final boolean h() {
        return this.f;
    }

    public final int i() {
        return this.i;
    }
}
