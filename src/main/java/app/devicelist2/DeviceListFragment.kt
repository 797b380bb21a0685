/*
 * Shows a list of devices in a RecyclerView and opens XMPellaNiaActivity for the tapped one.
 * onCreateView gives the adapter the presenter's devList, shows a loading indicator, then asks the
 * CloudClient for device states with a DevListCallback built on the presenter. refreshList then
 * dismisses the loading dialog and redraws the rows. A tap stores the device id on the presenter
 * before the activity is launched.
 */
package app.devicelist2

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseDeviceFragment
import base.BaseActivity
import base.BasePresenter
import com.valvitra.neteye_ds.R
import com.xm.kotlin.device.devset.ability.view.XMPellaNiaActivity
import listener.DeviceClickListener
import presenter.DevListCallback
import presenter.DevListPresenterImpl
import account.manager.CloudClient
import adapter.DevListAdapter
import pl.droidsonroids.gif.c_2
import app.dialog.LoadingDialog

class DeviceListFragment : BaseDeviceFragment(), DeviceClickListener
{

    var recyclerView: RecyclerView? = null
    var adapter: DevListAdapter? = null

    override fun refreshList()
    {
        dismissLoadingDialog()

        // Refresh UI in recyclerview
        adapter!!.notifyDataSetChanged()
    }

    // An empty list leaves the view unchanged and does not dismiss the loading dialog.
    override fun onListEmpty()
    {
    }

    override fun onDeviceClick(view: View, devId: String)
    {
        // The cast assumes a DevListPresenterImpl, which createPresenter returns; any other
        // presenter type throws ClassCastException before the activity starts.
        var presenter: BasePresenter? = presenter
        (presenter as DevListPresenterImpl).selectedDevId = devId
        val intent = Intent(context,  XMPellaNiaActivity::class.java)

        // Send device id to XMPellaNiaActivity
        presenter?.let{
            // The id is read back from the presenter just set, so XMPellaNiaActivity receives the
            // tapped devId under the key "devId".
            intent.putExtra("devId", (it as DevListPresenterImpl).selectedDevId)
        }

        startActivity(intent)
    }

    override fun createPresenter(): BasePresenter?
    {
        return DevListPresenterImpl(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        rootView = inflater.inflate(R.layout.funsdk_xm_fragment_dev_list, null)
        recyclerView = rootView!!.findViewById(R.id.rv_dev_list)
        adapter = DevListAdapter(this)

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapter

        // The adapter and the state request are both given presenterImpl.devList, so the rows show
        // whatever that list holds when the adapter is notified.
        val presenterImpl: DevListPresenterImpl = presenter as DevListPresenterImpl
        adapter!!.devList = presenterImpl.devList
        adapter!!.notifyDataSetChanged()


        // A hosting base activity shows its own loading indicator; otherwise the fragment shows a dialog
        if (activity is BaseActivity<*>)
        {
            (activity as BaseActivity<*>).showLoadingDialog()
        } else
        {
            // If a class the dialog needs cannot be loaded, the NoClassDefFoundError is printed
            // and the list opens with no loading indicator.
            try
            {
                val loadingHead = c_2(context)
                loadingHead.setImageResource(R.drawable.gif_loading)

                loadingDialog = LoadingDialog.getInstance(context)
                loadingDialog!!.promptView.setTextColor(resources.getColor(R.color.default_normal_text_color))
                loadingDialog!!.dialog?.setCancelable(true)
                loadingDialog!!.show(activity!!.getString(R.string.libfunsdk_waiting))
            } catch (error: NoClassDefFoundError)
            {
                error.printStackTrace()
            }
        }

        // The !! throws if the presenter has no manager, and the cast throws unless that manager
        // is a CloudClient.
        val cloudClient = presenterImpl.manager!! as CloudClient
        cloudClient.requestDeviceStates(presenterImpl.devList, DevListCallback(presenterImpl))
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
    }
}
