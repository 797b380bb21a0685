/*
 * RecyclerView adapter that shows each drawable resource ID in items as an image in a
 * listitem_body_min row. The context and inflater are taken lazily from the first parent passed to
 * onCreateViewHolder and reused afterwards.
 */
package app.novel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.List;

public final class ImageAdapter extends  RecyclerView.Adapter {

 public LayoutInflater inflater;
 public Context context;
 public final List<Integer> items = new ArrayList<>();

 @Override
 public int getItemCount() {
  return items.size();
 }

 @Override
 public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
  // Holders of any other type are left unbound.
  if (holder instanceof ImageViewHolder) {
   ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
   int item = items.get(position);
   imageViewHolder.image.setImageResource(item);
  }
 }

 @Override
 public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
  // Created once on first use, so every later row reuses the first parent's context.
  if (context == null) {
   context = parent.getContext();
  }
  if (inflater == null) {
   inflater = LayoutInflater.from(context);
  }

  View itemView = inflater.inflate(R.layout.listitem_body_min, parent, false);
  return new ImageViewHolder(itemView);
 }

 public final class ImageViewHolder extends RecyclerView.ViewHolder {
  public final ImageView image;
  public ImageViewHolder(View itemView) {
   super(itemView);
   image = itemView.findViewById(R.id.iv_body);
  }
 }
}
