package app.theme;

import d0.M1_2;

import t1.h_2;

public abstract class DefaultPalette {
    public static final M1_2 getDefaultPalette() {
        return palette;
    }

    /**
     * Built once at class load, so every call returns the same M1_2 instance.
     */
    private static final M1_2 palette = new M1_2(P.h_2.c(h_2.k(4)), P.h_2.c(h_2.k(10)), P.h_2.c(h_2.k(16)));

}
