/*
 * Turns a device capability reply from a network channel into a list of toggle rows on the
 * presenter and refreshes its view. A failed request shows a dialog instead. On success the JSON
 * text is parsed into Capabilities and stored as presenter.data. Each capability group is then
 * read by reflection into PushConfig rows, which are appended to presenter.items, sorted, and
 * redrawn.
 */
package app.device.ability

import android.text.TextUtils

import com.valvitra.neteye_ds.R

import java.util.Collections

import app.push.model.PushConfig
import app.response.ResponseReader
import model.Capabilities
import app.net.NetManager.ChannelCallback
import passdialog.DialogUtils

class DeviceDataCallback(val presenter: DeviceAbilityPresenter) :
        ChannelCallback<Any> {
    override fun onFailed(channelId: Int, msgId: Int, devId: String, jsonName: String?) {
        // The message id follows a colon, so msgId 5 shows the localized failure text followed by
        // ":5".
        val message = presenter.view!!.activity.getString(R.string.libfunsdk_operation_failed) + ":" + msgId
        DialogUtils.showMessage(presenter.view!!.activity, message, null)
    }

    override fun onSuccess(channelId: Int, jsonData: Any, devId: String) {
        val send = jsonData as String
        // An empty reply, or one that fails to parse, leaves presenter data, items and view
        // unchanged.
        if (TextUtils.isEmpty(send)) {
            return
        }
        val reader = ResponseReader(1)
        if (!reader.parseResponse(Capabilities::class.java, send)) {
            return
        }
        val capabilities = reader.value as Capabilities?
        presenter.data = capabilities
        capabilities!!
        // one entry per public field of each non-null capability group
        for (field in Capabilities::class.java.declaredFields) {
            try {
                // Null groups add no rows. For each non-null group, every public field becomes one
                // row: the group's class simple name is the title, the field name is the summary,
                // and the field value, cast to Boolean, is the enabled flag.
                val value: Any = field.get(presenter.data) ?: continue
                println("name:${value.javaClass.simpleName}")
                for (fieldChild in value.javaClass.fields) {
                    val value2 = fieldChild.get(value)
                    val pushConfig = PushConfig()
                    pushConfig.title = value.javaClass.simpleName
                    pushConfig.summary = fieldChild.name
                    pushConfig.isEnabled = value2 as Boolean
                    presenter.items!!.add(pushConfig)
                }
            } catch (illegalAccessException: IllegalAccessException) {
                illegalAccessException.printStackTrace()
            }
        }
        // Sorting runs after every row is added, so refresh draws the final order.
        Collections.sort(presenter.items, ChildNameComparator.INSTANCE)
        presenter.view!!.refresh()
    }
}
