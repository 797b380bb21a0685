/*
 * Presenter whose getManager supplies the NetManager singleton; it adds nothing else.
 */
package devicelist;

import base.BasePresenter;
import manager.BaseManager;
import app.net.NetManager;

public class DevListModelFactory extends BasePresenter {
    @Override
    public BaseManager getManager() {
        return NetManager.getInstance();
    }
}
