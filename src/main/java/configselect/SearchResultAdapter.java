/*
 * Lists search results given as HTML strings, rendering each through Html.fromHtml, and shows a
 * check icon on the row whose rendered plain text equals selectedText. Tapping a row strips every
 * occurrence of prefix and suffix from the raw HTML string to get back the config name. If the
 * listener's activity has that name in its configs, the entry's name, example and cmdId go into
 * the activity's intent, which is returned with RESULT_OK before the activity finishes.
 */
package configselect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import simpleconfig.SearchResultSelectCallback;

import com.valvitra.neteye_ds.R;
import com.valvitra.xm_sdk.ui.device.config.simpleconfig.view.ConfigNameSelActivity;

import java.util.List;

public final class SearchResultAdapter extends RecyclerView.Adapter {

    /**
     * Raw HTML for each row; a null list shows zero rows.
     */
    public List<String> items;
    /**
     * When non-null this must be a SearchResultSelectCallback, since the click handler casts it to
     * reach the activity.
     */
    public SearchResultListener listener;
    /**
     * Matched against the rendered text, so markup inside an item does not stop a match.
     */
    public String selectedText;
    /**
     * Must be non-null when a row is tapped, as String.replace throws NullPointerException on a
     * null target; the same holds for suffix.
     */
    public String prefix;
    public String suffix;

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SearchResultViewHolder vh = (SearchResultViewHolder) holder;
        String item = items.get(position);
        Spanned spanned = Html.fromHtml(item);
        vh.resultView.setText(spanned);
        vh.checkIcon.setVisibility(vh.resultView.getText().toString().equals(selectedText) ? View.VISIBLE : View.GONE);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.xm_ui_adapter_search_result, null);
        return new SearchResultViewHolder(view);
    }

    public interface SearchResultListener {

    }

    public final class SearchResultViewHolder extends RecyclerView.ViewHolder {

        public final TextView resultView;
        public final ImageView checkIcon;

        public SearchResultViewHolder(View view) {
            super(view);
            resultView = view.findViewById(R.id.tv_result);
            checkIcon = view.findViewById(R.id.iv_check);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // The lower bound also rejects NO_POSITION, which is negative, so a tap during
                    // a layout change is ignored.
                    if (getAdapterPosition() >= 0 && getAdapterPosition() < items.size() && listener != null) {
                        String html = items.get(getAdapterPosition());
                        if (html!=null){
                            // With prefix "<b>" and suffix "</b>", the item "ca<b>me</b>ra"
                            // becomes "camera", the key then looked up in configs.
                            String configName = html.replace(prefix, "");
                            configName = configName.replace(suffix,"");
                            SearchResultSelectCallback callback = (SearchResultSelectCallback) listener;
                            ConfigNameSelActivity activity = callback.activity;
                            // A name with no entry in configs leaves the activity open and does
                            // nothing.
                            if (activity.configs.containsKey(configName)) {
                                Bundle bd = activity.configs.get(configName);
                                Intent intent = activity.getIntent();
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
