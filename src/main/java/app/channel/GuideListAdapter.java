/*
 * Fills guide list rows from Size2 items: width is set as the title, and height is set as the
 * description unless it is -1.
 */
package app.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitra.neteye_ds.R;

import app.geometry.Size2;

import java.util.ArrayList;

public final class GuideListAdapter extends ArrayAdapter {

    /**
     * The same layout id is also passed to the superclass constructor.
     */
    public final int layoutRes = R.layout.layout_guide_list_item;

    public GuideListAdapter(Context context, ArrayList items) {
        super(context, R.layout.layout_guide_list_item, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Size2 e = (Size2)getItem(position);

        // A fresh row is inflated on every call and convertView is ignored. The null root means
        // the XML root's layout params are not applied.
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, null);
        ImageView imgIcon = (ImageView)view.findViewById(R.id.imgItemIcon);
        TextView textTitle = (TextView)view.findViewById(R.id.txtItemTitle);
        TextView textDesc = (TextView)view.findViewById(R.id.txtItemDesc);

        textTitle.setText(e.width);
        // -1 marks "no description", so the text view keeps whatever its layout defines.
        if (e.height != -1) {
            textDesc.setText(e.height);
        }

        return view;
    }
}
