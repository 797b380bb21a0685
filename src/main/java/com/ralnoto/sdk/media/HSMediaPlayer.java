package com.ralnoto.sdk.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFocusRequest;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.example.hyfisheyepano.GLFisheyeView;
import com.ralnoto.sdk.GlobalConfiguration;
import com.ralnoto.sdk.audio.AudioProcess;
import com.ralnoto.sdk.defines.Defines;
import com.ralnoto.sdk.media.audio.AudioDataCache;
import com.ralnoto.sdk.media.audio.AudioDataObject;
import com.ralnoto.sdk.objects.HSAlarmCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSCloudRecFileInfo;
import com.ralnoto.sdk.objects.HSRecFileInfo;
import com.ralnoto.sdk.objects.NVTime;
import com.ralnoto.sdk.objects.PreviewLogInfo;
import com.ralnoto.sdk.objects.RecSegment;
import com.ralnoto.sdk.objects.RecordFileInfo;
import com.ralnoto.sdk.objects.RecordVideoInfo;
import com.ralnoto.sdk.objects.UCloudPlayInfo;
import com.ralnoto.sdk.tools.ConnectNetworkInfo;
import com.ralnoto.sdk.tools.DatetimeUtils;
import com.ralnoto.sdk.tools.Functions;
import com.ralnoto.sdk.tools.GlobalDefines;
import com.ralnoto.sdk.tools.LogUtils;
import com.ralnoto.sdk.tools.NVBitmap;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Control calls, the callback methods and the two inner threads share fields such as playing,
 * audioStatus, audioEnabled and the microphone flags without locking. Only reads and writes of
 * previewLogInfo are guarded, by previewLock.
 */
public class HSMediaPlayer {
    public static final int ITYPE_RGB24 = 0;
    public static final int ITYPE_YUV420P = 1;
    public static final int FIXTYPE_CEIL = 0;
    public static final int FIXTYPE_WALL = 1;
    public static final int CAMTYPE_NORMAL = 0;
    public static final int CAMTYPE_WALL = 1;
    public static final int CAMTYPE_CEIL = 2;
    public static final int DEVICE_TYPE_NVR = 3;
    public static final int DEVICE_TYPE_LOW_POWER = 5;
    public static final String DEVICE_PRODUCT_NAME_LOW_POWER = "v380AncientBattery";
    public static final int PANO_PLAY_MODE_0 = 0;
    public static final int PANO_PLAY_MODE_3 = 3;
    public static final int PANO_PLAY_MODE_4 = 4;
    public static final int PANO_PLAY_MODE_6 = 6;
    public static final int PANO_PLAY_MODE_7 = 7;
    public static final int PANO_PLAY_MODE_11 = 11;
    public static final int PANO_PLAY_MODE_12 = 12;
    /**
     * setRGBImage skips its setImageParam step when the mode equals this value and only sets the
     * mode and pushes the frame.
     */
    public static final int PANO_PLAY_MODE_13 = 13;
    public static final int PB_RESULT_TOKEN_EXPIRATION = -1008;
    /**
     * Values held by playbackMode: StartPlayBack, StartCloudPlayBack and stopPlayBack leave it at
     * 0 and StartPlayBackSegment sets 1. setPlayBackProgress seeks through the library when it is
     * 0 and restarts the segment at a computed time when it is 1.
     */
    public static final int PLAYBACK_MODE_FILE = 0;
    private static final String TAG = "HSMediaPlayer";
    public static final int PLAYBACK_MODE_SEG = 1;
    public static final int STREAM_TYPE_SD = 0;
    public static final int STREAM_TYPE_HD = 1;
    /**
     * Holds the recording currently played. StartPlayBack copies file fields into it,
     * StartPlayBackSegment and ContinueNextSegment store a segment in it, and setPlayBackProgress
     * reads that segment's bounds. Both deprecated start methods create it when it is still null.
     */
    public RecordVideoInfo recordVideoInfo;
    /**
     * Set by the local playback start methods; setPlayBackProgress needs it non-null to restart a
     * segment at a new position.
     */
    public LoginHandle loginHandle;
    public AgoraTestListener agoraTestListener;
    public AudioManager audioManager;
    public AudioProcess audioProcess;
    public IAgoraListener agoraListener;
    public IBatteryListener batteryListener;
    /**
     * channelName and channelToken come from the first channel entry of the device whose ability
     * has the required bit; both stay empty strings when no entry matched.
     */
    public String channelName;
    public String channelToken;
    public Context context;
    public ICamZoomListener camZoomListener;
    public Handler handler;
    public UpdateIsJpegListener isJpegListener;
    public IPTZCruiseListener ptzCruiseListener;
    public IVideoStreamListener videoStreamListener;
    public UpdateWifiSignalInfoListener wifiSignalListener;
    public GLFisheyeView fisheyeView;
    public boolean isPlaying = false;
    public int nWindowIndex = 0;
    public int nChannel = 0;
    /**
     * lLoginHandle, lTokenSession, nDeviceId and the address fields below are copied from a
     * LoginHandle by setDeviceInfo; the start methods overwrite some of them afterwards.
     */
    public long lLoginHandle = 0;
    public long lTokenSession = 0;
    public int nDeviceId = 0;
    public int mNetworkType = 0;
    public String strDomain = "";
    public String strIP = null;
    public String strLanIP = null;
    public int nPort = 8800;
    public String strUsername = "admin";
    public String strPassword = "";
    /**
     * Filled by setDeviceInfo with a 128-byte buffer: a 16-character random head followed by the
     * password encrypted twice. Set to null when encryption throws, and left as it was when the
     * device password converts to null.
     */
    public byte[] byEncryptedPassword = null;
    public boolean isInLan = false;
    public int nIPVersion = 0;
    /**
     * Stream requested by the last startPlay. getStream reports playParams.nStreamType instead,
     * which jniCallStatusChange keeps in step with the device.
     */
    public int nStreamType = 0;
    public boolean isAudioEnable = false;
    public boolean bAudioPri = false;
    public boolean bSpeakPri = false;
    public boolean bPTZPri = false;
    public boolean isMRMode = false;
    public String strMRServer = null;
    public int nMRPort = 8800;
    /**
     * setDeviceInfo resets both flags to false on each call; the decode path reads hwDecodeH264
     * and hwDecodeH265 instead.
     */
    public boolean isH264HWDecodeEnable = false;
    public boolean isH265HWDecodeEnable = false;
    public int mProtocolVersion = 0;
    public int mCamType = 0;
    public int mFixType = 0;
    public int mPanoX = 0;
    public int mPanoY = 0;
    public int mPanoRad = 0;
    public String strSavePath = null;
    public int nAccountID = 0;
    public String strPrivateToken = null;
    public String strServerToken = null;
    /**
     * 1 when the device's channel-use flag is still set after the channel lookup in startPlay or
     * StartPlayBackSegment, otherwise 0; startPlay sets 0 for protocol versions below 2.
     */
    public int protocolType = 0;
    /**
     * Owned by the player: each screenShot or screenShotThermalData call recycles the previous
     * bitmap first, so a caller must stop using a returned bitmap before asking for the next one.
     */
    public Bitmap screenBitmap;
    public IGetPanoListener panoListener;
    /**
     * Created on the first frame that needs hardware decoding and released by releaseDecoder
     * unless resumed is true.
     */
    public VideoDecoder videoDecoder;
    /**
     * Becomes true once setRGBImage has pushed a frame; clearsurface clears the view only while it
     * is true.
     */
    public Boolean clearFaceFlag;
    public ITimeTextCallback timeTextCallback = null;
    public IPlaybackCallback playbackCallback = null;
    /**
     * Output buffer of the hardware decoder, first width*height*3 bytes, then resized to the
     * decoder's reported size after a successful decode. yuvBytes is its backing array and is what
     * decode writes into.
     */
    public ByteBuffer yuvBuffer;
    /**
     * Queue between the incoming audio callbacks and AudioPlayerThread. It is cleared on stopPlay,
     * stopPlayBack, speed changes and cloud starts so stale chunks are not played.
     */
    public AudioDataCache audioDataCache;
    /**
     * Parameters of the last start, kept so restartPlayVideo can repeat it and enableAudio can
     * update its audio flag. null until a start that builds it and after resetPlayer.
     */
    public VideoPlayParams playParams;
    public MicrophoneRecorder microphoneRecorder;
    public AudioPlayerThread audioPlayerThread;
    /**
     * Latest thermal time and temperature strings, written by updateThermalData and
     * jniCallOnRenderThermal and used as the watermark in screenShotThermalData.
     */
    public String thermalTimeText;
    public String thermalTemperatureText;
    public int playbackMode;
    /**
     * User audio switch. AudioPlayerThread writes a chunk only when this is true and audioStatus
     * is 12, and playAudio forwards this value to the library.
     */
    public boolean audioEnabled;
    public byte[] yuvBytes;
    /**
     * selectYuvBuffers resets this to 0 when the window index is outside 0..3.
     */
    public int deviceIndex;
    /**
     * playing is set by each start before the library call and cleared by the stop methods.
     * rendering becomes true only when jniCallPassMessage reports a start type other than 1 or 2,
     * and isRender needs both.
     */
    public boolean playing;
    public boolean rendering;
    /**
     * 11 after construction, 12 after playAudio, 10 after pauseAudio. AudioPlayerThread stops its
     * AudioTrack while the value is 10 and writes data only while it is 12.
     */
    public int audioStatus;
    public boolean reverse;
    /**
     * Window slot 0..3 used for every library call and for choosing the Defines buffers. It is -1
     * before the first start and after stopPlay, and most control methods return false unless it
     * lies in 0..3.
     */
    public int playWindowIndex;
    /**
     * Start from VideoDecoder's static flags and are cleared when hardware decoding fails
     * repeatedly in jniCallUpdateRenderData or when codec 1004 is met.
     */
    public boolean hwDecodeH264;
    public boolean hwDecodeH265;
    /**
     * Per-window shared planes from Defines, chosen lazily by selectYuvBuffers; renderYUVData
     * copies the Y, U and V planes of each frame into them.
     */
    public ByteBuffer yBuffer;
    public ByteBuffer uBuffer;
    public ByteBuffer vBuffer;
    public boolean useAec;
    /**
     * With this set and AEC off, MicrophoneRecorder encodes captured audio into a file under
     * GlobalConfiguration.sRecordFileDir instead of sending it as talk data.
     */
    public boolean recordToFile;
    /**
     * Passed to AudioProcess.init by initAudioProcess; the constructors assign them before calling
     * it, so AEC always starts with 8000, 1 and 5000.
     */
    public int audioSampleRate;
    public int audioChannels;
    public int audioLatencyMs;
    /**
     * File name appended to sRecordFileDir; startRecording sets it before creating the recorder
     * thread so run() opens the right file.
     */
    public String recordFileName;
    /**
     * Guards previewLogInfo in startPlay, getPreviewConditionsInfo, jniCallPassMessage and the
     * UpdatePreview methods, which run on different threads.
     */
    public final Object previewLock;
    /**
     * While true, releaseDecoder keeps the decoder and its buffer instead of releasing them.
     */
    public boolean resumed;
    public int mode;
    /**
     * While true, jniCallUpdateRenderData drops normal frames and screenShot returns null;
     * updateThermalData and screenShotThermalData work only in this state.
     */
    public boolean thermalDataOn;
    /**
     * Counts decoder setup failures that threw. Codec 1004 sets it straight to 3, and reaching 3
     * makes jniCallUpdateRenderData give up hardware decoding.
     */
    public int hwDecodeFailures;
    /**
     * Consecutive FAILED decode results; three are tolerated silently and the fourth triggers the
     * fallback message.
     */
    public int decodeErrorCount;
    /**
     * Frame size last used to push image parameters to the view; a different size forces them to
     * be recomputed.
     */
    public int lastWidth;
    public int lastHeight;
    /**
     * Set whenever the start methods, setFixType or updateCameraParam change what the view needs
     * for its image parameters; renderYUVData sends them on the next frame and clears the flag.
     */
    public boolean paramsDirty;
    /**
     * decodeFlag of the most recent frame, which getHWDecodeStatus reports.
     */
    public boolean lastDecodeFlag;
    public IThermalPlayCallback thermalCallback;
    /**
     * Replaced by each startPlay, read and updated by the diagnostic callbacks, always under
     * previewLock.
     */
    public volatile PreviewLogInfo previewLogInfo;

    /**
     * useAec turns on AEC: an AudioProcess is created with 8000 Hz, one channel and latency
     * 5000, and both audio threads route through it. Audio status starts at 11, so the playback
     * thread neither pauses nor writes until playAudio or pauseAudio. Hardware decode defaults
     * come from VideoDecoder's static flags at construction time.
     */
    public HSMediaPlayer(Context context, boolean useAec) {
        clearFaceFlag = false;
        panoListener = null;
        playbackMode = 0;
        audioEnabled = true;
        audioDataCache = new AudioDataCache();
        deviceIndex = 0;
        playing = false;
        rendering = false;
        audioStatus = 11;
        reverse = false;
        audioPlayerThread = null;
        microphoneRecorder = null;
        // -1 makes every window-gated control return false until a start assigns a slot.
        playWindowIndex = -1;
        videoDecoder = null;
        hwDecodeH264 = VideoDecoder.sH264HWDecodeEnable;
        hwDecodeH265 = VideoDecoder.sH265HWDecodeEnable;
        playParams = null;
        resumed = false;
        yuvBuffer = null;
        yuvBytes = null;
        yBuffer = null;
        uBuffer = null;
        vBuffer = null;
        lastDecodeFlag = false;
        screenBitmap = null;
        recordToFile = false;
        previewLock = new Object();
        mode = 0;
        thermalDataOn = false;
        thermalCallback = null;
        hwDecodeFailures = 0;
        decodeErrorCount = 0;
        lastWidth = 0;
        lastHeight = 0;
        thermalTemperatureText = "";
        thermalTimeText = "";
        paramsDirty = false;
        recordFileName = "";
        audioSampleRate = 8000;
        audioChannels = 1;
        audioLatencyMs = 5000;
        this.context = context;
        this.useAec = useAec;
        if (useAec)
            initAudioProcess(context);
        // The AudioManager is used only by requestAudioFocus and abandonAudioFocus.
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * As above, and recordToFile sends microphone capture to a file instead of the device.
     */
    public HSMediaPlayer(Context context, boolean useAec, boolean recordToFile) {
        clearFaceFlag = false;
        panoListener = null;
        playbackMode = 0;
        audioEnabled = true;
        audioDataCache = new AudioDataCache();
        deviceIndex = 0;
        playing = false;
        rendering = false;
        audioStatus = 11;
        reverse = false;
        audioPlayerThread = null;
        microphoneRecorder = null;
        playWindowIndex = -1;
        videoDecoder = null;
        hwDecodeH264 = VideoDecoder.sH264HWDecodeEnable;
        hwDecodeH265 = VideoDecoder.sH265HWDecodeEnable;
        playParams = null;
        resumed = false;
        yuvBuffer = null;
        yuvBytes = null;
        yBuffer = null;
        uBuffer = null;
        vBuffer = null;
        lastDecodeFlag = false;
        screenBitmap = null;
        previewLock = new Object();
        mode = 0;
        thermalDataOn = false;
        thermalCallback = null;
        hwDecodeFailures = 0;
        decodeErrorCount = 0;
        lastWidth = 0;
        lastHeight = 0;
        thermalTemperatureText = "";
        thermalTimeText = "";
        paramsDirty = false;
        recordFileName = "";
        audioSampleRate = 8000;
        audioChannels = 1;
        audioLatencyMs = 5000;
        this.context = context;
        this.useAec = useAec;
        this.recordToFile = recordToFile;
        if (useAec)
            initAudioProcess(context);
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * The device index is given; AEC is always off.
     */
    public HSMediaPlayer(Context context, int paramInt1, int deviceIndex) {
        clearFaceFlag = false;
        panoListener = null;
        playbackMode = 0;
        audioEnabled = true;
        audioDataCache = new AudioDataCache();
        this.deviceIndex = 0;
        playing = false;
        rendering = false;
        audioStatus = 11;
        reverse = false;
        audioPlayerThread = null;
        microphoneRecorder = null;
        playWindowIndex = -1;
        videoDecoder = null;
        hwDecodeH264 = VideoDecoder.sH264HWDecodeEnable;
        hwDecodeH265 = VideoDecoder.sH265HWDecodeEnable;
        playParams = null;
        resumed = false;
        yuvBuffer = null;
        yuvBytes = null;
        yBuffer = null;
        uBuffer = null;
        vBuffer = null;
        lastDecodeFlag = false;
        screenBitmap = null;
        // No AudioProcess is created, so both inner threads use AudioTrack and AudioRecord
        // directly.
        useAec = false;
        recordToFile = false;
        previewLock = new Object();
        mode = 0;
        thermalDataOn = false;
        thermalCallback = null;
        hwDecodeFailures = 0;
        decodeErrorCount = 0;
        lastWidth = 0;
        lastHeight = 0;
        thermalTemperatureText = "";
        thermalTimeText = "";
        paramsDirty = false;
        recordFileName = "";
        audioSampleRate = 8000;
        audioChannels = 1;
        audioLatencyMs = 5000;
        this.context = context;
        this.deviceIndex = deviceIndex;
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * The device index is given; useAec chooses AEC.
     */
    public HSMediaPlayer(Context context, int paramInt1, int deviceIndex, boolean useAec) {
        clearFaceFlag = false;
        panoListener = null;
        playbackMode = 0;
        audioEnabled = true;
        audioDataCache = new AudioDataCache();
        this.deviceIndex = 0;
        playing = false;
        rendering = false;
        audioStatus = 11;
        reverse = false;
        audioPlayerThread = null;
        microphoneRecorder = null;
        playWindowIndex = -1;
        videoDecoder = null;
        hwDecodeH264 = VideoDecoder.sH264HWDecodeEnable;
        hwDecodeH265 = VideoDecoder.sH265HWDecodeEnable;
        playParams = null;
        resumed = false;
        yuvBuffer = null;
        yuvBytes = null;
        yBuffer = null;
        uBuffer = null;
        vBuffer = null;
        lastDecodeFlag = false;
        screenBitmap = null;
        recordToFile = false;
        previewLock = new Object();
        mode = 0;
        thermalDataOn = false;
        thermalCallback = null;
        hwDecodeFailures = 0;
        decodeErrorCount = 0;
        lastWidth = 0;
        lastHeight = 0;
        thermalTemperatureText = "";
        thermalTimeText = "";
        paramsDirty = false;
        recordFileName = "";
        audioSampleRate = 8000;
        audioChannels = 1;
        audioLatencyMs = 5000;
        this.deviceIndex = deviceIndex;
        this.context = context;
        this.useAec = useAec;
        if (useAec)
            initAudioProcess(context);
        audioManager = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE));
    }

    /**
     * The one AudioProcess is shared: AudioPlayerThread writes received audio into it and
     * MicrophoneRecorder reads captured audio from it, and releaseAEC closes it.
     */
    public final void initAudioProcess(Context context) {
        audioProcess = new AudioProcess();
        audioProcess.init(audioSampleRate, audioChannels, 0, context, audioLatencyMs);
    }

    /**
     * Builds a fresh transient-gain request and abandons it. The result is true when AudioManager
     * returns anything other than 0, and false when no AudioManager exists.
     */
    public final boolean abandonAudioFocus() {
        int result = 0;
        if (audioManager != null) {
            AudioFocusRequest request;
            request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
            result = audioManager.abandonAudioFocusRequest(request);
        }
        if (result != 0)
            return true;
        else
            return false;
    }

    /**
     * Logs the five values and forwards them unchanged to agoraTestListener when one is set.
     */
    public void AgoraTest(int index, int deviceID, int nErrorCode, int nErrorType, long timestamp) {
        LogUtils.d(TAG, "TestAgora: " + index + " " + deviceID + " " + nErrorCode + " " + nErrorType + " " + timestamp);
        if (agoraTestListener != null)
            agoraTestListener.onData(index, deviceID, nErrorCode, nErrorType, timestamp);
    }

    public void ClearRenderWithFace() {
    }

    public void DisableRender() {
    }

    public void EnableRender() {
    }

    /**
     * Stores the Handler that the callback methods post messages to. jniCallOnMessageCallback for
     * id 102, jniCallOnRecFilePlayStatus and jniCallOnUCloudPlayStatus use it without a null
     * check, so it has to be set before those callbacks can arrive.
     */
    public void GetHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Moves segment playback on to the given segment: it stores the segment in recordVideoInfo
     * with source 2, the value StartPlayBackSegment uses, and asks the library to continue from a
     * record built from it. Needs recordVideoInfo to have been created by an earlier playback
     * start.
     */
    public boolean ContinueNextSegment(int playWnd, LoginHandle deviceParam, RecSegment recSegment) {
        LogUtils.i(TAG, "ContinueNextSegment: ");
        if (recSegment == null)
            return false;
        short startYear = recSegment.getNvtStartTime().getuYear();
        short startMonth = recSegment.getNvtStartTime().getuMonth();
        short startDay = recSegment.getNvtStartTime().getuDay();
        short startHour = recSegment.getNvtStartTime().getuHour();
        short startMin = recSegment.getNvtStartTime().getuMin();
        short startSec = recSegment.getNvtStartTime().getuSec();
        LogUtils.i(TAG, "ContinueNextSegment: startYear = " + startYear);
        LogUtils.i(TAG, "ContinueNextSegment: startMonth = " + startMonth);
        LogUtils.i(TAG, "ContinueNextSegment: startDay = " + startDay);
        LogUtils.i(TAG, "ContinueNextSegment: startHour = " + startHour);
        LogUtils.i(TAG, "ContinueNextSegment: startMin = " + startMin);
        LogUtils.i(TAG, "ContinueNextSegment: startSec = " + startSec);
        LogUtils.i(TAG, "ContinueNextSegment: segmentID = " + recSegment.getnSegmentID());
        recordVideoInfo.nFileSource = 2;
        recordVideoInfo.setRecSegment(recSegment);
        return HSMediaLibrary.continueNextSegmentIndex(this, HSRecFileInfo.createFrom(recordVideoInfo));
    }

    /**
     * Returns -274 for a null handle; otherwise sends the position to PTZXController with code 104
     * and the handle's own device id. callPTZCalibrate(int) uses the same code through
     * setPTZXParam.
     */
    public int callPTZCalibrate(LoginHandle loginHandle, int xPos) {
        if (loginHandle == null)
            return -274;
        return PTZXController.setPTZXPoint(loginHandle, xPos, 104, loginHandle.getnDeviceID());
    }

    /**
     * Goes through the library with this player instead of PTZXController, so it only works while
     * a window 0..3 is assigned.
     */
    public boolean callPTZCalibrate(int index) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setPTZXParam(this, 104, index) == true;
    }

    /**
     * Same as callPTZCalibrate(int) but with code 103; the window check is the only precondition.
     */
    public boolean callPTZXLocation(int index,LoginHandle loginHandle) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setPTZXParam(this, 103, index) == true;
    }
    /**
     * Passes index straight through as the zoom action with both add and subtract flags false,
     * unlike the boolean overload, which maps its flags to 1000, 1001 or 0.
     */
    public boolean SendZoomAction(int index,int speed)
    {
        LogUtils.d(TAG,"SendZoomAction() called with: action = ["+index+"], step = ["+speed+ "], index="+playWindowIndex);
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setZoomParam(this, index, speed, false, false) ;
    }
    public void captureScreenAndSave(final int width, final int height, final String saveFilePath, final String saveFileName) {
    }

    /**
     * Asks the library to switch stream in the current window. playParams is not changed here;
     * jniCallStatusChange updates it when the device reports the new stream.
     */
    public boolean changeStream(int nStreamType) {
        LogUtils.d(TAG, "changeStream() called with: stream = [" + nStreamType + "]");
        return HSMediaLibrary.changeStream(playWindowIndex, nStreamType);
    }

    /**
     * Empties the audio queue so chunks received before a stop, seek or speed change are not
     * played afterwards.
     */
    public void clearAudioCache() {
        if (audioDataCache != null)
            audioDataCache.clearCache();
    }

    /**
     * Clears the view only after setRGBImage has pushed at least one frame.
     */
    public void clearsurface() {
        if (clearFaceFlag && fisheyeView != null) {
            LogUtils.w(TAG, "ClearFace in: " + clearFaceFlag);
            fisheyeView.clearsurface();
        }
    }

    public boolean continuePlayNextUCloudRec(int fileID, long playTimestamp) {
        return HSMediaLibrary.continuePlayNextUCloudRecFile(playWindowIndex, fileID, playTimestamp);
    }

    /**
     * The local named playWnd receives the info's file id and is passed in the library's file
     * position; the window comes from playWindowIndex.
     */
    public boolean continuePlayNextUCloudRec(UCloudPlayInfo ucloudPlayInfo) {
        int playWnd = ucloudPlayInfo.getFileId();
        long playTimestamp = ucloudPlayInfo.getPlayTimestamp();
        String ip = ucloudPlayInfo.getIp();
        int port = ucloudPlayInfo.getPort();
        float speed = ucloudPlayInfo.getSpeed();
        int playType = ucloudPlayInfo.getPlayType();
        LogUtils
                .i(TAG,
                        "continuePlayNextUCloudRec: "
                                + playWindowIndex
                                + " "
                                + playWnd
                                + " "
                                + ip
                                + " "
                                + port
                                + " "
                                + playType + " " + speed);
        return HSMediaLibrary.continueReadNextUCloudRecFile(playWindowIndex,
                playWnd, playTimestamp, ip, port, playType, speed);
    }

    /**
     * Returns false without any change outside window 0..3. Otherwise the switch is stored in
     * audioEnabled for AudioPlayerThread and in playParams so restartPlayVideo keeps it, then sent
     * to the library.
     */
    public boolean enableAudio(boolean audio) {
        LogUtils.d(TAG, "enableAudio: " + playWindowIndex + " " + audio + " " + playParams);
        if (playWindowIndex < 0 || playWindowIndex > 3)
            return false;
        audioEnabled = audio;
        if (playParams != null)
            playParams.mIsAudioEnable = audio;
        return HSMediaLibrary.setAudioParam(this, audio, true) == true;
    }

    /**
     * Does nothing and returns false until a start has assigned a window.
     */
    public boolean exitPlay(boolean forced) {
        if (playWindowIndex >= 0) {
            return HSMediaLibrary.exitPlayByAgora(playWindowIndex, forced);
        }
        return false;
    }

    public boolean exitPlayback() {
        return HSMediaLibrary.exitPlaybackByAgora(playWindowIndex);
    }

    public int getCamType() {
        return mCamType;
    }

    public boolean getDisplayThermalDateSwicth() {
        return thermalDataOn;
    }

    public int getFixType() {
        return mFixType;
    }

    public GLFisheyeView getGLFisheyeView() {
        return fisheyeView;
    }

    /**
     * Reports how the latest frame arrived, not whether hardware decoding is enabled.
     */
    public boolean getHWDecodeStatus() {
        return lastDecodeFlag;
    }

    public int getMode() {
        return mode;
    }

    /**
     * Builds a snapshot under the lock. If the first frame has been drawn, the duration is drawing
     * time minus preview time, for example 1800 - 1000 = 800 ms; otherwise it is the time since
     * the start, for example 2500 - 1000 = 1500 ms if called at 2500. The result is the clone, or
     * null before any startPlay.
     */
    public PreviewLogInfo getPreviewConditionsInfo() {
        PreviewLogInfo previewLogInfo2 = null;
        synchronized (previewLock) {
            if (previewLogInfo != null) {
                if (previewLogInfo.isDrew()) {
                    previewLogInfo.setDrawDuration(previewLogInfo.getDrawingTime()
                            - previewLogInfo.getPreviewTime());
                } else {
                    previewLogInfo.setDrawDuration(System.currentTimeMillis()
                            - previewLogInfo.getPreviewTime());
                }
                previewLogInfo2 = previewLogInfo.clone();
            }
        }
        StringBuilder sb = new StringBuilder().append("getPreviewConditionsInfo: ");
        sb.append(previewLogInfo2 != null ? previewLogInfo2.toString() : null);

        LogUtils.i(TAG, sb.toString());
        return previewLogInfo2;
    }

    /**
     * -1 when no start parameters are stored.
     */
    public int getStream() {
        if (playParams != null)
            return playParams.nStreamType;
        else
            return -1;
    }

    /**
     * True when the stored stream type is 1, the value of STREAM_TYPE_HD.
     */
    public boolean isHeightStream() {
        if (playParams != null)
            return playParams.nStreamType == 1;
        else
            return false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRender() {
        return playing && rendering;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void onOreintationChange(int orientation) {
    }

    /**
     * audioStatus becomes 10 even when nothing is playing, so AudioPlayerThread keeps its track
     * stopped until playAudio; the library is told only while playing.
     */
    public boolean pauseAudio() {
        LogUtils.d(TAG, "pauseAudio: " + playWindowIndex + " " + playing);
        audioStatus = 10;
        boolean result;
        if (playing)
            result = HSMediaLibrary.setAudioParam(this, false, true);
        else
            result = false;
        return result;
    }

    /**
     * Stops the library side and releases the decoder only for a window in 0..3, and ends the
     * audio thread; playing and rendering are left unchanged.
     */
    public void pausePlayImageRelativeVideo() {
        if (playWindowIndex >= 0 && playWindowIndex < 4) {
            LogUtils.i(TAG, "pausePlayImageRelativeVideo: "
                    + "result = "
                    + HSMediaLibrary.pausePlayImageRelateCloudVideo(playWindowIndex));
            releaseDecoder();
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
    }

    /**
     * Status 12 lets AudioPlayerThread write again. The library receives audioEnabled, so audio
     * switched off with enableAudio stays off.
     */
    public boolean playAudio() {
        LogUtils.d(TAG, "playAudio: " + playing + " " + playWindowIndex + " " + audioEnabled);
        audioStatus = 12;
        boolean result;
        if (playing)
            result = HSMediaLibrary.setAudioParam(this, audioEnabled, true);
        else
            result = false;
        return result;
    }

    public void release() {
        release(true);
    }

    /**
     * Drops callbacks, listeners, the context and the GL view reference, and closes the AEC
     * processor. It does not stop playback or the audio threads, so the stop method matching the
     * session should run first. With includeGLView false the view is only dereferenced and its
     * owner keeps it alive.
     */
    public void release(boolean includeGLView) {
        if (timeTextCallback != null)
            timeTextCallback = null;
        if (playbackCallback != null)
            playbackCallback = null;
        if (fisheyeView != null) {
            if (includeGLView) {
                fisheyeView.clean();
                fisheyeView.onDestroy();
            }
            fisheyeView = null;
        }
        if (context != null)
            context = null;
        if (wifiSignalListener != null)
            wifiSignalListener = null;
        if (thermalCallback != null)
            thermalCallback = null;
        if (ptzCruiseListener != null)
            ptzCruiseListener = null;
        if (isJpegListener != null)
            isJpegListener = null;
        if (agoraListener != null)
            agoraListener = null;
        if (agoraTestListener != null)
            agoraTestListener = null;
        if (videoStreamListener != null)
            videoStreamListener = null;
        if (camZoomListener != null)
            camZoomListener = null;
        if (batteryListener != null)
            batteryListener = null;
        releaseAEC();
    }

    /**
     * Closes the AudioProcess only when it was created for AEC, then drops it so a second call
     * does nothing.
     */
    public void releaseAEC() {
        if (audioProcess != null && useAec) {
            audioProcess.close();
            audioProcess = null;
        }
    }

    /**
     * After this, restartPlayVideo returns false and getStream returns -1 until the next start.
     */
    public void resetPlayer() {
        playParams = null;
        timeTextCallback = null;
        mFixType = 0;
    }

    /**
     * Repeats the last start from playParams, choosing the method by its recorded behavior: live
     * view, file playback, or cloud playback. Any other behavior, or no stored parameters, gives
     * false.
     */
    public boolean restartPlayVideo() {
        boolean result;
        if (playParams == null) {
            result = false;
        } else {
            VideoPlayParams.PlayBehaviorEnum playMode = playParams.mPlayBehavior;
            if (playMode == VideoPlayParams.PlayBehaviorEnum.PLAY) {
                result = startPlay(playParams.mnPlayWnd, playParams.mnChn,
                        playParams.nStreamType, playParams.mIsAudioEnable,
                        playParams.mDeviceParam);
            } else if (playMode == VideoPlayParams.PlayBehaviorEnum.PLAY_BACK) {
                result = StartPlayBack(playParams.mnPlayWnd,
                        playParams.mDeviceParam, playParams.mRecFile,
                        playParams.mIsAudioEnable);
            } else if (playMode == VideoPlayParams.PlayBehaviorEnum.PANO_CLOUD_PLAY_BACK) {
                result = StartCloudPlayBack(playParams.mnPlayWnd,
                        playParams.mnAccountID, playParams.mnDeviceID,
                        playParams.mstrPrivateToken, playParams.mstrServerToken,
                        playParams.mstrIP, playParams.mnPort,
                        playParams.mRecFile, playParams.mIsAudioEnable,
                        playParams.mDeviceParam);
            } else
                result = false;
        }
        return result;
    }

    /**
     * Returns null in thermal mode. Otherwise the previous bitmap is recycled, the shared capture
     * buffer is cleared, and the plane arrays of the current window are chosen, with set 0 for
     * window 0 and any value outside 1..3. The library fills _ImagePixel and _capbuffer and writes
     * the real size into w_h. The bitmap is RGB_565, so the buffer must hold 2 bytes per pixel,
     * for example 1280*720*2 = 1,843,200 bytes.
     */
    public Bitmap screenShot() {
        if (thermalDataOn)
            return null;
        int result = 0;
        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        // With no pixel array, result stays 0 and null is returned.
        if (Defines._ImagePixel != null) {
            Defines._capbuffer.clear();
            int[] w_h = {Defines._capWidth, Defines._capHeight};
            byte[] tempY = null;
            byte[] tempU = null;
            byte[] tempV = null;
            switch (playWindowIndex) {
                case 1:
                    tempY = Defines.y1Buf;
                    tempU = Defines.u1Buf;
                    tempV = Defines.v1Buf;
                    break;
                case 2:
                    tempY = Defines.y2Buf;
                    tempU = Defines.u2Buf;
                    tempV = Defines.v2Buf;
                    break;
                case 3:
                    tempY = Defines.y3Buf;
                    tempU = Defines.u3Buf;
                    tempV = Defines.v3Buf;
                    break;
                default:
                    tempY = Defines.y0Buf;
                    tempU = Defines.u0Buf;
                    tempV = Defines.v0Buf;
                    break;
            }
            result = HSMediaLibrary.screenShot(this, tempY, tempU, tempV, Defines._ImagePixel, w_h);
            // The library may change the size, and the new size is kept in the shared Defines
            // fields for later captures.
            Defines._capWidth = w_h[0];
            Defines._capHeight = w_h[1];
        }
        if (result > 0 && Defines._capWidth > 0 && Defines._capHeight > 0) {
            screenBitmap = Bitmap.createBitmap(Defines._capWidth, Defines._capHeight, Bitmap.Config.RGB_565);
            try {
                screenBitmap.copyPixelsFromBuffer(Defines._capbuffer);
            } catch (Exception exception) {
                exception.printStackTrace();
                screenBitmap = null;
            }
            // Rewinds the shared buffer because copyPixelsFromBuffer advances its position.
            Defines._capbuffer.position(0);
        }
        return screenBitmap;
    }

    /**
     * Works only in thermal mode. w_h starts at 0,0 and is set by the library; a bitmap is built
     * only when the result and both sides are positive, then stamped with the latest time and
     * temperature text.
     */
    public Bitmap screenShotThermalData() {
        if (!thermalDataOn)
            return null;
        if (screenBitmap != null) {
            screenBitmap.recycle();
            screenBitmap = null;
        }
        int[] w_h = {0, 0};
        int result = HSMediaLibrary.screenShotThermal(this, Defines._ImagePixelThermalData, w_h);
        if (result > 0 && w_h[0] > 0 && w_h[1] > 0) {
            screenBitmap = NVBitmap.createBitmap(Defines._ImagePixelThermalData, w_h[0], w_h[1]);
            if (screenBitmap != null)
                screenBitmap = NVBitmap.AddTimeAndThermalWatermark(
                        screenBitmap, thermalTimeText, thermalTemperatureText);
        }
        return screenBitmap;
    }

    public void setAgoraListener(IAgoraListener listener) {
        agoraListener = listener;
    }

    public void setAgoraTestListener(AgoraTestListener listener) {
        agoraTestListener = listener;
    }

    public void setBatteryListener(IBatteryListener listener) {
        batteryListener = listener;
    }

    /**
     * Like the other window-gated controls, returns false outside window 0..3 without calling the
     * library.
     */
    public boolean setCamImageOrientation(int direction) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setCamImageOrientation(this, direction) == true;
    }

    public void setCamZoomListener(ICamZoomListener listener) {
        camZoomListener = listener;
    }

    /**
     * Returns false only for a null handle. Copies the login, address, privilege and panorama
     * values, then converts the password. When the converted password is not null, bytes 0-15 of a
     * 128-byte buffer get a random 16-character head and the password encrypted with
     * LoginHelper.sRandomKey and then with that head is copied from byte 16.
     */
    public boolean setDeviceInfo(LoginHandle deviceParam) {
        boolean result;
        if (deviceParam == null) {
            result = false;
        } else {
            nDeviceId = deviceParam.getnDeviceID();
            lLoginHandle = deviceParam.getlHandle();
            lTokenSession = deviceParam.getlTokenSession();
            nChannel = deviceParam.getChannelNum();
            strDomain = deviceParam.getStrDomain();
            strIP = deviceParam.getStrIP();
            strLanIP = deviceParam.getStrLanIP();
            nPort = deviceParam.getnPort();
            strUsername = deviceParam.getStrUsername();
            strPassword = deviceParam.getStrPassword();
            isInLan = deviceParam.isbInLan();
            bAudioPri = deviceParam.isbAudio();
            bSpeakPri = deviceParam.isbSpeak();
            bPTZPri = deviceParam.isbPTZ();
            isMRMode = deviceParam.isMRMode();
            strMRServer = deviceParam.getStrMRServer();
            nMRPort = deviceParam.getnMRPort();
            mProtocolVersion = deviceParam.getVersion();
            mCamType = deviceParam.getCamType();
            mPanoX = deviceParam.getPanoX();
            mPanoY = deviceParam.getPanoY();
            mPanoRad = deviceParam.getPanoRad();
            // Both flags are reset on every call, independent of hwDecodeH264 and hwDecodeH265.
            isH264HWDecodeEnable = false;
            isH265HWDecodeEnable = false;
            strPassword = GlobalDefines.changeDevPwd(strPassword);
            if (strPassword != null) {
                byte[] byTempPwd = new byte[128];
                String strRandomHead = Functions.getCharAndNumr(16);
                System.arraycopy(strRandomHead.getBytes(), 0, byTempPwd,
                        0, strRandomHead.getBytes().length);
                try {
                    byte[] byPWD = Functions.encrypt(strPassword.getBytes(),
                            LoginHelper.sRandomKey
                                    .getBytes());
                    byPWD = Functions.encrypt(byPWD, strRandomHead.getBytes());
                    // A ciphertext longer than 112 bytes makes this copy throw inside the try, so
                    // byEncryptedPassword also ends up null in that case.
                    System.arraycopy(byPWD, 0, byTempPwd, 16, byPWD.length);
                } catch (Exception exception) {
                    byTempPwd = null;
                }
                byEncryptedPassword = byTempPwd;
            }
            result = true;
        }
        return result;
    }

    /**
     * The current window index is passed as it is, including -1 before any start.
     */
    public void setDisplayType(int playType) {
        HSMediaLibrary.setDisplayType(playWindowIndex, playType);
    }

    public void setFisheyeOFF() {
        if (fisheyeView != null)
            fisheyeView.setFisheyeOFF();
    }

    public void setFisheyeON(int mode) {
        if (fisheyeView != null)
            fisheyeView.setFisheyeON(mode);
    }

    /**
     * Marking the parameters dirty makes the next rendered frame resend image parameters with the
     * new fix type.
     */
    public void setFixType(int fixType) {
        mFixType = fixType;
        paramsDirty = true;
    }

    public void setGlFishView(GLFisheyeView glFishView) {
        fisheyeView = glFishView;
    }

    /**
     * Only stores the flags; an existing decoder is not rebuilt.
     */
    public void setHWDecodeStatus(boolean isH264HW, boolean isH265HW) {
        hwDecodeH264 = isH264HW;
        hwDecodeH265 = isH265HW;
    }

    public void setIsResume(boolean value) {
        resumed = value;
    }

    public boolean setLightParam(int lightingMode, int brightness, boolean supportInfrared) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setLightParam(this, lightingMode, brightness,
                supportInfrared) == true;
    }

    /**
     * Without a view the call returns false and mode keeps its old value.
     */
    public boolean setMode(int mode) {
        if (fisheyeView != null) {
            this.mode = mode;
            fisheyeView.setMode(mode);
            return true;
        }
        return false;
    }

    /**
     * Sends the position with code 102 for the given handle and device id;
     * callPTZCalibrate(LoginHandle) uses code 104.
     */
    public int setPTZXLocation(int xPos, LoginHandle loginHandle, int deviceID) {
        return PTZXController.setPTZXPoint(loginHandle, xPos, 102, deviceID);
    }

    /**
     * Nothing happens before a window is assigned. In mode 0 the index goes to the library. In
     * segment mode the offset is (end - start) * progressIndex / 100 in the units of getlTime,
     * added to the parsed start timestamp, and playback restarts there; a 600-unit segment at
     * progress 25 starts 150 units in. Segment mode also needs loginHandle and recordVideoInfo
     * set.
     */
    public boolean setPlayBackProgress(int progressIndex) {
        boolean result = false;
        if (playWindowIndex >= 0)
            if (playbackMode != 1) {
                result = HSMediaLibrary.setPlaybackIndex(this, progressIndex);
            } else if (loginHandle != null && recordVideoInfo != null) {
                float duration = (float) (recordVideoInfo.getRecSegment().getNvtEndTime().getlTime()
                        - recordVideoInfo.getRecSegment().getNvtStartTime().getlTime())
                        * progressIndex / 100.0f;
                NVTime startTime = recordVideoInfo.getRecSegment().getNvtStartTime();
                // Formats the segment start as text in the pattern on the next line and parses it
                // back to a timestamp, so the offset is added to the same clock the new NVTime is
                // built from.
                long timestamp = DatetimeUtils.date2Timestamp(
                        startTime.getuYear() + "年" + startTime.getuMonth() + "月" +
                                startTime.getuDay() + "日" + startTime.getuHour() + "时" +
                                startTime.getuMin() + "分" + startTime.getuSec() + "秒",
                        "yyyy年MM月dd日HH时mm分ss秒") + (long) duration;
                NVTime newTime = new NVTime(timestamp, true);
                result = StartPlayBackSegment(playWindowIndex, loginHandle, recordVideoInfo.getRecSegment(), newTime, audioEnabled);
            }
        return result;
    }

    /**
     * Queued audio is dropped before the speed changes so chunks decoded at the old speed are not
     * played after it.
     */
    public void setPlayBackSpeed(float speed) {
        clearAudioCache();
        HSMediaLibrary.setPlayBackSpeed(playWindowIndex, speed);
    }

    public boolean setSensitivityParam(int sensitivity) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setSensitivityParam(this, sensitivity) == true;
    }

    public boolean setSeekPlayUCloudRecFile(int deviceId, long playTime) {
        return HSMediaLibrary.setSeekPlayUCloudRecFile(playWindowIndex,
                deviceId, playTime);
    }

    public boolean setStarLightParam(int starLightMode, boolean bEnableMotionAlarm) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }

        return HSMediaLibrary.setStarLightParam(this, starLightMode,
                bEnableMotionAlarm) == true;

    }

    public void setTimeCallback(IPlaybackCallback callback) {
        playbackCallback = callback;
    }

    /**
     * The callback receives formatted time text from jniCallUpdateRenderData and jniCallOnRender,
     * only for timestamps greater than 0.
     */
    public void setTvTimeOSD(ITimeTextCallback timeCallback) {
        timeTextCallback = timeCallback;
    }

    public void setUpdateIsJpegListener(UpdateIsJpegListener listener) {
        isJpegListener = listener;
    }

    public void setUpdateWifiSignalInfoListener(
            UpdateWifiSignalInfoListener listener) {
        wifiSignalListener = listener;
    }

    public void setVideoStreamListener(IVideoStreamListener listener) {
        videoStreamListener = listener;
    }

    public void setmIThermalCallback(IThermalPlayCallback callback) {
        thermalCallback = callback;
    }

    /**
     * Returns false for a window outside 0..3 or a null handle. Otherwise it prepares all
     * connection state, calls the library and, on a result of 1, starts the talk and listen
     * threads.
     */
    public boolean startPlay(int mnPlayWnd, int channelNum, int nStreamType, boolean isAudioEnable, LoginHandle deviceParam) {
        LogUtils.d(TAG, "startPlay: " + mnPlayWnd + " " + isAudioEnable);
        if (mnPlayWnd < 0 || mnPlayWnd > 3 || deviceParam == null) {
            return false;
        }
        // A running session is stopped first and the call then waits 200 ms before any new state
        // is written.
        if (playing) {
            stopPlay();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
            }
        }
        audioEnabled = isAudioEnable;
        this.isAudioEnable = isAudioEnable;
        playWindowIndex = mnPlayWnd;
        // playing is set before the library call and is not reset here if the call fails, so the
        // next start will run stopPlay first.
        playing = true;
        boolean isMRMode = deviceParam.isMRMode();
        this.nStreamType = nStreamType;
        // Stored so restartPlayVideo can repeat this exact call.
        playParams = new VideoPlayParams(mnPlayWnd, channelNum, nStreamType, isAudioEnable, deviceParam);
        String mrServer = null;
        int mrPort = 0;
        // The server is chosen in this order: the server saved for the device id with the current
        // global port; both values from deviceParam when it has an explicit server; and if the
        // saved lookup gave null, deviceParam's server while keeping the global port.
        if (deviceParam != null) {
            mrServer = Functions.getSaveMRServerForID(deviceParam.getnDeviceID());
            mrPort = Functions._nCurrentPanoMRPort;
            if (deviceParam.isSetMRServer()) {
                mrServer = deviceParam.getStrMRServer();
                mrPort = deviceParam.getnMRPort();
            }
            if (mrServer == null) {
                mrServer = deviceParam.getStrMRServer();
            }
        }
        int deviceID = deviceParam.getnDeviceID();
        String ip = "";
        // Only used for the preview log: the LAN address in LAN mode, the chosen server otherwise.
        if (deviceParam.isbInLan()) {
            ip = deviceParam.getStrLanIP();
        } else {
            ip = mrServer;
        }
        LogUtils.i(TAG, "createPreviewLogInfo: " + deviceID + " " + ip + " " + System.currentTimeMillis());
        // Each start replaces the log object, so diagnostics from an earlier session are
        // discarded; the preview time is the reference for getPreviewConditionsInfo.
        synchronized (previewLock) {
            previewLogInfo = new PreviewLogInfo();
            previewLogInfo.setDeviceID(deviceID);
            previewLogInfo.setPreviewTime(System.currentTimeMillis());
            previewLogInfo.setIp(ip);
        }
        paramsDirty = true;
        nWindowIndex = mnPlayWnd;
        // setDeviceInfo overwrites nChannel, strMRServer and nMRPort from deviceParam, which is
        // why those fields are assigned again on the following lines; moving this call later would
        // lose the chosen server and port.
        setDeviceInfo(deviceParam);
        nIPVersion = GlobalDefines.ISIPV6;
        nChannel = channelNum;
        strMRServer = mrServer;
        nMRPort = mrPort;
        LogUtils.d(
                TAG,
                "startPlay:  " + deviceParam.getStrDomain() + " " + mrServer
                        + " " + mrPort + " " + mCamType + " " + mFixType + " "
                        + mPanoX + " " + mPanoY + " " + mPanoRad);
        // For protocol version 2 and later, the network type is recorded and the first channel
        // entry whose ability has bit 0 set gives the channel name "name_ability" and its token,
        // for example "cam_3" for name cam and ability 3.
        if (deviceParam.getVersion() >= 2) {
            ConnectNetworkInfo connectNetworkInfo = Functions.getConnectNetworkInfo(context);
            mNetworkType = connectNetworkInfo.getNetworkDetail(connectNetworkInfo);
            String name = "";
            String token = "";
            if (deviceParam.getAgora() != null
                    && deviceParam.getAgora().chn != null) {
                for (int i = 0; i < deviceParam.getAgora().chn.size(); i++) {
                    if ((deviceParam.getAgora().chn.get(i).ability & 1) == 1) {
                        name = deviceParam.getAgora().chn.get(i).name
                                + "_"
                                + deviceParam.getAgora().chn.get(i).ability;
                        token = deviceParam.getAgora().chn.get(i).token;
                        break;
                    }
                }
            }
            LogUtils.i(TAG,
                    "startPlay: " + "isUseAgora="
                            + deviceParam.isUseAgora() + ", " + name);
            // A missing name or token switches the flag off on the caller's LoginHandle itself, so
            // protocolType below becomes 0 and later uses of that handle see the change.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(token)) {
                deviceParam.setUseAgora(false);
            }
            protocolType = deviceParam.isUseAgora() ? 1 : 0;
            channelName = name;
            channelToken = token;
        } else {
            protocolType = 0;
        }
        int result = HSMediaLibrary.startPlay(this);
        LogUtils.d(TAG, "startPlay: " + "res = " + result);
        boolean value;
        if (result == 1)
            value = true;
        else
            value = false;
        // The old audio thread is stopped whether the start succeeded or not.
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        // On success the AEC processor is started when present, a new AudioPlayerThread gets an
        // AudioTrack only without AEC, and a MicrophoneRecorder thread starts idle until
        // StartRecord. Exceptions from either thread are swallowed, so true is returned even if
        // audio could not start.
        if (value) {
            if (audioProcess != null)
                audioProcess.start();
            try {
                audioPlayerThread = new AudioPlayerThread(!useAec);
                audioPlayerThread.setStat(1);
                audioPlayerThread.start();
            } catch (Exception exception) {
            }
            try {
                microphoneRecorder = new MicrophoneRecorder();
                microphoneRecorder.init();
                microphoneRecorder.start();
            } catch (Exception exception1) {
            }
        }
        return value;
    }

    /**
     * Returns false for a null handle or recording. Protocol version 3 and later play the stored
     * segment from its start time, so the recording must carry a segment. Older versions copy the
     * file fields into a RecordFileInfo for StartPlayBack, which copies them back into the same
     * recordVideoInfo.
     */
    public boolean startPlayBack(int mnPlayWnd, LoginHandle deviceParam, RecordVideoInfo recordVideoInfo, boolean isAudioEnable) {
        boolean result = false;
        if (deviceParam != null && recordVideoInfo != null) {
            playWindowIndex = mnPlayWnd;
            nWindowIndex = mnPlayWnd;
            loginHandle = deviceParam;
            mCamType = deviceParam.getCamType();
            this.recordVideoInfo = recordVideoInfo;
            audioEnabled = isAudioEnable;
            this.isAudioEnable = isAudioEnable;
            LogUtils.i("sdk_test", "player startPlayBack version = " + deviceParam.getVersion());
            if (deviceParam.getVersion() >= 3) {
                result = StartPlayBackSegment(mnPlayWnd, deviceParam, recordVideoInfo.getRecSegment(), recordVideoInfo.getRecSegment().getNvtStartTime(), isAudioEnable);
            } else {
                RecordFileInfo recordFileInfo = new RecordFileInfo();
                recordFileInfo.setnFileID(recordVideoInfo.getnFileID());
                recordFileInfo.setnFileSize(recordVideoInfo.getnFileSize());
                recordFileInfo.setStrFileName(recordVideoInfo.getStrFileName());
                recordFileInfo.setuFileTimeLen(recordVideoInfo.getuFileTimeLen());
                recordFileInfo.setuStartHour(recordVideoInfo.getuStartHour());
                recordFileInfo.setuStartMin(recordVideoInfo.getuStartMin());
                recordFileInfo.setuStartSec(recordVideoInfo.getuStartSec());
                recordFileInfo.setuEndHour(recordVideoInfo.getuEndHour());
                recordFileInfo.setuEndMin(recordVideoInfo.getuEndMin());
                recordFileInfo.setuEndSec(recordVideoInfo.getuEndSec());
                recordFileInfo.setnFileState(recordVideoInfo.getnFileState());
                recordFileInfo.setnFileDownloadProgress(recordVideoInfo.getnFileDownloadProgress());
                result = StartPlayBack(mnPlayWnd, deviceParam, recordFileInfo, isAudioEnable);
            }
            LogUtils.i("sdk_test", "player startPlayBack result = " + result);
        }
        return result;
    }

    /**
     * deviceParam must not be null because its panorama and camera values are read. When
     * GlobalConfiguration assigns a cloud storage server, that server and port replace the given
     * ones for both the stored fields and playParams.
     */
    public boolean StartCloudPlayBack(int mnPlayWnd, int accountId, int deviceId, String privateToken, String serverToken, String strPlaybackServer, int playbackServerPort, RecordFileInfo recordFileInfo, boolean isAudioEnable, LoginHandle deviceParam) {
        boolean result = false;
        int rightPort = playbackServerPort;
        String rightPlaybackServer = strPlaybackServer;
        if (GlobalConfiguration.sIsAssignCloudStorageServer) {
            rightPort = GlobalConfiguration.sAssignCloudStorageServerPort;
            rightPlaybackServer = GlobalConfiguration.sAssignCloudStorageServerIp;
        }
        playbackMode = 0;
        if (playing) {
            StopCloudPlayBack();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {

            }
        }
        audioEnabled = isAudioEnable;
        this.isAudioEnable = isAudioEnable;
        playWindowIndex = mnPlayWnd;
        nWindowIndex = mnPlayWnd;
        playing = true;
        paramsDirty = true;
        mPanoX = deviceParam.getPanoX();
        mPanoY = deviceParam.getPanoY();
        mPanoRad = deviceParam.getPanoRad();
        mCamType = deviceParam.getCamType();
        nDeviceId = deviceId;
        strMRServer = rightPlaybackServer;
        nMRPort = rightPort;
        playParams = new VideoPlayParams(mnPlayWnd, accountId, deviceId, privateToken, serverToken, rightPlaybackServer, rightPort, recordFileInfo, isAudioEnable, deviceParam);
        if (playWindowIndex >= 0) {
            HSCloudRecFileInfo hsCloudRecFileInfo = new HSCloudRecFileInfo();
            // Source 3 marks a cloud file; the play position starts at 0 and the clock time comes
            // from the file's start hour, minute and second.
            hsCloudRecFileInfo.nFileSource = 3;
            hsCloudRecFileInfo.nFileID = recordFileInfo.getnFileID();
            hsCloudRecFileInfo.strFileName = recordFileInfo.getStrFileName();
            hsCloudRecFileInfo.nFileTime = 0;
            hsCloudRecFileInfo.uStartHour = recordFileInfo.getuStartHour();
            hsCloudRecFileInfo.uStartMin = recordFileInfo.getuStartMin();
            hsCloudRecFileInfo.uStartSec = recordFileInfo.getuStartSec();
            hsCloudRecFileInfo.nAccountID = accountId;
            hsCloudRecFileInfo.strServerToken = serverToken;
            hsCloudRecFileInfo.strPrivateToken = privateToken;
            if (HSMediaLibrary.startPlayback(this, hsCloudRecFileInfo) == 1) {
                result = true;
            }
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        // Only the listen thread is started here; cloud playback creates no MicrophoneRecorder.
        if (result) {
            try {
                audioPlayerThread = new AudioPlayerThread(!useAec);
                audioPlayerThread.setStat(1);
                audioPlayerThread.start();
            } catch (Exception exception) {
            }
        }
        return result;
    }

    /**
     * Plays one recorded file. A running session is stopped with stopPlayBack and followed by a
     * 200 ms wait, then recordVideoInfo is filled from the file and marked source 1 before the
     * library call.
     */
    @Deprecated
    public boolean StartPlayBack(int mnPlayWnd, LoginHandle deviceParam, RecordFileInfo recordFileInfo, boolean isAudioEnable) {
        boolean value = false;
        if (deviceParam != null && recordFileInfo != null) {
            playbackMode = 0;
            if (playing) {
                stopPlayBack();
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException ignored) {
                }
            }
            audioEnabled = isAudioEnable;
            this.isAudioEnable = isAudioEnable;
            playWindowIndex = mnPlayWnd;
            nWindowIndex = mnPlayWnd;
            loginHandle = deviceParam;
            mCamType = deviceParam.getCamType();
            if (recordVideoInfo == null) {
                recordVideoInfo = new RecordVideoInfo();
            }
            recordVideoInfo.setnFileID(recordFileInfo.getnFileID());
            recordVideoInfo.setnFileSize(recordFileInfo.getnFileSize());
            recordVideoInfo.setStrFileName(recordFileInfo.getStrFileName());
            recordVideoInfo.setuFileTimeLen(recordFileInfo.getuFileTimeLen());
            recordVideoInfo.setuStartHour(recordFileInfo.getuStartHour());
            recordVideoInfo.setuStartMin(recordFileInfo.getuStartMin());
            recordVideoInfo.setuStartSec(recordFileInfo.getuStartSec());
            recordVideoInfo.setuEndHour(recordFileInfo.getuEndHour());
            recordVideoInfo.setuEndMin(recordFileInfo.getuEndMin());
            recordVideoInfo.setuEndSec(recordFileInfo.getuEndSec());
            recordVideoInfo.setnFileState(recordFileInfo.getnFileState());
            recordVideoInfo.setnFileDownloadProgress(recordFileInfo.getnFileDownloadProgress());
            playing = true;
            paramsDirty = true;
            mPanoX = deviceParam.getPanoX();
            mPanoY = deviceParam.getPanoY();
            mPanoRad = deviceParam.getPanoRad();
            setDeviceInfo(deviceParam);
            playParams = new VideoPlayParams(mnPlayWnd, deviceParam, recordFileInfo, isAudioEnable);
            if (playWindowIndex >= 0) {
                // These replace the server and port that setDeviceInfo just copied with the values
                // saved for the device id.
                strMRServer = Functions.getSaveMRServerForID(deviceParam.getnDeviceID());
                nMRPort = Functions.getSaveMRPortForID(deviceParam.getnDeviceID());
                LogUtils.w("Test_4", "StartPlayBackSegment AAA " + strMRServer + ":" + nMRPort);
                recordVideoInfo.nFileSource = 1;
                int res = HSMediaLibrary.startPlayback(this,HSRecFileInfo.createFrom(recordVideoInfo));
                if (res == 1) {
                    value = true;
                }
                LogUtils.d(TAG, "StartPlayBack: " + "res = " + res);
            }
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (value) {
                try {
                    audioPlayerThread = new AudioPlayerThread(!useAec);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.start();
                } catch (Exception exception) {
                }
            }
        }
        return value;
    }

    /**
     * Returns false for a null handle, segment or start time. The file record is built from the
     * segment and its date and start time are then overwritten with startTime, so playback can
     * begin in the middle of a segment.
     */
    @Deprecated
    public boolean StartPlayBackSegment(int mnPlayWnd, LoginHandle deviceParam, RecSegment recSegment, NVTime startTime, boolean isAudioEnable) {
        boolean result = false;
        if (deviceParam != null && recSegment != null && startTime != null) {
            if (playing) {
                stopPlayBack();
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException ignored) {
                }
            }
            // Set after the stop because stopPlayBack resets playbackMode to 0.
            playbackMode = 1;
            audioEnabled = isAudioEnable;
            this.isAudioEnable = isAudioEnable;
            playWindowIndex = mnPlayWnd;
            playing = true;
            loginHandle = deviceParam;
            mCamType = deviceParam.getCamType();
            mPanoX = deviceParam.getPanoX();
            mPanoY = deviceParam.getPanoY();
            mPanoRad = deviceParam.getPanoRad();
            if (recordVideoInfo == null)
                recordVideoInfo = new RecordVideoInfo();
            recordVideoInfo.setRecSegment(recSegment);
            nWindowIndex = mnPlayWnd;
            setDeviceInfo(deviceParam);
            if (playWindowIndex >= 0) {
                strMRServer = Functions.getSaveMRServerForID(deviceParam.getnDeviceID());
                nMRPort = Functions.getSaveMRPortForID(deviceParam.getnDeviceID());
                String agoraName = "";
                String token = "";
                // Unlike startPlay, which tests bit 0, the channel must have bit 1 (value 2) in
                // its ability; an entry with ability 3 matches both lookups and one with ability 1
                // matches only live view.
                if (deviceParam.getAgora() != null && deviceParam.getAgora().chn != null) {
                    for (int i = 0; i < deviceParam.getAgora().chn.size(); i++) {
                        if ((deviceParam.getAgora().chn.get(i).ability & 2) == 2) {
                            agoraName = deviceParam.getAgora().chn.get(i).name
                                    + "_"
                                    + deviceParam.getAgora().chn.get(i).ability;
                            token = deviceParam.getAgora().chn.get(i).token;
                            break;
                        }
                    }
                }
                LogUtils.i(TAG, "StartPlayBackSegment: " + "isUseAgora=" + deviceParam.isUseAgora() + ", " + agoraName);
                if (TextUtils.isEmpty(agoraName) || TextUtils.isEmpty(token)) {
                    deviceParam.setUseAgora(false);
                }
                protocolType = deviceParam.isUseAgora() ? 1 : 0;
                channelName = agoraName;
                channelToken = token;
            }
            recordVideoInfo.nFileSource = 2;
            HSRecFileInfo hsRecFileInfo = HSRecFileInfo.createFrom(recordVideoInfo);
            // If the record cannot be built, result stays false and no audio thread starts.
            if (hsRecFileInfo != null) {
                hsRecFileInfo.uYear = startTime.getuYear();
                hsRecFileInfo.uMonth = startTime.getuMonth();
                hsRecFileInfo.uDay = startTime.getuDay();
                hsRecFileInfo.uStartHour = startTime.getuHour();
                hsRecFileInfo.uStartMin = startTime.getuMin();
                hsRecFileInfo.uStartSec = startTime.getuSec();
                if (HSMediaLibrary.startPlayback(this, hsRecFileInfo) == 1)
                    result = true;
            }
            if (audioPlayerThread != null) {
                audioPlayerThread.setStat(-1);
                audioPlayerThread = null;
            }
            if (result) {
                try {
                    LogUtils.i(TAG, "StartPlayBackSegment: " + "AudioPlayerThread");
                    audioPlayerThread = new AudioPlayerThread(!useAec);
                    audioPlayerThread.setStat(1);
                    audioPlayerThread.start();
                } catch (Exception exception) {
                }
            }
            LogUtils.i("HSMediaPlayer", "StartPlayBackSegment: " + "bResult = " + result);
        }
        return result;
    }

    /**
     * Clears the flags before the library call so frame callbacks arriving meanwhile see the
     * session as stopped. Unlike stopPlay, playWindowIndex keeps its value, so window-gated calls
     * still pass afterwards.
     */
    public boolean StopCloudPlayBack() {
        playbackMode = 0;
        playing = false;
        rendering = false;
        boolean result = false;
        if (playWindowIndex >= 0) {
            int res = HSMediaLibrary.stopPlayback(this);
            if (res == 1)
                result = true;
            releaseDecoder();
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        return result;
    }

    /**
     * Only asks the library to stop; flags, decoder, audio thread and view are left as they are.
     */
    public boolean FinishPlayback() {
        boolean result = false;
        if (playWindowIndex >= 0) {
            int res = HSMediaLibrary.stopPlayback(this);
            if (res == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Queues a chunk with PutDataEx, passing size before offset 0, while jniCallSetAudioData uses
     * PutData with offset 0 before size.
     */
    public void SetAudioDataEx(int streamIndex, int size, byte[] data) {
        if (audioDataCache != null)
            audioDataCache.PutDataEx(data, size, 0, streamIndex);
    }

    public boolean SendTouchAlarmAction(boolean enable, int partitionId) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setTouchAlarmParam(this, enable, partitionId) == true;
    }

    public boolean setMotionTrackParam(int enableIndex, int sensitivity) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setMotionTrackParam(this, enableIndex, sensitivity) == true;
    }

    /**
     * Adopts the given window, sets the mode and, unless the mode is 13, sends image parameters:
     * fixType 1 sends type 1 and fixType 2 sends type 0, while other fix types send none. The
     * frame goes to the view with format argument 0, where renderYUVData uses 1, and clearFaceFlag
     * is raised so clearsurface will act.
     */
    public void setRGBImage(final int playWindowIndex, final byte[] src, final int width, final int height, final int fixType, final int mode, final int panoX, final int panoY, final int panoR) {
        if (fisheyeView != null) {
            this.playWindowIndex = playWindowIndex;
            nWindowIndex = playWindowIndex;
            fisheyeView.setMode(mode);
            if (mode != PANO_PLAY_MODE_13) {
                if (fixType == 1) {
                    fisheyeView.setImageParam(playWindowIndex, 1, panoX, panoY, panoR);
                } else if (fixType == 2) {
                    fisheyeView.setImageParam(playWindowIndex, 0, panoX, panoY, panoR);
                }
            }
            LogUtils.w(TAG, "ClearFace setYUVImage: " + clearFaceFlag);
            fisheyeView.setYUVImage(this.playWindowIndex, src, width, height, 0, mCamType);
            clearFaceFlag = true;
            LogUtils.w(TAG, "ClearFace setYUVImage s: " + clearFaceFlag);
        }
    }

    /**
     * Same as the overload above but keeps the current window index.
     */
    public void setRGBImage(final byte[] src, final int width, final int height, final int fixType, final int mode, final int panoX, final int panoY, final int panoR) {
        if (fisheyeView != null) {
            fisheyeView.setMode(mode);
            if (mode != PANO_PLAY_MODE_13) {
                if (fixType == 1) {
                    fisheyeView.setImageParam(playWindowIndex, 1, panoX, panoY, panoR);
                } else if (fixType == 2) {
                    fisheyeView.setImageParam(playWindowIndex, 0, panoX, panoY, panoR);
                }
            }
            LogUtils.w(TAG, "ClearFace setYUVImage: " + clearFaceFlag);
            fisheyeView.setYUVImage(playWindowIndex, src, width, height, 0, mCamType);
            clearFaceFlag = true;
            LogUtils.w(TAG, "ClearFace setYUVImage s: " + clearFaceFlag);
        }
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public void setmGetPanoListener(IGetPanoListener panoListener) {
        this.panoListener = panoListener;
    }

    /**
     * Direction-only PTZ command: the first four library arguments are passed as false and 0,
     * followed by the four direction flags and the speed.
     */
    public boolean setPTZAction(boolean isUp, boolean isDown, boolean isLeft, boolean isRight, int speed) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            return false;
        }
        return HSMediaLibrary.setPTZParam(this, false, 0, false, 0, isUp, isDown, isLeft, isRight, speed) == true;
    }

    public void setPTZCruiseListener(IPTZCruiseListener listener) {
        ptzCruiseListener = listener;
    }

    public void setnServerID(int serverID) {
    }

    /**
     * Add wins when both flags are true, giving action 1000; neither flag gives 0.
     */
    public boolean SendZoomAction(boolean isZoomAdd, boolean isZoomSub, int speed) {
        if (playWindowIndex < 0 || playWindowIndex > 3) {
            LogUtils.i("ZoomTest", "return false\uff0cmPlayWindowIndex:" + playWindowIndex);
            return false;
        }
        int action;
        if (isZoomAdd) {
            action = 1000;
        } else if (isZoomSub) {
            action = 1001;
        } else {
            action = 0;
        }
        LogUtils.i("ZoomTest", "mPlayWindowIndex:" + playWindowIndex);
        return HSMediaLibrary.setZoomParam(this, action, speed, isZoomAdd, isZoomSub) == true;
    }

    /**
     * With isChange true the running session is neither stopped nor followed by the 200 ms wait,
     * and the surface is not cleared, so the new video replaces the old one in place. result ends
     * as 1 on a successful library start even if the audio thread fails, and 2 otherwise.
     */
    public boolean startPlayImageRelatedVideo(int mnPlayWnd, int nAccountID,
                                              int nDeviceId, String strPrivateToken,
                                              String strServerToken, String strMRServer, int rightPort,
                                              Long lVideoID, Long lTime, boolean isAudioEnable, boolean isChange) {
        int result;
        if (playing && !isChange) {
            stopPlayImageRelatedVideo();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {

            }
        }
        audioEnabled = isAudioEnable;
        this.isAudioEnable = isAudioEnable;
        playWindowIndex = mnPlayWnd;
        playing = true;
        nWindowIndex = mnPlayWnd;
        this.nDeviceId = nDeviceId;
        this.strMRServer = strMRServer;
        this.nMRPort = rightPort;
        if (fisheyeView != null && !isChange) {
            fisheyeView.clearsurface();
        }
        boolean bStartPlayBackResult = false;
        if (playWindowIndex >= 0) {
            HSAlarmCloudRecFileInfo recFile = new HSAlarmCloudRecFileInfo();
            recFile.lVideoID = lVideoID;
            recFile.lImageAlarmTime = lTime;
            recFile.nAccountID = nAccountID;
            recFile.strPrivateToken = strPrivateToken;
            recFile.strServerToken = strServerToken;
            result = HSMediaLibrary.startPlayback(this, recFile);
            LogUtils.i(TAG, "startPlayImageRelatedVideo: " + "startPlayback res = " + result);
            if (result == 1) {
                bStartPlayBackResult = true;
            }
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (bStartPlayBackResult) {
            try {
                audioPlayerThread = new AudioPlayerThread(!useAec);
                audioPlayerThread.setStat(1);
                audioPlayerThread.start();
                result = 1;
            } catch (Exception e) {
                result = 1;
            }
        } else {
            result = 2;
        }
        return result == 1;
    }

    /**
     * Clears the flags first, stops the library side and the decoder only when a window is set,
     * then ends the audio thread and clears the view.
     */
    public boolean stopPlayImageRelatedVideo() {
        int result;
        playing = false;
        rendering = false;
        boolean bStopPlayBackResult = false;
        if (playWindowIndex >= 0) {
            result = HSMediaLibrary.stopPlayback(this);
            LogUtils.i(TAG, "stopPlayImageRelatedVideo: " + "stopPlayback res = " + result);
            if (result == 1)
                bStopPlayBackResult = true;
            releaseDecoder();
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (fisheyeView != null)
            fisheyeView.clearsurface();
        return bStopPlayBackResult;
    }

    /**
     * mnPlayWnd must be 0 or more and strAccessToken must not be null because its length is
     * logged. Direct IP, LAN IP and port are blanked and the cloud server goes into the server
     * fields, replaced by the globally assigned server when configured. The request is play type 1
     * at speed 1 with random number and pass time 0.
     */
    public boolean startPlayUCloudRecFile(int mnPlayWnd, int nAccountID, String strAccessToken, int nDeviceId,
                                          int nChannel, String strImageCloudServer, int rightPort, int nFileID,
                                          long playTimestamp, boolean isAudioEnable, int panoX, int panoY, int panoR) {
        if (mnPlayWnd < 0)
            return false;
        if (playing) {
            stopPlayUCloudRecFile();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        String rightImageCloudServer = strImageCloudServer;
        if (GlobalConfiguration.sIsAssignUCloudServer) {
            rightPort = GlobalConfiguration.sAssignUCloudServerPort;
            rightImageCloudServer = GlobalConfiguration.sAssignUCloudServerIp;
        }
        playWindowIndex = mnPlayWnd;
        nWindowIndex = mnPlayWnd;
        this.nDeviceId = nDeviceId;
        this.nChannel = nChannel;
        strIP = "";
        strLanIP = "";
        nPort = 0;
        strMRServer = rightImageCloudServer;
        nMRPort = rightPort;
        audioEnabled = isAudioEnable;
        this.isAudioEnable = isAudioEnable;
        playing = true;
        paramsDirty = true;
        mPanoX = panoX;
        mPanoY = panoY;
        mPanoRad = panoR;
        clearAudioCache();
        LogUtils.i(TAG, "startPlayUCloudRecFile: " + "strAccessToken length = " + strAccessToken.length());
        UCloudPlayInfo ucloudPlayInfo = new UCloudPlayInfo();
        ucloudPlayInfo.setPlayWnd(mnPlayWnd);
        ucloudPlayInfo.setPanoX(panoX);
        ucloudPlayInfo.setPanoY(panoY);
        ucloudPlayInfo.setPanoR(panoR);
        ucloudPlayInfo.setAccountId(nAccountID);
        ucloudPlayInfo.setAccessToken(strAccessToken);
        ucloudPlayInfo.setDeviceId(nDeviceId);
        ucloudPlayInfo.setChannel(nChannel);
        ucloudPlayInfo.setIp(rightImageCloudServer);
        ucloudPlayInfo.setPort(rightPort);
        ucloudPlayInfo.setFileId(nFileID);
        ucloudPlayInfo.setPlayTimestamp(playTimestamp);
        ucloudPlayInfo.setAudio(isAudioEnable);
        ucloudPlayInfo.setPlayType(1);
        ucloudPlayInfo.setRandNum(0);
        ucloudPlayInfo.setPassTime(0L);
        ucloudPlayInfo.setSpeed(1.0F);
        int result = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(ucloudPlayInfo));
        LogUtils.d(TAG, "startPlayUCloudRecFile: " + "startPlayUCloudRecFile res=" + result);
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (result != 1)
            return false;
        try {
            audioPlayerThread = new AudioPlayerThread(!useAec);
            audioPlayerThread.setStat(1);
            audioPlayerThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false for null info or a negative window. For play type 2 resumed with
     * isPlayFromPause, the running session and the surface are kept; type 2 otherwise stops, waits
     * 200 ms and clears the surface. Other types stop and wait whenever something is playing. The
     * caller's info object is modified before it is converted for the library.
     */
    public boolean startPlayUCloudRecFile(UCloudPlayInfo ucloudPlayInfo) {
        if (ucloudPlayInfo == null)
            return false;
        if (ucloudPlayInfo.getPlayWnd() < 0) {
            return false;
        }
        int playType = 0;
        playType = ucloudPlayInfo.getPlayType();
        if (playType == 2) {
            if (playing) {
                if (!ucloudPlayInfo.isPlayFromPause()) {
                    stopPlayUCloudRecFile();
                    try {
                        Thread.sleep(200L);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            if (fisheyeView != null) {
                if (!ucloudPlayInfo.isPlayFromPause()) {
                    fisheyeView.clearsurface();
                }
            }
        } else {
            if (playing) {
                stopPlayUCloudRecFile();
                try {
                    Thread.sleep(200L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        String strImageCloudServer = ucloudPlayInfo.getIp();
        int rightPort = ucloudPlayInfo.getPort();
        String rightImageCloudServer = strImageCloudServer;
        if (GlobalConfiguration.sIsAssignUCloudServer) {
            rightPort = GlobalConfiguration.sAssignUCloudServerPort;
            rightImageCloudServer = GlobalConfiguration.sAssignUCloudServerIp;
        }
        playWindowIndex = ucloudPlayInfo.getPlayWnd();
        nWindowIndex = ucloudPlayInfo.getPlayWnd();
        nDeviceId = ucloudPlayInfo.getDeviceId();
        nChannel = ucloudPlayInfo.getChannel();
        strIP = "";
        strLanIP = "";
        nPort = 0;
        strMRServer = rightImageCloudServer;
        nMRPort = rightPort;
        audioEnabled = ucloudPlayInfo.isAudio();
        isAudioEnable = audioEnabled;
        playing = true;
        paramsDirty = true;
        mPanoX = ucloudPlayInfo.getPanoX();
        mPanoY = ucloudPlayInfo.getPanoY();
        mPanoRad = ucloudPlayInfo.getPanoR();
        int nAccountID = ucloudPlayInfo.getAccountId();
        int nDeviceId = ucloudPlayInfo.getDeviceId();
        int nChannel = ucloudPlayInfo.getChannel();
        int nFileID = ucloudPlayInfo.getFileId();
        long playTimestamp = ucloudPlayInfo.getPlayTimestamp();
        float playSpeedIndex = ucloudPlayInfo.getSpeed();
        int randNum = 0;
        long dwPassTime = 0;
        // Type 2 keeps the random number and pass time but forces file id 0 and speed 1; other
        // types keep file and speed and zero the random number and pass time.
        if (playType == 2) {
            randNum = ucloudPlayInfo.getRandNum();
            dwPassTime = ucloudPlayInfo.getPassTime();
            nFileID = 0;
            playSpeedIndex = 1.0F;
        }
        clearAudioCache();
        LogUtils.i(TAG,
                "startPlayUCloudRecFile: " + "info = " + deviceIndex + " "
                        + nAccountID + " " + nDeviceId
                        + " " + nChannel + " " + rightImageCloudServer + " "
                        + rightPort + " " + nFileID + " " + playTimestamp + " "
                        + hwDecodeH264 + " " + hwDecodeH265 + " " + playType
                        + " " + randNum + " " + dwPassTime + " "
                        + playSpeedIndex);
        if (playType == 2) {
            ucloudPlayInfo.setFileId(0);
            ucloudPlayInfo.setSpeed(1.0F);
        } else {
            ucloudPlayInfo.setRandNum(0);
            ucloudPlayInfo.setPassTime(0L);
        }
        int result = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(ucloudPlayInfo));
        LogUtils.i(TAG, "startPlayUCloudRecFile: " + "res=" + result);
        boolean bStartPlayBackResult = false;
        if (result == 1) {
            bStartPlayBackResult = true;
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (bStartPlayBackResult) {
            try {
                audioPlayerThread = new AudioPlayerThread(!useAec);
                audioPlayerThread.setStat(1);
                audioPlayerThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bStartPlayBackResult;
    }

    /**
     * Clears the flags, stops the library and the decoder when a window is set, ends the audio
     * thread and clears the view. playWindowIndex is kept.
     */
    public boolean stopPlayUCloudRecFile() {
        boolean result = false;
        playing = false;
        rendering = false;
        if (playWindowIndex >= 0) {
            int res = HSMediaLibrary.stopPlayback(this);
            if (res == 1)
                result = true;
            releaseDecoder();
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        return result;
    }

    public boolean stopPlayImageRelatedUCloud() {
        LogUtils.i(TAG, "stopPlayImageRelatedUCloud: " + "mIsPlaying = " + playing + " " + playWindowIndex);
        boolean result = false;
        playing = false;
        rendering = false;
        if (playWindowIndex >= 0) {
            int res = HSMediaLibrary.stopPlayback(this);
            if (res == 1) {
                result = true;
            }
            releaseDecoder();
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        return result;
    }

    /**
     * Starts a type 2 cloud request with zero panorama values, file id 0 and speed 1. The
     * parameter nMRPort shadows the field, so the stored server fields are not changed here. With
     * isChange true the old session continues and the surface is kept.
     */
    public boolean startPlayImageRelatedUCloud(int mnPlayWnd,
                                               int nAccountID, int nDeviceId, String strPrivateToken,
                                               int nChannel, String strImageCloudServer, int nMRPort,
                                               long playTimestamp, boolean isAudioEnable,
                                               boolean isChange, int randNum, long dwPassTime) {
        int result;
        LogUtils.i(TAG, "startPlayImageRelatedUCloud: " + "mIsPlaying = " + playing + " " + isChange);
        if (playing && !isChange) {
            stopPlayImageRelatedUCloud();
            try {
                Thread.sleep(200L);
            } catch (InterruptedException ignored) {
            }
        }
        audioEnabled = isAudioEnable;
        this.isAudioEnable = isAudioEnable;
        playWindowIndex = mnPlayWnd;
        playing = true;
        nWindowIndex = mnPlayWnd;
        if (fisheyeView != null && !isChange) {
            fisheyeView.clearsurface();
        }
        boolean bStartPlayBackResult = false;
        if (playWindowIndex >= 0) {
            UCloudPlayInfo ucloudPlayInfo = new UCloudPlayInfo();
            ucloudPlayInfo.setPlayWnd(mnPlayWnd);
            ucloudPlayInfo.setPanoX(0);
            ucloudPlayInfo.setPanoY(0);
            ucloudPlayInfo.setPanoR(0);
            ucloudPlayInfo.setAccountId(nAccountID);
            ucloudPlayInfo.setAccessToken(strPrivateToken);
            ucloudPlayInfo.setDeviceId(nDeviceId);
            ucloudPlayInfo.setChannel(nChannel);
            ucloudPlayInfo.setIp(strImageCloudServer);
            ucloudPlayInfo.setPort(nMRPort);
            ucloudPlayInfo.setFileId(0);
            ucloudPlayInfo.setPlayTimestamp(playTimestamp);
            ucloudPlayInfo.setAudio(isAudioEnable);
            ucloudPlayInfo.setPlayType(2);
            ucloudPlayInfo.setRandNum(randNum);
            ucloudPlayInfo.setPassTime(dwPassTime);
            ucloudPlayInfo.setSpeed(1.0F);
            result = HSMediaLibrary.startPlayback(this, HSRecFileInfo.createFrom(ucloudPlayInfo));
            LogUtils.d(TAG, "startPlayUCloudRecFile: " + "startPlayUCloudRecFile res=" + result);
            if (result == 1)
                bStartPlayBackResult = true;
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (bStartPlayBackResult) {
            try {
                audioPlayerThread = new AudioPlayerThread(!useAec);
                audioPlayerThread.setStat(1);
                audioPlayerThread.start();
                result = 1;
            } catch (Exception e) {
                result = 1;
            }
        } else {
            result = 2;
        }
        return result == 1;
    }

    /**
     * Needs an active session in window 0..3 and the MicrophoneRecorder created by startPlay. The
     * library enters talk mode first, then audio focus is requested and capture starts. If capture
     * fails, the recorder is stopped, released and rebuilt once, and that second StartRecord
     * decides the result.
     */
    public boolean startSpeak() {
        if (playWindowIndex < 0 || playWindowIndex > 3 || !playing) {
            return false;
        }
        boolean result = HSMediaLibrary.startSpeak(this) == true;
        LogUtils.d(TAG, "startSpeak: " + result + " " + playWindowIndex);
        if (result) {
            requestAudioFocus();
            result = microphoneRecorder.StartRecord();
            if (!result) {
                LogUtils.d(TAG, "startSpeak: " + "restart!!!");
                if (microphoneRecorder != null) {
                    try {
                        microphoneRecorder.StopRecord();
                        microphoneRecorder.release();
                        microphoneRecorder = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    microphoneRecorder = new MicrophoneRecorder();
                    microphoneRecorder.init();
                    microphoneRecorder.start();
                    result = microphoneRecorder.StartRecord();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Records the incoming stream through the library; it needs an active session and a non-empty
     * path, and is separate from the microphone recording of startRecording.
     */
    public boolean startRecord(String filePath) {
        if (!playing)
            return false;
        if (TextUtils.isEmpty(filePath))
            return false;
        return HSMediaLibrary.startRecord(this, filePath);
    }

    /**
     * Replaces any existing recorder with a new one and starts capture. The name is set first
     * because the new thread's run() opens the file at once; a file is written only when
     * recordToFile was given at construction and AEC is off.
     */
    public boolean startRecording(String fileName) {
        recordFileName = fileName;
        requestAudioFocus();
        if (microphoneRecorder != null) {
            microphoneRecorder.StopRecord();
            microphoneRecorder.release();
        }
        microphoneRecorder = new MicrophoneRecorder();
        microphoneRecorder.init();
        microphoneRecorder.start();
        return microphoneRecorder.StartRecord();
    }

    /**
     * Tears down in order: flags, library, audio queue, listen thread, microphone, view, window
     * index, decoder. It returns true whatever the library reports, and the window index becomes
     * -1 so window-gated calls fail until the next start.
     */
    public boolean stopPlay() {
        playing = false;
        rendering = false;
        if (playWindowIndex >= 0) {
            HSMediaLibrary.stopPlay(this);
        }
        clearAudioCache();
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (microphoneRecorder != null) {
            try {
                microphoneRecorder.StopRecord();
                microphoneRecorder.release();
                microphoneRecorder = null;
            } catch (Exception ignored) {
            }
        }
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        playWindowIndex = -1;
        nWindowIndex = -1;
        releaseDecoder();
        return true;
    }

    /**
     * Stops the library side and decoder only when a window is set, ends the audio thread and
     * clears the view. playbackMode goes back to 0 last, which is why StartPlayBackSegment sets
     * mode 1 after calling this.
     */
    public boolean stopPlayBack() {
        clearAudioCache();
        playing = false;
        rendering = false;
        boolean result = false;
        if (playWindowIndex >= 0) {
            if (playbackMode == 1) {
                LogUtils.w("Bug_crash", "StopPlayBack StopPlayBackSegment");
            } else {
                LogUtils.w("Bug_crash", "StopPlayBack StopPlayBack");
            }
            int res = HSMediaLibrary.stopPlayback(this);
            if (res == 1) {
                result = true;
            }
            releaseDecoder();
        }
        if (audioPlayerThread != null) {
            audioPlayerThread.setStat(-1);
            audioPlayerThread = null;
        }
        if (fisheyeView != null) {
            fisheyeView.clearsurface();
        }
        playbackMode = 0;
        return result;
    }

    public boolean stopRecord() {
        return HSMediaLibrary.stopRecord(this);
    }

    /**
     * Only ends the recorder loop; run() then closes the file and releases the recorder itself
     * when recordToFile is set.
     */
    public void stopRecording() {
        abandonAudioFocus();
        if (microphoneRecorder != null)
            microphoneRecorder.running = false;
    }

    /**
     * Capture is stopped before the library leaves talk mode. The recorder thread keeps running
     * idle, so startSpeak can start it again.
     */
    public boolean stopSpeak() {
        if (playWindowIndex < 0 || playWindowIndex > 3 || !playing) {
            return false;
        }
        microphoneRecorder.StopRecord();
        HSMediaLibrary.stopSpeak(this);
        abandonAudioFocus();
        return true;
    }

    /**
     * Stores new panorama values, marks the image parameters dirty for the next frame and notifies
     * the pano listener; visionType is not stored.
     */
    public void updateCameraParam(int visionType, int panoX, int panoY, int panoRad) {
        mPanoX = panoX;
        mPanoY = panoY;
        mPanoRad = panoRad;
        paramsDirty = true;
        if (panoListener != null)
            panoListener.onPanoChange(panoX, panoY, panoRad);
    }

    public void updateLoginHandle(LoginHandle deviceParam) {
        if (deviceParam != null) {
            LogUtils.i(TAG, "updateLoginHandle: " + deviceIndex + " " + deviceParam.getlHandle());
            HSMediaLibrary.updateLoginHandle(playWindowIndex, deviceParam.getlHandle(), deviceParam.getlTokenSession());
        } else {
            LogUtils.i(TAG, "updateLoginHandle: " + deviceIndex + " deviceParam = null");
        }
    }

    /**
     * Ignored unless thermal mode is on and data is not null. The maximum is in tenths of a
     * degree, so 365 becomes "36.5℃". The frame is copied into the shared thermal buffer and
     * flipped so it can be read from position 0; that buffer must hold at least data.length bytes
     * or put throws.
     */
    public void updateThermalData(int width, int height, byte[] data, int nThermalFrameTypeWidth, int nThermalFrameTypeHeight, int maxPoint, int minPoint, int thermalParam, long time) {
        LogUtils.i("MMMTTT", "run: updateThermalData 0");
        if (!thermalDataOn) {
            LogUtils.i("MMMTTT", "run: updateThermalData mIsThermalRenderOn == false return");
            return;
        }
        LogUtils.w("FRAMETYPE_THERMAL:: sss", "updateThermalData  : " + width + ", " + height);
        LogUtils.i("MMMTTT", "run: updateThermalData 1");
        if (data == null) {
            LogUtils.i("MMMTTT", "run: updateThermalData data == null return");
            return;
        }
        if (thermalCallback != null)
            thermalCallback.onThermalDataTemperatureValue(maxPoint / 10.0 + "℃", DatetimeUtils.timestampToDate(time));
        Defines._capbufferThermalData.clear();
        Defines._capbufferThermalData.put(data);
        Defines._capbufferThermalData.flip();
        GLFisheyeView view = fisheyeView;
        if (view != null)
            view.setYUVImage(playWindowIndex, data, width, height, 0, mCamType);
        thermalTemperatureText = maxPoint / 10.0 + "℃";
        thermalTimeText = DatetimeUtils.timestampToDate(time);
    }

    public void displayThermalDataOff() {
        thermalDataOn = false;
    }

    public void displayThermalDataOn() {
        thermalDataOn = true;
    }

    /**
     * The library is asked for the opposite state, and the local flag flips and the callback fires
     * only when it returns true.
     */
    public void displayThermalDataSwitch() {
        if (HSMediaLibrary.setThermalEnable(this, !thermalDataOn)) {
            thermalDataOn = !thermalDataOn;
            if (thermalCallback != null)
                thermalCallback.onThrearlDateTemperatureShow(thermalDataOn);
        }
    }

    /**
     * Only codecs 1001 and 1004 are handled; others return false without counting a failure. 1004
     * sets the failure count to 3 at once, so the next frame takes the fallback branch. For 1001 a
     * successful init allocates width*height*3 bytes, for example 1920x1080 gives 6,220,800, and
     * an exception from init adds one failure.
     */
    public final boolean initVideoDecoder(int width, int height, int codecType) {
        boolean ret = false;
        if (codecType == 1001 || codecType == 1004) {
            if (codecType == 1004) {
                hwDecodeFailures = 3;
                return false;
            }
            // The decoder is stored in the field before init; the caller sets it back to null when
            // this returns false.
            VideoDecoder decoder = videoDecoder = new VideoDecoder();
            try {
                boolean initResult = decoder.init(width, height, null, codecType);
                if (initResult) {
                    yuvBuffer = ByteBuffer.allocate(width * height * 3);
                    yuvBytes = yuvBuffer.array();
                }
                ret = initResult;
            } catch (Exception e) {
                hwDecodeFailures++;
            }
        }
        return ret;
    }

    /**
     * Skipped entirely while resumed is true, so a resumed session keeps its decoder and buffer.
     */
    public final void releaseDecoder() {
        if (videoDecoder != null && resumed == false) {
            videoDecoder.release();
            videoDecoder = null;
        }
        if (yuvBuffer != null && resumed == false) {
            yuvBytes = null;
            yuvBuffer.clear();
            yuvBuffer = null;
        }
    }

    /**
     * Posts arg1 2 and the play index as arg2 to the handler; the window argument is not used.
     */
    public void jniCallUpdatePlayBackIndex(int nWindowIndex, int playIndex) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = 2;
            msg.arg2 = playIndex;
            handler.sendMessage(msg);
        }
    }

    public void jniCallPlayRelativeVideoError(int nWindowIndex, int errorCode) {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = Defines.PLAY_RELATIVE_VIDEO_ERROR;
            msg.arg2 = errorCode;
            handler.sendMessage(msg);
        }
    }

    /**
     * Dropped in thermal mode. Time callbacks fire for positive timestamps. Frames with decodeFlag
     * false are already YUV and are rendered directly. Otherwise a decoder is created when none
     * exists and fewer than 3 setups failed; a failed setup drops the frame. After 3 failures
     * hardware flags are cleared, the count resets and arg1 5 is posted. Three FAILED decodes in a
     * row are tolerated and the fourth posts arg1 5, keeping the decoder.
     */
    public void jniCallUpdateRenderData(int width, int height,
                                        byte[] data, int length, int codecType, long timestamp, boolean decodeFlag) {
        if (thermalDataOn)
            return;
        if (timeTextCallback != null && timestamp > 0)
            timeTextCallback.setTimeText(DatetimeUtils
                    .timestampToDate(timestamp));
        if (playbackCallback != null && timestamp > 0)
            playbackCallback.setTime(timestamp);
        if (lastDecodeFlag ^ decodeFlag)
            lastDecodeFlag = decodeFlag;
        if (!decodeFlag) {
            renderYUVData(width, height, data, timestamp);
            return;
        }
        boolean decodeResult = true;
        if (videoDecoder == null && hwDecodeFailures < 3) {
            decodeResult = initVideoDecoder(width, height, codecType);
            if (!decodeResult) {
                videoDecoder = null;
                return;
            }
        } else if (videoDecoder == null && hwDecodeFailures >= 3) {
            hwDecodeH264 = false;
            hwDecodeH265 = false;
            hwDecodeFailures = 0;
            if (handler != null) {
                Message msg;
                msg = handler.obtainMessage();
                msg.arg1 = 5;
                handler.sendMessage(msg);
            }
            return;
        }
        VideoDecoder.DecodeResultEnum decodeResultEnum = videoDecoder.decode(data, length,
                yuvBytes);
        if (decodeResultEnum == VideoDecoder.DecodeResultEnum.FAILED) {
            if (decodeErrorCount < 3) {
                decodeErrorCount += 1;
                return;
            }
            if (decodeErrorCount != 0)
                decodeErrorCount = 0;
            hwDecodeH264 = false;
            hwDecodeH265 = false;
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.arg1 = 5;
                handler.sendMessage(msg);
            }
        } else if (decodeResultEnum == VideoDecoder.DecodeResultEnum.SUCCEED) {
            if (decodeErrorCount != 0)
                decodeErrorCount = 0;
            // The frame is rendered first; when the decoder now reports a different output size, a
            // new buffer of that size is allocated for the next decode.
            renderYUVData(width, height, yuvBytes, timestamp);
            if (videoDecoder.getYuvDataSize() != yuvBuffer.capacity()) {
                yuvBuffer = ByteBuffer.allocate(videoDecoder.getYuvDataSize());
                yuvBytes = yuvBuffer.array();
            }
        }
    }

    /**
     * Image parameters are recomputed only when the frame size changes or paramsDirty is set.
     * Stored panorama values are used when all three are nonzero; otherwise a 960x960 frame uses
     * center 480,480 and radius 470, and any other size sends zeros.
     */
    public void renderYUVData(int width, int height, byte[] data, long timestamp) {
        byte[] tempStorage = data;
        if (lastWidth != width || lastHeight != height
                || paramsDirty == true) {
            int images_pixelX[] = new int[1];
            int images_pixelY[] = new int[1];
            int images_radius[] = new int[1];
            int yShift = (width - height) / 2;
            int w1 = width / 2;
            int h1 = height / 2;
            lastWidth = width;
            lastHeight = height;
            if (mPanoX != 0 && mPanoY != 0 && mPanoRad != 0) {
                images_pixelX[0] = mPanoX;
                images_pixelY[0] = mPanoY;
                images_radius[0] = mPanoRad;
            } else if (height == 960 && width == 960) {
                if (mFixType == 0) {
                    images_pixelX[0] = 480;
                    images_pixelY[0] = 480;
                    images_radius[0] = 470;
                } else {
                    images_pixelX[0] = 480;
                    images_pixelY[0] = 480;
                    images_radius[0] = 470;
                }
            }
            if (fisheyeView != null) {
                fisheyeView.setImageParam(playWindowIndex, mFixType,
                        images_pixelX[0], images_pixelY[0], images_radius[0]);
            }
            paramsDirty = false;
        }
        if (VideoDecoder.sColorFormat == 21) {
            // Interleaved UV (NV12) is rearranged into planar U and V
            tempStorage = new byte[data.length];
            // For a 4x2 frame of 12 bytes, yuvsize is 8: bytes 8 and 10 become the U plane at 8
            // and 9, and bytes 9 and 11 become the V plane at 10 and 11.
            int yuvsize = data.length * 2 / 3;
            for (int i = 0; i < yuvsize; i++)
                tempStorage[i] = data[i];
            int j = 0;
            int k = 0;
            for (j = yuvsize, k = 0; j < data.length; j += 2, k++)
                tempStorage[yuvsize + k] = data[j];
            for (j = yuvsize + 1; j < data.length; j += 2, k++)
                tempStorage[yuvsize + k] = data[j];
        }
        if (fisheyeView != null) {
            fisheyeView.setYUVImage(playWindowIndex, tempStorage, width, height, 1, mCamType);
        }
        // The shared planes are filled only for frames up to 2560x1920, so screenShot keeps seeing
        // older data for larger frames. A 1280x720 frame copies 921,600 Y bytes and 230,400 bytes
        // each of U and V. An exception is logged and the window's buffers are chosen again, and
        // that frame is not copied.
        if (width <= 2560 && height <= 1920) {
            try {
                if (yBuffer == null || uBuffer == null || vBuffer == null)
                    selectYuvBuffers();
                yBuffer.clear();
                uBuffer.clear();
                vBuffer.clear();
                int yuv_y = width * height;
                int yuv_u = yuv_y / 4;
                int yuv_v = yuv_y / 4;
                yBuffer.put(tempStorage, 0, yuv_y);
                uBuffer.put(tempStorage, yuv_y, yuv_u);
                vBuffer.put(tempStorage, yuv_y + yuv_u, yuv_v);
                yBuffer.flip();
                uBuffer.flip();
                vBuffer.flip();
            } catch (Exception ex) {
                LogUtils.d(TAG, "renderYUVData: " + playWindowIndex + " "
                        + "exception = " + ex.toString());
                selectYuvBuffers();
            }
        }
    }

    /**
     * Window values outside 0..3 fall back to set 0 and also rewrite deviceIndex, playWindowIndex
     * and nWindowIndex to 0, which changes how later window-gated calls behave.
     */
    public final void selectYuvBuffers() {
        switch (playWindowIndex) {
            case 0:
                yBuffer = Defines.y0;
                uBuffer = Defines.u0;
                vBuffer = Defines.v0;
                break;
            case 1:
                yBuffer = Defines.y1;
                uBuffer = Defines.u1;
                vBuffer = Defines.v1;
                break;
            case 2:
                yBuffer = Defines.y2;
                uBuffer = Defines.u2;
                vBuffer = Defines.v2;
                break;
            case 3:
                yBuffer = Defines.y3;
                uBuffer = Defines.u3;
                vBuffer = Defines.v3;
                break;
            default:
                deviceIndex = 0;
                playWindowIndex = 0;
                nWindowIndex = 0;
                yBuffer = Defines.y0;
                uBuffer = Defines.u0;
                vBuffer = Defines.v0;
                break;
        }
    }

    /**
     * Queues received audio for AudioPlayerThread; nothing is played here.
     */
    public void jniCallSetAudioData(int streamIndex, int size, byte[] data) {
        LogUtils.d(TAG, "jniCallSetAudioData: ");
        if (audioDataCache != null)
            audioDataCache.PutData(data, 0, size, streamIndex);
    }

    /**
     * Id 101 forwards param to the playback callback. Id 102 posts a new Message with what 10602
     * and the window and device ids, which requires the handler to be set. Other ids are only
     * logged.
     */
    public void jniCallOnMessageCallback(int messageId, int param) {
        LogUtils.d(TAG, "jniCallOnMessageCallback: type = " + messageId + " "
                + param);
        if (messageId == 101) {
            LogUtils.w("Test_X", "jniCallOnMessageCallback:" + param);
            if (playbackCallback != null) {
                playbackCallback.onReceiveFinishMSG(param);
            }
        } else if(messageId == 102){
            Message msg = new Message();
            msg.what = 10602;
            msg.arg1 = nWindowIndex;
            msg.arg2 = nDeviceId;
            handler.sendMessage(msg);
        }

    }

    public void jniCallOnRender(long timestamp) {
        LogUtils.d(TAG, "jniCallOnRender() called with: lTimestamp = [" + timestamp + "]");
        if (timeTextCallback != null && timestamp > 0)
            timeTextCallback.setTimeText(DatetimeUtils.timestampToDate(timestamp));
        if (playbackCallback != null && timestamp > 0)
            playbackCallback.setTime(timestamp);
        if (fisheyeView != null)
            fisheyeView.onRenderCall();
    }

    /**
     * The temperature arrives in tenths, so 253 becomes "25.3℃"; the texts are stored for the
     * thermal screenshot watermark.
     */
    public void jniCallOnRenderThermal(int temperature, long timestamp) {
        thermalTemperatureText = temperature / 10.0 + "℃";
        thermalTimeText = DatetimeUtils.timestampToDate(timestamp);
        if (thermalCallback != null)
            thermalCallback.onThermalDataTemperatureValue(thermalTemperatureText, thermalTimeText);
        if (fisheyeView != null)
            fisheyeView.onRenderCall();
    }

    /**
     * Every message uses what 1010. Start type 1 posts arg1 1 and clears rendering, type 2 posts
     * arg1 6 and leaves rendering alone, and any other type posts arg1 0, sets rendering and
     * records the first-draw time. Without a handler nothing happens, not even the rendering
     * change.
     */
    public void jniCallPassMessage(int param, int startType) {
        LogUtils.d(TAG, "jniCallPassMessage: " + param + " " + startType);
        if (handler != null) {
            Message msg = handler.obtainMessage();
            if (startType == 1) {
                msg.what = 1010;
                msg.arg1 = 1;
                msg.arg2 = param;
                handler.sendMessage(msg);
                rendering = false;
            } else {
                msg.what = 1010;
                if (startType == 2) {
                    msg.arg1 = 6;
                    msg.arg2 = param;
                    handler.sendMessage(msg);
                } else {
                    msg.arg1 = 0;
                    msg.arg2 = param;
                    handler.sendMessage(msg);
                    rendering = true;
                    LogUtils.i(TAG,
                            "previewSuccess: " + System.currentTimeMillis());
                    synchronized (previewLock) {
                        if (previewLogInfo != null) {
                            previewLogInfo
                                    .setDrawingTime(System.currentTimeMillis());
                            previewLogInfo.setDrew(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the error code to the last process entry and ignores calls once the list holds more
     * than 11 entries.
     */
    public void UpdatePreviewErrorInfo(int playWnd, int deviceID, int errorCode) {
        LogUtils.i(TAG, "UpdatePreviewErrorInfo: " + playWnd + " " + deviceID + " " + errorCode);
        synchronized (previewLock) {
            if (previewLogInfo != null && previewLogInfo.getLastPreviewProcessInfo() != null) {
                if (previewLogInfo.getPreviewProcessInfoList().size() > 11) {
                    return;
                }
                previewLogInfo.getLastPreviewProcessInfo().setErrorCode(errorCode);
            }
        }
    }

    /**
     * Adds a process entry only while the list holds 10 or fewer, so this method can bring it to
     * at most 11: with 10 entries one more is added and the next call returns.
     */
    public void UpdatePreviewIpInfo(int playWnd, int deviceID, String ip, int port) {
        LogUtils.i(TAG, "UpdatePreviewIpInfo: " + playWnd + " " + deviceID + " " + ip + " " + port);
        synchronized (previewLock) {
            if (previewLogInfo != null) {
                if (previewLogInfo.getPreviewProcessInfoList().size() > 10) {
                    return;
                }
                PreviewLogInfo.PreviewProcessInfo processInfo = new PreviewLogInfo.PreviewProcessInfo();
                processInfo.setIp(ip);
                processInfo.setPort(port);
                previewLogInfo.getPreviewProcessInfoList().add(processInfo);
            }
        }
    }

    /**
     * serverIndex 1 fills the first command, code and value fields of the last entry and 2 fills
     * the second set; other indexes change nothing.
     */
    public void UpdatePreviewServerInfo(int playWnd, int deviceID, int serverIndex, int cmd, int serverCode, int serverValue) {
        LogUtils.i(TAG, "UpdatePreviewServerInfo: " + playWnd + " " + deviceID + " " + serverIndex + " "
                + cmd + " " + serverCode + " " + serverValue);
        synchronized (previewLock) {
            if (previewLogInfo != null && previewLogInfo.getLastPreviewProcessInfo() != null) {
                if (previewLogInfo.getPreviewProcessInfoList().size() > 11) {
                    return;
                }
                if (serverIndex == 1) {
                    previewLogInfo.getLastPreviewProcessInfo().setCmd(cmd);
                    previewLogInfo.getLastPreviewProcessInfo().setServerCode(serverCode);
                    previewLogInfo.getLastPreviewProcessInfo().setServerValue(serverValue);
                } else if (serverIndex == 2) {
                    previewLogInfo.getLastPreviewProcessInfo().setCmd2(cmd);
                    previewLogInfo.getLastPreviewProcessInfo().setServerCode2(serverCode);
                    previewLogInfo.getLastPreviewProcessInfo().setServerValue2(serverValue);
                }
            }
        }
    }

    /**
     * Only type 0x14 with a listener is handled. A report equal to the stored stream type is
     * ignored; otherwise the stored type is updated so getStream follows it and the listener is
     * told. With no playParams every report is forwarded.
     */
    public void jniCallStatusChange(int handle, int type, int status) {
        LogUtils.d("StreamChange:HSMediaPlayer",
                "jniCallStateChange() called with: index = [" + handle
                        + "], type = [" + type + "], status = [" + status + "]");
        if (type == 0x14 && videoStreamListener != null) {
            if (playParams != null) {
                if (playParams.nStreamType == status) {
                    return;
                }
                playParams.nStreamType = status;
            }
            videoStreamListener.onVideoStreamChange(handle, status);
        }
    }

    public void jniCallOnUpdateWifiSignalInfo(int handle, int wifiID,
                                              int wifiStingth, int lastTimeStingth) {
        LogUtils.i(TAG, "jniCallOnUpdateWifiSignalInfo: " + handle + " "
                + wifiID + " " + wifiStingth + " " + lastTimeStingth);
        if (wifiSignalListener != null)
            wifiSignalListener.onUpdateWifiSignalInfo(handle, wifiID,
                    wifiStingth, lastTimeStingth);
    }

    public void UpdatePreviewIsJpeg(int handle, int isJpeg) {
        LogUtils.i("HSMediaPlayertest_xdt_20200811",
                "UpdatePreviewIsJpeg: " + "nPlayWnd = " + handle + ",isJpeg = "
                        + isJpeg);
        if (isJpegListener != null)
            isJpegListener.onUpdateIsJpeg(handle, isJpeg);
    }

    /**
     * Posts what 6 with result and reason; the handler must already be set.
     */
    public void jniCallOnRecFilePlayStatus(int result, int reason) {
        LogUtils.i(TAG, "jniCallOnRecFilePlayStatus: " + result + " "
                + reason);
        Message msg = handler.obtainMessage();
        msg.what = 6;
        msg.arg1 = result;
        msg.arg2 = reason;
        handler.sendMessage(msg);
    }

    /**
     * Posts the reason as what and as arg2, with 272 as arg1; the handler must already be set.
     */
    public void jniCallOnUCloudPlayStatus(int result, int reason) {
        LogUtils.i(TAG, "jniCallOnUCloudPlayStatus: " + result + " "
                + reason);
        Message msg = handler.obtainMessage();
        msg.what = reason;
        msg.arg1 = 272;
        msg.arg2 = reason;
        handler.sendMessage(msg);
    }

    public void jniCallOnPTZCruiseStateChange(int handle, int type,
                                              int status, int progress) {
        LogUtils.i(TAG, "jniCallOnPTZCruiseStateChange: " + handle + " "
                + type + " " + status + " " + progress);
        if (ptzCruiseListener != null)
            ptzCruiseListener.onStateChange(handle, type, status, progress);
    }

    public void jniCallAgoraTokenExpired(int nWindowIndex, int nDeviceID,
                                         int nVideoType, String strChannelName) {
        LogUtils.d(
                TAG,
                "jniCallAgoraTokenExpired() called with: index = [" + nWindowIndex +
                        "], deviceID = [" + nDeviceID + "], playType = [" + nVideoType +
                        "], channelName = [" + strChannelName + "]");
        if (agoraListener != null)
            agoraListener.onAgoraTokenExpired(nWindowIndex, nDeviceID,
                    nVideoType, strChannelName);
    }

    public void jniCallOnCamZoomChange(int handle, int nominalFocusLength,
                                       int focusValue, int curFocusLength, int scaleValue, int scalevalue,
                                       int curScaleLength) {
        LogUtils.d(
                TAG,
                "jniCallOnCamControlChange() called with: playWnd = [" +
                        handle + "], focusStepCount = [" + nominalFocusLength +
                        "], focusStepValue = [" + focusValue + "], focusStepCurrent = [" +
                        curFocusLength + "], scaleStepCount = [" + scaleValue +
                        "], scaleStepValue = [" + scalevalue + "], scaleStepCurrent = [" +
                        curScaleLength + "]");
        if (camZoomListener != null)
            camZoomListener.onCamZoomChange(handle, nominalFocusLength,
                    focusValue, curFocusLength, scaleValue, scalevalue,
                    curScaleLength);
    }

    public void jniCallOnBatteryCapacityChange(int playWnd, int batteryCapacity) {
        LogUtils.d(
                TAG,
                "jniCallOnBatteryCapacityChange() called with: playWnd = [" +
                        playWnd + "], batteryCapacity = [" + batteryCapacity + "]");
        if (batteryListener != null)
            batteryListener.onBatteryCapacityChange(playWnd, batteryCapacity);
    }

    /**
     * Same transient-gain request as abandonAudioFocus; true for any nonzero AudioManager result,
     * false without an AudioManager.
     */
    public final boolean requestAudioFocus() {
        int result = 0;
        if (audioManager != null) {
            AudioFocusRequest request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).build();
            result = audioManager.requestAudioFocus(request);
        }
        return result != 0;
    }

    public interface UpdateWifiSignalInfoListener {
        void onUpdateWifiSignalInfo(int playWnd, int signalLevel,
                                    int wifiStingth, int lastTimeStingth);
    }

    public interface IBatteryListener {
        void onBatteryCapacityChange(int playWnd, int batteryCapacity);
    }

    public interface ICamZoomListener {
        void onCamZoomChange(int playWnd, int nominalFocusLength,
                             int focusValue, int curFocusLength, int scaleValue, int scalevalue,
                             int curScaleLength);
    }

    public interface IAgoraListener {
        void onAgoraTokenExpired(int nWindowIndex, int nDeviceID, int nPlayType,
                                 String strChannelName);
    }


    public interface AgoraTestListener {
        void onData(int index, int deviceID, int nErrorCode, int nErrorType, long timestamp);
    }

    /**
     * onThermalDataTemperatureValue receives text such as "36.5℃" and the formatted time;
     * onThrearlDateTemperatureShow receives the new state after a successful switch.
     */
    public interface IThermalPlayCallback {
        void onThermalDataTemperatureValue(String data, String time);

        void onThrearlDateTemperatureShow(boolean isShow);
    }

    public interface IPTZCruiseListener {
        void onStateChange(int playWndIndex, int status, int cruisePos,
                           int cruiseProgress);
    }

    /**
     * Receives the new stream type only when it differs from the stored one.
     */
    public interface IVideoStreamListener {
        void onVideoStreamChange(int playWndIndex, int nStreamType);
    }

    public interface UpdateIsJpegListener {
        void onUpdateIsJpeg(int playWnd, int isJpeg);
    }

    /**
     * Called by updateCameraParam with the newly stored panorama values.
     */
    public interface IGetPanoListener {
        void onPanoChange(int panox, int panoy, int panoR);
    }

    /**
     * Listen thread: it takes chunks from audioDataCache and writes them to its AudioTrack, or to
     * the shared AudioProcess with AEC, until setStat(-1). The owner drops its reference right
     * after setStat(-1), and the thread ends on its own, releasing its track.
     */
    public class AudioPlayerThread extends Thread {
        public AudioTrack audioTrack;
        /**
         * Staging buffer of 2048 bytes; larger chunks are skipped without being written.
         */
        public int len = 2048;
        public byte[] audioBuffer = new byte[2048];
        /**
         * volatile so a setStat call from another thread ends both loops promptly.
         */
        public volatile int state = 1;
        public int sampleRate = 8000;
        public int channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        /**
         * The track is created with four times this minimum for 8000 Hz mono 16-bit output.
         */
        public int minBufferSize = AudioTrack.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        public int dataOffset = 0;
        public boolean paused = false;

        /**
         * Callers pass !useAec, so with AEC no AudioTrack exists and run() skips every track call
         * because each is guarded by !useAec.
         */
        public AudioPlayerThread(boolean isPlayAudio) {
            if (isPlayAudio)
                initAudioTrack();
        }

        public final void initAudioTrack() {
            audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
                    channelConfig, audioFormat, minBufferSize * 4,
                    AudioTrack.MODE_STREAM);
        }

        @Override
        public void run() {
            if (!useAec) {
                if (audioTrack != null) {
                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)
                        audioTrack.play();
                }
            }
            while (state == 1) {
                // Status 10 stops the track and marks it paused on every pass; any other status
                // restarts a paused track.
                if (!useAec) {
                    if (audioStatus != 10) {
                        if (paused) {
                            audioTrack.play();
                            paused = false;
                        }
                    } else {
                        audioTrack.stop();
                        paused = true;
                    }
                }
                AudioDataObject objData = null;
                if (audioDataCache != null && audioDataCache.hasData())
                    objData = audioDataCache.getData();
                // The chunk is taken from the cache before audioEnabled and audioStatus are
                // checked, so when either check fails that chunk is not written. Without data the
                // thread sleeps 50 ms.
                if (objData != null && audioEnabled && audioStatus == 12) {
                    len = 0;
                    byte[] audioData = objData.getM_Data();
                    if (audioData.length > audioBuffer.length)
                        continue;
                    System.arraycopy(audioData, 0, audioBuffer, 0,
                            audioData.length);
                    len = audioData.length;
                    if (state == 1) {
                        dataOffset = 0;
                        // Writes until the whole chunk is consumed, advancing by what each write
                        // accepted. An exception or an error result abandons the rest of the
                        // chunk, and setStat(-1) also ends this loop.
                        while (state == 1) {
                            try {
                                int result = 0;
                                if (!useAec) {
                                    result = audioTrack.write(audioBuffer,
                                            dataOffset, len - dataOffset);
                                } else {
                                    result = audioProcess.write(audioBuffer,
                                            dataOffset, len - dataOffset);
                                }
                                if (result < 0)
                                    break;
                                // A 1600-byte chunk that the first write accepts 1024 bytes of
                                // continues at offset 1024 with the remaining 576.
                                dataOffset += result;
                            } catch (Exception e) {
                                break;
                            }
                            if (dataOffset >= len)
                                break;
                        }
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The track is stopped and released only without AEC and only when it initialized.
            if (!useAec) {
                if (audioTrack != null)
                    if (audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                        audioTrack.stop();
                        audioTrack.release();
                    }
            }
        }

        public void setStat(int state) {
            this.state = state;
        }
    }

    /**
     * Talk thread: it idles in 50 ms steps until StartRecord sets recording, then reads up to 1010
     * bytes at a time from AudioRecord, or from the AudioProcess with AEC, and sends them to the
     * library or, in file mode without AEC, encodes them to a file. init must run before start so
     * the buffer and AudioRecord exist.
     */
    public class MicrophoneRecorder extends Thread {
        public AudioRecord audioRecord;
        public int sampleRate = 8000;
        public int channelConfig = AudioFormat.CHANNEL_IN_MONO;
        public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        /**
         * Raised by init to at least 1010 so the fixed 1010-byte reads fit the buffer.
         */
        public int bufferSize = 1024;
        public byte[] audioBuffer = null;
        public boolean running = true;
        public boolean initialized = false;
        public boolean recording = false;

        /**
         * Without AEC, or with AEC but no AudioProcess, it starts the AudioRecord and fails when
         * there is none or starting throws. With AEC it flushes the processor first so old
         * captured audio is not sent. recording becomes true only on success.
         */
        public boolean StartRecord() {
            boolean result = false;
            if (!useAec || audioProcess == null) {
                if (audioRecord == null) {
                    return result;
                }
                try {
                    audioRecord.startRecording();
                } catch (Exception e) {
                    recording = false;
                    return result;
                }
            } else {
                try {
                    audioProcess.flush();
                } catch (Exception e) {
                    recording = false;
                    return result;
                }
            }
            result = true;
            try {
                recording = true;
            } catch (Exception e) {
                recording = false;
            }
            return result;
        }

        /**
         * Keeps the AudioRecord so StartRecord can start it again; clearing recording sends the
         * loop back to idling.
         */
        public void StopRecord() {
            if (!useAec && audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception ignored) {
                }
            }
            recording = false;
        }

        /**
         * Runs once per recorder. If the platform minimum for 8000 Hz mono 16-bit were 640 bytes,
         * the buffer would be raised to 1010. No AudioRecord is created with AEC.
         */
        public void init() {
            if (!initialized) {
                bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                        channelConfig, audioFormat);
                if (bufferSize < 1010) {
                    bufferSize = 1010;
                }
                audioBuffer = new byte[bufferSize];
                if (!useAec)
                    audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            sampleRate, channelConfig, audioFormat, bufferSize);
                running = true;
                initialized = true;
            }
        }

        /**
         * Ends the run loop and, without AEC, stops and releases the AudioRecord and drops it.
         */
        public void release() {
            running = false;
            try {
                if (!useAec) {
                    try {
                        audioRecord.stop();
                    } catch (Exception ignored) {
                    }
                    audioRecord.release();
                    audioRecord = null;
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * In file mode the file is opened in append mode; if opening fails dos stays null and each
         * later write throws inside its try and is printed.
         */
        @Override
        public void run() {
            DataOutputStream dos = null;
            if (recordToFile) {
                try {
                    dos = new DataOutputStream(new BufferedOutputStream(
                            new FileOutputStream(GlobalConfiguration.sRecordFileDir + "/" + recordFileName, true)));
                } catch (Exception exception) {
                    exception.printStackTrace();
                    dos = null;
                }
            }
            int result = 0;
            int dataCnt = 0;
            while (running) {
                if (recording) {
                    // With AEC, recordToFile is not consulted and captured audio is sent as talk
                    // data.
                    if (useAec) {
                        if (running) {
                            Arrays.fill(audioBuffer, (byte) 0);
                            result = 0;
                            try {
                                result = audioProcess.read(audioBuffer, 0, 1010);
                            } catch (Exception ignored) {
                            }
                            if (result > 0) {
                                dataCnt += 1;
                                // dataCnt counts the chunks sent in this thread's lifetime and
                                // goes to the library with each chunk, together with 21.
                                int n = HSMediaLibrary.sendSpeakAudioData(
                                        HSMediaPlayer.this, audioBuffer,
                                        result, dataCnt, 21);
                                LogUtils.i(TAG, "run: sendSpeakAudioData 1 result="
                                        + n);
                            }
                        }
                    } else {
                        if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED && running) {
                            Arrays.fill(audioBuffer, (byte) 0);
                            result = 0;
                            try {
                                result = audioRecord.read(audioBuffer, 0, 1010);
                            } catch (Exception ignored) {
                            }
                            if (result > 0) {
                                // Each read is encoded into a 256-byte array whatever the number
                                // of bytes read, and all 256 bytes are written; dataCnt is not
                                // advanced in this path.
                                if (recordToFile) {
                                    try {
                                        byte[] encodeData = new byte[256];
                                        HSMediaLibrary.AdpcmEncode(encodeData,
                                                audioBuffer,
                                                encodeData.length);
                                        for (int i = 0; i < encodeData.length; i++)
                                            dos.write(encodeData[i]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    dataCnt += 1;
                                    int n = HSMediaLibrary.sendSpeakAudioData(HSMediaPlayer.this, audioBuffer, result, dataCnt, 21);
                                    LogUtils.i(TAG, "run: sendSpeakAudioData 2 result=" + n);
                                }
                            }
                        }
                    }
                } else {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException ignored) {
                    }
                }
            }
            // In file mode the thread closes the file and releases its own AudioRecord on exit;
            // otherwise release is left to the caller, as stopPlay and startSpeak do.
            if (recordToFile) {
                if (dos != null) {
                    try {
                        dos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                release();
            }
            running = false;
        }
    }
}
