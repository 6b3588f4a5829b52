package app.theme;

import d0.V2_2;

import g1.H_2;
import g1.Z0_2;

import k1.C_2;
import k1.k_2;
import k1.l_2;
import k1.r_2;

import t1.w_2;

public abstract class ThemeDefaults {
    public static final k_2 getButtonStyles() {
        return buttonStyles;
    }

    public static final V2_2 getTypography() {
        return typography;
    }

    /**
     * This must stay above typography. Static initializers run in textual order, and every Z0_2
     * below reads buttonStyles, so swapping the two would hand them null.
     */
    private static final k_2 buttonStyles = l_2.a(r_2.b(2131296258, C_2.b.d(), 0, 0, 12, null), r_2.b(2131296257, C_2.b.c(), 0, 0, 12, null), r_2.b(2131296256, C_2.b.a(), 0, 0, 12, null), r_2.b(2131296259, C_2.b.e(), 0, 0, 12, null));
    /**
     * The constructor is positional, so each slot's index decides which text role it fills. The
     * null slots are left for V2_2 to handle. Reading ColorPalette here also triggers that class's
     * initialization first.
     */
    private static final V2_2 typography = new V2_2(null,
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(48), C_2.b.a(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(38), C_2.b.d(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(28), C_2.b.a(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(24), C_2.b.d(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(20), C_2.b.d(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(18), C_2.b.a(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(18), C_2.b.d(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            null,
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(20), C_2.b.d(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(16), C_2.b.d(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getSurfaceContainerHighest(), w_2.f(18), C_2.b.a(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            new Z0_2(ColorPalette.getOnSurfaceVariant(), w_2.f(12), C_2.b.d(), null, null, buttonStyles, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, new H_2(true), null, 0, 0, null, 16252888, null),
            null, 8449, null);
}
