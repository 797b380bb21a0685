/*
 * Stand-in for the V380 SDK's native echo canceller (com.ralnoto.sdk.audio.AcousticEchoCancellationCore,
 * a .so that no registry serves). Not the vendor's code: it makes no handle (Create returns 0), so
 * AcousticEchoCancellation answers every call with its own "no handle" error, and two-way talk runs
 * without echo cancelling. The README names it.
 */
package com.ralnoto.sdk.audio;

public class AcousticEchoCancellationCore {
    public long m_Handle;

    public long Create() {
        return 0;
    }

    public int Release(long handle) {
        return -1;
    }

    public int Get(long handle, int[] pExternEcho, int[] pInternEcho, int[] pOn) {
        return -1;
    }

    public int Set(long handle, int wSampleFreq, int iMode, int iDelay) {
        return -1;
    }

    public int Run(long handle, byte[] pNear_IO, int iNear_IO, byte[] pFar, int iFar, int iByteLen) {
        return -1;
    }

    public static int GetOnceRunMinByteLen() {
        return 0;
    }

    public static int GetOnceRunMaxByteLen() {
        return 0;
    }
}
