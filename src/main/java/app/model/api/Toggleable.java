package app.model.api;

import p5.l_2;

/**
 * Callers pass the target selection state explicitly to toggle.
 */
public interface Toggleable {
    l_2 getId();
    l_2 toggle(boolean selected);
}
