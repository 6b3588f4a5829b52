package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ConnectionState {
    ONLINE,
    OFFLINE,
    WEAK_SIGNAL;

    /**
     * Constants in declaration order; reordering them changes this list and ordinals.
     */
    private static final EnumEntries<ConnectionState> entries = EnumEntriesKt.enumEntries(values());
    
    ConnectionState() {
    }
}
