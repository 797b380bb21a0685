/*
 * Initializes FunSDK and prepares the app's storage directories. The constructor, reached through
 * getInstance, starts the SDK with a language code taken from the default locale.
 * loadApplicationConfig reads four manifest meta-data entries and starts the cloud platform with
 * them. It then derives a per-app root folder under the app's files directory and calls
 * initDirectories, which creates config, upgrade and temp folders and passes their paths to the
 * SDK. createDirectories compares against appRootPath, so loadApplicationConfig must set it before
 * initDirectories or createDirectories run; with appRootPath null, startsWith throws
 * NullPointerException.
 */
package app.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import app.crypto.BinaryCodec;
import app.device.DeviceManager;

import login.LoginCallback;

import com.lib.FunSDK;

import manager.BaseManager;

import params.InitParams;

import java.io.File;
import java.util.Locale;

/******************************************************************************
 * XM SDK 初始化与配置。
 * 处理 SDK 初始化、应用配置加载和目录管理，单例模式。
 ******************************************************************************/
public final class SdkConfig extends BaseManager {

    public String appKey;

    public String configPath;

    public String appSecret;

    /**
     * Created lazily by getInstance, so FunSDK.Init runs on the first getInstance call.
     */
    public static SdkConfig instance;

    public String upgradePath;

    public int moveCard;

    public String tempFilesPath;

    public String uuid;

    public String passwordFilePath;

    public String appRootPath;

    public SdkConfig() {
        InitParams params = new InitParams();
        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();
        // Chinese in Taiwan or Hong Kong becomes the lower-case country code: zh-HK gives "hk",
        // zh-CN stays "zh", and en-US gives "en".
        if (language.equalsIgnoreCase("zh") && (country.equalsIgnoreCase("TW") ||
                country.equalsIgnoreCase("HK"))) {
            language = country.toLowerCase();
        } else {
            language = Locale.getDefault().getLanguage();
        }
        // The language is written into params.language before params is converted to bytes for
        // FunSDK.Init.
        BinaryCodec.encodeString(language, params.language);
        FunSDK.Init(0, BinaryCodec.toBytes(params));
    }

    public static SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
        }
        return instance;
    }

    /**
     * Paths are appended to rootPath. For example, "/r" gives "/r/.ConfigPath/",
     * "/r/.UpgradeFiles/", "/r/.FilesTemp/" and the file "/r/.password.txt". Only the three
     * folders are created, and only when missing.
     */
    public final void initDirectories(String rootPath) {
        configPath = rootPath + File.separator + ".ConfigPath/";
        upgradePath = rootPath + File.separator + ".UpgradeFiles/";
        tempFilesPath = rootPath + File.separator + ".FilesTemp/";
        passwordFilePath = rootPath + File.separator + ".password.txt";
        if (!(new File(configPath)).exists()) {
            createDirectories(configPath);
        }
        if (!(new File(upgradePath)).exists()) {
            createDirectories(upgradePath);
        }
        if (!(new File(tempFilesPath)).exists()) {
            createDirectories(tempFilesPath);
        }

        // Paths are handed to the SDK after the folders have been created.
        FunSDK.SetFunStrAttr(3, upgradePath);
        FunSDK.SetFunStrAttr(2, configPath);
        FunSDK.SetFunStrAttr(9, tempFilesPath);
        FunSDK.SetFunStrAttr(10, passwordFilePath);
    }

    public final void loadApplicationConfig(Context context) {
        if (context != null) {
            try {
                /*** 读取Manifest文件配置的inni数据 **/
                ApplicationInfo application = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(),
                                PackageManager.GET_META_DATA);
                // A missing key throws RuntimeException. Only NameNotFoundException is caught
                // below, so this reaches the caller.
                if (application.metaData == null || !application.metaData
                        .containsKey("APP_UUID") || !application.metaData
                        .containsKey("APP_KEY") || !application.metaData
                        .containsKey("APP_SECRET") || !application.metaData
                        .containsKey("APP_MOVECARD")) {
                    throw new RuntimeException("XM云平台初始化（必须调用，否则无法正常使用SDK）\\n \" +\n                        \"前往（https://oppf.xmcsrv.com/#/docs?md=readGuide） 新人指南，注册申请成为开放平台开发者，\" +\n                        \"然后到【控制台】-【创建应用页面】中创建Android应用，等应用审核通过后就可以获取到AppKey、\" +\n                        \"movedCard和AppSecret等信息。\" +\n                        \"并且要在AndroidManifest.xml加上申请到的AppKey、movedCard和AppSecret等信息\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_UUID\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_KEY\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_SECRET\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_MOVECARD\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />");
                }
                uuid = application.metaData.getString("APP_UUID");
                appKey = application.metaData.getString("APP_KEY");
                appSecret = application.metaData.getString("APP_SECRET");
                // APP_MOVECARD only has to be present. Bundle.getInt returns 0 when the value is
                // not an int, and moveCard is not checked after that.
                moveCard = application.metaData.getInt("APP_MOVECARD");
                // This check comes before trim, so the trims below cannot hit null. A value of
                // only spaces still passes and becomes empty after trimming.
                if (TextUtils.isEmpty(uuid) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret))
                    throw new RuntimeException("XM云平台初始化（必须调用，否则无法正常使用SDK）\\n \" +\n                        \"前往（https://oppf.xmcsrv.com/#/docs?md=readGuide） 新人指南，注册申请成为开放平台开发者，\" +\n                        \"然后到【控制台】-【创建应用页面】中创建Android应用，等应用审核通过后就可以获取到AppKey、\" +\n                        \"movedCard和AppSecret等信息。\" +\n                        \"并且要在AndroidManifest.xml加上申请到的AppKey、movedCard和AppSecret等信息\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_UUID\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_KEY\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_SECRET\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />\" +\n                        \"<meta-data\\n\" +\n                        \"     android:name=\\\"APP_MOVECARD\\\"\\n\" +\n                        \"     android:value=\\\"需要替换的内容\\\" />");
                uuid = uuid.trim();
                appKey = appKey.trim();
                appSecret = appSecret.trim();
                application.metaData.getInt("APP_LOGIN_OEM_TYPE", 1);
                // Platform init uses the trimmed values.
                FunSDK.XMCloundPlatformInit(uuid, appKey, appSecret, moveCard);

                // The result is discarded; the call is made only for its effect.
                DeviceManager.getInstance();

                // The folder name comes from uuid+appKey. A name longer than 16 characters is cut
                // to its first 15: length 20 gives 15 and length 17 gives 15, but length 16 stays
                // 16.
                String fileName = LoginCallback.bytesToString((uuid + appKey).getBytes());
                if (fileName != null && fileName.length() > 16) {
                    fileName = fileName.substring(0, 15);
                }
                // Falls back to external files. If both are null, StringBuilder appends the text
                // "null", so the root becomes "null/<name>".
                File filesDir = context.getFilesDir();
                if (filesDir == null) {
                    filesDir = context.getExternalFilesDir(null);
                }
                appRootPath = (new StringBuilder())
                        .append(filesDir != null ? filesDir.getAbsolutePath() : null).append(File.separator)
                        .append(fileName).toString();
                // createDirectories works on this path because it starts with appRootPath. It
                // creates only the final level, since that level equals appRootPath.
                if (!(new File(appRootPath)).exists()) {
                    createDirectories(appRootPath);
                }
                initDirectories(appRootPath);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the path one level at a time with mkdir, and stops at the first level that fails.
     * Levels that are contained in appRootPath, other than appRootPath itself, are skipped. Paths
     * not starting with appRootPath
     * are ignored.
     */
    public final void createDirectories(String path) {
        // Trace for root "/a/b" and path "/a/b/.FilesTemp/". Split gives "", "a", "b",
        // ".FilesTemp", so the levels built are "", "/a", "/a/b" and "/a/b/.FilesTemp". The empty
        // level is skipped. "/a" is a substring of the root, so it is skipped. "/a/b" equals the
        // root and ".FilesTemp" is outside it, so those two are made.
        if (path != null && path.startsWith(appRootPath)) {
            String[] dirs = path.split(File.separator);
            String currentPath = null;
            for (int i = 0; i < dirs.length; i++) {
                if (currentPath == null) {
                    currentPath = dirs[i];
                } else {
                    currentPath = (new StringBuilder()).append(currentPath).append(File.separator)
                            .append(dirs[i]).toString();
                }
                if (!TextUtils.isEmpty(currentPath) && (!appRootPath.contains(currentPath)
                        || currentPath.equals(appRootPath))) {
                    File dir = new File(currentPath);
                    // mkdir creates one level only. A missing or failed level ends the loop,
                    // because every deeper level would fail too.
                    if (!dir.exists() && !dir.mkdir()) {
                        break;
                    }
                }
            }
        }
    }
}
