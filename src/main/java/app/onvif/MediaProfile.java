/*
 * Describes one media profile: token, name, stream URL and four sub-configurations. The
 * constructor creates all four, so those final fields are never null. Each sub-configuration is an
 * inner, non-static class, so it holds a reference to its enclosing MediaProfile, and serializing
 * one also serializes that profile. toString shows the token, name, video and audio settings and
 * the RTSP URL, but not the PTZ, source or extras parts.
 */
package app.onvif;

import java.io.Serializable;

public final class MediaProfile implements Serializable {
    public final AudioEncoderConfiguration audioEncode;
    public final PtzConfiguration ptzConfig;
    public String rtspUrl;
    public final SourceConfiguration sourceConfig;
    public String token;
    public final VideoEncoderConfiguration videoEncode;
    /**
     * An empty marker object with no fields. It is created with the profile and never replaced.
     */
    public final Extras extras = new Extras();
    public String name;

    /**
     * Has no token of its own. Its toString reads the enclosing profile's token through
     * MediaProfile.this.
     */
    public final class AudioEncoderConfiguration implements Serializable {
        public String encoding;
        public int sampleRate;
        public int bitrate;

        public AudioEncoderConfiguration() {
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("AudioEncoderConfiguration{token='");
            // This is the outer profile's token. Two audio configurations print the same token
            // only when they belong to the same profile.
            sb.append(MediaProfile.this.token);
            sb.append("', encoding='");
            sb.append(this.encoding);
            sb.append("', sampleRate=");
            sb.append(this.sampleRate);
            sb.append(", bitrate=");
            sb.append(this.bitrate);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * PTZ settings: the configuration's own token and the node it points to. Both stay null until
     * a caller assigns them.
     */
    public final class PtzConfiguration implements Serializable {
        public String token;
        public String nodeToken;

        public PtzConfiguration() {
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("PTZConfiguration{token='");
            sb.append(this.token);
            sb.append("', nodeToken='");
            sb.append(this.nodeToken);
            sb.append("'}");
            return sb.toString();
        }
    }

    /**
     * Has no toString, so if printed it uses Object's default class-and-hash form.
     * MediaProfile.toString does not print it.
     */
    public final class SourceConfiguration implements Serializable {
        public String token;

        public SourceConfiguration() {
        }
    }

    /**
     * Video stream settings. Width, height and frame rate start at 0 until assigned.
     */
    public final class VideoEncoderConfiguration implements Serializable {
        public String token;
        public String encoding;
        public int width;
        public int height;
        public int frameRate;

        public VideoEncoderConfiguration() {
        }

        @Override
        public final String toString() {
            StringBuilder sb = new StringBuilder("VideoEncoderConfiguration{token='");
            sb.append(this.token);
            sb.append("', encoding='");
            sb.append(this.encoding);
            sb.append("', width=");
            sb.append(this.width);
            sb.append(", height=");
            sb.append(this.height);
            sb.append(", frameRate=");
            sb.append(this.frameRate);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Creating the sub-configurations here, rather than lazily, lets callers write fields like
     * videoEncode.width directly without null checks.
     */
    public MediaProfile() {
        this.videoEncode = new VideoEncoderConfiguration();
        this.audioEncode = new AudioEncoderConfiguration();
        this.sourceConfig = new SourceConfiguration();
        this.ptzConfig = new PtzConfiguration();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("MediaProfile{token='");
        sb.append(this.token);
        sb.append("', name='");
        sb.append(this.name);
        sb.append("', videoEncode=");
        sb.append(this.videoEncode);
        sb.append(", audioEncode=");
        sb.append(this.audioEncode);
        sb.append(", rtspUrl='");
        sb.append(this.rtspUrl);
        sb.append("'}");
        return sb.toString();
    }

    public final class Extras implements Serializable {
        public Extras() {
        }
    }
}
