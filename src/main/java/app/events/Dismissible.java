/*
 * Declares a dismiss action and an accessor returning an okio Sink.
 */
package app.events;

import okio.Sink;

public interface Dismissible {
    Sink getDismissEvent();

    void dismiss();
}
