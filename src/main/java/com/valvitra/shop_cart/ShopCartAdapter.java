/*
 * Backs a shopping-cart ListView: each row shows one ShopBean with a photo, HTML name and
 * description, price, a tappable quantity and a selection checkbox. Selection is kept twice, in
 * the static position-keyed map and in each bean's chosen flag, and the checkbox listener updates
 * both. Quantity edits go through a dialog whose +/- buttons and OK button post messages to the
 * adapter's own handler, which redraws the dialog field or the row. Totals, the all-selected flag
 * and deletions are reported outward through the Handler passed to the constructor as what-codes
 * 10, 11 and 12.
 */
package com.valvitra.shop_cart;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valvitra.neteye_ds.R;
import com.valvitra.utils.URLs;

import java.util.HashMap;
import java.util.List;

public class ShopCartAdapter extends BaseAdapter {
    protected static final String TAG = "ShopCartAdapter";
    /**
     * Working quantity of the open quantity dialog; the +/- buttons change it and OK takes the
     * field's value into it and writes it to the item.
     */
    private int number = 0;                                                                                     //数量
    private Context mContext;                                                                                   //内容上下文
    private List<ShopBean> shopBean_list;                                                                       //信息列表
    private EditText editText;
    /**
     * Outside receiver of the cart events: 10 carries the selected total as a float, 11 whether
     * every row is checked, and 12 the total after a delete.
     */
    private Handler mHandler;
    private ListView mListView;
    /**
     * Static, so every adapter instance shares one map, and constructing a new adapter replaces
     * it; keys are list positions, not product ids.
     */
    private static HashMap<Integer, Boolean> isSelected;                                                        //用来控制CheckBox的选中状况
    private LayoutInflater inflater;

    public ShopCartAdapter(Context context, List<ShopBean> list, Handler _mHandler, ListView _mListView) {
        shopBean_list = list;
        mContext = context;
        mHandler = _mHandler;
        mListView = _mListView;
        inflater = LayoutInflater.from(mContext);
        isSelected = new HashMap<>();
        // 初始化数据
        initDate();
        // 10: 总价更新, 11: 全选状态变化
        mHandler.sendMessage(mHandler.obtainMessage(10,getTotalPrice()));
        mHandler.sendMessage(mHandler.obtainMessage(11,isAllSelected()));
    }

    // 初始化isSelected的数据
    private void initDate() {
        // Each position starts with its bean's chosen flag, so a list of three beans yields keys
        // 0, 1 and 2.
        for (int i = 0; i < shopBean_list.size(); i++) {
            getIsSelected().put(i, shopBean_list.get(i).isChoosed());
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
    }

    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
        ShopCartAdapter.isSelected = isSelected;
    }

    @Override
    public int getCount() {
        return shopBean_list.size();
    }

    @Override
    public Object getItem(int position) {
        return shopBean_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ShopBean shopBean = shopBean_list.get(position);
        // Rows are recycled: a new view is inflated and its children cached in a ViewHolder only
        // when none is offered, otherwise the cached holder is reused and every field below is
        // reset for the new position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.shop_cart_item, null);
            holder = new ViewHolder();
            holder.shop_photo = (ImageView) convertView.findViewById(R.id.shop_photo);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_description = (TextView) convertView.findViewById(R.id.shop_description);
            holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
            holder.shop_number = (TextView) convertView.findViewById(R.id.shop_number);
            holder.shop_check = (CheckBox) convertView.findViewById(R.id.shop_check);
            holder.shop_delete = (Button) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The server base, a fixed folder and the bean's picture name form the URL; Glide shows
        // the placeholder while loading, the warning drawable on failure, and caches the fetched
        // source data on disk.
        String ImgPath = URLs.Master_Server + "/goods_img/" + shopBean.getShopPicture() ;
        Log.i(TAG,"图像："+ImgPath);
        if (!ImgPath.equals("")){
            Glide.with(mContext)
                    .load(ImgPath)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .placeholder(R.drawable.empty_photo)
                    .error(R.drawable.warning)
                    .thumbnail(Glide.with(mContext).load(R.drawable.thumb))
                    .into(holder.shop_photo);
        }

        holder.shop_name.setText(Html.fromHtml(shopBean.getProductName()) );
        holder.shop_description.setText(Html.fromHtml(shopBean.getShopDescription()));
        holder.shop_price.setText("￥" + shopBean.getShopPrice());
        // Each tappable view carries its position in its tag, which the listeners read back
        // instead of capturing the position.
        holder.shop_number.setTag(position);
        holder.shop_number.setText(String.valueOf(shopBean.getQuantity()));
        holder.shop_number.setOnClickListener(new ShopNumberClickListener());
        holder.shop_check.setTag(position);
        // The tag is set first, so if a listener left on a recycled view fires during setChecked,
        // it writes the state under this position and that state equals the value just read from
        // the map.
        holder.shop_check.setChecked(getIsSelected().get(position));
        holder.shop_check.setOnCheckedChangeListener(new CheckBoxChangedListener());
        holder.shop_delete.setTag(position);
        holder.shop_delete.setOnClickListener(new ShopDeleteClickListener());
        return convertView;
    }

    private final class ViewHolder {                                                                       //保存界面的ViewHolder
        public ImageView shop_photo;
        public TextView shop_name;
        public TextView shop_description;
        public TextView shop_price;
        public TextView shop_number;
        public CheckBox shop_check;
        public Button shop_delete;
    }

    private final class ShopNumberClickListener implements View.OnClickListener {               //显示更新商铺数量对话框
        @Override
        public void onClick(View v) {                                                                      //数量按钮点击事件
            TextView t = (TextView) v;
            // The row's visible text, not the bean, seeds the dialog, so it starts from whatever
            // quantity the row last showed.
            int n = Integer.valueOf(t.getText().toString());
            showDialog(n, t);
        }
    }

    /**
     * Builds a dialog with a numeric field and +/- buttons; the field and the shared number are
     * reset on each call, so only the most recently opened dialog is driven by the buttons.
     */
    private void showDialog(int num, final TextView t) {                                                       //定义AlertDialog.Builder对象
        //得到自定义对话框
        View DialogView = inflater.inflate(R.layout.number_update, null);
        Button btnSubtract = (Button) DialogView.findViewById(R.id.numSub);
        Button btnAdd = (Button) DialogView.findViewById(R.id.numAdd);
        editText = (EditText) DialogView.findViewById(R.id.edt);

        editText.setText(String.valueOf(num));
        btnSubtract.setOnClickListener(new ButtonClickListener());
        btnAdd.setOnClickListener(new ButtonClickListener());
        // Starting the working value at the row's quantity lets +/- step from it; for example, 3
        // and two taps on + gives 5.
        number = num;
        new AlertDialog.Builder(mContext).setView(DialogView)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int position = (int) t.getTag();
                        // The field holds the quantity, typed or set by +/-; an empty entry keeps
                        // the last.
                        try {
                            number = Integer.parseInt(editText.getText().toString());
                        } catch (NumberFormatException e) {
                        }
                        // The new quantity goes into the bean first, so the total computed when
                        // message 1 is handled already includes it.
                        shopBean_list.get(position).setQuantity(number);
                        // Message 1 carries the row's TextView; the row text is set from number
                        // when the message is handled, not here.
                        handler.sendMessage(handler.obtainMessage(1, t));
                    }
                })
                .setNegativeButton("取消", null).create().show();
    }

    private final class ButtonClickListener implements View.OnClickListener {                                    //增减数按钮点击事件类
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.numSub) {
                // The - button stops at 1, so it can't take the quantity to zero or below, though
                // typing in the field still can.
                if (number > 1) {
                    number--;
                    handler.sendEmptyMessage(2);
                }
            } else if (v.getId() == R.id.numAdd) {
                number++;
                handler.sendEmptyMessage(2);
            }
        }
    }

    // 1: 确认数量后刷新列表项, 2: 刷新对话框中的数量
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 writes the confirmed quantity into the row and sends the new total
            // outward; message 2 copies the working number into the open dialog's field after a
            // +/- tap.
            if (msg.what == 1) {
                TextView v = (TextView) msg.obj;
                v.setText(String.valueOf(number));
                mHandler.sendMessage( mHandler.obtainMessage(10,getTotalPrice()) );
            } else if (msg.what == 2) {
                editText.setText(String.valueOf(number));
            }
        }
    };

    private final class ShopDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The position comes from the button's tag, set in getView.
            int n = Integer.valueOf((Integer)view.getTag());
            Log.i(TAG,"删除第"+String.valueOf(n) + " 个" );
            // Removal is made from the static cart list in ShoppingCanst, and the total sent with
            // code 12 is computed from the list this adapter was given.
            ShoppingCanst.ShopCart_List.remove(n);
            // 12: 商品已删除
            mHandler.sendMessage( mHandler.obtainMessage(12,getTotalPrice()) );
        }
    }

    private final class CheckBoxChangedListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = (Integer) buttonView.getTag();
            // Map and bean flag are both updated, so the next redraw and the next total agree with
            // the checkbox.
            getIsSelected().put(id, isChecked);                                                                         //保存CheckBox的状态
            shopBean_list.get(id).setChoosed(isChecked);
            mHandler.sendMessage( mHandler.obtainMessage(10,getTotalPrice()) );
            mHandler.sendMessage(mHandler.obtainMessage(11,isAllSelected()));
        }
    }

    private float getTotalPrice() {                                                                           //获取总价的方法，遍历list没选中的不累加
        // Only chosen beans count, each as quantity times price; for example, 2 at 9.5 chosen and
        // 1 at 4 unchosen gives 19.0.
        float totalPrice = 0;
        for (int i = 0; i < shopBean_list.size(); i++) {
            ShopBean store = shopBean_list.get(i);
            if (store.isChoosed()) {
                totalPrice += store.getQuantity() * store.getShopPrice();
            }
        }
        return totalPrice;
    }

    private boolean isAllSelected(){
        // Reads the map rather than the beans and returns false at the first unchecked position;
        // an empty list returns true.
        for (int i = 0 ; i< shopBean_list.size();i++){
            if (getIsSelected().get(i))
            {
            }
            else
            {
                return false;
            }
        }
        return true;
    }
}
