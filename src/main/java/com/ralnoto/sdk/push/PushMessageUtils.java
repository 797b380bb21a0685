/*
 * Talks to the alarm message servers to fetch alarm pictures, page through alarm message lists,
 * and register a phone client and its device list for push delivery. Picture fetching is
 * synchronous and returns an AlarmImageResult; it picks either an HTTPS endpoint or a two-step
 * older protocol by alarm level, and the shared requestGeneration counter lets a newer image
 * request or a cancel call stop the older protocol's server fallback loop. Message list calls are
 * asynchronous OkHttp calls tagged for cancellation. When one fails, its callback re-enqueues
 * itself against the next server in a fixed chain before reporting to IAlarmMessageCallback.
 * Registration and device-list calls build a JSON payload, encode it with NVCryptor.Encode2, try
 * up to four servers in turn and return 1, -1 or 0.
 */
package com.ralnoto.sdk.push;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.objects.AlarmImageResult;
import com.ralnoto.sdk.objects.AlarmMsgImageRequest;
import com.ralnoto.sdk.objects.AlarmMsgImageResponse;
import com.ralnoto.sdk.objects.AlarmMsgLatestRequest;
import com.ralnoto.sdk.objects.AlarmMsgMoreRequest;
import com.ralnoto.sdk.objects.AlarmMsgResponse;
import com.ralnoto.sdk.objects.DeviceInfo;
import com.ralnoto.sdk.objects.ObjectAlarmMessage;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.HttpUtils;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.NVCryptor;
import com.ralnoto.sdk.tools.OkHttpUtils;


import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageUtils {
    /**
     * The list methods build their URLs from string literals holding these same two paths, so
     * changing a path here does not change the request unless the literal is changed too.
     */
    public static final String GET_MESSAGE_LIST_V20 = "/GetSSAlarmMsg/NVSSGetAlarmNewMessageList";
    public static final String GET_MORE_MESSAGE_LIST_V20 = "/GetSSAlarmMsg/NVSSGetAlarmMessageListMore";
    /**
     * getAlarmPicFromOldVersion also posts to literals equal to these two picture paths rather
     * than to the constants.
     */
    public static final String GET_PICTURE_BY_ID_V20 = "/GetAlarmMsg/NVGetAlarmPictureByID";
    public static final String GET_PICTURE_BY_PATH_V20 = "/GetAlarmMsg/NVGetAlarmPictureByPath";

    public static final int OSS_GET_ALARM_IMAGE_CANCEL = 11111;

    public static final int PUSH_RESULT_FAIL = -1;
    public static final int PUSH_RESULT_FAIL_CONNECT_FAIL = 0;
    public static final int PUSH_RESULT_PARAM_ERR = -2;
    public static final int PUSH_RESULT_SUCCEED = 1;

    /**
     * Bounds the fallback loop in getAlarmPicFromOldVersion, which walks getAlarmServerByIndex2
     * indexes 0, 1 and 2.
     */
    public static final int SERVER_INDEX_COUNT = 3;  // 最差情况就是按三个服务器去请求；
    public static final String JSP_SERVER_REGIST_CLIENT = "/YZJPushServer/XGPhoneClientRegistered?param=";
    /**
     * Each of the three token-update paths is posted by the register method with the matching
     * suffix, through the four-server loop built on getAlarmServerByIndex.
     */
    public static final String JSP_SERVER_REGIST_CLIENT_XINGE = "/GetSSAlarmMsg/NVSSClientPushTokenUpdate";
    public static final String JSP_SERVER_REGIST_CLIENT_JPUSH = "/GetSSAlarmMsg/NVSSJGClientPushTokenUpdate";
    public static final String JSP_SERVER_REGIST_CLIENT_GETUI = "/GetSSAlarmMsg/NVSSGTClientPushTokenUpdate";

    public static final String JSP_SERVER_SET_DEVICE_ARRAY_ALARM = "/YZJPushServer/ClientWithDeivceArrayRegistered?param=";
    /**
     * Device-list paths posted by the setClientWithDeviceParam method with the matching suffix.
     */
    public static final String JSP_SERVER_SET_DEVICE_ARRAY_ALARM_XINGE = "/GetSSAlarmMsg/NVSSClientDeviceListUpdate";
    public static final String JSP_SERVER_SET_DEVICE_ARRAY_ALARM_JPUSH = "/GetSSAlarmMsg/NVSSJGClientDeviceListUpdate";
    public static final String JSP_SERVER_SET_DEVICE_ARRAY_ALARM_GETUI = "/GetSSAlarmMsg/NVSSGTClientDeviceListUpdate";

    // 报警服务器
    public static final String _strAlarmServerRecv = GlobalConfiguration.sIsAssignAlarmMessage ? GlobalConfiguration.sAssignAlarmMessageIp :"server-a.example";
    /**
     * All four host names are fixed when the class initializes. When
     * GlobalConfiguration.sIsAssignAlarmMessage is true, all four hold the same assigned address.
     * That makes every register attempt use HTTPS, and it makes retryWithRedirect stop after its
     * first rewrite, because its inequality checks then fail.
     */
    public static final String _strAlarmServerRecv1 = GlobalConfiguration.sIsAssignAlarmMessage ? GlobalConfiguration.sAssignAlarmMessageIp :"server-b.example";
    public static final String _strAlarmServerRecv2 = GlobalConfiguration.sIsAssignAlarmMessage ? GlobalConfiguration.sAssignAlarmMessageIp :"server-c.example";
    public static final String _strAlarmServerRecv3 = GlobalConfiguration.sIsAssignAlarmMessage ? GlobalConfiguration.sAssignAlarmMessageIp : "server-d.example";

    /**
     * HTTP port used by the older picture protocol, by the HTTP register attempts and by
     * redirected list retries. It is not final, and retryWithRedirect reads it again at retry
     * time.
     */
    public static int _nAlarmPort_http = 8888;
    /**
     * HTTPS port for the first list attempt, the HTTPS register attempt and the default picture
     * host. retryWithRedirect searches for ':' plus this value to swap it for the HTTP port, for
     * example ':8886' becomes ':8888' with the defaults.
     */
    public static int _nAlarmPort_https = 8886;
    public static final int _nAlarmPortHttps_old = 8443;

    /**
     * Counter shared by the image methods. getAlarmImage, cancelGetAlarmImage and cancelAll each
     * increase it, and getAlarmPicFromOldVersion compares it with the value it was handed before
     * each fallback server. The check covers only that fallback loop: the first post to the
     * message's image IP, the second step and getAlarmPicFromHttps do not consult it.
     */
    public static int requestGeneration = 0;

    /**
     * Fetches an alarm picture from /GetAlarmPictureData over HTTPS, along with any detection
     * boxes. The result starts at -257 and is changed only when the server answers with code 100.
     * JSON and decoding exceptions are caught and logged, so a bad reply yields the initial result
     * rather than an exception.
     */
    public static AlarmImageResult getAlarmPicFromHttps(boolean isGetThumbnail, ObjectAlarmMessage alarmMessage,
                                                        String username, String password) {

        AlarmImageResult alarmImageResult = new AlarmImageResult();
        alarmImageResult.setnResult(-257);
        LogUtils.e("PushMessageUtils", "run: getAlarmPicFromServerHttps -> isGetThumbnail = " + isGetThumbnail);

        HashMap<String, String> hsHashMap = new HashMap<>();
        hsHashMap.put("DeviceID", String.valueOf(alarmMessage.getnDevID()));
        hsHashMap.put("Username", username);
        // The password sent is the MD5 of what this method receives; getAlarmImage hands it over
        // already converted by GlobalDefines.changeDevPwd.
        hsHashMap.put("Password", GlobalDefines.md5(password));
        hsHashMap.put("Version", String.valueOf(0));
        hsHashMap.put("AATime", String.valueOf(alarmMessage.getLSaveTime()));
        hsHashMap.put("AID", String.valueOf(alarmMessage.getnAlarmID()));
        hsHashMap.put("BucketID", String.valueOf(alarmMessage.getnOssId()));

        String strHostAddress;
        int nPort;
        // Thumbnail requests add a fixed 100 by 75 size and the thumbnail flag; full-size requests
        // omit all three keys.
        if (isGetThumbnail) {
            hsHashMap.put("Width", "100");
            hsHashMap.put("Height", "75");
            hsHashMap.put("Thumbnail", "1");
        }
        // An assigned picture host and port from GlobalConfiguration take precedence over anything
        // in the message.
        if (GlobalConfiguration.sIsAssignGetAlarmPicHost) {
            LogUtils.e("PushMessageUtils", "run: 指定服务器加载");
            strHostAddress = GlobalConfiguration.sAssignGetAlarmPicIp;
            nPort = GlobalConfiguration.sAssignGetAlarmPicPort;
        } else {
            // Only null falls back to the image IP; an empty domain string is still used as the
            // host.
            if (alarmMessage.getStrDomain() != null) {
                strHostAddress = alarmMessage.getStrDomain();
            } else {
                strHostAddress = alarmMessage.getStrImageIp();
            }
            LogUtils.e("PushMessageUtils", "加载大图host: " + strHostAddress);
            nPort = _nAlarmPort_https;
        }

        // The response comes back as a string, so the request runs synchronously on the caller's
        // thread and this method waits for it.
        String strResoponse = HttpUtils.submitPostDataHttpsAlarmMsg(strHostAddress, nPort, "/GetAlarmPictureData", hsHashMap);
        LogUtils.i("PushMessageUtils", "response: " + strResoponse);
        try {
            // A null response skips parsing and returns the initial -257 result.
            if (strResoponse != null) {
                JSONObject jsonObj = new JSONObject(strResoponse);
                int code = jsonObj.getInt("code");

                // Any other code returns the initial result. getString and getJSONArray throw when
                // data or position is missing, which lands in the outer catch with the result
                // still -257.
                if (code == 100) {
                    String data = jsonObj.getString("data");
                    JSONArray positionSet = jsonObj.getJSONArray("position");
                    LogUtils.i("PushMessageUtils", "data = " + data);
                    LogUtils.i("PushMessageUtils", "positionArray = " + positionSet.toString());
                    // nPCount is the number of boxes the server sent and is set even when it is
                    // zero; in that case no position set string is stored.
                    alarmImageResult.setnPCount(positionSet.length());
                    if (positionSet.length() > 0) {
                        JSONArray postionArray = new JSONArray();
                        for (int j = 0; j < positionSet.length(); j++) {
                            // Each coordinate is narrowed to short, so a value outside
                            // -32768..32767 wraps; for example 40000 becomes 40000 - 65536 =
                            // -25536.
                            short tx = (short) positionSet.getJSONObject(j).getInt("x1");
                            short ty = (short) positionSet.getJSONObject(j).getInt("y1");
                            short bx = (short) positionSet.getJSONObject(j).getInt("x2");
                            short by = (short) positionSet.getJSONObject(j).getInt("y2");

                            // Each box is re-keyed from x1/y1/x2/y2 to tx/ty/bx/by, and the whole
                            // array is stored as one JSON string through setStrPositionSet.
                            JSONObject postion = new JSONObject();
                            // A JSONException while building one box skips only that box, since
                            // the put into postionArray is never reached; the other boxes are
                            // kept.
                            try {
                                postion.put("tx", tx);
                                postion.put("ty", ty);
                                postion.put("bx", bx);
                                postion.put("by", by);
                                postionArray.put(postion);
                            } catch (JSONException e) {
                            }
                        }
                        LogUtils.i("PushMessageUtils", "postion = " + postionArray.toString());
                        alarmImageResult.setStrPositionSet(postionArray.toString());
                    }
                    // When Functions.decodeStringtoByteArray returns null, neither the image nor
                    // the 256 code is set.
                    byte[] imageBytes = Functions.decodeStringtoByteArray(data);
                    if (imageBytes != null){
                        alarmImageResult.setaImage(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
                        alarmImageResult.setnReuslt(256);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("PushMessageUtils", "e: " + e.toString());
        }
        return alarmImageResult;
    }

    /**
     * Maps 1, 2 and 3 to _strAlarmServerRecv, _strAlarmServerRecv1 and _strAlarmServerRecv2, and
     * every other index, including 0, to _strAlarmServerRecv3. The register loops call it with 0
     * to 3, so they try _strAlarmServerRecv3 first and then the other three in order.
     */
    public static String getAlarmServerByIndex(int nIndex) {
        String strServerIP = "";
        switch (nIndex) {
            case 1:
                strServerIP = _strAlarmServerRecv;
                break;
            case 2:
                strServerIP = _strAlarmServerRecv1;
                break;
            case 3:
                strServerIP = _strAlarmServerRecv2;
                break;
            default:
                strServerIP = _strAlarmServerRecv3;
                break;
        }
        return strServerIP;
    }

    /**
     * Stops every kind of pending request this class tracks. Increasing requestGeneration ends any
     * running older-protocol fallback loop, and the two tag cancels stop list calls and their
     * retries. A cancelled OkHttp call reaches the callbacks with isCanceled() true, and those are
     * dropped without telling IAlarmMessageCallback.
     */
    public static void cancelAll() {
        requestGeneration++;
        OkHttpUtils.cancel(PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST);
        OkHttpUtils.cancel(PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE);
    }

    /**
     * Only increases the counter. A post already in progress and any HTTPS picture fetch still run
     * to completion; only further fallback servers are skipped.
     */
    public static void cancelGetAlarmImage() {
        requestGeneration++;
    }

    /**
     * Cancelling by tag also covers retries, because retryWithRedirect gives each rebuilt request
     * the same tag.
     */
    public static void cancelGetLatestAlarmMessage() {
        OkHttpUtils.cancel(PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST);
    }

    /**
     * Also reaches more-list retries, which carry the same tag.
     */
    public static void cancelGetMoreAlarmMessage() {
        OkHttpUtils.cancel(PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE);
    }

    /**
     * Increments requestGeneration before choosing a path, which stops the fallback loop of any
     * earlier older-protocol fetch still running on another thread. The password is converted with
     * GlobalDefines.changeDevPwd here. The HTTPS path then hashes it with MD5, while the older
     * path Base64-encodes it. This overload always asks for the full-size picture.
     */
    public static AlarmImageResult getAlarmImage(ObjectAlarmMessage alarmMessage, String username, String password) {
        requestGeneration++;
        String strRealPassword = GlobalDefines.changeDevPwd(password);
        // 报警级别为 20 的消息走 HTTPS 取图接口
        if (alarmMessage.getnAlarmLevel() == 20) {
            return getAlarmPicFromHttps(false, alarmMessage, username, strRealPassword);
        } else {
            // The freshly incremented counter is passed in so this fetch can notice a later
            // request or cancel.
            return getAlarmPicFromOldVersion(alarmMessage, username, strRealPassword, requestGeneration);
        }
    }

    /**
     * Same as the three-argument overload, but isGetThumbnail is passed to the HTTPS path. The
     * older protocol has no thumbnail option, so the flag has no effect for alarm levels other
     * than 20.
     */
    public static AlarmImageResult getAlarmImage(ObjectAlarmMessage alarmMessage, String username, String password, boolean isGetThumbnail) {
        requestGeneration++;
        LogUtils.e("PushMessageUtils", "alarmMessage.getnAlarmLevel() = " + alarmMessage.getnAlarmLevel());
        String strRealPassword = GlobalDefines.changeDevPwd(password);
        // 报警级别为 20 的消息走 HTTPS 取图接口
        if (alarmMessage.getnAlarmLevel() == 20) {
            return getAlarmPicFromHttps(isGetThumbnail, alarmMessage, username, strRealPassword);
        } else {
            return getAlarmPicFromOldVersion(alarmMessage, username, strRealPassword, requestGeneration);
        }
    }


    /**
     * Fetches a picture with the older protocol in up to two posts. The first post, to
     * NVGetAlarmPictureByID, either carries the image itself (result 1) or names a server and a
     * param for a second post to NVGetAlarmPictureByPath (result 0). The returned result stays
     * -257 unless a bitmap decodes; then it gets the bitmap, box count and position set, and code
     * 256. requestGeneration_in must be the counter value from when this fetch started.
     */
    public static AlarmImageResult getAlarmPicFromOldVersion(ObjectAlarmMessage alarmMessage, String username, String password, int requestGeneration_in) {

        AlarmImageResult alarmImageResult = new AlarmImageResult();
        alarmImageResult.setnReuslt(-257);

        // Null or empty credentials become empty strings; others are sent as Base64 of their
        // platform-default bytes.
        final String strUserName = (!TextUtils.isEmpty(username)) ? (new String(Base64.encodeBase64(username.getBytes()))) : ("");
        final String strPassword = (!TextUtils.isEmpty(password)) ? (new String(Base64.encodeBase64(password.getBytes()))) : ("");

        // The request carries the message's device ID, save ID, position flag and save time next
        // to the encoded credentials. It is serialized by Gson and encoded with NVCryptor.Encode,
        // not the Encode2 used by the list and register requests.
        AlarmMsgImageRequest alarmMsgImageRequest = new AlarmMsgImageRequest(alarmMessage.getnDevID(), alarmMessage.getnSaveID(), 2, strUserName, "", strPassword, alarmMessage.getbHasPosition(), alarmMessage.getLSaveTime());
        Gson gson = new Gson();
        String strParams = gson.toJson(alarmMsgImageRequest);
        String param = NVCryptor.Encode(strParams);
        HashMap<String, String> postDatas = new HashMap<>();

        postDatas.put("param", param);
        postDatas.put("type", "1");

        String strResult = "";
        // The message's own image server is tried first when it has one; a null or empty reply
        // falls through to the fixed servers.
        if (alarmMessage.getStrImageIp() != null) {
            strResult = HttpUtils.submitPostData(alarmMessage.getStrImageIp(), _nAlarmPort_http, "/GetAlarmMsg/NVGetAlarmPictureByID", postDatas);
        }
        if (TextUtils.isEmpty(strResult)) {
            // Walks _strAlarmServerRecv, _strAlarmServerRecv1 and _strAlarmServerRecv2 and stops
            // at the first non-empty reply. The generation check runs before each post. If
            // getAlarmImage or a cancel call has changed requestGeneration in the meantime, the
            // loop ends with an empty reply and the method returns -257.
            for (int j = 0; j < SERVER_INDEX_COUNT; j++) {
                if (requestGeneration == requestGeneration_in){
                    strResult = HttpUtils.submitPostData(getAlarmServerByIndex2(j), _nAlarmPort_http, "/GetAlarmMsg/NVGetAlarmPictureByID", postDatas);
                    if (!TextUtils.isEmpty(strResult)) {
                        break;
                    }
                }else {
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(strResult)) {
            return alarmImageResult;
        }

        AlarmMsgImageResponse alarmMsgImageResponse = null;

        // A Gson exception is caught and leaves the response null, which the next check turns into
        // the initial result.
        try {
            alarmMsgImageResponse = gson.fromJson(strResult, AlarmMsgImageResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (alarmMsgImageResponse == null) {
            return alarmImageResult;
        }

        int mResult = alarmMsgImageResponse.getResult();

        //参数上传成功，需要第二次获取图像
        if (mResult == 0) {
            // The box count and position set come from this first response, but they are copied
            // into the result only if the second post yields a bitmap.
            int nPCount = alarmMsgImageResponse.getP_count();
            String strPSet = alarmMsgImageResponse.getP_set();
            String strParam = alarmMsgImageResponse.getParam();
            String strImageServerIP = alarmMsgImageResponse.getServer();

            // When no server is named, nothing more is requested and the initial result is
            // returned.
            if (!TextUtils.isEmpty(strImageServerIP)) {
                try {
                    //再次上传内容
                    JSONObject itemJson = new JSONObject();
                    // The second request echoes the param returned by the first response, plus the
                    // device ID and the save ID sent as aid.
                    itemJson.put("param", strParam);
                    itemJson.put("did", alarmMessage.getnDevID());
                    itemJson.put("aid", alarmMessage.getnSaveID());

                    String strUploadParam = NVCryptor.Encode(itemJson.toString());

                    // postDatas is reused; clearing it drops the first request's param before the
                    // new one is put.
                    postDatas.clear();
                    postDatas.put("param", strUploadParam);
                    postDatas.put("type", "1");
                    // This post goes only to the server named in the response, with no fallback
                    // and no generation check.
                    strResult = HttpUtils.submitPostData(strImageServerIP, _nAlarmPort_http, "/GetAlarmMsg/NVGetAlarmPictureByPath", postDatas);

                    if (TextUtils.isEmpty(strResult)) {
                        return alarmImageResult;
                    }

                    JSONObject responseJsonObject = new JSONObject(strResult);
                    // getInt throws when result is missing or not a number; the JSONException
                    // catch absorbs it and the initial result is returned.
                    int nResult = responseJsonObject.getInt("result");

                    //获取成功
                    if (nResult == 1) {
                        String strImage = "";

                        // A missing image key leaves strImage empty, so the result keeps -257 even
                        // though the server answered 1.
                        try {
                            strImage = responseJsonObject.getString("image");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(strImage)) {
                            Bitmap bitmap = Functions.decodeStringtoBitmap(strImage);
                            // A string that does not decode to a bitmap returns the initial result
                            // instead of a partly filled one.
                            if (bitmap == null) {
                                return alarmImageResult;
                            }
                            alarmImageResult.setaImage(bitmap);
                            alarmImageResult.setnPCount(nPCount);
                            alarmImageResult.setStrPositionSet(strPSet);
                            alarmImageResult.setnReuslt(256);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        } else if (mResult == 1) {
            // For result 1 the image, box count and position set are all read from the first
            // response, and no second post is made.
            String strImage = "";

            try {
                strImage = alarmMsgImageResponse.getImage();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(strImage)) {
                Bitmap bitmap = Functions.decodeStringtoBitmap(strImage);
                if (bitmap == null) {
                    return alarmImageResult;
                }
                alarmImageResult.setaImage(bitmap);
                alarmImageResult.setnPCount(alarmMsgImageResponse.getP_count());
                alarmImageResult.setStrPositionSet(alarmMsgImageResponse.getP_set());
                alarmImageResult.setnReuslt(256);
            }
            return alarmImageResult;
        }

        // Any result other than 0 or 1, or a result 0 that failed above, ends here with -257.
        return alarmImageResult;
    }

    /**
     * Zero-based lookup over only the first three hosts: 0, 1 and 2 map to _strAlarmServerRecv,
     * _strAlarmServerRecv1 and _strAlarmServerRecv2. Any other index falls back to
     * _strAlarmServerRecv, so _strAlarmServerRecv3 is never returned.
     */
    public static String getAlarmServerByIndex2(int nIndex) {
        String strServerIP = "";
        switch (nIndex) {
            case 0:
                strServerIP = _strAlarmServerRecv;
                break;
            case 1:
                strServerIP = _strAlarmServerRecv1;
                break;
            case 2:
                strServerIP = _strAlarmServerRecv2;
                break;
            default:
                strServerIP = _strAlarmServerRecv;
                break;
        }
        return strServerIP;
    }

    /**
     * OkHttp tags for the two list requests. Every original and retried call of a kind carries its
     * tag, so OkHttpUtils.cancel stops the whole retry chain.
     */
    private static final String PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST = "PUSHMESSAGEUTILS_OKHTTP3_TAG_LATEST";
    private static final String PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE = "PUSHMESSAGEUTILS_OKHTTP3_TAG_MORE";
    /**
     * Codes passed as the first argument of IAlarmMessageCallback.onFailure. 1: transport failure
     * with no server left to try. 2: empty body. 3: non-success HTTP status with no server left;
     * its message is the status code. 4: the decoded body does not parse.
     */
    public static final int response_code_error = 3;
    public static final int from_the_three_times_error = 1;
    public static final int body_of_response_is_null = 2;
    public static final int parse_json_fail = 4;

    /**
     * Starts an asynchronous fetch of the newest alarm messages and returns at once. It returns -1
     * for a null request or callback, -2 if the URL cannot be built, and otherwise 0 after
     * enqueueing. The first attempt goes over HTTPS to _strAlarmServerRecv3, and outcomes arrive
     * on an OkHttp worker thread. When isHttpsCancelBeforRequest is true, any earlier latest-list
     * call and its retries are cancelled first.
     */
    public static int getLatestAlarmMessage(AlarmMsgLatestRequest alarmMsgLatestRequest, final boolean isHttpsCancelBeforRequest, final IAlarmMessageCallback iAlarmMessageCallback) {
        if (alarmMsgLatestRequest == null || iAlarmMessageCallback == null) {
            LogUtils.i("PushMessageUtils", "run : getLatestAlarmMessage -> alarmMsgLatestRequest == null || iAlarmMessageCallback == null");
            return -1;
        }
        final URL url;
        try {
            // The URL uses the current _nAlarmPort_https, and retryWithRedirect later looks for
            // that same ':'+port text to rewrite it.
            url = new URL("https", _strAlarmServerRecv3, _nAlarmPort_https, "/GetSSAlarmMsg/NVSSGetAlarmNewMessageList");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtils.i("PushMessageUtils", "run : getLatestAlarmMessage -> MalformedURLException: " + e.toString());
            return -2;
        }

        if (isHttpsCancelBeforRequest){
            OkHttpUtils.cancel(PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST);
        }

        // The caller's request object is changed in place: the user name is replaced by its Base64
        // form and the password by an MD5 hash. Passing the same object again without resetting
        // those fields would encode them twice.
        if (!TextUtils.isEmpty(alarmMsgLatestRequest.getUsr())) {
            alarmMsgLatestRequest.setUsr(new String(Base64.encodeBase64(alarmMsgLatestRequest.getUsr().getBytes())));
        } else {
            alarmMsgLatestRequest.setUsr("");
        }

        // changeDevPwd runs before the emptiness check, so when it yields null or an empty string
        // the password field is sent empty rather than hashed.
        String strRealPassword = GlobalDefines.changeDevPwd(alarmMsgLatestRequest.getPwd());
        if (!TextUtils.isEmpty(strRealPassword)) {
            alarmMsgLatestRequest.setPwd(GlobalDefines.md5(strRealPassword));
        } else {
            alarmMsgLatestRequest.setPwd("");
        }

        // A null key is set to an empty string so Gson, which skips null fields by default, still
        // writes the key.
        if (TextUtils.isEmpty(alarmMsgLatestRequest.getKey())) {
            alarmMsgLatestRequest.setKey("");
        }

        final Gson gson = new Gson();
        String strParams = gson.toJson(alarmMsgLatestRequest);

        // The request is encoded with NVCryptor.Encode2, and the reply is decoded with
        // NVCryptor.Decode before parsing.
        String strEnParams = NVCryptor.Encode2(strParams);

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        formEncodingBuilder.add("param", strEnParams);
        formEncodingBuilder.add("type", "1");
        final FormBody formBody = formEncodingBuilder.build();

        LogUtils.i("PushMessageUtils", "run: getLatestAlarmMessage -> url: " + url.toString());
        // FORCE_NETWORK skips OkHttp's response cache. The tag is stored under the Object class
        // key, which is the same key the retries use.
        Request request = new Request.Builder().url(url).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST).build();

        OkHttpClient okHttpClient = OkHttpUtils.getInstance();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Nothing is reported when the call was cancelled or the exception text contains
                // "close". Otherwise the next server in the chain is tried, and the callback gets
                // from_the_three_times_error only once the chain is exhausted.
                if (!call.isCanceled()&&!e.toString().contains("close")) {
                    boolean hasTryOtherServer = retryWithRedirect(call.request().url().toString(), call);
                    if (!hasTryOtherServer) {
                        iAlarmMessageCallback.onFailure(from_the_three_times_error, e.toString());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                // A cancelled call reports nothing, but its response is still closed after this
                // block.
                if (!call.isCanceled()) {
                    if (response.isSuccessful()) {
                        String responseResult = null;
                        try {
                            // Reading the body consumes it. An IOException leaves responseResult
                            // null, which is then reported as body_of_response_is_null.
                            responseResult = response.body() != null ? response.body().string() : null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(responseResult)) {
                            responseResult = NVCryptor.Decode(responseResult);
                            LogUtils.i("PushMessageUtils", "getLatestAlarmMessage: responseResult = " + responseResult);
                            AlarmMsgResponse alarmMsgResponse = null;
                            try {
                                alarmMsgResponse = gson.fromJson(responseResult, AlarmMsgResponse.class);
                            } catch (JsonSyntaxException | IllegalStateException e) {
                                e.printStackTrace();
                            }
                            if (alarmMsgResponse == null) {
                                iAlarmMessageCallback.onFailure(parse_json_fail, "parse json fail.");
                            } else {
                                int result = alarmMsgResponse.getResult();
                                int desc = alarmMsgResponse.getDesc();
                                List<AlarmMsgResponse.DataBean> data = alarmMsgResponse.getValue();
                                List<ObjectAlarmMessage> objectAlarmMessages = null;
                                // The message list is built only when result is positive, desc is
                                // 100 and data is non-empty. In every other parsed case onSuccess
                                // still fires with desc and a null list, so callers must read desc
                                // to tell an empty or rejected answer from a full one.
                                if (result > 0 && desc == 100 && data != null && data.size() > 0) {
                                    objectAlarmMessages
                                            = AlarmMsgResponse.convertDataBeanToObjectAlarmMessage(data);
                                }
                                iAlarmMessageCallback.onSuccess(desc, objectAlarmMessages);
                            }
                        } else {
                            iAlarmMessageCallback.onFailure(body_of_response_is_null, "body of response is null");
                        }
                    } else {
                        // A non-success HTTP status also moves along the server chain;
                        // response_code_error is sent only when no server is left.
                        boolean hasTryOtherServer = retryWithRedirect(call.request().url().toString(), call);
                        if (!hasTryOtherServer) {
                            iAlarmMessageCallback.onFailure(response_code_error, String.valueOf(response.code()));
                        }
                    }
                }
                // Runs on every path, cancelled ones included, so the connection is always
                // released; the body was already read above where needed.
                response.close();
            }

            // 依次切换到下一个备用服务器重试，没有可切换的服务器时返回 false
            public final boolean retryWithRedirect(String url, Call call) {
                if (url != null && url.contains(_strAlarmServerRecv3) && url.startsWith("https:")) {
                    String strUrlV2 = url
                        .replace(_strAlarmServerRecv3, _strAlarmServerRecv)
                        .replace("https:", "http:")
                        .replace(":" + _nAlarmPort_https, ":" + _nAlarmPort_http);
                    OkHttpClient okHttpClient = OkHttpUtils.getInstance();
                    // The retry is rebuilt from the failed request with the same form body and
                    // tag, so a tag cancel also reaches it.
                    Request requestV2 = call.request().newBuilder().url(strUrlV2).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST).build();
                    Call callV2 = okHttpClient.newCall(requestV2);
                    callV2.enqueue(this);
                    return true;
                }
                // The inequality checks end the chain when hosts coincide. With an assigned alarm
                // server all four names are equal, so after the single HTTPS-to-HTTP retry both
                // checks fail and the method returns false instead of retrying the same URL again
                // and again.
                if (url != null && url.contains(_strAlarmServerRecv) && !_strAlarmServerRecv.equals(_strAlarmServerRecv1)) {
                    String strUrlV2 = url.replace(_strAlarmServerRecv, _strAlarmServerRecv1);
                    OkHttpClient okHttpClient = OkHttpUtils.getInstance();
                    Request requestV2 = call.request().newBuilder().url(strUrlV2).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST).build();
                    Call callV2 = okHttpClient.newCall(requestV2);
                    callV2.enqueue(this);
                    return true;
                }
                if (url != null && url.contains(_strAlarmServerRecv1) && !_strAlarmServerRecv1.equals(_strAlarmServerRecv2)){
                    String strUrlV2 = url.replace(_strAlarmServerRecv1, _strAlarmServerRecv2);
                    OkHttpClient okHttpClient = OkHttpUtils.getInstance();
                    Request requestV2 = call.request().newBuilder().url(strUrlV2).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_LATEST).build();
                    Call callV2 = okHttpClient.newCall(requestV2);
                    callV2.enqueue(this);
                    return true;
                }
                return false;
            }
        });
        // 0 only means the call was enqueued; the real outcome comes later through the callback.
        return 0;
    }

    /**
     * Asynchronous request for a further page of alarm messages. It posts to
     * NVSSGetAlarmMessageListMore with the same credential handling, encoding, server chain and
     * onFailure codes as getLatestAlarmMessage. It returns -1 for a null request, -2 if the URL
     * cannot be built, and 0 once enqueued.
     */
    public static int getMoreAlarmMessage(AlarmMsgMoreRequest alarmMsgMoreRequest, final IAlarmMessageCallback iAlarmMessageCallback) {
        if (alarmMsgMoreRequest == null) {
            return -1;
        }
        final URL url;
        try {
            url = new URL("https", _strAlarmServerRecv3, _nAlarmPort_https, "/GetSSAlarmMsg/NVSSGetAlarmMessageListMore");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return -2;
        }
        // Runs on every request, so an earlier more-list call that has not yet delivered is
        // cancelled and then reports nothing to its callback.
        OkHttpUtils.cancel(PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE);
        // As in the latest-list request, the caller's object is rewritten in place with the Base64
        // user name and the hashed password.
        if (!TextUtils.isEmpty(alarmMsgMoreRequest.getUsr())) {
            alarmMsgMoreRequest.setUsr(new String(Base64.encodeBase64(alarmMsgMoreRequest.getUsr().getBytes())));
        } else {
            alarmMsgMoreRequest.setUsr("");
        }

        String strRealPassword = GlobalDefines.changeDevPwd(alarmMsgMoreRequest.getPwd());
        if (!TextUtils.isEmpty(strRealPassword)) {
            alarmMsgMoreRequest.setPwd(GlobalDefines.md5(strRealPassword));
        } else {
            alarmMsgMoreRequest.setPwd("");
        }

        if (TextUtils.isEmpty(alarmMsgMoreRequest.getKey())) {
            alarmMsgMoreRequest.setKey("");
        }

        final Gson gson = new Gson();
        String strParams = gson.toJson(alarmMsgMoreRequest);
        String strEncParams = NVCryptor.Encode2(strParams);

        FormBody.Builder formEncodingBuilder = new FormBody.Builder();
        formEncodingBuilder.add("param", strEncParams);
        formEncodingBuilder.add("type", "1");
        final FormBody formBody = formEncodingBuilder.build();

        Request request = new Request.Builder().url(url).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE).build();

        OkHttpClient okHttpClient = OkHttpUtils.getInstance();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled()&&!e.toString().contains("close")) {
                    boolean hasTryOtherServer = retryWithRedirect(call.request().url().toString(), call);
                    if (!hasTryOtherServer) {
                        iAlarmMessageCallback.onFailure(from_the_three_times_error, e.toString());
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) {

                if (!call.isCanceled()) {
                    if (response.isSuccessful()) {
                        String strResponse = null;
                        try {
                            strResponse = response.body() != null ? response.body().string() : null;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // An empty or unreadable body is reported as body_of_response_is_null;
                        // otherwise the body is decoded with NVCryptor.Decode before Gson parses
                        // it.
                        if (!TextUtils.isEmpty(strResponse)) {
                            strResponse = NVCryptor.Decode(strResponse);
                            LogUtils.i("PushMessageUtils", "getMoreAlarmMessage: strResponse = " + strResponse);
                            AlarmMsgResponse alarmMsgResponse = null;
                            try {
                                alarmMsgResponse = gson.fromJson(strResponse, AlarmMsgResponse.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                            if (alarmMsgResponse == null) {
                                iAlarmMessageCallback.onFailure(parse_json_fail, "parse json fail.");
                            } else {
                                int result = alarmMsgResponse.getResult();
                                int desc = alarmMsgResponse.getDesc();
                                List<AlarmMsgResponse.DataBean> data = alarmMsgResponse.getValue();
                                List<ObjectAlarmMessage> objectAlarmMessages = null;
                                // Same gate as the latest list: any other parsed reply still
                                // reaches onSuccess with desc and a null list.
                                if (result > 0 && desc == 100 && data != null && data.size() > 0) {
                                    objectAlarmMessages
                                            = AlarmMsgResponse.convertDataBeanToObjectAlarmMessage(data);
                                }
                                iAlarmMessageCallback.onSuccess(desc, objectAlarmMessages);
                                LogUtils.i("PushMessageUtils", "sdk getMoreAlarmMessage success null");
                            }
                        } else {
                            iAlarmMessageCallback.onFailure(body_of_response_is_null, "body of response is null");
                        }
                    } else {
                        boolean hasTryOtherServer = retryWithRedirect(call.request().url().toString(), call);
                        if (!hasTryOtherServer) {
                            iAlarmMessageCallback.onFailure(response_code_error, String.valueOf(response.code()));
                        }
                    }
                }
                response.close();
            }

            // 依次切换到下一个备用服务器重试，没有可切换的服务器时返回 false
            public final boolean retryWithRedirect(String url, Call call) {
                // Same server chain as the latest-list retry, but the rebuilt requests carry the
                // more-list tag, so cancelGetMoreAlarmMessage and cancelAll reach them.
                if (url != null && url.contains(_strAlarmServerRecv3) && url.startsWith("https:")) {
                    String strUrlV2 = url
                        .replace(_strAlarmServerRecv3, _strAlarmServerRecv)
                        .replace("https:", "http:")
                        .replace(":" + _nAlarmPort_https, ":" + _nAlarmPort_http);
                    OkHttpClient okHttpClient = OkHttpUtils.getInstance();
                    Request requestV2 = call.request().newBuilder().url(strUrlV2).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE).build();
                    Call callV2 = okHttpClient.newCall(requestV2);
                    callV2.enqueue(this);
                    return true;
                }
                if (url != null && url.contains(_strAlarmServerRecv) && !_strAlarmServerRecv.equals(_strAlarmServerRecv1)) {
                    String strUrlV2 = url.replace(_strAlarmServerRecv, _strAlarmServerRecv1);
                    OkHttpClient okHttpClient = OkHttpUtils.getInstance();
                    Request requestV2 = call.request().newBuilder().url(strUrlV2).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE).build();
                    Call callV2 = okHttpClient.newCall(requestV2);
                    callV2.enqueue(this);
                    return true;
                }
                if (url != null && url.contains(_strAlarmServerRecv1) && !_strAlarmServerRecv1.equals(_strAlarmServerRecv2)){
                    String strUrlV2 = url.replace(_strAlarmServerRecv1, _strAlarmServerRecv2);
                    OkHttpClient okHttpClient = OkHttpUtils.getInstance();
                    Request requestV2 = call.request().newBuilder().url(strUrlV2).post(formBody).cacheControl(CacheControl.FORCE_NETWORK).tag(Object.class, PUSHMESSAGEUTIL_OKHTTP3_TAG_MORE).build();
                    Call callV2 = okHttpClient.newCall(requestV2);
                    callV2.enqueue(this);
                    return true;
                }
                return false;
            }
        });
        return 0;
    }

    /**
     * Registers this phone's push client with the alarm server synchronously. The payload sends
     * client_id, the three booleans as 0/1 flags, and sys_lan defaulting to "cn" when the language
     * is null. Returns 1 when a server answers with a result above 0, and -1 for a result of 0 or
     * less. Returns 0 when no server answers or the answer has no integer result.
     */
    public static int registerDeviceToServerForXinGe(PhoneClient phoneClient) {
        JSONObject jsDate = new JSONObject();
        int nResult = 0;
        // A JSONException stops adding keys, but the partly built payload is still encoded and
        // sent.
        try {
            jsDate.put("client_id", phoneClient.getClientID());
            jsDate.put("phone_type", phoneClient.getPhoneType());
            jsDate.put("phone_num", phoneClient.getPhoneNum());
            jsDate.put("apikey", phoneClient.getAPIKey());
            jsDate.put("appname", phoneClient.getAppName());
            jsDate.put("channel_id", phoneClient.getChannelID());
            jsDate.put("user_id", phoneClient.getUserID());
            jsDate.put("sound_file", phoneClient.getSoundFile());
            jsDate.put("env", phoneClient.getEnv());
            if (phoneClient.isRecvMsg()) {
                jsDate.put("recv_msg_pri", 1);
            } else {
                jsDate.put("recv_msg_pri", 0);
            }
            if (phoneClient.isSound()) {
                jsDate.put("sound", 1);
            } else {
                jsDate.put("sound", 0);
            }
            if (phoneClient.isVibrate()) {
                jsDate.put("vibrate", 1);
            } else {
                jsDate.put("vibrate", 0);
            }
            if (phoneClient.getLanguage() != null) {
                jsDate.put("sys_lan", phoneClient.getLanguage());
            } else {
                jsDate.put("sys_lan", "cn");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = jsDate.toString();
        LogUtils.i("PushTest", "信鸽注册Params：" + strParams);

        String strEnParams = NVCryptor.Encode2(strParams);
        HashMap<String, String> postDatas = new HashMap<String, String>();
        postDatas.put("param", strEnParams);
        postDatas.put("type", "1");

        String strResult = null;
        // Indexes 0 to 3 of getAlarmServerByIndex give _strAlarmServerRecv3 over HTTPS, then
        // _strAlarmServerRecv, _strAlarmServerRecv1 and _strAlarmServerRecv2 over HTTP. The loop
        // stops at the first non-empty reply. With an assigned alarm server every host equals
        // _strAlarmServerRecv3, so all four attempts go over HTTPS to that one address.
        for (int i = 0; i < 4; i++) {
            String strServer = getAlarmServerByIndex(i);
            if (strServer.equals(_strAlarmServerRecv3)) {
                strResult = HttpUtils.submitPostDataHttps(strServer, _nAlarmPort_https, JSP_SERVER_REGIST_CLIENT_XINGE, postDatas);
            } else {
                strResult = HttpUtils.submitPostData(strServer, _nAlarmPort_http, JSP_SERVER_REGIST_CLIENT_XINGE, postDatas);
            }
            if (strResult != null && strResult.length() > 0) {
                break;
            }
        }
        // A reply that is not JSON, or has no integer result, throws inside the try and leaves the
        // return value at 0, the same as no reply.
        if (strResult != null && strResult.length() > 0) {
            try {
                JSONObject jsResult = new JSONObject(strResult);
                int result = jsResult.getInt("result");
                if (result > 0) {
                    nResult = 1;
                } else {
                    nResult = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nResult;
    }

    /**
     * Same flow and return values as registerDeviceToServerForXinGe, but the payload is keyed by
     * app_id, appkey, clientid, sys_num, env and login. Here sys_lan falls back to "cn" when the
     * language is null or empty; the other two register methods test for null only.
     */
    public static int registerDeviceToServerForJPush(PhoneClient phoneClient) {
        JSONObject jsonObject = new JSONObject();
        int nResult = 0;
        try {
            jsonObject.put("app_id", phoneClient.getAppID());
            jsonObject.put("phone_type", phoneClient.getPhoneType());
            jsonObject.put("appkey", phoneClient.getAPIKey());
            jsonObject.put("appname", phoneClient.getAppName());
            jsonObject.put("clientid", phoneClient.getClientID());
            jsonObject.put("sys_num", phoneClient.getSystemVersion());
            jsonObject.put("sound_file", phoneClient.getSoundFile());
            jsonObject.put("env", phoneClient.getEnv());
            jsonObject.put("login", phoneClient.getAppMode());
            jsonObject.put("enable", phoneClient.isRecvMsg() ? 1 : 0);
            jsonObject.put("sound", phoneClient.isSound() ? 1 : 0);
            jsonObject.put("vibrate", phoneClient.isVibrate() ? 1 : 0);
            String language = TextUtils.isEmpty(phoneClient.getLanguage()) ? "cn" : phoneClient.getLanguage();
            jsonObject.put("sys_lan", language);
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.e("PushMessageUtils", "registerDeviceToServerForJPush exception: " + e.toString());
        }
        String strParams = jsonObject.toString();
        LogUtils.i("PushMessageUtils", "registerDeviceToServerForJPush Params: " + strParams);

        String strEnParams = NVCryptor.Encode2(strParams);
        HashMap<String, String> postDatas = new HashMap<>();
        postDatas.put("param", strEnParams);
        postDatas.put("type", "1");

        String strResult = null;
        // Same four-server order and HTTPS test as the other register methods, posting to
        // JSP_SERVER_REGIST_CLIENT_JPUSH.
        for (int i = 0; i < 4; i++) {
            String strServer = getAlarmServerByIndex(i);
            LogUtils.i("PushMessageUtils", "registerDeviceToServerForJPush Server:" + strServer);
            if (strServer.equals(_strAlarmServerRecv3)) {
                strResult = HttpUtils.submitPostDataHttps(strServer, _nAlarmPort_https, JSP_SERVER_REGIST_CLIENT_JPUSH, postDatas);
            } else {
                strResult = HttpUtils.submitPostData(strServer, _nAlarmPort_http, JSP_SERVER_REGIST_CLIENT_JPUSH, postDatas);
            }

            if (strResult != null && strResult.length() > 0) {
                break;
            }
        }
        if (strResult != null && strResult.length() > 0) {
            try {
                JSONObject jsResult = new JSONObject(strResult);
                int result = jsResult.getInt("result");
                if (result > 0) {
                    nResult = 1;
                } else {
                    nResult = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nResult;
    }

    /**
     * Same flow and return values as the other register methods. phone_type comes from
     * Defines.OS_PHONE_TYPE instead of the client object and the app ID from getStrAppID, and
     * neither env nor sys_num is sent.
     */
    public static int registerDeviceToServerForGeTui(PhoneClient phoneClient) {
        JSONObject jsonObject = new JSONObject();
        int nResult = 0;
        try {
            jsonObject.put("app_id", phoneClient.getStrAppID());
            jsonObject.put("phone_type", Defines.OS_PHONE_TYPE);
            jsonObject.put("appkey", phoneClient.getAPIKey());
            jsonObject.put("appname", phoneClient.getAppName());
            jsonObject.put("clientid", phoneClient.getClientID());
            jsonObject.put("sound_file", phoneClient.getSoundFile());
            jsonObject.put("login", phoneClient.getAppMode());
            if (phoneClient.isRecvMsg()) {
                jsonObject.put("enable", 1);
            } else {
                jsonObject.put("enable", 0);
            }
            if (phoneClient.isSound()) {
                jsonObject.put("sound", 1);
            } else {
                jsonObject.put("sound", 0);
            }
            if (phoneClient.isVibrate()) {
                jsonObject.put("vibrate", 1);
            } else {
                jsonObject.put("vibrate", 0);
            }
            if (phoneClient.getLanguage() != null) {
                jsonObject.put("sys_lan", phoneClient.getLanguage());
            } else {
                jsonObject.put("sys_lan", "cn");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = jsonObject.toString();
        LogUtils.i("PushTest", "个推注册Params：" + strParams);

        String strEnParams = NVCryptor.Encode2(strParams);
        HashMap<String, String> postDatas = new HashMap<>();
        postDatas.put("param", strEnParams);
        postDatas.put("type", "1");

        String strResult = null;
        // Fallback order and the HTTPS choice for _strAlarmServerRecv3 match the other register
        // loops.
        for (int i = 0; i < 4; i++) {
            String strServer = getAlarmServerByIndex(i);
            LogUtils.e("PushTest", "个推注册Server:" + strServer + _nAlarmPort_http + JSP_SERVER_REGIST_CLIENT_GETUI);
            if (strServer.equals(_strAlarmServerRecv3)) {
                strResult = HttpUtils.submitPostDataHttps(strServer, _nAlarmPort_https, JSP_SERVER_REGIST_CLIENT_GETUI, postDatas);
            } else {
                strResult = HttpUtils.submitPostData(strServer, _nAlarmPort_http, JSP_SERVER_REGIST_CLIENT_GETUI, postDatas);
            }

            if (strResult != null && strResult.length() > 0) {
                break;
            }
        }
        // Only a positive integer result counts as success; a missing result keeps the return
        // value at 0.
        if (strResult != null && strResult.length() > 0) {
            try {
                JSONObject jsResult = new JSONObject(strResult);
                int result = jsResult.getInt("result");
                LogUtils.i("PushTest", "run: 个推注册 -> result = " + result);
                if (result > 0) {
                    nResult = 1;
                } else {
                    nResult = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nResult;
    }

    /**
     * Uploads the devices whose alarms this client should receive, synchronously, and returns 1,
     * -1 or 0 like the register methods. Devices are walked from the end of the list, so dev_list
     * holds them in reverse order. Null entries, IDs of 0 or below, and devices whose save type is
     * Defines.SERVER_SAVE_TYPE_SHARE are left out. A null or empty list still sends an empty
     * dev_list.
     */
    public static int setClientWithDeviceParamForGeTui(String strClientID, ArrayList<DeviceInfo> deviceInfos) {
        JSONObject jsonObject = new JSONObject();
        int nResult = 0;
        try {
            jsonObject.put("clientid", strClientID);
            JSONArray jsArray = new JSONArray();
            if (deviceInfos != null && deviceInfos.size() > 0) {
                for (int i = deviceInfos.size() - 1; i >= 0; i--) {
                    DeviceInfo deviceInfo = deviceInfos.get(i);
                    if (deviceInfo == null
                        || deviceInfo.getnDevID() <= 0
                        || (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE)) {
                        continue;
                    }
                    JSONObject deviceObject = new JSONObject();
                    deviceObject.put("dev_id", deviceInfo.getnDevID());
                    String strAccount = deviceInfo.getStrUsername();
                    if (strAccount != null && strAccount.length() > 0) {
                        deviceObject.put("username", strAccount);
                    } else {
                        deviceObject.put("username", "");
                    }
                    // The device password goes through changeDevPwd and then MD5; a null or empty
                    // hash is sent as an empty string.
                    String strPassword = GlobalDefines.md5(GlobalDefines.changeDevPwd(deviceInfo.getStrPassword()));
                    if (strPassword != null && strPassword.length() > 0) {
                        deviceObject.put("password", strPassword);
                    } else {
                        deviceObject.put("password", "");
                    }

                    if (deviceInfo.isRecvMsg()) {
                        deviceObject.put("recv_msg_pri", 1);
                    } else {
                        deviceObject.put("recv_msg_pri", 0);
                    }

                    // service is 1 for any positive product ID and 0 otherwise; recv_msg_pri
                    // mirrors isRecvMsg the same way.
                    if (deviceInfo.getProductID() > 0) {
                        deviceObject.put("service", 1);
                    } else {
                        deviceObject.put("service", 0);
                    }
                    // A name that only repeats the device ID in decimal, for example name "12345"
                    // for ID 12345, is sent as an empty alias; any other name is sent as is.
                    if (deviceInfo.getStrName().equals(String.valueOf(deviceInfo.getnDevID()))) {
                        deviceObject.put("alias", "");
                    } else {
                        deviceObject.put("alias", deviceInfo.getStrName());
                    }
                    jsArray.put(deviceObject);
                }
            }
            // If a JSONException interrupts the device loop, control jumps past this put, so the
            // request goes out with the client ID and no dev_list key at all.
            jsonObject.put("dev_list", jsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = jsonObject.toString();
        String strEnParams = NVCryptor.Encode2(strParams);
        HashMap<String, String> postDatas = new HashMap<String, String>();
        postDatas.put("param", strEnParams);
        postDatas.put("type", "1");

        String strResult = null;
        // Same four-server order as the register methods, posting to
        // JSP_SERVER_SET_DEVICE_ARRAY_ALARM_GETUI.
        for (int i = 0; i < 4; i++) {
            String strServer = getAlarmServerByIndex(i);
            if (strServer.equals(_strAlarmServerRecv3)) {
                strResult = HttpUtils.submitPostDataHttps(strServer, _nAlarmPort_https, JSP_SERVER_SET_DEVICE_ARRAY_ALARM_GETUI, postDatas);
            } else {
                strResult = HttpUtils.submitPostData(strServer, _nAlarmPort_http, JSP_SERVER_SET_DEVICE_ARRAY_ALARM_GETUI, postDatas);
            }

            if (strResult != null && strResult.length() > 0) {
                break;
            }
        }
        // Same result mapping: positive result gives 1, zero or negative gives -1, and no reply or
        // no parsable result gives 0.
        if (strResult != null && strResult.length() > 0) {
            try {
                JSONObject jsResult = new JSONObject(strResult);
                int result = jsResult.getInt("result");
                if (result > 0) {
                    nResult = 1;
                } else {
                    nResult = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nResult;
    }

    /**
     * Same filtering, reverse ordering, password handling and server fallback as
     * setClientWithDeviceParamForGeTui, but no alias is sent and the post goes to
     * JSP_SERVER_SET_DEVICE_ARRAY_ALARM_JPUSH.
     */
    public static int setClientWithDeviceParamForJPush(String strClientID, ArrayList<DeviceInfo> deviceInfos) {
        JSONObject jsonObject = new JSONObject();
        int nResult = 0;
        try {
            jsonObject.put("clientid", strClientID);
            JSONArray jsArray = new JSONArray();
            if (deviceInfos != null && deviceInfos.size() > 0) {
                for (int i = deviceInfos.size() - 1; i >= 0; i--) {
                    DeviceInfo deviceInfo = deviceInfos.get(i);
                    if (deviceInfo == null || deviceInfo.getnDevID() <= 0 || (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE)) {
                        continue;
                    }
                    JSONObject deviceObject = new JSONObject();
                    deviceObject.put("dev_id", deviceInfo.getnDevID());
                    String strAccount = deviceInfo.getStrUsername();
                    if (strAccount != null && strAccount.length() > 0) {
                        deviceObject.put("username", strAccount);
                    } else {
                        deviceObject.put("username", "");
                    }
                    String strPassword = GlobalDefines.md5(GlobalDefines.changeDevPwd(deviceInfo.getStrPassword()));
                    if (strPassword != null && strPassword.length() > 0) {
                        deviceObject.put("password", strPassword);
                    } else {
                        deviceObject.put("password", "");
                    }
                    deviceObject.put("recv_msg_pri", deviceInfo.isRecvMsg() ? 1 : 0);
                    deviceObject.put("service", deviceInfo.getProductID() > 0 ? 1 : 0);

                    jsArray.put(deviceObject);
                }
            }
            // As in the other device-list uploads, a JSONException inside the loop leaves dev_list
            // out of the payload.
            jsonObject.put("dev_list", jsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = jsonObject.toString();
        String strEnParams = NVCryptor.Encode2(strParams);

        HashMap<String, String> postDatas = new HashMap<String, String>();
        postDatas.put("param", strEnParams);
        postDatas.put("type", "1");

        String strResult = null;
        for (int i = 0; i < 4; i++) {
            String strServer = getAlarmServerByIndex(i);
            if (strServer.equals(_strAlarmServerRecv3)) {
                strResult = HttpUtils.submitPostDataHttps(strServer, _nAlarmPort_https, JSP_SERVER_SET_DEVICE_ARRAY_ALARM_JPUSH, postDatas);
            } else {
                strResult = HttpUtils.submitPostData(strServer, _nAlarmPort_http, JSP_SERVER_SET_DEVICE_ARRAY_ALARM_JPUSH, postDatas);
            }
            if (strResult != null && strResult.length() > 0) {
                break;
            }
        }
        if (strResult != null && strResult.length() > 0) {
            try {
                JSONObject jsResult = new JSONObject(strResult);
                int result = jsResult.getInt("result");
                if (result > 0) {
                    nResult = 1;
                } else {
                    nResult = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nResult;
    }

    /**
     * Same filtering, reverse ordering and server fallback as the other device-list uploads. The
     * client is sent under client_id rather than clientid, no alias is included, and the post goes
     * to JSP_SERVER_SET_DEVICE_ARRAY_ALARM_XINGE.
     */
    public static int setClientWithDeviceParamForXinGe(String strClientID, ArrayList<DeviceInfo> deviceInfos) {
        JSONObject jsonObject = new JSONObject();
        int nResult = 0;
        try {
            jsonObject.put("client_id", strClientID);
            JSONArray jsArray = new JSONArray();
            if (deviceInfos != null && deviceInfos.size() > 0) {
                for (int i = deviceInfos.size() - 1; i >= 0; i--) {
                    DeviceInfo deviceInfo = deviceInfos.get(i);
                    if (deviceInfo == null
                        || deviceInfo.getnDevID() <= 0
                        || (deviceInfo.getnSaveType() == Defines.SERVER_SAVE_TYPE_SHARE)) {
                        continue;
                    }
                    JSONObject deviceObject = new JSONObject();
                    deviceObject.put("dev_id", deviceInfo.getnDevID());
                    String strAccount = deviceInfo.getStrUsername();
                    if (strAccount != null && strAccount.length() > 0) {
                        deviceObject.put("username", strAccount);
                    } else {
                        deviceObject.put("username", "");
                    }
                    String strPassword = GlobalDefines.md5(GlobalDefines.changeDevPwd(deviceInfo.getStrPassword()));
                    if (strPassword != null && strPassword.length() > 0) {
                        deviceObject.put("password", strPassword);
                    } else {
                        deviceObject.put("password", "");
                    }
                    if (deviceInfo.getProductID() > 0) {
                        deviceObject.put("service", 1);
                    } else {
                        deviceObject.put("service", 0);
                    }

                    if (deviceInfo.isRecvMsg()) {
                        deviceObject.put("recv_msg_pri", 1);
                    } else {
                        deviceObject.put("recv_msg_pri", 0);
                    }
                    jsArray.put(deviceObject);
                }
            }
            jsonObject.put("dev_list", jsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String strParams = jsonObject.toString();
        String strEnParams = NVCryptor.Encode2(strParams);
        HashMap<String, String> postDatas = new HashMap<String, String>();
        postDatas.put("param", strEnParams);
        postDatas.put("type", "1");

        String strResult = null;
        // The HTTPS branch compares host names, so it relies on getAlarmServerByIndex(0) returning
        // _strAlarmServerRecv3; indexes 1 to 3 go over HTTP unless an assigned server makes all
        // names equal.
        for (int i = 0; i < 4; i++) {
            String strServer = getAlarmServerByIndex(i);
            if (strServer.equals(_strAlarmServerRecv3)) {
                strResult = HttpUtils.submitPostDataHttps(strServer, _nAlarmPort_https, JSP_SERVER_SET_DEVICE_ARRAY_ALARM_XINGE, postDatas);
            } else {
                strResult = HttpUtils.submitPostData(strServer, _nAlarmPort_http, JSP_SERVER_SET_DEVICE_ARRAY_ALARM_XINGE, postDatas);
            }
            if (strResult != null && strResult.length() > 0) {
                break;
            }
        }
        // Same result mapping as the other uploads: 1 for a positive result, -1 for zero or below,
        // 0 when nothing usable came back.
        if (strResult != null && strResult.length() > 0) {
            try {
                JSONObject jsResult = new JSONObject(strResult);
                int result = jsResult.getInt("result");
                if (result > 0) {
                    nResult = 1;
                } else {
                    nResult = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return nResult;
    }
}
