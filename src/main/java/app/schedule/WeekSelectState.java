/*
 * Holds the state for a weekday selection: the context, a callback, an item list, and two maps of
 * selection flags keyed by integer index, all flags set to false at construction.
 */
package app.schedule;

import android.content.Context;

import app.weekselect.WeekSelectCallback;

import java.util.ArrayList;
import java.util.HashMap;

public final class WeekSelectState {

    public final Context context;

    public WeekSelectCallback callback;

    public HashMap<Integer, Boolean> firstGroupStates;
    public HashMap<Integer, Boolean> secondGroupStates;

    public ArrayList items;

    public WeekSelectState(Context context, WeekSelectCallback listener) {
        this.context = context;
        this.callback = listener;

        this.firstGroupStates = new HashMap<Integer, Boolean>();
        // The first group uses keys 0 to 2 and the second uses 3 to 6 plus 8; key 7 is in neither
        // map.
        this.firstGroupStates.put(0, false);
        this.firstGroupStates.put(1, false);
        this.firstGroupStates.put(2, false);

        this.secondGroupStates = new HashMap<Integer, Boolean>();
        this.secondGroupStates.put(3, false);
        this.secondGroupStates.put(4, false);
        this.secondGroupStates.put(5, false);
        this.secondGroupStates.put(6, false);
        this.secondGroupStates.put(8, false);
    }
}
