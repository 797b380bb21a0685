package app.webrtc;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * One remote party of the room: its peer connection, made on the client's factory. It sends its
 * own session descriptions and candidates to that party through the signalling socket.
 */
public final class Peer implements SdpObserver, PeerConnection.Observer {
    public final String id;
    public final WebRtcClient client;
    public final PeerConnection pc;

    public Peer(String fromId, WebRtcClient client) {
        Log.d("dd.a", "new Peer: " + fromId);
        this.id = fromId;
        this.client = client;
        this.pc = client.factory.createPeerConnection(client.rtcConfig, this);
    }

    @Override
    public void onCreateSuccess(SessionDescription sdp) {
        pc.setLocalDescription(this, sdp);
        try {
            JSONObject message = new JSONObject();
            message.put("to", id);
            message.put("from", client.selfId);
            message.put("sdp", sdp.description);
            client.emit(sdp.type.canonicalForm(), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
        Log.e("dd.a", "onCreateFailure: " + error);
        client.eventHandler.onError(error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.e("dd.a", "onSetFailure: " + error);
        client.eventHandler.onError(error);
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        try {
            JSONObject ca = new JSONObject();
            ca.put("sdpMid", candidate.sdpMid);
            ca.put("sdpMLineIndex", candidate.sdpMLineIndex);
            ca.put("sdp", candidate.sdp);
            JSONObject message = new JSONObject();
            message.put("to", id);
            message.put("from", client.selfId);
            message.put("candidate", ca);
            client.emit("candidate", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState newState) {
        Log.d("dd.a", "onIceConnectionChange " + id + ": " + newState);
    }
}
