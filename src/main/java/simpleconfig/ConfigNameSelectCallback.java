/*
 * Links the config-name list adapter's listener to the name selection activity by keeping a
 * reference to that activity.
 */
package simpleconfig;

import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.ConfigNameSelActivity;

import configselect.ConfigNameAdapter;

public final class ConfigNameSelectCallback implements ConfigNameAdapter.ConfigNameListener {
    
    public final ConfigNameSelActivity activity;

    public ConfigNameSelectCallback(ConfigNameSelActivity activity) {
        this.activity = activity;
    }
}
