package presenter;

import android.os.Message;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lib.FunSDK;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import app.audio.DeviceTalker;
import app.device.DeviceInfo;
import app.device.DeviceManager;
import app.message.MessageContent;
import app.message.MessageListener;
import base.BasePresenter;
import contract.DevMonitorView;
import manager.BaseManager;
import model.BatteryInfo;
import model.WifiSignalInfo;

/**
 * The live view's presenter: logs in to the device (devId), plays each channel into its window,
 * and sends the function grid's commands (sound, snapshot, record, stream, PTZ, presets, talk)
 * through the XM SDK; the SDK's answers go back to the DevMonitorView.
 */
public final class DevMonitorPresenter extends BasePresenter implements MessageListener {
    /** The SDK's messages this presenter handles. */
    public static final int MSG_DEV_LOGIN = 5140;
    public static final int MSG_START_TALK = 5142;
    public static final int MSG_START_PLAY = 5501;
    public static final int MSG_SAVE_RECORD = 5506;
    public static final int MSG_SAVE_IMAGE = 5507;
    public static final int MSG_GET_CONFIG = 5128;
    public static final int MSG_CMD_GENERAL = 5131;

    /** A channel's play states (getPlayState). */
    public static final int STATE_STOPPED = 0;
    public static final int STATE_OPENING = 1;
    public static final int STATE_PLAYING = 2;

    /** The view's states for a saved recording and a saved snapshot (onPlayState). */
    public static final int STATE_RECORD_SAVED = 18;
    public static final int STATE_IMAGE_SAVED = 19;

    public static final String CONFIG_BATTERY = "Dev.ElectCapacity";
    public static final String CONFIG_WIFI = "WifiRouteInfo";
    public static final String CMD_PTZ = "PTZControl";

    public final DevMonitorView view;
    public final int handle;
    public boolean loggedIn;
    /** The state that the switch of the function grid last set. */
    public boolean switchSelected;
    /** The speaker voice picked for talk (0 normal, 1 man, 2 woman). */
    public int speakerType;

    public final HashMap<Integer, ViewGroup> windows = new HashMap<>();
    public final HashMap<Integer, Integer> playHandles = new HashMap<>();
    public final HashMap<Integer, Integer> playStates = new HashMap<>();
    /** Stream of each channel: 0 main, 1 sub. */
    public final HashMap<Integer, Integer> streams = new HashMap<>();
    public final HashMap<Integer, Boolean> recording = new HashMap<>();
    public final HashMap<Integer, Boolean> talking = new HashMap<>();
    public final HashMap<Integer, Integer> talkHandles = new HashMap<>();
    /** The phone's microphone sent to the device while a talk is open. */
    public DeviceTalker talker;

    public DevMonitorPresenter(DevMonitorView view) {
        this.view = view;
        this.handle = FunSDK.a(0, this);
    }

    /** The live view has no manager of its own: it works through the SDK. */
    @Override
    public BaseManager getManager() {
        return null;
    }

    /** Logs in to the device with the user and password kept for it. */
    public void loginDev() {
        DeviceInfo device = DeviceManager.getInstance().getDevice(devId);
        String user = device != null ? device.userName : "admin";
        String password = device != null ? device.getPassword() : "";
        FunSDK.DevLogin(handle, devId, user, password, 0);
    }

    /** Logs in again, after the password was given anew. */
    public void reloadMonitor() {
        loginDev();
    }

    public void initMonitor(int chn, ViewGroup window) {
        windows.put(chn, window);
    }

    /** Plays channel chn into its window, in the stream picked for it. */
    public void startMonitor(int chn) {
        stopMonitor(chn);
        playStates.put(chn, STATE_OPENING);
        playHandles.put(chn, FunSDK.MediaRealPlay(handle, devId, chn, stream(chn), windows.get(chn), chn));
    }

    public void playChannel(int chn) {
        startMonitor(chn);
    }

    public void stopMonitor(int chn) {
        Integer playHandle = playHandles.remove(chn);
        if (playHandle != null && playHandle != 0) {
            FunSDK.MediaStop(playHandle);
        }
        playStates.put(chn, STATE_STOPPED);
        recording.remove(chn);
    }

    public void destroyMonitor(int chn) {
        stopTalk(chn);
        stopMonitor(chn);
        windows.remove(chn);
    }

    public int getPlayState(int chn) {
        Integer state = playStates.get(chn);
        return state != null ? state : STATE_STOPPED;
    }

    public boolean isPlaying(int chn) {
        return getPlayState(chn) == STATE_PLAYING;
    }

    public void openVoice(int chn) {
        if (isPlaying(chn)) {
            FunSDK.MediaSetSound(playHandles.get(chn), 100, chn);
        }
    }

    public void closeVoice(int chn) {
        if (isPlaying(chn)) {
            FunSDK.MediaSetSound(playHandles.get(chn), 0, chn);
        }
    }

    /** Saves a snapshot of channel chn in the app's files. */
    public void capture(int chn) {
        if (isPlaying(chn)) {
            FunSDK.MediaSnapImage(playHandles.get(chn), mediaPath(chn, ".jpg"), chn);
        }
    }

    public void startRecord(int chn) {
        if (isPlaying(chn)) {
            recording.put(chn, true);
            FunSDK.MediaStartRecord(playHandles.get(chn), mediaPath(chn, ".mp4"), chn);
        }
    }

    public void stopRecord(int chn) {
        if (isPlaying(chn) && Boolean.TRUE.equals(recording.remove(chn))) {
            FunSDK.MediaStopRecord(playHandles.get(chn), chn);
        }
    }

    /** Switches channel chn between the main and the sub stream and plays it again. */
    public void switchStream(int chn) {
        streams.put(chn, stream(chn) == 0 ? 1 : 0);
        startMonitor(chn);
    }

    public int stream(int chn) {
        Integer stream = streams.get(chn);
        return stream != null ? stream : 0;
    }

    /** The function grid's switch: keeps the state it was set to. */
    public void switchOption(int chn, boolean selected) {
        switchSelected = selected;
    }

    /** Light control is not offered by the devices of this app: the screen says so. */
    public void controlLight() {
    }

    /** Plays the selected window again. */
    public void onMonitorClick(int chn) {
        startMonitor(chn);
    }

    /** Turns the PTZ in direction (0 up, 1 down, 2 right, 3 left); stop ends the turn. */
    public void ptzControl(int chn, int direction, boolean stop) {
        String[] commands = {"DirectionUp", "DirectionDown", "DirectionRight", "DirectionLeft"};
        if (direction < 0 || direction >= commands.length) {
            return;
        }
        JSONObject parameter = new JSONObject();
        parameter.put("Channel", chn);
        parameter.put("Stop", stop);
        sendPtz(chn, commands[direction], parameter);
    }

    public void gotoPreset(int chn, int preset) {
        JSONObject parameter = new JSONObject();
        parameter.put("Channel", chn);
        parameter.put("Preset", preset);
        sendPtz(chn, "GotoPreset", parameter);
    }

    public void addPreset(int chn, int preset) {
        JSONObject parameter = new JSONObject();
        parameter.put("Channel", chn);
        parameter.put("Preset", preset);
        sendPtz(chn, "SetPreset", parameter);
    }

    void sendPtz(int chn, String command, JSONObject parameter) {
        JSONObject ptz = new JSONObject();
        ptz.put("Command", command);
        ptz.put("Parameter", parameter);
        JSONObject json = new JSONObject();
        json.put("Name", CMD_PTZ);
        json.put(CMD_PTZ, ptz);
        byte[] data = json.toJSONString().getBytes(StandardCharsets.UTF_8);
        FunSDK.DevCmdGeneral(handle, devId, 1400, CMD_PTZ, chn, 5000, data, data.length, chn);
    }

    /** Talk in which the device answers while the user speaks (toggled by a press). */
    public void startDoubleTalk(int chn) {
        startTalk(chn, true);
    }

    /** Talk while the button is held. */
    public void startSingleTalk(int chn) {
        startTalk(chn, false);
    }

    public void stopSingleTalk(int chn) {
        stopTalk(chn);
    }

    void startTalk(int chn, boolean both) {
        if (isTalking(chn)) {
            return;
        }
        talking.put(chn, true);
        talkHandles.put(chn, FunSDK.DevStarTalk(handle, devId, both, chn, speakerType));
    }

    public void stopTalk(int chn) {
        Integer talkHandle = talkHandles.remove(chn);
        talking.remove(chn);
        if (talkHandle != null && talkHandle != 0) {
            FunSDK.DevStopTalk(talkHandle);
        }
        stopTalker();
    }

    /** Ends the microphone once no channel talks. */
    void stopTalker() {
        if (talker != null && talking.isEmpty()) {
            talker.stop();
            talker = null;
        }
    }

    public boolean isTalking(int chn) {
        return Boolean.TRUE.equals(talking.get(chn));
    }

    /** The voice picked for talk. */
    public void onOptionSelected(int chn, Integer type) {
        speakerType = type != null ? type : 0;
    }

    String mediaPath(int chn, String suffix) {
        File dir = new File(view.getContext().getExternalFilesDir(null), "xm");
        dir.mkdirs();
        return new File(dir, devId + "_" + chn + "_" + System.currentTimeMillis() + suffix).getPath();
    }

    @Override
    public void onMessage(Message msg, MessageContent content) {
        int chn = content != null ? content.seq : 0;
        switch (msg.what) {
            case MSG_DEV_LOGIN:
                loggedIn = msg.arg1 >= 0;
                view.onLoginResult(msg.arg1, loggedIn);
                if (loggedIn) {
                    FunSDK.DevGetConfigByJson(handle, devId, CONFIG_BATTERY, 1024, -1, 5000, 0);
                    FunSDK.DevGetConfigByJson(handle, devId, CONFIG_WIFI, 1024, -1, 5000, 0);
                }
                break;
            case MSG_START_PLAY:
                if (!playHandles.containsKey(chn)) {
                    break;
                }
                playStates.put(chn, msg.arg1 >= 0 ? STATE_PLAYING : STATE_STOPPED);
                if (msg.arg1 < 0) {
                    playHandles.remove(chn);
                }
                view.onPlayState(chn, getPlayState(chn), msg.arg1);
                break;
            case MSG_SAVE_RECORD:
                view.onPlayState(chn, STATE_RECORD_SAVED, msg.arg1);
                break;
            case MSG_SAVE_IMAGE:
                view.onPlayState(chn, STATE_IMAGE_SAVED, msg.arg1);
                break;
            case MSG_START_TALK:
                if (msg.arg1 < 0) {
                    talking.remove(chn);
                    talkHandles.remove(chn);
                    stopTalker();
                } else if (isTalking(chn)) {
                    // The device takes the talk: the microphone goes to it.
                    if (talker == null) {
                        talker = new DeviceTalker(view.getContext(), devId);
                    }
                    talker.start();
                }
                break;
            case MSG_GET_CONFIG:
                if (msg.arg1 >= 0 && content != null) {
                    showConfig(content.str, content.pData);
                }
                break;
            default:
                break;
        }
    }

    /** Shows the battery or the Wi-Fi config that the device answered. */
    void showConfig(String name, byte[] data) {
        JSONObject reply;
        try {
            reply = data != null ? JSON.parseObject(new String(data, StandardCharsets.UTF_8)) : null;
        } catch (JSONException e) {
            reply = null;
        }
        JSONObject value = reply != null ? reply.getJSONObject(name) : null;
        if (value == null) {
            return;
        }
        if (CONFIG_BATTERY.equals(name)) {
            BatteryInfo battery = new BatteryInfo();
            battery.level = value.getIntValue("percent");
            view.showBatteryState(battery);
        } else if (CONFIG_WIFI.equals(name)) {
            WifiSignalInfo wifi = new WifiSignalInfo();
            wifi.level = value.getIntValue("SignalLevel");
            view.showWifiSignal(wifi);
        }
    }
}
