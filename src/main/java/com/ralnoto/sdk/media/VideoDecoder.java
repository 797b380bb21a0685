/*
 * Wraps an Android MediaCodec to decode H.264 or H.265 frames one packet at a time. Output is
 * either rendered to a Surface or copied as raw YUV bytes into the caller's array. init must
 * succeed before decode, which feeds one packet in, collects at most one decoded frame with 10 ms
 * dequeue waits, and records the outcome in m_eDecodeResult. release stops and frees the codec.
 */
package com.ralnoto.sdk.media;

import android.annotation.SuppressLint;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import java.nio.ByteBuffer;

@SuppressLint("InlinedApi")
public class VideoDecoder
{
	public MediaCodec m_MediaCodec = null;
	public MediaFormat m_MediaFormat = null;
	/**
	 * Buffer arrays from the codec, used only by decodeLegacy. outputBuffers is refreshed when the
	 * codec reports INFO_OUTPUT_BUFFERS_CHANGED.
	 */
	public ByteBuffer[] inputBuffers = null;
	public ByteBuffer[] outputBuffers = null;
	public MediaCodec.BufferInfo bufferInfo = null;
	/**
	 * When null, decoded frames are copied into the caller's array. Otherwise the codec renders
	 * them to this surface.
	 */
	public Surface m_surface = null;
	/**
	 * Outcome of the last decode call. decode resets it to EMPTY_DATA first, so it only shows what
	 * that call saw.
	 */
	public DecodeResultEnum m_eDecodeResult = DecodeResultEnum.EMPTY_DATA;

	/**
	 * Match MediaCodecInfo.CodecCapabilities COLOR_FormatYUV420SemiPlanar (21) and
	 * COLOR_FormatYUV420Planar (19), the candidates for sColorFormat.
	 */
	public static final int sYUV420SP = 21;
	public static final int sYUV420P = 19;
	/**
	 * Must be set before calling init without a surface, because while it is -1 init throws.
	 */
	public static int sColorFormat = -1;

	public enum DecodeResultEnum
	{
		FAILED,
		EMPTY_DATA,
		SUCCEED;
	}

	public static Boolean sH264HWDecodeEnable = false;
	public static Boolean sH265HWDecodeEnable = false;

	// 解码后的YUV数组大小
	public int m_nYUVDataSize = -1;

	@SuppressWarnings("deprecation")
	public final void decodeLegacy(byte[] pH26XData, int nH26XDataSize, byte[] pYUVData)
	{
		// MediaCodec timeouts are in microseconds: this waits up to 10 ms for a free input buffer.
		int inIndex = this.m_MediaCodec.dequeueInputBuffer(10000L);
		if (inIndex >= 0)
		{
			ByteBuffer buffer = this.inputBuffers[inIndex];
			buffer.clear();
			// nH26XDataSize must not exceed the input buffer's capacity, or put throws.
			buffer.put(pH26XData, 0, nH26XDataSize);
			// Queues one whole access unit with presentation time 0 and no flags.
			this.m_MediaCodec.queueInputBuffer(inIndex, 0, nH26XDataSize, 0L, 0);
		}
		// // 解码输出
		int outIndex = this.m_MediaCodec.dequeueOutputBuffer(this.bufferInfo, 10000L);

		switch (outIndex)
		{
			case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
				this.outputBuffers = this.m_MediaCodec.getOutputBuffers();
				break;
			case MediaCodec.INFO_TRY_AGAIN_LATER:
				break;
			// Format changes and try-again leave the result at EMPTY_DATA, so the caller sees no
			// frame this round.
			case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
				break;
			default:
				this.m_eDecodeResult = DecodeResultEnum.SUCCEED;
				if (null == this.m_surface)
				{
					ByteBuffer cbb = this.outputBuffers[outIndex];
					cbb.position(0);
					if (-1 == this.m_nYUVDataSize)
					{
						this.m_nYUVDataSize = cbb.remaining();
					}
					// pYUVData must hold at least the frame's remaining bytes, or get throws.
					cbb.get(pYUVData, 0, cbb.remaining());
				}
				// With true the frame is shown on the configured surface. In byte-array mode the
				// buffer is simply handed back.
				this.m_MediaCodec.releaseOutputBuffer(outIndex, true);
				break;
		}
		// a frame that found no free input buffer is lost: the decode failed
		if (inIndex < 0)
		{
			this.m_eDecodeResult = DecodeResultEnum.FAILED;
		}

	}

	/**
	 * Fetches buffers per index through getInputBuffer and getOutputBuffer, so it needs no arrays.
	 * Every negative output index is ignored and leaves EMPTY_DATA.
	 */
	public final void decodeModern(byte[] pH26XData, int nH26XDataSize, byte[] pYUVData)
	{
		int inIndex = this.m_MediaCodec.dequeueInputBuffer(10000);
		if (inIndex >= 0)
		{
			// // fill inputBuffers[inputBufferIndex] with valid data
			ByteBuffer buffer = this.m_MediaCodec.getInputBuffer(inIndex);
			buffer.clear();
			buffer.put(pH26XData, 0, nH26XDataSize);
			this.m_MediaCodec.queueInputBuffer(inIndex, 0, nH26XDataSize, 0L, 0);
		}
		// // 解码输出
		int outIndex = this.m_MediaCodec.dequeueOutputBuffer(this.bufferInfo, 10000L);
		if (outIndex >= 0)
		{
			this.m_eDecodeResult = DecodeResultEnum.SUCCEED;
			if (null == this.m_surface)
			{
				ByteBuffer cbb = this.m_MediaCodec.getOutputBuffer(outIndex);
				cbb.position(0);
				if (-1 == this.m_nYUVDataSize)
				{
					// Recorded only from the first decoded frame, then kept even if later frames
					// differ in size.
					this.m_nYUVDataSize = cbb.remaining();
				}
				cbb.get(pYUVData, 0, cbb.remaining());
			}
			this.m_MediaCodec.releaseOutputBuffer(outIndex, true);
		}
		// a frame that found no free input buffer is lost: the decode failed
		if (inIndex < 0)
		{
			this.m_eDecodeResult = DecodeResultEnum.FAILED;
		}

	}

	/**
	 *@param pH26XData 解码前的H264或H265数据
	 *@param nH26XDataSize 解码前的H264或H265数据大小
	 *@param pYUVData 解码后的YUV数据
	 *@return enum DecodeResultEnum 解码结果
	 */
	public DecodeResultEnum decode(byte[] pH26XData, int nH26XDataSize, byte[] pYUVData)
	{
		// Any exception from the codec becomes FAILED instead of propagating to the caller.
		this.m_eDecodeResult = DecodeResultEnum.EMPTY_DATA;
		try
		{
			// Only the modern path runs here. decodeLegacy is not called by decode.
			decodeModern(pH26XData, nH26XDataSize, pYUVData);
		}
		catch (Exception e)
		{
			return DecodeResultEnum.FAILED;
		}
		return m_eDecodeResult;
	}

	public int getYuvDataSize()
	{
		// Stays -1 until a frame has been copied out, and always -1 in surface mode.
		return m_nYUVDataSize;
	}

	public boolean init(int nWidth, int nHeigh, Surface surface, int eCame)
	{
		try
		{
			this.m_surface = surface;
			if (eCame == 1001)
			{
				this.m_MediaFormat = MediaFormat.createVideoFormat("video/avc", nWidth, nHeigh);
			}
			else if (eCame == 1004)
			{
				this.m_MediaFormat = MediaFormat.createVideoFormat("video/hevc", nWidth, nHeigh);
			}
			this.m_MediaCodec = MediaCodec.createDecoderByType(this.m_MediaFormat.getString(MediaFormat.KEY_MIME));

			if (null == this.m_surface)
			{
				// no known color format for YUV output
				if (-1 == sColorFormat)
				{
					// Thrown so the catch below releases any codec already created and rethrows.
					throw new NullPointerException();
				}
				this.m_MediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, sColorFormat);
			}
			this.m_MediaCodec.configure(this.m_MediaFormat, surface, null, 0);
			this.m_MediaCodec.start();
			// Fetched for decodeLegacy. decodeModern does not read them.
			this.inputBuffers = this.m_MediaCodec.getInputBuffers();
			this.outputBuffers = this.m_MediaCodec.getOutputBuffers();
			this.bufferInfo = new MediaCodec.BufferInfo();
		}
		catch (Throwable throwable)
		{
			// Frees a codec that was created but failed to configure or start, then rethrows the
			// original throwable, including checked ones such as IOException from
			// createDecoderByType.
			if (null != this.m_MediaCodec)
			{
				this.m_MediaCodec.release();
				this.m_MediaCodec = null;
			}
			throw sneakyThrow(throwable);
		}

		return true;
	}

	public void release()
	{
		// release runs even if stop throws. Any exception, including one when init never created a
		// codec, is swallowed.
		try
		{
			try
			{
				this.m_MediaCodec.stop();
			}
			finally
			{
				this.m_MediaCodec.release();
			}
		}
		catch (Exception e)
		{
		}
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T
	{
		// Generic erasure makes the cast unchecked, so checked throwables pass through. The
		// RuntimeException return type lets callers write throw sneakyThrow(...).
		throw (T) throwable;
	}
}
