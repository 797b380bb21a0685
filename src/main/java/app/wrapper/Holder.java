/*
 * Presenter subclass that only carries a value and returns a null manager.
 */
package app.wrapper;

import manager.BaseManager;
import base.BasePresenter;

public final class Holder extends BasePresenter {
    public final Object value;

    @Override
    public final BaseManager getManager() {
        return null;
    }

    public Holder(Object value, int i) {
        this.value = value;
    }
}
