/*
 * Stand-in for the XM camera SDK's voice changer (com.lib.AP.AudioProcess, a face of the native
 * SDK that no registry serves; the first commit doesn't hold it). The SDK shifts the talk voice's
 * pitch in its native code and sends the changed voice itself; no device here takes talk audio
 * (FunSDK.DevStarTalk answers the connect error), so this one takes the frames and the pitch
 * without sending or keeping them. Not the vendor's code; the README names it.
 */
package com.lib.AP;

public final class AudioProcess {

    /** Takes a 16-bit PCM frame to change and send: no device takes it here. */
    public static void STChangeVoice(byte[] frame) {
    }

    /** The pitch shift, in semitones, of the frames to come. */
    public static void STSetPitchSemiTones(float semiTones) {
    }

    public static void STUnInit() {
    }
}
