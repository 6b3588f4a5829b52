package app.theme;

import E0.F_2;

import g1.H_2;
import g1.J0_2;
import g1.Z0_2;

import k1.C_2;
import k1.k_2;

import r1.j_2;

import t1.w_2;

/**
 * Holds every text and paragraph style as a static final field, built once in the static block and
 * handed out through getters on INSTANCE. Each style is its own object even where the arguments
 * match, so editing one entry never changes another.
 */
public final class Typography {
    /**
     * INSTANCE is created before the static block runs, because static initializers execute in
     * textual order. That is harmless only while the constructor reads no style field; if it did,
     * it would see null.
     */
    public static final Typography INSTANCE = new Typography();
    /**
     * Every field is final and has no initializer, so the static block must assign each exactly
     * once. Removing or duplicating an assignment fails compilation.
     */
    private static final Z0_2 textStyle1;
    private static final Z0_2 textStyle2;
    private static final Z0_2 textStyle3;
    private static final Z0_2 textStyle4;
    private static final Z0_2 textStyle5;
    private static final Z0_2 textStyle6;
    private static final Z0_2 textStyle7;
    private static final Z0_2 textStyle8;
    private static final Z0_2 textStyle9;
    private static final Z0_2 textStyle10;
    private static final Z0_2 textStyle11;
    private static final Z0_2 textStyle12;
    private static final Z0_2 textStyle13;
    private static final Z0_2 textStyle14;
    private static final Z0_2 textStyle15;
    private static final Z0_2 textStyle16;
    private static final Z0_2 textStyle17;
    private static final Z0_2 textStyle18;
    private static final Z0_2 textStyle19;
    private static final Z0_2 textStyle20;
    private static final Z0_2 textStyle21;
    private static final Z0_2 textStyle22;
    private static final Z0_2 textStyle23;
    private static final Z0_2 textStyle24;
    private static final Z0_2 textStyle25;
    private static final Z0_2 textStyle26;
    private static final Z0_2 textStyle27;
    private static final Z0_2 textStyle28;
    private static final Z0_2 textStyle29;
    private static final Z0_2 textStyle30;
    private static final Z0_2 textStyle31;
    private static final Z0_2 textStyle32;
    private static final Z0_2 textStyle33;
    private static final Z0_2 textStyle34;
    private static final Z0_2 textStyle35;
    private static final Z0_2 textStyle36;
    private static final Z0_2 textStyle37;
    private static final Z0_2 textStyle38;
    private static final Z0_2 textStyle39;
    private static final Z0_2 textStyle40;
    private static final Z0_2 textStyle41;
    private static final Z0_2 textStyle42;
    private static final Z0_2 textStyle43;
    private static final Z0_2 textStyle44;
    private static final Z0_2 textStyle45;
    private static final Z0_2 textStyle46;
    private static final Z0_2 textStyle47;
    private static final Z0_2 textStyle48;
    private static final Z0_2 textStyle49;
    private static final Z0_2 textStyle50;
    /**
     * The two paragraph fields are J0_2 rather than Z0_2 and are built from a shorter argument
     * list.
     */
    private static final J0_2 paragraphStyle1;
    private static final J0_2 paragraphStyle2;
    private static final Z0_2 textStyle51;
    private static final Z0_2 textStyle52;
    private static final Z0_2 textStyle53;
    private static final Z0_2 textStyle54;
    private static final Z0_2 textStyle55;
    private static final Z0_2 textStyle56;
    private static final Z0_2 textStyle57;
    private static final Z0_2 textStyle58;
    private static final Z0_2 textStyle59;
    private static final Z0_2 textStyle60;
    private static final Z0_2 textStyle61;
    private static final Z0_2 textStyle62;
    private static final Z0_2 textStyle63;
    private static final Z0_2 textStyle64;
    private static final Z0_2 textStyle65;
    private static final Z0_2 textStyle66;
    private static final Z0_2 textStyle67;
    private static final Z0_2 textStyle68;
    private static final Z0_2 textStyle69;
    private static final Z0_2 textStyle70;
    private static final Z0_2 textStyle71;
    private static final Z0_2 textStyle72;
    private static final Z0_2 textStyle73;
    private static final Z0_2 textStyle74;
    private static final Z0_2 textStyle75;
    private static final Z0_2 textStyle76;
    private static final Z0_2 textStyle77;
    private static final Z0_2 textStyle78;
    private static final Z0_2 textStyle79;
    private static final Z0_2 textStyle80;
    private static final Z0_2 textStyle81;
    private static final Z0_2 textStyle82;
    private static final Z0_2 textStyle83;
    private static final Z0_2 textStyle84;
    private static final Z0_2 textStyle85;
    private static final Z0_2 textStyle86;
    private static final Z0_2 textStyle87;
    private static final Z0_2 textStyle88;
    private static final Z0_2 textStyle89;
    private static final Z0_2 textStyle90;
    private static final Z0_2 textStyle91;
    private static final Z0_2 textStyle92;
    private static final Z0_2 textStyle93;

    /**
     * The constructor is private, so INSTANCE is the only instance. The getters are instance
     * methods but read static fields, so every caller gets the same objects.
     */
    private Typography() {
    }

    /**
     * Size 28, line height 32, weight 590, color from getError().
     */
    public final Z0_2 getTextStyle3() {
        return textStyle3;
    }

    /**
     * Size 15, line height 20, weight companion.d(), color from getError().
     */
    public final Z0_2 getTextStyle55() {
        return textStyle55;
    }

    /**
     * Size 28, line height 32, weight companion.a(), color from getSurfaceTint(). Otherwise it
     * matches textStyle2.
     */
    public final Z0_2 getTextStyle4() {
        return textStyle4;
    }

    /**
     * Size 16, line height 20, weight 590, color from getError().
     */
    public final Z0_2 getTextStyle58() {
        return textStyle58;
    }

    /**
     * Size 18, line height 23, weight companion.d(), color from getError(). The arguments are
     * identical to textStyle49.
     */
    public final Z0_2 getTextStyle36() {
        return textStyle36;
    }

    /**
     * Size 20, line height 24, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle71() {
        return textStyle71;
    }

    /**
     * Size 24, line height 29, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle16() {
        return textStyle16;
    }

    /**
     * Size 14, line height 16, weight companion.d(), color from getError().
     */
    public final Z0_2 getTextStyle56() {
        return textStyle56;
    }

    /**
     * Size 24, line height 29, weight companion.a(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle23() {
        return textStyle23;
    }

    /**
     * Size 16, line height 20, weight companion.d(), color from getInversePrimary().
     */
    public final Z0_2 getTextStyle63() {
        return textStyle63;
    }

    /**
     * Size 24, line height 29, weight companion.c(), color from getError().
     */
    public final Z0_2 getTextStyle24() {
        return textStyle24;
    }

    /**
     * Size 20, line height 24, weight companion.d(), color from getError().
     */
    public final Z0_2 getTextStyle73() {
        return textStyle73;
    }

    /**
     * Size 24, line height 29, weight 590, color from getError().
     */
    public final Z0_2 getTextStyle17() {
        return textStyle17;
    }

    /**
     * Size 16, line height 20, weight companion.e(), color from getError().
     */
    public final Z0_2 getTextStyle57() {
        return textStyle57;
    }

    /**
     * Size 20, line height 23, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle29() {
        return textStyle29;
    }

    /**
     * Size 20, line height 23, weight companion.e(), color from getOutline().
     */
    public final Z0_2 getTextStyle72() {
        return textStyle72;
    }

    /**
     * Size 20, line height 23, weight companion.a(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle32() {
        return textStyle32;
    }

    /**
     * Size 16 with no line height, weight companion.a(), color from getPrimary().
     */
    public final J0_2 getParagraphStyle2() {
        return paragraphStyle2;
    }

    /**
     * Size 20, line height 23, weight companion.c(), color from getError().
     */
    public final Z0_2 getTextStyle26() {
        return textStyle26;
    }

    /**
     * Size 16 with no line height, weight companion.d(), color from getError().
     */
    public final J0_2 getParagraphStyle1() {
        return paragraphStyle1;
    }

    /**
     * Size 20, line height 23, weight 550, color from getError().
     */
    public final Z0_2 getTextStyle27() {
        return textStyle27;
    }

    /**
     * Size 14, line height 16, weight companion.c(), color from getError().
     */
    public final Z0_2 getTextStyle64() {
        return textStyle64;
    }

    /**
     * Size 20, line height 23, weight companion.c(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle28() {
        return textStyle28;
    }

    /**
     * Size 14, line height 16, weight companion.c(), color from getInversePrimary().
     */
    public final Z0_2 getTextStyle65() {
        return textStyle65;
    }

    /**
     * Size 20, line height 23, weight companion.d(), color from getError().
     */
    public final Z0_2 getTextStyle34() {
        return textStyle34;
    }

    /**
     * Size 11, line height 16, weight companion.d(), color from getOutline(). This is the smallest
     * size in the file.
     */
    public final Z0_2 getTextStyle62() {
        return textStyle62;
    }

    /**
     * Size 20, line height 23, weight 590, color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle33() {
        return textStyle33;
    }

    /**
     * Size 22, line height 23, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle91() {
        return textStyle91;
    }

    /**
     * Size 18, line height 20, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle5() {
        return textStyle5;
    }

    /**
     * Size 18, line height 23, weight 590, color from a fixed literal, with no platform argument.
     */
    public final Z0_2 getTextStyle93() {
        return textStyle93;
    }

    /**
     * Size 18, line height 23, weight companion.a(), color from getError(). The arguments are
     * identical to textStyle15 and textStyle46.
     */
    public final Z0_2 getTextStyle6() {
        return textStyle6;
    }

    /**
     * Size 18, line height 23, weight companion.c(), color from getError().
     */
    public final Z0_2 getTextStyle13() {
        return textStyle13;
    }

    /**
     * Size 18, line height 23, weight companion.c(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle14() {
        return textStyle14;
    }

    /**
     * Size 18, line height 20, weight companion.d(), color from getError(). The arguments are
     * identical to textStyle50.
     */
    public final Z0_2 getTextStyle7() {
        return textStyle7;
    }

    /**
     * Size 15, line height 18, weight companion.d(). This is the only style colored from
     * getSecondary().
     */
    public final Z0_2 getTextStyle12() {
        return textStyle12;
    }

    /**
     * Size 18, line height 18, weight companion.e(), color from getError(), with alignment set.
     */
    public final Z0_2 getTextStyle48() {
        return textStyle48;
    }

    /**
     * This style has the same arguments as textStyle6 and textStyle46.
     */
    public final Z0_2 getTextStyle15() {
        return textStyle15;
    }

    /**
     * Size 18, line height 20, weight companion.c(), color from getError().
     */
    public final Z0_2 getTextStyle9() {
        return textStyle9;
    }

    /**
     * Size 15, line height 23, weight 550, color from getError().
     */
    public final Z0_2 getTextStyle11() {
        return textStyle11;
    }

    /**
     * Size 18, line height 20, weight companion.c(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle10() {
        return textStyle10;
    }

    /**
     * Size 13.65, line height 16.4, weight companion.d(), color from getError().
     */
    public final Z0_2 getTextStyle76() {
        return textStyle76;
    }

    /**
     * Size 16, line height 20, weight companion.a(), color from getError(). The arguments are
     * identical to textStyle51.
     */
    public final Z0_2 getTextStyle43() {
        return textStyle43;
    }

    /**
     * Size 20, line height 22, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle31() {
        return textStyle31;
    }

    /**
     * Size 16, line height 20, weight companion.d(), color from getError(). The arguments are
     * identical to textStyle53.
     */
    public final Z0_2 getTextStyle40() {
        return textStyle40;
    }

    /**
     * Size 33, line height 35, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle92() {
        return textStyle92;
    }

    /**
     * Size 16, line height 20, weight 400, color from getError().
     */
    public final Z0_2 getTextStyle42() {
        return textStyle42;
    }

    /**
     * This style has the same arguments as textStyle44.
     */
    public final Z0_2 getTextStyle75() {
        return textStyle75;
    }

    /**
     * Size 16, line height 20, weight 600, color from getError().
     */
    public final Z0_2 getTextStyle41() {
        return textStyle41;
    }

    /**
     * Size 16, line height 26, weight companion.c(), color from getError().
     */
    public final Z0_2 getTextStyle79() {
        return textStyle79;
    }

    /**
     * This style has the same arguments as textStyle6 and textStyle15.
     */
    public final Z0_2 getTextStyle46() {
        return textStyle46;
    }

    /**
     * Size 16, line height 26, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle80() {
        return textStyle80;
    }

    /**
     * This style has the same arguments as textStyle7.
     */
    public final Z0_2 getTextStyle50() {
        return textStyle50;
    }

    /**
     * Size 15, line height 18, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle82() {
        return textStyle82;
    }

    /**
     * This style has the same arguments as textStyle36.
     */
    public final Z0_2 getTextStyle49() {
        return textStyle49;
    }

    /**
     * Size 15, line height 18, weight companion.a(), color from getOutline().
     */
    public final Z0_2 getTextStyle84() {
        return textStyle84;
    }

    /**
     * Size 18, line height 23, weight companion.e(), color from getError().
     */
    public final Z0_2 getTextStyle47() {
        return textStyle47;
    }

    /**
     * Size 12, line height 12.11, weight companion.a(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle83() {
        return textStyle83;
    }

    /**
     * Size 15, line height 18, weight companion.d(), color from getError(). The arguments are
     * identical to textStyle75.
     */
    public final Z0_2 getTextStyle44() {
        return textStyle44;
    }

    /**
     * Size 15, line height 18, weight companion.c(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle81() {
        return textStyle81;
    }

    /**
     * Size 15, line height 17.25, weight companion.e(), color from getError().
     */
    public final Z0_2 getTextStyle45() {
        return textStyle45;
    }

    /**
     * Size 20, line height 25, weight companion.c(), color from getOnTertiary().
     */
    public final Z0_2 getTextStyle87() {
        return textStyle87;
    }

    /**
     * Size 15, line height 18, weight companion.c(), color from getError(). The arguments are
     * identical to textStyle85.
     */
    public final Z0_2 getTextStyle61() {
        return textStyle61;
    }

    /**
     * Size 20, line height 20, weight companion.c(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle88() {
        return textStyle88;
    }

    /**
     * Size 12, line height 17, weight companion.c(), color from getOnTertiary().
     */
    public final Z0_2 getTextStyle89() {
        return textStyle89;
    }

    /**
     * This style has the same arguments as textStyle61.
     */
    public final Z0_2 getTextStyle85() {
        return textStyle85;
    }

    /**
     * Size 12, line height 18, weight companion.e(), color from getOnTertiary().
     */
    public final Z0_2 getTextStyle90() {
        return textStyle90;
    }

    /**
     * Same size, weight and color as textStyle61, but built with H_2(false) and the baseline-shift
     * argument.
     */
    public final Z0_2 getTextStyle86() {
        return textStyle86;
    }

    /**
     * Size 18, line height 22, weight companion.d(), color from getError(). The arguments are
     * identical to textStyle66.
     */
    public final Z0_2 getTextStyle54() {
        return textStyle54;
    }

    /**
     * Size 15, line height 18, weight companion.d(), color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle77() {
        return textStyle77;
    }

    /**
     * Size 20, line height 28, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle39() {
        return textStyle39;
    }

    /**
     * Size 15, line height 18, weight 530, color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle78() {
        return textStyle78;
    }

    /**
     * Size 20, line height 28, weight companion.d(), color from getError().
     */
    public final Z0_2 getTextStyle37() {
        return textStyle37;
    }

    /**
     * Size 16, line height 18, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle30() {
        return textStyle30;
    }

    /**
     * Size 18, line height 22, weight companion.a(), color from getError(). The arguments are
     * identical to textStyle69.
     */
    public final Z0_2 getTextStyle52() {
        return textStyle52;
    }

    /**
     * Size 13, line height 18, weight 550, color from getError(), with alignment set.
     */
    public final Z0_2 getTextStyle60() {
        return textStyle60;
    }

    /**
     * This style has the same arguments as textStyle54.
     */
    public final Z0_2 getTextStyle66() {
        return textStyle66;
    }

    /**
     * Size 48, line height 54, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle18() {
        return textStyle18;
    }

    /**
     * Size 18, line height 22, weight 530, color from getError().
     */
    public final Z0_2 getTextStyle68() {
        return textStyle68;
    }

    /**
     * Size 48 with no line height or platform argument, color from getOnSurfaceVariant().
     */
    public final Z0_2 getTextStyle19() {
        return textStyle19;
    }

    /**
     * Size 18, line height 22, weight companion.a(), color from getOutline().
     */
    public final Z0_2 getTextStyle70() {
        return textStyle70;
    }

    /**
     * Size 42, line height 54, weight companion.c(), color from getError().
     */
    public final Z0_2 getTextStyle22() {
        return textStyle22;
    }

    /**
     * This style has the same arguments as textStyle52.
     */
    public final Z0_2 getTextStyle69() {
        return textStyle69;
    }

    /**
     * Size 35, line height 54, weight companion.a(), color from getError(), with no platform
     * argument.
     */
    public final Z0_2 getTextStyle20() {
        return textStyle20;
    }

    /**
     * Size 18, line height 22, weight 530, color from getSurfaceTint().
     */
    public final Z0_2 getTextStyle74() {
        return textStyle74;
    }

    /**
     * Size 42, line height 54, weight companion.c(), color from getTertiary().
     */
    public final Z0_2 getTextStyle21() {
        return textStyle21;
    }

    /**
     * Size 18, line height 22, weight companion.e(), color from getError().
     */
    public final Z0_2 getTextStyle67() {
        return textStyle67;
    }

    /**
     * Size 36, line height 40.5, weight companion.e(), color from getError().
     */
    public final Z0_2 getTextStyle35() {
        return textStyle35;
    }

    /**
     * This style has the same arguments as textStyle43.
     */
    public final Z0_2 getTextStyle51() {
        return textStyle51;
    }

    /**
     * Size 38, line height 41, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle1() {
        return textStyle1;
    }

    /**
     * This style has the same arguments as textStyle40.
     */
    public final Z0_2 getTextStyle53() {
        return textStyle53;
    }

    /**
     * Size 28, line height 32, weight companion.a(), color from getError().
     */
    public final Z0_2 getTextStyle2() {
        return textStyle2;
    }

    /**
     * Size 16, line height 20, weight companion.a(). This is the only style colored from
     * getOnPrimary().
     */
    public final Z0_2 getTextStyle59() {
        return textStyle59;
    }

    static {
        // The JVM runs this block once, and other threads see the class only after it finishes, so
        // the fields need no further locking. If any call here throws, class initialization fails
        // and every later use of Typography fails too. The font family for every style comes from
        // ThemeDefaults.getButtonStyles() and is read only here, so later changes to what that
        // getter returns never reach these final fields.
        k_2 fontFamily1 = ThemeDefaults.getButtonStyles();
        // companion is declared inside the first style's block but most later styles reuse it, so
        // this line must stay ahead of them.
        C_2.a_2 companion = C_2.b;
        C_2 fontWeight1 = companion.a();
        long fontSize1 = w_2.f(38);
        long lineHeight1 = w_2.f(41);
        long color1 = ColorPalette.getError();
        // Most styles get a fresh H_2(true). The exceptions are textStyle86, which uses
        // H_2(false), and textStyle19, textStyle20 and textStyle93, which pass none.
        H_2 platformTextStyle1 = new H_2(true);
        // The two trailing arguments are the mask of parameters left at their defaults and the default-constructor marker.
        textStyle1 = new Z0_2(color1, fontSize1, fontWeight1, null, null, fontFamily1, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight1, null, platformTextStyle1, null, 0, 0, null, 16121816, null);
        k_2 fontFamily2 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight2 = companion.a();
        long fontSize2 = w_2.f(28);
        long lineHeight2 = w_2.f(32);
        long color2 = ColorPalette.getError();
        H_2 platformTextStyle2 = new H_2(true);
        textStyle2 = new Z0_2(color2, fontSize2, fontWeight2, null, null, fontFamily2, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight2, null, platformTextStyle2, null, 0, 0, null, 16121816, null);
        k_2 fontFamily3 = ThemeDefaults.getButtonStyles();
        // The weight 590 is passed as a number to the C_2 constructor instead of a companion
        // constant. The same literal recurs in textStyle17, textStyle33, textStyle58 and
        // textStyle93.
        C_2 fontWeight3 = new C_2(590);
        long fontSize3 = w_2.f(28);
        long lineHeight3 = w_2.f(32);
        long color3 = ColorPalette.getError();
        H_2 platformTextStyle3 = new H_2(true);
        textStyle3 = new Z0_2(color3, fontSize3, fontWeight3, null, null, fontFamily3, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight3, null, platformTextStyle3, null, 0, 0, null, 16121816, null);
        k_2 fontFamily4 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight4 = companion.a();
        long fontSize4 = w_2.f(28);
        long lineHeight4 = w_2.f(32);
        long color4 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle4 = new H_2(true);
        textStyle4 = new Z0_2(color4, fontSize4, fontWeight4, null, null, fontFamily4, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight4, null, platformTextStyle4, null, 0, 0, null, 16121816, null);
        k_2 fontFamily5 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight5 = companion.a();
        long fontSize5 = w_2.f(18);
        long lineHeight5 = w_2.f(20);
        long color5 = ColorPalette.getError();
        H_2 platformTextStyle5 = new H_2(true);
        textStyle5 = new Z0_2(color5, fontSize5, fontWeight5, null, null, fontFamily5, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight5, null, platformTextStyle5, null, 0, 0, null, 16121816, null);
        k_2 fontFamily6 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight6 = companion.a();
        long fontSize6 = w_2.f(18);
        long lineHeight6 = w_2.f(23);
        long color6 = ColorPalette.getError();
        H_2 platformTextStyle6 = new H_2(true);
        textStyle6 = new Z0_2(color6, fontSize6, fontWeight6, null, null, fontFamily6, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight6, null, platformTextStyle6, null, 0, 0, null, 16121816, null);
        k_2 fontFamily7 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight7 = companion.d();
        long fontSize7 = w_2.f(18);
        long lineHeight7 = w_2.f(20);
        long color7 = ColorPalette.getError();
        H_2 platformTextStyle7 = new H_2(true);
        textStyle7 = new Z0_2(color7, fontSize7, fontWeight7, null, null, fontFamily7, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight7, null, platformTextStyle7, null, 0, 0, null, 16121816, null);
        k_2 fontFamily8 = ThemeDefaults.getButtonStyles();
        // The literal 550 recurs in textStyle11, textStyle27 and textStyle60.
        C_2 fontWeight8 = new C_2(550);
        long fontSize8 = w_2.f(18);
        long lineHeight8 = w_2.f(20);
        long color8 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle8 = new H_2(true);
        textStyle8 = new Z0_2(color8, fontSize8, fontWeight8, null, null, fontFamily8, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight8, null, platformTextStyle8, null, 0, 0, null, 16121816, null);
        k_2 fontFamily9 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight9 = companion.c();
        long fontSize9 = w_2.f(18);
        long lineHeight9 = w_2.f(20);
        long color9 = ColorPalette.getError();
        H_2 platformTextStyle9 = new H_2(true);
        textStyle9 = new Z0_2(color9, fontSize9, fontWeight9, null, null, fontFamily9, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight9, null, platformTextStyle9, null, 0, 0, null, 16121816, null);
        k_2 fontFamily10 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight10 = companion.c();
        long fontSize10 = w_2.f(18);
        long lineHeight10 = w_2.f(20);
        long color10 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle10 = new H_2(true);
        textStyle10 = new Z0_2(color10, fontSize10, fontWeight10, null, null, fontFamily10, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight10, null, platformTextStyle10, null, 0, 0, null, 16121816, null);
        k_2 fontFamily11 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight11 = new C_2(550);
        long fontSize11 = w_2.f(15);
        long lineHeight11 = w_2.f(23);
        long color11 = ColorPalette.getError();
        H_2 platformTextStyle11 = new H_2(true);
        textStyle11 = new Z0_2(color11, fontSize11, fontWeight11, null, null, fontFamily11, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight11, null, platformTextStyle11, null, 0, 0, null, 16121816, null);
        k_2 fontFamily12 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight12 = companion.d();
        long fontSize12 = w_2.f(15);
        long lineHeight12 = w_2.f(18);
        long color12 = ColorPalette.getSecondary();
        H_2 platformTextStyle12 = new H_2(true);
        textStyle12 = new Z0_2(color12, fontSize12, fontWeight12, null, null, fontFamily12, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight12, null, platformTextStyle12, null, 0, 0, null, 16121816, null);
        k_2 fontFamily13 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight13 = companion.c();
        long fontSize13 = w_2.f(18);
        long lineHeight13 = w_2.f(23);
        long color13 = ColorPalette.getError();
        H_2 platformTextStyle13 = new H_2(true);
        textStyle13 = new Z0_2(color13, fontSize13, fontWeight13, null, null, fontFamily13, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight13, null, platformTextStyle13, null, 0, 0, null, 16121816, null);
        k_2 fontFamily14 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight14 = companion.c();
        long fontSize14 = w_2.f(18);
        long lineHeight14 = w_2.f(23);
        long color14 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle14 = new H_2(true);
        textStyle14 = new Z0_2(color14, fontSize14, fontWeight14, null, null, fontFamily14, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight14, null, platformTextStyle14, null, 0, 0, null, 16121816, null);
        k_2 fontFamily15 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight15 = companion.a();
        long fontSize15 = w_2.f(18);
        long lineHeight15 = w_2.f(23);
        long color15 = ColorPalette.getError();
        H_2 platformTextStyle15 = new H_2(true);
        textStyle15 = new Z0_2(color15, fontSize15, fontWeight15, null, null, fontFamily15, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight15, null, platformTextStyle15, null, 0, 0, null, 16121816, null);
        k_2 fontFamily16 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight16 = companion.a();
        long fontSize16 = w_2.f(24);
        long lineHeight16 = w_2.f(29);
        long color16 = ColorPalette.getError();
        H_2 platformTextStyle16 = new H_2(true);
        textStyle16 = new Z0_2(color16, fontSize16, fontWeight16, null, null, fontFamily16, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight16, null, platformTextStyle16, null, 0, 0, null, 16121816, null);
        k_2 fontFamily17 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight17 = new C_2(590);
        long fontSize17 = w_2.f(24);
        long lineHeight17 = w_2.f(29);
        long color17 = ColorPalette.getError();
        H_2 platformTextStyle17 = new H_2(true);
        textStyle17 = new Z0_2(color17, fontSize17, fontWeight17, null, null, fontFamily17, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight17, null, platformTextStyle17, null, 0, 0, null, 16121816, null);
        k_2 fontFamily18 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight18 = companion.a();
        long fontSize18 = w_2.f(48);
        long lineHeight18 = w_2.f(54);
        long color18 = ColorPalette.getError();
        H_2 platformTextStyle18 = new H_2(true);
        textStyle18 = new Z0_2(color18, fontSize18, fontWeight18, null, null, fontFamily18, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight18, null, platformTextStyle18, null, 0, 0, null, 16121816, null);
        k_2 fontFamily19 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight19 = companion.a();
        long fontSize19 = w_2.f(48);
        long color19 = ColorPalette.getOnSurfaceVariant();
        // This style passes neither a line height (0L) nor a platform argument. Its mask,
        // 16777176, appears nowhere else and must stay in step with that argument set.
        textStyle19 = new Z0_2(color19, fontSize19, fontWeight19, null, null, fontFamily19, null, 0L, null, null, null, 0L, null, null, null, 0, 0, 0L, null, null, null, 0, 0, null, 16777176, null);
        k_2 fontFamily20 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight20 = companion.a();
        long fontSize20 = w_2.f(35);
        long lineHeight20 = w_2.f(54);
        long color20 = ColorPalette.getError();
        // This style keeps a line height but passes no platform argument. It shares mask 16646104
        // with textStyle93, which supplies the same argument set.
        textStyle20 = new Z0_2(color20, fontSize20, fontWeight20, null, null, fontFamily20, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight20, null, null, null, 0, 0, null, 16646104, null);
        k_2 fontFamily21 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight21 = companion.c();
        long fontSize21 = w_2.f(42);
        long lineHeight21 = w_2.f(54);
        long color21 = ColorPalette.getTertiary();
        H_2 platformTextStyle21 = new H_2(true);
        textStyle21 = new Z0_2(color21, fontSize21, fontWeight21, null, null, fontFamily21, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight21, null, platformTextStyle21, null, 0, 0, null, 16121816, null);
        k_2 fontFamily22 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight22 = companion.c();
        long fontSize22 = w_2.f(42);
        long lineHeight22 = w_2.f(54);
        long color22 = ColorPalette.getError();
        H_2 platformTextStyle22 = new H_2(true);
        textStyle22 = new Z0_2(color22, fontSize22, fontWeight22, null, null, fontFamily22, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight22, null, platformTextStyle22, null, 0, 0, null, 16121816, null);
        k_2 fontFamily23 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight23 = companion.a();
        long fontSize23 = w_2.f(24);
        long lineHeight23 = w_2.f(29);
        long color23 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle23 = new H_2(true);
        textStyle23 = new Z0_2(color23, fontSize23, fontWeight23, null, null, fontFamily23, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight23, null, platformTextStyle23, null, 0, 0, null, 16121816, null);
        k_2 fontFamily24 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight24 = companion.c();
        long fontSize24 = w_2.f(24);
        long lineHeight24 = w_2.f(29);
        long color24 = ColorPalette.getError();
        H_2 platformTextStyle24 = new H_2(true);
        textStyle24 = new Z0_2(color24, fontSize24, fontWeight24, null, null, fontFamily24, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight24, null, platformTextStyle24, null, 0, 0, null, 16121816, null);
        k_2 fontFamily25 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight25 = companion.c();
        long fontSize25 = w_2.f(22);
        long lineHeight25 = w_2.f(29);
        long color25 = ColorPalette.getError();
        H_2 platformTextStyle25 = new H_2(true);
        textStyle25 = new Z0_2(color25, fontSize25, fontWeight25, null, null, fontFamily25, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight25, null, platformTextStyle25, null, 0, 0, null, 16121816, null);
        k_2 fontFamily26 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight26 = companion.c();
        long fontSize26 = w_2.f(20);
        long lineHeight26 = w_2.f(23);
        long color26 = ColorPalette.getError();
        H_2 platformTextStyle26 = new H_2(true);
        textStyle26 = new Z0_2(color26, fontSize26, fontWeight26, null, null, fontFamily26, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight26, null, platformTextStyle26, null, 0, 0, null, 16121816, null);
        k_2 fontFamily27 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight27 = new C_2(550);
        long fontSize27 = w_2.f(20);
        long lineHeight27 = w_2.f(23);
        long color27 = ColorPalette.getError();
        H_2 platformTextStyle27 = new H_2(true);
        textStyle27 = new Z0_2(color27, fontSize27, fontWeight27, null, null, fontFamily27, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight27, null, platformTextStyle27, null, 0, 0, null, 16121816, null);
        k_2 fontFamily28 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight28 = companion.c();
        long fontSize28 = w_2.f(20);
        long lineHeight28 = w_2.f(23);
        long color28 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle28 = new H_2(true);
        textStyle28 = new Z0_2(color28, fontSize28, fontWeight28, null, null, fontFamily28, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight28, null, platformTextStyle28, null, 0, 0, null, 16121816, null);
        k_2 fontFamily29 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight29 = companion.a();
        long fontSize29 = w_2.f(20);
        long lineHeight29 = w_2.f(23);
        long color29 = ColorPalette.getError();
        H_2 platformTextStyle29 = new H_2(true);
        textStyle29 = new Z0_2(color29, fontSize29, fontWeight29, null, null, fontFamily29, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight29, null, platformTextStyle29, null, 0, 0, null, 16121816, null);
        k_2 fontFamily30 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight30 = companion.a();
        long fontSize30 = w_2.f(16);
        long lineHeight30 = w_2.f(18);
        long color30 = ColorPalette.getError();
        H_2 platformTextStyle30 = new H_2(true);
        textStyle30 = new Z0_2(color30, fontSize30, fontWeight30, null, null, fontFamily30, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight30, null, platformTextStyle30, null, 0, 0, null, 16121816, null);
        k_2 fontFamily31 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight31 = companion.a();
        long fontSize31 = w_2.f(20);
        long lineHeight31 = w_2.f(22);
        long color31 = ColorPalette.getError();
        H_2 platformTextStyle31 = new H_2(true);
        textStyle31 = new Z0_2(color31, fontSize31, fontWeight31, null, null, fontFamily31, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight31, null, platformTextStyle31, null, 0, 0, null, 16121816, null);
        k_2 fontFamily32 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight32 = companion.a();
        long fontSize32 = w_2.f(20);
        long lineHeight32 = w_2.f(23);
        long color32 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle32 = new H_2(true);
        textStyle32 = new Z0_2(color32, fontSize32, fontWeight32, null, null, fontFamily32, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight32, null, platformTextStyle32, null, 0, 0, null, 16121816, null);
        k_2 fontFamily33 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight33 = new C_2(590);
        long fontSize33 = w_2.f(20);
        long lineHeight33 = w_2.f(23);
        long color33 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle33 = new H_2(true);
        textStyle33 = new Z0_2(color33, fontSize33, fontWeight33, null, null, fontFamily33, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight33, null, platformTextStyle33, null, 0, 0, null, 16121816, null);
        k_2 fontFamily34 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight34 = companion.d();
        long fontSize34 = w_2.f(20);
        long lineHeight34 = w_2.f(23);
        long color34 = ColorPalette.getError();
        H_2 platformTextStyle34 = new H_2(true);
        textStyle34 = new Z0_2(color34, fontSize34, fontWeight34, null, null, fontFamily34, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight34, null, platformTextStyle34, null, 0, 0, null, 16121816, null);
        k_2 fontFamily35 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight35 = companion.e();
        long fontSize35 = w_2.f(36);
        // 40.5 is fractional, so it goes through w_2.d instead of w_2.f. The ratio is 40.5 / 36 =
        // 1.125.
        long lineHeight35 = w_2.d(40.5);
        long color35 = ColorPalette.getError();
        H_2 platformTextStyle35 = new H_2(true);
        textStyle35 = new Z0_2(color35, fontSize35, fontWeight35, null, null, fontFamily35, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight35, null, platformTextStyle35, null, 0, 0, null, 16121816, null);
        k_2 fontFamily36 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight36 = companion.d();
        long fontSize36 = w_2.f(18);
        long lineHeight36 = w_2.f(23);
        long color36 = ColorPalette.getError();
        H_2 platformTextStyle36 = new H_2(true);
        textStyle36 = new Z0_2(color36, fontSize36, fontWeight36, null, null, fontFamily36, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight36, null, platformTextStyle36, null, 0, 0, null, 16121816, null);
        k_2 fontFamily37 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight37 = companion.d();
        long fontSize37 = w_2.f(20);
        long lineHeight37 = w_2.f(28);
        long color37 = ColorPalette.getError();
        H_2 platformTextStyle37 = new H_2(true);
        textStyle37 = new Z0_2(color37, fontSize37, fontWeight37, null, null, fontFamily37, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight37, null, platformTextStyle37, null, 0, 0, null, 16121816, null);
        k_2 fontFamily38 = ThemeDefaults.getButtonStyles();
        // The literal 530 recurs in textStyle68, textStyle74 and textStyle78.
        C_2 fontWeight38 = new C_2(530);
        long fontSize38 = w_2.f(20);
        long lineHeight38 = w_2.f(28);
        long color38 = ColorPalette.getError();
        H_2 platformTextStyle38 = new H_2(true);
        textStyle38 = new Z0_2(color38, fontSize38, fontWeight38, null, null, fontFamily38, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight38, null, platformTextStyle38, null, 0, 0, null, 16121816, null);
        k_2 fontFamily39 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight39 = companion.a();
        long fontSize39 = w_2.f(20);
        long lineHeight39 = w_2.f(28);
        long color39 = ColorPalette.getError();
        H_2 platformTextStyle39 = new H_2(true);
        textStyle39 = new Z0_2(color39, fontSize39, fontWeight39, null, null, fontFamily39, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight39, null, platformTextStyle39, null, 0, 0, null, 16121816, null);
        k_2 fontFamily40 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight40 = companion.d();
        long fontSize40 = w_2.f(16);
        long lineHeight40 = w_2.f(20);
        long color40 = ColorPalette.getError();
        H_2 platformTextStyle40 = new H_2(true);
        textStyle40 = new Z0_2(color40, fontSize40, fontWeight40, null, null, fontFamily40, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight40, null, platformTextStyle40, null, 0, 0, null, 16121816, null);
        k_2 fontFamily41 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight41 = new C_2(600);
        long fontSize41 = w_2.f(16);
        long lineHeight41 = w_2.f(20);
        long color41 = ColorPalette.getError();
        H_2 platformTextStyle41 = new H_2(true);
        textStyle41 = new Z0_2(color41, fontSize41, fontWeight41, null, null, fontFamily41, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight41, null, platformTextStyle41, null, 0, 0, null, 16121816, null);
        k_2 fontFamily42 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight42 = new C_2(400);
        long fontSize42 = w_2.f(16);
        long lineHeight42 = w_2.f(20);
        long color42 = ColorPalette.getError();
        H_2 platformTextStyle42 = new H_2(true);
        textStyle42 = new Z0_2(color42, fontSize42, fontWeight42, null, null, fontFamily42, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight42, null, platformTextStyle42, null, 0, 0, null, 16121816, null);
        k_2 fontFamily43 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight43 = companion.a();
        long fontSize43 = w_2.f(16);
        long lineHeight43 = w_2.f(20);
        long color43 = ColorPalette.getError();
        H_2 platformTextStyle43 = new H_2(true);
        textStyle43 = new Z0_2(color43, fontSize43, fontWeight43, null, null, fontFamily43, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight43, null, platformTextStyle43, null, 0, 0, null, 16121816, null);
        k_2 fontFamily44 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight44 = companion.d();
        long fontSize44 = w_2.f(15);
        long lineHeight44 = w_2.f(18);
        long color44 = ColorPalette.getError();
        H_2 platformTextStyle44 = new H_2(true);
        textStyle44 = new Z0_2(color44, fontSize44, fontWeight44, null, null, fontFamily44, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight44, null, platformTextStyle44, null, 0, 0, null, 16121816, null);
        k_2 fontFamily45 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight45 = companion.e();
        long fontSize45 = w_2.f(15);
        // The fractional line height goes through w_2.d. The ratio is 17.25 / 15 = 1.15.
        long lineHeight45 = w_2.d(17.25);
        long color45 = ColorPalette.getError();
        H_2 platformTextStyle45 = new H_2(true);
        textStyle45 = new Z0_2(color45, fontSize45, fontWeight45, null, null, fontFamily45, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight45, null, platformTextStyle45, null, 0, 0, null, 16121816, null);
        k_2 fontFamily46 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight46 = companion.a();
        long fontSize46 = w_2.f(18);
        long lineHeight46 = w_2.f(23);
        long color46 = ColorPalette.getError();
        H_2 platformTextStyle46 = new H_2(true);
        textStyle46 = new Z0_2(color46, fontSize46, fontWeight46, null, null, fontFamily46, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight46, null, platformTextStyle46, null, 0, 0, null, 16121816, null);
        k_2 fontFamily47 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight47 = companion.e();
        long fontSize47 = w_2.f(18);
        long lineHeight47 = w_2.f(23);
        long color47 = ColorPalette.getError();
        H_2 platformTextStyle47 = new H_2(true);
        textStyle47 = new Z0_2(color47, fontSize47, fontWeight47, null, null, fontFamily47, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight47, null, platformTextStyle47, null, 0, 0, null, 16121816, null);
        k_2 fontFamily48 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight48 = companion.e();
        long fontSize48 = w_2.f(18);
        // Line height equals font size here, 18 and 18. textStyle88 does the same with 20.
        long lineHeight48 = w_2.f(18);
        long color48 = ColorPalette.getError();
        // textAlignCompanion is declared here and reused by textStyle60, so this declaration must
        // stay above that block.
        j_2.a_2 textAlignCompanion = j_2.b;
        int textAlign48 = textAlignCompanion.a();
        H_2 platformTextStyle48 = new H_2(true);
        // Passing textAlign48 changes the mask to 16089048. textStyle60 is the only other style
        // that sets alignment, and it uses the same mask. The mask has to match the set of
        // arguments supplied.
        textStyle48 = new Z0_2(color48, fontSize48, fontWeight48, null, null, fontFamily48, null, 0L, null, null, null, 0L, null, null, null, textAlign48, 0, lineHeight48, null, platformTextStyle48, null, 0, 0, null, 16089048, null);
        k_2 fontFamily49 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight49 = companion.d();
        long fontSize49 = w_2.f(18);
        long lineHeight49 = w_2.f(23);
        long color49 = ColorPalette.getError();
        H_2 platformTextStyle49 = new H_2(true);
        textStyle49 = new Z0_2(color49, fontSize49, fontWeight49, null, null, fontFamily49, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight49, null, platformTextStyle49, null, 0, 0, null, 16121816, null);
        k_2 fontFamily50 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight50 = companion.d();
        long fontSize50 = w_2.f(18);
        long lineHeight50 = w_2.f(20);
        long color50 = ColorPalette.getError();
        H_2 platformTextStyle50 = new H_2(true);
        textStyle50 = new Z0_2(color50, fontSize50, fontWeight50, null, null, fontFamily50, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight50, null, platformTextStyle50, null, 0, 0, null, 16121816, null);
        k_2 paragraphFontFamily1 = ThemeDefaults.getButtonStyles();
        C_2 paragraphFontWeight1 = companion.d();
        long paragraphFontSize1 = w_2.f(16);
        long paragraphColor1 = ColorPalette.getError();
        // Both paragraph styles use mask 65496 and pass only color, size, weight and family, so
        // neither sets a line height.
        paragraphStyle1 = new J0_2(paragraphColor1, paragraphFontSize1, paragraphFontWeight1, null, null, paragraphFontFamily1, null, 0L, null, null, null, 0L, null, null, null, null, 65496, null);
        k_2 paragraphFontFamily2 = ThemeDefaults.getButtonStyles();
        C_2 paragraphFontWeight2 = companion.a();
        long paragraphFontSize2 = w_2.f(16);
        long paragraphColor2 = ColorPalette.getPrimary();
        paragraphStyle2 = new J0_2(paragraphColor2, paragraphFontSize2, paragraphFontWeight2, null, null, paragraphFontFamily2, null, 0L, null, null, null, 0L, null, null, null, null, 65496, null);
        k_2 fontFamily51 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight51 = companion.a();
        long fontSize51 = w_2.f(16);
        long lineHeight51 = w_2.f(20);
        long color51 = ColorPalette.getError();
        H_2 platformTextStyle51 = new H_2(true);
        textStyle51 = new Z0_2(color51, fontSize51, fontWeight51, null, null, fontFamily51, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight51, null, platformTextStyle51, null, 0, 0, null, 16121816, null);
        k_2 fontFamily52 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight52 = companion.a();
        long fontSize52 = w_2.f(18);
        long lineHeight52 = w_2.f(22);
        long color52 = ColorPalette.getError();
        H_2 platformTextStyle52 = new H_2(true);
        textStyle52 = new Z0_2(color52, fontSize52, fontWeight52, null, null, fontFamily52, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight52, null, platformTextStyle52, null, 0, 0, null, 16121816, null);
        k_2 fontFamily53 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight53 = companion.d();
        long fontSize53 = w_2.f(16);
        long lineHeight53 = w_2.f(20);
        long color53 = ColorPalette.getError();
        H_2 platformTextStyle53 = new H_2(true);
        textStyle53 = new Z0_2(color53, fontSize53, fontWeight53, null, null, fontFamily53, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight53, null, platformTextStyle53, null, 0, 0, null, 16121816, null);
        k_2 fontFamily54 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight54 = companion.d();
        long fontSize54 = w_2.f(18);
        long lineHeight54 = w_2.f(22);
        long color54 = ColorPalette.getError();
        H_2 platformTextStyle54 = new H_2(true);
        textStyle54 = new Z0_2(color54, fontSize54, fontWeight54, null, null, fontFamily54, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight54, null, platformTextStyle54, null, 0, 0, null, 16121816, null);
        k_2 fontFamily55 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight55 = companion.d();
        long fontSize55 = w_2.f(15);
        long lineHeight55 = w_2.f(20);
        long color55 = ColorPalette.getError();
        H_2 platformTextStyle55 = new H_2(true);
        textStyle55 = new Z0_2(color55, fontSize55, fontWeight55, null, null, fontFamily55, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight55, null, platformTextStyle55, null, 0, 0, null, 16121816, null);
        k_2 fontFamily56 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight56 = companion.d();
        long fontSize56 = w_2.f(14);
        long lineHeight56 = w_2.f(16);
        long color56 = ColorPalette.getError();
        H_2 platformTextStyle56 = new H_2(true);
        textStyle56 = new Z0_2(color56, fontSize56, fontWeight56, null, null, fontFamily56, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight56, null, platformTextStyle56, null, 0, 0, null, 16121816, null);
        k_2 fontFamily57 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight57 = companion.e();
        long fontSize57 = w_2.f(16);
        long lineHeight57 = w_2.f(20);
        long color57 = ColorPalette.getError();
        H_2 platformTextStyle57 = new H_2(true);
        textStyle57 = new Z0_2(color57, fontSize57, fontWeight57, null, null, fontFamily57, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight57, null, platformTextStyle57, null, 0, 0, null, 16121816, null);
        k_2 fontFamily58 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight58 = new C_2(590);
        long fontSize58 = w_2.f(16);
        long lineHeight58 = w_2.f(20);
        long color58 = ColorPalette.getError();
        H_2 platformTextStyle58 = new H_2(true);
        textStyle58 = new Z0_2(color58, fontSize58, fontWeight58, null, null, fontFamily58, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight58, null, platformTextStyle58, null, 0, 0, null, 16121816, null);
        k_2 fontFamily59 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight59 = companion.a();
        long fontSize59 = w_2.f(16);
        long lineHeight59 = w_2.f(20);
        long color59 = ColorPalette.getOnPrimary();
        H_2 platformTextStyle59 = new H_2(true);
        textStyle59 = new Z0_2(color59, fontSize59, fontWeight59, null, null, fontFamily59, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight59, null, platformTextStyle59, null, 0, 0, null, 16121816, null);
        k_2 fontFamily60 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight60 = new C_2(550);
        long fontSize60 = w_2.f(13);
        long lineHeight60 = w_2.f(18);
        long color60 = ColorPalette.getError();
        int textAlign60 = textAlignCompanion.a();
        H_2 platformTextStyle60 = new H_2(true);
        textStyle60 = new Z0_2(color60, fontSize60, fontWeight60, null, null, fontFamily60, null, 0L, null, null, null, 0L, null, null, null, textAlign60, 0, lineHeight60, null, platformTextStyle60, null, 0, 0, null, 16089048, null);
        k_2 fontFamily61 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight61 = companion.c();
        long fontSize61 = w_2.f(15);
        long lineHeight61 = w_2.f(18);
        long color61 = ColorPalette.getError();
        H_2 platformTextStyle61 = new H_2(true);
        textStyle61 = new Z0_2(color61, fontSize61, fontWeight61, null, null, fontFamily61, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight61, null, platformTextStyle61, null, 0, 0, null, 16121816, null);
        k_2 fontFamily62 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight62 = companion.d();
        long fontSize62 = w_2.f(11);
        long lineHeight62 = w_2.f(16);
        long color62 = ColorPalette.getOutline();
        H_2 platformTextStyle62 = new H_2(true);
        textStyle62 = new Z0_2(color62, fontSize62, fontWeight62, null, null, fontFamily62, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight62, null, platformTextStyle62, null, 0, 0, null, 16121816, null);
        k_2 fontFamily63 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight63 = companion.d();
        long fontSize63 = w_2.f(16);
        long lineHeight63 = w_2.f(20);
        long color63 = ColorPalette.getInversePrimary();
        H_2 platformTextStyle63 = new H_2(true);
        textStyle63 = new Z0_2(color63, fontSize63, fontWeight63, null, null, fontFamily63, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight63, null, platformTextStyle63, null, 0, 0, null, 16121816, null);
        k_2 fontFamily64 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight64 = companion.c();
        long fontSize64 = w_2.f(14);
        long lineHeight64 = w_2.f(16);
        long color64 = ColorPalette.getError();
        H_2 platformTextStyle64 = new H_2(true);
        textStyle64 = new Z0_2(color64, fontSize64, fontWeight64, null, null, fontFamily64, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight64, null, platformTextStyle64, null, 0, 0, null, 16121816, null);
        k_2 fontFamily65 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight65 = companion.c();
        long fontSize65 = w_2.f(14);
        long lineHeight65 = w_2.f(16);
        long color65 = ColorPalette.getInversePrimary();
        H_2 platformTextStyle65 = new H_2(true);
        textStyle65 = new Z0_2(color65, fontSize65, fontWeight65, null, null, fontFamily65, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight65, null, platformTextStyle65, null, 0, 0, null, 16121816, null);
        k_2 fontFamily66 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight66 = companion.d();
        long fontSize66 = w_2.f(18);
        long lineHeight66 = w_2.f(22);
        long color66 = ColorPalette.getError();
        H_2 platformTextStyle66 = new H_2(true);
        textStyle66 = new Z0_2(color66, fontSize66, fontWeight66, null, null, fontFamily66, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight66, null, platformTextStyle66, null, 0, 0, null, 16121816, null);
        k_2 fontFamily67 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight67 = companion.e();
        long fontSize67 = w_2.f(18);
        long lineHeight67 = w_2.f(22);
        long color67 = ColorPalette.getError();
        H_2 platformTextStyle67 = new H_2(true);
        textStyle67 = new Z0_2(color67, fontSize67, fontWeight67, null, null, fontFamily67, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight67, null, platformTextStyle67, null, 0, 0, null, 16121816, null);
        k_2 fontFamily68 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight68 = new C_2(530);
        long fontSize68 = w_2.f(18);
        long lineHeight68 = w_2.f(22);
        long color68 = ColorPalette.getError();
        H_2 platformTextStyle68 = new H_2(true);
        textStyle68 = new Z0_2(color68, fontSize68, fontWeight68, null, null, fontFamily68, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight68, null, platformTextStyle68, null, 0, 0, null, 16121816, null);
        k_2 fontFamily69 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight69 = companion.a();
        long fontSize69 = w_2.f(18);
        long lineHeight69 = w_2.f(22);
        long color69 = ColorPalette.getError();
        H_2 platformTextStyle69 = new H_2(true);
        textStyle69 = new Z0_2(color69, fontSize69, fontWeight69, null, null, fontFamily69, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight69, null, platformTextStyle69, null, 0, 0, null, 16121816, null);
        k_2 fontFamily70 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight70 = companion.a();
        long fontSize70 = w_2.f(18);
        long lineHeight70 = w_2.f(22);
        long color70 = ColorPalette.getOutline();
        H_2 platformTextStyle70 = new H_2(true);
        textStyle70 = new Z0_2(color70, fontSize70, fontWeight70, null, null, fontFamily70, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight70, null, platformTextStyle70, null, 0, 0, null, 16121816, null);
        k_2 fontFamily71 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight71 = companion.a();
        long fontSize71 = w_2.f(20);
        long lineHeight71 = w_2.f(24);
        long color71 = ColorPalette.getError();
        H_2 platformTextStyle71 = new H_2(true);
        textStyle71 = new Z0_2(color71, fontSize71, fontWeight71, null, null, fontFamily71, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight71, null, platformTextStyle71, null, 0, 0, null, 16121816, null);
        k_2 fontFamily72 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight72 = companion.e();
        long fontSize72 = w_2.f(20);
        long lineHeight72 = w_2.f(23);
        long color72 = ColorPalette.getOutline();
        H_2 platformTextStyle72 = new H_2(true);
        textStyle72 = new Z0_2(color72, fontSize72, fontWeight72, null, null, fontFamily72, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight72, null, platformTextStyle72, null, 0, 0, null, 16121816, null);
        k_2 fontFamily73 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight73 = companion.d();
        long fontSize73 = w_2.f(20);
        long lineHeight73 = w_2.f(24);
        long color73 = ColorPalette.getError();
        H_2 platformTextStyle73 = new H_2(true);
        textStyle73 = new Z0_2(color73, fontSize73, fontWeight73, null, null, fontFamily73, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight73, null, platformTextStyle73, null, 0, 0, null, 16121816, null);
        k_2 fontFamily74 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight74 = new C_2(530);
        long fontSize74 = w_2.f(18);
        long lineHeight74 = w_2.f(22);
        long color74 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle74 = new H_2(true);
        textStyle74 = new Z0_2(color74, fontSize74, fontWeight74, null, null, fontFamily74, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight74, null, platformTextStyle74, null, 0, 0, null, 16121816, null);
        k_2 fontFamily75 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight75 = companion.d();
        long fontSize75 = w_2.f(15);
        long lineHeight75 = w_2.f(18);
        long color75 = ColorPalette.getError();
        H_2 platformTextStyle75 = new H_2(true);
        textStyle75 = new Z0_2(color75, fontSize75, fontWeight75, null, null, fontFamily75, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight75, null, platformTextStyle75, null, 0, 0, null, 16121816, null);
        k_2 fontFamily76 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight76 = companion.d();
        // Both the size 13.65 and the line height 16.4 are fractional, so both go through w_2.d.
        long fontSize76 = w_2.d(13.65);
        long lineHeight76 = w_2.d(16.4);
        long color76 = ColorPalette.getError();
        H_2 platformTextStyle76 = new H_2(true);
        textStyle76 = new Z0_2(color76, fontSize76, fontWeight76, null, null, fontFamily76, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight76, null, platformTextStyle76, null, 0, 0, null, 16121816, null);
        k_2 fontFamily77 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight77 = companion.d();
        long fontSize77 = w_2.f(15);
        long lineHeight77 = w_2.f(18);
        long color77 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle77 = new H_2(true);
        textStyle77 = new Z0_2(color77, fontSize77, fontWeight77, null, null, fontFamily77, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight77, null, platformTextStyle77, null, 0, 0, null, 16121816, null);
        k_2 fontFamily78 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight78 = new C_2(530);
        long fontSize78 = w_2.f(15);
        long lineHeight78 = w_2.f(18);
        long color78 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle78 = new H_2(true);
        textStyle78 = new Z0_2(color78, fontSize78, fontWeight78, null, null, fontFamily78, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight78, null, platformTextStyle78, null, 0, 0, null, 16121816, null);
        k_2 fontFamily79 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight79 = companion.c();
        long fontSize79 = w_2.f(16);
        long lineHeight79 = w_2.f(26);
        long color79 = ColorPalette.getError();
        H_2 platformTextStyle79 = new H_2(true);
        textStyle79 = new Z0_2(color79, fontSize79, fontWeight79, null, null, fontFamily79, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight79, null, platformTextStyle79, null, 0, 0, null, 16121816, null);
        k_2 fontFamily80 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight80 = companion.a();
        long fontSize80 = w_2.f(16);
        long lineHeight80 = w_2.f(26);
        long color80 = ColorPalette.getError();
        H_2 platformTextStyle80 = new H_2(true);
        textStyle80 = new Z0_2(color80, fontSize80, fontWeight80, null, null, fontFamily80, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight80, null, platformTextStyle80, null, 0, 0, null, 16121816, null);
        k_2 fontFamily81 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight81 = companion.c();
        long fontSize81 = w_2.f(15);
        long lineHeight81 = w_2.f(18);
        long color81 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle81 = new H_2(true);
        textStyle81 = new Z0_2(color81, fontSize81, fontWeight81, null, null, fontFamily81, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight81, null, platformTextStyle81, null, 0, 0, null, 16121816, null);
        k_2 fontFamily82 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight82 = companion.a();
        long fontSize82 = w_2.f(15);
        long lineHeight82 = w_2.f(18);
        long color82 = ColorPalette.getError();
        H_2 platformTextStyle82 = new H_2(true);
        textStyle82 = new Z0_2(color82, fontSize82, fontWeight82, null, null, fontFamily82, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight82, null, platformTextStyle82, null, 0, 0, null, 16121816, null);
        k_2 fontFamily83 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight83 = companion.a();
        long fontSize83 = w_2.f(12);
        // This line height, 12.11 on a size of 12, is the only one barely above its font size.
        long lineHeight83 = w_2.d(12.11);
        long color83 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle83 = new H_2(true);
        textStyle83 = new Z0_2(color83, fontSize83, fontWeight83, null, null, fontFamily83, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight83, null, platformTextStyle83, null, 0, 0, null, 16121816, null);
        k_2 fontFamily84 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight84 = companion.a();
        long fontSize84 = w_2.f(15);
        long lineHeight84 = w_2.f(18);
        long color84 = ColorPalette.getOutline();
        H_2 platformTextStyle84 = new H_2(true);
        textStyle84 = new Z0_2(color84, fontSize84, fontWeight84, null, null, fontFamily84, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight84, null, platformTextStyle84, null, 0, 0, null, 16121816, null);
        k_2 fontFamily85 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight85 = companion.c();
        long fontSize85 = w_2.f(15);
        long lineHeight85 = w_2.f(18);
        long color85 = ColorPalette.getError();
        H_2 platformTextStyle85 = new H_2(true);
        textStyle85 = new Z0_2(color85, fontSize85, fontWeight85, null, null, fontFamily85, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight85, null, platformTextStyle85, null, 0, 0, null, 16121816, null);
        k_2 fontFamily86 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight86 = companion.c();
        long fontSize86 = w_2.f(15);
        long lineHeight86 = w_2.f(18);
        long color86 = ColorPalette.getError();
        // This is the only style built with H_2(false). Every other style that passes this
        // argument uses true.
        H_2 platformTextStyle86 = new H_2(false);
        // The value from r1.a_2.b.b() is wrapped by r1.a_2.c and passed as the ninth argument,
        // which every other style leaves null. Together with H_2(false), this gives mask 16121560,
        // which no other style uses.
        float baselineShift86 = r1.a_2.b.b();
        textStyle86 = new Z0_2(color86, fontSize86, fontWeight86, null, null, fontFamily86, null, 0L, r1.a_2.c(baselineShift86), null, null, 0L, null, null, null, 0, 0, lineHeight86, null, platformTextStyle86, null, 0, 0, null, 16121560, null);
        k_2 fontFamily87 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight87 = companion.c();
        long fontSize87 = w_2.f(20);
        long lineHeight87 = w_2.f(25);
        long color87 = ColorPalette.getOnTertiary();
        H_2 platformTextStyle87 = new H_2(true);
        textStyle87 = new Z0_2(color87, fontSize87, fontWeight87, null, null, fontFamily87, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight87, null, platformTextStyle87, null, 0, 0, null, 16121816, null);
        k_2 fontFamily88 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight88 = companion.c();
        long fontSize88 = w_2.f(20);
        long lineHeight88 = w_2.f(20);
        long color88 = ColorPalette.getSurfaceTint();
        H_2 platformTextStyle88 = new H_2(true);
        textStyle88 = new Z0_2(color88, fontSize88, fontWeight88, null, null, fontFamily88, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight88, null, platformTextStyle88, null, 0, 0, null, 16121816, null);
        k_2 fontFamily89 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight89 = companion.c();
        long fontSize89 = w_2.f(12);
        long lineHeight89 = w_2.f(17);
        long color89 = ColorPalette.getOnTertiary();
        H_2 platformTextStyle89 = new H_2(true);
        textStyle89 = new Z0_2(color89, fontSize89, fontWeight89, null, null, fontFamily89, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight89, null, platformTextStyle89, null, 0, 0, null, 16121816, null);
        k_2 fontFamily90 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight90 = companion.e();
        long fontSize90 = w_2.f(12);
        long lineHeight90 = w_2.f(18);
        long color90 = ColorPalette.getOnTertiary();
        H_2 platformTextStyle90 = new H_2(true);
        textStyle90 = new Z0_2(color90, fontSize90, fontWeight90, null, null, fontFamily90, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight90, null, platformTextStyle90, null, 0, 0, null, 16121816, null);
        k_2 fontFamily91 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight91 = companion.a();
        long fontSize91 = w_2.f(22);
        long lineHeight91 = w_2.f(23);
        long color91 = ColorPalette.getError();
        H_2 platformTextStyle91 = new H_2(true);
        textStyle91 = new Z0_2(color91, fontSize91, fontWeight91, null, null, fontFamily91, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight91, null, platformTextStyle91, null, 0, 0, null, 16121816, null);
        k_2 fontFamily92 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight92 = companion.a();
        long fontSize92 = w_2.f(33);
        long lineHeight92 = w_2.f(35);
        long color92 = ColorPalette.getError();
        H_2 platformTextStyle92 = new H_2(true);
        textStyle92 = new Z0_2(color92, fontSize92, fontWeight92, null, null, fontFamily92, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight92, null, platformTextStyle92, null, 0, 0, null, 16121816, null);
        // Unlike every other block, this one computes size and line height before the font family.
        long fontSize93 = w_2.f(18);
        long lineHeight93 = w_2.f(23);
        k_2 fontFamily93 = ThemeDefaults.getButtonStyles();
        C_2 fontWeight93 = new C_2(590);
        // The color comes from a fixed literal through F_2.c rather than ColorPalette, so palette
        // changes do not reach this style.
        long color93 = F_2.c(4280770800L);
        // This uses the same mask as textStyle20: a line height is supplied and the platform
        // argument is left out.
        textStyle93 = new Z0_2(color93, fontSize93, fontWeight93, null, null, fontFamily93, null, 0L, null, null, null, 0L, null, null, null, 0, 0, lineHeight93, null, null, null, 0, 0, null, 16646104, null);
    }
}
