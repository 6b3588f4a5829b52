/*
 * Declares id lookup and toggling, each returning a Google Play services Task.
 */
package app.model.api;

import com.google.android.gms.tasks.Task;

public interface Toggleable {
    Task getId();
    Task toggle(boolean selected);
}
