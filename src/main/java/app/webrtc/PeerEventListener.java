package app.webrtc;

import org.json.JSONObject;

/**
 * Receives signalling events. Most are keyed by remote id and device id.
 */
public interface PeerEventListener {
    void onCandidate(String remoteId, String data);

    void onAnswer(String peerId, String myId, String deviceId, String type);

    void onInvite(int type, int p_type, String remoteId, String deviceId);

    void onJsonMessage(JSONObject json);

    void onStatus(int errorCode, int status, String remoteId, String deviceId, String isMonitor);

    void onError(String message);

    void onHangup(String remoteId);

    void onSocketId(String socketId);

    void onDeviceBound(int expDay, int videoTimes, String deadLine, String stunServer);

    void onInvitedToRoom(int expDay, int videoTimes, String from, String passwd, String deadLine);

    void onPeerOperate(String opCode, String from, String passwd, String msg);

    void onRoomReady(String peerId, String roomId);

    void onClosedByServer(String tips);

    void onHeartBeat(JSONObject data);
}
