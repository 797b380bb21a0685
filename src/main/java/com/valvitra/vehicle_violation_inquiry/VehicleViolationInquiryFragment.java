/*
 * Collects a plate suffix, frame number and engine number, checks them, asks for confirmation in a
 * dialog, then posts them with device and app metadata from a worker thread and shows the returned
 * violations in a RecyclerView. The worker thread never touches views. It sends Messages to the
 * handler field, which runs them on the Looper of the thread that built the fragment. Code 2 opens
 * the loading dialog, 5 rebuilds the list, and 8 and 9 show server text in an alert. The loading
 * field is shared by the handler, Refresh_adapter and notifyChanged, which dismiss it on timers.
 * setUserVisibleHint preselects both spinners from static location values.
 */
package com.valvitra.vehicle_violation_inquiry;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.neteye_ds.R;
import android.os.Build;

import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.Keys;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.LoadingDialog;
import app.wechat.StoragePaths;
import app.wechat.WeiXinUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleViolationInquiryFragment extends Fragment {

    private static final String TAG = "CarFragment";
    /**
     * Cached after the first inflation so later onCreateView calls return the same tree, with its
     * typed input and list, instead of inflating a new one.
     */
    private View rootView;
    private EditText CarNumber, CarCode, EngineNumber, CarOwnerPhone;
    private Spinner spinner_Province = null;
    private Spinner spinner_City = null;
    private Button Btn_WXSubscribe = null;
    private Button Btn_Car_violation_inquiry, Btn_Violation_Tips;
    private ImageButton Btn_Fortune;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView recyclerView = null;
    StaggeredGridLayoutManager layoutManager;
    private VehicleViolationInquiryAdapter adapter = null;
    /**
     * Handed to the adapter in onCreateView; Refresh_adapter clears and refills this same object,
     * then calls notifyDataSetChanged, so replacing the field with a new list would leave the
     * adapter showing the old one.
     */
    private List<ViolationPrice> mViolationPriceList = new ArrayList<>();

    public VehicleViolationInquiryFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, and adding a view that still has one throws
        // IllegalStateException, so the cached root is detached from its old container before
        // being returned.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(R.layout.activity_vehicle_violation_inquiry, container, false);

        TextView tv_car_number = (TextView) rootView.findViewById(R.id.tv_car_number);
        spinner_Province = (Spinner) rootView.findViewById(R.id.spinner_car_province);
        spinner_City = (Spinner) rootView.findViewById(R.id.spinner_car_city);
        CarNumber = (EditText) rootView.findViewById(R.id.et_car_number);
        CarCode = (EditText) rootView.findViewById(R.id.et_car_code);
        EngineNumber = (EditText) rootView.findViewById(R.id.et_engine_number);
        CarOwnerPhone = (EditText) rootView.findViewById(R.id.et_car_owner_phone);
        Btn_Car_violation_inquiry = (Button) rootView.findViewById(R.id.btn_Car_violation_inquiry);
        Btn_Car_violation_inquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Submit_Car_violation_inquiry();
            }
        });
        Btn_Violation_Tips = (Button) rootView.findViewById(R.id.btn_violation_tips);
        tv_car_number.requestFocus();
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        //获取RecyclerView实例对象
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_test_rv);
        //RecyclerView大小固定
        recyclerView.setHasFixedSize(true);
        adapter = new VehicleViolationInquiryAdapter(mViolationPriceList, getActivity());
        // One span with vertical orientation, so the staggered grid behaves as a plain vertical
        // list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL); //1列，垂直排列
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        recyclerView.setAdapter(adapter);
        // The spinner is stopped at once; pulling down does not send a new query, only the inquiry
        // button does.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                Log.i(TAG, "下拉刷新……");

                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return rootView;
    }

    /**
     * Checks the plate, then the frame number, then the engine number; the first failure shows a
     * toast and returns before any dialog or network work. The plate must be exactly 5 characters,
     * so "AB123" passes and "AB12" or "AB1234" fail. The frame and engine numbers need at least 6
     * characters, with no upper limit, so a full 17-character frame number is accepted as is. The
     * owner phone is not checked and may be empty.
     */
    private void Submit_Car_violation_inquiry() {
        //获取车辆信息
        String Province = spinner_Province.getSelectedItem().toString();
        String City = spinner_City.getSelectedItem().toString();
        final String CarNo = CarNumber.getText().toString();
        if (CarNo == null || CarNo.isEmpty()) {
            Log.i(TAG, "请输入车牌号码");
            Toast.makeText(getActivity(), "请输入车牌号码", Toast.LENGTH_SHORT).show();
            return;
        } else if (CarNo.length() != 5) {
            Log.i(TAG, "请输入车牌号码后5位");
            Toast.makeText(getActivity(), "请输入车牌号码后5位", Toast.LENGTH_SHORT).show();
            return;
        }
        String CarCodeStr = CarCode.getText().toString();
        if (CarCodeStr == null || CarCodeStr.isEmpty()) {
            Log.i(TAG, "请输入车架号（车辆识别号）后6位");
            Toast.makeText(getActivity(), "请输入车架号（车辆识别号）后6位", Toast.LENGTH_SHORT).show();
            return;
        } else if (CarCodeStr.length() < 6) {
            Log.i(TAG, "请输入车架号（车辆识别号）后6位" + ",已输入" + CarCodeStr.length() + "位");
            Toast.makeText(getActivity(), "请输入车架号（车辆识别号）后6位", Toast.LENGTH_SHORT).show();
            return;
        }
        String EngineNumberStr = EngineNumber.getText().toString();
        if (EngineNumberStr == null || EngineNumberStr.isEmpty()) {
            Log.i(TAG, "请输入发动机号后6位");
            Toast.makeText(getActivity(), "请输入发动机号后6位", Toast.LENGTH_SHORT).show();
            return;
        } else if (EngineNumberStr.length() < 6) {
            Log.i(TAG, "请输入发动机号后6位，已输入" + EngineNumberStr.length() + "位");
            Toast.makeText(getActivity(), "请输入发动机号后6位", Toast.LENGTH_SHORT).show();
            return;
        }
        final String CarOwnerPhoneStr = CarOwnerPhone.getText().toString();
        // Text for the confirmation dialog, with the two spinner values joined directly and a dot
        // before the plate digits, e.g. province P, city C and plate 12345 give "PC.12345".
        String VehicleInfo = "车牌号码：" + Province + City + "." + CarNo + "\n" + "车架号码：" + CarCodeStr + "\n" + "发动机号：" + EngineNumberStr;
        Log.i(TAG, VehicleInfo + ",正在查询违章，请稍后...");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setIcon(R.drawable.icon32);
        builder.setTitle("汽车违章查询");
        builder.setMessage(VehicleInfo);
        builder.setPositiveButton("查违章", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.i(TAG, "去后台查询...");
                // Car_Violation makes a blocking POST, so it runs on a new thread. Message 2 is
                // queued before the request so the loading dialog is up while it waits. Exceptions
                // from the request or parsing are only logged here, so the user sees nothing more
                // than the dialog's own timeout.
                new Thread() {
                    public void run() {
                        try {
                            handler.obtainMessage(2, "请稍后，正在查询...").sendToTarget();
                            Car_Violation("1", Province, City, CarNo, CarCodeStr, EngineNumberStr, CarOwnerPhoneStr);
                        } catch (Exception e) {
                            Log.i(TAG, "获取违章信息出错：" + e.getMessage().toString());
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        builder.show();
    }

    /**
     * Builds the request form from device and app metadata plus the vehicle fields, posts it, and
     * passes the raw response text straight to Analysis_Violation_Data on this same worker thread.
     * The only caller passes "1" for CarType.
     */
    private void Car_Violation(String CarType, String Province, String CityCode, String CarNumber, String CarCode, String EngineNumber, String CarOwnerPhone) {
        String Car_Violation_URL = ApiUrls.carViolationUrl;
        Log.i(TAG, "Car_Violation:" + Car_Violation_URL);
        Log.i(TAG, "HttpPost：线程ID = " + Thread.currentThread().getId());
        HashMap<String, Object> queries = new HashMap<>();
        queries.put("Option", "get_agent");
        queries.put("Channel", AppUtils.getChannel2(getActivity()));
        queries.put("DeviceID", DeviceUtils.GetDeviceID(getActivity()));
        queries.put("Android_API", Build.VERSION.SDK_INT);
        queries.put("Android_Version", Build.VERSION.RELEASE);
        queries.put("PK_Name", getActivity().getPackageName());
        queries.put("PK_Version", AppUtils.getVersionName(getActivity()));
        queries.put("PK_Code", AppUtils.getVersionCode2(getActivity()));
        // Turns the boolean into "1" or "0" by text replacement: true becomes "true", then "1".
        queries.put("WeiXinInstalled", String.valueOf(WeiXinUtil.isWeiXinInstalled(getActivity())).replace("false", "0").replace("true", "1"));
        queries.put("WeiXinID", AppUtils.getPreference(getActivity(), "WeiXinID"));
        queries.put("Province", Province);
        queries.put("CityCode", CityCode);
        queries.put("CarType", CarType);
        queries.put("CarNumber", CarNumber);
        queries.put("CarCode", CarCode);
        queries.put("EngineNumber", EngineNumber);
        queries.put("CarOwnerPhone", CarOwnerPhone);

        // Blocks until HttpUtils2 returns the response body; nothing below runs until then.
        String Violation = HttpUtils2.httpPost(getActivity(), Car_Violation_URL, queries);
        Log.i(TAG, "获取违章信息返回：" + Violation);
        Analysis_Violation_Data(Violation);
    }

    /**
     * Expects a JSON object with API_Type and Result. Result is read as text and parsed again as
     * an object holding msg and code. For "Error" that pair is shown through message 9; for
     * "ViolationPrice" the data field is also read and passed on. Any other API_Type, or a parse
     * failure, only logs, so no alert appears and the loading dialog stays until its 15-second
     * timer.
     */
    private void Analysis_Violation_Data(String Violation) {
        String API_Type = null;
        String Result = null;
        try {
            JSONObject jsonObject = new JSONObject(Violation);
            API_Type = jsonObject.getString("API_Type");
            Result = jsonObject.getString("Result");
            Log.i(TAG, "API_Type = " + API_Type + " Result = " + Result);

            if (API_Type.equals("Error")) {
                JSONObject jsonObject_Error = new JSONObject(Result);
                String msg = jsonObject_Error.getString("msg");
                String code = jsonObject_Error.getString("code");
                handler.obtainMessage(9, "错误代码：" + code + "\n\n错误信息：" + msg).sendToTarget();
            } else if (API_Type.equals("ViolationPrice")) {
                Log.e(TAG, "API_Type = " + API_Type + "，扩展数据：" + Result);
                JSONObject jsonObject_Price = new JSONObject(Result);
                String msg = jsonObject_Price.getString("msg");
                String code = jsonObject_Price.getString("code");
                String data = jsonObject_Price.getString("data");
                Log.i(TAG, "msg：" + msg + "，code：" + code);
                Violation_Price(code, msg, data);
            }
        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
    }

    private void Violation_Price(String Code, String msg, String data) {
        Log.i(TAG, "Code = " + Code + ",消息：" + msg + ",违章报价数据：" + data);
        // Treats data as having no quote only when neither key appears past index 0. A JSON object
        // text starts with "{", so a real key is never at index 0. For example "{}" gives -1 for
        // both and goes to message 8, while {"id":"7","order":[...]} finds "id" at index 2 and
        // goes on to parsing.
        if (data.indexOf("id") <= 0 && data.indexOf("order") <= 0) {
            Log.i(TAG, "数据中不包含报价信息：Code = " + Code + ",消息：" + msg + ",违章报价数据：" + data);
            handler.obtainMessage(8, msg).sendToTarget(); //弹出网关返回的提示信息
        } else {
            JSONObject _data = null;
            String ViolationPriceID = null;
            String order = null;
            try {
                _data = new JSONObject(data);
                ViolationPriceID = _data.getString("id");
                order = _data.getString("order");
                Log.i(TAG, "ViolationPriceID = " + ViolationPriceID + " order = " + order);
                // A non-empty id sends the order value, read as JSON array text, to message 5 so
                // the list is rebuilt on the handler's thread. An empty id sends the server msg to
                // message 8 instead. A missing id or order key throws, is logged, and sends
                // nothing.
                if (!ViolationPriceID.isEmpty()) {
                    handler.obtainMessage(5, order).sendToTarget(); //更新查询到的条目
                } else {
                    handler.obtainMessage(8, msg).sendToTarget(); //弹出网关返回的提示信息
                }
            } catch (JSONException e) {
                Log.e(TAG, "拆分违章报价数据出错：" + e.getMessage().toString());
                e.printStackTrace();
            }
        }

    }

    /**
     * Runs from handler message 5. It hides the tips button, empties the shared list, then parses
     * each array element into a ViolationPrice. Every listed key must be present with the right
     * type. The first element that fails throws JSONException, which ends the loop, leaves the
     * earlier items in the list, and skips the button label and the count toast is already shown.
     * For a three-element array the toast reads 有3条违章.
     */
    private void Refresh_adapter(String Data) {

        Btn_Violation_Tips.setVisibility(View.GONE);
        mViolationPriceList.clear();
        String CarNumber = "";
        try {
            JSONArray jsonArray = new JSONArray(Data);
            Toast.makeText(getActivity(), "有" + jsonArray.length() + "条违章", Toast.LENGTH_LONG).show();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                String BLSM = jsonObj.getString("BLSM");
                String Uniquecode = jsonObj.getString("UniqueCode");
                CarNumber = jsonObj.getString("CarNumber");
                String LocationName = jsonObj.getString("LocationName");
                String Location = jsonObj.getString("Location");
                String Reason = jsonObj.getString("Reason");
                String CanProcess = jsonObj.getString("CanProcess");
                String CanProcessUsOrder = jsonObj.getString("CanProcessUsOrder");
                String Status = jsonObj.getString("status");
                String Rao_Ji_Time = jsonObj.getString("Time");
                String WFLX = jsonObj.getString("WFLX");
                int Degree = jsonObj.getInt("Degree");
                double count = jsonObj.getDouble("count");
                double Latefine = jsonObj.getDouble("Latefine");
                double Poundage = jsonObj.getDouble("Poundage");
                double UsPriceFirst = jsonObj.getDouble("UsPriceFirst");

                ViolationPrice violationPrice = new ViolationPrice(Uniquecode, CarNumber, LocationName, Location, Reason, CanProcess, CanProcessUsOrder,
                        Status, Rao_Ji_Time, WFLX, Degree, count, Latefine, Poundage, UsPriceFirst);

                mViolationPriceList.add(violationPrice);
            }
            // Labels the button with the plate from the last element parsed. An empty array leaves
            // CarNumber as "", so the label shows empty brackets.
            Btn_Car_violation_inquiry.setText("违章查询（ " + CarNumber + " ）");
        } catch (JSONException e) {
            Log.e(TAG, "拆分数据出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
        if (loading != null) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    //延时半秒移除对话框,保证RecyclerView刷新数据后才结束动画
                    loading.dismiss();
                }
            }, 500);
        }
        // The list is changed before this call, so the adapter is notified only after all items
        // are in place; the scroll then brings the first item into view.
        notifyChanged();
        recyclerView.scrollToPosition(0); //保证RecyclerView滑动到顶部
    }

    /**
     * runOnUiThread runs the task at once when called on the UI thread and posts it otherwise, so
     * the adapter is notified on the UI thread either way. It also schedules a second delayed
     * dismissal of the loading dialog.
     */
    private void notifyChanged() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                adapter.notifyDataSetChanged();
                if (loading != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            //延时移除对话框,保证RecyclerView刷新数据后才结束动画
                            loading.dismiss();
                        }
                    }, 5);
                }
            }
        });
    }

    /**
     * Called by a parent such as a pager when this page's visibility changes, possibly before
     * onCreateView, which is why spinner_Province is checked for null. It returns early unless all
     * six static location values are set. The province spinner takes the first R.array.province
     * entry equal to ProvincePrefix. The city letter is CarNumberPrefix with ProvincePrefix's
     * length cut from the front, e.g. a prefix "P" and CarNumberPrefix "PC" give "C".
     * CarNumberPrefix must be at least as long as ProvincePrefix, or substring throws
     * StringIndexOutOfBoundsException. When nothing matches, the spinner keeps its current
     * selection.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (StoragePaths.ipAddress == null || StoragePaths.province == null || StoragePaths.city == null || Keys.District == null || Keys.ProvincePrefix == null || Keys.CarNumberPrefix == null) {
            Log.i(TAG, "地址信息是 null 值，不设置默认选择");
            return;
        }
        if (isVisibleToUser && spinner_Province != null && getActivity() != null) {
            Log.i(TAG, "IP_Address = " + StoragePaths.ipAddress +"，地址：" + StoragePaths.province + StoragePaths.city + Keys.District + ",车牌前缀：" + Keys.ProvincePrefix +"."+ Keys.CarNumberPrefix + " 经纬度：" + Keys.Lat+"，"+Keys.Lng+",CarCodeLen ="+Keys.CarCodeLen+",CarEngineLen = "+Keys.CarEngineLen+" Hide_AI_Camera ="+Keys.Hide_AI_Camera);
            //设置默认省份选择
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.province));
            for (int i = 0; i < list.size(); i++) {
                if (Keys.ProvincePrefix.equals(list.get(i))) {
                    spinner_Province.setSelection(i);
                    Log.i(TAG, "默认省份：" + list.get(i));
                    break;
                }
            }
            //设置默认城市选择
            List<String> City_list = Arrays.asList(getResources().getStringArray(R.array.city));
            String CarNumber_Letter = Keys.CarNumberPrefix.substring(Keys.ProvincePrefix.length());
            Log.i(TAG, "车牌前缀：" + Keys.CarNumberPrefix + "车牌前缀字母：" + CarNumber_Letter);
            for (int i = 0; i < City_list.size(); i++) {
                if (CarNumber_Letter.equals(City_list.get(i))) {
                    spinner_City.setSelection(i);
                    Log.i(TAG, "默认地区：" + City_list.get(i));
                    break;
                }
            }
        }
    }

    /**
     * Built when the fragment is constructed, so it is bound to that thread's Looper. Every UI
     * change triggered by the worker thread goes through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (getActivity() == null) return; // the fragment has left its activity
            // Built for every message but only shown by codes 8 and 9.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            switch (msg.what) {
                case 0: //延时关闭等待对话框
                    if (loading != null) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                loading.dismiss();
                            }
                        }, 3000);
                    }
                    break;
                case 2: //显示等待对话框
                    // Each code 2 message replaces the loading field. The "Refresh" variant is
                    // used when the stored Authorize preference equals "YES" exactly; any other
                    // value keeps "INIT".
                    loading = new LoadingDialog("INIT", getActivity(), R.style.CustomDialog, msg.obj.toString());
                    if (DeviceUtils.Get_Preference(getActivity(), "Authorize").equals("YES"))
                        loading = new LoadingDialog("Refresh", getActivity(), R.style.CustomDialog, msg.obj.toString());
                    loading.show();
                    // Dismisses after 15 seconds whatever happens, so a request that never
                    // produces message 5, 8 or 9 still clears the dialog. The field is read when
                    // the timer fires, so it dismisses whichever dialog is current then.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (loading != null)
                                loading.dismiss();
                        }
                    }, 1000 * 15);
                    break;
                case 5:
                    Log.i(TAG, "在UI线程中插入条目：避免出现：Cannot call this method while RecyclerView is computing a layout or scrolling");
                    Refresh_adapter((msg.obj.toString())); //更新查询到的条目
                    break;
                case 8: //网关返回的提示信息
                    // Closes the loading dialog before showing the server's message; the alert
                    // cannot be cancelled with back or an outside touch, so the user must press
                    // the button.
                    loading.dismiss();
                    Log.i(TAG, "网关返回信息:" + msg.obj);
                    builder.setIcon(R.drawable.selected);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage((String) msg.obj);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    builder.show();
                    break;
                case 9: //网关返回的错误信息
                    // Same flow as code 8, with the warning icon and the error code and message
                    // text built in Analysis_Violation_Data.
                    loading.dismiss();
                    Log.i(TAG, "网关返回了错误信息:" + msg.obj);
                    builder.setIcon(R.drawable.warning);
                    builder.setTitle("提示");
                    builder.setCancelable(false);
                    builder.setMessage((String) msg.obj);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    builder.show();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Set only by handler message 2 and never cleared, so after a dismissal it still holds the
     * last dialog and the later dismiss calls reuse it.
     */
    private LoadingDialog loading = null;
}
