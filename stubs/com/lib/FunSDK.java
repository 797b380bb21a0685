/*
 * Stand-in for the XM camera SDK's facade (com.lib.FunSDK, a native library that no registry
 * serves). It is not the vendor's SDK: it keeps the translations read from
 * assets/language/<file>, and hands its replies to the listener registered for a handle
 * (a(handle, listener)) as messages on the main thread. The local account works for real: its
 * device list lives in the SQLite database that SysInitLocal opens. Devices are a plain stand-in:
 * one of the local account answers the app's login, config and command calls (a config that is
 * set is what a later get returns); any other device answers the SDK's offline error. The vendor
 * cloud can't be reached: its calls answer the network error. The README names it.
 */
package com.lib;

import android.content.res.AssetManager;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import app.crypto.BinaryCodec;
import app.message.MessageContent;
import app.message.MessageListener;

import device.ChannelStreamInfo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public final class FunSDK {

    /** The message dispatcher; the Application creates it once. */
    public static a_2 a;

    static SQLiteDatabase localDb;
    static final HashMap<String, String> language = new HashMap<>();
    static final HashMap<String, String[]> localPwds = new HashMap<>();
    static final HashMap<Integer, MessageListener> listeners = new HashMap<>();
    static final HashMap<String, ChannelStreamInfo> dataCenter = new HashMap<>();
    /** The configs that each device has been given, by serial number and config name. */
    static final HashMap<String, HashMap<String, Object>> configs = new HashMap<>();
    static int lastHandle;

    /** The SDK's error codes that the stand-in answers with. */
    static final int EE_ERROR = -100000;
    static final int EE_PARAM_ERROR = -99999;
    static final int EE_NET = -99993;
    static final int EE_OBJ_NOT_EXIST = -1239510;
    static final int EE_DVR_PASSWORD_NOT_VALID = -11301;
    static final int EE_DVR_CONNECT_DEVICE_ERROR = -11307;

    /**
     * Takes the packed init parameters (BinaryCodec's layout); 0 is success.
     */
    public static int Init(int param, byte[] initParams) {
        return 0;
    }

    /** Starts the SDK's work; called once. The stand-in has no native work to start. */
    public static void b() {
    }

    /** The vendor cloud is not reachable here: nothing is sent. */
    public static int XMCloundPlatformInit(String uuid, String appKey, String appSecret, int moveCard) {
        return 0;
    }

    /** The SDK's paths and switches: nothing in the stand-in reads them. */
    public static void SetFunStrAttr(int attr, String value) {
    }

    public static void SetFunIntAttr(int attr, int value) {
    }

    /** Writes text to the SDK's log (Android's log, tag FunSDK). */
    public static void Log(String text) {
        android.util.Log.i("FunSDK", text);
    }

    /** Sets attribute attr of the object under handle (e.g. a player); nothing reads it here. Returns 0. */
    public static int SetIntAttr(int handle, int attr, int value) {
        return 0;
    }

    /**
     * Prepares the SDK's network side for a cloud account (server, port). The vendor cloud can't
     * be reached here, so its calls answer the network error; returns 0.
     */
    public static int SysInitNet(String server, int port) {
        return 0;
    }

    /** The SDK's native log: the stand-in writes none. */
    public static void LogInit(int level, String server, int port, String file, int flags) {
    }

    /**
     * Reads the language file: one translation a line, key and text separated by a tab; lines
     * starting with '#' are comments. Returns 0, or -1 when the file can't be read.
     */
    public static int InitLanguage(AssetManager assets, String path) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(assets.open(path), StandardCharsets.UTF_8))) {
            language.clear();
            String line;
            while ((line = reader.readLine()) != null) {
                int tab = line.indexOf('\t');
                if (line.startsWith("#") || tab <= 0) {
                    continue;
                }
                language.put(line.substring(0, tab), line.substring(tab + 1));
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    /** The text for key in the language read last, or the key itself. */
    public static String TS(String key) {
        String text = language.get(key);
        return text != null ? text : key;
    }

    /**
     * Opens (and creates) the local device database at dbPath, for the local account. Returns 0,
     * or -1 when it can't be opened.
     */
    public static int SysInitLocal(String dbPath) {
        try {
            if (localDb != null && localDb.isOpen()) {
                localDb.close();
            }
            localDb = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            localDb.execSQL("CREATE TABLE IF NOT EXISTS devices (sn TEXT PRIMARY KEY, name TEXT,"
                    + " user TEXT, pwd TEXT, type INTEGER)");
            return 0;
        } catch (RuntimeException e) {
            localDb = null;
            return -1;
        }
    }

    /**
     * Keeps the user and password that the app logs in to device sn with (an empty user: the
     * device's own). The device's own password (the one it was added with) stays as it is.
     */
    public static void DevSetLocalPwd(String sn, String user, String pwd) {
        localPwds.put(sn, new String[] {user, pwd});
    }

    /** The password kept for device sn, or "" when none is kept. */
    public static String DevGetLocalPwd(String sn) {
        String[] login = localPwds.get(sn);
        if (login != null) {
            return login[1] != null ? login[1] : "";
        }
        if (localDb != null && localDb.isOpen()) {
            try (Cursor cursor = localDb.query("devices", new String[] {"pwd"}, "sn = ?",
                    new String[] {sn}, null, null, null)) {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            }
        }
        return "";
    }

    /**
     * The parameters of the current cloud login ("url?key=value&..."). Only the local account
     * logs in here, so there are none: "".
     */
    public static String SysGetCurLoginParams() {
        return "";
    }

    /**
     * Registers listener for the SDK's messages. A handle of 0 gets a new handle; any other
     * handle is kept and now reaches this listener. Returns the handle.
     */
    public static int a(int handle, MessageListener listener) {
        synchronized (listeners) {
            if (handle == 0) {
                handle = ++lastHandle;
            }
            listeners.put(handle, listener);
        }
        return handle;
    }

    /**
     * Would send the state changes of devices to handle's listener; the devices here don't change
     * state on their own, so none is sent. Returns 0.
     */
    public static int SysAddDevStateListener(int handle) {
        return 0;
    }

    /**
     * Lists the devices of an account: message 5000 with the number of devices in arg1 and the
     * devices packed in pData (ChannelStreamInfo, one after another). With no user this is the
     * local account of SysInitLocal; the vendor's cloud accounts can't be reached here, so a
     * user name gets the network error. Returns 0.
     */
    public static int SysGetDevList(int handle, String user, String pwd, int seq) {
        if (user != null && !user.isEmpty()) {
            send(handle, 5000, EE_NET, null, null, seq);
            return 0;
        }
        if (localDb == null || !localDb.isOpen()) {
            send(handle, 5000, EE_ERROR, null, null, seq);
            return 0;
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        int count = 0;
        try (Cursor cursor = localDb.query("devices", new String[] {"sn", "name", "user", "pwd",
                "type"}, null, null, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                ChannelStreamInfo info = new ChannelStreamInfo();
                BinaryCodec.encodeString(cursor.getString(0), info.serialNumber);
                BinaryCodec.encodeString(cursor.getString(1), info.name);
                BinaryCodec.encodeString(cursor.getString(2), info.userName);
                BinaryCodec.encodeString(cursor.getString(3), info.password);
                info.deviceType = cursor.getInt(4);
                byte[] bytes = BinaryCodec.toBytes(info);
                packed.write(bytes, 0, bytes.length);
                count++;
            }
        }
        send(handle, 5000, count, null, packed.toByteArray(), seq);
        return 0;
    }

    /**
     * Adds a device (a packed ChannelStreamInfo) to the local account, or replaces it: message
     * 5004 with 0, or with the parameter error when the device has no serial number. Returns 0.
     */
    public static int SysAddDevice(int handle, byte[] devInfo, String params, String extra, int seq) {
        ChannelStreamInfo info = new ChannelStreamInfo();
        BinaryCodec.unpack(info, devInfo);
        String sn = BinaryCodec.readUtf8String(info.serialNumber);
        if (sn.isEmpty() || localDb == null || !localDb.isOpen()) {
            send(handle, 5004, sn.isEmpty() ? EE_PARAM_ERROR : EE_ERROR, sn, null, seq);
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put("sn", sn);
        values.put("name", BinaryCodec.readUtf8String(info.name));
        values.put("user", BinaryCodec.readUtf8String(info.userName));
        values.put("pwd", BinaryCodec.readUtf8String(info.password));
        values.put("type", info.deviceType);
        localDb.insertWithOnConflict("devices", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        send(handle, 5004, 0, sn, null, seq);
        return 0;
    }

    /**
     * Deletes device sn from the local account: message 5006 with 0, or with the not-found error
     * when the account has no such device. Returns 0.
     */
    public static int SysDeleteDev(int handle, String sn, String user, String pwd, int seq) {
        int deleted = localDb != null && localDb.isOpen()
                ? localDb.delete("devices", "sn = ?", new String[] {sn}) : 0;
        if (deleted > 0) {
            localPwds.remove(sn);
            configs.remove(sn);
            changedPwds.remove(sn);
        }
        send(handle, 5006, deleted > 0 ? 0 : EE_OBJ_NOT_EXIST, sn, null, seq);
        return 0;
    }

    /**
     * Asks the state of the devices in sns ("sn;sn;"): one message 5009 each, with str the serial
     * number and arg1 1 when the device is in the local account (it answers), 0 when it is
     * offline. Returns 0.
     */
    public static int SysGetDevState(int handle, String sns, int count) {
        for (String sn : sns.split(";")) {
            if (!sn.isEmpty()) {
                send(handle, 5009, isLocalDevice(sn) ? 1 : 0, sn, null, 0);
            }
        }
        return 0;
    }

    /**
     * One state of device sn (type 8: the sleep state of a low-power device). The devices that
     * answer here are always awake: 0.
     */
    public static int GetDevState(String sn, int type) {
        return 0;
    }

    /**
     * Reads config name of device sn (a name with ".[n]" for channel n): message 5128 with str
     * the name and pData the reply's JSON ({"Name", "Ret": 100, "SessionID", name: value}), the
     * value that a DevSetConfigByJson stored last; "SystemInfo", never set, the device's own
     * (systemInfo). Another config never set answers the not-found error. Returns 0.
     */
    public static int DevGetConfigByJson(int handle, String sn, String name, int size, int channel,
                                         int timeout, int seq) {
        int login = deviceLogin(sn);
        if (login < 0) {
            send(handle, 5128, login, name, null, seq);
            return 0;
        }
        Object value = deviceConfigs(sn).get(name);
        if (value == null && "SystemInfo".equals(name)) {
            value = systemInfo(sn);
        }
        if (value == null) {
            send(handle, 5128, EE_OBJ_NOT_EXIST, name, null, seq);
            return 0;
        }
        send(handle, 5128, 0, name, reply(name, value), seq);
        return 0;
    }

    /**
     * Stores config name of device sn from param, a JSON with the value under the name (or, for
     * channel n, under "name.[n]"): message 5129 with 0, or the parameter error for a param
     * without it. Returns 0.
     */
    public static int DevSetConfigByJson(int handle, String sn, String name, String param, int channel,
                                         int timeout, int seq) {
        int login = deviceLogin(sn);
        if (login < 0) {
            send(handle, 5129, login, name, null, seq);
            return 0;
        }
        if ("ModifyPassword".equals(name)) {
            return modifyPassword(handle, sn, param, seq);
        }
        Object value = null;
        try {
            JSONObject json = JSON.parseObject(param);
            value = json == null ? null : json.get(name);
            if (value == null && json != null && channel >= 0) {
                // A channel's config may come under its indexed name ("name.[n]").
                value = json.get(name + ".[" + channel + "]");
            }
        } catch (JSONException e) {
            value = null;
        }
        if (value == null) {
            send(handle, 5129, EE_PARAM_ERROR, name, null, seq);
            return 0;
        }
        deviceConfigs(sn).put(name, value);
        send(handle, 5129, 0, name, reply(name, value), seq);
        return 0;
    }

    /**
     * Runs command name on device sn: message 5131 (5130 for the serial port's data) with str the
     * name; ChannelTitle answers the names of its one channel, OPTimeQuery the time now
     * ("yyyy-MM-dd HH:mm:ss"), the door lock's unlock (2046) is checked (doorUnlock), another
     * command with data answers it back. Returns 0.
     */
    public static int DevCmdGeneral(int handle, String sn, int cmdId, String name, int channel,
                                    int timeout, byte[] data, int size, int seq) {
        int what = name != null && name.endsWith("SerialPortsData") ? 5130 : 5131;
        int login = deviceLogin(sn);
        if (login < 0) {
            send(handle, what, login, name, null, seq);
            return 0;
        }
        Object value;
        if ("ChannelTitle".equals(name)) {
            // A device here has one channel.
            value = java.util.Collections.singletonList("CAM01");
        } else if ("OPTimeQuery".equals(name)) {
            value = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
                    .format(new java.util.Date());
        } else if (cmdId == DOOR_LOCK_CMD) {
            return doorUnlock(handle, sn, name, data, seq);
        } else if (data != null) {
            String text = new String(data, StandardCharsets.UTF_8);
            JSONObject json = null;
            try {
                json = JSON.parseObject(text);
            } catch (JSONException e) {
                json = null;
            }
            value = json != null && json.containsKey(name) ? json.get(name) : text;
        } else {
            value = "";
        }
        send(handle, what, 0, name, reply(name, value), seq);
        return 0;
    }

    /** The channels of device sn once it answers: 1 for a device of the local account, else 0. */
    public static int GetDevChannelCount(String sn) {
        return deviceLogin(sn) == 0 ? 1 : 0;
    }

    /**
     * Searches the LAN for devices: message 5101 with the number found and the devices packed in
     * pData. No device is on this machine's network: 0. Returns 0.
     */
    public static int DevSearchDevice(int handle, int timeout, int seq) {
        send(handle, 5101, 0, null, new byte[0], seq);
        return 0;
    }

    /**
     * Whether the app can log in to device sn: 0, the offline error for a device that isn't in
     * the local account, or the password error when the password kept for it
     * (DevSetLocalPwd) isn't the one the device was added with.
     */
    static int deviceLogin(String sn) {
        if (!isLocalDevice(sn)) {
            return EE_DVR_CONNECT_DEVICE_ERROR;
        }
        String[] login = localPwds.get(sn);
        if (login == null) {
            return 0;
        }
        try (Cursor cursor = localDb.query("devices", new String[] {"user", "pwd"}, "sn = ?",
                new String[] {sn}, null, null, null)) {
            cursor.moveToFirst();
            // A device whose password was changed (ModifyPassword) takes only the new one. An empty
            // user (the password dialog hides its user field) is the device's own user.
            boolean same = (login[0] == null || login[0].isEmpty()
                    || String.valueOf(cursor.getString(0)).equals(login[0]))
                    && (changedPwds.containsKey(sn)
                    ? DevMD5Encrypt(String.valueOf(login[1])).equals(changedPwds.get(sn))
                    : String.valueOf(cursor.getString(1)).equals(String.valueOf(login[1])));
            return same ? 0 : EE_DVR_PASSWORD_NOT_VALID;
        }
    }

    static HashMap<String, Object> deviceConfigs(String sn) {
        HashMap<String, Object> device = configs.get(sn);
        if (device == null) {
            device = new HashMap<>();
            configs.put(sn, device);
        }
        return device;
    }

    /** A reply as the devices send it: the name, Ret 100 (done), a session id and the value. */
    static byte[] reply(String name, Object value) {
        JSONObject json = new JSONObject(true);
        json.put("Name", name);
        json.put("Ret", 100);
        json.put("SessionID", "0x00000001");
        json.put(name, value);
        return json.toJSONString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A time as the SDK passes it: {year, month (1-12), day, hour, minute, second} in this
     * phone's time zone, as seconds since 1970.
     */
    public static int ToTimeType(int[] time) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.clear();
        calendar.set(time[0], time[1] - 1, time[2], time[3], time[4], time[5]);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /** Answers a call to the vendor's cloud, which can't be reached: the network error. */
    public static int cloudUnreachable(int handle, int what, String devId, int seq) {
        send(handle, what, EE_NET, devId, null, seq);
        return 0;
    }

    /**
     * Keeps a device of a cloud account (a packed ChannelStreamInfo) for this session. Cloud
     * accounts can't log in here, so none comes; the devices kept aren't reachable. Returns 0.
     */
    public static int AddDevInfoToDataCenter(byte[] devInfo, int flag, int seq, String extra) {
        ChannelStreamInfo info = new ChannelStreamInfo();
        BinaryCodec.unpack(info, devInfo);
        dataCenter.put(BinaryCodec.readUtf8String(info.serialNumber), info);
        return 0;
    }

    /**
     * Decodes the device information that the vendor's cloud hands out encrypted: its key is the
     * vendor's, so nothing can be decoded here: null.
     */
    public static String DecDevInfo(String encoded) {
        return null;
    }

    /** Whether device sn is in the local account. */
    static boolean isLocalDevice(String sn) {
        if (localDb == null || !localDb.isOpen() || sn == null) {
            return false;
        }
        try (Cursor cursor = localDb.query("devices", new String[] {"sn"}, "sn = ?",
                new String[] {sn}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /** Posts one SDK message to the listener of handle, on the main thread. */
    static void send(final int handle, int what, int arg1, String str, byte[] data, int seq) {
        final Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        final MessageContent content = new MessageContent();
        content.str = str;
        content.pData = data;
        content.seq = seq;
        if (a == null) {
            a = new a_2();
        }
        a.post(new Runnable() {
            @Override
            public void run() {
                MessageListener listener;
                synchronized (listeners) {
                    listener = listeners.get(handle);
                }
                if (listener != null) {
                    listener.onMessage(msg, content);
                }
            }
        });
    }

    // ---- the live view: device login, play, talk and records (presenter.DevMonitorPresenter) ----
    // The device is a plain stand-in: it takes a login with the password kept for it, and has no
    // camera, speaker or microphone, so play, snapshot, record and talk answer the connect error.

    /** The devices logged in to (DevLogin), by serial number. */
    static final java.util.HashSet<String> loggedIn = new java.util.HashSet<>();
    static int lastMediaHandle;

    /**
     * Logs in to device sn: message 5140 with 0, the offline error for a device that isn't in the
     * local account, or the password error (deviceLogin). Returns 0.
     */
    public static int DevLogin(int handle, String sn, String user, String pwd, int seq) {
        int login = deviceLogin(sn);
        if (login == 0) {
            loggedIn.add(sn);
        } else {
            loggedIn.remove(sn);
        }
        send(handle, 5140, login, sn, null, seq);
        return 0;
    }

    /** Ends the login to device sn. Returns 0. */
    public static int DevLogout(int handle, String sn) {
        loggedIn.remove(sn);
        return 0;
    }

    /**
     * Plays channel chn of device sn into view: returns the play's handle and answers message
     * 5501: the connect error (no device here sends a stream).
     */
    public static int MediaRealPlay(int handle, String sn, int chn, int stream, Object view, int seq) {
        send(handle, 5501, EE_DVR_CONNECT_DEVICE_ERROR, sn, null, seq);
        return ++lastMediaHandle;
    }

    /** Stops the play of playHandle. Returns 0. */
    public static int MediaStop(int playHandle) {
        return 0;
    }

    /** Sets the sound of a play: no play sends sound here, so the connect error. */
    public static int MediaSetSound(int playHandle, int volume, int seq) {
        return EE_DVR_CONNECT_DEVICE_ERROR;
    }

    /** Snapshot of a play: no frame to save here, so the connect error. */
    public static int MediaSnapImage(int playHandle, String path, int seq) {
        return EE_DVR_CONNECT_DEVICE_ERROR;
    }

    /** Recording of a play: no frame to save here, so the connect error. */
    public static int MediaStartRecord(int playHandle, String path, int seq) {
        return EE_DVR_CONNECT_DEVICE_ERROR;
    }

    public static int MediaStopRecord(int playHandle, int seq) {
        return EE_DVR_CONNECT_DEVICE_ERROR;
    }

    /**
     * Talk with device sn: returns the talk's handle and answers message 5142: the connect error
     * (no device here has a speaker).
     */
    public static int DevStarTalk(int handle, String sn, boolean both, int chn, int voice) {
        send(handle, 5142, EE_DVR_CONNECT_DEVICE_ERROR, sn, null, chn);
        return ++lastMediaHandle;
    }

    public static int DevStopTalk(int talkHandle) {
        return 0;
    }
    /**
     * Finds the recordings of device sn's channel between start and end: message 5143 with the
     * number found and pData a JSON array of {"start", "end"}; the login error when the device
     * can't be logged in to. No device here has a storage card: none. Returns 0.
     */
    public static int DevFindFileByTime(int handle, String sn, int chn, int start, int end, int seq) {
        int login = deviceLogin(sn);
        send(handle, 5143, login < 0 ? login : 0, sn,
                login < 0 ? null : "[]".getBytes(StandardCharsets.UTF_8), seq);
        return 0;
    }

    /**
     * Plays device sn's recording from start into view: returns the play's handle and answers
     * message 5144: the connect error (no device here sends a stream).
     */
    public static int MediaNetRecordPlayByTime(int handle, String sn, int chn, int start, int end,
                                               Object view, int seq) {
        send(handle, 5144, EE_DVR_CONNECT_DEVICE_ERROR, sn, null, seq);
        return ++lastMediaHandle;
    }
    /** Pauses or resumes a play: no play sends a stream here, so the connect error. */
    public static int MediaPause(int playHandle, int pause, int seq) {
        return EE_DVR_CONNECT_DEVICE_ERROR;
    }

    /** Saves a play's thumbnail to path: no frame to save here, so the connect error. */
    public static int MediaGetThumbnail(int playHandle, String path, int seq) {
        return EE_DVR_CONNECT_DEVICE_ERROR;
    }
    /**
     * Wakes low-power device sn (IDRSleepService): 0 for a device of the local account, which is
     * awake; the offline error for any other.
     */
    public static int DevWakeUp(int handle, String sn, int seq) {
        return isLocalDevice(sn) ? 0 : -11307;
    }

    // ---- end of the live view's block ----

    // ---- device settings, alarms, playback ----------------------------------------------

    /**
     * Downloads the picture of record index (file name) of device sn to path: message 5535. A
     * device here keeps no records: the not-found error (the offline error for a device that
     * isn't in the local account). Returns 0.
     */
    public static int DownloadRecordBImage(int handle, String sn, int channel, int index, String path,
                                           int type, int seq) {
        int login = deviceLogin(sn);
        send(handle, 5535, login < 0 ? login : EE_OBJ_NOT_EXIST, path, null, seq);
        return 0;
    }

    /**
     * Downloads a record file (its record struct packed in fileData) of device sn to path: a
     * download handle, then message 5117 (the download's end). A device here keeps no records:
     * the not-found error (the offline error for a device that isn't in the local account).
     */
    public static int DevDowonLoadByFile(int handle, String sn, byte[] fileData, String path, int seq) {
        return recordDownload(handle, sn, path, seq);
    }

    /** Downloads the records of a time span (packed in timeData) of device sn: as DevDowonLoadByFile. */
    public static int DevDowonLoadByTime(int handle, String sn, byte[] timeData, String path, int seq) {
        return recordDownload(handle, sn, path, seq);
    }

    /**
     * Downloads device sn's cloud recording from start to end (seconds, ToTimeType) to path: a
     * download handle, then message 5117 with the network error, as the vendor cloud can't be
     * reached.
     */
    public static int MediaCloudRecordDownload(int handle, String sn, int channel, String stream, int start,
                                               int end, String path, int seq) {
        send(handle, 5117, EE_NET, path, null, seq);
        return ++lastHandle;
    }

    static int recordDownload(int handle, String sn, String path, int seq) {
        int login = deviceLogin(sn);
        send(handle, 5117, login < 0 ? login : EE_OBJ_NOT_EXIST, path, null, seq);
        return ++lastHandle;
    }

    // ---- end of device settings, alarms, playback --------------------------------------------

    // ---- talk audio ---------------------------------------------------------------------------

    /**
     * Sends talk audio (16-bit PCM) to device sn: no talk is ever open here (DevStarTalk answers
     * the connect error), so it is dropped: the connect error.
     */
    public static int DevSendTalkData(String sn, byte[] data, int size) {
        return EE_DVR_CONNECT_DEVICE_ERROR;
    }

    // ---- end --------------------------------------------------------------------------

    // ---- the serial port of a device (DevOption) ----
    // A device of the local account has one serial port, wired back on itself (a loopback plug):
    // what is written to the open port comes back as the port's data.

    /** The devices whose serial port is open, by serial number. */
    static final java.util.HashSet<String> openSerialPorts = new java.util.HashSet<>();

    /**
     * Runs option command on device sn: 5 opens its serial port, 6 closes it, 8 writes the size
     * bytes of data to it. Each answers message 5130 with str name: 0, the offline error for a
     * device that isn't in the local account, the parameter error for another command, the SDK's
     * error for a write to a closed port. A write then sends the bytes back as the port's data:
     * message 5130 with pData. Returns 0.
     */
    public static int DevOption(int handle, String sn, int command, byte[] data, int size, int param,
                                int timeout, int channel, String name, int seq) {
        int login = deviceLogin(sn);
        if (login < 0) {
            send(handle, 5130, login, name, null, seq);
            return 0;
        }
        if (command == 5) {
            openSerialPorts.add(sn);
        } else if (command == 6) {
            openSerialPorts.remove(sn);
        } else if (command != 8) {
            send(handle, 5130, EE_PARAM_ERROR, name, null, seq);
            return 0;
        } else if (!openSerialPorts.contains(sn)) {
            send(handle, 5130, EE_ERROR, name, null, seq);
            return 0;
        }
        send(handle, 5130, 0, name, null, seq);
        if (command == 8 && data != null && size > 0) {
            byte[] received = new byte[Math.min(size, data.length)];
            System.arraycopy(data, 0, received, 0, received.length);
            send(handle, 5130, 0, name, received, seq);
        }
        return 0;
    }

    // ---- end of the serial port's block ----

    // ---- the door lock's unlock (DevCmdGeneral 2046, OPDoorLockProCmd) ----
    // A device of the local account is also a door lock: the passwords it was given are those of
    // its contacts (the config DoorLock.Contacts that the app saves), and it opens only with one.

    static final int DOOR_LOCK_CMD = 2046;
    static final String DOOR_CONTACTS = "DoorLock.Contacts";

    /**
     * Unlocks the door of device sn (data: {"OPDoorLockProCmd": {"password"}}): message 5131 with
     * str name. An unlock with a password opens only with one of the lock's passwords (each
     * contact's ownerPassword, managerPassword, guestPassword), else the password error; one
     * without is the app's remote unlock (its login to the device was checked) and opens; data
     * that isn't JSON answers the parameter error. Returns 0.
     */
    static int doorUnlock(int handle, String sn, String name, byte[] data, int seq) {
        JSONObject body;
        try {
            JSONObject json = data == null ? null : JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            body = json == null ? null : json.getJSONObject("OPDoorLockProCmd");
        } catch (JSONException | ClassCastException e) {
            send(handle, 5131, EE_PARAM_ERROR, name, null, seq);
            return 0;
        }
        String password = body == null ? null : body.getString("password");
        if (password != null && !doorPasswords(sn).contains(password)) {
            send(handle, 5131, EE_DVR_PASSWORD_NOT_VALID, name, null, seq);
            return 0;
        }
        send(handle, 5131, 0, name, reply("OPDoorLockProCmd", ""), seq);
        return 0;
    }

    /** The passwords that the door lock of device sn was given through its contacts. */
    static java.util.HashSet<String> doorPasswords(String sn) {
        java.util.HashSet<String> passwords = new java.util.HashSet<>();
        Object contacts = deviceConfigs(sn).get(DOOR_CONTACTS);
        if (contacts instanceof com.alibaba.fastjson.JSONArray) {
            for (Object contact : (com.alibaba.fastjson.JSONArray) contacts) {
                if (contact instanceof JSONObject) {
                    for (String key : new String[] {"ownerPassword", "managerPassword", "guestPassword"}) {
                        String password = ((JSONObject) contact).getString(key);
                        if (password != null) {
                            passwords.add(password);
                        }
                    }
                }
            }
        }
        return passwords;
    }

    // ---- end of the door lock's block ----

    // ---- the devices' capability sets (caps.DeviceCapsHandler) ---------------------------------

    /**
     * Asks the capability set of a device (param: JSON with "sn" and "caps", the names asked):
     * message 5089 with pData the serial number and str the reply ({"sn", "caps": {name: value}}).
     * A device of the local account supports none of the caps asked (it has no services of the
     * vendor's cloud): each is false; any other device answers the offline error. Returns 0, or
     * the parameter error (no message) when param names no device.
     */
    public static int SysGetDevCapabilitySet(int handle, String param, int seq) {
        JSONObject request;
        try {
            request = JSON.parseObject(param);
        } catch (JSONException e) {
            request = null;
        }
        String sn = request == null ? null : request.getString("sn");
        if (sn == null || sn.isEmpty()) {
            return EE_PARAM_ERROR;
        }
        byte[] snBytes = sn.getBytes(StandardCharsets.UTF_8);
        if (!isLocalDevice(sn)) {
            send(handle, 5089, EE_DVR_CONNECT_DEVICE_ERROR, null, snBytes, seq);
            return 0;
        }
        JSONObject caps = new JSONObject(true);
        com.alibaba.fastjson.JSONArray asked = request.getJSONArray("caps");
        if (asked != null) {
            for (Object name : asked) {
                caps.put(String.valueOf(name), false);
            }
        }
        JSONObject reply = new JSONObject(true);
        reply.put("sn", sn);
        reply.put("caps", caps);
        send(handle, 5089, 0, reply.toJSONString(), snBytes, seq);
        return 0;
    }

    // ---- end ----------------------------------------------------------------------------

    // ---- the XM cloud account (sign-up, password, user info) and a device's password ----
    // The vendor's cloud can't be reached here: each account call answers the network error on
    // its message. A device of the local account changes its password (ModifyPassword) when it
    // is sent its user name and the digest of its password; from then on it takes only the new
    // one.

    /** The digest (DevMD5Encrypt) of each device's password once it has been changed. */
    static final HashMap<String, String> changedPwds = new HashMap<>();

    /** The MD5 digest of text's UTF-8 bytes as 32 lower-case hex digits, as device passwords travel. */
    public static String DevMD5Encrypt(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5")
                    .digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ModifyPassword of device sn (param: UserName, PassWord and NewPassWord, the passwords as
     * DevMD5Encrypt digests): message 5129 with 0 when the user is the device's and PassWord its
     * password, else the password error (the parameter error for a param that isn't JSON).
     */
    static int modifyPassword(int handle, String sn, String param, int seq) {
        JSONObject json;
        try {
            json = JSON.parseObject(param);
        } catch (JSONException e) {
            json = null;
        }
        if (json == null || json.getString("NewPassWord") == null) {
            send(handle, 5129, EE_PARAM_ERROR, "ModifyPassword", null, seq);
            return 0;
        }
        String user;
        String digest;
        try (Cursor cursor = localDb.query("devices", new String[] {"user", "pwd"}, "sn = ?",
                new String[] {sn}, null, null, null)) {
            cursor.moveToFirst();
            user = String.valueOf(cursor.getString(0));
            digest = changedPwds.containsKey(sn) ? changedPwds.get(sn)
                    : DevMD5Encrypt(String.valueOf(cursor.getString(1)));
        }
        if (!user.equals(json.getString("UserName")) || !digest.equals(json.getString("PassWord"))) {
            send(handle, 5129, EE_DVR_PASSWORD_NOT_VALID, "ModifyPassword", null, seq);
            return 0;
        }
        changedPwds.put(sn, json.getString("NewPassWord"));
        send(handle, 5129, 0, "ModifyPassword", null, seq);
        return 0;
    }

    /** Sends a sign-up code to the e-mail address: message 5041. */
    public static int SysSendEmailCode(int handle, String email, int seq) {
        return cloudUnreachable(handle, 5041, null, seq);
    }

    /** Sends a sign-up code for user to the phone number by text message: message 5010. */
    public static int SysSendPhoneCode(int handle, String user, String phone, int seq) {
        return cloudUnreachable(handle, 5010, null, seq);
    }

    /** Signs up user with the password and the code sent to the e-mail address: message 5042. */
    public static int SysRegisterByEmail(int handle, String user, String pwd, String email, String code,
                                         int seq) {
        return cloudUnreachable(handle, 5042, null, seq);
    }

    /** Signs up user with the password and the code sent to the phone (none for both: no phone): message 5011. */
    public static int SysRegisterByPhone(int handle, String user, String pwd, String phone, String code,
                                         int seq) {
        return cloudUnreachable(handle, 5011, null, seq);
    }

    /** Whether the user name is still free: message 5046. */
    public static int SysCheckUserName(int handle, String user, int seq) {
        return cloudUnreachable(handle, 5046, null, seq);
    }

    /** Changes the password of cloud account user from oldPwd to newPwd: message 5045. */
    public static int SysChangePassword(int handle, String user, String oldPwd, String newPwd, int seq) {
        return cloudUnreachable(handle, 5045, null, seq);
    }

    /** The user information of cloud account user: message 5049 (str: {"code", "data"}). */
    public static int SysGetUserInfo(int handle, String user, String pwd, int seq) {
        return cloudUnreachable(handle, 5049, null, seq);
    }

    // ---- end ----

    // ---- the XM demo live view's pictures (XMVrImageView) ----

    /**
     * Reads the fisheye block that an XM camera writes into a JPEG picture's header into param.
     * Only XM cameras write that block and no camera takes pictures here, so no file holds one:
     * -1 for every file (a missing one or any picture), and the picture shows flat.
     */
    public static int JPGHeadReadExif(String path, byte[] param) {
        return -1;
    }

    // ---- end of the pictures' block ----

    // ---- the device's about screen ----

    /** What a device of the local account tells of itself ("SystemInfo"): its serial number and its one channel. */
    static JSONObject systemInfo(String sn) {
        JSONObject info = new JSONObject(true);
        info.put("SerialNo", sn);
        info.put("VideoInChannel", 1);
        return info;
    }

    // ---- end ----

    /**
     * Hands SDK messages to the listeners registered under a handle, on the main thread.
     */
    public static final class a_2 extends Handler {
        public a_2() {
            super(Looper.getMainLooper());
        }
    }
}
