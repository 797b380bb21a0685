/*
 * Records the device list's scroll position: once scrolling stops, the index of the first visible
 * row is written to the shared AppState.selectedMode field.
 */
package app.channel2;

import android.widget.AbsListView;

public final class ListScrollPositionListener implements AbsListView.OnScrollListener {
    public final DeviceSelectDialog owner;

    public ListScrollPositionListener(DeviceSelectDialog owner) {
        this.owner = owner;
    }

    /**
     * Left empty, because positions during a scroll are not recorded.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // The first visible row is stored only once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE) {
            AppState.selectedMode = owner.deviceListView.getFirstVisiblePosition();
        }
    }
}
