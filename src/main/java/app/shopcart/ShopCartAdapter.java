/*
 * Binds cart items to list rows that show an image, name, specification, price, count, a selection
 * checkbox and a delete button. Totals go to the activity's handler as message 10 (total price),
 * 11 (all-checked flag) and 12 (total after a delete). Selection is kept both in the static
 * checkedStates map, keyed by row position, and in each item's selected field, and a checkbox
 * change writes both. Tapping a count opens a dialog whose minus and plus buttons change the
 * shared quantity field and post message 2 to the internal handler, which redraws the dialog's
 * edit box. Confirming passes the row's TextView to ItemCountListener.
 */
package app.shopcart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity.MessageHandler;

import java.util.HashMap;
import java.util.List;

import util.ServerAddressHelper;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 商店购物车
 */

@SuppressLint("HandlerLeak")
public final class ShopCartAdapter extends BaseAdapter {
    /**
     * Positions in this list are also the keys of checkedStates and the tags stored on row views.
     */
    public final List<CartItem> items;
    public final Context context;
    public final LayoutInflater inflater;
    public final Handler updateHandler;
    /**
     * Static, so it is shared by every instance, and each constructor replaces it with a fresh
     * map.
     */
    public static HashMap<Integer, Boolean> checkedStates;
    /**
     * quantity and quantityEdit belong to the most recently opened quantity dialog and are
     * overwritten each time one opens.
     */
    public int quantity = 0;
    public EditText quantityEdit;

    @SuppressLint("UseSparseArrays")
    public ShopCartAdapter(Context context, final List items, MessageHandler initHandler) {
        this.items = items;
        this.context = context;
        this.updateHandler = initHandler;
        this.inflater = LayoutInflater.from(context);
        // Seeded with each item's selected flag, so getView and isAllChecked find a value for
        // every position.
        checkedStates = new HashMap<>();
        for (int i = 0; i < this.items.size(); i++)
            checkedStates.put(i, this.items.get(i).selected);
        // The initial total and all-checked flag are sent at once, so the activity shows them
        // before any row is touched.
        this.updateHandler.sendMessage(this.updateHandler.obtainMessage(10, getTotalPrice()));  //更新总价
        this.updateHandler.sendMessage(this.updateHandler.obtainMessage(11, isAllChecked()));  // 更新结算按钮
    }


    /**
     * Message 1 must carry a TextView as obj, which gets the current quantity before the total is
     * re-sent; message 2 only redraws the dialog's edit box.
     */
    public final Handler handler = new Handler() {
        //刷新购物车
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {            //更新数量显示并刷新总价
                ((TextView) msg.obj).setText(String.valueOf(quantity));
                updateHandler.sendMessage(updateHandler.obtainMessage(10, getTotalPrice()));
            } else if (msg.what == 2) { //点击+-减少和增加触发
                quantityEdit.setText(String.valueOf(quantity));
            }
        }
    };


    /**
     * Sums count times price over selected items, as a float; for example, selected items of count
     * 2 at 3.5 and count 1 at 10 give 17.0, while unselected items add nothing.
     */
    public final float getTotalPrice() {
        float sum = 0;
        for (int i = 0; i < items.size(); i++) {
            CartItem item = items.get(i);
            if (item.selected)
                sum += item.count * item.price;
        }
        return sum;
    }

    /**
     * Returns false at the first unchecked position and true otherwise, including for an empty
     * list; it reads checkedStates, not the items' flags.
     */
    public final boolean isAllChecked() {
        boolean isAllChecked = true;
        for (int i = 0; i < items.size(); i++) {
            if (checkedStates.get(i) == false)
                return !isAllChecked;
        }
        return isAllChecked;
    }

    public final class ViewHolder {
        public ImageView photo;
        public TextView name;
        public TextView description;
        public TextView price;
        public TextView number;
        public CheckBox checkBox;
        public Button deleteButton;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int pos, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        CartItem item = items.get(pos);
        // A new row view is inflated only when no recycled view is offered; its looked-up children
        // are kept in the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.shop_cart_item, null);
            holder.photo = view.findViewById(R.id.shop_photo);
            holder.name = view.findViewById(R.id.shop_name);
            holder.description = view.findViewById(R.id.shop_description);
            holder.price = view.findViewById(R.id.shop_price);
            holder.number = view.findViewById(R.id.shop_number);
            holder.checkBox = view.findViewById(R.id.shop_check);
            holder.deleteButton = view.findViewById(R.id.btn_delete);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        //开始绑定数据
        String imagefile = ServerAddressHelper.buildUrl("https://www.shop.example/", "/goods_img/" + item.storeId);              //显示图片
        Log.i("ShopCartAdapter", "图像：" + imagefile);
        // Glide shows the placeholder and a loading thumbnail until the image arrives, and caches
        // the downloaded data on disk.
        if (!imagefile.equals("")) {
            Glide.with(context).load(imagefile)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_drawable)
                    .centerCrop()
                    .thumbnail(Glide.with(context).load(R.drawable.loading))
                    .into(holder.photo);
        }
        // Name and specification are rendered as HTML, so markup in those strings is interpreted
        // rather than shown literally.
        holder.name.setText(Html.fromHtml(item.description));                   //显示内容
        holder.description.setText(Html.fromHtml(item.size));                   //显示尺寸
        holder.price.setText("￥" + item.price);                                //显示价格
        // Each binding stores the current position on the view, so listeners created for a
        // recycled row read the row it now shows.
        holder.number.setTag(pos);                                               //记下位置
        holder.number.setText(String.valueOf(item.count));          //显示数量
        holder.number.setOnClickListener(new NumberEditClickListener());      //绑定数量

        // The tag is set before setChecked, so a listener left from an earlier binding that fires
        // here reads this row's position and writes back the value just read.
        holder.checkBox.setTag(pos);
        holder.checkBox.setChecked(checkedStates.get(pos));
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener());

        holder.deleteButton.setTag(pos);
        holder.deleteButton.setOnClickListener(new DeleteClickListener());

        return view;
    }

    public final class QuantityClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            if (v.getId() == R.id.numSub) {       //减少
                // The count cannot go below 1 with the minus button, while the plus button has no
                // upper limit; clicks from any other view are ignored.
                if (quantity <= 1)      // 最小数量为1
                    return;
                quantity--;
            } else if (v.getId() == R.id.numAdd) {   //增加点击
                quantity++;
            } else return;

            handler.sendEmptyMessage(2);            // 输出刷新
        }
    }

    /**
     * 数量编辑
     */
    public final class NumberEditClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View view) {
            final TextView finalNumberText = (TextView) view;
            // 获取
            quantity = Integer.valueOf(finalNumberText.getText().toString());

            final View layout = inflater.inflate(R.layout.shop_cart_number_update, null);
            final Button addButton = layout.findViewById(R.id.numAdd);
            final Button subButton = layout.findViewById(R.id.numSub);
            // The field is replaced for every dialog, so message 2 always writes to the box of the
            // latest dialog.
            quantityEdit = layout.findViewById(R.id.edt);
            quantityEdit.setText(String.valueOf(quantity));

            subButton.setOnClickListener(new QuantityClickListener());     //减少点击
            addButton.setOnClickListener(new QuantityClickListener());   //增加点击

            // Only the positive button acts, handing this adapter and the row's TextView to
            // ItemCountListener; cancel just closes the dialog.
            new AlertDialog.Builder(context).setView(layout)
                    .setPositiveButton("确定", new ItemCountListener(ShopCartAdapter.this, finalNumberText))
                    .setNegativeButton("取消", null).create().show();
        }
    }

    /**
     * 删除购物车一个品种
     */
    public final class DeleteClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            // The position comes from the tag set when the row was bound.
            int pos = (int) v.getTag();
            Log.i("ShopCartAdapter", "删除第" + String.valueOf(pos) + " 个");
            // The entry is removed from CartManager.cartItems by position, and message 12 then
            // carries a total computed over this adapter's items list.
            CartManager.cartItems.remove(pos);
            updateHandler.sendMessage(updateHandler.obtainMessage(12, getTotalPrice()));  //删除品种更新总价
        }
    }


    /**
     * 购物车选择
     */
    public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both selection stores are updated before the total and all-checked flag are sent,
            // because getTotalPrice reads the items' flags and isAllChecked reads checkedStates.
            int pos = (int) buttonView.getTag();
            checkedStates.put(pos, isChecked);
            items.get(pos).selected = isChecked;
            updateHandler.sendMessage(updateHandler.obtainMessage(10, getTotalPrice()));  //总价
            updateHandler.sendMessage(updateHandler.obtainMessage(11, isAllChecked()));  // 结算
        }

    }
}
