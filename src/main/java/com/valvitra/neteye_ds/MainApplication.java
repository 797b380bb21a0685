/*
 * Application entry point that, when the process starts, registers a crash handler, launches the
 * delayed watchdog task and sets up the camera SDKs, but the SDKs only once the stored Authorize
 * preference reads YES. If consent is missing at launch, a non-exported receiver for the Authorize
 * action runs the same SDK setup later. initSdk loads the SDK config, starts FunSDK once behind
 * the config's initialized flag, opens the SDK log, picks a language file from the device locale,
 * creates the storage directories and opens the local database. The static directory fields are
 * filled by initStoragePaths and stay null until SDK setup has reached that step.
 */
package com.valvitra.neteye_ds;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lib.FunSDK;
import com.lib.a_2;
import com.ralnoto.sdk.SDKHelper;

import java.io.File;
import java.util.Locale;

import logging.LogHelper;
import app.sdk.SdkConfig;
import order.PathUtils;
import app.wechat.AppUtils;
import app.wechat.CrashHandler;

public class MainApplication extends Application {

    /**
     * Set at the start of onCreate and null before it. DebugCheckTask and the broadcast receiver
     * read it.
     */
    public static MainApplication instance;

    /* SDK 单例对象 */
    public SdkConfig sdkManager;

    // 程序主目录，程序自动创建，用来存放各种文件
    public static String appDir;

    // 临时图片存放目录， 用来展示或者下载图片
    public static String tempImageDir;

    // 本地截图或录像保存存放目录
    public static String captureDir;

    /**
     * 分区存储空间图片目录
     */
    public static String picturesDir;

    /**
     * 分区存储空间视频目录
     */
    public static String moviesDir;

    // 自定义初始化函数，其他初始化可直接增至此函数内
    @Override
    public final void onCreate() {
        super.onCreate();
        // Assigned first so the preference reads below and the threads started from here can reach
        // the application through instance.
        instance = this;

        Log.i("MainApplication", "============Application启动了。============== 实例化:" + getClass());

        // 读取用户是否同意了隐私政策
        String Authorize = AppUtils.getPreference(instance, "Authorize");
        Log.i("MainApplication", "是否同意隐私政策，Authorize = " + Authorize);
        // This check only logs. The check that actually gates SDK setup reads the preference again
        // further down.
        if (Authorize.equals("YES")) {
            Log.i("MainApplication", "已经同意隐私政策，Authorize = " + Authorize);
        }

        // 注册全局异常处理器
        CrashHandler.getInstance().init(getApplicationContext());
        Log.i("CrashHandler", "============ CrashHandler 初始化 ============");

        // 启动反调试检测线程
        new Thread(new DebugCheckTask(), "SafeGuardThread").start();

        // 只有用户同意了隐私政策,才能初始化 V380 视频SDK
        if (AppUtils.getPreference(instance, "Authorize").equals("YES")) {
            Log.w("MainApplication", "================= 下面开始初始化摄像头厂家的SDK Init_Camera_SDK ====================" + " 系统 Android " + Build.VERSION.RELEASE + ", API = " + Build.VERSION.SDK_INT);

            // V380 视频 SDK
            SDKHelper.initPhoneType(10);

            Log.i("V380SDK_Init", "V380SDK 初始化=========================完成！！！");

            // Runs the same steps as AuthorizedReceiver, so consent given before this launch and
            // consent given during it end in the same SDK state.
            initSdk();
        } else {
            Log.w("MainApplication", "API = " + Build.VERSION.SDK_INT + "  xxxxxxxxxxxxxxxxx 用户没有授权，不能初始化摄像头厂家的SDK");
        }


        // 监听授权完成广播
        IntentFilter intentFilter = new IntentFilter();
        // The action string matches the preference key, and only broadcasts carrying exactly this
        // action reach the receiver.
        intentFilter.addAction("Authorize");
        AuthorizedReceiver mReceiver = new AuthorizedReceiver();
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. The receiver is not
        // unregistered here, so every later Authorize broadcast runs initSdk again.
        instance.registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * 创建存储文件夹
     *
     * @param path 待创建文件夹路径
     */
    public static void createDirectories(String path) {
        // Builds the path one level at a time and creates each missing level with mkdir. For
        // "/a/b" the split gives "", "a", "b", so the prefixes checked are "", "/a" and "/a/b".
        // Prefixes for which TextUtils.isEmpty(prefix) is true are skipped. A failed mkdir is ignored and the
        // loop goes on.
        String[] dirs = path.split("/");
        String prefix = null;
        for (int i = 0; i < dirs.length; i++) {
            if (prefix == null) {
                prefix = dirs[i];
            } else {
                prefix += "/" + dirs[i];
            }
            if (!TextUtils.isEmpty(prefix)) {
                File file = new File(prefix);
                if (!file.exists()) {
                    // mkdir creates a single level, which is why the loop visits each parent
                    // before its child.
                    file.mkdir();
                }
            }
        }
    }


    /**
     * Maps the default locale to a translation file under the assets language folder and falls
     * back to en.txt. For example, zh with HK gives zh_TW.txt, zh with CN gives zh_CN.txt, and ko
     * with any country other than KR stays en.txt. All comparisons ignore case.
     */
    public final void setupLanguage() {
        String language = Locale.getDefault().getLanguage();
        String languageFile = "en.txt";
        if (language.compareToIgnoreCase("zh") == 0) {
            String country = Locale.getDefault().getCountry();
            if (country.compareToIgnoreCase("TW") == 0 || country.compareToIgnoreCase("HK") == 0) {
                languageFile = "zh_TW.txt";
            } else {
                languageFile = "zh_CN.txt";
            }
        } else if (language.compareToIgnoreCase("ko") == 0) {
            String country = Locale.getDefault().getCountry();
            if (country.compareToIgnoreCase("KR") == 0) {
                languageFile = "ko_kr.txt";
            } else {
                languageFile = "en.txt";
            }
        } else if (language.compareToIgnoreCase("vi") == 0) {
            languageFile = "vi_CN.txt";
        } else if (language.compareToIgnoreCase("de") == 0) {
            languageFile = "de_US.txt";
        } else if (language.compareToIgnoreCase("es") == 0) {
            languageFile = "es_US.txt";
        } else if (language.compareToIgnoreCase("fr") == 0) {
            languageFile = "fr_US.txt";
        } else if (language.compareToIgnoreCase("it") == 0) {
            languageFile = "it_US.txt";
        } else if (language.compareToIgnoreCase("ja") == 0) {
            languageFile = "ja_CN.txt";
        } else if (language.compareToIgnoreCase("pt") == 0) {
            languageFile = "pt_BR.txt";
        } else if (language.compareToIgnoreCase("th") == 0) {
            languageFile = "th_CN.txt";
        } else if (language.compareToIgnoreCase("tr") == 0) {
            languageFile = "tr.txt";
        } else if (language.compareToIgnoreCase("ru") == 0) {
            languageFile = "ru_CN.txt";
        }

        // The null check means this callback registration happens only on the first call while
        // FunSDK.a stays set, even though initSdk, and with it this method, can run more than
        // once.
        if (FunSDK.a == null) {
            FunSDK.a = new FunSDK.a_2();
            registerActivityLifecycleCallbacks(new a_2());
        }
        // The path is relative to the APK assets and is built from the file name chosen above.
        FunSDK.InitLanguage(getAssets(), "language/" + languageFile);
    }



    /**
     * Only logs. The base context is attached before onCreate runs.
     */
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("MainApplication", "============Application启动了。============== attachBaseContext:" + getClass());
    }



    /**
     * Fills the five static directory fields and creates any that are missing. appDir ends with a
     * separator, so tempImageDir becomes the hidden .temp_images folder inside it, while
     * captureDir sits beside appDir under the root directory. picturesDir and moviesDir are in
     * app-specific external storage and end with a slash.
     */
    public final void initStoragePaths() {
        appDir = PathUtils.getRootDir(this) + File.separator + "xmfunsdkdemo" + File.separator;
        tempImageDir = appDir + ".temp_images";

        captureDir = PathUtils.getRootDir(this) + File.separator + ".temp_capture";

        picturesDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + "/";
        LogHelper.log("分区存储目录：", picturesDir, "TAG");

        moviesDir = this.getExternalFilesDir(Environment.DIRECTORY_MOVIES).getPath() + "/";
        LogHelper.log("分区存储目录：", moviesDir, "TAG");

        // 创建目录
        File dir = new File(appDir);
        // exists is checked first so createDirectories runs only for absent paths. new File drops
        // the trailing separator, so getPath gives the directory path without it.
        if (!dir.exists()) {
            createDirectories(dir.getPath());
        }
        dir = new File(tempImageDir);
        if (!dir.exists()) {
            createDirectories(dir.getPath());
        }
        dir = new File(captureDir);
        if (!dir.exists()) {
            createDirectories(dir.getPath());
        }
        dir = new File(picturesDir);
        if (!dir.exists()) {
            createDirectories(dir.getPath());
        }
        dir = new File(moviesDir);
        if (!dir.exists()) {
            createDirectories(dir.getPath());
        }
    }

    /**
     * 初始化雄迈 SDK、语言文件和存储目录
     */
    public final void initSdk() {
        Log.w("MainApplication", "===============初始化雄迈SDK===============");

        try {
            sdkManager = SdkConfig.getInstance();
            sdkManager.loadApplicationConfig(this);
            // The initialized flag stops FunSDK.b from running again when initSdk is called a
            // second time, for example at launch and then again from an Authorize broadcast.
            if (!sdkManager.initialized) {
                FunSDK.b();
                sdkManager.initialized = true;
            }

            FunSDK.LogInit(0, "", 0, sdkManager.appRootPath + File.separator + ".log.txt", 3);

            setupLanguage();
            // The static directory fields are filled here, after the language setup, and stay null
            // if an earlier step throws.
            initStoragePaths();

            FunSDK.SetFunIntAttr(22, 1);

            // 本地数据库路径
            String dbPath = PathUtils.getRootDir(this) + File.separator + "CSFile.db";
            Log.w("SDKDemoApplication", " ===== loginByLocal dbPath = " + dbPath);
            FunSDK.SysInitLocal(dbPath);

        } catch (Exception exception) {
            Log.i("MainApplication", "SDK初始化出错：" + exception.toString());
            exception.printStackTrace();
        }

    }

    /**
     * 收到授权完成广播后初始化摄像头 SDK
     */
    public final class AuthorizedReceiver extends BroadcastReceiver {
        /**
         * Does not read the Authorize preference, so receiving the broadcast alone triggers SDK
         * setup.
         */
        @Override
        public final void onReceive(Context context, Intent intent) {

            Log.i("MainApplication", "收到授权完成广播，初始化广告SDK、重新初始化摄像头SDK(摄像头SDK现在可以连接网络了) DeviceID = " + AppUtils.getDeviceId(instance));

            // V380 视频 SDK
            SDKHelper.initPhoneType(10);

            Log.i("V380SDK_Init", "V380SDK 初始化=========================完成！！！");

            // SDK 初始化
            initSdk();
        }
    }



}
