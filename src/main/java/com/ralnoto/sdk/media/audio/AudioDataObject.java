package com.ralnoto.sdk.media.audio;

/**
 * AudioDataObject
 * <p>自定义封装的音频数据对象<p/>
 */
public class AudioDataObject {
    public int length;
    public int frameType;
    public byte data[] = null;

    /**
     * <p>构造函数<p/>
     * @param data 原始数据
     * @param offset 开始偏移量
     * @param length 数据结束位置
     * @param frameType 帧类型
     */
    public AudioDataObject(byte[] data, int offset, int length,int frameType) {
        super();
        // The length parameter is an end position, not a count. For example, offset 4 and length
        // 20 give 16 bytes.
        this.length = length - offset;
        this.frameType = frameType;

        // If any check fails, data stays null while length still holds the computed value, which
        // may be zero or negative.
        if (data != null && this.length > 0 && data.length > 0
                && length <= data.length && offset >= 0) {
            this.data = new byte[this.length];
            System.arraycopy(data, offset, this.data, 0, this.length);
        }
    }

    /**
     * <p>get AudioData frame type<p/>
     * @return audioData_frame_type
     */
    public int getM_nFrameType() {
        return frameType;
    }

    /**
     * <p>get AudioData<p/>
     * @return audioData
     */
    public byte[] getM_Data() {
        return data;
    }
}
