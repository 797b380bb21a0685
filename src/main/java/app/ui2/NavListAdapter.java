/*
 * Feeds a RecyclerView of navigation rows. Each row inflates item_user_center, and binding pairs
 * the title at a position in items with the icon at the same position in iconIds, then attaches a
 * click listener built from this adapter and that position. The list is supplied by assigning
 * items from outside, and a null list counts as zero rows.
 */
package app.ui2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.Nav_Bar;

import java.util.List;

public final class NavListAdapter extends RecyclerView.Adapter<NavListAdapter.NavItemViewHolder> {
    /**
     * Indexed by row position alongside items, so items may hold at most these 14 entries; a 15th
     * row would read past the array.
     */
    public final int[] iconIds = {
            R.mipmap.weixin_icon_48, R.mipmap.refund_50,
            R.mipmap.my_reward_manage, R.mipmap.my_reward_manage,
            R.mipmap.my_reward_manage, R.mipmap.my_reward_manage,
            R.mipmap.my_reward_manage, R.mipmap.report,
            R.mipmap.grant, R.mipmap.cancel_account,
            R.mipmap.shopping,   R.mipmap.about_us,
            R.mipmap.my_reward_manage, R.mipmap.my_reward_manage
    };

    public final Context context;
    public List<String> items;

    public NavListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Looks up the row's root layout and nav bar once, so binding does not search the view tree
     * again.
     */
    public final class NavItemViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout rootLayout;
        public final Nav_Bar navBar;

        public NavItemViewHolder(View view) {
            super(view);
            this.rootLayout = view.findViewById(R.id.root_view);
            this.navBar = view.findViewById(R.id.item_nav_bar);
        }
    }

    @Override
    public final int getItemCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(NavItemViewHolder holder, @SuppressLint("RecyclerView") int position) {
        int resourceId = this.iconIds[position];
        String title = this.items.get(position);
        holder.navBar.backIcon.setImageResource(resourceId);
        holder.navBar.titleView.setText(title);
        // A new listener is set on every bind, so a recycled row drops the listener of its former
        // position.
        holder.rootLayout.setOnClickListener(new MenuItemClickListener(this, position));
    }

    @Override
    public final NavItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NavItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center, parent, false));
    }
}
