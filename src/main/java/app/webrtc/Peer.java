package app.webrtc;

import android.util.Log;

public final class Peer {
    public Peer(String fromId) {
        Log.d("dd.a", "new Peer: " + fromId);
        // Every constructor call logs and then throws, so no Peer is ever returned.
        throw null;
    }
}
