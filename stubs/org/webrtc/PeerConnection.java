/*
 * Stand-in for the WebRTC engine (org.webrtc, a native library built for Android only, which no
 * JVM here can load). Not the engine: it keeps what it is given and carries no media; a peer
 * connection made here never connects, and says so to its observer. The README names it.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PeerConnection {
    /** What a peer connection made here answers when asked for a session description. */
    public static final String NO_ENGINE = "no WebRTC engine on this machine";

    public enum TlsCertPolicy {
        TLS_CERT_POLICY_SECURE, TLS_CERT_POLICY_INSECURE_NO_CHECK
    }

    public enum IceConnectionState {
        NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED
    }

    public static class IceServer {
        public final List<String> urls;
        public final String username;
        public final String password;
        public final TlsCertPolicy tlsCertPolicy;

        IceServer(List<String> urls, String username, String password, TlsCertPolicy tlsCertPolicy) {
            this.urls = urls;
            this.username = username;
            this.password = password;
            this.tlsCertPolicy = tlsCertPolicy;
        }

        public static Builder builder(String url) {
            return new Builder(Collections.singletonList(url));
        }

        public static Builder builder(List<String> urls) {
            return new Builder(urls);
        }

        public static class Builder {
            private final List<String> urls;
            private String username = "";
            private String password = "";
            private TlsCertPolicy tlsCertPolicy = TlsCertPolicy.TLS_CERT_POLICY_SECURE;

            Builder(List<String> urls) {
                if (urls == null || urls.isEmpty()) {
                    throw new IllegalArgumentException("urls == null || urls.isEmpty(): " + urls);
                }
                this.urls = urls;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public Builder setTlsCertPolicy(TlsCertPolicy tlsCertPolicy) {
                this.tlsCertPolicy = tlsCertPolicy;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(urls, username, password, tlsCertPolicy);
            }
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);
    }

    private final Observer observer;
    private final List<MediaStreamTrack> tracks = new ArrayList<>();
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private SessionDescription remoteDescription;
    private IceConnectionState state = IceConnectionState.NEW;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateFailure(NO_ENGINE);
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        sdpObserver.onCreateFailure(NO_ENGINE);
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        sdpObserver.onSetFailure(NO_ENGINE);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return state != IceConnectionState.CLOSED && remoteCandidates.add(candidate);
    }

    public void addTrack(MediaStreamTrack track) {
        tracks.add(track);
    }

    public IceConnectionState iceConnectionState() {
        return state;
    }

    public void close() {
        if (state != IceConnectionState.CLOSED) {
            state = IceConnectionState.CLOSED;
            observer.onIceConnectionChange(state);
        }
    }
}
