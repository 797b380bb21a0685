/*
 * Sets up process-wide state when the app starts. It keeps the application object in a static
 * context and installs the crash handler. It starts a delayed background check, and it initializes
 * the camera vendor SDK only when the stored "Authorize" preference equals "YES". It also
 * registers a non-exported receiver for "filter_UpdateDB" broadcasts, which decodes a snapshot
 * from the extras and stores it through DBHelper. Restart_Init_Camera_SDK lets other code run the
 * SDK init again once the user has granted authorization.
 */
package com.valvitra.mm_neteye;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valvitra.utils.CrashHandler;
import com.valvitra.utils.DBHelper;
import com.valvitra.utils.DebuggerUtils;
import com.valvitra.utils.MM_Utils;
import com.valvitra.v380_sdk.V380SDK_Init;

public  class MainApplication extends Application {

    private static final String TAG = MainApplication.class.getSimpleName();

    /**
     * Assigned in attachBaseContext as well as onCreate, so code that runs before onCreate already
     * sees the application object; getAppContext returns this same field.
     */
    public static Context  mContext;

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mContext=this;
        Log.i(TAG, "============Application启动了。============== attachBaseContext:"+this.getClass());
    }

    public void onCreate() {
        super.onCreate();
        System.setProperty("file.encoding", "UTF-8");
        mContext=this;
        Log.i(TAG, "============Application onCreate ============== 实例化:"+this.getClass());
        /**
         * 从 Preference 读取是否同意软件的《隐私政策》。
         */
        String Authorize = MM_Utils.Get_Preference(mContext,"Authorize");
        Log.i(TAG, "是否同意隐私政策，Authorize = "+ Authorize);
        if ( Authorize.equals("YES")){
            Log.i(TAG, "已经同意隐私政策，Authorize = "+ Authorize);
        }

        CrashHandler.getInstance().init(this);

        // 启动守护线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The two-second wait runs on its own named thread, so onCreate is not held
                    // up; if the sleep is interrupted, runInSafeMode is skipped and the stack
                    // trace is only printed.
                    Thread.sleep(2000);
                    DebuggerUtils.runInSafeMode(MainApplication.mContext);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }, "SafeGuardThread").start();

        // Reads the preference again instead of reusing Authorize; on any value other than "YES"
        // the SDK stays uninitialized until Restart_Init_Camera_SDK is called.
        if (MM_Utils.Get_Preference(mContext,"Authorize").equals("YES")){
            Log.w(TAG, "API = "+ Build.VERSION.SDK_INT + " 已经取得了用户授权，初始化摄像头厂家的SDK");
            new V380SDK_Init();
        }else
            Log.e(TAG, "API = "+ Build.VERSION.SDK_INT + " 没有用户授权，不能初始化摄像头厂家的SDK");

        //动态注册一个广播接收者，用来接收 App 内部广播信息
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("filter_UpdateDB");
        // Both branches register a new receiver with the not-exported flag, so only broadcasts
        // sent from inside the app reach it; below API 33 the AndroidX helper applies the flag.
        if ( Build.VERSION.SDK_INT<33)
            ContextCompat.registerReceiver(mContext, new UpdateDB_BroadcaseReceiver(), mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        else {
            mContext.registerReceiver(new UpdateDB_BroadcaseReceiver(), mIntentFilter, Context.RECEIVER_NOT_EXPORTED);
            Log.i(TAG, "API = "+ Build.VERSION.SDK_INT + " 动态注册 监听App内部广播完成");
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
     * has one, such as the main thread; the SDK init then runs there after 1000 ms.
     */
    public static void Restart_Init_Camera_SDK(){
        Log.i(TAG, "获得了用户授权，重新初始化摄像头SDK");
        new Handler().postDelayed(new Runnable() {
            public void run() {
                new V380SDK_Init();
            }
        }, 1000);
    }

    public static Context getAppContext() {
        return MainApplication.mContext;
    }

    private class UpdateDB_BroadcaseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent){
            Log.i(TAG,"请求更新数据库UpdateDB_BroadcaseReceiver");
            // Reads the extras "Action", "devId", "devBrand" and "Snapshot"; Action is only logged
            // and does not change what is written.
            Bundle bundle = intent.getExtras();
            String ActionType = bundle.getString("Action");
            String devId      = bundle.getString("devId");
            String devBrand   = bundle.getString("devBrand");
            byte[] Snapshot   = bundle.getByteArray("Snapshot");
            Log.i(TAG,"UpdateDB_BroadcaseReceiver，ActionType = "+ActionType+"，devId = "+devId+"，devBrand = "+devBrand+"，Snapshot length = "+(Snapshot == null ? 0 : Snapshot.length));
            // With no snapshot bytes the database is not touched; otherwise the bytes are decoded
            // into a Bitmap and saved for the given device id and brand.
            if (Snapshot != null){
                Bitmap bitmap = BitmapFactory.decodeByteArray(Snapshot, 0, Snapshot.length);
                DBHelper.Update_Snapshot_BLOB(mContext,devId,devBrand,bitmap);
            }
        }
    }

}
