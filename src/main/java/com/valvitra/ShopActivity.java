/*
 * Shows a scrolling list of shop goods loaded from a server, and offers a parcel-tracking lookup
 * for this device. findGoods starts a worker thread that posts to the server. Add_Goods parses the
 * reply and hands the goods array to the main-thread handler as message 5. Refresh_adapter turns
 * that array into Goods rows, then notifyChanged redraws the list and ends the swipe spinner and
 * loading dialog. The express button starts a second worker that posts message 2 for a loading
 * dialog, and Process_Express_Data then answers with message -1, 15 or 16. The static searching
 * flag lets one goods fetch run at a time, while the list, MinProductID and the loading field are
 * shared by the threads and the handler.
 */
package com.valvitra;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.mm_neteye.WebActivity;
import com.valvitra.neteye_ds.R;
import com.valvitra.shop.Goods;
import com.valvitra.shop.ShopAdapter;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.Keys;
import com.valvitra.utils.LoadingView;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;//刷新组件
    private Button Btn_Express_Query;//快递查询
    private ShopAdapter mRecycleAdapter;
    private Context mContext;
    private LoadingView loading;

    private static final String TAG = "ShopActivity";
    /**
     * Rows handed to ShopAdapter; cleared in findGoods and filled in Refresh_adapter, both on the
     * main thread, and shown only after notifyDataSetChanged.
     */
    List<Goods> goodsList = new ArrayList<>();

    /**
     * Smallest ProductID seen in the current load, where 0 means none yet; it is reset to 0 before
     * each fetch and sent to the server as MinProductID.
     */
    private int MinProductID = 0;
    /**
     * Stays 1 and is used only for the scroll position; the request sends the Get_Shop_Goods
     * parameter of the same name, which shadows this field.
     */
    private int PageIndex = 1;

    /**
     * Static, so it is shared by every instance of this activity; any findGoods call made while it
     * is true returns without fetching.
     */
    private static boolean searching = false;//正在搜索…

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        mContext = this;

        // Passing true shows the loading dialog, so only this first load gets one; the later swipe
        // refresh relies on the spinner instead.
        findGoods(ShopActivity.this,true);//获取头一批商品条目

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.shop_recycler_view);

        //实例化Adapter，传入数组和上下文
        mRecycleAdapter = new ShopAdapter(goodsList,mContext);
        //新项列表构建
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        //添加布局管理器
        recyclerView.setLayoutManager(linearLayoutManager);
        //添加RecyclerView的Adapter
        recyclerView.setAdapter(mRecycleAdapter);
        //下拉刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "下拉刷新……");
                // 这里是主线程
                MinProductID = 0;
                // Passing false skips the loading dialog; notifyChanged stops the swipe spinner
                // once data or a failure comes back.
                findGoods(mContext,false);//重新载入项目条目
            }
        });

        //快递查询
        Btn_Express_Query = (Button)findViewById(R.id.btn_express_query);
        Btn_Express_Query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //快递查询
                Log.i(TAG,"快递查询");
                AlertDialog.Builder builder = new  AlertDialog.Builder(mContext);
                builder.setIcon(R.drawable.tag_32);
                builder.setTitle("快递查询");
                // The same device ID is sent as DeviceID by Express_Query, so the user sees the
                // identifier the lookup uses.
                builder.setMessage("用户识别号："+ DeviceUtils.GetDeviceID(mContext));
                builder.setPositiveButton("快递查询", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i(TAG,"去后台查询...");

                        // The network call must leave the main thread; message 2 is posted first
                        // so the loading dialog is built on the main thread while the request
                        // runs.
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    //开启前台提示
                                    handler.obtainMessage(2,"Refresh").sendToTarget();
                                    //获取快递信息
                                    Express_Query();
                                } catch (Exception e) {
                                    Log.i(TAG,"获取快递信息出错："+e.getMessage().toString());
                                    e.printStackTrace();
                                }
                            }
                        }.start();

                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });

    }//!onCreate


    @Override
    protected void onStart() {
        Log.i(TAG,"onStart……" + goodsList.size());
        super.onStart();
    }


    /**
     * Returns at once when a fetch is running; otherwise it clears the list, optionally shows the
     * loading dialog, and starts the worker that fetches page 0.
     */
    private synchronized void findGoods(Context theContext,boolean openDialog) {
        if (searching) {
            return;
        }
        searching = true;

        if (openDialog){
            loading = new LoadingView(theContext, R.style.CustomDialog, "Refresh","获取商品条目");
            loading.show();
            // A 10-second fallback dismisses the dialog whether or not data came, then shows a tip
            // only if the list is still empty. For example, a reply with 3 items after 2 seconds
            // leaves size 3, so no tip appears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loading != null){
                        loading.dismiss();
                    }
                    if (goodsList.size() == 0){//如果还是无数据
                        MM_Utils.DialogTip(theContext,"Info","没有商品条目");
                    }


                }
            }, 10000);

        }

        // The list is emptied here, before the worker starts, and the adapter is told at once,
        // so no old rows stay drawn until new data arrives.
        goodsList.clear();
        if (mRecycleAdapter != null) {
            mRecycleAdapter.notifyDataSetChanged();
        }

        // Runs the network call off the main thread. Results come back only through handler
        // message 5, and a failure through notifyChanged, both on the main thread, so the adapter
        // and RecyclerView created later in onCreate exist before the list is touched.
        new Thread() {
            @Override
            public void run() {
                MinProductID = 0;
                // Get_Shop_Goods returns the item count or -1. Only failure calls notifyChanged
                // here, because success reaches it through message 5 and Refresh_adapter; an empty
                // array returns 0 and still takes the success path.
                if (Get_Shop_Goods(0) < 0) {
                    notifyChanged();
                }
                // Cleared once the request and parse finish on this thread, which can be before
                // the main thread has handled message 5.
                searching = false;
            }
        }.start();
    }


    /**
     * runOnUiThread lets this be called from the worker on failure and from the handler on
     * success; on the main thread it runs immediately.
     */
    private void notifyChanged() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mRecycleAdapter.notifyDataSetChanged();
                mSwipeRefreshLayout.setRefreshing(false);
                if (loading != null) {
                    // The loading field may hold either the goods dialog or the express dialog,
                    // since both are stored there, so whichever was shown last is the one
                    // dismissed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loading.dismiss();
                        }
                    }, 5);
                }
            }
        });
    }

    // 获取购物商品索引
    private int Get_Shop_Goods(int PageIndex) {
        String URL = URLs.Get_Shop_Product;
        Log.i(TAG, "Get_Shop_Goods:" + URL);
        Log.i(TAG, "HttpPost：线程ID = " + Thread.currentThread().getId());

        String result;
        HashMap<String, Object> params = new HashMap<>();
        //增加令牌
        params = MM_Utils.getParameters(mContext, "GetShopGoods");
        params.put("Option", "GetShopGoods");                                       //操作方式
        params.put("Channel", Keys.Channel);                                        //频道号
        params.put("DeviceID", DeviceUtils.GetDeviceID(mContext));                   //设备号
        params.put("CameraAccount", DeviceUtils.GetDeviceID(mContext));              //取得当前摄像头号
        // This is the method parameter, 0 when called from findGoods, not the PageIndex field.
        params.put("PageIndex", PageIndex);                                         //第N页
        params.put("MinProductID", MinProductID);                                   //索引起始行号

        result = MM_Utils.OkHttpPost(mContext, URL, params);

        Log.d(TAG, "获取商品索引，返回：" + result);
        return Add_Goods(result);
    }


    //填充商品条目 传入参数为JSon商品索引列表，刷新适配器，显示到屏幕上
    //> 0 --返回记录总数
    private int Add_Goods(String Json_Result) {
        try {
            JSONObject jsonObject = new JSONObject(Json_Result);
            /* 定义接受的数据段
            Code	商品索引查询成功与否
            Msg	错误信息/提示信息
            ExtData	扩展数据
             */
            String Code = jsonObject.getString("Code");
            String Msg = jsonObject.getString("Msg");
            String ExtData  = jsonObject.getString("ExtData");

            Log.v(TAG, "Code = " + Code + "," + "Msg = " + Msg + " " + "ExtData = " + ExtData);

            // Codes are compared as text. "-1" is a plain failure; for "-2", ExtData must be an
            // object whose Msg is stored in Keys.ExtDataMsg; any other code is treated as success
            // with an array in ExtData.
            if (Code.equals("-1")) {
                return -1;
            } else if (Code.equals("-2")) {
                Log.e(TAG, "Code = " + Code + "," + "Msg = " + Msg + "，扩展数据：" + ExtData);
                Keys.ExtDataMsg = new JSONObject(ExtData).getString("Msg");
                Log.i(TAG, "，扩展提示：" + Keys.ExtDataMsg );
                return -1;
            } else {
                // Parsed here only to count and check it; the raw text goes on in message 5 and is
                // parsed again in Refresh_adapter. For example, an ExtData with two objects
                // returns 2.
                JSONArray jsonArray = new JSONArray(ExtData);
                Log.i(TAG, "返回图片数量：" + jsonArray.length());

                handler.obtainMessage(5,ExtData).sendToTarget();//刷新适配器，显示到屏幕上

                return jsonArray.length();
            }//!else
        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Built during construction on the main thread, so it binds to that thread's looper and every
     * case below runs there, while worker threads only post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AlertDialog.Builder builder;

            // Only cases -1, 15 and 16 show this builder; cases 2 and 5 leave it unused.
            builder = new AlertDialog.Builder(mContext);

            switch(msg.what){

                // Sent by Process_Express_Data when Code is not "1"; obj holds the server's Msg.
                case -1://网络出错
                    Log.i(TAG,"访问错误");
                    if (loading != null){
                        loading.dismiss();
                    }
                    builder.setIcon(R.drawable.error);
                    builder.setTitle("提示");
                    builder.setMessage((String) msg.obj);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;

                case 2://快递查询提示框
                    loading = new LoadingView(mContext, R.style.CustomDialog,msg.obj.toString(), "查询快递订单信息");
                    loading.show();

                    // 15秒超时
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loading != null){
                                loading.dismiss();
                            }
                        }
                    }, 15000);
                    break;

                // obj is the ExtData array text forwarded by Add_Goods.
                case 5:
                    //刷新适配器
                    Refresh_adapter(msg.obj.toString());
                    break;

                case 15:
                    //显示查询到的快递单号
                    if (loading != null){
                        loading.dismiss();
                    }

                    // Several strings travel in a Bundle rather than obj; ExtData holds the whole
                    // order array and is passed on to WebActivity unchanged.
                    Bundle data = msg.getData();
                    String Code = data.getString("Code");
                    String Msg = data.getString("Msg");
                    String Records = data.getString("Records");
                    String ExtData = data.getString("ExtData");//扩展字段是单号

                    Log.i(TAG, "找到订单数：" + Records);
                    Log.i(TAG, "查到单号,ExtData = "+ExtData);

                    builder.setIcon(R.drawable.selected);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage(Msg);
                    builder.setPositiveButton("查看详情", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();

                            intent.setClass(mContext, WebActivity.class);
                            Bundle bundle = new Bundle();

                            bundle.putString("StartFrom", "ShopFragment");
                            bundle.putString("WebTitle","快递详单");
                            bundle.putString("ExtData",ExtData);
                            bundle.putString("URL", URLs.Express_Detail_URL);

                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;

                // Used both for an empty order list and for a reply that could not be parsed.
                case 16:
                    //没有查到单号
                    if (loading != null){
                        loading.dismiss();
                    }
                    Log.i(TAG, "没有查到单号" + msg.obj);

                    builder.setIcon(R.drawable.selected);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage((String) msg.obj);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.show();
                    break;

            }
            // Runs after every case; codes with no case here reach only this call.
            super.handleMessage(msg);
        }
    };

    private void Refresh_adapter(String Json_Result) {
        int i;
        Goods goods;
        try {
            JSONArray jsonArray = new JSONArray(Json_Result);
            // Every field is required: a missing key makes getInt or getString throw, which ends
            // the loop. Rows added before the failing item stay, and notifyChanged below still
            // runs.
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_Category = jsonArray.getJSONObject(i);

                int     ProductID = jsonObject_Category.getInt("ProductID");
                String  Activity = jsonObject_Category.getString("Activity");
                String  Brand = jsonObject_Category.getString("Brand");
                String  Icon_File = jsonObject_Category.getString("Icon_File");
                String  Product = jsonObject_Category.getString("Product");
                String  Depiction = jsonObject_Category.getString("Depiction");
                String  Special_Tips = jsonObject_Category.getString("Special_Tips");
                String  Keyword = jsonObject_Category.getString("Keyword");
                int     Banner = jsonObject_Category.getInt("Banner");
                int     OnSale = jsonObject_Category.getInt("OnSale");
                double  OrgPrice = jsonObject_Category.getDouble("OrgPrice");//原价
                double  DisPrice = jsonObject_Category.getDouble("DisPrice");//现价

                Log.v(TAG, Product + "："+(i+1)+
                        "品牌 Brand = "+Brand+","+"Product = " + Product+","+"Depiction = " + Depiction +
                        "，ToActivity = " + Activity + "," +
                        "Icon_File = " + Icon_File+","+"原价："+OrgPrice+" 实价："+DisPrice+" 是否在售："+OnSale);

                // With ProductIDs 30, 25 and 40, the first sets 30 because the value was 0, then
                // 25 is lower and replaces it, and 40 is ignored, leaving 25.
                if (MinProductID == 0 || MinProductID > ProductID){
                    Log.v(TAG, "找到更小的行号 MinProductID -- > RowID : " + MinProductID+" --> "+ProductID);
                    //取 MinProductID 最小值
                    MinProductID = ProductID;
                }
                //适配器添加商品条目
                goods = new Goods(ProductID,Activity,Brand,Icon_File,Product,Depiction,Special_Tips,Keyword,Banner,OrgPrice,DisPrice,OnSale,jsonObject_Category.toString());
                goodsList.add(goods);

            }//!for
        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
        }

        notifyChanged();//通知适配器刷新
        // With PageIndex 1 this scrolls to position 0, the first row of the first page.
        recyclerView.scrollToPosition((PageIndex - 1)*10);//移动滚动条到当前页面

    }//!Refresh_adapter

    private void Express_Query() {
        String URL,result;

        URL = URLs.Express_Query_URL;
        Log.i(TAG, "Express_Query_URL:" + URL);
        Log.i(TAG, "HttpPost：线程ID = " + Thread.currentThread().getId());

        result = "";

        HashMap<String, Object> params = new HashMap<>();//表单参数

        params.put("Option",         "Express_Query");
        params.put("Channel",        Keys.Channel);
        params.put("DeviceID",       DeviceUtils.GetDeviceID(mContext));//取得设备号
        params.put("Android_API",    Keys.Android_API);//版本号
        params.put("Android_Version",Keys.Android_Version);//版本
        params.put("PK_Name",        Keys.PK_Name);
        params.put("PK_Version",     Keys.PK_Version);
        params.put("PK_Code",        Keys.PK_Code);//版本号
        // Turns "true" into "1" and "false" into "0"; any other text is sent unchanged.
        params.put("WeiXinInstalled",Keys.WeiXinInstalled.replace("false","0").replace("true","1"));
        params.put("WeiXinID",       Keys.WeiXinID);//微信用户号

        // Blocks until the server answers, which is why this runs on the express worker thread.
        result = MM_Utils.OkHttpPost(mContext,URL,params);//提交查询

        Log.i(TAG, "获取快递信息返回：" + result);
        Process_Express_Data(result);

    }

    private void Process_Express_Data(String Json_Result) {
        String ResultCode, ResultMsg, ExtData;
        try {
            JSONObject jsonObject = new JSONObject(Json_Result);
            ResultCode = jsonObject.getString("Code");
            ResultMsg = jsonObject.getString("Msg");
            ExtData  = jsonObject.getString("ExtData");

            Log.i(TAG, "ResultCode = " + ResultCode + " ResultMsg = " + ResultMsg +" ExtData = "+ExtData);

            // Only "1" counts as success; any other code shows the server's Msg in the case -1
            // error dialog.
            if (!ResultCode.equals("1")) {
                handler.obtainMessage(-1,ResultMsg).sendToTarget();
                //ResultCode == "1" 提交成功
                return;
            }

            //查到单点数量
            JSONArray jsonArray = new JSONArray(ExtData);

            Log.i(TAG, "订单数量： " + jsonArray.length());
            // An empty array sends message 16 with the server's Msg; otherwise message 15 carries
            // the code, message, count and order data in a Bundle.
            if (jsonArray.length() == 0){
                handler.obtainMessage(16,ResultMsg).sendToTarget();
            } else {

                Message msg = new Message();
                msg.what = 15;
                Bundle bundle = new Bundle();
                bundle.putString("Code", String.valueOf(ResultCode));
                bundle.putString("Msg", ResultMsg);
                bundle.putString("Records", String.valueOf(jsonArray.length()));
                bundle.putString("ExtData", ExtData);

                msg.setData(bundle);
                handler.sendMessage(msg);
                return;
            }

        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
            // A parse failure is shown through the same dialog as "no orders found", case 16.
            handler.obtainMessage(16,"拆分数据出错").sendToTarget();
        }
    }
}
