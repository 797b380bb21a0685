/*
 * Static setup entry points for the SDK: each method copies caller values into shared static
 * fields of GlobalConfiguration, AgoraUtils or Defines, or forwards to a library initializer. The
 * Agora methods return early unless GlobalConfiguration.isUseAgora is true. They keep
 * AgoraUtils.isInitAgora and isInitAgoraRtm matched to the results of the corresponding
 * HSMediaLibrary calls.
 */
package com.ralnoto.sdk;

import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.HSMediaLibrary;
import com.ralnoto.sdk.tools.AgoraUtils;
import com.ralnoto.sdk.tools.HttpUtils;
import com.ralnoto.sdk.tools.OkHttpUtils;
import com.ralnoto.sdk.tools.SaveLogToDisk;

public class SDKHelper {

	/**
	 * The version is a fixed string in code, not read from any build setting.
	 */
	public static String getVersion() {
		return "2.0.0";
	}
	
	/**
	 * 初始化日志功能，打开日志输出，并设置日志存放目录
	 * @param outputLog Java代码中日志是否输出到控制台
	 * @param saveLog Java代码中日志是否保存到文件
	 * @param libDirPath 日志保存的文件夹目录
	 */
	public static void initJavaLog(boolean outputLog, boolean saveLog, String libDirPath) {
		// Only the Java-side flags and log directory change here; native-layer logging is
		// configured separately through initJniLog.
		GlobalConfiguration.outputLog = outputLog;
		GlobalConfiguration.saveLog = saveLog;
		SaveLogToDisk.getInstance().setLogDir(libDirPath);
	}

	/***************************************Jni log功能****************************/
	/**
	 * 初始化Jni层日志功能,打开日志输出，并设置日志存放目录
 	 * @param libDirPath 日志保存的文件夹目录
     */
	public static void initJniLog(boolean outputLog, boolean saveLog, String libDirPath) {
		HSMediaLibrary.initLogFile(outputLog, saveLog, libDirPath);
	}

    /**
     * 初始化HttpUtils与OkHttpUtils
     */
    public static void initHttpUtils() {
		HttpUtils.initialize();
		OkHttpUtils.initOkHttp3();
	}

	/**==============================================声网================================================================**/

	/**初始化声网配置数据**/
	public static void initAgoraRtcParam(String appId,String userName,long uid){
		// Stores the values without checking isUseAgora and without calling the native library,
		// unlike initAgoraRtc.
		AgoraUtils.AGORA_APP_ID = appId;
		AgoraUtils.AGORA_USER_NAME = userName;
		AgoraUtils.AGORA_UID = uid;
	}

	/**初始化声网信令、RTC SDK**/
	public static boolean initAgoraRtc(String appId,String userName, long uid,String token,String channelName) {
		// With isUseAgora off, nothing is stored, not even the app id, and false is returned.
		if(! GlobalConfiguration.isUseAgora){
			return false;
		}
		AgoraUtils.AGORA_APP_ID = appId;
		AgoraUtils.AGORA_USER_NAME = userName;
		AgoraUtils.AGORA_UID = uid;
		// The native result is both cached in isInitAgora and returned to the caller.
		AgoraUtils.isInitAgora = HSMediaLibrary.InitAgoraRtc(appId, userName, uid,token,channelName);
		return AgoraUtils.isInitAgora;
	}

	/**登录声网信令系统**/
	public static boolean loginRtm(String userID, String appId) {
		if(! GlobalConfiguration.isUseAgora){
			return false;
		}
		// The login result is cached in isInitAgoraRtm and returned.
		AgoraUtils.isInitAgoraRtm = HSMediaLibrary.loginRtm(userID, appId);
		return AgoraUtils.isInitAgoraRtm;
	}

	/**关闭声网信令系统**/
	public static boolean logoutRtm() {
		if(! GlobalConfiguration.isUseAgora){
			return false;
		}
		// The native logout returns nothing here, so isInitAgoraRtm is cleared and true is
		// returned whatever happened natively.
		HSMediaLibrary.logoutRtm();
		AgoraUtils.isInitAgoraRtm = false;
		return true;
	}

	/**释放声网信令、RTC SDK**/
	public static void releaseAgoraRtc() {

		if(! GlobalConfiguration.isUseAgora){
			return ;
		}
		// After the native release the flag is cleared, so isInitAgora reads false until
		// initAgoraRtc succeeds again.
		HSMediaLibrary.ReleaseAgoraRtc();
		AgoraUtils.isInitAgora = false;
	}
	/****************************************SDK参数初始化********************************************/
	/**
	 * 初始化手机类型
	 */
	public static void initPhoneType(int phoneType) {
		// Both Defines fields receive the same value.
		Defines.PHONE_TYPE_ANDROID = phoneType;
		Defines.OS_PHONE_TYPE = phoneType;
	}

    /**
     * 设置录像、拍照等文件的存储目录
     */
    public static void setRecordFileDir(String fileDir) {
        GlobalConfiguration.sRecordFileDir = fileDir;
    }

}
