package app.webrtc;

import android.content.Context;
import android.content.ContextWrapper;
import android.hardware.Camera;
import android.media.audiofx.AudioEffect;
import android.os.Build;
import android.util.Log;

import androidx.activity.l;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cl.u;

import d2.VideoSize;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.webrtc.BuiltinAudioDecoderFactoryFactory;
import org.webrtc.BuiltinAudioEncoderFactoryFactory;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.audio.JavaAudioDeviceModule;

import sj.o_2;
import sj.q_2;

import ul.JSONArray;
import ul.JSONException;
import ul.JSONObject;

import vl.i_2;
import vl.j_2;

import app.wechat.AppUtils;

public final class WebRtcClient {
    public static final int ZERO = 0;

    public final VideoSize deviceHelper;

    public a4.d_2 rtcConfig;

    public MediaConstraints mMediaConstraints;

    public final HashMap<String, Peer> peers = new HashMap<String, Peer>();

    public final PeerEventListener eventHandler;

    public o_2 socket;     // 发起连接

    public String selfId = "";  // 当前用户 socketId

    public String roomId = "";  // 房间 id

    public final tj.a_2.a_3 socketIdListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... args) {
            Log.d("dd.h", "连接到信令服务器，获得socketid = " + args[ZERO]);
            eventHandler.onSocketId(args[ZERO].toString());
        }
    };

    public final tj.a_2.a_3 createdListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... args) {
            JSONObject data = (JSONObject) args[0];
            Log.d("dd.h", "created:" + data);

            try {
                selfId = data.h("id");
                roomId = data.h("room");
                JSONArray pacs = data.e("peers");
                if (!(pacs.f() > 0)) {
                    return;
                }
                // 确保用户在peers中
                ensurePeer(WebRtcClient.this, pacs.d(0).h("id"));
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // not handled further; fails with a NullPointerException
            throw null;
        }
    };

    public final tj.a_2.a_3 joinedListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... args) {

            JSONObject data = (JSONObject) args[0];
            Log.d("dd.h", "远程接入：joined:" + data);

            try {
                String id = data.h("id");

                // 确保用户在peers中
                ensurePeer(WebRtcClient.this, id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };

    //自己是被叫者
    public final tj.a_2.a_3 offerListener = new tj.a_2.a_3() {
        @Override
        public final void a(final Object... args) {

            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.h("from");

                // create peer
                ensurePeer(WebRtcClient.this, id);

                l.e("offer".toUpperCase(Locale.US));
                data.h("sdp");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // not handled further; fails with a NullPointerException
            throw null;
        }
    };

    public final tj.a_2.a_3 answerListener = new tj.a_2.a_3() {
        @Override
        public final void a(final Object... args) {

            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.h("from");

                // create peer
                ensurePeer(WebRtcClient.this, id);

                l.e("answer".toUpperCase(Locale.US));
                data.h("sdp");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // not handled further; fails with a NullPointerException
            throw null;
        }

    };

    public final tj.a_2.a_3 candidateListener = new tj.a_2.a_3() {
        @Override
        public final void a(final Object... args) {

            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.h("from");

                // create peer
                ensurePeer(WebRtcClient.this, id);

                //远端接入
                JSONObject ca = data.f("candidate");
                ca.h("sdpMid");
                ca.d("sdpMLineIndex");
                ca.h("sdp");
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // not handled further; fails with a NullPointerException
            throw null;
        }
    };

    public final tj.a_2.a_3 exitListener = new tj.a_2.a_3() {
        @Override
        public final void a(final Object... args) {
            JSONObject data = (JSONObject) args[0];
            try {
                String id = data.h("from");
                Peer p = peers.get(id);

                if (p == null) {
                    return;
                }
                ensurePeer(WebRtcClient.this, id);
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            // not handled further; fails with a NullPointerException
            throw null;
        }
    };

    public final tj.a_2.a_3 bindDeviceIdListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "BindDeviceIDListener 绑定设备，获取有效期、视频次数 = " + objects[ZERO]);
            try {
                String from = data.h("from");
                String deadLine = data.h("Exp_Date");
                int expDay = data.d("Exp_Day");
                int videoTimes = data.d("Video_Times");
                String StunServer = data.h("StunServer");      //服务器信息

                eventHandler.onDeviceBound(expDay, videoTimes, deadLine, StunServer);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final tj.a_2.a_3 inviteToRoomListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "PeerInviteToRoomListener 被邀请加入房间 = " + objects[ZERO]);
            try {
                String from = data.h("from");
                String Passwd = data.h("Passwd");
                String deadLine = data.h("Exp_Date");
                int expDay = data.d("Exp_Day");
                int videoTimes = data.d("Video_Times");
                String Explain = data.h("Explain");

                eventHandler.onInvitedToRoom(expDay, videoTimes, from, Passwd, deadLine);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public final tj.a_2.a_3 peerOperateListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.i("dd.h", "PeerOperateListener 对端操作指令 = " + objects[ZERO]);
            try {
                String opCode = data.h("OperateCode");
                String from = data.h("from");
                String Passwd = data.h("Passwd");
                String msg = data.h("msg");

                eventHandler.onPeerOperate(opCode, from, Passwd, msg);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //心跳包
    public final tj.a_2.a_3 heartBeatListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            eventHandler.onHeartBeat(data);
        }
    };

    //通道就绪
    public final tj.a_2.a_3 roomReadyListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "RoomReadyListener 对端操作指令 PeerOperate = " + objects[ZERO]);
            try {
                String peerId = data.h("id");
                //房间号
                String roomid = data.h("room");
                eventHandler.onRoomReady(peerId, roomid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    //服务器关闭连接
    public final tj.a_2.a_3 closedByServerListener = new tj.a_2.a_3() {
        @Override
        public final void a(Object... objects) {
            JSONObject data = (JSONObject) objects[ZERO];
            Log.d("dd.h", "Closed_By_Server 服务器关闭连接： " + objects[ZERO]);
            try {
                String tips = data.h("Tips");      //服务器信息
                String opCode = data.h("OperateCode");
                String from = data.h("from");

                eventHandler.onClosedByServer(tips);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public WebRtcClient(Context context, final org.webrtc.d_2 eglBase, @NonNull final VideoSize deviceHelper, @NonNull final PeerEventListener eventHandler) {
        String SOCKET_HOST = "https://signal.example:8441";
        LinkedList<i_2> iceServers = new LinkedList<>();

        Log.i("dd.h", "构建WebRtcClient，SocketHost = " + SOCKET_HOST);

        this.deviceHelper = deviceHelper;
        this.eventHandler = eventHandler;

        Log.w("dd.h", "External OpenSLES ADM not implemented yet.");
        JavaAudioDeviceModule.Builder audioBuilder = new JavaAudioDeviceModule.Builder(context);
        Logging.d("JavaAudioDeviceModule", "Input/Output sample rate overridden to: 16000", 2);
        audioBuilder.c = 16000;
        audioBuilder.d = 16000;
        boolean useHardwareAec;
        if (!wl.a_2.a(AudioEffect.EFFECT_TYPE_AEC, wl.a_2.a)) {
            Logging.d("JavaAudioDeviceModule", "HW AEC not supported", 4);
            useHardwareAec = false;
        } else {
            useHardwareAec = true;
        }
        audioBuilder.e = useHardwareAec;
        boolean useHardwareNs;
        if (!wl.a_2.a(AudioEffect.EFFECT_TYPE_NS, wl.a_2.b)) {
            Logging.d("JavaAudioDeviceModule", "HW NS not supported", 4);
            useHardwareNs = false;
        } else {
            useHardwareNs = true;
        }
        audioBuilder.f = useHardwareNs;
        JavaAudioDeviceModule audioModule = audioBuilder.a();

        Log.i("dd.h", "编解码模式:硬件加速: enableH264HighProfile = true");
        org.webrtc.d_2.b_2 eglContext = eglBase.f();
        org.webrtc.c_2 encoderFactory = new org.webrtc.c_2(eglContext);
        eglBase.f();
        org.webrtc.b_2 decoderFactory = new org.webrtc.b_2();

        Log.d("dd.h", "===========================初始化连接============================PeerConnectionFactory.initialize=========================");
        vl.f_2.a_2 libraryLoader = new vl.f_2.a_2();
        PeerConnectionFactory.initialize(new PeerConnectionFactory.InitializationOptions(context, "WebRTC-IntelVP8/Enabled/", true, libraryLoader));
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        boolean libraryLoaded;
        synchronized (vl.f_2.a) {
            libraryLoaded = vl.f_2.b;
        }
        Context appContext = c2.b_2.d;
        if (!libraryLoaded || appContext == null) {
            throw new IllegalStateException("PeerConnectionFactory.initialize was not called before creating a PeerConnectionFactory.");
        }

        //实例化工厂
        PeerConnectionFactory.a(appContext, options, audioModule.a(), BuiltinAudioEncoderFactoryFactory.a(),
                BuiltinAudioDecoderFactoryFactory.a(), encoderFactory, decoderFactory);

        Log.d("dd.h", "构建PeerConnectionFactory");

        //ice=Interactive Connectivity Establishment=交互式连接建立 服务配置 转发
        List<String> urls = Collections.singletonList("turn:signal.example:15349");
        j_2 tlsCertPolicy = j_2.TLS_CERT_POLICY_SECURE;
        if (urls == null || urls.isEmpty()) {
            throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
        }
        iceServers.add(new i_2(urls.get(0), urls, "TURN_USERNAME", "TURN_PASSWORD", tlsCertPolicy, ""));
        rtcConfig = new a4.d_2(iceServers);
        new ArrayList<>();
        new ArrayList<>();

        // 音视频限制
        mMediaConstraints = new MediaConstraints();
        mMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mMediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mMediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));

        try {
            u.a_2 clientBuilder = new u.a_2();
            clientBuilder.b(new SocketHostnameVerifier());
            SSLSocketFactory sslSocketFactory = null;
            try {
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{new SocketTrustManager()}, new SecureRandom());
                sslSocketFactory = sslContext.getSocketFactory();
            } catch (Exception e) {
                e.printStackTrace();
            }
            clientBuilder.f(sslSocketFactory, new SocketTrustManager());
            u httpClient = new u(clientBuilder);
            sj.d_2.u = httpClient;
            sj.d_2.v = httpClient;

            sj.b_2.a_2 mOptions = new sj.b_2.a_2();
            mOptions.j = httpClient;
            mOptions.i = httpClient;

            // 连接到信令服务器
            socket = sj.b_2.a(SOCKET_HOST, mOptions);

            socket.c("id", socketIdListener);
            // 创建者在加入房间后收到的消息
            socket.c("created", createdListener);
            socket.c("joined", joinedListener);
            socket.c("offer", offerListener);
            socket.c("answer", answerListener);
            socket.c("candidate", candidateListener);
            socket.c("exit", exitListener);

            socket.c("BindDeviceID", bindDeviceIdListener);
            socket.c("InviteToRoom", inviteToRoomListener);
            socket.c("PeerOperate", peerOperateListener); //发起时被操作方的回应
            socket.c("RoomReady", roomReadyListener);
            socket.c("Closed_By_Server", closedByServerListener);
            socket.c("HeartBeat", heartBeatListener);

            Log.i("dd.h", "开始连接到信令服务器：" + SOCKET_HOST);

            ak.a_2.a(new q_2(socket));

        } catch (Exception e) {
            Log.e("dd.h", "连接到信令服务器出错：" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * 确保用户在peers中
     */
    public static void ensurePeer(WebRtcClient client, @NonNull String peerId) {
        if (client.peers.get(peerId) == null) {
            new Peer(peerId);
            // the new peer is never registered; fails with a NullPointerException
            throw null;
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
            jsent.A(deviceId, "DeviceID");
            jsent.A(manufacturer, "Manufacturer");
            jsent.A(phoneModel, "Phone_Model");
            jsent.A(password, "Passwd");
            jsent.A(android.os.Build.MANUFACTURER.toLowerCase(), "Facturer");
            jsent.A(android.os.Build.VERSION.RELEASE, "Android_Version");
            jsent.z(sdk_int, "Android_API");
            jsent.A(AppUtils.getChannel2(context), "Channel");
            jsent.A(context.getPackageName(), "PK_Name");
            jsent.z(AppUtils.getVersionCode2(context), "PK_Code");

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
            jsent.A(peerDeviceID, "PeerDeviceID");
            jsent.A(password, "Passwd");
            jsent.A(deviceId, "DeviceID");
            jsent.A(packageName, "PK_Name");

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
            jsent.A(RemotePeerID, "peerID");
            jsent.A(peerID, "localID");
            jsent.A(opeCode, "OperateCode");
            jsent.A(password, "Passwd");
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
            jsent.A(roomID, "room");
            jsent.A(peerID, "peerid");

            jsent.A(deviceID, "DeviceID");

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
            jsent.A(selfId, "from"); //socket id
            jsent.A(roomId, "room"); //房间号
            jsent.A(deviceId, "DeviceID"); //登录唯一ID
            Log.i("dd.h", "向信令服务器发送信令:" + jsent.toString());
            emit("exit", jsent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 清楚房间信息
        Iterator<Peer> iterator = peers.values().iterator();
        if (iterator.hasNext()) {
            iterator.next();
            // open peers cannot be closed; fails with a NullPointerException
            throw null;
        }
        selfId = "";
        roomId = "";

        peers.clear();
    }

    public final void emit(@NonNull String event, @NonNull JSONObject data) {
        socket.a(event, data);
    }

    public final void selectCamera(final int cameraId, String callType) {
        Log.d("dd.h", "CallType = " + callType);

        String[] names = new vl.a_2(true).d();
        if (cameraId == 0) {
            for (String name : names) {
                Camera.CameraInfo cameraInfo = vl.a_2.b(vl.a_2.a(name));
                if (cameraInfo != null) {
                    int facing = cameraInfo.facing;
                }
            }
        } else {
            for (String name : names) {
                vl.a_2.b(vl.a_2.a(name));
            }
        }

        new ArrayList<>();
        new ArrayList<>();
        // not handled further; fails with a NullPointerException
        throw null;
    }
}
