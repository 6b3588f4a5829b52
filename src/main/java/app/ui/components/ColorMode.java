package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ColorMode {
    COLOR_DARK,
    COLOR_LIGHT;

    /**
     * Constants in declaration order; reordering them changes this list and ordinals.
     */
    private static final EnumEntries<ColorMode> entries = EnumEntriesKt.enumEntries(values());
    
    ColorMode() {
    }
}
