package app.theme;

import E0.F_2;

/**
 * Static-only holder for theme colors. It is abstract and declares no constructor of its own, so
 * nothing here depends on an instance and callers reach every value through the static getters.
 */
public abstract class ColorPalette {

    /**
     * Each getter returns a field fixed once at class initialization, so repeated calls always
     * return the same long. Callers can compare or cache the result freely.
     */
    public static final long getPrimaryFixed() {
        return primaryFixed;
    }

    public static final long getOnPrimaryContainer() {
        return onPrimaryContainer;
    }

    public static final long getOnSecondaryContainer() {
        return onSecondaryContainer;
    }

    public static final long getOnTertiaryContainer() {
        return onTertiaryContainer;
    }

    public static final long getOutlineVariant() {
        return outlineVariant;
    }

    public static final long getSurfaceContainerLowestDim() {
        return surfaceContainerLowestDim;
    }

    public static final long getError() {
        return error;
    }

    public static final long getSurfaceSubtle() {
        return surfaceSubtle;
    }

    public static final long getOnPrimary() {
        return onPrimary;
    }

    public static final long getSurfaceDisabled() {
        return surfaceDisabled;
    }

    public static final long getPrimaryContainer() {
        return primaryContainer;
    }

    public static final long getSecondaryContainer() {
        return secondaryContainer;
    }

    public static final long getOnTertiary() {
        return onTertiary;
    }

    public static final long getPrimaryFixedDim() {
        return primaryFixedDim;
    }

    public static final long getOnTertiaryFixed() {
        return onTertiaryFixed;
    }

    public static final long getOutline() {
        return outline;
    }

    public static final long getOutlineInverse() {
        return outlineInverse;
    }

    public static final long getTertiaryContainer() {
        return tertiaryContainer;
    }

    public static final long getOnSurfaceVariant() {
        return onSurfaceVariant;
    }

    public static final long getOnBackground() {
        return onBackground;
    }

    public static final long getInverseSurface() {
        return inverseSurface;
    }

    public static final long getSurfaceContainerDim() {
        return surfaceContainerDim;
    }

    public static final long getOnSecondaryFixedVariant() {
        return onSecondaryFixedVariant;
    }

    public static final long getSurfaceDim() {
        return surfaceDim;
    }

    public static final long getSurfaceTint() {
        return surfaceTint;
    }

    public static final long getTransparentWhite() {
        return transparentWhite;
    }

    public static final long getSurfaceHover() {
        return surfaceHover;
    }

    public static final long getOnSecondaryFixed() {
        return onSecondaryFixed;
    }

    public static final long getSurfaceSelected() {
        return surfaceSelected;
    }

    public static final long getOnPrimaryFixedVariant() {
        return onPrimaryFixedVariant;
    }

    public static final long getSurfaceBright() {
        return surfaceBright;
    }

    public static final long getScrimTint() {
        return scrimTint;
    }

    public static final long getBackground() {
        return background;
    }

    public static final long getInverseOnSurface() {
        return inverseOnSurface;
    }

    public static final long getSurfaceContainerHigh() {
        return surfaceContainerHigh;
    }

    public static final long getSurfacePressed() {
        return surfacePressed;
    }

    public static final long getSurfaceMuted() {
        return surfaceMuted;
    }

    public static final long getSurfaceContainer() {
        return surfaceContainer;
    }

    public static final long getSurfaceContainerHighest() {
        return surfaceContainerHighest;
    }

    public static final long getSurfaceContainerLowest() {
        return surfaceContainerLowest;
    }

    public static final long getSurfaceContainerLow() {
        return surfaceContainerLow;
    }

    public static final long getOnError() {
        return onError;
    }

    public static final long getTertiaryFixed() {
        return tertiaryFixed;
    }

    public static final long getShadow() {
        return shadow;
    }

    public static final long getPrimary() {
        return primary;
    }

    public static final long getOnSecondary() {
        return onSecondary;
    }

    public static final long getTertiary() {
        return tertiary;
    }

    public static final long getSurfaceVariant() {
        return surfaceVariant;
    }

    public static final long getSecondaryFixed() {
        return secondaryFixed;
    }

    public static final long getOnSurfaceDisabled() {
        return onSurfaceDisabled;
    }

    public static final long getErrorContainer() {
        return errorContainer;
    }

    public static final long getOnErrorContainer() {
        return onErrorContainer;
    }

    public static final long getOnSurfaceInverse() {
        return onSurfaceInverse;
    }

    public static final long getScrim() {
        return scrim;
    }

    public static final long getOnSurface() {
        return onSurface;
    }

    /**
     * Java runs these initializers in textual order when the class first loads, before any getter
     * can return. Their position below the getters therefore does not matter. No field reads
     * another, so they can also be reordered among themselves.
     */
    private static final long surfaceTint = F_2.c(4293848814L);
    private static final long primaryContainer = F_2.c(4284612846L);
    private static final long secondaryContainer = F_2.c(4281794739L);
    private static final long tertiaryContainer = F_2.c(4278442693L);
    /**
     * Several fields share the same literal. Changing one of them does not change the others,
     * because each is a separate field.
     */
    private static final long inverseSurface = F_2.c(4280770800L);
    private static final long inverseOnSurface = F_2.c(4280770800L);
    /**
     * Some fields go through b with an int literal and the rest through c with a long literal.
     * Moving a value from one form to the other changes which overload receives it, so keep each
     * literal with its own call.
     */
    private static final long scrim = F_2.b(220684528);
    private static final long outlineVariant = F_2.c(4278200420L);
    private static final long surfaceBright = F_2.c(4294967295L);
    private static final long errorContainer = F_2.c(4293980403L);
    private static final long onErrorContainer = F_2.c(4294111728L);
    private static final long onPrimaryContainer = F_2.c(4288190102L);
    private static final long onSecondaryContainer = F_2.c(2157483670L);
    private static final long onTertiaryContainer = F_2.c(3868759702L);
    private static final long shadow = F_2.c(4291611852L);
    private static final long onSurfaceVariant = F_2.c(4279834905L);
    private static final long onBackground = F_2.c(2149128473L);
    private static final long surfaceDim = F_2.c(4285624689L);
    private static final long onSurface = F_2.c(4293980403L);
    private static final long surfaceContainerLow = F_2.c(4293525546L);
    private static final long surfaceContainerLowest = F_2.c(4280770800L);
    private static final long surfaceContainerHigh = F_2.c(3324469488L);
    private static final long surfaceContainerHighest = F_2.c(4294967295L);
    private static final long surfaceContainer = F_2.c(4294338056L);
    private static final long background = F_2.c(4278190080L);
    private static final long onPrimary = F_2.c(4285624689L);
    private static final long primaryFixed = F_2.b(1285068438);
    private static final long primaryFixedDim = F_2.b(520093696);
    private static final long surfaceVariant = F_2.c(4293256677L);
    private static final long onPrimaryFixed = F_2.c(4294967295L);
    private static final long onPrimaryFixedVariant = F_2.c(4294967295L);
    private static final long onSecondaryFixed = F_2.c(4294506744L);
    private static final long onError = F_2.c(4278200420L);
    private static final long onSurfaceInverse = F_2.c(4280770800L);
    private static final long outline = F_2.c(4288190102L);
    private static final long outlineInverse = F_2.c(4294128983L);
    private static final long surfaceContainerLowestDim = F_2.c(4292214810L);
    private static final long surfaceMuted = F_2.c(4294338056L);
    private static final long surfaceSubtle = F_2.c(4294338056L);
    private static final long transparentWhite = F_2.b(16777215);
    private static final long onTertiary = F_2.c(4293525546L);
    private static final long error = F_2.c(4294954496L);
    private static final long tertiaryFixed = F_2.c(4280756007L);
    private static final long surfaceContainerDim = F_2.c(4285624689L);
    private static final long primary = F_2.c(2154918257L);
    private static final long onSecondary = F_2.c(4281545523L);
    private static final long secondaryFixed = F_2.c(4294243572L);
    private static final long tertiary = F_2.c(4285887861L);
    private static final long scrimTint = F_2.b(1728053247);
    private static final long surfaceHover = F_2.c(4290906634L);
    private static final long surfacePressed = F_2.c(4278246894L);
    private static final long surfaceSelected = F_2.c(4290895342L);
    private static final long surfaceDisabled = F_2.c(4280624421L);
    private static final long onSurfaceDisabled = F_2.c(4278213674L);
    private static final long onTertiaryFixed = F_2.c(4288858343L);
    private static final long onSecondaryFixedVariant = F_2.c(4279710312L);
}
