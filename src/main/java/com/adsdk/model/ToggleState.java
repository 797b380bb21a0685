/*
 * Mutable holder that pairs a label with an enabled flag; the label has a setter but no getter and
 * is read through its public field.
 */
package com.adsdk.model;

import com.lorradex.annotations.Metadata;

@Metadata({0, 1, 347, 1313})
public class ToggleState {

    public String label;

    public boolean enabled;

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
