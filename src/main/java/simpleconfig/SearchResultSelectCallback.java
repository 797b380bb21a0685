/*
 * Links the search-result adapter's listener to the config-name selection activity by keeping a
 * reference to that activity.
 */
package simpleconfig;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.ConfigNameSelActivity;

import configselect.SearchResultAdapter;

public final class SearchResultSelectCallback implements SearchResultAdapter.SearchResultListener {
    
    public final ConfigNameSelActivity activity;

    public SearchResultSelectCallback(ConfigNameSelActivity activity) {
        this.activity = activity;
    }
}
