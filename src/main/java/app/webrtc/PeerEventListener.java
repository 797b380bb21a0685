package app.webrtc;

import ul.JSONObject;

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
}
