/*
 * Collects a delivery address through four cascading spinners (province, city, county, town) and
 * text fields for detail address, recipient, phone and a note. The constructor fills the province
 * spinner from level-1 tp_city rows. Each selection listener stores the picked name, loads the
 * next level whose upid is the picked id and installs the next listener, so one province pick
 * refills city, county and town in turn. onClick validates the typed fields, builds a confirmation
 * from the stored names and passes the values to AddressSaveClickListener. The phone watcher caps
 * the number at 11 characters and looks up its area in Bss_Mobile. ResultHandler turns what codes
 * -1, 0 and 1 into a timeout alert, a progress box or the handling of a JSON reply.
 */
package address;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitra.neteye_ds.R;
import com.valvitra.shop_cart.UpdateAddressActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

import app.shopcart.CartManager;
import app.wechat.StoragePaths;

import androidx.activity.result.d_2;

import org.json.JSONObject;

/**
 * 收货地址编辑对话框
 * 识别不同字段和错误
 */
public final class AddressDialog extends Dialog implements View.OnClickListener {

    public final EditText addressEdit;        //收货地址

    public final EditText nameEdit;            //收货人

    public final EditText phoneEdit;            //收货人电话

    public final EditText otherMsgEdit;        //其他信息

    public final TextView mobileLocation;            //手机号码归属地

    /**
     * Created when ResultHandler gets what 0 and dismissed on what -1 or 1. It is null until the
     * first what 0, hence the null checks.
     */
    public ProgressDialog progressDialog = null;

    public Spinner provinceSpinner = null;            //省

    public Spinner citySpinner = null;            //市

    public Spinner countySpinner = null;            //区、县

    public Spinner townSpinner = null;            //街道、镇

    /**
     * Replaced with a fresh manager by the constructor and by the province, city and county
     * listeners. The database it opens is closed as soon as that query's rows are read.
     */
    public DbManager dbManager;

    /**
     * Holds the same object as dbManager.database right after openDatabase. It is closed between
     * queries, so it must be reopened through a new DbManager before use.
     */
    public SQLiteDatabase database;

    /**
     * Each place field holds the name picked in its spinner and stays null until that spinner
     * reports a selection. onClick prints a null one as empty text.
     */
    public String province = null;    // 省

    public String city = null;        //市

    public String county = null;    //区、县

    public String town = null;        //街道、镇/乡

    public final Context context;

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that builds the
     * dialog, so handleMessage runs there, where it may touch views.
     */
    @SuppressLint("HandlerLeak")
    public final ResultHandler handler = new ResultHandler();

    /**
     * A single watcher instance is registered on phoneEdit in the constructor, so it keeps the
     * last text and cursor across callbacks.
     */
    public final PhoneTextWatcher phoneWatcher = new PhoneTextWatcher();
    
    /**
     * Builds the layout, fills the province spinner and wires the fields. The database opened here
     * is closed before the province listener runs its own query.
     */
    public AddressDialog(Activity activity) {
        super(activity, R.style.dialog);
        this.context = activity;
        setContentView(R.layout.dialog_address);
        // The transparent window background lets the layout's own background show, and the layout
        // call stretches the dialog across the screen width.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Log.i("Dlg_Address", "弹出窗口：设置收货地址");

        // The locals alias the spinner fields and are used only to set the prompts.
        Spinner spinner = this.provinceSpinner = (Spinner) findViewById(R.id.spinner1);
        Spinner spinner2 = this.citySpinner = (Spinner) findViewById(R.id.spinner2);
        Spinner spinner3 = this.countySpinner = (Spinner) findViewById(R.id.spinner3);
        Spinner spinner4 = this.townSpinner = (Spinner) findViewById(R.id.spinner4);

        spinner.setPrompt("省");
        spinner2.setPrompt("城市");
        spinner3.setPrompt("县、区");
        spinner4.setPrompt("街道、镇");

        DbManager dbManager = new DbManager(activity);
        this.dbManager = dbManager;
        dbManager.openDatabase();
        this.database = this.dbManager.database;

        Log.i("Dlg_Address", "IP_Address = " + StoragePaths.ipAddress
                + "，地址："
                + StoragePaths.province
                + StoragePaths.city+ "null" +" Hide_AI_Camera ="+null );

        // Row index of the default province. It stays 0 when StoragePaths.province is null or no
        // name matches.
        int district = 0;
        ArrayList districtArrayList = new ArrayList();
        Cursor districtQuery = null;
        try {
            // There is no ORDER BY, so rows come in whatever order SQLite returns them, and
            // district is an index into that order.
            String strsql = "select id,name from tp_city where level = 1";
            Log.i("Dlg_Address", "sql = " + strsql);
            districtQuery = this.database.rawQuery(strsql, null);
            // The loop adds every row but the last and exits when the cursor sits on the last one,
            // which is added after it. With rows A, B and C it adds A (i=0) and B (i=1), then C is
            // checked at i=2. With no rows, isLast is false, the first getString throws and the
            // empty catch leaves the list empty.
            districtQuery.moveToFirst();

            int i = 0;
            while (!districtQuery.isLast()) {
                String id = districtQuery.getString(districtQuery.getColumnIndex("id"));
                String name = districtQuery.getString(districtQuery.getColumnIndex("name"));
                AddressItem address = new AddressItem();
                address.name = name;
                address.id = id;
                districtArrayList.add(address);
                // Compares the first N characters of the name, where N is the default's length.
                // For example, a default of 2 characters matches a 3-character name that starts
                // with it. The last match wins. i counts only loop rows, so it matches their list
                // positions. A name shorter than the default does not match.
                districtQuery.moveToNext();  if (StoragePaths.province!= null&& name.startsWith(StoragePaths.province)) {district = i;Log.i("Dlg_Address", "默认省份：" + name);}i++;
            }
            // The final row, added after the loop, is checked against the default at position i.
            String lastId = districtQuery.getString(districtQuery.getColumnIndex("id"));
            String lastName = districtQuery.getString(districtQuery.getColumnIndex("name"));
            AddressItem lastAddress = new AddressItem();
            lastAddress.name = lastName;
            lastAddress.id = lastId;
            districtArrayList.add(lastAddress);
            if (StoragePaths.province != null && lastName.startsWith(StoragePaths.province)) {district = i;Log.i("Dlg_Address", "默认省份：" + lastName);}
        } catch (Exception e) {
        }
        // Cleanup runs after the try whether or not the query threw, because the catch swallows
        // every exception.
        if (districtQuery != null) {
            districtQuery.close();
        }
        if (dbManager.database != null) {
            dbManager.database.close();
        }
        this.database.close();

        // Attaching the listener before setSelection lets the default row reach
        // ProvinceSelectListener, which starts the city, county and town refills.
        AddressAdapter districtAdapter = new AddressAdapter(activity, districtArrayList);
        Spinner districtSpinner = this.provinceSpinner;
        districtSpinner.setAdapter(districtAdapter);
        districtSpinner.setOnItemSelectedListener(new ProvinceSelectListener());
        districtSpinner.setSelection(district);

        this.addressEdit = (EditText) findViewById(R.id.edit_address);
        this.nameEdit = (EditText) findViewById(R.id.edit_name);
        this.phoneEdit = (EditText) findViewById(R.id.edit_phone);
        this.phoneEdit.addTextChangedListener(this.phoneWatcher);
        this.otherMsgEdit = (EditText) findViewById(R.id.editOtherMsg);
        this.mobileLocation = (TextView) findViewById(R.id.tv_mob_location);
        // btn_cancle and btnSubmitAddress both route to onClick, which switches on the view id.
        Button quitBtn = (Button) findViewById(R.id.btn_cancle);
        Button submitBtn = (Button) findViewById(R.id.btnSubmitAddress);
        quitBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        // Back presses and outside touches do nothing. The form closes through the cancel button
        // or the OK of ResultHandler's reply box.
        setCancelable(false);
    }

    /**
     * The OK button uses DismissOnClickListener, whose flag is 0, so only the alert closes and the
     * form stays open for correcting the field.
     */
    public final void showMessage(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setIcon(R.drawable.warning);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DismissOnClickListener(this));
        builder.show();
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSubmitAddress) {
            Log.i("Dlg_Address", "提交地址信息");
            // Address, name and phone come from d_2.textOf. The note is trimmed here, so a note of
            // only spaces counts as empty.
            String address = d_2.textOf(this.addressEdit);
            String name = d_2.textOf(this.nameEdit);
            String phone = d_2.textOf(this.phoneEdit);
            String otherMsg = this.otherMsgEdit.getText().toString().trim();
            Pattern p = Pattern.compile("^[\\u4e00-\\u9fa5]*$");
            // Checks run in order and stop at the first failure, so one message is shown per
            // press.
            if (address.equals("")){
                showMessage("请输入详细的收件地址");
            } else if (name.equals("")) {
                showMessage("请输入收件人姓名");
            } else if (phone.equals("")) {
                showMessage("请输入收件人联系手机号码");
            } else if (phone.length() != 11 || !(phone.startsWith("13") || phone.startsWith("14") || phone.startsWith("15") || phone.startsWith("16") || phone.startsWith("17") || phone.startsWith("18") || phone.startsWith("19"))){
                showMessage(phone + "请输入正确的手机号码");
            } else {
                // Spinner names are joined with spaces, so an unpicked place field appends the
                // text null here.
                StringBuilder sb = new StringBuilder();
                sb.append("地址：");
                sb.append(this.province);
                sb.append(" ");
                sb.append(this.city);
                sb.append(" ");
                sb.append(this.county);
                sb.append(" ");
                sb.append(this.town);
                sb.append(" ");
                sb.append(address);
                sb.append("\n\n联系：");
                sb.append(name);
                sb.append(" ");
                sb.append(phone);
                String infoMsg = sb.toString();
                // The note line is added only when the trimmed note is not empty.
                if (!otherMsg.equals("")) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(infoMsg);
                    sb2.append("\n");
                    sb2.append("备注：");
                    sb2.append(otherMsg);
                    infoMsg = sb2.toString();
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this.context);
                builder2.setIcon(R.drawable.warning);
                builder2.setTitle("请确认");
                // Every null substring in the whole text is removed. This blanks unpicked place
                // fields, and typed text containing those letters loses them too.
                builder2.setMessage(infoMsg.replace("null", ""));
                // The re-enter choice sits on the positive button and the confirm choice on the
                // negative one. AddressSaveClickListener gets the typed values and this dialog,
                // whose place fields hold the spinner picks.
                builder2.setPositiveButton("重新填写", new EmptyDialogClickListener());
                builder2.setNegativeButton("确认", new AddressSaveClickListener(this, address, name, phone, otherMsg));
                builder2.show();
            }
        } else if (id == R.id.btn_cancle) {
            // Cancel closes the form without any confirmation.
            dismiss();
        }
    }

    /**
     * Dispatches on message.what: -1 is a timeout, 0 is the start of a request and 1 carries reply
     * text in obj. Any other code only reaches super.handleMessage.
     */
    final class ResultHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            Bundle bundle = message.getData();
            int what = message.what;
            if (what == -1) {
                Log.e("Dlg_Address", "读取数据超时");
                // A timeout may arrive without a prior what 0, so the progress box may not exist.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(AddressDialog.this.context);
                builder.setIcon(R.drawable.warning);
                builder.setTitle("提示");
                builder.setMessage("读取数据超时");
                // DialogOkListener does nothing, so OK closes just the alert and the form stays
                // open for another try.
                builder.setPositiveButton("确定", new DialogOkListener());
                builder.show();
            } else if (what != 0) {
                if (what == 1) {
                    Context context = AddressDialog.this.context;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // returnMsg starts empty so the catch can tell whether the reply got as far as
                    // ReturnMsg.
                    String returnMsg = "";
                    try {
                        // Any exception here skips the refresh and the broadcast. The box below
                        // still shows if ReturnMsg was read; a reply without one (no network)
                        // shows the failure and leaves the form open.
                        JSONObject jSONObject = new JSONObject(message.obj.toString());
                        int returnCode = jSONObject.getInt("ReturnCode");
                        returnMsg = jSONObject.getString("ReturnMsg");
                        // AddressList is read before the code is checked, so a reply without it
                        // throws even when ReturnCode is 0.
                        String addressList = jSONObject.getString("AddressList");
                        // Only code 0 passes AddressList to CartManager.parseAddresses and redraws
                        // the open UpdateAddressActivity list. Other codes skip that step but
                        // still broadcast and show ReturnMsg.
                        if (returnCode == 0) { // 成功了
                            CartManager.parseAddresses(addressList); //收货地址列表
                            UpdateAddressActivity updateAddressActivity = UpdateAddressActivity.instance;
                            if (updateAddressActivity != null) {
                                updateAddressActivity.addressAdapter.notifyDataSetChanged();
                            }
                        }
                        Log.i("Dlg_Address", "发送广播测试");
                        // Receivers of the app_local_broadcast action can identify this refresh by
                        // the ActionFrom and Action extras.
                        Intent intent = new Intent();
                        intent.setAction("app_local_broadcast");
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("ActionFrom", "Dlg_Address");
                        bundle2.putString("Action", "Refresh_Addr");
                        intent.putExtras(bundle2);
                        context.sendBroadcast(intent);
                    } catch (Exception e) {
                        Log.e("Dlg_Address", "解释地址信息出错：" + e.toString());
                        e.printStackTrace();
                        if (returnMsg.equals("")) {
                            showMessage("提交地址失败，请稍后重试");
                            return;
                        }
                    }
                    // Reached after any reply whose ReturnMsg was read, success or not. Its OK
                    // closes the whole address form.
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                    builder2.setIcon(R.drawable.icon);
                    builder2.setTitle("提示");
                    builder2.setMessage(returnMsg);
                    builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            AddressDialog.this.dismiss();
                        }
                    });
                    builder2.show();
                }
            } else {
                AddressDialog addressDialog = AddressDialog.this;
                // The four-argument show makes an indeterminate box that back cannot cancel. It
                // stays until what -1 or 1 dismisses it.
                addressDialog.progressDialog = ProgressDialog.show(addressDialog.context, "与服务器通信中", "请稍后……", true);
            }
            super.handleMessage(message);
        }
    }

    /**
     * Keeps the phone field to at most 11 characters. When it reaches exactly 11, it shows the
     * number's area and type from Bss_Mobile in mobileLocation.
     */
    private final class PhoneTextWatcher implements TextWatcher {
        /**
         * Whole text after the latest change, as onTextChanged passes it. afterTextChanged tests
         * its length.
         */
        public CharSequence lastText;        //最新的输入

        public int selectionStart;        // 选中的开始

        public int selectionEnd;        //选中的结束

        @Override
        public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            this.lastText = charSequence;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            // Read before the delete, which targets the character just before selectionStart.
            this.selectionStart = AddressDialog.this.phoneEdit.getSelectionStart();
            this.selectionEnd = AddressDialog.this.phoneEdit.getSelectionEnd();
            if (this.lastText.length() > 11) {
                Toast.makeText(AddressDialog.this.context, "手机号只有11位", Toast.LENGTH_SHORT).show();
                // Removes the character before the cursor, which is the one just typed. A number set
                // whole (autofill) leaves the cursor at 0: then its last character goes.
                if (this.selectionStart == 0) this.selectionStart = this.selectionEnd = editable.length();
                // Typing a twelfth digit at the end gives start = end = 12, so delete(11, 12)
                // removes that digit and 11 remain.
                editable.delete(this.selectionStart - 1, this.selectionEnd);
                int tempSelection = this.selectionStart;
                // Both the delete and setText run this watcher again. With 11 characters left,
                // those nested calls take the lookup branch.
                AddressDialog.this.phoneEdit.setText(editable);
                AddressDialog.this.phoneEdit.setSelection(tempSelection);
            } else if (this.lastText.length() == 11) {
                String tag = "未知归属地";
                String phoneNumber = editable.toString();
                DbManager dbManager = new DbManager(AddressDialog.this.context);
                dbManager.openDatabase();
                SQLiteDatabase db = dbManager.database;
                Cursor cursor = null;
                try {
                    // The first seven digits form the Bss_Mobile key, so 19900001111 gives
                    // 1990000.
                    String mobileNumber = phoneNumber.substring(0, 7);
                    cursor = db.rawQuery("select * from Bss_Mobile where _id = ? ", new String[]{mobileNumber});
                    // With several matching rows, the last one's area and type win. With none, tag
                    // keeps its unknown-area default, and any query error is swallowed and leaves
                    // that default too.
                    while (cursor.moveToNext()) {
                        int mobileAreaIndex = cursor.getColumnIndex("MobileArea");
                        tag = cursor.getString(mobileAreaIndex);
                        tag = tag + " " + cursor.getString(cursor.getColumnIndex("MobileType"));
                    }
                } catch (Exception ignored) {
                }
                if (cursor != null) {
                    cursor.close();
                }
                if (dbManager.database != null) {
                    dbManager.database.close();
                }
                db.close();
                mobileLocation.setText(tag);
                Log.i("Dlg_Address", "手机归属地：" + tag);
            }
        }
    }

    /**
     * Stores the picked province, loads its level-2 rows by upid into a new city adapter and
     * preselects the row matching StoragePaths.city.
     */
    public final class ProvinceSelectListener implements AdapterView.OnItemSelectedListener {
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String name = ((AddressItem) parent.getItemAtPosition(position)).name;
            AddressDialog.this.province = name;
            String provinceId = ((AddressItem) parent.getItemAtPosition(position)).id;
            AddressDialog addressDialog = AddressDialog.this;
            Context context = addressDialog.context;
            // A fresh DbManager replaces the dialog's shared one, since the previous database has
            // already been closed.
            addressDialog.dbManager = new DbManager(context);
            AddressDialog.this.dbManager.openDatabase();
            AddressDialog addressDialog2 = AddressDialog.this;
            addressDialog2.database = addressDialog2.dbManager.database;
            ArrayList arrayList = new ArrayList();
            // defSelect follows the same prefix scheme as district in the constructor, and i
            // counts list positions.
            int defSelect = 0;
            int i=0;
            Cursor query = null;
            try {
                // provinceId comes from a tp_city row read earlier, not from user input, and is
                // compared to upid as quoted text.
                String strsql = "select id,name from tp_city where level = 2 and upid ='" + provinceId + "'";
                query = AddressDialog.this.database.rawQuery(strsql, null);
                // Same cursor walk as in the constructor, written as while(true) with a break
                // after the last row. No rows again throws, and the list stays empty.
                query.moveToFirst();
                while (true) {
                    if (!query.isLast()) {
                        String rowId = query.getString(query.getColumnIndex("id"));
                        String rowName = query.getString(query.getColumnIndex("name"));
                        AddressItem item = new AddressItem();
                        item.name = rowName;
                        item.id = rowId;
                        arrayList.add(item);
                        query.moveToNext();
                        // Prefix match as for provinces. The last match wins, and a name shorter
                        // than the default does not match.
                        if (StoragePaths.city != null && rowName.startsWith(StoragePaths.city)){defSelect = i;Log.i("Dlg_Address", "默认市：" + rowName);}i++;
                    } else {
                        //最后一条的内容
                        String lastId = query.getString(query.getColumnIndex("id"));
                        String lastName = query.getString(query.getColumnIndex("name"));
                        AddressItem lastItem = new AddressItem();
                        lastItem.name = lastName;
                        lastItem.id = lastId;
                        arrayList.add(lastItem);
                        if (StoragePaths.city != null && lastName.startsWith(StoragePaths.city)){defSelect = i;Log.i("Dlg_Address", "默认市：" + lastName);}
                        break;
                    }
                }
            } catch (Exception e) {
            }
            if (query != null) {
                query.close();
            }
            if (AddressDialog.this.dbManager.database != null) {
                AddressDialog.this.dbManager.database.close();
            }
            AddressDialog.this.database.close();
            AddressAdapter adapter = new AddressAdapter(AddressDialog.this.context, arrayList);
            AddressDialog.this.citySpinner.setAdapter(adapter);
            AddressDialog.this.citySpinner.setOnItemSelectedListener(AddressDialog.this.new CitySelectListener());
            // Selecting defSelect on the fresh adapter hands that row to CitySelectListener, which
            // refills the county spinner.
            AddressDialog.this.citySpinner.setSelection(defSelect);
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Stores the picked city and fills the county spinner with its level-3 rows. Unlike the city
     * level, no default is matched and row 0 is selected.
     */
    public final class CitySelectListener implements AdapterView.OnItemSelectedListener{
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String name = ((AddressItem) parent.getItemAtPosition(position)).name;
            AddressDialog addressDialog = AddressDialog.this;
            addressDialog.city = name;
            String cityId = ((AddressItem) parent.getItemAtPosition(position)).id;
            AddressDialog addressDialog2 = AddressDialog.this;
            Context context = addressDialog2.context;
            addressDialog2.dbManager = new DbManager(context);
            AddressDialog.this.dbManager.openDatabase();
            addressDialog2.database = addressDialog2.dbManager.database;
            ArrayList arrayList = new ArrayList();
            Cursor query = null;
            try {
                // Level-3 rows whose upid equals the picked city id, compared as quoted text.
                String strSql= "select id,name from tp_city where level = 3 and upid ='" + cityId + "'";
                query = AddressDialog.this.database.rawQuery(strSql, null);
                query.moveToFirst();
                while (!query.isLast()) {
                    String rowId = query.getString(query.getColumnIndex("id"));
                    String rowName = query.getString(query.getColumnIndex("name"));
                    AddressItem item = new AddressItem();
                    item.name = rowName;
                    item.id = rowId;
                    arrayList.add(item);
                    query.moveToNext();
                    String ipAddress = StoragePaths.ipAddress;
                }
                String lastId = query.getString(query.getColumnIndex("id"));
                String lastName = query.getString(query.getColumnIndex("name"));
                AddressItem lastItem = new AddressItem();
                lastItem.name = lastName;
                lastItem.id = lastId;
                arrayList.add(lastItem);
            } catch (Exception e) {
            }
            if (query != null) {
                query.close();
            }
            if (AddressDialog.this.dbManager.database != null) {
                AddressDialog.this.dbManager.database.close();
            }
            AddressDialog.this.database.close();
            AddressAdapter adapter = new AddressAdapter(AddressDialog.this.context, arrayList);
            AddressDialog.this.countySpinner.setAdapter(adapter);
            AddressDialog.this.countySpinner.setOnItemSelectedListener(AddressDialog.this.new CountySelectListener());
            // Row 0 is selected on every city change, which passes the first county to
            // CountySelectListener.
            AddressDialog.this.countySpinner.setSelection(0);
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Stores the picked county and loads its level-4 towns. The town spinner is shown when rows
     * exist and hidden when none do.
     */
    public final class CountySelectListener implements AdapterView.OnItemSelectedListener{
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String name = ((AddressItem) parent.getItemAtPosition(position)).name;
            AddressDialog addressDialog = AddressDialog.this;
            addressDialog.county = name;
            String countyId = ((AddressItem) parent.getItemAtPosition(position)).id;
            AddressDialog addressDialog2 = AddressDialog.this;
            Spinner townSpinner = addressDialog2.townSpinner;
            Context context = addressDialog2.context;
            addressDialog2.dbManager = new DbManager(context);
            AddressDialog.this.dbManager.openDatabase();
            AddressDialog.this.database = AddressDialog.this.dbManager.database;
            ArrayList arrayList = new ArrayList();
            Cursor rawQuery = null;
            try {
                String sb = "select id,name from tp_city where level = 4 and upid ='" + countyId + "'";
                Log.i("Dlg_Address", "sql = " + sb);
                rawQuery = AddressDialog.this.database.rawQuery(sb, null);
                rawQuery.moveToFirst();
                // Returning here leaves the town adapter as it was and clears the town field.
                if (rawQuery.getCount() == 0) {
                    townSpinner.setVisibility(View.GONE);
                    AddressDialog.this.town = null;
                    rawQuery.close();
                    AddressDialog.this.database.close();
                    return;
                }
                // Made visible again here, since an earlier county without towns may have hidden
                // it.
                townSpinner.setVisibility(View.VISIBLE);//VISIBLE
                while (!rawQuery.isLast()) {
                    String rowId = rawQuery.getString(rawQuery.getColumnIndex("id"));
                    String rowName = rawQuery.getString(rawQuery.getColumnIndex("name"));
                    AddressItem item = new AddressItem();
                    item.name = rowName;
                    item.id = rowId;
                    arrayList.add(item);
                    rawQuery.moveToNext();
                }
                String lastId = rawQuery.getString(rawQuery.getColumnIndex("id"));
                String lastName = rawQuery.getString(rawQuery.getColumnIndex("name"));
                AddressItem lastItem = new AddressItem();
                lastItem.name = lastName;
                lastItem.id = lastId;
                arrayList.add(lastItem);
            } catch (Exception e) {
            }
            if (rawQuery != null) {
                rawQuery.close();
            }
            if (AddressDialog.this.dbManager.database != null) {
                AddressDialog.this.dbManager.database.close();
            }
            AddressDialog.this.database.close();
            // No selection call follows, so the town field changes when TownSelectListener reports
            // a pick.
            townSpinner.setAdapter(new AddressAdapter(context, arrayList));
            townSpinner.setOnItemSelectedListener(AddressDialog.this.new TownSelectListener());
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    /**
     * Records the picked town name for onClick's confirmation text.
     */
    public final class TownSelectListener implements AdapterView.OnItemSelectedListener{
        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            String name = ((AddressItem) parent.getItemAtPosition(position)).name;
            AddressDialog.this.town = name;
            Log.i("Dlg_Address", "town = " + AddressDialog.this.town);
            String townId = ((AddressItem) parent.getItemAtPosition(position)).id;
        }

        @Override
        public final void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
