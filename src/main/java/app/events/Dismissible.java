package app.events;

import Uc.J_2;

/**
 * Neither member has a default body, so implementations must supply both.
 */
public interface Dismissible {
    J_2 getDismissEvent();

    void dismiss();
}
