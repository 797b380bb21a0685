/*
 * Connects an Android app to a Socket.IO signalling server and keeps one WebRTC peer connection
 * per remote socket id. The constructor builds the PeerConnectionFactory, the TURN server list,
 * the RTC configuration and the media constraints, and it opens the socket last, so every field
 * the event listeners read is already set. Server events drive the offer/answer exchange. On
 * "created" this side offers to each peer already listed, on "offer" it answers, and "answer" and
 * "candidate" finish the connection. All of these go through getOrCreateRtcConnect and the shared
 * peers map, which is guarded by this object's monitor. Local camera and microphone tracks come
 * from startCamera and are attached only to peers created after it. Other events (device binding,
 * invites, peer operations, room ready, heartbeat, server close) are parsed and handed straight to
 * the RtcListener.
 */
package com.valvitra.webrtc.webrtcmodule;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.util.Log;

import com.valvitra.utils.DeviceUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedList;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoSink;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

public class WebRtcClient {
    private static final String
            TAG = WebRtcClient.class.getCanonicalName();
    /**
     * Camera selector for startCamera: 0 picks a front camera, and any other value, including
     * BACK_FACING, picks a back camera.
     */
    public static final int FONT_FACTING = 0;
    public static final int BACK_FACING = 1;

    /**
     * Constraint keys placed in audioConstraints only when audio processing is turned off (see
     * createMediaConstraintsInternal).
     */
    private static final String AUDIO_ECHO_CANCELLATION_CONSTRAINT = "googEchoCancellation";
    private static final String AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT = "googAutoGainControl";
    private static final String AUDIO_HIGH_PASS_FILTER_CONSTRAINT = "googHighpassFilter";
    private static final String AUDIO_NOISE_SUPPRESSION_CONSTRAINT = "googNoiseSuppression";
    private static final String CPU_OVERUSE_DETECTION_CONSTRANIT = "googCpuOveruseDetection";

    /**
     * Field-trial strings are concatenated in createPeerConnectionFactoryInternal; each ends with
     * a slash, so they can be joined without a separator.
     */
    private static final String DISABLE_WEBRTC_AGC_FIELDTRIAL = "WebRTC-Audio-MinimizeResamplingOnMobile/Enabled/";

    private static final String VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL = "WebRTC-IntelVP8/Enabled/";
    private static final String VIDEO_FLEXFEC_FIELDTRIAL = "WebRTC-FlexFEC-03-Advertised/Enabled/WebRTC-FlexFEC-03/Enabled/";

    /**
     * Built once in the constructor; every peer connection, audio source and video source in this
     * class comes from it.
     */
    private PeerConnectionFactory factory;
    /**
     * Peer connections keyed by remote socket id (the "from" or "id" field of server messages);
     * read and changed only in code synchronized on this object.
     */
    private HashMap<String, Peer> peers = new HashMap<>();
    private LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();
    private Context appContext;
    /**
     * Shared by every Peer created in getOrCreateRtcConnect; it is built from iceServers, so
     * createIceServers must run before createRtcConfig.
     */
    PeerConnection.RTCConfiguration rtcConfig;
    /**
     * Used for both createOffer and createAnswer, so offers and answers carry the same receive
     * settings.
     */
    private MediaConstraints sdpMediaConstraints;//交换sdp时的约束
    private MediaConstraints audioConstraints;//音频约束
    private Socket client;
    private String host;
    private PeerConnectionParameters pcParams;//参数
    private EglBase eglBase;

    // 音视频对象
    private CameraVideoCapturer cameraVideoCapturer; // the camera API

    /**
     * Both local tracks stay null until startCamera runs with video calls enabled;
     * getOrCreateRtcConnect checks the video track to decide whether to attach either of them.
     */
    private AudioTrack localAudioTrack;
    private VideoTrack localVideoTrack;
    private VideoSource localVideoSource;


    // 自己的SocketId
    private String socketId = "";
    // 自己的RoomId
    private String roomId = "";
    /**
     * Receives every parsed server event and is never null-checked, so it must be non-null before
     * the socket delivers anything.
     */
    private RtcListener rtcListener;//回调

    public RtcListener getRtcListener() {
        return rtcListener;
    }

    public String getSocketId() {
        return socketId;
    }

    public String getRoomId() {
        return roomId;
    }

    public WebRtcClient(Context appContext, EglBase egl, PeerConnectionParameters params, RtcListener rtcListener, String host) {
        Log.i(TAG, "构建WebRtcClient，SocketHost = " + host);
        this.appContext = appContext;
        this.eglBase = egl;
        this.pcParams = params;
        this.rtcListener = rtcListener;
        this.host = host;
        // The factory is created first because later steps and all listeners use it; the socket is
        // opened last because its listeners can fire as soon as connect is called and read
        // factory, rtcConfig and sdpMediaConstraints.
        this.createPeerConnectionFactoryInternal();
        this.createIceServers();
        this.createRtcConfig();
        this.createMediaConstraintsInternal();
        this.createSocket();
    }

    private void createIceServers() {
        // The list holds a single TURN entry with fixed credentials; no STUN server is added here.
        iceServers.add(PeerConnection.IceServer.builder("turn:turn.relay.example:15349")
                .setUsername("TURN_USERNAME")
                .setPassword("TURN_PASSWORD")
                .createIceServer());
    }

    private void createRtcConfig() {
        rtcConfig = new PeerConnection.RTCConfiguration(iceServers);
        // With TCP candidates disabled only UDP candidates are gathered, and all media shares one
        // bundled transport with RTCP multiplexed onto it.
        rtcConfig.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        rtcConfig.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        rtcConfig.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        // Gathering keeps running after the initial phase, so new candidates can still appear
        // later, for example when the network changes.
        rtcConfig.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        rtcConfig.keyType = PeerConnection.KeyType.ECDSA;
        // DTLS-SRTP is turned off only in loopback mode.
        rtcConfig.enableDtlsSrtp = !pcParams.loopback;
        // Unified Plan is what lets getOrCreateRtcConnect attach media with addTrack on each
        // connection.
        rtcConfig.sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN;
    }

    private void createPeerConnectionFactoryInternal() {
        // Comparing from the literal keeps this false, instead of throwing, when videoCodec is
        // null.
        boolean enableH264HighProfile = "H264 High".equals(pcParams.videoCodec);
        final VideoEncoderFactory encoderFactory;
        final VideoDecoderFactory decoderFactory;
        // The audio device module is made before the factory because it is handed to the builder
        // below.
        final AudioDeviceModule adm = createJavaAudioDevice();

        // Hardware codecs need the shared EGL context, so eglBase must be non-null on this path;
        // the software path does not touch it.
        if (pcParams.videoCodecHwAcceleration) {
            Log.i(TAG, "编解码模式:硬件加速: enableH264HighProfile = " + enableH264HighProfile);
            encoderFactory = new DefaultVideoEncoderFactory(
                    eglBase.getEglBaseContext(),
                    true /* enableIntelVp8Encoder */,
                    enableH264HighProfile);
            decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());
        } else {
            Log.i(TAG, "编解码模式:软编码");
            encoderFactory = new SoftwareVideoEncoderFactory();
            decoderFactory = new SoftwareVideoDecoderFactory();
        }

        Log.d(TAG, "===========================初始化连接============================PeerConnectionFactory.initialize=========================");

        // Example: with FlexFEC and disableWebRtcAGCAndHPF both on, the string is the two FlexFEC
        // trials, then the Intel VP8 trial, then the resampling trial, in that order; the VP8
        // trial is added in every case.
        String fieldTrials = "";
        if (pcParams.videoFlexfecEnabled) {
            fieldTrials += VIDEO_FLEXFEC_FIELDTRIAL;
        }
        fieldTrials += VIDEO_VP8_INTEL_HW_ENCODER_FIELDTRIAL;
        if (pcParams.disableWebRtcAGCAndHPF) {
            fieldTrials += DISABLE_WEBRTC_AGC_FIELDTRIAL;
        }

        // initialize has to run before the builder below creates the factory; the field trials
        // take effect here.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions
                        .builder(appContext)
                        .setFieldTrials(fieldTrials)
                        .setEnableInternalTracer(true)
                        .createInitializationOptions());

        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // Options are left at their defaults; the custom audio module and codec factories chosen
        // above are what differ.
        factory = PeerConnectionFactory.builder().setOptions(options)
                .setAudioDeviceModule(adm)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
        Log.d(TAG, "构建PeerConnectionFactory");
    }

    private void getSupportedCodecs() {
        int numberOfCameras = MediaCodecList.getCodecCount();
        MediaCodecInfo info;
        for (int i = 0; i < numberOfCameras; ++i) {
            info = MediaCodecList.getCodecInfoAt(i);
            Log.w(TAG, "支持的编码：" + info.getName());
        }
    }

    /**
     * 启动socket连接信令服务器
     */
    private void createSocket() {
        try {
            // 使用https时，使用如下方法
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .build();
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            IO.Options opts = new IO.Options();
            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;

            // IO.socket only builds the socket and nothing is sent until connect below; an invalid
            // host makes it throw, the catch logs it, and client stays null, after which
            // sendMessage and disconnect only log and return.
            this.client = IO.socket(host, opts);


           // Every listener is registered before connect, so early server events such as the id
           // message are not missed.
           this.client.on("id", connectionListener);
            this.client.on("created", createdListener);
            this.client.on("joined", joinedListener);
            this.client.on("offer", offerListener);
            this.client.on("answer", answerListener);
            this.client.on("candidate", candidateListener);
            this.client.on("exit", exitListener);
            this.client.on("BindDeviceID", BindDeviceIDListener);           // 绑定设备牌
            this.client.on("InviteToRoom", PeerInviteToRoomListener);       // 其他设备邀请自己加入房间
            this.client.on("PeerOperate", PeerOperateListener);             // 对端控制指令
            this.client.on("RoomReady", RoomReadyListener);                 // 房间准备就绪
            this.client.on("Closed_By_Server", Closed_By_ServerListener);   // 服务器断开连接
            this.client.on("HeartBeat", HeartBeatListener);                 // 心跳检测

            Log.i(TAG, "开始连接到信令服务器：" + host);
            this.client.connect();
        } catch (Exception e) {
            Log.e(TAG, "连接到信令服务器出错：" + e.getMessage().toString());
            e.printStackTrace();
        }
    }

    private Emitter.Listener connectionListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // Passes the first payload item, as text, to the listener as this side's socket id;
            // the socketId field itself is only set later by "created".
            Log.d(TAG, "连接到信令服务器，获得socketid = " + args[0]);
            rtcListener.onConnection(args[0].toString());
        }
    };

    // 创建或连接到房间
    public void createAndJoinRoom(String room_ID, String deviceID, String localID) {
        // Emitted once with no retry; a JSONException while building the message is printed and
        // nothing is sent.
        try {
            JSONObject message = new JSONObject();
            message.put("room", room_ID);
            message.put("peerid", localID);
            message.put("DeviceID", deviceID);
            this.sendMessage("createAndJoinRoom", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Handles the room reply: it stores this side's socket id and room id, then creates an offer
     * for every id in the "peers" array, so here the newcomer makes the offers and existing
     * members answer.
     */
    private Emitter.Listener createdListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d(TAG, "created:" + data);
            try {
                socketId = data.getString("id");
                roomId = data.getString("room");
                // This local array shadows the peers field; a JSONException inside the loop stops
                // it and leaves the remaining ids without offers.
                JSONArray peers = data.getJSONArray("peers");
                for (int i = 0; i < peers.length(); i++) {
                    // 主动创建连接
                    String peerId = peers.getJSONObject(i).getString("id");
                    Peer peer = getOrCreateRtcConnect(peerId);
                    // The Peer is passed as the SDP observer, so the result of createOffer goes to
                    // it, not to this class.
                    peer.getPc().createOffer(peer, sdpMediaConstraints);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * When another member joins, only a connection is prepared (with local tracks if the camera is
     * already on); the joining side sends the offer, which offerListener then answers.
     */
    private Emitter.Listener joinedListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d(TAG, "远程接入：joined:" + data);
            try {
                String peerId = data.getString("id");
                getOrCreateRtcConnect(peerId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Every payload is cast to JSONObject and only JSONException is caught. An offer from an
     * unknown id creates its Peer on the spot.
     */
    private Emitter.Listener offerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");
                Peer peer = getOrCreateRtcConnect(id);
                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm("offer"), data.getString("sdp"));

                // The remote offer must be set before createAnswer, because the answer is
                // generated against it.
                peer.getPc().setRemoteDescription(peer, sdp);
                peer.getPc().createAnswer(peer, sdpMediaConstraints);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Completes an offer this side sent from createdListener; an answer from an unknown id still
     * creates a new Peer through getOrCreateRtcConnect.
     */
    private Emitter.Listener answerListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");
                Peer peer = getOrCreateRtcConnect(id);
                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), data.getString("sdp"));

                peer.getPc().setRemoteDescription(peer, sdp);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Expects {"from": id, "candidate": {"sdpMid", "sdpMLineIndex", "sdp"}}; if any key is
     * missing, a JSONException is thrown, its trace is printed, and the candidate is dropped.
     */
    private Emitter.Listener candidateListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");
                Peer peer = getOrCreateRtcConnect(id);
                JSONObject candiate = data.getJSONObject("candidate");
                IceCandidate ice = new IceCandidate(candiate.getString("sdpMid"), candiate.getInt("sdpMLineIndex"), candiate.getString("sdp"));
                peer.getPc().addIceCandidate(ice);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Only a peer already in the map is closed, removed and reported through onRemoveRemoteStream;
     * an exit for an unknown id changes nothing.
     */
    private Emitter.Listener exitListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            //存在并且被移除了
            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");
                synchronized (WebRtcClient.this) {
                    Peer peer = (Peer) peers.get(id);
                    if (peer != null) {
                        peer = getOrCreateRtcConnect(id);
                        peer.getPc().close();
                        peers.remove(id);
                        rtcListener.onRemoveRemoteStream(id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    // 绑定设备
    public void BindDeviceID(Context context, String DeviceID, String Manufacturer, String Phone_Model, String passwd) {
        Log.i(TAG, "绑定 DeviceID = " + DeviceID);
        // Mixes the manufacturer and model given by the caller with values read from Build;
        // Facturer is the build manufacturer in lower case.
        try {
            JSONObject message = new JSONObject();
            message.put("DeviceID", DeviceID);
            message.put("Manufacturer", Manufacturer);
            message.put("Phone_Model", Phone_Model);
            message.put("Passwd", passwd);
            message.put("Facturer", Build.MANUFACTURER.toLowerCase());
            message.put("Android_Version", Build.VERSION.RELEASE);
            message.put("Android_API", Build.VERSION.SDK_INT);
            message.put("Channel", DeviceUtils.getChannel(context, "UMENG_CHANNEL"));
            message.put("PK_Name", context.getPackageName());
            message.put("PK_Code", DeviceUtils.getVersionCode(context));
            Log.i(TAG, "向信令服务器发送信令: " + message.toString());
            this.sendMessage("BindDeviceID", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads five fields and forwards them together; if any is missing or has the wrong type, the
     * whole callback is skipped.
     */
    private Emitter.Listener BindDeviceIDListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d(TAG, "BindDeviceIDListener 绑定设备，获取有效期、视频次数 = " + args[0]);
            try {
                String from = data.getString("from");           // 服务器socketid
                String Exp_Date = data.getString("Exp_Date");   // 到期时间
                int Exp_Day = data.getInt("Exp_Day");           // 剩余天数
                int Video_Times = data.getInt("Video_Times");   // 剩余次数
                String StunServer = data.getString("StunServer");   // 服务器
                rtcListener.onBindDeviceID(from, Exp_Date, Exp_Day, Video_Times, StunServer);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    // 邀请加入房间
    public void InviteToRoom(String PK_Name, String LoginDeviceID, String PeerDeviceID, String passwd) {
        Log.i(TAG, "InviteToRoom PeerDeviceID = " + PeerDeviceID);
        // An empty target id returns before any message is built, so nothing is sent.
        if (PeerDeviceID.isEmpty()) {
            // 邀请加入的设备牌号为空
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("PeerDeviceID", PeerDeviceID);
            message.put("Passwd", passwd);
            message.put("DeviceID", LoginDeviceID);
            message.put("PK_Name", PK_Name);
            Log.i(TAG, "InviteToRoom:" + message.toString());
            this.sendMessage("InviteToRoom", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * The room id arrives in "from"; Explain is read, so it must be present, but it is not passed
     * to the listener.
     */
    private Emitter.Listener PeerInviteToRoomListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d(TAG, "PeerInviteToRoomListener 被邀请加入房间 = " + args[0]);
            try {
                String room = data.getString("from");           // 房间号 room
                String Passwd = data.getString("Passwd");       // 房间密码 Passwd
                String Exp_Date = data.getString("Exp_Date");   // 房间到期 Exp_Date
                int Exp_Day = data.getInt("Exp_Day");           // 房间到期天数 Exp_Day
                int Video_Times = data.getInt("Video_Times");   // 房间剩余次数 Video_Times
                String Explain = data.getString("Explain");     // 房间说明
                rtcListener.onBeInviteToRoom(room, Passwd, Exp_Date, Exp_Day, Video_Times);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // 设置某一方静音、阻止推流、自动录像操作
    public void PeerOperate(String peerID, String localID, String OperateCode, String passwd) {
        Log.i(TAG, "对端操作 peerID = " + peerID);
        // A null or empty peerID returns early, so no operation is sent without a target.
        if (peerID == null) {
            return;
        }
        if (peerID.isEmpty()) {
            return;
        }
        try {
            JSONObject message = new JSONObject();
            message.put("peerID", peerID);                  // 电话簿记录的ID，伴随推流、拉流时的流名称
            message.put("localID", localID);                // 当前进程自己的localID
            message.put("OperateCode", OperateCode);        // 操作指令码
            message.put("Passwd", passwd);                  // 密码
            this.sendMessage("PeerOperate", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Forwards the operation code, sender id, password and message text unchanged; interpreting
     * the code is left to the listener.
     */
    private Emitter.Listener PeerOperateListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.i(TAG, "PeerOperateListener 对端操作指令 = " + args[0]);
            try {
                String OperateCode = data.getString("OperateCode");     // 操作码 OperateCode
                String PeerID = data.getString("from");                 // 对端ID PeerID
                String Passwd = data.getString("Passwd");               // 密码 Passwd
                String msg = data.getString("msg");                     // 提示 msg
                rtcListener.onPeerOperate(OperateCode, PeerID, Passwd, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // 退出房间
    public void exitRoom(String DeviceID) {
        // The exit message is built before the ids are cleared below, because it carries this
        // side's socketId and roomId.
        try {
            JSONObject message = new JSONObject();
            message.put("from", socketId);
            message.put("room", roomId);
            message.put("DeviceID", DeviceID);
            Log.i(TAG, "向信令服务器发送信令:" + message.toString());
            this.sendMessage("exit", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 将所有Peer断开
        synchronized (this) {
            // Closes every connection and empties the map under the same lock as
            // getOrCreateRtcConnect, so no peer is added while the loop runs; unlike exitListener,
            // no onRemoveRemoteStream callback is made.
            for (Peer peer : peers.values()) {
                peer.getPc().close();
            }
            socketId = "";
            roomId = "";
            peers.clear();
        }
    }

    // RoomReady
    private Emitter.Listener RoomReadyListener = new Emitter.Listener() {
        // Passes "id" as the peer id and "room" as the local id to onPeerRoomReady; either field
        // missing skips the callback.
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d(TAG, "RoomReadyListener 对端操作指令 PeerOperate = " + args[0]);
            try {
                String peerID = data.getString("id");
                String localID = data.getString("room");
                rtcListener.onPeerRoomReady(peerID, localID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // Closed_By_Server
    private Emitter.Listener Closed_By_ServerListener = new Emitter.Listener() {
        // Tips, OperateCode and from must all be present or nothing is reported, and only Tips
        // reaches the listener.
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d(TAG, "Closed_By_Server 服务器关闭连接： " + args[0]);
            try {
                String Tips = data.getString("Tips");
                String OperateCode = data.getString("OperateCode");
                String from = data.getString("from");
                rtcListener.onClosed_By_ServerListener(Tips);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    // HeartBeat
    public void HeartBeat(String DeviceID) {
        // Sends the device id with the build manufacturer and model; how often this runs is up to
        // the caller.
        try {
            JSONObject message = new JSONObject();
            message.put("DeviceID", DeviceID);
            message.put("Manufacturer", Build.MANUFACTURER);
            message.put("Model", android.os.Build.MODEL);
            this.sendMessage("HeartBeat", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the raw payload on without checking any field.
     */
    private Emitter.Listener HeartBeatListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            rtcListener.onHeartBeat(data);
        }
    };

    /**
     * Creates at most one Peer per id. It is synchronized because the socket listeners call it
     * while exitRoom and exitListener also change the map.
     */
    private synchronized Peer getOrCreateRtcConnect(String peerId) {
        Peer peer = peers.get(peerId);
        if (peer == null) {
            peer = new Peer(peerId, factory, rtcConfig, this);
            // Local tracks are added only if startCamera already ran; a Peer created earlier sends
            // no local media, and nothing here adds tracks to it later.
            if (localVideoTrack != null) {
                // 打开摄像头后才能推流
                Log.i(TAG, "已经打开音视频媒体");
                peer.getPc().addTrack(localVideoTrack);
                peer.getPc().addTrack(localAudioTrack);
                // setBitrate takes bits per second: minimum 100*1024 = 102400, start 512*1024 =
                // 524288 and maximum 1024*1024 = 1048576, about 0.1, 0.5 and 1 Mbit/s.
                peer.getPc().setBitrate(100 * 1024, 512 * 1024, 1024 * 1024);
            }
            peers.put(peerId, peer);
        }
        return peer;
    }

    public void startCamera(VideoSink localRender, int cameraMode, String CallType) {
        Log.i(TAG, "CallType = " + CallType);
        // Nothing happens when video calls are disabled in pcParams, and then no audio track is
        // created either; CallType is only logged.
        if (pcParams.videoCallEnabled) {
            // The first call builds the capturer, sources and tracks; later calls, such as one
            // after closeCamera, only restart capture and ignore localRender.
            if (cameraVideoCapturer == null) {
                Camera1Enumerator enumerator = new Camera1Enumerator();
                final String[] deviceNames = enumerator.getDeviceNames();
                String deviceName = "";
                if (cameraMode == FONT_FACTING) {
                    // 前置摄像头
                    for (String name : deviceNames) {
                        if (enumerator.isFrontFacing(name)) {
                            deviceName = name;
                        }
                    }
                } else {
                    // 后置摄像头
                    for (String name : deviceNames) {
                        if (enumerator.isBackFacing(name)) {
                            deviceName = name;
                        }
                    }
                }

                // The audio source uses audioConstraints, which is empty unless noAudioProcessing
                // is set.
                AudioSource audioSource = factory.createAudioSource(audioConstraints);
                localAudioTrack = factory.createAudioTrack("ARDAMSa0", audioSource);
                cameraVideoCapturer = enumerator.createCapturer(deviceName, null);
                // The capture thread gets the shared EGL context, so camera frames land in a
                // texture that the same GL context family can render.
                SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create(
                        "CaptureThread", eglBase.getEglBaseContext());
                // false marks this as a camera source, not a screencast.
                localVideoSource = factory.createVideoSource(false);
                // initialize must come before startCapture; it wires captured frames into
                // localVideoSource through its capturer observer.
                cameraVideoCapturer.initialize(surfaceTextureHelper, appContext, localVideoSource.getCapturerObserver());
                Log.w(TAG, "startCamera()里面，视频大小：" + pcParams.videoWidth + " x " + pcParams.videoHeight + " 帧率：" + pcParams.videoFps);
                cameraVideoCapturer.startCapture(pcParams.videoWidth, pcParams.videoHeight, pcParams.videoFps);
                localVideoTrack = factory.createVideoTrack("ARDAMSv0", localVideoSource);
                localVideoTrack.setEnabled(true);
                // Adding localRender as a sink shows the local preview; it is attached only on
                // this first call.
                localVideoTrack.addSink(localRender);
            } else {
                Log.w(TAG, "startCamera()里面， videoCallEnabled：" + pcParams.videoCallEnabled + "， 视频大小：" + pcParams.videoWidth + " x " + pcParams.videoHeight + " 帧率：" + pcParams.videoFps);
                cameraVideoCapturer.startCapture(pcParams.videoWidth, pcParams.videoHeight, pcParams.videoFps);
            }
        }
    }

    // 关闭摄像头
    public void closeCamera() {
        // Stops frames but keeps the capturer and tracks, so a later startCamera takes its restart
        // branch; an InterruptedException from stopCapture is printed and otherwise ignored.
        if (cameraVideoCapturer != null) {
            try {
                cameraVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void disconnect() {
        Log.i(TAG, "断开socket连接");
        // Without a socket, for example after createSocket failed, there is nothing to close.
        if (client == null) {
            Log.w(TAG, "socket未创建，无需断开");
            return;
        }
        client.disconnect();
    }

    /**
     * 发送json数据
     *
     * @param receiveListener 信令事件名
     * @param message         信令内容
     */
    public void sendMessage(String receiveListener, JSONObject message) {
        // The payload is emitted unchanged under the event name; without a socket the message is
        // only logged, and callers get no error.
        if (client == null) {
            Log.w(TAG, "socket未创建，无法发送信令：" + receiveListener);
            return;
        }
        client.emit(receiveListener, message);
    }

    private void createMediaConstraintsInternal() {
        // Create audio constraints.
        audioConstraints = new MediaConstraints();
        // When noAudioProcessing is off, audioConstraints stays empty and the library defaults
        // apply.
        if (pcParams.noAudioProcessing) {
            // 禁用音频处理
            Log.d(TAG, "Disabling audio processing");
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_ECHO_CANCELLATION_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_AUTO_GAIN_CONTROL_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_HIGH_PASS_FILTER_CONSTRAINT, "false"));
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(AUDIO_NOISE_SUPPRESSION_CONSTRAINT, "false"));
            // CPU overuse detection is set to true, while the four audio processing steps above
            // are set to false.
            audioConstraints.mandatory.add(new MediaConstraints.KeyValuePair(CPU_OVERUSE_DETECTION_CONSTRANIT, "true"));
        }
        // Create SDP constraints.
        sdpMediaConstraints = new MediaConstraints();
        // Both SDP constraints ask to receive audio and video, even when this side has no local
        // tracks attached.
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        sdpMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        // DtlsSrtpKeyAgreement is only an optional constraint; encryption itself follows
        // rtcConfig.enableDtlsSrtp.
        sdpMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
    }

    private AudioDeviceModule createJavaAudioDevice() {
        if (!pcParams.useOpenSLES) {
            Log.w(TAG, "External OpenSLES ADM not implemented yet.");
            // TODO: Add support for external OpenSLES ADM.
        }

        // Set audio record error callbacks.
        JavaAudioDeviceModule.AudioRecordErrorCallback audioRecordErrorCallback =
                new JavaAudioDeviceModule.AudioRecordErrorCallback() {
                    @Override
                    public void onWebRtcAudioRecordInitError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioRecordInitError: " + errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioRecordStartError(
                            JavaAudioDeviceModule.AudioRecordStartErrorCode errorCode, String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioRecordStartError: " + errorCode + ". " + errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioRecordError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioRecordError: " + errorMessage);
                    }
                };

        // Set audio track error callbacks.
        JavaAudioDeviceModule.AudioTrackErrorCallback audioTrackErrorCallback =
                new JavaAudioDeviceModule.AudioTrackErrorCallback() {
                    @Override
                    public void onWebRtcAudioTrackInitError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioTrackInitError: " + errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioTrackStartError(
                            JavaAudioDeviceModule.AudioTrackStartErrorCode errorCode, String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioTrackStartError: " + errorCode + ". " + errorMessage);
                    }

                    @Override
                    public void onWebRtcAudioTrackError(String errorMessage) {
                        Log.e(TAG, "onWebRtcAudioTrackError: " + errorMessage);
                    }
                };

        // Audio runs at 16000 Hz for both recording and playback. The device's built-in echo
        // canceller and noise suppressor are used unless pcParams disables them, and both error
        // callbacks above only log.
        return JavaAudioDeviceModule.builder(appContext)
                .setSampleRate(16000)
                .setUseHardwareAcousticEchoCanceler(!pcParams.disableBuiltInAEC)
                .setUseHardwareNoiseSuppressor(!pcParams.disableBuiltInNS)
                .setAudioRecordErrorCallback(audioRecordErrorCallback)
                .setAudioTrackErrorCallback(audioTrackErrorCallback)
                .createAudioDeviceModule();
    }

    /**
     * 处理https请求，使用系统默认的证书校验
     */
    private SSLSocketFactory getSSLSocketFactory() {
        try {
            // Use the platform's default trust managers
            final SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, new SecureRandom());
            // Create an ssl socket factory with the default trust managers
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 将SDP中的VP9替换为H264，并为VP8补充fmtp
    private String modifySdp(String sdp) {
        return sdp.replace("VP9/90000", "H264/90000\r\n" + "a=fmtp:101 profile-level-id=42e01f;packetization-mode=1")
                .replace("a=rtpmap:100 VP8/90000", "a=rtpmap:100 VP8/90000\r\na=fmtp:100 profile-level-id=42e01f;packetization-mode=1");
    }
}
