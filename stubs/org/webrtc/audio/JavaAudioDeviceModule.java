/*
 * Stand-in for the WebRTC engine (org.webrtc, a native library built for Android only, which no
 * JVM here can load). Not the engine: it keeps what it is given and carries no media; a peer
 * connection made here never connects, and says so to its observer. The README names it.
 */
package org.webrtc.audio;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

public class JavaAudioDeviceModule implements AudioDeviceModule {
    final int inputSampleRate;
    final int outputSampleRate;

    JavaAudioDeviceModule(int inputSampleRate, int outputSampleRate) {
        this.inputSampleRate = inputSampleRate;
        this.outputSampleRate = outputSampleRate;
    }

    public static boolean isBuiltInAcousticEchoCancelerSupported() {
        return AcousticEchoCanceler.isAvailable();
    }

    public static boolean isBuiltInNoiseSuppressorSupported() {
        return NoiseSuppressor.isAvailable();
    }

    public static Builder builder(android.content.Context context) {
        return new Builder();
    }

    @Override
    public void release() {
    }

    public static class Builder {
        private int inputSampleRate = 16000;
        private int outputSampleRate = 16000;

        Builder() {
        }

        public Builder setInputSampleRate(int rate) {
            inputSampleRate = rate;
            return this;
        }

        public Builder setOutputSampleRate(int rate) {
            outputSampleRate = rate;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            return this;
        }

        public AudioDeviceModule createAudioDeviceModule() {
            return new JavaAudioDeviceModule(inputSampleRate, outputSampleRate);
        }
    }
}
