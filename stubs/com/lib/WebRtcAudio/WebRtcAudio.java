/*
 * Stand-in for the XM camera SDK's echo canceller (com.lib.WebRtcAudio.WebRtcAudio, a face of the
 * native SDK that no registry serves; the first commit's copy only declares its natives). No
 * served package cancels echo, so this one passes the talk audio on unchanged. Not the vendor's
 * code; the README names it.
 */
package com.lib.WebRtcAudio;

import java.util.Arrays;

public class WebRtcAudio {

    /** Takes the packed settings; 0 is success. */
    public static int Init(byte[] pInfo) {
        return 0;
    }

    /** The first iInLen bytes of the audio, as they came in. */
    public static byte[] Process(byte[] byInData, int iInLen) {
        return byInData == null ? null : Arrays.copyOf(byInData, Math.min(iInLen, byInData.length));
    }

    public static void UnInit() {
    }
}
