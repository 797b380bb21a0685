/*
 * Stand-in for the XM camera SDK's voice changer (com.lib.AP.AudioProcess, a face of the native
 * SDK that no registry serves; the first commit doesn't hold it). The SDK shifts the talk voice's
 * pitch in its native code and sends the changed voice itself; no device here takes talk audio
 * (FunSDK.DevStarTalk answers the connect error), so this one keeps the pitch it is given and
 * takes the frames without sending them. Not the vendor's code; the README names it.
 */
package com.lib.AP;

public final class AudioProcess {

    /** The pitch shift last set, in semitones (0: none). */
    static float pitchSemiTones;

    /** Takes a 16-bit PCM frame to change and send: no device takes it here. */
    public static void STChangeVoice(byte[] frame) {
    }

    public static void STSetPitchSemiTones(float semiTones) {
        pitchSemiTones = semiTones;
    }

    public static void STUnInit() {
        pitchSemiTones = 0;
    }
}
