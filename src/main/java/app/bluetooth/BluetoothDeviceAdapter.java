/*
 * Shows a list of FileInfo entries in a RecyclerView, one row per entry, with the entry's path as
 * the row title and its label as the tip. Callers fill the public items list directly. Each row's
 * click handler looks up its entry by the holder's current adapter position and passes it to the
 * DeviceListener given at construction. The adapter never notifies itself of changes, so whoever
 * edits items must call the RecyclerView notify methods.
 */
package app.bluetooth;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.xm.ui.widget.ListSelectItem;

import app.listener2.DeviceListener;
import model.FileInfo;

import java.util.ArrayList;

public final class BluetoothDeviceAdapter extends RecyclerView.Adapter {

    /**
     * The click listener is wired once, when the holder is created, so the entry it reports is
     * resolved at click time rather than at bind time.
     */
    public final class DeviceHolder extends RecyclerView.ViewHolder {

        public final ListSelectItem nameView;

        public DeviceHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.lsi_dev_bluetooth_name);
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION is returned while a row is being removed or before a pending
                    // data change has been laid out; the click is dropped then instead of indexing
                    // items with -1.
                    int index = getAdapterPosition();
                    if (index == RecyclerView.NO_POSITION) {
                        return;
                    }
                    FileInfo item = (FileInfo) items.get(index);
                    if (listener != null) {
                        listener.onConfigLoaded(item);
                    }
                }
            });
        }
    }

    /**
     * Raw list; every element is cast to FileInfo on bind and on click.
     */
    public final ArrayList items = new ArrayList();// 设备列表的集合

    /**
     * May be null, in which case row clicks do nothing.
     */
    public final DeviceListener listener;

    public BluetoothDeviceAdapter(DeviceListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DeviceHolder deviceholder = (DeviceHolder) holder;
        FileInfo itemBean = (FileInfo) items.get(position);
        deviceholder.nameView.setTitle(itemBean.path);
        deviceholder.nameView.setTip(itemBean.label);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        Context context = parent.getContext();
        // With a null parent, the root's layout attributes from the XML are not applied;
        // RecyclerView gives the row default layout params when it attaches the row.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_dev_bluetooth_list, null);
        return new DeviceHolder(view);
    }
}
