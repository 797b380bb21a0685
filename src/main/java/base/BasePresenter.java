package base;

import manager.BaseManager;

/**
 * Base of the XM screens' presenters. Each presenter names its manager in getManager; the base
 * keeps it in manager when the presenter is built. devId is the device the screen works on.
 */
public abstract class BasePresenter {
    public BaseManager manager;
    public String devId;

    public BasePresenter() {
        this.manager = getManager();
    }

    public abstract BaseManager getManager();

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
