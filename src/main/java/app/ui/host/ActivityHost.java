/*
 * Lets a component reach its hosting Android activity and ask it to refresh.
 */
package app.ui.host;

import android.app.Activity;

public interface ActivityHost {
    Activity getActivity();

    void refresh();
}
