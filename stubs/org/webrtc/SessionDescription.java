/*
 * Stand-in for the WebRTC engine (org.webrtc, a native library built for Android only, which no
 * JVM here can load). Not the engine: it keeps what it is given and carries no media; a peer
 * connection made here never connects, and says so to its observer. The README names it.
 */
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(Type.class, canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
