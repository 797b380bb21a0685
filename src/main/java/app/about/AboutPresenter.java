/*
 * Drives the device about screen. It holds the device id and a DeviceConfigHandler built from it,
 * and getManager returns the NetManager singleton. Upgrade status codes and progress values are
 * mapped to the right-hand text of the upgrade row on a DevAboutActivity view.
 */
package app.about;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.config.about.view.DevAboutActivity;

import app.device2.DeviceConfigHandler;
import contract.AboutView;
import manager.BaseManager;
import app.net.NetManager;
import base.BasePresenter;

public final class AboutPresenter extends BasePresenter implements NetManager.Listener {
    /**
     * Last code passed to updateUpgradeStatus, stored even when that code changes no text.
     */
    public int upgradeState;
    public DeviceConfigHandler version;
    public final AboutView view;

    public AboutPresenter(AboutView aboutView) {
        this.view = aboutView;
    }

    @Override
    public final BaseManager getManager() {
        return NetManager.getInstance();
    }

    /**
     * getClass() on the manager throws NullPointerException if no manager is set.
     */
    @Override
    public final void setDevId(String devId) {
        ((NetManager) this.manager).getClass();
        this.version = new DeviceConfigHandler(devId);
        // The same string serves as version handler input and device id.
        this.devId = devId;
    }

    /**
     * States 1, 2 and 3 show a label, then ":" and the progress; for example, state 1 with
     * progress 45 gives the download label followed by ":45". State 10 shows the completed label
     * with no number, and any other state leaves the text as it was.
     */
    public final void updateProgress(int state, int progress) {
        String text;
        DevAboutActivity devAboutActivity = (DevAboutActivity) this.view;
        if (state == 1) {
            text = devAboutActivity.getString(R.string.download_dev_firmware) + ":" + progress;
        } else if (state == 2) {
            text = devAboutActivity.getString(R.string.upload_dev_firmware) + ":" + progress;
        } else if (state != 3) {
            if (state == 10) {
                devAboutActivity.upgradeItem.setRightText(devAboutActivity.getString(R.string.completed_dev_upgrade));
                return;
            }
            devAboutActivity.getClass();
            return;
        } else {
            text = devAboutActivity.getString(R.string.dev_upgrading) + ":" + progress;
        }
        devAboutActivity.upgradeItem.setRightText(text);
    }

    /**
     * Code 0 shows the already-latest label, and codes 1 and 2 both show the new-version prompt.
     * Any other code only updates upgradeState.
     */
    public final void updateUpgradeStatus(int state) {
        this.upgradeState = state;
        AboutView aboutView = this.view;
        if (state != 0) {
            if (state != 1 && state != 2) {
                return;
            }
            DevAboutActivity devAboutActivity = (DevAboutActivity) aboutView;
            devAboutActivity.upgradeItem.setRightText(devAboutActivity.getString(R.string.have_new_version_click_to_upgrade));
            return;
        }
        DevAboutActivity devAboutActivity = (DevAboutActivity) aboutView;
        devAboutActivity.upgradeItem.setRightText(devAboutActivity.getString(R.string.already_latest));
    }
}
