/*
 * Shows one numbered page whose background and caption come from the fragment arguments. The
 * "color" list of resource IDs is indexed by the "item" int, and the caption shows that index plus
 * one.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;

public class PageFragment extends Fragment {
    public static final int DEFAULT_INDEX = 0x00;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_show, container, false);
    }

    /**
     * Arguments must be set before display. For example, item 2 uses color.get(2) and shows page
     * 3. Missing arguments or an item outside the list's range throw an exception.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ((FrameLayout) view.findViewById(R.id.fl_show)).setBackgroundResource((Integer) ((ArrayList) this.getArguments().getSerializable("color")).get(this.getArguments().getInt("item")));
        ((TextView) view.findViewById(R.id.tv_show)).setText("第 " + (this.getArguments().getInt("item") + 0x01) + " 个页面");
        super.onViewCreated(view, savedInstanceState);
    }
}
