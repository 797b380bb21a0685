/*
 * Presenter whose getManager returns null, so no manager stands behind it.
 */
package app.stub;

import base.BasePresenter;
import manager.BaseManager;

/** 无 Model 的空 Presenter */
public final class EmptyPresenter extends BasePresenter {
    @Override
    public final BaseManager getManager() {
        return null;
    }
}
