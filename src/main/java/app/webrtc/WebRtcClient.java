package app.webrtc;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import d2.VideoSize;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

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
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import app.wechat.AppUtils;

public final class WebRtcClient {
    public static final int ZERO = 0;

    public final VideoSize videoSize;

    public PeerConnection.RTCConfiguration rtcConfig;

    public PeerConnectionFactory factory;

    public CameraVideoCapturer cameraVideoCapturer;

    public AudioTrack localAudioTrack;

    public VideoTrack localVideoTrack;

    public MediaConstraints mMediaConstraints;

    public final HashMap<String, Peer> peers = new HashMap<String, Peer>();

    public final PeerEventListener eventHandler;

    public Socket socket;     // 发起连接

    public String selfId = "";  // 当前用户 socketId

    public String roomId = "";  // 房间 id

    public final Emitter.Listener socketIdListener = new Emitter.Listener() {
        @Override
        public final void call(Object... args) {
            Log.d("dd.h", "连接到信令服务器，获得socketid = " + args[ZERO]);
            eventHandler.onSocketId(args[ZERO].toString());
        }
    };

    public final Emitter.Listener createdListener = new Emitter.Listener() {
        @Override
        public final void call(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d("dd.h", "created:" + data);

            try {
                selfId = data.getString("id");
                roomId = data.getString("room");
                JSONArray pacs = data.getJSONArray("peers");
                // The side that receives "created" offers to every peer already in the room; the
                // "joined" side only makes the Peer and waits, so each pair has one offerer.
                for (int i = 0; i < pacs.length(); i++) {
                    // 确保用户在peers中
                    Peer peer = ensurePeer(WebRtcClient.this, pacs.getJSONObject(i).getString("id"));
                    peer.pc.createOffer(peer, mMediaConstraints);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final Emitter.Listener joinedListener = new Emitter.Listener() {
        @Override
        public final void call(Object... args) {

            JSONObject data = (JSONObject) args[0];
            Log.d("dd.h", "远程接入：joined:" + data);

            try {
                String id = data.getString("id");

                // 确保用户在peers中
                ensurePeer(WebRtcClient.this, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    //自己是被叫者
    public final Emitter.Listener offerListener = new Emitter.Listener() {
        @Override
        public final void call(final Object... args) {

            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");

                // create peer
                Peer peer = ensurePeer(WebRtcClient.this, id);

                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm("offer"), data.getString("sdp"));
                peer.pc.setRemoteDescription(peer, sdp);
                peer.pc.createAnswer(peer, mMediaConstraints);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final Emitter.Listener answerListener = new Emitter.Listener() {
        @Override
        public final void call(final Object... args) {

            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");

                // create peer
                Peer peer = ensurePeer(WebRtcClient.this, id);

                SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm("answer"), data.getString("sdp"));
                peer.pc.setRemoteDescription(peer, sdp);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    public final Emitter.Listener candidateListener = new Emitter.Listener() {
        @Override
        public final void call(final Object... args) {

            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");

                // create peer
                Peer peer = ensurePeer(WebRtcClient.this, id);

                //远端接入
                JSONObject ca = data.getJSONObject("candidate");
                peer.pc.addIceCandidate(new IceCandidate(ca.getString("sdpMid"), ca.getInt("sdpMLineIndex"), ca.getString("sdp")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final Emitter.Listener exitListener = new Emitter.Listener() {
        @Override
        public final void call(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.getString("from");
                synchronized (peers) {
                    Peer p = peers.get(id);

                    if (p == null) {
                        return;
                    }
                    ensurePeer(WebRtcClient.this, id).pc.close();
                    peers.remove(id);
                }
                eventHandler.onHangup(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final Emitter.Listener bindDeviceIdListener = new Emitter.Listener() {
        @Override
        public final void call(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "BindDeviceIDListener 绑定设备，获取有效期、视频次数 = " + objects[ZERO]);
            try {
                String from = data.getString("from");
                String deadLine = data.getString("Exp_Date");
                int expDay = data.getInt("Exp_Day");
                int videoTimes = data.getInt("Video_Times");
                String StunServer = data.getString("StunServer");      //服务器信息

                eventHandler.onDeviceBound(expDay, videoTimes, deadLine, StunServer);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final Emitter.Listener inviteToRoomListener = new Emitter.Listener() {
        @Override
        public final void call(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "PeerInviteToRoomListener 被邀请加入房间 = " + objects[ZERO]);
            try {
                String from = data.getString("from");
                String Passwd = data.getString("Passwd");
                String deadLine = data.getString("Exp_Date");
                int expDay = data.getInt("Exp_Day");
                int videoTimes = data.getInt("Video_Times");
                String Explain = data.getString("Explain");

                eventHandler.onInvitedToRoom(expDay, videoTimes, from, Passwd, deadLine);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final Emitter.Listener peerOperateListener = new Emitter.Listener() {
        @Override
        public final void call(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.i("dd.h", "PeerOperateListener 对端操作指令 = " + objects[ZERO]);
            try {
                String opCode = data.getString("OperateCode");
                String from = data.getString("from");
                String Passwd = data.getString("Passwd");
                String msg = data.getString("msg");

                eventHandler.onPeerOperate(opCode, from, Passwd, msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //心跳包
    public final Emitter.Listener heartBeatListener = new Emitter.Listener() {
        @Override
        public final void call(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            eventHandler.onHeartBeat(data);
        }
    };

    //通道就绪
    public final Emitter.Listener roomReadyListener = new Emitter.Listener() {
        @Override
        public final void call(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "RoomReadyListener 对端操作指令 PeerOperate = " + objects[ZERO]);
            try {
                String peerId = data.getString("id");
                //房间号
                String roomid = data.getString("room");
                eventHandler.onRoomReady(peerId, roomid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //服务器关闭连接
    public final Emitter.Listener closedByServerListener = new Emitter.Listener() {
        @Override
        public final void call(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "Closed_By_Server 服务器关闭连接： " + objects[ZERO]);
            try {
                String tips = data.getString("Tips");      //服务器信息
                String opCode = data.getString("OperateCode");
                String from = data.getString("from");

                eventHandler.onClosedByServer(tips);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public WebRtcClient(Context context, final EglBase eglBase, @NonNull final VideoSize videoSize, @NonNull final PeerEventListener eventHandler) {
        String SOCKET_HOST = signalServer();
        LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<>();

        Log.i("dd.h", "构建WebRtcClient，SocketHost = " + SOCKET_HOST);

        this.videoSize = videoSize;
        this.eventHandler = eventHandler;

        Log.w("dd.h", "External OpenSLES ADM not implemented yet.");
        AudioDeviceModule audioModule = JavaAudioDeviceModule.builder(context)
                .setInputSampleRate(16000)
                .setOutputSampleRate(16000)
                .setUseHardwareAcousticEchoCanceler(JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported())
                .setUseHardwareNoiseSuppressor(JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported())
                .createAudioDeviceModule();

        Log.i("dd.h", "编解码模式:硬件加速: enableH264HighProfile = true");
        DefaultVideoEncoderFactory encoderFactory = new DefaultVideoEncoderFactory(eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(eglBase.getEglBaseContext());

        Log.d("dd.h", "===========================初始化连接============================PeerConnectionFactory.initialize=========================");
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                .setEnableInternalTracer(true)
                .createInitializationOptions());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();

        //实例化工厂
        factory = PeerConnectionFactory.builder().setOptions(options)
                .setAudioDeviceModule(audioModule)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();

        Log.d("dd.h", "构建PeerConnectionFactory");

        //ice=Interactive Connectivity Establishment=交互式连接建立 服务配置 转发
        List<String> urls = Collections.singletonList("turn:signal.example:15349");
        iceServers.add(PeerConnection.IceServer.builder(urls).setUsername("TURN_USERNAME").setPassword("TURN_PASSWORD")
                .setTlsCertPolicy(PeerConnection.TlsCertPolicy.TLS_CERT_POLICY_SECURE).createIceServer());
        rtcConfig = new PeerConnection.RTCConfiguration(iceServers);

        // 音视频限制
        mMediaConstraints = new MediaConstraints();
        mMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        try {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.hostnameVerifier(new PlatformHostnameVerifier());
            SSLSocketFactory sslSocketFactory = null;
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new PlatformTrustManager()}, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            clientBuilder.sslSocketFactory(sslSocketFactory, new PlatformTrustManager());
            OkHttpClient httpClient = clientBuilder.build();
            IO.setDefaultOkHttpWebSocketFactory(httpClient);
            IO.setDefaultOkHttpCallFactory(httpClient);

            IO.Options mOptions = new IO.Options();
            mOptions.callFactory = httpClient;
            mOptions.webSocketFactory = httpClient;

            // 连接到信令服务器
            socket = IO.socket(SOCKET_HOST, mOptions);

            socket.on("id", socketIdListener);
            // 创建者在加入房间后收到的消息
            socket.on("created", createdListener);
            socket.on("joined", joinedListener);
            socket.on("offer", offerListener);
            socket.on("answer", answerListener);
            socket.on("candidate", candidateListener);
            socket.on("exit", exitListener);

            socket.on("BindDeviceID", bindDeviceIdListener);
            socket.on("InviteToRoom", inviteToRoomListener);
            socket.on("PeerOperate", peerOperateListener); //发起时被操作方的回应
            socket.on("RoomReady", roomReadyListener);
            socket.on("Closed_By_Server", closedByServerListener);
            socket.on("HeartBeat", heartBeatListener);

            Log.i("dd.h", "开始连接到信令服务器：" + SOCKET_HOST);

            socket.connect();

        } catch (Exception e) {
            Log.e("dd.h", "连接到信令服务器出错：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 确保用户在peers中
     */
    public static Peer ensurePeer(WebRtcClient client, @NonNull String peerId) {
        synchronized (client.peers) {
            Peer peer = client.peers.get(peerId);
            if (peer == null) {
                peer = new Peer(peerId, client);
                // Local tracks are attached only once the camera runs (selectCamera).
                if (client.localVideoTrack != null) {
                    peer.pc.addTrack(client.localVideoTrack);
                    peer.pc.addTrack(client.localAudioTrack);
                }
                client.peers.put(peerId, peer);
            }
            return peer;
        }
    }

    /**
     * 绑定设备
     */
    public final void bindDevice(@NonNull final ContextWrapper context, @NonNull final String deviceId, final String manufacturer, final String phoneModel, final String password) {
        Log.i("dd.h","绑定 DeviceID = " + deviceId);
        //创建JSON对象，存绑定id
        try {
            int sdk_int = android.os.Build.VERSION.SDK_INT;

            JSONObject jsent = new JSONObject();
            jsent.put("DeviceID", deviceId);
            jsent.put("Manufacturer", manufacturer);
            jsent.put("Phone_Model", phoneModel);
            jsent.put("Passwd", password);
            jsent.put("Facturer", android.os.Build.MANUFACTURER.toLowerCase());
            jsent.put("Android_Version", android.os.Build.VERSION.RELEASE);
            jsent.put("Android_API", sdk_int);
            jsent.put("Channel", AppUtils.getChannel2(context));
            jsent.put("PK_Name", context.getPackageName());
            jsent.put("PK_Code", AppUtils.getVersionCode2(context));

            Log.i("dd.h", "向信令服务器发送信令: " + jsent.toString());
            //把设备id绑定到信令服务器
            emit("BindDeviceID", jsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 向房间邀请其它人
     */
    public final void inviteToRoom(@NonNull final String packageName, @NonNull final String deviceId, final String peerDeviceID, final String password) {
        Log.i("dd.h","InviteToRoom PeerDeviceID = " + peerDeviceID);
        if (peerDeviceID.isEmpty()) {
            return;
        }
        //创建JSON对象，查找id
        try {
            JSONObject jsent = new JSONObject();
            jsent.put("PeerDeviceID", peerDeviceID);
            jsent.put("Passwd", password);
            jsent.put("DeviceID", deviceId);
            jsent.put("PK_Name", packageName);

            Log.i("dd.h", "InviteToRoom:" + jsent.toString());
            emit("InviteToRoom", jsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对端操作
     */
    public final void operatePeer(@NonNull final String RemotePeerID, @NonNull final String peerID, @NonNull final String opeCode, final String password) {
        Log.i("dd.h","对端操作 peerID = " + RemotePeerID);
        if (RemotePeerID == null || RemotePeerID.isEmpty()) {
            return;
        }
        //创建JSON对象，查找id
        try {
            JSONObject jsent = new JSONObject();
            //查找id
            jsent.put("peerID", RemotePeerID);
            jsent.put("localID", peerID);
            jsent.put("OperateCode", opeCode);
            jsent.put("Passwd", password);
            emit("PeerOperate", jsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /// <summary>
    /// 创建并加入连接
    /// </summary>
    /// <param name="roomID">房间号</param>
    public final void createAndJoinRoom(@NonNull final String roomID, @NonNull final String deviceID, @NonNull final String peerID) {
        //创建JSON对象
        try {
            JSONObject jsent = new JSONObject();
            jsent.put("room", roomID);
            jsent.put("peerid", peerID);

            jsent.put("DeviceID", deviceID);

            emit("createAndJoinRoom", jsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭会话
     */
    public final void exitRoom(@Nullable final String deviceId) {
        //创建JSON对象，查找id
        try {
            JSONObject jsent = new JSONObject();
            jsent.put("from", selfId); //socket id
            jsent.put("room", roomId); //房间号
            jsent.put("DeviceID", deviceId); //登录唯一ID
            Log.i("dd.h", "向信令服务器发送信令:" + jsent.toString());
            emit("exit", jsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 清楚房间信息
        synchronized (peers) {
            for (Peer peer : peers.values()) {
                peer.pc.close();
            }
            selfId = "";
            roomId = "";

            peers.clear();
        }
    }

    public final void emit(@NonNull String event, @NonNull JSONObject data) {
        if (socket == null) {
            Log.w("dd.h", "socket未创建，无法发送信令：" + event);
            return;
        }
        socket.emit(event, data);
    }

    public final void selectCamera(final int cameraId, String callType) {
        Log.d("dd.h", "CallType = " + callType);

        // Capturer and tracks are made on the first call; later calls restart the same capture.
        if (cameraVideoCapturer == null) {
            Camera1Enumerator enumerator = new Camera1Enumerator(true);
            String[] names = enumerator.getDeviceNames();
            String deviceName = "";
            // 0 picks the front camera, any other value the back one
            for (String name : names) {
                if (cameraId == 0 ? enumerator.isFrontFacing(name) : enumerator.isBackFacing(name)) {
                    deviceName = name;
                }
            }
            AudioSource audioSource = factory.createAudioSource(new MediaConstraints());
            localAudioTrack = factory.createAudioTrack("ARDAMSa0", audioSource);
            cameraVideoCapturer = enumerator.createCapturer(deviceName, null);
            VideoSource videoSource = factory.createVideoSource(false);
            localVideoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
            localVideoTrack.setEnabled(true);
        }
        cameraVideoCapturer.startCapture(videoSize.videoWidth, videoSize.videoHeight, videoSize.videoFps);
    }

    // 切换摄像头
    public void switchCamera() {
        Log.i("dd.h", "切换摄像头");
        if (cameraVideoCapturer != null) {
            cameraVideoCapturer.switchCamera(null);
        }
    }

    /** 关闭摄像头 */
    public final void closeCamera() {
        if (cameraVideoCapturer != null) {
            try {
                cameraVideoCapturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public final void disconnect() {
        Log.i("dd.h", "断开socket连接");
        if (socket == null) {
            Log.w("dd.h", "socket未创建，无需断开");
            return;
        }
        socket.disconnect();
    }

    /**
     * The signalling server: the setting {@code neteye.signal} (a base URL such as
     * {@code http://127.0.0.1:8441}) when set, else the app's own address.
     */
    public static String signalServer() {
        String setting = System.getProperty("neteye.signal");
        return setting != null && !setting.trim().isEmpty() ? setting.trim() : "https://signal.example:8441";
    }
}
