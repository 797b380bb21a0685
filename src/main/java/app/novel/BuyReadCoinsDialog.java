/*
 * Shows a dialog that lists reading-coin packages, where each row can start an Alipay or WeChat
 * payment for that package. The constructor starts a background login, fills the static `coins`
 * array with five default packages if it is still null, and attaches `CoinAdapter` to the list.
 * Each row's payment handler removes "￥" from the package price and parses the rest as yuan. It
 * then starts the matching payment and dismisses the dialog. `wxInstalled` is read once at
 * construction, and the adapter uses it to hide the WeChat button on every row.
 */
package app.novel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.alipay.ReadingCoinPayTask;
import app.wechat.ApiUrls;
import app.dbsync.DeviceDatabase;
import app.wechat.AppUtils;
import app.wechat.StoragePaths;
import app.wechat.WeiXinUtil;
import com.valvitra.neteye_ds.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuyReadCoinsDialog extends Dialog implements View.OnClickListener {

    public final Context context;

    /**
     * Set only in the constructor and read by `getView`, so the WeChat button stays hidden for
     * this dialog even if WeChat is installed while the dialog is open.
     */
    public boolean wxInstalled = false;

    public BuyReadCoinsDialog(NovelChapterActivity activity, String info) {

        super(activity, R.style.dialog_charge);
        context = activity;
        setContentView(R.layout.dialog_buy_read_coins);
        // The `info` argument is only logged and does not change what the dialog shows.
        Log.i("Buy_ReadCoins_Dlg", "弹出购买阅读币窗口：" + info);

        if (WeiXinUtil.isWeiXinInstalled(activity)) {
            wxInstalled = true;
        }
        TextView tvAppName         = findViewById(R.id.tv_weixinpay_title);
        ReadCoinsListener callback = new ReadCoinsListener();
        int loginStatus = NovelDbHelper.status;
        // The login runs on its own thread and the dialog does not wait for it; `LoginThread`
        // passes the parsed login result to this callback on that worker thread.
        new LoginThread(activity, callback).start();

        // `coins` is static, so only the first dialog in the process builds this list and later
        // dialogs reuse the same array; packages placed there by other code are shown as they are.
        if (coins == null) {
            List<CoinPackage> coinPackages = new ArrayList<>();
            CoinPackage package1 = new CoinPackage();
            // Prices must be "￥" followed by a decimal number, because both payment handlers strip
            // "￥" and parse the rest, so "￥30.00" becomes 30.0. The discount text is only
            // displayed.
            package1.title = "100阅读币";
            package1.price = "￥1.00";
            package1.discount = "原价，无折扣";
            coinPackages.add(package1);

            CoinPackage package2 = new CoinPackage();
            package2.title = "1000阅读币";
            package2.price = "￥10.00";
            package2.discount = "原价，无折扣";
            coinPackages.add(package2);

            CoinPackage package5 = new CoinPackage();
            package5.title = "4000阅读币";
            package5.price = "￥30.00";
            package5.discount = "7.5折";
            coinPackages.add(package5);

            CoinPackage package7 = new CoinPackage();
            package7.title = "8000阅读币";
            package7.price = "￥50.00";
            package7.discount = "6.25折";
            coinPackages.add(package7);

            CoinPackage package8 = new CoinPackage();
            package8.title = "16000阅读币";
            package8.price = "￥80.00";
            package8.discount = "5折";
            coinPackages.add(package8);

            // The array is sized to the list, so `getCount` returns 5 for the default packages.
            coins = new CoinPackage[coinPackages.size()];
            coinPackages.toArray(coins);
        }
        ListView listView = findViewById(R.id.list_view);
        listView.setAdapter(new CoinAdapter());
        listView.setOnItemClickListener(new CoinPackageClickListener(this));
        listView.setVisibility(View.VISIBLE);

        ImageButton btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        setCancelable(true);
    }

    /**
     * Every click dismisses the dialog first; both switch branches only break, so the close button
     * behaves like any other view.
     */
    @Override
    public void onClick(View v) {
        Log.i("Buy_ReadCoins_Dlg", "onItemClick:");
        dismiss();
        switch (v.getId()) {
            case R.id.btn_close:
                break;
            default:
                break;
        }
    }

    public static CoinPackage[] coins;

    public final class CoinAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Relies on the constructor having filled `coins`; a null array here would throw.
            return coins.length;
        }
        @Override
        public Object getItem(int position) {
            return coins[position];
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused as they are, and every bind sets new click listeners, so a
            // reused row never keeps the previous package's handlers.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_buy_read_coins, null);
            }
            final CoinPackage coinPackage = coins[position];
            ImageView  img      = convertView.findViewById(R.id.img_pay_icon);
            TextView   what_pay = convertView.findViewById(R.id.what_buy);
            TextView   price    = convertView.findViewById(R.id.price);
            TextView   discount = convertView.findViewById(R.id.tv_discount);
            TextView   aliPayment = convertView.findViewById(R.id.tv_alipay);
            TextView   WeixinPay  = convertView.findViewById(R.id.tv_weixin);

            // Positions 0 to 2 get the coin icon and later rows get the other icon, so with the
            // default list the 8000 and 16000 packages show the second one.
            switch (position) {
                case 0:
                case 1:
                case 2:
                    img.setImageResource(R.mipmap.reading_coins);
                    break;
                default: img.setImageResource(R.mipmap.fire);
                    break;
            }
            // Titles go through `Html.fromHtml`, so any markup in a title is rendered instead of
            // shown literally.
            what_pay.setText(Html.fromHtml(coinPackage.title));
            price.setText(coinPackage.price);
            price.setTextColor(Color.RED);
            discount.setText(coinPackage.discount);
            aliPayment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiHelper.logBuilder(new StringBuilder("用支付宝购买： ").append(coinPackage.title).append(" 付款："), coinPackage.price, "Buy_ReadCoins_Dlg");
                    String title = coins[position].title;
                    // "￥1.00" parses to 1.0; a price whose remainder is not a number throws
                    // `NumberFormatException` here when the button is tapped.
                    double PaySub = Double.valueOf(coinPackage.price.replace("￥",""));
                    Log.v("AliPayUtils", "调用支付宝购买阅读币，购买：" + title + "，金额： " + PaySub + " 元");
                    // The payment task gets the amount in yuan and runs on a new thread; the
                    // dialog closes right away without waiting for the payment result.
                    new Thread(new ReadingCoinPayTask(context, PaySub)).start();
                    dismiss();
                }
            });
            WeixinPay .setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("Buy_ReadCoins_Dlg", "用微信购买： " + coinPackage.title + " 付款：" + coinPackage.price );
                    Log.i("Buy_ReadCoins_Dlg", "购买实时视频服务，包名是：" + context.getPackageName());
                    // Installation is checked again at tap time; if WeChat is missing, the tap
                    // only dismisses the dialog.
                    if (WeiXinUtil.isWeiXinInstalled(context)) {
                        String title = coins[position].title;
                        double PaySub = Double.valueOf(coinPackage.price.replace("￥",""));
                        Log.v("WeiXinUtil", "WeiXin_Buy_Reading_Coins 调用微信支付:订单号,价格：" + PaySub
                                + "  微信UnionID = " + AppUtils.getPreference(context, "UnionID"));
                        JSONObject attach = new JSONObject();
                        try {
                            String packageName = context.getPackageName();
                            HashMap<String, Object> hashMap = DeviceDatabase.getWeiXinInfo(context);
                            String unionId;
                            if (hashMap == null) {
                                Log.w("WeiXinUtil", "没有微信用户登录信息");
                                unionId = null;
                            } else {
                                unionId = (String) hashMap.get("Unionid");
                                String nickName = (String) hashMap.get("Nickname");
                            }
                            // "PK" keeps only the text after the last dot of the package name, so
                            // "com.valvitra.neteye_ds" becomes "neteye_ds".
                            attach.put("PK", packageName.substring(packageName.lastIndexOf(".") + 1));
                            attach.put("V", AppUtils.getVersionName(context));
                            // With no stored WeChat info, `unionId` is null, and `org.json`'s
                            // `put` with a null value leaves "DID" out of the attachment.
                            attach.put("DID", unionId);
                            attach.put("P", "阅读币");
                            attach.put("M", Build.MANUFACTURER.toLowerCase());
                            attach.put("OS", Build.VERSION.RELEASE);
                            attach.put("C", AppUtils.getChannel2(context));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.v("WeiXinUtil", "附加数据的长度：" + attach.toString().length() + "," + attach);
                        String rootDir = StoragePaths.rootPath;
                        // The amount is converted from yuan to fen, so 30.0 becomes 3000; the int
                        // cast drops any fraction.
                        WeiXinUtil.startPayThread((int) (PaySub * 100.0), context, title, attach.toString(), title, "", ApiUrls.weixinPayUrl);
                    }
                    dismiss();
                }});
            // Hides the button after its listener is set, so each row either offers WeChat or does
            // not, according to the install check in the constructor.
            if (!wxInstalled) WeixinPay.setVisibility(View.GONE);
            return convertView;
        }
    }
    /**
     * A plain holder for one row; `price` must follow the "￥" plus number format that the payment
     * handlers parse.
     */
    public static final class CoinPackage {
        public String  title;
        public String  price;
        public String  discount;
    }
}
