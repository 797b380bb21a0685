package com.ralnoto.sdk.media;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaCodec;

import static org.junit.Assert.assertEquals;

/**
 * The V380 player's hardware decoder (MediaCodec, Robolectric's codec here, which hands each
 * frame on as its picture): a frame goes in and its picture comes out; a frame the codec has no
 * room for is reported failed, not decoded.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDecoderTest {
    private final VideoDecoder decoder = new VideoDecoder();
    private final byte[] yuv = new byte[4 * 4 * 3];

    @Before
    public void setUp() {
        ShadowMediaCodec.addDecoder("video/avc", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        VideoDecoder.sColorFormat = VideoDecoder.sYUV420SP;
        decoder.init(4, 4, null, 1001);
    }

    @After
    public void tearDown() {
        decoder.release();
        VideoDecoder.sColorFormat = -1;
        ShadowMediaCodec.clearCodecs();
    }

    private static byte[] frame(int value) {
        byte[] frame = new byte[4 * 4 * 3 / 2];
        java.util.Arrays.fill(frame, (byte) value);
        return frame;
    }

    @Test
    public void aFrameWithNoRoomInTheCodecIsReportedFailed() {
        // The codec tells its output format first, so each picture comes out one frame later
        assertEquals(VideoDecoder.DecodeResultEnum.EMPTY_DATA, decoder.decode(frame(1), 24, yuv));
        assertEquals(VideoDecoder.DecodeResultEnum.SUCCEED, decoder.decode(frame(2), 24, yuv));
        assertEquals(1, yuv[0]);

        // The codec is behind: its free input buffers are all taken
        while (decoder.m_MediaCodec.dequeueInputBuffer(0) >= 0) {
        }

        assertEquals(VideoDecoder.DecodeResultEnum.FAILED, decoder.decode(frame(3), 24, yuv));
    }
}
