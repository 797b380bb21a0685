/*
 * Shows a list of config entries, each a Bundle whose "title" and "content" strings fill one row,
 * and marks the row whose content equals keyword with the colorRes text color and a check icon.
 * Tapping a row's content text looks that content up as a key in the selecting activity's configs
 * map. On a match it copies the entry's name, example and cmdId into the activity's intent,
 * returns it with RESULT_OK and finishes the activity. The listener field carries that activity,
 * so taps do nothing until it is set.
 */
package configselect;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import simpleconfig.ConfigNameSelectCallback;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.ConfigNameSelActivity;

import java.util.List;

public final class ConfigNameAdapter extends RecyclerView.Adapter {

    /**
     * Row data; a null list shows zero rows, and a null element binds nothing to its holder.
     */
    public List<Bundle> items;
    /**
     * When non-null this must be a ConfigNameSelectCallback, because the click handler casts it to
     * reach the activity.
     */
    public ConfigNameListener listener;
    /**
     * Text color given to the row whose content matches keyword; the constructor starts it at the
     * theme color resource ID.
     */
    public int colorRes;
    /**
     * Compared with each row's content by equals; a null keyword matches no row, since a null
     * content never reaches the comparison.
     */
    public String keyword;

    public ConfigNameAdapter() {
        colorRes = R.color.theme_color;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConfigNameViewHolder vh = (ConfigNameViewHolder) holder;
        Bundle data = items.get(position);
        if (data != null) {
            String title = data.getString("title");
            String content = data.getString("content");
            // An empty or missing title hides the title view; the text is cleared too because
            // holders are reused for other rows.
            if (TextUtils.isEmpty(title)) {
                vh.titleView.setText("");
                vh.titleView.setVisibility(View.GONE);
            } else {
                vh.titleView.setText(title);
                vh.titleView.setVisibility(View.VISIBLE);
            }
            // When content is null, the content view keeps the text, color and icon left by this
            // holder's previous binding.
            if (content != null) {
                if (content.equals(keyword)) {
                    vh.contentView.setTextColor(colorRes);
                    vh.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    // Non-matching rows are reset to black so a recycled holder that once showed
                    // the selection does not keep its color.
                    vh.contentView.setTextColor(ContextCompat.getColor(vh.contentView.getContext(), R.color.black));
                    vh.checkIcon.setVisibility(View.GONE);
                }
                vh.contentView.setText(content);
            }
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_adapter_search_bar, null);
        return new ConfigNameViewHolder(view);
    }

    public interface ConfigNameListener {


    }

    public final class ConfigNameViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleView;
        public final TextView contentView;
        public final ImageView checkIcon;

        public ConfigNameViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tv_title);
            contentView = view.findViewById(R.id.tv_content);
            checkIcon = view.findViewById(R.id.iv_check);
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // getAdapterPosition() is checked against items.size() before it is used as an index.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION && getAdapterPosition() < items.size()) {
                        Bundle bundle = items.get(getAdapterPosition());
                        if (listener != null) {
                            String configName = bundle.getString("content");
                            ConfigNameSelectCallback callback = (ConfigNameSelectCallback) listener;
                            ConfigNameSelActivity activity = callback.activity;
                            // A config name with no entry in configs makes the tap do nothing, and
                            // the activity stays open.
                            if (activity.configs.containsKey(configName)) {
                                Bundle bd = activity.configs.get(configName);
                                Intent intent = activity.getIntent();
                                // For example, content "wifi" mapped to a Bundle with name "a",
                                // example "{}" and cmdId 5 puts extras configName "wifi", jsonName
                                // "a", jsonData "{}" and cmdId 5 on the activity's own intent.
                                intent.putExtra("configName",configName);
                                intent.putExtra("jsonName", bd.getString("name"));
                                intent.putExtra("jsonData", bd.getString("example"));
                                intent.putExtra("cmdId", bd.getInt("cmdId"));
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    }
                }
            });
        }
    }
}
