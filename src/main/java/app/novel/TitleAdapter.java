/*
 * RecyclerView adapter that shows each string in its titles list as one listitem_title_min row.
 * The context and inflater come from the first parent seen in onCreateViewHolder and are kept for
 * later rows. The titles list is final and starts empty, so rows appear only after strings are
 * added in place and the adapter is notified.
 */
package app.novel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.List;

public final class TitleAdapter extends RecyclerView.Adapter {
   /**
    * The reference is final, so callers fill this list in place rather than replacing it.
    */
   public final List<String> titles = new ArrayList<>();
   public Context context;
   public LayoutInflater inflater;

   // 条目数量
   @Override
   public final int getItemCount() {
      return this.titles.size();
   }

   // 绑定标题文字
   @Override
   public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // This cast always holds, because onCreateViewHolder returns only TitleHolder instances.
      TitleAdapter.TitleHolder titleHolder = (TitleAdapter.TitleHolder) holder;
      CharSequence title = this.titles.get(position);
      titleHolder.titleView.setText(title);
   }

   // 创建标题条目
   @Override
   public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // The context is set before the inflater because LayoutInflater.from needs it.
      if (this.context == null) {
         this.context = parent.getContext();
      }

      if (this.inflater == null) {
         this.inflater = LayoutInflater.from(this.context);
      }

      return new TitleAdapter.TitleHolder(this.inflater.inflate(R.layout.listitem_title_min, parent, false));
   }

   public final class TitleHolder extends RecyclerView.ViewHolder {
      public final TextView titleView;

      public TitleHolder(View itemView) {
         super(itemView);
         this.titleView = (TextView) itemView.findViewById(R.id.tv_title);
      }
   }
}
