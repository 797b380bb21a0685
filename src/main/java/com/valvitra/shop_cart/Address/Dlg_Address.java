/*
 * Collects a delivery address in a modal dialog and uploads it. Four spinners are filled from the
 * tp_city table of a local database, one level at a time. Choosing an entry at one level records
 * its name and reloads the level below, starting from the provinces the constructor loads. Submit
 * validates the text fields and shows a confirmation alert. On confirm, a worker thread posts the
 * form, and the reply comes back through the handler, which stores any returned address list,
 * refreshes the open address and cart screens and shows the server's message.
 */
package com.valvitra.shop_cart.Address;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.ShopCartActivity;
import com.valvitra.shop_cart.ShoppingCanst;
import com.valvitra.shop_cart.UpdateAddressActivity;
import com.valvitra.utils.DeviceUtils;
import com.valvitra.utils.Keys;
import com.valvitra.utils.MM_Utils;
import com.valvitra.utils.URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Must be built on the thread that will show it, because the handler field binds to that thread's
 * looper and every result from the worker thread is delivered there. The back key cannot close it;
 * it closes only through Cancel, CloseDlg or the OK button of the reply alert.
 */
public class Dlg_Address extends Dialog implements View.OnClickListener {
    protected static final String TAG = "Dlg_Address";
    /**
     * Message code for a finished upload. The handler also uses 0 for the progress dialog and -1
     * for a timeout, so this value must stay distinct from both.
     */
    private static final int Post_Addr_Finish =1;
    /**
     * Opened by handler message 0 and dismissed when a reply or a timeout arrives; null until that
     * message comes.
     */
    public ProgressDialog myDialog =null;
    /**
     * Context the dialog was built with; every alert, toast, database open and the upload use it.
     */
    private Context mContext;

    private Spinner spinner1 = null;
    private Spinner spinner2 = null;
    private Spinner spinner3 = null;
    private Spinner spinner4 = null;
    /**
     * Names chosen in the four spinners, set by the selection listeners. Each stays null until its
     * level has been chosen. Town becomes an empty string when the chosen district has no towns.
     */
    private String province = null;
    private String city = null;
    private String district = null;
    private String town = null;
    private EditText Edit_Address;
    private EditText Edit_Name;
    private EditText Edit_PhoneNum;
    private EditText Edit_OtherMsg;
    private TextView TextView_Location;

    /**
     * Reopened by every spinner-loading method and closed again before it returns, so no
     * connection stays open between selections.
     */
    public DBManager dbm;
    public SQLiteDatabase db;
    /**
     * Runs on the thread that created the dialog. The timeout and finish cases dismiss any
     * progress dialog before showing their alert.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
             msg.getData();
            AlertDialog.Builder builder;
             switch (msg.what) {
                 case 0:
                     myDialog =  ProgressDialog.show(mContext, "与服务器通信中","请稍后……", true);
                     break;
                 // Timeout alert. Its OK button closes only the alert and leaves the form filled
                 // in for another try.
                 case -1:
                     Log.e(TAG, "读取数据超时");
                     if ( myDialog != null) myDialog.dismiss();
                     builder = new AlertDialog.Builder(mContext);
                     builder.setIcon(R.drawable.icon32);
                     builder.setTitle("提示");
                     builder.setMessage("读取数据超时");
                     builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                         public void onClick(DialogInterface dialog, int which) {
                         }
                     });
                     builder.show();
                     break;
                 case Post_Addr_Finish:
                     if ( myDialog != null) myDialog.dismiss();
                     // Filled from the reply. A reply that cannot be parsed, so that no message
                     // was read, shows its own alert and leaves the form open.
                     String ReturnMsg ="";
                     String AddressList ="";
                     try{
                         // A null reply throws here, and because no message was read it ends in
                         // the failure alert.
                         String str =msg.obj.toString();
                         JSONObject jsonObject = new JSONObject(str);
                         int ReturnCode =jsonObject.getInt("ReturnCode");
                         ReturnMsg = jsonObject.getString("ReturnMsg");
                         // If the reply has ReturnCode and ReturnMsg but no AddressList, this
                         // throws after the message is read. Nothing is stored, but the server's
                         // message is still shown below.
                         AddressList = jsonObject.getString("AddressList");

                         // Only code 0 stores the returned list and refreshes the address screen
                         // when one is alive. Any other code still reaches the message alert.
                         if (ReturnCode == 0) {
                             ShoppingCanst.Add_Address(AddressList);
                             if (UpdateAddressActivity._instance != null){
                                 UpdateAddressActivity._instance.NotifyDataSetChanged();
                             }
                         }
                         // Called for every parsed reply, whatever its code, whenever the cart
                         // screen instance exists.
                         if (ShopCartActivity._instance != null){
                             ShopCartActivity._instance.Get_Addr();
                         }
                     }catch(Exception e){
                         Log.e(TAG, "解释地址信息出错：" + e.toString());
                         e.printStackTrace();
                         if (ReturnMsg.equals("")) {
                             MsgDialog("提示", "提交地址失败，请稍后重试", 0);
                             break;
                         }
                     }
                     // Shown after a reply with its message. Pressing OK closes the address dialog
                     // itself, not just this alert.
                     builder = new AlertDialog.Builder(mContext);
                     builder.setIcon(R.drawable.icon32);
                     builder.setTitle("提示");
                     builder.setMessage(ReturnMsg);
                     builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                             CloseDlg();
                         }
                     });
                     builder.show();
                     break;
                 default:
                     break;
            }
            super.handleMessage(msg);
        }
    };
    public boolean PostLock = false;
    private Button BtnCancle;
    private Button BtnSubmit;
    /**
     * Watches the phone field. It keeps the text at no more than 11 characters, and once the text
     * is exactly 11 characters long it looks up where the number is registered and shows that
     * under the field.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;//监听前的文本
        private int editStart;//光标开始位置
        private int editEnd;//光标结束位置
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Android calls this before afterTextChanged, so temp already holds the new text when
            // its length is checked.
            temp = s;
        }
        @Override
        public void afterTextChanged(Editable s) {
            editStart = Edit_PhoneNum.getSelectionStart();
            editEnd = Edit_PhoneNum.getSelectionEnd();

            if (temp.length() > 11) {
                Toast.makeText(mContext, "手机号只有11位", Toast.LENGTH_SHORT).show();
                // Removes the character before the cursor, which is the one just typed when typing
                // at the end. For example, with the cursor at 12, this deletes range 11..12. The
                // delete and setText both fire this watcher again. With 11 characters left they
                // take the lookup branch, so the trimming does not repeat. A number set whole
                // (autofill) leaves the cursor at 0: then its last character goes.
                if (editStart == 0) editStart = editEnd = s.length();
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                Edit_PhoneNum.setText(s);
                Edit_PhoneNum.setSelection(tempSelection);
            }else if(temp.length() == 11 ){
               String MobLocation = MM_Utils.MobLocation(mContext,s.toString());
               TextView_Location.setText(MobLocation);
               Log.i(TAG,"手机归属地：" + MobLocation);
            }


        }
    };


    /**
     * json is only logged. Loading the provinces here starts the chain: when the province spinner
     * reports its selected entry, its listener loads the cities, and so on down to towns.
     */
    public Dlg_Address(Context context,String json) {
        super(context, R.style.dialog);
        this.mContext = context;
        setContentView(R.layout.address);
        Log.i(TAG,"弹出窗口：" + json);
        spinner1 = (Spinner) findViewById(R.id.spinner1);
        spinner2 = (Spinner) findViewById(R.id.spinner2);
        spinner3 = (Spinner) findViewById(R.id.spinner3);
        spinner4 = (Spinner) findViewById(R.id.spinner4);
        spinner1.setPrompt("省");
        spinner2.setPrompt("城市");
        spinner3.setPrompt("县、区");
        spinner4.setPrompt("街道、镇");

        initSpinner1();

        Edit_Address = (EditText) findViewById(R.id.edit_address);
        Edit_Name = (EditText) findViewById(R.id.edit_name);
        Edit_PhoneNum = (EditText) findViewById(R.id.edit_phone);
        Edit_PhoneNum.addTextChangedListener(mTextWatcher);
        Edit_OtherMsg = (EditText) findViewById(R.id.editOtherMsg);

        TextView_Location = (TextView) findViewById(R.id.tv_mob_location);
        BtnCancle = (Button) findViewById(R.id.btn_cancle);
        BtnSubmit = (Button) findViewById(R.id.btnSubmitAddress);
        BtnCancle.setOnClickListener(this);
        BtnSubmit.setOnClickListener(this);
        this.setCancelable(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                // Closes the dialog without any upload.
                this.dismiss();
                break;
            case R.id.btnSubmitAddress:
                Log.i(TAG,"提交地址信息");
                Check_Addr();
                break;
        }
    }

    public void CloseDlg() {

        this.dismiss();
    }

    /**
     * Loads every level 1 row of tp_city into the first spinner, in database order, with the row
     * id as each item's code. It then preselects the row whose name matches Keys.Province.
     */
    public void initSpinner1() {
        dbm = new DBManager(mContext);
        dbm.openDatabase();
        db = dbm.getDatabase();

        Log.i(TAG,"IP_Address = " + Keys.IP_Address
                + "，地址：" + Keys.Province + Keys.City + Keys.District
                + ",车牌前缀：" + Keys.ProvincePrefix + "." + Keys.CarNumberPrefix
                + " 经纬度：" + Keys.Lat + "，" + Keys.Lng
                + ",CarCodeLen ="+ Keys.CarCodeLen
                + ",CarEngineLen = "+ Keys.CarEngineLen
                + " Hide_AI_Camera =" + Keys.Hide_AI_Camera);
        List<AddressListItem> list = new ArrayList<AddressListItem>();
        int selectedindex1 = 0;
        Cursor cursor = null;
        try {
            String sql ="select id,name from tp_city where level = 1";
            Log.i(TAG,"sql = " + sql);
            cursor = db.rawQuery(sql,null);

            // The loop reads the current row, stops after the row for which isLast is true, and
            // otherwise advances. An empty result throws on the first read; the throw is caught
            // below and leaves an empty list.
            cursor.moveToFirst();
            int cnt = 0;
            String pcode = "0";
            String name = "";
            while (true)  {
                if (cursor.isLast()) {
                    pcode = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    AddressListItem tem = new AddressListItem();
                    tem.setName(name);
                    tem.setPcode(pcode);
                    list.add(tem);
                    break;
                }else {
                        pcode = cursor.getString(cursor.getColumnIndex("id"));
                        name = cursor.getString(cursor.getColumnIndex("name"));
                        AddressListItem tem = new AddressListItem();
                        tem.setName(name);
                        tem.setPcode(pcode);
                        list.add(tem);
                        cursor.moveToNext();
                }
                // A prefix match. A setting of n characters is compared with the first n
                // characters of each name, so a later match overwrites an earlier one. A name
                // shorter than the setting does not match.
                if (Keys.Province != null && name.startsWith(Keys.Province)){
                    try {
                        // cnt is the index of the row just added, which is also its spinner
                        // position. For example, with rows A, B, C and a setting that matches B,
                        // cnt is 1 and B is preselected. With no match, position 0 stays.
                        selectedindex1 = cnt;
                        Log.i(TAG, "默认省份：" + name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cnt++;
            }
        } catch (Exception e) {
            // keep the rows and the default index found so far
        }
        // Closed in every case, even after a partial read, before the adapter is built from the
        // list already in memory.
        if (cursor != null) cursor.close();
        dbm.closeDatabase();
        db.close();
        AddressAdapter spinner1adapter = new AddressAdapter(mContext, list);
        spinner1.setAdapter(spinner1adapter);
        spinner1.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
        // The listener is attached before this line, so the selection made here is reported to it,
        // and the listener then loads the cities.
        spinner1.setSelection(selectedindex1);
    }

    /**
     * Loads the level 2 rows whose upid equals the chosen province's id and preselects the one
     * matching Keys.City. It uses the same read loop and prefix rule as initSpinner1. pcode goes
     * into the query first and is then reused to hold each row's id.
     */
    public void initSpinner2(String pcode) {
        dbm = new DBManager(mContext);
        dbm.openDatabase();
        db = dbm.getDatabase();

        List<AddressListItem> list = new ArrayList<AddressListItem>();
        int selectedindex1 = 0;
        Cursor cursor = null;
        try {
            String sql = "select id,name from tp_city where level = 2 and upid ='" + pcode + "'";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            int cnt = 0;
            while (true)  {
                String name = "";
                if (cursor.isLast()) {
                    pcode = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    AddressListItem tem = new AddressListItem();
                    tem.setName(name);
                    tem.setPcode(pcode);
                    list.add(tem);
                    break;
                }else {
                    pcode = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    AddressListItem tem = new AddressListItem();
                    tem.setName(name);
                    tem.setPcode(pcode);
                    list.add(tem);
                    cursor.moveToNext();
                }
                if (Keys.City != null && name.startsWith(Keys.City)){
                    try {
                        selectedindex1 = cnt;
                        Log.i(TAG, "默认市：" + name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cnt++;
            }

        } catch (Exception e) {
            // keep the rows and the default index found so far
        }
        if (cursor != null) cursor.close();
        dbm.closeDatabase();
        db.close();

        AddressAdapter spinner1adapter = new AddressAdapter(mContext, list);
        spinner2.setAdapter(spinner1adapter);
        spinner2.setOnItemSelectedListener(new SpinnerOnSelectedListener2());
        spinner2.setSelection(selectedindex1);
    }

    /**
     * Works like initSpinner2 one level down: it loads the level 3 rows under the chosen city, and
     * Keys.District picks the default.
     */
    public void initSpinner3(String pcode) {
        dbm = new DBManager(mContext);
        dbm.openDatabase();
        db = dbm.getDatabase();

        List<AddressListItem> list = new ArrayList<AddressListItem>();
        int selectedindex1 = 0;
        Cursor cursor = null;
        try {
            String sql = "select id,name from tp_city where level = 3 and upid ='" + pcode + "'";
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            int cnt = 0;
            while (true)  {
                String name = "";
                if (cursor.isLast()) {
                    pcode = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    AddressListItem tem = new AddressListItem();
                    tem.setName(name);
                    tem.setPcode(pcode);
                    list.add(tem);
                    break;
                }else {
                    pcode = cursor.getString(cursor.getColumnIndex("id"));
                    name = cursor.getString(cursor.getColumnIndex("name"));
                    AddressListItem tem = new AddressListItem();
                    tem.setName(name);
                    tem.setPcode(pcode);
                    list.add(tem);
                    cursor.moveToNext();
                }
                if (Keys.District != null && name.startsWith(Keys.District)){
                    try {
                        selectedindex1 = cnt;
                        Log.i(TAG, "默认市：" + name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cnt++;
            }

        } catch (Exception e) {
            // keep the rows and the default index found so far
        }
        if (cursor != null) cursor.close();
        dbm.closeDatabase();
        db.close();

        AddressAdapter spinner1adapter = new AddressAdapter(mContext, list);
        spinner3.setAdapter(spinner1adapter);
        spinner3.setOnItemSelectedListener(new SpinnerOnSelectedListener3());
        spinner3.setSelection(selectedindex1);
    }

    /**
     * Loads the level 4 rows under the chosen district. Unlike the upper levels, it has no default
     * match and sets no selection.
     */
    public void initSpinner4(String pcode) {
        dbm = new DBManager(mContext);
        dbm.openDatabase();
        db = dbm.getDatabase();

        List<AddressListItem> list = new ArrayList<AddressListItem>();

        Cursor cursor = null;
        try {
            String sql = "select id,name from tp_city where level = 4 and upid ='" + pcode + "'";
            Log.i(TAG,"sql = " + sql);
            cursor = db.rawQuery(sql, null);
            cursor.moveToFirst();
            // The row count is checked first, so a district with no towns is handled before the
            // read loop is reached.
            int cnt = cursor.getCount();
            // With no towns, the spinner is hidden and town is cleared, so the confirmation and
            // the upload carry an empty town. The early return leaves the previous adapter
            // attached to the hidden spinner.
            if (cnt == 0) {
                spinner4.setVisibility(View.GONE);
                town = "";
                cursor.close();
                dbm.closeDatabase();
                db.close();
                return;
            }else{
                spinner4.setVisibility(View.VISIBLE);
            }

            while (true)  {
                if (cursor.isLast()) {
                    pcode = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    AddressListItem tem = new AddressListItem();
                    tem.setName(name);
                    tem.setPcode(pcode);
                    list.add(tem);
                    break;
                }else {
                    pcode = cursor.getString(cursor.getColumnIndex("id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    AddressListItem tem = new AddressListItem();
                    tem.setName(name);
                    tem.setPcode(pcode);
                    list.add(tem);
                    cursor.moveToNext();
                }
            }

        } catch (Exception e) {
        }
        if (cursor != null) cursor.close();
        dbm.closeDatabase();
        db.close();
        AddressAdapter spinner1adapter = new AddressAdapter(mContext, list);
        spinner4.setAdapter(spinner1adapter);
        spinner4.setOnItemSelectedListener(new SpinnerOnSelectedListener4());
    }
    /**
     * Province chosen: records its name and rebuilds the city spinner from its id, which in turn
     * cascades down to districts and towns.
     */
    class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            province = ((AddressListItem) parent.getItemAtPosition(position)).getName();
            String pcode = ((AddressListItem) parent.getItemAtPosition(position)).getPcode();
            initSpinner2(pcode);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    /**
     * City chosen: records its name and rebuilds the district spinner from its id.
     */
    class SpinnerOnSelectedListener2 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            city = ((AddressListItem) parent.getItemAtPosition(position)).getName();
            String pcode = ((AddressListItem) parent.getItemAtPosition(position)).getPcode();
            initSpinner3(pcode);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
    /**
     * District chosen: records its name and then rebuilds or hides the town spinner.
     */
    class SpinnerOnSelectedListener3 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            district = ((AddressListItem) parent.getItemAtPosition(position)).getName();
            String pcode = ((AddressListItem) parent.getItemAtPosition(position)).getPcode();
            initSpinner4(pcode);
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Bottom level: records only the town name, and nothing further is loaded.
     */
    class SpinnerOnSelectedListener4 implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            town = ((AddressListItem) parent.getItemAtPosition(position)).getName();
            Log.i(TAG, "town = " + town);
            ((AddressListItem) parent.getItemAtPosition(position)).getPcode();
        }
        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /**
     * Shows a warning alert with one OK button. With OP_Flag 1, pressing OK also closes the
     * address dialog; any other value closes only the alert. Every call in this class passes 0, so
     * validation and failure alerts keep the form open.
     */
    public void MsgDialog(String title, String Msg,final int OP_Flag) {
        AlertDialog.Builder builder;
        builder = new AlertDialog.Builder(mContext);
        builder.setIcon(R.drawable.warning);
        builder.setTitle(title);
        builder.setMessage(Msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if ( OP_Flag == 1 )  CloseDlg(); //关闭窗口；
            }
        });
        builder.show();
    }

    //验证表单内容，手机号和地址；
    public void Check_Addr(){

        // The fields are trimmed, so input made only of spaces counts as empty.
        String sAddr = Edit_Address.getText().toString().trim();// 收货地址
        String sName = Edit_Name.getText().toString().trim();//  收货人
        String sPhone = Edit_PhoneNum.getText().toString().trim();//  联系电话
        String sOtherMsg = Edit_OtherMsg.getText().toString().trim();//备注

        Pattern.compile("^[\u4E00-\u9FA5]*$");// 所有汉字

        // Checks run in the order address, name, phone. The first failure shows its alert and
        // stops.
        if (sAddr.equals("")) {
            MsgDialog("提示","请输入详细的收件地址",0);
            return;
        }
        if (sName.equals("")) {
            MsgDialog("提示", "请输入收件人姓名",0);
            return;
        }
        if (sPhone.equals("")) {
            MsgDialog("提示", "请输入收件人联系手机号码",0);
            return;
        } else {
            // A phone is accepted only when it has exactly 11 characters and starts with 13, 14,
            // 15, 17 or 18. For example, 13812345678 passes, while 16012345678 or a 12-character
            // number is rejected.
            if (sPhone.length() == 11
                    && (sPhone.startsWith("13") || sPhone.startsWith("14") || sPhone.startsWith("15") || sPhone.startsWith("17")|| sPhone.startsWith("18"))) {
                // Summary built from the spinner names and the fields. Any level still null prints
                // as the word null, and that word is removed when the message is set.
                String sMsg1 = "地址：" + province + " " + city + " " + district + " " + town + " " + sAddr + "\n\n联系：" + sName + " " + sPhone;
                if (!sOtherMsg.equals("")) {
                    sMsg1 += "\n备注：" + sOtherMsg;
                }
                AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(mContext);
                builder.setIcon(R.drawable.tag_32);
                builder.setTitle("请确认");
                builder.setMessage(sMsg1.replace("null",""));
                // The positive button is the re-enter choice and closes only this alert.
                // Confirming is on the negative button, which starts the upload with the values
                // checked above.
                builder.setPositiveButton("重新填写", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Post_Addr(province, city, district, town,sAddr,sName,sPhone,sOtherMsg);
                    }
                });
                builder.show();
            } else {
                MsgDialog("提示", sPhone + "请输入正确的手机号码",0);
            }
            return;
        }
    }
    //提交地址
    public void Post_Addr(final String sProvince, final String sCity, final String sDistrict, final String sTown, final String sAddr, final String sName, final String sPhone, final String sOtherMsg) {
        // Runs the post off the dialog's thread. Whatever string MM_Utils.OkHttpPost returns is
        // handed to the handler as message Post_Addr_Finish, so all alerts and screen updates run
        // on the dialog's thread.
        Thread postinfo = new Thread() {
            public void run() {
                String Url = URLs.Post_User_Address;
                Log.i(TAG, "Get_User_Address:" + Url);
                Log.i(TAG, "HttpPost：" + "线程ID = " + Thread.currentThread().getId());
                HashMap map = new HashMap<String, String>();
                map.put("Op", "Save");
                map.put("Province", sProvince);
                map.put("City", sCity);
                map.put("District", sDistrict);
                map.put("Town", town);
                map.put("Addr", sAddr);
                map.put("Contact_Name", sName);
                map.put("Contact_Phone", sPhone);
                map.put("OtherMsg", sOtherMsg);

                // Device details are sent with every address: the screen size from Keys, the
                // channel, the device id (sent twice, as DeviceID and as CameraAccount), and the
                // maker in lower case followed by the model.
                map.put("PixelsX",String.valueOf( Keys.PixelsWidth));
                map.put("PixelsY", String.valueOf(Keys.PixelsHeight));
                map.put("Channel", Keys.Channel);
                map.put("DeviceID", DeviceUtils.GetDeviceID(mContext));
                map.put("CameraAccount", DeviceUtils.GetDeviceID(mContext));
                map.put("MobileName", Build.MANUFACTURER.toLowerCase() + " " + Build.MODEL.toString());
                String Json = MM_Utils.OkHttpPost(mContext, Url, map);
                Log.i(TAG,"提交用户地址完成，返回：" + Json);
                // obtainMessage sets what and obj in one step, and sendToTarget queues the message
                // on the handler's thread.
                handler.obtainMessage(Post_Addr_Finish, Json).sendToTarget(); //返回用户信息处理
            }
        };
        postinfo.start();//启动


        Thread postVideoAddr = new Thread() {
            public void run() {

            }
        };
        postVideoAddr.start();//启动

    }

}
