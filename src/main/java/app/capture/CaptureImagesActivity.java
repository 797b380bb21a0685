/*
 * Shows a pull-to-refresh list of captured images for one peer device, loaded one page at a time.
 * The device id, password and maker come in as intent extras. loadImages posts the query on a
 * worker thread, guarded by the static loading flag. The worker answers through handler with
 * message 20 (rows as a JSON string), -3 (no rows), or 1 and -2 (text to show). The handler turns
 * each row into a ResultInfo appended to items, which is the list given to CaptureImageAdapter,
 * and lowers minRowId, which the next request sends as MinRowID. A pull-down resets pageIndex to 1
 * and minRowId to 0, and a pull-up raises pageIndex.
 */
package app.capture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valvitra.neteye_ds.R;
import com.valvitra.utils.AntiHijackingService;
import com.valvitra.utils.base.RecyclerRefreshLayout;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

import refresh.LoadMoreCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.HexUtils;

import app.wechat.ApiUrls;
import app.wechat.AppUtils;
import app.wechat.HttpUtils2;
import app.wechat.LoadingDialog;
import app.wechat.ResultInfo;

/*
 * 私人监控，查看图片
 */
public final class CaptureImagesActivity extends AppCompatActivity {
    /**
     * Static, so every instance of this activity shares it. loadImages sets it before starting the
     * worker and the worker clears it at its end, so overlapping calls return at once.
     */
    public static boolean loading;

    public CaptureImageAdapter adapter;  
    public RecyclerRefreshLayout refreshLayout;  
    public RecyclerView recyclerView;

    public String peerMobile,peerDeviceId, peerPwd;

    /**
     * Appended to in the handler and cleared on page 1, both on the main thread, before
     * RefreshUiTask notifies the adapter that holds this same list.
     */
    public final ArrayList<ResultInfo> items = new ArrayList<>();
    
    public LoadingDialog loadingDialog;
    public CaptureImagesActivity current;

    public int pageIndex = 1;
    /**
     * Smallest RowID received so far, with 0 meaning none yet; it is sent as MinRowID with every
     * request.
     */
    public  int minRowId = 0;

    public TextView backButton;
    /**
     * A first HOME or BACK press clears it and onResume restores it; onPause starts
     * AntiHijackingService only while it is true, so leaving by those keys skips the service.
     */
    public boolean keepAlive = true;

    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The notice is shown only when a loading dialog exists, because that dialog is
                // dismissed in the same step.
                case -3:
                    Log.i("cc.a", "没有找到智能抓拍的图像");
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                        AppUtils.showTypedDialog(current, "Info", "没有找到智能抓拍的图像");
                    }
                    break;
                case 1:
                case -2:
                    if (null != loadingDialog) {
                        loadingDialog.dismiss();
                    }
                    AppUtils.showTypedDialog(CaptureImagesActivity.this, "Info", String.valueOf(msg.obj));
                    break;
                case 20:
                    Log.i("cc.a", "显示图片到界面");
                    // msg.obj holds the raw ExtData array text; a JSONException on any row ends
                    // the loop, and the rows added before it are kept.
                    String jsonArry = msg.obj.toString();
                    Log.d("cc.a", "在UI线程中插入条目");
                    try {
                        JSONArray jsonArray = new JSONArray(jsonArry);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            ResultInfo resultInfo;
                            JSONObject json = jsonArray.getJSONObject(i);
                            int rowid = json.getInt("RowID");
                            String cameraId = json.getString("Camera_ID");
                            String ftp_account = json.getString("ftp_account");

                            String imgFileUrl;
                            // The account ipcam uses one fixed folder per account. Any other
                            // account nests the first three characters, the full account and the
                            // camera id, so account abcdef, camera c1 and image x.jpg give a path
                            // ending in /abc/abcdef/c1/x.jpg.
                            if (ftp_account.equals("ipcam")) {
                                imgFileUrl = "/ipcam_ftp/" + ftp_account;
                            } else {
                                imgFileUrl = "/base64_aicam_upload/" + ftp_account.substring(0, 3) + "/"
                                        + ftp_account + "/" + cameraId;
                            }
                            imgFileUrl = imgFileUrl + "/" + json.getString("img_name");
                            String imgCreateTime = json.getString("img_create_time");
                            int fileSize = json.getInt("file_size");
                            int width = json.getInt("img_width");
                            int height = json.getInt("img_heigth");
                            String detectorResult = json.getString("DetectorResult");
                            Log.v("cc.a", ftp_account + "：" + (i + 1) + "：Camera_ID = " + cameraId + ",Img_File = " + imgFileUrl + ",img_create_time = " + imgCreateTime + ",分辨率：" + width + "x" + height + " 大小：" + fileSize + "K");

                            // Keeps the smallest RowID: for rows 57, 52 and 60 in turn, minRowId
                            // goes from 0 to 57, then to 52, and stays 52.
                            if (minRowId == 0 || minRowId > rowid) {
                                Log.v("cc.a", "找到更小的行号 MinRowID -- > RowID : " + minRowId + " --> " + rowid);
                                minRowId = rowid;
                            }
                            resultInfo = new ResultInfo(rowid, ftp_account, detectorResult, imgFileUrl);
                            items.add(resultInfo);
                        }
                    } catch (JSONException e) {
                        Log.e("cc.a", "拆分数据出错：" + e.getMessage().toString());
                        e.printStackTrace();
                    }
                    
                    // When pageIndex is 0 the dialog closes after 3 s through DismissDialogTask;
                    // otherwise it closes at once.
                    if (null != loadingDialog) {
                        if (pageIndex == 0) {
                            new Handler().postDelayed(new DismissDialogTask(CaptureImagesActivity.this), 3000);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }

                    // This already runs on the UI thread, so runOnUiThread runs RefreshUiTask
                    // directly, which redraws the rows and stops the refresh spinner.
                    runOnUiThread(new RefreshUiTask(CaptureImagesActivity.this));
                    break;
                default:
            }
            super.handleMessage(msg);
        }
    };

	@Override  
  public final void onCreate(Bundle savedInstanceState) {  
    super.onCreate(savedInstanceState);
    getSupportActionBar().hide();
    setContentView(R.layout.activity_capture_images);
    current = this;
    Bundle extras = getIntent().getExtras();
    peerDeviceId = extras.getString("PeerDeviceID");
    peerPwd = extras.getString("PeerPwd");
    peerMobile = extras.getString("PeerMobileFacturer");
    
    Log.e("cc.a", "手机牌子：" + peerMobile + ", PeerDeviceID = " + peerDeviceId + ",PeerPwd = ******");
    
    backButton = (TextView)findViewById(R.id.tv_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          finish();
      }
    });

    backButton.setText("关闭   " + peerMobile + " " + peerDeviceId);
    
    // The first load starts before adapter and refreshLayout are assigned. Its UI updates reach
    // the main thread as posted messages, which run only after onCreate returns.
    loadImages(current, true);  
    
    refreshLayout = (RecyclerRefreshLayout)findViewById(R.id.refreshLayout);
    recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
    adapter = new CaptureImageAdapter(current, items);
    
    GridLayoutManager manager = new GridLayoutManager(this, 1);
    manager.setOrientation(RecyclerView.VERTICAL);
    recyclerView.setLayoutManager(manager);  
    recyclerView.setAdapter(adapter);
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener () {
      @Override
      public void onRefresh() {
        // Page 1 with minRowId 0 restarts the listing, and the worker empties items because page
        // is 1.
        pageIndex = 1;
        minRowId = 0;
        Log.d("cc.a", "下拉刷新…… 第 " + pageIndex + " 页");
        loadImages(current, false);
      }  
    });  
    refreshLayout.setOnLoadListener(new LoadMoreCallback() {
      @Override
      public void onLoadMore() {
        // pageIndex advances only when no load is running, so a swipe during a load skips no page;
        // the loading indicator is cleared either way.
        if (!loading) {
          pageIndex++;
          loadImages(current, false);
        }
        Log.d("cc.a", "==============上拉加载更多:============ 第 " + pageIndex + " 页");
        refreshLayout.setLoading(false);
      }  
    });
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    Log.i("cc.a", "onKeyDown==========================");
    if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
      if (event.getRepeatCount() == 0) {
        keepAlive = false;
      }
    }
       return super.onKeyDown(keyCode, event);
  }
  
  @Override
  public final void onPause() {
    Log.i("cc.a", "onPause==========================");
    if (keepAlive) {
      Intent intent = new Intent(current, AntiHijackingService.class);
      startService(intent);
    }
    super.onPause();
  }

  @Override
  public final void onResume() {
      super.onResume();
      Log.i("cc.a", "onResume==========================");
      keepAlive = true;
  }

  @SuppressLint("SetTextI18n")  
  public final synchronized void loadImages(Context context, boolean andDismiss) {
    if(loading) return;
    
    loading = true;
    final int page = pageIndex;

    if (andDismiss) {
      loadingDialog = new LoadingDialog("", context, R.style.CustomDialog, "正在读取数据");
      loadingDialog.show();  
      new Handler().postDelayed(new Runnable(){
        public void run() {  
          if (null != loadingDialog) {
            loadingDialog.dismiss();
          }
        }  
      }, 5000);
    }
    
    new Thread() {
      public void run() {
        String url = ApiUrls.privateMonitorImagesUrl;
        Log.i("cc.a", "GetCaptureImages_Url:" + url);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("Option", "Load_Monitor_Demo");
        params.put("DeviceID", peerDeviceId);
        params.put("CameraAccount",peerDeviceId );
        String psw = null;
        try {
          psw = new String(peerPwd);
          // The password is sent as the 32-digit hex form of its MD5 digest, two digits per byte;
          // if hashing throws, psw stays null and null is put as Pwd.
          MessageDigest md = MessageDigest.getInstance("MD5");
          byte[] bt = md.digest(psw.getBytes("UTF-8"));
          StringBuffer sb = new StringBuffer();
          for (int offset = 0; offset < bt.length; offset++) {
            // Java bytes are signed, so negative values are shifted into 0..255: byte -1 becomes
            // 255, which gives digits 15 and 15.
            int v = bt[offset];
            if (v < 0)
              v += 256;
            int d1 = v / 16;
            int d2 = v % 16;
            sb.append(HexUtils.HEX_DIGITS[d1]).append(HexUtils.HEX_DIGITS[d2]);
          }
          psw = sb.toString();
        } catch (Exception e) {
        }

        params.put("Pwd", psw);  
        params.put("Channel", AppUtils.getChannel2(current));  
        params.put("PageIndex", page);  
        params.put("MinRowID", minRowId);

        String ret = HttpUtils2.httpPost(current, url, params);
        Log.v("cc.a", "私人监控，获取图片索引，返回：" + ret);
        
        // Both posts are queued on the main thread ahead of the handler message sent below, so old
        // rows are cleared before new ones are added and a refresh briefly shows an empty list.
        if (page == 1) {
          Log.d("cc.a", "第 " + page + " 页 清除图片文件列表");
          runOnUiThread(new Runnable() {
            public void run() {
              items.clear();
            }
          });
          runOnUiThread(new RefreshUiTask(CaptureImagesActivity.this));
        }
        try {
          JSONObject jso = new JSONObject(ret);
          String code = jso.getString("Code");
          String msg = jso.getString("Msg");
          String extData = jso.getString("ExtData");
          Log.v("cc.a", "Code = " + code + ",Msg = " + msg + " ExtData = " + extData);
          // Codes -1 and -2 carry text for the user; any other code is taken as success, with
          // ExtData holding a JSON array of rows.
          if (code.equals("-1")) {
            handler.obtainMessage(1, msg).sendToTarget();
          } else if (code.equals("-2")) {
            Log.e("cc.a", "Code = " + code + ",Msg = " + msg + "，扩展数据：" + extData);
            JSONObject jso2 = new JSONObject(extData);
            handler.obtainMessage(-2, msg + "\n\n扩展信息").sendToTarget();
          } else {
            JSONArray jsonArray = new JSONArray(extData);
            Log.i("cc.a", "返回图片数量：" + jsonArray.length());
            if (jsonArray.length() > 0) {
              handler.obtainMessage(20, extData).sendToTarget();
            } else {
              handler.obtainMessage(-3, extData).sendToTarget();
            }
            jsonArray.length();
          }
        } catch (JSONException e) {
          Log.e("cc.a", "拆分数据出错：" + e.getMessage().toString());
          e.printStackTrace();
          handler.obtainMessage(1, "拆分数据出错：" + e.getMessage()).sendToTarget();
        }
        loading = false;
      }
    }.start();
  }
}
