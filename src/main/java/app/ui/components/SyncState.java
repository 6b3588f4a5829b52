package app.ui.components;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SyncState {
    ONLINE,
    PAUSED,
    OFFLINE,
    NO_DEVICES;

    /**
     * Constants in declaration order; reordering them changes this list and ordinals.
     */
    private static final EnumEntries<SyncState> entries = EnumEntriesKt.enumEntries(values());
    
    SyncState() {
    }
}
