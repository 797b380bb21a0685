/*
 * Handles the answer to a device capability request for the given presenter. On success it parses
 * the JSON into Capabilities and stores the result on the presenter. It then uses reflection to
 * flatten the result into PushConfig items, one per public field of each non-null capability
 * group, sorts them by field name and tells the activity to refresh. On failure code -11301 it
 * shows the device password-error dialog, whose retry command requests the config again with a new
 * callback; any other code shows a failure message with the code appended.
 */
package app.pellania;

import android.content.Context;
import android.text.TextUtils;

import com.valvitra.neteye_ds.R;
import com.xm.activity.device.devset.ability.view.XMPellaNiaActivity;

import java.lang.reflect.Field;
import java.util.Collections;

import model.Capabilities;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.net.NetManager;
import app.push.model.PushConfig;
import app.response.ResponseReader;
import device.ChannelStreamInfo;
import passdialog.DialogUtils;

/**
 * 获取设备能力回调函数
 */
public final class PellaNiaCallback implements NetManager.ChannelCallback {

    public final PellaNiaPresenter presenter;

    public PellaNiaCallback(PellaNiaPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFailed(int msgId, int code, String devId, String extra) {
        if (code == -11301) {
            //密码错误
            DeviceInfo deviceInfo = DeviceManager.getInstance().getDevice(presenter.devId);
            // The dialog needs the device's key bundle, so without a known device or bundle the
            // failure is dropped silently.
            if (deviceInfo == null) {
                return;
            }
            ChannelStreamInfo keyBundle = deviceInfo.keyBundle;
            if (keyBundle == null) {
                return;
            }

            XMPellaNiaActivity activity = (XMPellaNiaActivity) presenter.activity;
            DialogUtils.showDevicePasswordError(activity, keyBundle, msgId, new SystemFunctionCommand(this));
        } else {
            Context context = (XMPellaNiaActivity) presenter.activity;
            String base = context.getString(R.string.libfunsdk_operation_failed);
            // Example: code -2 gives the localised failure text followed by ":-2".
            String errorMsg = base + ":" + code;

            XMPellaNiaActivity activity = (XMPellaNiaActivity) presenter.activity;
            DialogUtils.showMessage(activity, errorMsg, null);
        }
    }

    /**
     * 解析设备能力，用反射把每个能力对象的字段名和开关值转成列表项
     */
    @Override
    public void onSuccess(int msgId, Object data, String devId) {
        String json = (String) data;
        // When TextUtils.isEmpty returns true for the payload, nothing is parsed and the presenter is left
        // unchanged.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        ResponseReader reader = new ResponseReader(1);
        if (reader.parseResponse(Capabilities.class, json)) {
            Capabilities capabilities = (Capabilities) reader.value;
            presenter.capabilities = capabilities;

            // Each group is read inside its own try, so a group whose field can't be accessed is
            // skipped while the other groups still load.
            Field[] sonObjectFields = capabilities.getClass().getDeclaredFields();
            for (Field groupField : sonObjectFields) {
                try {
                    Object baseObject = groupField.get(presenter.capabilities);
                    if (baseObject != null) {
                        System.out.println("name:" + baseObject.getClass().getSimpleName());
                        // Only public fields of a group become items. The title is the group's
                        // simple class name and the summary is the field name, and each value is
                        // cast to Boolean, so every public field is treated as an on/off flag.
                        Field[] baseObjectFields = baseObject.getClass().getFields();
                        Object value = null;
                        for (Field field : baseObjectFields) {
                            value = field.get(baseObject);
                            PushConfig item = new PushConfig();
                            item.title = baseObject.getClass().getSimpleName();
                            item.summary = field.getName();
                            item.enabled = (Boolean) value;
                            // Items are appended to the presenter's list, which is not cleared
                            // here.
                            presenter.abilityItems.add(item);
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            //按照名字排序
            Collections.sort(presenter.abilityItems, new ItemNameComparator());
            // The sort orders items by field name alone, so items from different groups end up
            // interleaved. The casts here and above need the presenter's view to be an
            // XMPellaNiaActivity.
            XMPellaNiaActivity activity = (XMPellaNiaActivity) presenter.activity;
            activity.updateAbilities();
            activity.adapter.notifyDataSetChanged();
        }
    }
}
